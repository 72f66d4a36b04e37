/*
 * Turns a list of model tags into rounded text chips and lays them out left to right, starting a
 * new row when the next chip would pass the content width. onMeasure and onLayout run the same
 * wrapping pass over the visible children, so they must stay in step: onMeasure finds the size,
 * and onLayout places each chip using the measured widths. Each chip's click listener captures its
 * tag and index and calls whatever listener is set at click time, if any.
 */
package view.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows tags as chips that wrap onto further rows. A click reports the tag and its index in the
 * list given to addTags.
 */
public class TagView extends ViewGroup {

    private OnTagClickListener onTagClickListener;
    /**
     * Gap in pixels (6 dp), used both between chips on a row and between rows.
     */
    private final int spacing;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(6);
    }

    /**
     * Positions count from 0 within this call's list, so a second call without removeAll appends
     * chips whose positions start again at 0. Each model tag's tagName is copied into a view Tag.
     */
    public void addTags(List<model.Tag> tags) {
        for (int i = 0; i < tags.size(); i++) {
            addTag(new Tag(tags.get(i).tagName), i);
        }
    }

    public void removeAll() {
        removeAllViews();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * setBackgroundDrawable is deprecated, hence the suppression; it gives the chip its rounded,
     * outlined shape.
     */
    @SuppressWarnings("deprecation")
    private void addTag(final Tag tag, final int position) {
        TextView chip = new TextView(getContext());
        chip.setText(tag.text);
        chip.setTextColor(Color.parseColor("#444444"));
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#eeeeee"));
        background.setStroke(dp(1), Color.parseColor("#cccccc"));
        background.setCornerRadius(dp(12));
        chip.setBackgroundDrawable(background);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the chips were added still
                // gets the clicks.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, position);
                }
            }
        });
        addView(chip);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, every chip stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes this view's padding off the parent specs, so no chip is measured
            // wider than the content area.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int width = child.getMeasuredWidth();
            // The x > 0 test keeps an over-wide chip on the current row when it is that row's
            // first chip, so no empty row is made. Example: with maxWidth 300, chips 100 wide and
            // spacing 6, chips start at x 0 and 106; the third would end at 312, so it wraps to y
            // = rowHeight + 6.
            if (x > 0 && x + width > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            // This is taken before spacing is added, so a row's trailing gap does not count toward
            // the width.
            usedWidth = Math.max(usedWidth, x + width);
            x += width + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the last row's top plus that row's height; resolveSize limits both values
        // to an AT_MOST or EXACTLY spec.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This uses the width actually given, which can differ from the one onMeasure used; the
        // wrap test must match onMeasure's so that the rows fit the measured height.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (x > 0 && x + width > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + width, top + height);
            x += width + spacing;
            rowHeight = Math.max(rowHeight, height);
        }
    }

    /**
     * Converts dp to pixels, dropping the fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
