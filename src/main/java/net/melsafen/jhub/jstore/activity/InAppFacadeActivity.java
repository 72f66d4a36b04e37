package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.GeneralUtil;
import net.melsafen.jhub.util.HubTask;

/**
 * The host app's way in: buys one in-app item (PARAM_SKU of PARAM_TYPE for PARAM_PACKAGE_NAME).
 * It signs the user in if needed, looks the item up, and unless it is already paid shows the
 * payment screen and looks it up again when that screen closes. It then returns RESULT_OK with
 * RESULT_SKU and RESULT_TICKET when the store holds the item as paid, RESULT_CANCELED otherwise.
 */
public class InAppFacadeActivity extends Activity implements TicketAwareActivity {

    public static final String PARAM_SKU = "sku";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_PACKAGE_NAME = "packageName";
    public static final String PARAM_DEVELOPER_PAYLOAD = "developerPayload";
    public static final String RESULT_SKU = "sku";
    /**
     * The ticket of the store account that holds the purchase; the host's server asks the store
     * with it.
     */
    public static final String RESULT_TICKET = "ticket";

    protected static final int REQUEST_BUY = 21;

    TicketAwareActivityDecorator ticketDecorator;
    String sku;
    String type;
    String packageName;
    String developerPayload;
    SonContent content;
    private boolean buyScreenShown;
    private HubTask<Void, Void, ? extends SonSuccess> contentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemableActivityDecorator themableActivityDecorator = new ThemableActivityDecorator(this);
        ticketDecorator = new TicketAwareActivityDecorator(this);
        themableActivityDecorator.setTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inapp_activity);
        ((TextView) findViewById(R.id.textTitle)).setText(R.string.inapp_buy_service);
        themableActivityDecorator.initCommonBtns();

        sku = getIntent().getStringExtra(PARAM_SKU);
        type = getIntent().getStringExtra(PARAM_TYPE);
        packageName = getIntent().getStringExtra(PARAM_PACKAGE_NAME);
        developerPayload = getIntent().getStringExtra(PARAM_DEVELOPER_PAYLOAD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        findTicket();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ticketDecorator.onResoult(requestCode, resultCode);
        // The payment screen reports nothing, so the store is asked again.
        if (requestCode == REQUEST_BUY) {
            loadContent();
        }
    }

    @Override
    public void findTicket() {
        ticketDecorator.findTicket();
    }

    @Override
    public void initAfterTicketView(String ticket) {
        if (content == null && (contentTask == null || contentTask.getStatus() == AsyncTask.Status.FINISHED)) {
            loadContent();
        }
    }

    void loadContent() {
        GeneralUtil.toggleRetryStripView(this, findViewById(R.id.linRetryStrip), false, null);
        contentTask = new InAppContentTask(this);
        contentTask.execute();
    }

    public void toggleProgress(boolean show) {
        findViewById(R.id.progressOnscreen).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A paid item, or any item once the payment screen was shown, ends here.
     */
    public void showContent() {
        if (Boolean.TRUE.equals(content.getPaid()) || buyScreenShown) {
            setResultAndReturn();
            return;
        }
        buyScreenShown = true;
        Intent intent = new Intent(this, BuyContentActivityInApp.class);
        intent.putExtra(BuyContentActivityInApp.PARAM_CONTENT, content);
        if (developerPayload != null) {
            intent.putExtra(BuyContentActivityInApp.PARAM_DEVELOPER_PAYLOAD, developerPayload);
        }
        startActivityForResult(intent, REQUEST_BUY);
    }

    public void setResultAndReturn() {
        if (content != null && Boolean.TRUE.equals(content.getPaid())) {
            Intent data = new Intent();
            data.putExtra(RESULT_SKU, sku);
            data.putExtra(RESULT_TICKET, ticketDecorator.getTicket());
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Shows the retry strip; a tap on it looks the item up again.
     */
    public void toggleRetry() {
        GeneralUtil.toggleRetryStripView(this, findViewById(R.id.linRetryStrip), true, null);
        findViewById(R.id.linRetryStrip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContent();
            }
        });
    }
}
