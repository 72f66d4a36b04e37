/*
 * Drives the in-app purchase screen for one content item: it loads the buyer's account and payment
 * methods, then shows one button for each method the server allows. On resume it registers for
 * Wi-Fi changes and asks the ticket decorator for a ticket, and initAfterTicketView starts the
 * account fetch when no account is held yet. A bank click opens a web activity, while USSD and MTN
 * clicks first request a factor id through a background task, and MTN additionally needs a
 * verified number. Every method that starts a HubTask cancels the one held in currentTask first,
 * so at most one request is tracked at a time.
 */
package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonPaymentMethods;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.DialogPal;
import net.melsafen.jhub.util.GeneralUtil;
import net.melsafen.jhub.util.HubTask;
import net.melsafen.jhub.util.USSDUtil;
import net.melsafen.util.SystemUtils;

public class BuyContentActivityInApp extends Activity implements View.OnClickListener, ThemableActivity,
        TicketAwareActivity, WifiAwareActivity {

    /**
     * Activity parameters.
     */
    public static final String PARAM_CONTENT = "PARAM_CONTENT";
    /**
     * Optional extra; when present it is forwarded unchanged to the bank purchase activity.
     */
    public static final String PARAM_DEVELOPER_PAYLOAD = "developerPayload";

    /**
     * Activity members.
     */
    protected String developerPayload;

    /**
     * Read from the PARAM_CONTENT extra in initView; its article id, title and cost feed the bank
     * intent and updateView.
     */
    protected SonContent content;
    /**
     * Null means the account must be (re)loaded; initAfterTicketView fetches only while it is
     * null, and onActivityResult clears it after recharge or MTN verification.
     */
    protected SonSignUp itemAccount;
    /**
     * updateView fills the screen only when both this and itemAccount are non-null.
     */
    protected SonPaymentMethods paymentMethods;
    /**
     * Sent as PARAM_TYPE to the bank activity.
     */
    protected String itemType = "CONTENT";

    protected ThemableActivityDecorator themableActivityDecorator;
    protected TicketAwareActivityDecorator ticketAwareActivityDecorator;
    WifiAwareActivityDecorator wifiAwareActivityDecorator;
    protected Long factorId;

    /**
     * View members.
     */
    private TextView textUsername;
    private View linUserDisplayName;
    private TextView textDisplayName;

    protected View btnBuyByBank;
    protected View btnBuyByUssd;
    protected View btnBuyByMtn;
    /**
     * Remembered so the factor retry dialog can resend the same type ("USSD" or "MTN").
     */
    protected String currentPaymentType;

    /**
     * Recharge and MTN-verify results clear itemAccount instead of finishing; the bank and USSD
     * codes finish the activity.
     */
    protected static final int REQUEST_RECHARGE = 20;
    protected static final int REQUEST_VERIFY_MTN = 22;

    protected static final int REQUEST_CALL_USSD = 152;

    protected static final int REQUEST_BUY_BY_BANK = 21;
    /**
     * The single tracked request; replaced, after cancelling the old one, by every method that
     * starts a task.
     */
    HubTask<Void, Void, ? extends SonSuccess> currentTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The decorators must exist before setTheme, which delegates to themableActivityDecorator,
        // and the theme is set before super.onCreate and setContentView.
        themableActivityDecorator = new ThemableActivityDecorator(this);
        ticketAwareActivityDecorator = new TicketAwareActivityDecorator(this);
        wifiAwareActivityDecorator = new WifiAwareActivityDecorator(this);
        setTheme();
        super.onCreate(savedInstanceState);
        // Without the extra, developerPayload stays null and is simply not forwarded.
        if (getIntent().hasExtra(PARAM_DEVELOPER_PAYLOAD))
            developerPayload = getIntent().getExtras().getString(PARAM_DEVELOPER_PAYLOAD);

        setContentView(getLayoutId());
        initView();
    }

    /**
     * Overridable so a subclass can supply another layout with the same view ids.
     */
    protected int getLayoutId() {
        return R.layout.buy_content_activity_inapp;
    }

    /**
     * Binds the views and click handlers; content is loaded here, so it is set before any click or
     * updateView.
     */
    protected void initView() {
        ((TextView) findViewById(R.id.textTitle)).setText(getString(R.string.buy));

        content = (SonContent) getIntent().getExtras().getSerializable(PARAM_CONTENT);

        initCommonBtns();

        textUsername = (TextView) findViewById(R.id.textUsername);
        textDisplayName = (TextView) findViewById(R.id.textDisplayName);
        linUserDisplayName = findViewById(R.id.linUserDiaplyName);

        btnBuyByBank = findViewById(R.id.btnBuyByBank);
        btnBuyByUssd = findViewById(R.id.btnBuyByUssd);
        btnBuyByMtn = findViewById(R.id.btnBuyByMTN);

        btnBuyByBank.setOnClickListener(this);
        btnBuyByUssd.setOnClickListener(this);
        btnBuyByMtn.setOnClickListener(this);

        // Transparent until an account with a current SDK version is shown, when updateView swaps
        // in the section background.
        findViewById(R.id.linTitleAndAccountInfo).setBackgroundResource(R.drawable.transaparent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        wifiAwareActivityDecorator.register(this);
        // Runs on every resume, so returning from a child activity can restart the ticket, account
        // and view sequence.
        findTicket();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume so the listener is only active while the screen
        // is in front.
        wifiAwareActivityDecorator.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Stops a pending request before leaving, so its result does not arrive for a finished
        // screen.
        if (currentTask != null)
            currentTask.cancel(true);
        super.onBackPressed();
    }

    @Override
    public void setTheme() {
        themableActivityDecorator.setTheme();
    }

    @Override
    public void initCommonBtns() {
        themableActivityDecorator.initCommonBtns();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnBuyByBank)) {
            gotoBuyByBankCredit();
        } else if (v.equals(btnBuyByUssd)) {
            sendGetFactorId("USSD");

        } else if (v.equals(btnBuyByMtn)) {
            // getMtnVerify returns a Boolean that may be null, so it is null-checked before
            // unboxing; MTN payment proceeds only for a verified account with a number, otherwise
            // the user is sent to verify.
            if (itemAccount.getMtnVerify() != null && itemAccount.getMtnVerify() && itemAccount.getMtnNum() != null)
                sendGetFactorId("MTN");
            else
                gotoVerifyMtn();
        }
    }

    /**
     * Its result clears itemAccount, so the verification state is fetched again afterwards.
     */
    protected void gotoVerifyMtn() {
        Intent intent = new Intent(this, VerifyMtnActivity.class);
        intent.putExtra("accountInfo", itemAccount);
        startActivityForResult(intent, REQUEST_VERIFY_MTN);
    }

    /**
     * Stores the type before starting the task so a failed request can be repeated with the same
     * type.
     */
    protected void sendGetFactorId(String type) {
        if (currentTask != null)
            currentTask.cancel(true);
        currentPaymentType = type;
        currentTask = new BuyContentFactorTask(this);
        currentTask.execute();
    }

    /**
     * The error dialog of toggleRetryBuyByCredit calls this again to repeat the purchase.
     */
    protected void sendBuyByCreditFinal() {
        if (currentTask != null)
            currentTask.cancel(true);
        currentTask = new BuyContentCreditTask(this);
        currentTask.execute();
    }

    protected void sendBuyByMTNFinal() {
        if (currentTask != null)
            currentTask.cancel(true);
        currentTask = new BuyContentMtnTask(this);
        currentTask.execute();
    }

    protected void sendBuyByDaricFinal() {
        if (currentTask != null)
            currentTask.cancel(true);
        currentTask = new BuyContentDaricTask(this);
        currentTask.execute();
    }

    /**
     * Opens the bank web flow with the item's article id and type; whatever it returns finishes
     * this activity.
     */
    protected void gotoBuyByBankCredit() {
        Intent intent = new Intent(this, BuyBankWebActivity.class);
        intent.putExtra("PARAM_ITEM_ID", content.getArticleId());
        intent.putExtra("PARAM_TYPE", itemType);
        if (developerPayload != null) {
            intent.putExtra(PARAM_DEVELOPER_PAYLOAD, developerPayload);
        }
        startActivityForResult(intent, REQUEST_BUY_BY_BANK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ticket decorator sees every result first, whatever the request code.
        ticketAwareActivityDecorator.onResoult(requestCode, resultCode);
        // Recharge and verification change the account, so it is dropped for a later reload; any
        // other code, such as 21 for the bank or 152 for USSD, finishes the screen regardless of
        // resultCode.
        if (requestCode == REQUEST_RECHARGE || requestCode == REQUEST_VERIFY_MTN) {
            itemAccount = null;
        } else {
            finish();
        }
    }

    /**
     * Hides the retry strip first. If both account and payment methods are cached it only redraws;
     * otherwise it starts the account task, even when only the payment methods are missing.
     */
    protected void getAccount() {
        toggleRetryStrip(false, null);
        if (itemAccount != null && paymentMethods != null) {
            updateView();
        } else {
            if (currentTask != null)
                currentTask.cancel(true);
            currentTask = new BuyContentAccountTask(this);
            currentTask.execute();
        }
    }

    /**
     * Same cache check as getAccount, but starts the payment methods task when either value is
     * missing.
     */
    protected void getPaymentMethods() {
        toggleRetryStrip(false, null);
        if (itemAccount != null && paymentMethods != null) {
            updateView();
        } else {
            if (currentTask != null)
                currentTask.cancel(true);
            currentTask = new BuyContentPaymentMethodsTask(this);
            currentTask.execute();
        }
    }

    /**
     * Dials the USSD string that USSDUtil builds from the factor id, via a tel: URI; the returning
     * result (code 152) finishes the activity.
     */
    protected void callUssd(Long factorId) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + USSDUtil.generateUSSD(factorId)));
        startActivityForResult(intent, REQUEST_CALL_USSD);
    }

    protected void updateView() {

        // Until both requests succeed, the content sections stay hidden.
        if (itemAccount == null || paymentMethods == null) {
            findViewById(R.id.linContent).setVisibility(View.GONE);
            findViewById(R.id.linContentTitle).setVisibility(View.GONE);
        } else {
            // Besides returning the check, parshubVersionIsLatest shows or hides the upgrade
            // alert, so content is filled only when the SDK is new enough.
            if (parshubVersionIsLatest()) {
                findViewById(R.id.linTitleAndAccountInfo).setBackgroundResource(R.drawable.bg_product_detail_sections);
                textUsername.setText(itemAccount.getUserCode());

                // Null names become empty strings so the length sum and concatenation below cannot
                // fail; for example first "A" and last null display "A " because 1 + 0 > 0.
                if (itemAccount.getFirstName() == null) {
                    itemAccount.setFirstName("");
                }

                if (itemAccount.getLastName() == null) {
                    itemAccount.setLastName("");
                }

                if (itemAccount.getFirstName().length() + itemAccount.getLastName().length() > 0) {
                    linUserDisplayName.setVisibility(View.VISIBLE);
                    textDisplayName.setText(itemAccount.getFirstName() + " " + itemAccount.getLastName());
                } else {
                    linUserDisplayName.setVisibility(View.GONE);
                }

                refreshThumb();

                // USSD needs both the server listing "USSD" and a device that USSDUtil reports as
                // able to dial.
                if (paymentMethods.getMethods().contains("USSD")) {
                    if (USSDUtil.canDial(this))
                        btnBuyByUssd.setVisibility(View.VISIBLE);
                    else
                        btnBuyByUssd.setVisibility(View.GONE);
                } else {
                    btnBuyByUssd.setVisibility(View.GONE);
                }
                btnBuyByMtn.setVisibility(paymentMethods.getMethods().contains("MTN") ? View.VISIBLE : View.GONE);
                // The bank button is tied to the "IPG" method name.
                btnBuyByBank.setVisibility(paymentMethods.getMethods().contains("IPG") ? View.VISIBLE : View.GONE);

                findViewById(R.id.linContent).setVisibility(View.VISIBLE);
                findViewById(R.id.linContentTitle).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.contentTitle)).setText(content.getTitle());
                ((TextView) findViewById(R.id.textAmount)).setText(SystemUtils.getPersianText(SystemUtils.formatAmount(String.valueOf(content.getCost()))));
                ((TextView) findViewById(R.id.textDescription)).setText(SystemUtils.getPersianText(getString(R.string.info_buy_credit_1)) + "\r\n" + SystemUtils.getPersianText(getString(R.string.info_buy_credit_2)) + "\r\n"
                        + SystemUtils.getPersianText(getString(R.string.info_buy_credit_3)));
            }
        }

    }

    /**
     * Always shows the fixed in-app purchase icon, not an image from the content.
     */
    protected void refreshThumb() {
        ImageView image = (ImageView) findViewById(R.id.imgThumbNormal);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.ic_inapp_buy);
    }

    /**
     * Shows the strip with the error code and rebinds its click to the account fetch; the listener
     * is replaced on each call, so the strip retries whichever request failed last.
     */
    public void toggleRetryGetAccountInfo(Integer errorCode) {
        toggleRetryStrip(true, errorCode);

        findViewById(R.id.linRetryStrip).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.linRetryStrip).setVisibility(View.GONE);
                getAccount();
            }
        });
    }

    /**
     * Same strip as the account retry, but its click repeats the payment methods fetch.
     */
    public void toggleRetryGetPaymentMethods(Integer errorCode) {
        toggleRetryStrip(true, errorCode);

        findViewById(R.id.linRetryStrip).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.linRetryStrip).setVisibility(View.GONE);
                getPaymentMethods();
            }
        });
    }

    /**
     * The dismiss listener resends the factor request with currentPaymentType, so the retry keeps
     * the USSD or MTN choice.
     */
    public void toggleRetryGetFactor(SonSuccess failedHttpSon) {

        DialogPal.ask(BuyContentActivityInApp.this, getString(R.string.error),
                GeneralUtil.getErrorDetailStr(BuyContentActivityInApp.this, failedHttpSon), getString(R.string.retry),
                getString(R.string.cancel), new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sendGetFactorId(currentPaymentType);
                    }
                }, null);
    }

    /**
     * Error dialog whose dismiss listener repeats the credit purchase.
     */
    public void toggleRetryBuyByCredit(SonSuccess failedHttpSon) {

        DialogPal.ask(BuyContentActivityInApp.this, getString(R.string.error),
                GeneralUtil.getErrorDetailStr(BuyContentActivityInApp.this, failedHttpSon), getString(R.string.retry),
                getString(R.string.cancel), new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sendBuyByCreditFinal();
                    }
                }, null);

    }

    /**
     * Error dialog whose dismiss listener repeats the Daric purchase.
     */
    public void toggleRetryBuyByDaric(SonSuccess failedHttpSon) {

        DialogPal.ask(BuyContentActivityInApp.this, getString(R.string.error),
                GeneralUtil.getErrorDetailStr(BuyContentActivityInApp.this, failedHttpSon), getString(R.string.retry),
                getString(R.string.cancel), new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sendBuyByDaricFinal();
                    }
                }, null);

    }

    /**
     * Error dialog whose dismiss listener repeats the MTN purchase.
     */
    public void toggleRetryBuyByMTN(SonSuccess failedHttpSon) {

        DialogPal.ask(BuyContentActivityInApp.this, getString(R.string.error),
                GeneralUtil.getErrorDetailStr(BuyContentActivityInApp.this, failedHttpSon), getString(R.string.retry),
                getString(R.string.cancel), new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sendBuyByMTNFinal();
                    }
                }, null);

    }

    public void toggleProgress(boolean show) {
        findViewById(R.id.progressOnscreen).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The ticket lookup runs on every resume and Wi-Fi reconnect, but the account is fetched only
     * when none is held.
     */
    @Override
    public void initAfterTicketView(String ticket) {
        if (itemAccount == null)
            getAccount();
    }

    @Override
    public void findTicket() {
        ticketAwareActivityDecorator.findTicket();
    }

    /**
     * Returns true when no account is loaded. With an account, compares the SDK version to the
     * account's required version, for example 3 < 4 gives false; it then shows the upgrade alert
     * and hides the content, and otherwise hides the alert and sets the section background.
     */
    public boolean parshubVersionIsLatest() {
        boolean result = true;
        if (itemAccount != null) {
            if (CharkhoneSdkApp.getSdkVersion() < itemAccount.getParsHubVersion())
                result = false;

            // The upgrade button opens the companion app through GeneralUtil; it is bound whenever
            // an account exists.
            findViewById(R.id.btnGotoParshubContent).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GeneralUtil.gotoCharkhone(BuyContentActivityInApp.this);

                }
            });

            TextView textAlertVersionUpgrade = (TextView) findViewById(R.id.textAlertVersionUpgrade);

            if (!result) {
                findViewById(R.id.linAlertVersionUpgrade).setVisibility(View.VISIBLE);
                findViewById(R.id.linContentTitle).setVisibility(View.GONE);
                findViewById(R.id.linContent).setVisibility(View.GONE);
                textAlertVersionUpgrade.setText(getString(R.string.alert_upgrade_before_buy2));
                findViewById(R.id.linTitleAndAccountInfo).setBackgroundResource(R.drawable.transaparent);
            } else {
                findViewById(R.id.linAlertVersionUpgrade).setVisibility(View.GONE);
                findViewById(R.id.linTitleAndAccountInfo).setBackgroundResource(R.drawable.bg_product_detail_sections);

            }
        }

        return result;

    }

    /**
     * Shows or hides the shared retry strip; the callers set its click action.
     */
    private void toggleRetryStrip(boolean show, Integer errorCode) {
        GeneralUtil.toggleRetryStripView(this, findViewById(R.id.linRetryStrip), show, errorCode);
    }

    /**
     * A restored connection repeats the ticket lookup, which can resume a load that failed while
     * offline.
     */
    @Override
    public void onWifiConnected() {
        findTicket();
    }
}
