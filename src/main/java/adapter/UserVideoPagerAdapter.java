/*
 * Supplies one UserVideoListFragment per tab, created with the tab's index. The page count and tab
 * titles both come from the string array given at construction, so its length sets the number of
 * tabs.
 */
package adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.UserVideoListFragment;

public class UserVideoPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String[] titles;

    public UserVideoPagerAdapter(Context context, FragmentManager fragmentManager, String[] stringArray) {
        super(fragmentManager);
        this.context = context;
        this.titles = stringArray;
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment receives only its tab index, starting at 0.
        return UserVideoListFragment.newInstance(position);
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
