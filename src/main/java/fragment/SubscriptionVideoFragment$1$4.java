package fragment;

import android.content.Intent;

import charkhone.activity.PurchaseActivity;

import interfaces.RecyclerViewOnItemClickListener;

import model.DataPackages;

/**
 * Click handler for package rows. The index points into the DataPackages captured at creation, not
 * into fragment.videoList.
 */
class SubscriptionVideoFragment$1$4
    implements RecyclerViewOnItemClickListener
{
    final SubscriptionVideoFragment$1 parent;
    final DataPackages packages;
    
    SubscriptionVideoFragment$1$4(SubscriptionVideoFragment$1 outer, DataPackages datapackages) 
    {
        parent = outer;
        packages = datapackages;
    }

    @Override
    public void onItemClickListener(int i)
    {
        Intent intent = new Intent(parent.fragment.getActivity(), PurchaseActivity.class);
        intent.putExtra("PACKAGE_ID", packages.purchasePackages.get(i).id);
        // videoId is always passed empty when a purchase starts from this list.
        intent.putExtra("videoId", "");
        parent.fragment.getActivity().startActivity(intent);
    }
}
