/*
 * Shows the main video section as a tabbed pager. The main activity's drawer is enabled, pages
 * come from VideoPagerAdapter with the video tab titles, and the tab strip follows the pager. The
 * starting tab is the "INDEX" argument, or tab 4 when the fragment has no arguments.
 */
package fragment;

import activity.MainActivity;

import adapter.VideoPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import helper.ExtendedViewPager;

import ir.obdemex.dastpokht.R;

import viewpagerindicator.PagerSlidingTabStrip;

public class VideoFragment extends Fragment {
    /**
     * -1 means no arguments were given; Bundle.getInt yields 0 for arguments that lack "INDEX".
     */
    private int index = -1;
    private ExtendedViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;


    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
           index = getArguments().getInt("INDEX");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).enableDrawer();
        initViews(view);
        // Page fragments go through the child fragment manager, so they live inside this fragment.
        VideoPagerAdapter pagerAdapter = new VideoPagerAdapter(getActivity(), getChildFragmentManager(), getActivity().getResources().getStringArray(R.array.video_tab_titles));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // For example, INDEX 2 opens tab 2; without arguments index stays -1 and tab 4 opens.
        if (index >=0) {
            setViewPagerItem(index);
        } else {
            viewPager.setCurrentItem(4);
        }
    }

    private void initViews(View view) {
        viewPager = (ExtendedViewPager) view.findViewById(R.id.videoViewPager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
    }

    /**
     * Callable only after onViewCreated, once viewPager has been found.
     */
    public void setViewPagerItem(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.gc();
    }
}
