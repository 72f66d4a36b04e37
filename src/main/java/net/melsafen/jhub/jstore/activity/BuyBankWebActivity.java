/*
 * Android activity that runs a bank purchase in a WebView. onCreate reads the item id, type and
 * optional developer payload from the launching intent and configures the WebView. Each onResume
 * registers the Wi-Fi decorator and asks the ticket decorator for a ticket. When a ticket arrives
 * through initAfterTicketView, or Wi-Fi connects, and orderId is still null, a BuyBankFactorTask
 * is started and any earlier one is cancelled. loadFinalizeUrl then opens the finalize URL
 * carrying orderId and the ticket.
 */
package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.jstore.service.URLFactory;
import net.melsafen.jhub.util.GeneralUtil;
import net.melsafen.jhub.util.HubTask;

public class BuyBankWebActivity extends Activity implements TicketAwareActivity, WifiAwareActivity {

    WifiAwareActivityDecorator wifiAwareDecorator;

    protected TicketAwareActivityDecorator ticketAwareActivityDecorator;

    String bankType = "BANK";
    public static String TAG = "BuyBankWebActivity";

    /**
     * Only one finalize task is kept at a time; startFinalizeTask cancels the previous one before
     * replacing it.
     */
    private HubTask<Void, Void, ? extends SonSuccess> finalizeTask;

    private WebView webView;

    public static final String PARAM_ITEM_ID = "PARAM_ITEM_ID";
    public static final String PARAM_TYPE = "PARAM_TYPE";
    public static final String TYPE_BUY_CONTENT = "CONTENT";
    public static final String TYPE_BUY_COUPON = "REDEEM";

    Long itemId;
    /**
     * No method in this class assigns orderId; while it is null, each ticket or Wi-Fi event starts
     * a new finalize task, and if it is still null, loadFinalizeUrl writes the literal text null
     * into the id parameter.
     */
    Long orderId;
    String itemType;
    String developerPayload;
    public static final String PARAM_DEVELOPER_PAYLOAD = "developerPayload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both decorators are built before super.onCreate, so they already exist when onResume
        // uses them.
        ticketAwareActivityDecorator = new TicketAwareActivityDecorator(this);
        wifiAwareDecorator = new WifiAwareActivityDecorator(this);

        super.onCreate(savedInstanceState);

        setTheme(R.style.theme_charkhone);

        // Without this extra, developerPayload stays null.
        if (getIntent().hasExtra(PARAM_DEVELOPER_PAYLOAD)) {
            developerPayload = getIntent().getExtras().getString(PARAM_DEVELOPER_PAYLOAD);
        }

        ThemableActivityDecorator.setTranslucentFlag(this);
        setContentView(R.layout.buy_credit_web);

        // A missing extra gives itemId -1 and itemType null.
        this.itemId = getIntent().getLongExtra(PARAM_ITEM_ID, -1);
        this.itemType = getIntent().getStringExtra(PARAM_TYPE);

        setupWebView();

        findViewById(R.id.linBackTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupWebView() {
        ((TextView) findViewById(R.id.textTitle)).setText(R.string.buy);
        webView = (WebView) findViewById(R.id.web);
        // 0 is fully transparent ARGB, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0); //transparent background
        webView.setWebViewClient(new BuyBankWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // Caching is disabled and the cache is cleared below, so every load fetches the page fresh
        // from the network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSupportZoom(false);
        // There is no separator before HubSdk/, so the tag is joined directly onto the existing
        // agent, giving ...<existing agent>HubSdk/<marketId>/<sdk version>.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "HubSdk/"
                + getString(R.string.marketId) + "/" + CharkhoneSdkApp.getSdkVersion());
        webView.clearCache(true);
        webView.setInitialScale(100);

        // setLayerType and LAYER_TYPE_SOFTWARE first exist at API 11, so older devices skip this
        // block.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.getSettings().setUseWideViewPort(true);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // setMixedContentMode first exists at API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here is paired with unregister in onPause, so Wi-Fi callbacks arrive only
        // while the activity is in the foreground.
        wifiAwareDecorator.register(this);
        // A ticket is requested on every resume, and its arrival leads to initAfterTicketView.
        findTicket();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wifiAwareDecorator.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the ticket decorator can finish a ticket flow it started with
        // another activity.
        ticketAwareActivityDecorator.onResoult(requestCode, resultCode);
    }

    public void toggleRetry(Integer errorCode) {
        applyRetryStrip(true, errorCode);
        findViewById(R.id.linRetryStrip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the strip and requests a ticket again, which leads back to
                // initAfterTicketView and a new finalize task.
                findViewById(R.id.linRetryStrip).setVisibility(View.GONE);
                findTicket();
            }
        });
    }

    public void toggleProgress(boolean toggle) {
        findViewById(R.id.progressOnscreen).setVisibility(toggle ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initAfterTicketView(String ticket) {
        if (orderId == null) {
            startFinalizeTask();
        }

    }

    private void startFinalizeTask() {
        // Hides any retry strip left from an earlier failure before the new attempt starts.
        applyRetryStrip(false, null);
        if (finalizeTask != null)
            finalizeTask.cancel(true);
        finalizeTask = new BuyBankFactorTask(this);
        finalizeTask.execute();
    }

    final void loadFinalizeUrl() {
        // The ticket comes from the decorator at call time, so this must run after a ticket has
        // been obtained.
        String url = URLFactory.getFinalize() + "?id=" + orderId + "&ticket="
                + ticketAwareActivityDecorator.getTicket();
        webView.loadUrl(url);
    }

    @Override
    public void findTicket() {
        ticketAwareActivityDecorator.findTicket();
    }

    @Override
    public void onWifiConnected() {
        if (orderId == null) {
            startFinalizeTask();
        }
    }

    private void applyRetryStrip(boolean show, Integer errorCode) {
        GeneralUtil.toggleRetryStripView(this, findViewById(R.id.linRetryStrip), show, errorCode);
    }

}
