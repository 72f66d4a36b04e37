package fragment;

import interfaces.RecyclerViewOnItemClickListener;

import report.AnalyticReports;

/**
 * Click handler for video rows. The position indexes fragment.videoList.videos, so it must match
 * the list handed to the adapter.
 */
class SubscriptionVideoFragment$1$2
    implements RecyclerViewOnItemClickListener
{
    final SubscriptionVideoFragment$1 parent;
    
    SubscriptionVideoFragment$1$2(SubscriptionVideoFragment$1 outer)
    {
        parent = outer;
    }

    @Override
    public void onItemClickListener(int position)
    {
        // send event to Analytics
        (new AnalyticReports()).videoIconClick(parent.fragment.videoList.videos.get(position).title, parent.fragment.videoList.videos.get(position).channelName, parent.fragment.videoList.videos.get(position).packagePrice);
        // Replaces the container content with the chosen video and adds it to the back stack, so
        // Back returns here.
        parent.fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(2131624086, SingleVideoFragment.newInstance(parent.fragment.videoList.videos.get(position).id), "SINGLE_VIDEO_FRAGMENT").addToBackStack("SINGLE_VIDEO_FRAGMENT").commit();
    }
}
