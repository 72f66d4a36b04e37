/*
 * The home screen: a tabbed pager over child fragments, with a search button and a header button
 * that toggle the activity's drawer. The pager opens on the tab index passed through
 * newInstance(int), or on item 2 when no index was given. Turning the drawer back on here matters
 * because the join flow turns it off.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.MainActivity;

import adapter.MainPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import helper.ExtendedViewPager;

import viewpagerindicator.PagerSlidingTabStrip;

public class MainFragment extends Fragment {

    private ExtendedViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * -1 means no tab was requested. Valid indices are 0 or above, which is what onViewCreated
     * checks.
     */
    private int initialIndex = -1;

    public MainFragment() {
    }

    public static MainFragment newInstance() {
        MainFragment myFragment = new MainFragment();
        return myFragment;
    }

    /**
     * The index travels in the arguments bundle under "INDEX", so it is still there when the
     * system recreates the fragment.
     */
    public static MainFragment newInstance(int indexOfSelectedTab) {
        MainFragment myFragment = new MainFragment();
        Bundle argument = new Bundle();
        argument.putInt("INDEX", indexOfSelectedTab);
        myFragment.setArguments(argument);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as with the no-argument newInstance, initialIndex stays -1.
        if (getArguments() != null)
            initialIndex = getArguments().getInt("INDEX");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).enableDrawer();
        initViews(view);

        // Search is added to the activity's container with a back-stack entry, so Back returns to
        // this screen.
        view.findViewById(R.id.btnId_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new SearchFragment(), "SEARCH_FRAGMENT")
                        .addToBackStack("SEARCH_FRAGMENT").commit();
            }
        });

        //set main view pager.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getActivity(), getChildFragmentManager());
        // The pages are child fragments, so they use the child fragment manager. The adapter is
        // set before the tab strip binds, because the strip builds its tabs from the pager's
        // adapter.
        viewPager.setAdapter(mainPagerAdapter);
        tabStrip.setViewPager(viewPager);
        // For example, newInstance(0) opens the first tab, while newInstance() falls through to
        // the third page, index 2.
        if (initialIndex >= 0) {
            setViewPagerItem(initialIndex);
        } else {
            viewPager.setCurrentItem(2);
        }

        //set on click listener for header home button
        view.findViewById(R.id.btnId_homeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).notifyDrawer();
            }
        });
    }

    private void initViews(View view) {
        viewPager = (ExtendedViewPager) view.findViewById(R.id.mainViewPager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.mainTabs);
    }

    /**
     * Only works after onViewCreated, because viewPager is null until initViews runs.
     */
    public void setViewPagerItem(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.gc();
    }
}
