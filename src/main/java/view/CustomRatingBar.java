/*
 * RatingBar that sizes itself from a star drawable and ignores the parent's measure specs.
 */
package view;

import ir.obdemex.dastpokht.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class CustomRatingBar extends RatingBar {

    /**
     * Initialized after the super constructor returns, so getResources() already has a context.
     */
    private Drawable starDrawable = getResources().getDrawable (R.drawable.star);

    public CustomRatingBar (Context context) {
        this (context, null);
    }

    public CustomRatingBar (Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    /**
     * Width is five star widths and height one star height, whatever the layout asks; a 40x40 star
     * gives 200x40.
     */
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension (
                starDrawable.getIntrinsicWidth ()*5,
                starDrawable.getIntrinsicHeight ());

    }
}
