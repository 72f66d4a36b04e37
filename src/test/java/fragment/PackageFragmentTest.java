package fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
        final ListView list = (ListView) SeedUserMain.open(activity, R.id.linearPurchasePackage).getView()
                .findViewById(R.id.lstId_packageList);
        Idle.until(() -> list.getAdapter() != null);

        assertEquals(Backend.state().packages.size(), list.getAdapter().getCount());
        State.Package pack = Backend.state().packages.get(1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(pack.title, ((TextView) row.findViewById(R.id.txtPackageTitle)).getText().toString());
        assertEquals(pack.description, ((TextView) row.findViewById(R.id.txtPackageDescription)).getText().toString());
        assertEquals(pack.price, ((TextView) row.findViewById(R.id.txtPackageAmount)).getText().toString());
    }
}
