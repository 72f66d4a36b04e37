package fragment;

import activity.App;

import dialog.DialogUnAuthorized;

/**
 * Button action of the unauthorized dialog shown on request errors; it logs the user out.
 */
class SubscriptionVideoFragment$1$7
    implements DialogUnAuthorized.DialogButtonClickListener
{
    final SubscriptionVideoFragment$1 parent;
    
    SubscriptionVideoFragment$1$7(SubscriptionVideoFragment$1 outer)
    {
        parent = outer;
    }

    @Override
    public void onDialogClickListener()
    {
        App.logOutFromApp(parent.fragment.getActivity());
    }
}
