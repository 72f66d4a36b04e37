/*
 * Builds one tab view per adapter page inside a horizontal LinearLayout that scrolls, and keeps
 * the selected tab in step with the pager. Tapping a tab asks the pager for that page; the pager's
 * own selection event then reaches selectTab. selectTab recolours the title tabs, sets each tab's
 * selected state and asks for a redraw. onDraw paints the underline under the tab at
 * currentPosition.
 */
package viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of the pager: the page icon when the adapter is an IconTabProvider, otherwise
 * the page title. Tapping a tab selects its page; the selected tab is marked and underlined.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    /**
     * Also used by TitlePageIndicator for its current title and its neighbours' titles.
     */
    static final int TEXT_COLOR = Color.parseColor("#999999");
    static final int SELECTED_TEXT_COLOR = Color.parseColor("#333333");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    /**
     * Index of the selected tab. onDraw uses it even before any tabs exist; getChildAt then
     * returns null and nothing is drawn.
     */
    private int currentPosition;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tabs container to the strip's width when the tabs are narrower, so the
        // weighted tabs share the spare space.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw unless this flag is cleared, and the underline is painted
        // there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        indicatorPaint.setColor(Color.parseColor("#ff8800"));
    }

    public void setViewPager(final ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);

        // The adapter must be set on the pager first; a null adapter throws in the loop below.
        PagerAdapter adapter = pager.getAdapter();
        // The tabs are rebuilt from scratch, so calling this again after the page count changes
        // replaces them.
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof IconTabProvider) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(((IconTabProvider) adapter).getPageIconResId(i));
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                tab = icon;
            } else {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setGravity(Gravity.CENTER);
                title.setSingleLine();
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tab = title;
            }
            // Copied to a final local because the click listener captures it.
            final int position = i;
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This does not select the tab itself; the pager's onPageSelected does that,
                    // through pageListener.
                    pager.setCurrentItem(position);
                }
            });
            // A WRAP_CONTENT width with weight 1 gives each tab its own width plus an equal share
            // of any space left over.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Needed because no page event fires for the page already showing.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // Icon tabs only get the selected state; title tabs also change colour.
            tab.setSelected(i == position);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == position ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // Spans the selected tab's left and right edges in the container, indicatorHeight
            // tall, along the strip's bottom.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(),
                    indicatorPaint);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
