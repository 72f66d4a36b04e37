/*
 * Button that applies an asset typeface in each of its three constructors and leaves text color to
 * the theme or layout.
 */
package view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonDinar extends Button{

	public ButtonDinar(Context context) {
		super(context);
		applyFont();
	}

	public ButtonDinar(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyFont();
	}

	public ButtonDinar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyFont();
	}

	/**
	 * Loads the font from assets anew per instance.
	 */
	private void applyFont()
	{
		super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"droidnaskhfinal.ttf"));
	}

}
