/*
 * Button that applies an asset typeface and black text in each of its three constructors.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonPersian extends Button{

	public ButtonPersian(Context context) {
		super(context);
		applyFont();
	}

	public ButtonPersian(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyFont();
	}

	public ButtonPersian(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyFont();
	}

	/**
	 * Runs after the super constructor has read XML attributes, so this black color replaces any
	 * textColor set there.
	 */
	private void applyFont()
	{
		super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"droidnaskhfinal.ttf"));
		super.setTextColor(Color.parseColor("#000000"));
	}

}
