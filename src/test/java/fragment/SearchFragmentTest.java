/*
 * Types into the search screen and checks how tag suggestions react, then picks tags and checks
 * that the result list holds as many videos as the backend has for that tag id. The keyboard is
 * shown when the screen opens and hidden once a tag is chosen. Choosing a video from the results
 * opens its detail page with the same title.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Idle.untilFrames;
import static support.SeedUserMain.show;
import static support.SeedUserMain.showing;
import static support.Views.childText;
import static support.Views.text;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.MainActivity;
import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Counts backend videos whose tag list contains the id; for example, two of them tagged "5"
     * means the results list must reach two items.
     */
    static int videosWithTag(String tag) {
        int count = 0;
        for (State.Video video : Backend.state().videos) {
            count += video.tags.contains(tag) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void typedTextFiltersTheTagsAndAChosenTagListsItsVideos() {
        final SearchFragment search = new SearchFragment();
        // Shows the search fragment on a fresh main activity, with the same second argument as the
        // other detail and search tests.
        MainActivity activity = show(search, "4821");
        View root = search.getView();
        EditText input = (EditText) root.findViewById(R.id.searchInput);
        final ViewGroup tags = (ViewGroup) root.findViewById(R.id.tagViewRecycler);
        View placeholder = root.findViewById(R.id.workInProgressLayout);
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Waits until the fragment's tag list has loaded; the filtering below works on it.
        untilFrames(() -> !search.allTags.isEmpty());

        // A single letter is too short to suggest anything, so the tag list stays hidden.
        input.setText("ش");
        assertEquals(View.GONE, tags.getVisibility());
        // A word that matches no tag shows the placeholder in its place.
        input.setText("گوشت");
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        input.setText("شیر");
        assertEquals(View.GONE, placeholder.getVisibility());
        // The typed text leaves exactly one matching tag, whose text is checked.
        assertEquals(1, tags.getChildCount());
        assertEquals("شیرینی", childText(tags, 0));

        tags.getChildAt(0).performClick();
        // Choosing that tag must fill the results with every video tagged "5", hide the keyboard
        // and clear the suggestions.
        untilFrames(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == videosWithTag("5"));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(0, tags.getChildCount());

        input.setText("دسر");
        tags.getChildAt(0).performClick();
        // A second search and pick replaces the results with the videos tagged "6"; the child
        // check waits until rows are laid out.
        untilFrames(() -> list.getAdapter().getItemCount() == videosWithTag("6") && list.getChildCount() > 0);
        final String title = text(list.getChildAt(0), R.id.txtTitle);
        list.getChildAt(0).performClick();
        // The detail page opened from the first row must show that row's title.
        untilFrames(() -> title.equals(text(showing(activity).getView(), R.id.tvTitle)));
    }
}
