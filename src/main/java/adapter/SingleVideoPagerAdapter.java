/*
 * Supplies the two tabs of a single video's page. Position 0 lists related videos found by the
 * video's id, and position 1 shows more information built from the whole VideoDetail. Tab titles
 * come from the tab_title_video_page string array, indexed by position.
 */
package adapter;

import ir.obdemex.dastpokht.R;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.SingleVideoMoreInfoPagerFragment;
import fragment.SingleVideoRelatedVideoPagerFragment;

import model.VideoDetail;

public class SingleVideoPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private VideoDetail video;

    public SingleVideoPagerAdapter(Context context, FragmentManager fn, VideoDetail video) {
        super(fn);

        this.context = context;
        this.video = video;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;
        switch (position) {
            case 0:
                // The related-videos page receives only video.id, so the video passed to the
                // constructor must be non-null before any page is created.
                fragment = SingleVideoRelatedVideoPagerFragment.newInstance(video.id);
                break;
            case 1:
                fragment = SingleVideoMoreInfoPagerFragment.newInstance(video);
                break;
            default:
                fragment = SingleVideoMoreInfoPagerFragment.newInstance(video);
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
        // Titles are read by index, so the array must have at least getCount() entries, which is
        // 2; position 1 reads the second string.
        String[] titles = context.getResources().getStringArray(R.array.tab_title_video_page);
        String pageTitle = titles[position];

        return pageTitle;
    }
}
