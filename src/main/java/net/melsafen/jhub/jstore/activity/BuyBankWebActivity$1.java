package net.melsafen.jhub.jstore.activity;

import android.view.View;

/**
 * Back-title click handler that closes the purchase screen.
 */
class BuyBankWebActivity$1 implements View.OnClickListener {
    final BuyBankWebActivity activity;

    BuyBankWebActivity$1(BuyBankWebActivity buybankwebactivity) {
        activity = buybankwebactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
