package net.melsafen.jhub.jstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

/**
 * Puts the verification code SmsReceiver found in an SMS into a screen's code field.
 */
class VerifyCodeReceiver extends BroadcastReceiver {

    private final EditText codeInput;

    VerifyCodeReceiver(EditText codeInput) {
        this.codeInput = codeInput;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        codeInput.setText(intent.getStringExtra("verifyCode"));
    }

    /**
     * Stops listening, as the screen closes.
     */
    void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // registered only once a code was sent
        }
    }
}
