/*
 * Opens the purchase-package screen from the drawer and checks its list against the backend's
 * packages: one row for each package, and the second row's title, description and price text equal
 * to that package's fields.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static support.Views.row;
import static support.Views.text;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.MainActivity;
import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;
import support.Idle;
import support.SeedUserMain;

@RunWith(RobolectricTestRunner.class)
public class PackageFragmentTest {

    @Test
    public void drawerShowsPackagesWithTitleDescriptionAndPrice() {
        MainActivity activity = SeedUserMain.start();
        // The list lives in the opened fragment's view, so it is looked up there and not on the
        // activity.
        final ListView list = (ListView) SeedUserMain.open(activity, R.id.linearPurchasePackage).getView()
                .findViewById(R.id.lstId_packageList);
        // The adapter arrives after the backend answers, so nothing is read before it is set.
        Idle.until(() -> list.getAdapter() != null);

        assertEquals(Backend.state().packages.size(), list.getAdapter().getCount());
        // Index 1 is checked rather than 0, so rows must keep the backend's order.
        State.Package pack = Backend.state().packages.get(1);
        View row = row(list, 1);
        assertEquals(pack.title, text(row, R.id.txtPackageTitle));
        assertEquals(pack.description, text(row, R.id.txtPackageDescription));
        assertEquals(pack.price, text(row, R.id.txtPackageAmount));
    }
}
