package adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.ChannelPagerFragment;

import java.util.ArrayList;

import model.Channel;

/**
 * Implementation of {@link android.support.v4.app.FragmentPagerAdapter} to provide fragments for each of the
 * sections. We use a {@link FragmentPagerAdapter} derivative, which will keep every
 * loaded fragment in memory. If this becomes too memory intensive, it may be best
 * to switch to a {@link android.support.v4.app.FragmentStatePagerAdapter}.
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<Channel> channels;

    /**
     * The list is stored by reference, so later changes to it are shown only after the adapter is
     * notified.
     */
    public ChannelPagerAdapter(Context context, FragmentManager fm, ArrayList<Channel> channels) {
        super(fm);
        this.context = context;
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return ChannelPagerFragment.newInstance(channels.get(position));
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    /**
     * The tab title is the name of the channel at the same position as the tab's fragment.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).name;
    }
}
