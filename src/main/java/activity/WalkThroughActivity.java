/*
 * Runs an introduction pager with a circle indicator, in which a footer button moves forward page
 * by page and, on page 2, opens phone registration. The footer label is swapped by a page-change
 * listener on the indicator, so the last page shows the register action.
 */
package activity;

import ir.obdemex.dastpokht.R;

import adapter.WalkThroughAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import helper.ExtendedViewPager;

import viewpagerindicator.CirclePageIndicator;

public class WalkThroughActivity extends AppCompatActivity {
    ExtendedViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_through);

        bindViews();

        WalkThroughAdapter walkThroughAdapter = new WalkThroughAdapter(WalkThroughActivity.this, getSupportFragmentManager());
        viewPager.setAdapter(walkThroughAdapter);
        viewPager.setOnTouchListener(null);
        // The indicator is linked to the pager before the listener is attached to it, and that
        // listener drives the footer label.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is treated as the last page: it shows the register text, and every
                // other page shows the next-page text.
                if (position == 2)
                    ((TextView) findViewById(R.id.txtNext)).setText(getResources().getString(R.string.action_register_2));
                else
                    ((TextView) findViewById(R.id.txtNext)).setText(getResources().getString(R.string.next_page));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.rlFooter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages 0 and 1 step forward one page. Page 2 opens registration with a fade and
                // finishes this activity, so back does not return here. Any other position does
                // nothing.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        viewPager.setCurrentItem(1);
                        break;
                    case 1:
                        viewPager.setCurrentItem(2);
                        break;
                    case 2:
                        startActivity(new Intent(WalkThroughActivity.this, RegisterTelActivity.class));
                        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    private void bindViews() {
        viewPager = (ExtendedViewPager) findViewById(R.id.viewPagerWalkThrough);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicatorWalkThrough);
    }
}
