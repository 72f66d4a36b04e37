package fragment;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import activity.MainActivity;
import backend.Backend;
import backend.State;
import support.Idle;
import support.SeedUserMain;
import support.Views;

/** The seed user signed in on MainActivity, with nothing sent and no package bought; steps the upload tests share. */
abstract class UploadTestBase {
    static final String USER = "1001";
    MainActivity activity;

    @Before
    public void signIn() {
        State state = Backend.state();
        synchronized (state) {
            state.awardMedia.removeIf(media -> USER.equals(media.userId));
            state.recipes.removeIf(recipe -> USER.equals(recipe.userId));
            state.user(USER).packages.clear();
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        activity = SeedUserMain.start();
    }

    @After
    public void dropPackages() {
        synchronized (Backend.state()) {
            Backend.state().user(USER).packages.clear();
        }
    }

    static State.Holding subscribe() {
        State.Holding holding = new State.Holding();
        holding.packageId = "2";
        holding.purchaseDate = System.currentTimeMillis();
        synchronized (Backend.state()) {
            Backend.state().user(USER).packages.add(holding);
        }
        return holding;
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

    String string(int id) {
        return activity.getString(id);
    }

    /** A picked file that is no picture, decoded the way a device fails on it. */
    File undecodable() throws IOException {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File broken = new File(activity.getCacheDir(), "pick/broken.png");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not a picture".getBytes());
        return broken;
    }

    /** The gallery's answer for a picked file: a media content Uri whose _data column holds the file's path. */
    static Intent picked(File file) {
        Media.path = file.getAbsolutePath();
        return new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7));
    }

    /** The rows a list shows, once the answer that fills it has arrived. */
    RecyclerView listed(int recyclerId, int rows) {
        RecyclerView list = Views.view(activity, recyclerId);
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
