/*
 * Builds the video tabs. Each position gets a VideoListFragment created with its index, except
 * position 4, which gets a SubscriptionVideoFragment. Tab count and titles come from the string
 * array passed in.
 */
package adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.SubscriptionVideoFragment;
import fragment.VideoListFragment;

public class VideoPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String[] titles;

    public VideoPagerAdapter(Context context,FragmentManager supportFragmentManager, String[] stringArray) {
        super(supportFragmentManager);
        this.context = context;
        this.titles = stringArray;
    }

    @Override
    public Fragment getItem(int position) {

        // The fifth tab is the only one not built from its position. With fewer than five titles
        // it never appears, and with more, later tabs use VideoListFragment again.
        if (position == 4) {
            return SubscriptionVideoFragment.newInstance();
        } else {
            return VideoListFragment.newInstance(position);
        }

    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
