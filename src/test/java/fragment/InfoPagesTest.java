/*
 * Tests the drawer's info pages: about, contact, help and rules. Three pages load their text from
 * the backend, and rules uses a local string and sends a tracker hit. Pages whose answer lacks
 * content show the retry strip. A refused request shows the offline text while offline, the
 * general error once online, and loads after signing in with an accepted key. Its dialog then logs
 * out.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Views.text;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import activity.App;
import activity.MainActivity;
import activity.RegisterTelActivity;
import backend.Backend;
import backend.Reply;
import backend.State;
import ir.obdemex.dastpokht.R;
import support.Idle;
import support.SeedUserMain;
import utility.CommonUtility;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Test
    public void drawerOpensAboutContactHelpAndRulesWithTheirTexts() {
        MainActivity activity = SeedUserMain.start();
        // The seed state holds the texts each page is expected to show.
        State.SupportPages pages = Backend.state().supportPages;

        final View about = SeedUserMain.open(activity, R.id.linearAboutUs).getView();
        Idle.until(() -> text(about, R.id.contentText).equals(pages.aboutUs));
        final View contact = SeedUserMain.open(activity, R.id.linearContactUs).getView();
        Idle.until(() -> text(contact, R.id.tvContactUsContent).equals(pages.contactUs));
        final View help = SeedUserMain.open(activity, R.id.linearHelp).getView();
        Idle.until(() -> text(help, R.id.text_fragment_help).equals(pages.help));

        View rules = SeedUserMain.open(activity, R.id.linearRules).getView();
        // The rules text comes from resources, so it is asserted without waiting.
        assertEquals(activity.getString(R.string.rules), text(rules, R.id.fr_rules_text));
        // The tracker's newest hit carries the screen name under the "&cd" key.
        assertEquals("PAGE : RULES", App.mTracker.hits.get(App.mTracker.hits.size() - 1).get("&cd"));
    }

    @Test
    public void answersWithoutTheirContentShowTheRetryStrip() throws Exception {
        // `paths` and `items` run in parallel. Entry i is the backend path whose empty answer the
        // drawer item at the same index must survive.
        String[] paths = {"support/about_us", "support/contact_us", "support/help", "get_packages_list"};
        int[] items = {R.id.linearAboutUs, R.id.linearContactUs, R.id.linearHelp, R.id.linearPurchasePackage};
        try {
            MainActivity activity = SeedUserMain.start();
            for (int i = 0; i < paths.length; i++) {
                // Each pass restarts the backend so that only the current page's path answers with
                // a null body.
                Backend.startOnce().route(paths[i], call -> Reply.ok(null));
                final View page = SeedUserMain.open(activity, items[i]).getView();
                Idle.until(() -> page.findViewById(R.id.linRetryStrip) != null && page.findViewById(R.id.linRetryStrip).isShown());
            }
        } finally {
            // The last restarted backend is stopped here even if a wait fails.
            Backend.stop();
        }
    }

    @Test
    public void refusedRequestOfflineShowsOfflineTextRetryReloadsAndDialogLogsOut() {
        MainActivity activity = SeedUserMain.start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Signing in with "0000" makes the page's request refused, while the cleared network makes
        // the page blame the connection.
        SeedUserMain.signIn("0000");

        final View about = SeedUserMain.open(activity, R.id.linearAboutUs).getView();
        Idle.until(() -> about.findViewById(R.id.linRetryStrip) != null
                && about.findViewById(R.id.linRetryStrip).getVisibility() == View.VISIBLE);
        // While offline, the strip shows the internet-check message.
        assertEquals(activity.getString(R.string.checkInternetMessage), text(about, R.id.textRetryError));

        // Back online, a refused retry no longer blames the connection.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        about.findViewById(R.id.txtTryAgain).performClick();
        // Once online, the same refusal shows the general loading error instead.
        Idle.until(() -> text(about, R.id.textRetryError).equals(activity.getString(R.string.loading_handler_error)));

        // With "4821" signed in, the retry is accepted and the page shows its text.
        SeedUserMain.signIn("4821");
        about.findViewById(R.id.txtTryAgain).performClick();
        Idle.until(() -> text(about, R.id.contentText).equals(Backend.state().supportPages.aboutUs));

        // The unauthorized dialog from the earlier refusal is still open. Confirming it logs out
        // and removes the stored user id. It also starts phone registration and finishes the
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(RegisterTelActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.preferences.contains(CommonUtility.PREFS_USER_ID));
        assertTrue(activity.isFinishing());
    }
}
