package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.content.Intent;

import net.melsafen.jhub.util.AccountUtil;

/**
 * Finds the stored store ticket for a TicketAwareActivity, or signs the user in first.
 */
public class TicketAwareActivityDecorator {
    /**
     * BuyContentActivityInApp stays open only after request codes 20 and 22, so sign-in uses 20.
     */
    public static final int REQUEST_SIGN_IN = 20;

    private final Activity activity;
    private boolean signingIn;

    public TicketAwareActivityDecorator(Activity activity) {
        this.activity = activity;
    }

    /**
     * With a stored ticket the activity's initAfterTicketView runs; without one SignInActivity
     * starts, once, and the activity's next resume looks again.
     */
    public void findTicket() {
        if (activity.isFinishing()) {
            return;
        }
        String ticket = getTicket();
        if (ticket != null) {
            ((TicketAwareActivity) activity).initAfterTicketView(ticket);
        } else if (!signingIn) {
            signingIn = true;
            activity.startActivityForResult(new Intent(activity, SignInActivity.class), REQUEST_SIGN_IN);
        }
    }

    public String getTicket() {
        return AccountUtil.getAccountTicket();
    }

    /**
     * A sign-in the user gave up on closes the activity too.
     */
    public void onResoult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_SIGN_IN) {
            signingIn = false;
            if (resultCode != Activity.RESULT_OK) {
                activity.finish();
            }
        }
    }
}
