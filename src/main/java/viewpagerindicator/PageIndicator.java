/*
 * Holds the ViewPager an indicator follows and the index of its selected page, which a private
 * listener registered on the pager keeps current. Each event is forwarded to the optional outside
 * listener after the indicator has updated itself, and a selection also triggers a redraw.
 * Subclasses read viewPager, currentPage and getCount while measuring and drawing.
 */
package viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * What the pager indicators share: the pager they follow and its current page. Page changes of the
 * pager are passed on to the listener given to setOnPageChangeListener.
 */
abstract class PageIndicator extends View {

    /**
     * Package-private so that subclasses can read them; only setViewPager and the selection
     * callback write them.
     */
    ViewPager viewPager;
    int currentPage;
    private ViewPager.OnPageChangeListener listener;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager stops it from moving this view's currentPage.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        // A null pager throws here, after the old pager has already been dropped.
        viewPager.addOnPageChangeListener(pageListener);
        currentPage = viewPager.getCurrentItem();
        // A new pager can change the page count, and with it the size.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    int getCount() {
        // Zero when no pager or adapter is set, which makes the subclasses draw nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }
}
