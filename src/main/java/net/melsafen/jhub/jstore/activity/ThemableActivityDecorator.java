package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import net.melsafen.jhub.inappsdk.R;

/**
 * Gives a store screen the store's theme and wires the back arrow of its title strip.
 */
public class ThemableActivityDecorator {
    private final Activity activity;

    public ThemableActivityDecorator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before the activity's super.onCreate.
     */
    public void setTheme() {
        activity.setTheme(R.style.theme_charkhone);
    }

    /**
     * The title strip's back arrow (linBackTitle) closes the screen.
     */
    public void initCommonBtns() {
        activity.findViewById(R.id.linBackTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Lets the screen draw under a translucent status bar (API 19 and later).
     */
    public static void setTranslucentFlag(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
