package fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import activity.App;
import activity.MainActivity;
import backend.Backend;
import backend.State;
import support.Idle;
import utility.CommonUtility;

/** The seed user signed in on MainActivity, with nothing sent and no package bought; steps the upload tests share. */
abstract class UploadTestBase {
    static final String USER = "1001";
    MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        Backend.startOnce();
    }

    @Before
    public void signIn() {
        App.preferences.edit().putString(CommonUtility.PREFS_USER_ID, USER)
                .putString(CommonUtility.PREFS_VERIFICATION_CODE, "4821").putInt(CommonUtility.PREFS_REGISTER_LEVEL, 3)
                .putString(CommonUtility.PREFS_USER_PHONE_NUMBER, "09120000001").commit();
        State state = Backend.state();
        synchronized (state) {
            state.awardMedia.removeIf(media -> USER.equals(media.userId));
            state.recipes.removeIf(recipe -> USER.equals(recipe.userId));
            state.user(USER).packages.clear();
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void dropPackages() {
        synchronized (Backend.state()) {
            Backend.state().user(USER).packages.clear();
        }
    }

    static void subscribe() {
        State.Holding holding = new State.Holding();
        holding.packageId = "2";
        holding.purchaseDate = System.currentTimeMillis();
        synchronized (Backend.state()) {
            Backend.state().user(USER).packages.add(holding);
        }
    }

    /** An award item as send_award_media records it (its file, in Backend.uploadDir(), is the caller's). */
    static State.AwardMedia sent(String type, String title, String file) {
        State.AwardMedia media = new State.AwardMedia();
        media.userId = USER;
        media.type = type;
        media.title = title;
        media.description = "";
        media.file = file;
        synchronized (Backend.state()) {
            media.id = Backend.state().nextUploadId();
            Backend.state().awardMedia.add(media);
        }
        return media;
    }

    void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view shows an image yet; Picasso hands its results over in timed batches, so time moves on. */
    static boolean shows(ImageView image) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return image.getDrawable() != null;
    }

    Fragment showing() {
        return activity.getSupportFragmentManager().findFragmentById(ir.obdemex.dastpokht.R.id.container);
    }

    View view(int id) {
        return showing().getView().findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    String string(int id) {
        return activity.getString(id);
    }

    /** Taps a choice in the media dialog the screen shows. */
    void choose(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /** Answers what the screen started last (camera or gallery) as the device would, after checking its code. */
    Intent answer(int requestCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();
        return started.intent;
    }

    /** The gallery's answer for a picked file: a media content Uri whose _data column holds the file's path. */
    static Intent picked(File file) {
        Media.path = file.getAbsolutePath();
        return new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7));
    }

    /** A small real PNG, as a camera or gallery leaves one. */
    static File png(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The rows a list shows, once the answer that fills it has arrived. */
    RecyclerView listed(int recyclerId, int rows) {
        RecyclerView list = (RecyclerView) view(recyclerId);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Stands in for the device's media provider: it scans the file a camera is to write (the platform asks so for
     * a file Uri in EXTRA_OUTPUT) and answers every query with the last file scanned or picked.
     */
    public static class Media extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            path = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 9));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
