/*
 * AutoCompleteTextView that applies a typeface loaded from the app's assets and black text in
 * every constructor, so inflated and code-built instances look alike.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTextViewDinar extends AutoCompleteTextView{

	public AutoCompleteTextViewDinar(Context context) {
		super(context);
		applyFont();
	}

	public AutoCompleteTextViewDinar(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyFont();
	}

	public AutoCompleteTextViewDinar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyFont();
	}

	/**
	 * setBackground exists only from API 16, so older devices fall back to the deprecated
	 * setBackgroundDrawable.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setBackground(Drawable background) {
	    if (Build.VERSION.SDK_INT >= 16)
	        super.setBackground(background);
	    else
	        setBackgroundDrawable(background);

	}
	/**
	 * Runs after the super constructor, so the black color overrides any XML textColor.
	 */
	private void applyFont()
	{
		super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"droidnaskhfinal.ttf"));
		this.setTextColor(Color.parseColor("#000000"));
	}

}
