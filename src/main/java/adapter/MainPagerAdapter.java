/*
 * Supplies the two pages of the main ViewPager and their tab icons for PagerSlidingTabStrip. Page
 * 0 is UserVideoFragment and page 1 is VideoFragment. getPageTitle returns null, and the strip
 * receives an icon resource for each position.
 */
package adapter;

import ir.obdemex.dastpokht.R;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.UserVideoFragment;
import fragment.VideoFragment;

import viewpagerindicator.PagerSlidingTabStrip.IconTabProvider;

public class MainPagerAdapter extends FragmentPagerAdapter implements IconTabProvider {

    private Context context;

    public MainPagerAdapter(Context context, FragmentManager fn) {
        super(fn);

        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Builds a new fragment on each call; FragmentPagerAdapter calls getItem only when it
        // holds no fragment for that position. Any position other than 0 or 1 also gets a
        // VideoFragment.
        switch (position) {
            case 0:
                fragment = UserVideoFragment.newInstance();
                break;
            case 1:
                fragment = VideoFragment.newInstance();
                break;
            default:
                fragment = VideoFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getPageIconResId(int position) {
        // Starts from icon_user. Position 0 switches to icon_user_selected, while position 1 and
        // any other position keep icon_user.
        int id = R.drawable.icon_user;
        switch (position) {
            case 0:
                id = R.drawable.icon_user_selected;
                break;
            case 1:
                break;
        }

        return id;
    }
}
