package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SpinnerTextView extends Spinner {

    public SpinnerTextView(Context context) {
        super(context);
    }

    public SpinnerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Public so that the spinner's adapter can close the open dropdown after a selection.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
