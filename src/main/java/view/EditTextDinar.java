/*
 * EditText that applies an asset typeface and black text in every constructor and records whether
 * an error message is currently set.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextDinar extends EditText {

    /**
     * True after setError with non-null text, false after setError(null); visible to other classes
     * in this package.
     */
    boolean hasError;

    public EditTextDinar(Context context) {
        super(context);
        applyFont();
    }

    public EditTextDinar(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont();
    }

    public EditTextDinar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyFont();
    }

    /**
     * Updates the flag before delegating so it matches what the superclass shows.
     */
    @Override
    public void setError(CharSequence error) {
        hasError = error != null;
        super.setError(error);
    }

    /**
     * Uses setBackground on API 16 and later, where it exists, and the deprecated
     * setBackgroundDrawable otherwise.
     */
    @SuppressWarnings({"deprecation", "NullableProblems"})
    @Override
    public void setBackground(Drawable background) {
        if (Build.VERSION.SDK_INT >= 16)
            super.setBackground(background);
        else
            setBackgroundDrawable(background);

    }

    /**
     * Called after the super constructor, so the black color overrides any XML textColor.
     */
    private void applyFont() {
        super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "droidnaskhfinal.ttf"));
        this.setTextColor(Color.parseColor("#000000"));
    }

}
