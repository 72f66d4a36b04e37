package fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh action: clears the current videos, then requests the list again.
 */
class SubscriptionVideoFragment$1$5
    implements SwipeRefreshLayout.OnRefreshListener
{
    final SubscriptionVideoFragment$1 parent;
    
    SubscriptionVideoFragment$1$5(SubscriptionVideoFragment$1 outer)
    {
        parent = outer;
    }

    @Override
    public void onRefresh()
    {
        try
        {
            parent.fragment.videoList.videos.clear();
            // The rows may show this same list, so their adapter hears of the clear before the list scrolls again.
            if (parent.fragment.recyclerView.getAdapter() != null)
                parent.fragment.recyclerView.getAdapter().notifyDataSetChanged();
            parent.fragment.refreshing = true;
            parent.fragment.loadVideos();
            parent.fragment.refreshing = false;
            return;
        }
        catch (Exception exception)
        {
            // Exceptions are only logged; the list stays cleared.
            exception.printStackTrace();
        }
    }
}
