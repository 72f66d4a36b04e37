/*
 * Opens the transaction screen from the drawer and checks it against purchases in the shared
 * backend state. One bought package yields a row with its title, description, order number, price
 * and a Persian calendar date. No purchases leaves the list without an adapter and shows the empty
 * text. The @After step clears user 1001's packages and purchases, so one test's purchase cannot
 * appear in the next.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.Views.row;
import static support.Views.text;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.App;
import activity.MainActivity;
import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;
import support.Idle;
import support.SeedUserMain;

@RunWith(RobolectricTestRunner.class)
public class TransactionFragmentTest {

    @After
    public void forgetPurchases() {
        State state = Backend.state();
        // Both removals run while holding the state's monitor, as other code locking on it
        // expects.
        synchronized (state) {
            state.user("1001").packages.clear();
            state.purchases.removeIf(purchase -> purchase.userId.equals("1001"));
        }
    }

    @Test
    public void drawerListsPurchasesWithLabelsAndPersianDate() {
        State state = Backend.state();
        State.Package pack = state.pack("4");
        // The purchase is made before start so the screen's first load includes it. Its order
        // field is the value the row must print.
        State.Purchase purchase = state.buy(state.user("1001"), pack);
        MainActivity activity = SeedUserMain.start();

        View screen = SeedUserMain.open(activity, R.id.linearTransaction).getView();
        final ListView list = (ListView) screen.findViewById(R.id.lstTransaction);
        Idle.until(() -> list.getAdapter() != null);

        View row = row(list, 0);
        assertEquals(pack.title, text(row, R.id.txtTitle));
        assertEquals(pack.description, text(row, R.id.txtDescription));
        assertEquals(activity.getString(R.string.order) + ": " + purchase.order, text(row, R.id.txtOrder));
        assertEquals(activity.getString(R.string.price) + " " + pack.price + " تومان", text(row, R.id.txtPrice));
        // The pattern wants a year in the 1400s, then a month and a day of one or two digits each.
        // The actual date is the failure message.
        assertTrue(text(row, R.id.txtDate), text(row, R.id.txtDate).matches("14\\d\\d/\\d{1,2}/\\d{1,2}"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.txtNoData).getVisibility());
        // The last tracker hit's screen name must be the transaction page.
        assertEquals("PAGE : TRANSACTION_FRAGMENT", App.mTracker.hits.get(App.mTracker.hits.size() - 1).get("&cd"));
    }

    @Test
    public void noPurchasesShowsNoData() {
        MainActivity activity = SeedUserMain.start();
        final View screen = SeedUserMain.open(activity, R.id.linearTransaction).getView();

        Idle.until(() -> screen.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
        // With an empty purchase list, no adapter is set at all.
        assertNull(((ListView) screen.findViewById(R.id.lstTransaction)).getAdapter());
    }
}
