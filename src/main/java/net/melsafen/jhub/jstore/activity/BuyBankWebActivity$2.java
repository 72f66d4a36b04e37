package net.melsafen.jhub.jstore.activity;

import android.view.View;

import net.melsafen.jhub.inappsdk.R;

/**
 * Retry-strip click handler. It hides the strip, then asks for the ticket again, as onResume does.
 */
class BuyBankWebActivity$2 implements View.OnClickListener {
        final BuyBankWebActivity activity;

        BuyBankWebActivity$2(BuyBankWebActivity buybankwebactivity) {
            activity = buybankwebactivity;
        }

        @Override
        public void onClick(View view) {
            activity.findViewById(R.id.linRetryStrip).setVisibility(View.GONE);
            activity.findTicket();
        }
    }
