/*
 * Draws up to three titles from the pager's adapter: the current page's in bold at the centre, and
 * the previous and next pages' at the left and right edges. Each title is cut with an ellipsis to
 * about a third of the content width. Touches move the pager by one page through moveBy, which
 * ignores moves past either end. The new page then arrives through PageIndicator's listener, which
 * updates currentPage and redraws.
 */
package viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Shows the current page's title in the middle and its neighbours' titles at the sides. A tap on
 * the left or right third, or a swipe, moves to the previous or next page. Page changes of the
 * pager are passed on to the listener given to setOnPageChangeListener.
 */
public class TitlePageIndicator extends PageIndicator {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once, after the text size is set; bold is faked, so the metrics are the same for both
     * styles.
     */
    private final Paint.FontMetrics metrics;
    private final int padding;
    private final int touchSlop;
    private float downX;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        metrics = textPaint.getFontMetrics();
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A null title becomes an empty string; ellipsize cuts the text at its end to fit width
     * pixels.
     */
    private String getTitle(int position, float width) {
        PagerAdapter adapter = viewPager.getAdapter();
        CharSequence title = adapter.getPageTitle(position);
        return TextUtils.ellipsize(title == null ? "" : title, textPaint, width, TextUtils.TruncateAt.END)
                .toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One line of text with padding above and below; the width takes whatever the parent
        // offers.
        int height = (int) (metrics.descent - metrics.ascent) + 2 * padding + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
        // Centres the text vertically: ascent is negative, so subtracting half the sum moves the
        // baseline down. Example: content centre 50, ascent -14 and descent 4 give a baseline of
        // 55.
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                - (metrics.ascent + metrics.descent) / 2;

        textPaint.setFakeBoldText(true);
        textPaint.setColor(PagerSlidingTabStrip.SELECTED_TEXT_COLOR);
        String title = getTitle(currentPage, slot);
        // Centred in the whole view width, not in the padded content.
        canvas.drawText(title, (getWidth() - textPaint.measureText(title)) / 2, baseline, textPaint);

        textPaint.setFakeBoldText(false);
        textPaint.setColor(PagerSlidingTabStrip.TEXT_COLOR);
        if (currentPage > 0) {
            // Side titles get the slot width minus padding and sit padding in from the content
            // edge; the next title is right-aligned using its measured width.
            canvas.drawText(getTitle(currentPage - 1, slot - padding), getPaddingLeft() + padding, baseline, textPaint);
        }
        if (currentPage < count - 1) {
            String next = getTitle(currentPage + 1, slot - padding);
            canvas.drawText(next, getWidth() - getPaddingRight() - padding - textPaint.measureText(next),
                    baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on the down event is what makes the view receive the matching up
                // event.
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // Movements beyond the touch slop count as swipes, shorter ones as taps. Example:
                // with width 900, a tap at 200 goes back, one at 700 goes forward, and one at 450
                // does nothing.
                if (Math.abs(dx) > touchSlop) {
                    // A swipe to the left brings the next page, as in the pager.
                    moveBy(dx < 0 ? 1 : -1);
                } else if (event.getX() < getWidth() / 3f) {
                    moveBy(-1);
                } else if (event.getX() > getWidth() * 2 / 3f) {
                    moveBy(1);
                }
                return true;
        }
        // Moves and all other actions are consumed as well.
        return true;
    }

    private void moveBy(int delta) {
        int target = currentPage + delta;
        // currentPage is not changed here; it follows when the pager reports the selection.
        if (target >= 0 && target < getCount()) {
            viewPager.setCurrentItem(target);
        }
    }
}
