/*
 * Provides a fixed three-page walkthrough with no page titles. Each page is a
 * TextViewPagerFragment created with its index.
 */
package adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.TextViewPagerFragment;

public class WalkThroughAdapter extends FragmentPagerAdapter {

    private Context context;

    public WalkThroughAdapter(Context context,FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return TextViewPagerFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The page count ignores any content, so TextViewPagerFragment always receives indices 0,
        // 1 and 2.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
