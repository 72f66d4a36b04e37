/*
 * Tests buying package "4" through the store SDK's screens, with the app's backend and a separate
 * store backend both in the test process. startPurchase builds PurchaseActivity and the facade it
 * starts for a result. After that, open() takes each intent started for a result, pauses its
 * starter and builds the next screen, and Views.back hands a finished child back to its parent.
 * The purchase and facade fields are set only by startPurchase, so every test calls it first,
 * directly or through paymentScreen. A result is judged by four things: the saved package
 * preference, the unlock broadcast, the final toast, and the package held by user "1001" in the
 * backend.
 */
package charkhone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import activity.App;
import backend.Backend;
import backend.State;
import backend.Store;
import ir.obdemex.dastpokht.R;
import net.melsafen.jhub.jstore.activity.BuyBankWebActivity;
import net.melsafen.jhub.jstore.activity.BuyContentActivityInApp;
import net.melsafen.jhub.jstore.activity.InAppFacadeActivity;
import net.melsafen.jhub.jstore.activity.SignInActivity;
import net.melsafen.jhub.jstore.activity.VerifyMtnActivity;
import net.melsafen.util.SystemUtils;
import support.Idle;
import support.SeedUserMain;
import support.Views;
import utility.CommonUtility;

/** Buying package 4 through the store SDK, started as a locked video starts it. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    /**
     * Sent as PACKAGE_ID and matched against backend holdings; the store item id is this with
     * CommonUtility.PACKAGE_PREFIX in front.
     */
    private static final String PACKAGE = "4";
    /**
     * The store account number; the sign-in also uses it for the username "user" + number, which
     * the payment screen shows.
     */
    private static final String STORE_PHONE = "09120000001";

    /**
     * Both controllers are rebuilt by each startPurchase, so pause, resume and result delivery act
     * on the current test's screens.
     */
    private ActivityController<PurchaseActivity> purchase;
    private ActivityController<InAppFacadeActivity> facade;

    @BeforeClass
    public static void startBackend() {
        Backend.startOnce();
    }

    @Before
    public void appUserSignedIn() {
        // The app user is signed in before each test; the store account is separate and signs in
        // inside the SDK.
        SeedUserMain.signIn("4821");
    }

    /** Other tests see the seed user without the package again. */
    @After
    public void dropTheGrant() {
        State state = Backend.state();
        // The state's lock is held while removing, so the list is not changed under another holder
        // of that same lock.
        synchronized (state) {
            state.user("1001").packages.removeIf(holding -> PACKAGE.equals(holding.packageId));
        }
    }

    @Test
    public void unpaidStoreEndsNotBoughtAfterSignInAndThePaymentScreen() {
        // Goes through store sign-in and the unpaid check up to the payment screen.
        ActivityController<BuyContentActivityInApp> buy = paymentScreen(STORE_PHONE);

        assertEquals("بسته شیرینی\u200cپزی", text(buy.get(), R.id.contentTitle));
        assertEquals("۹۰,۰۰۰", text(buy.get(), R.id.textAmount));
        // The username shown is the one typed at store sign-in.
        assertEquals("user" + STORE_PHONE, text(buy.get(), R.id.textUsername));
        for (int button : new int[]{R.id.btnBuyByBank, R.id.btnBuyByUssd, R.id.btnBuyByMTN}) {
            assertEquals(View.VISIBLE, buy.get().findViewById(button).getVisibility());
        }
        // The title bar's back link closes the payment screen. Its result goes to the facade,
        // which finishes, and the facade's result goes to PurchaseActivity.
        buy.get().findViewById(R.id.linBackTitle).performClick();
        Views.back(facade, buy.get());
        Idle.until(facade.get()::isFinishing);
        Views.back(purchase, facade.get());

        assertNotBought();
    }

    @Test
    public void storeSetPaidByTheTestGrantsThePackageAndUnlocksTheVideo() {
        startPurchase();
        SignInActivity signIn = signIn(STORE_PHONE);
        // Marks the item paid between sign-in and return, so the facade finds it paid and finishes
        // without opening the payment screen.
        Store.state().setPaid(STORE_PHONE, CommonUtility.PACKAGE_PREFIX + PACKAGE, true);
        Views.back(facade, signIn);
        Idle.until(facade.get()::isFinishing);
        Views.back(purchase, facade.get());
        Idle.until(purchase.get()::isFinishing);

        assertEquals(PACKAGE, App.preferences.getString(PurchaseActivity.PURCHASED_PACKAGE, null));
        assertTrue(unlockSent());
        assertEquals(string(R.string.purchase_done), ShadowToast.getTextOfLatestToast());
        assertTrue(holdsThePackage());
    }

    @Test
    public void backendRefusesAPurchaseTheStoreHoldsNoPaymentFor() {
        startPurchase();
        // Skips the SDK screens and hands PurchaseActivity a success carrying a ticket the store
        // never issued.
        shadowOf(purchase.get()).receiveResult(facade.get().getIntent(), Activity.RESULT_OK,
                new Intent().putExtra(InAppFacadeActivity.RESULT_TICKET, "no-such-ticket"));
        // The activity was paused by open(); resuming it lets it handle the result as it would on
        // a device.
        purchase.resume();

        assertNotBought();
    }

    @Test
    public void bankPaymentLoadsTheFinalizePageAndReturnsOnItsReturnLink() {
        ActivityController<BuyContentActivityInApp> buy = paymentScreen(STORE_PHONE);
        buy.get().findViewById(R.id.btnBuyByBank).performClick();
        BuyBankWebActivity bank = open(buy, BuyBankWebActivity.class).get();
        WebView web = (WebView) bank.findViewById(R.id.web);
        Idle.until(() -> shadowOf(web).getLastLoadedUrl() != null);

        // The bank screen loads the store's finalize page with a numeric id and a ticket.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("https://mobi\\.store\\.example/finalize\\.do\\?id=\\d+&ticket=.+"));
        // True means the client consumes the return link; it also finishes the bank screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "storeapp://return"));
        assertTrue(bank.isFinishing());
        // The bank screen's result closes the payment screen too.
        Views.back(buy, bank);
        assertTrue(buy.get().isFinishing());
    }

    @Test
    public void ussdPaymentDialsTheInvoiceCodeWithItsChecksum() {
        ActivityController<BuyContentActivityInApp> buy = paymentScreen(STORE_PHONE);
        buy.get().findViewById(R.id.btnBuyByUssd).performClick();
        Idle.until(() -> shadowOf(buy.get()).peekNextStartedActivityForResult() != null);
        Intent call = shadowOf(buy.get()).getNextStartedActivityForResult().intent;

        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Greedy matching puts every digit but the last in group 1 and the last in group 2, the
        // check digit. The closing '#' appears URL-encoded as %23.
        Matcher code = Pattern.compile("tel:\\*724\\*10084444\\*(\\d+)(\\d)%23").matcher(call.getDataString());
        assertTrue(call.getDataString(), code.matches());
        int sum = 0;
        for (char digit : code.group(1).toCharArray()) {
            // Adds each char's code, not its digit value. For a body of "12" that is 49 + 50 = 99,
            // and 99 % 7 = 1, so the check digit is 1.
            sum += digit;
        }
        assertEquals(sum % 7, Integer.parseInt(code.group(2)));
        // A cancelled call closes the payment screen.
        shadowOf(buy.get()).receiveResult(call, Activity.RESULT_CANCELED, null);
        assertTrue(buy.get().isFinishing());
    }

    @Test
    public void mtnPaymentVerifiesTheNumberAndShowsTheStoreErrorWithRetry() {
        String mtn = "09350000002";
        // Uses a store account other than STORE_PHONE, with a separate operator number for
        // verification.
        ActivityController<BuyContentActivityInApp> buy = paymentScreen("09120000002");
        buy.get().findViewById(R.id.btnBuyByMTN).performClick();
        VerifyMtnActivity verify = open(buy, VerifyMtnActivity.class).get();
        // A number with a non-digit character is refused with the invalid-number dialog before any
        // code is sent.
        type(verify, R.id.editMobileNo, "09|00000002");
        verify.findViewById(R.id.btnSendMTNNumber).performClick();
        Idle.until(() -> dialogMessage().equals(string(R.string.msg_invalid_mobile_no)));
        ShadowDialog.getLatestDialog().dismiss();
        type(verify, R.id.editMobileNo, mtn);
        verify.findViewById(R.id.btnSendMTNNumber).performClick();
        // view2 becoming visible means the code was sent and the code field is shown.
        Idle.until(() -> verify.findViewById(R.id.view2).getVisibility() == View.VISIBLE);
        // The code is read from the backend's record of the last SMS to that number.
        type(verify, R.id.editVerifyNo, Backend.state().lastSmsCode(mtn));
        verify.findViewById(R.id.btnSendMTNVerify).performClick();
        Idle.until(() -> dialogMessage().equals(string(R.string.mtn_verify_done)));
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Views.back(buy, verify);
        // Back on the payment screen, the hidden progress shows it has reloaded after
        // verification.
        Idle.until(() -> buy.get().findViewById(R.id.progressOnscreen).getVisibility() == View.GONE);

        buy.get().findViewById(R.id.btnBuyByMTN).performClick();
        // The confirmation names the verified number in the form SystemUtils.getPersianText gives.
        Idle.until(() -> dialogMessage().contains(SystemUtils.getPersianText(mtn)));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        String refused = string(R.string.error_number) + " 117";
        // The store's refusal shows error_number followed by " 117".
        Idle.until(() -> dialogMessage().equals(refused));
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.retry), ((TextView) first.findViewById(android.R.id.button1)).getText().toString());
        first.findViewById(android.R.id.button1).performClick();
        // Requiring a different dialog object proves the retry made a new request rather than
        // leaving the old dialog up.
        Idle.until(() -> ShadowDialog.getLatestDialog() != first && dialogMessage().equals(refused));
    }

    /** Starts the purchase as a locked video does; PurchaseActivity opens the SDK's facade. */
    private void startPurchase() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class)
                .putExtra("PACKAGE_ID", PACKAGE).putExtra("videoId", "");
        purchase = Robolectric.buildActivity(PurchaseActivity.class, intent).setup();
        // The facade is the screen PurchaseActivity started for a result.
        facade = open(purchase, InAppFacadeActivity.class);
    }

    /** The facade has no store ticket yet: the store's sign-in with the number, then the code sent to it. */
    private SignInActivity signIn(String phone) {
        SignInActivity screen = open(facade, SignInActivity.class).get();
        type(screen, R.id.editMobile, phone);
        screen.findViewById(R.id.btnEnter).performClick();
        // The code section appears only after the store accepts the number and sends a code.
        Idle.until(() -> screen.findViewById(R.id.linVerifyCode).getVisibility() == View.VISIBLE);
        type(screen, R.id.editVerifyCode, Backend.state().lastSmsCode(phone));
        type(screen, R.id.editUsername, "user" + phone);
        screen.findViewById(R.id.btnSendVerify).performClick();
        // The sign-in screen finishes once the code is verified.
        Idle.until(screen::isFinishing);
        return screen;
    }

    /** Signed in, the facade finds the item unpaid and opens the payment screen, which loads the account and methods. */
    private ActivityController<BuyContentActivityInApp> paymentScreen(String storePhone) {
        startPurchase();
        Views.back(facade, signIn(storePhone));
        // The facade starts the payment screen only after its own paid check, so the test waits
        // for that start before open() takes it.
        Idle.until(() -> shadowOf(facade.get()).peekNextStartedActivityForResult() != null);
        ActivityController<BuyContentActivityInApp> buy = open(facade, BuyContentActivityInApp.class);
        // linContent becomes visible once the account and payment methods have loaded.
        Idle.until(() -> buy.get().findViewById(R.id.linContent).getVisibility() == View.VISIBLE);
        return buy;
    }

    /** The activity `from` started for a result; `from` pauses meanwhile, as on a device. */
    private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        // Takes the intent off the queue, so each started screen can be opened only once.
        Intent intent = shadowOf(from.get()).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Pausing the starter matches a device, where the starter is paused while the child runs.
        from.pause();
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void assertNotBought() {
        // PurchaseActivity finishes whether or not the purchase went through, so this waits before
        // reading the outcome.
        Idle.until(purchase.get()::isFinishing);
        assertEquals(string(R.string.purchase_not_done), ShadowToast.getTextOfLatestToast());
        assertNull(App.preferences.getString(PurchaseActivity.PURCHASED_PACKAGE, null));
        assertFalse(unlockSent());
        assertFalse(holdsThePackage());
    }

    private static boolean unlockSent() {
        // Scans every broadcast sent during the test for the unlock action.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (PurchaseActivity.CHECK_PURCHASED_PACKAGE.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static boolean holdsThePackage() {
        for (State.Holding holding : Backend.state().user("1001").packages) {
            if (PACKAGE.equals(holding.packageId)) {
                return true;
            }
        }
        return false;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog is showing or it has no message view, so polling with equals or
        // contains never meets a null.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.dialogpal_message);
        return message == null ? "" : message.getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
