package fragment;

import interfaces.LoadingRefreshClickListener;

/**
 * Retry action on the loading view after an error; it resends the video request.
 */
class SubscriptionVideoFragment$1$6
    implements LoadingRefreshClickListener
{
    final SubscriptionVideoFragment$1 parent;
    
    SubscriptionVideoFragment$1$6(SubscriptionVideoFragment$1 outer)
    {
        parent = outer;
    }

    @Override
    public void onRefreshClickedListener()
    {
        parent.fragment.loadVideos();
    }
}
