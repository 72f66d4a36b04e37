/*
 * Draws a row of circles, one per page of the pager followed through PageIndicator, outlining each
 * one and filling the one at currentPage. All sizes come from a 4 dp radius: each dot is one
 * diameter wide, and dots are one diameter apart. onMeasure asks for exactly that row, and onDraw
 * centres it in whatever width it is given.
 */
package viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * One dot per page of the pager, the current page's dot filled. Page changes of the pager are
 * passed on to the listener given to setOnPageChangeListener.
 */
public class CirclePageIndicator extends PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 4 dp in pixels; the outline's stroke width is a third of it.
     */
    private final float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pagePaint.setStyle(Paint.Style.STROKE);
        pagePaint.setStrokeWidth(radius / 3);
        pagePaint.setColor(Color.parseColor("#888888"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#888888"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The width is the diameters plus the gaps, plus 1 for rounding; the max keeps zero pages
        // from giving a negative gap. Example: 3 pages at radius 8 px give 48 + 32 = 80, then the
        // padding and 1 are added.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * radius * 2)
                + getPaddingLeft() + getPaddingRight() + 1;
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Distance between centres: one diameter plus one gap.
        float step = radius * 4;
        float totalWidth = count * 2 * radius + (count - 1) * radius * 2;
        // Centres the row in the content area; if the view is narrower than the row, left can fall
        // before the padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + radius + i * step;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }
}
