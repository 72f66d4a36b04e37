/*
 * Walks the three-page introduction shown after the splash, starting from the intent the splash
 * really opens. Footer taps page forward, and the footer label changes to the register label on
 * the last page. A further tap opens phone entry and finishes the walkthrough.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import ir.obdemex.dastpokht.R;

@RunWith(RobolectricTestRunner.class)
public class WalkThroughActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.startOnce();
    }

    @Test
    public void footerWalksThreePagesThenOpensPhoneEntry() {
        // Building from the splash's started intent keeps whatever extras the splash passes along.
        WalkThroughActivity walk = Robolectric.buildActivity(WalkThroughActivity.class, SplashActivityTest.nextScreen()).setup().get();
        TextView next = (TextView) walk.findViewById(R.id.txtNext);
        View footer = walk.findViewById(R.id.rlFooter);
        assertEquals(walk.getString(R.string.walk_through_1), ((TextView) walk.viewPager.findViewById(R.id.textView)).getText().toString());
        assertEquals(walk.getString(R.string.next_page), next.getText().toString());

        footer.performClick();
        assertEquals(walk.getString(R.string.next_page), next.getText().toString());
        // Two taps reach index 2, the third and last page.
        footer.performClick();
        assertEquals(2, walk.viewPager.getCurrentItem());
        assertEquals(walk.getString(R.string.action_register_2), next.getText().toString());

        // On the last page the footer starts registration instead of paging.
        footer.performClick();
        assertEquals(RegisterTelActivity.class.getName(), shadowOf(walk).getNextStartedActivity().getComponent().getClassName());
        assertTrue(walk.isFinishing());
    }
}
