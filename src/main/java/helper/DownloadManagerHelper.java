package helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads one file through Android's DownloadManager into the public directory of the given type.
 * Progress (polled) and completion (the system's ACTION_DOWNLOAD_COMPLETE) reach the listeners on the
 * main thread.
 */
public class DownloadManagerHelper {

    private static final long PROGRESS_INTERVAL_MILLIS = 500;

    private final Context context;
    private final String url;
    private final String dirType;
    private final DownloadManager downloadManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String fileName;
    private boolean notificationProgress;
    private DownloadCompleteListener completeListener;
    private DownloadProgressListener progressListener;
    private long downloadId = -1;
    private int lastPercent = -1;

    public interface DownloadCompleteListener {
        void onDownloadComplete();
    }

    public interface DownloadProgressListener {
        void onDownloadProgressListener(int percent);
    }

    public DownloadManagerHelper(Context context, String url, String dirType) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.dirType = dirType;
        this.fileName = Uri.parse(url).getLastPathSegment();
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public DownloadManagerHelper setDownloadFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadManagerHelper showNotificationProgress() {
        notificationProgress = true;
        return this;
    }

    public DownloadManagerHelper setDownloadCompleteListener(DownloadCompleteListener listener) {
        this.completeListener = listener;
        return this;
    }

    public DownloadManagerHelper setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /** Queues the download and returns its DownloadManager id. */
    public long startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDestinationInExternalPublicDir(dirType, fileName);
        request.setNotificationVisibility(notificationProgress
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadId = downloadManager.enqueue(request);
        handler.postDelayed(progressPoll, PROGRESS_INTERVAL_MILLIS);
        return downloadId;
    }

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            handler.removeCallbacks(progressPoll);
            DownloadManagerHelper.this.context.unregisterReceiver(this);
            if (completeListener != null) {
                completeListener.onDownloadComplete();
            }
        }
    };

    /** Reports the percentage whenever it changes, until the download has succeeded or failed. */
    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor == null) {
                return;
            }
            try {
                if (!cursor.moveToFirst()) {
                    return;
                }
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent && progressListener != null) {
                    lastPercent = percent;
                    progressListener.onDownloadProgressListener(percent);
                }
                if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                    handler.postDelayed(this, PROGRESS_INTERVAL_MILLIS);
                }
            } finally {
                cursor.close();
            }
        }
    };
}
