/*
 * Runs a Download on a new thread (start) or on the caller's thread (startSync). It copies the
 * stream a subclass opens into the Download's output stream and reports progress and outcome to a
 * DownloadListener. run calls openHttpConnection first, closeConnection always at the end, and
 * abortRequest only after an abort. busy blocks a second run on the same instance until the
 * current one ends, and abort is checked before every read. The result comes from comparing bytes
 * received with the expected length and an optional CRC32 of a file.
 */
package net.melsafen.download;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import net.melsafen.jhub.CharkhoneSdkApp;

public abstract class Downloader implements Runnable {
    protected DownloadListener downloadListener;
    protected Download download;
    /**
     * Volatile because cancel is called from a thread other than the reading one; sync records an
     * entry through startSync so a DownloadException can be rethrown to that caller.
     */
    protected volatile boolean busy = false, abort, sync;

    public Downloader(Download d, DownloadListener downloadListener) {
        this.download = d;
        this.downloadListener = downloadListener;
    }

    /**
     * Ignored while a run is in progress; the flags are reset before the thread starts so a
     * previous cancel does not stop the new run.
     */
    public void start() {
        if (!busy) {
            busy = true;
            abort = false;
            sync = false;
            new Thread(this).start();
        }
    }

    // runs the download on the calling thread
    public void startSync() {
        if (!busy) {
            sync = true;
            busy = true;
            abort = false;
            run();
        }
    }

    public void run() {

        // Sent before the connection opens, so listeners see it even when opening throws.
        downloadListener.downloadUpdated(download, new DownloadEvent(DownloadEvent.DOWNLOAD_STARTED.event));

        InputStream fis = null;

        try {
            try {
                fis = openHttpConnection(download);
                if (download.outputStream == null) {
                    // The in-memory default is created only when no stream was set, which is what
                    // lets getData return the body afterwards.
                    download.outputStream = new ByteArrayOutputStream();
                }
                // A null stream means the subclass got no usable response, such as a non-OK
                // status, and nothing is read.
                if (fis == null) {
                    downloadListener.downloadUpdated(download, new DownloadEvent(DownloadEvent.DOWNLOAD_FAIL.event));
                } else {
                    // Read bytes to the Buffer until there is nothing more to read(-1).

                    byte[] data = new byte[10240];

                    // total counts from beginRange so the percent covers the whole file when
                    // resuming; byteReaded counts only this session for the speed figure.
                    long total = download.beginRange == -1 ? 0 : download.beginRange;
                    long byteReaded = 0;
                    long start = System.currentTimeMillis() / 1000;

                    DownloadEvent e = new DownloadEvent(DownloadEvent.DOWNLOAD_UPDATE.event, download.lengthOfFile);

                    int count, cnt = 0;
                    // abort is tested before each read, so a cancel takes effect at the next chunk
                    // boundary rather than during a blocking read.
                    while (!abort && (count = fis.read(data)) != -1) {
                        Thread.yield();
                        if (Thread.currentThread().isInterrupted()) {
                            abort = true;
                            break;
                        }
                        total += count;
                        byteReaded += count;
                        // publishing the progress....
                        download.outputStream.write(data, 0, count);
                        // Whole seconds plus one, so the divisor is never zero: 50000 bytes after
                        // 0.4 s gives interval 1 and a speed of 50000 bytes per second.
                        long interval = (System.currentTimeMillis() / 1000) - start + 1;
                        if (download.lengthOfFile > 0) {
                            // Percent is total*100/lengthOfFile: 5120 of 20480 bytes gives 25.
                            downloadListener.downloadUpdated(download, e.update((int) (total * 100 / download.lengthOfFile), byteReaded / interval, total));
                        } else {
                            // With no known length the progress value cycles 0 to 98, one step per
                            // chunk, as an activity sign.
                            downloadListener.downloadUpdated(download, e.update(cnt % 99, byteReaded / interval, total));
                            cnt++;
                        }
                    }
                    if (!abort) {
                        download.outputStream.flush();
                        download.outputStream.close();
                        // For plain bodies of known length, an exact match goes on to the CRC
                        // check, extra bytes count as a CRC failure and too few as a plain
                        // failure; gzipped bodies and a length of 0 fall to the final branch.
                        if (!download.gzipped && download.lengthOfFile > 0) {
                            if (total == download.lengthOfFile) {
                                if (checkForCRCValidation()) {
                                    downloadListener.downloadUpdated(download, new DownloadEvent(DownloadEvent.DOWNLOAD_SUCCESS.event));
                                } else {
                                    downloadListener.downloadUpdated(download, new DownloadEvent(DownloadEvent.DOWNLOAD_FAIL_CRC.event));
                                }
                            } else if (total > download.lengthOfFile) {
                                downloadListener.downloadUpdated(download, new DownloadEvent(DownloadEvent.DOWNLOAD_FAIL_CRC.event));
                            } else if (total < download.lengthOfFile) {
                                downloadListener.downloadUpdated(download, new DownloadEvent(DownloadEvent.DOWNLOAD_FAIL.event));
                            }
                        } else if (!download.gzipped && download.lengthOfFile == -1) {
                            downloadListener.downloadUpdated(download, new DownloadEvent(DownloadEvent.DOWNLOAD_SUCCESS.event));
                        } else {
                            if (checkForCRCValidation()) {
                                downloadListener.downloadUpdated(download, new DownloadEvent(DownloadEvent.DOWNLOAD_SUCCESS.event));
                            } else {
                                downloadListener.downloadUpdated(download, new DownloadEvent(DownloadEvent.DOWNLOAD_FAIL_CRC.event));
                            }
                        }
                    } else {
                        // Lets the subclass tear down the request before listeners hear of the
                        // abort; the output stream is left open in this case.
                        abortRequest();
                        downloadListener.downloadUpdated(download, new DownloadEvent(DownloadEvent.DOWNLOAD_ABORT.event));
                    }
                }
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
                // Done in finally so the instance can be started again even after an exception.
                closeConnection();
                busy = false;
            }
        } catch (Throwable e) {
            // In sync mode a DownloadException goes back to the caller and no fail event is sent;
            // any other throwable is logged and reported as a failure.
            download.error = e;
            if (sync && e instanceof DownloadException)
                throw (RuntimeException) e;
            else
                Log.e(CharkhoneSdkApp.TAG, "#Downloader Unable to Download ", e);
            downloadListener.downloadUpdated(download, new DownloadEvent(DownloadEvent.DOWNLOAD_FAIL.event));
        }
    }

    /**
     * Fails only on a computed mismatch; it passes when no file or CRC is set, or when the file
     * could not be read, since that yields null.
     */
    protected boolean checkForCRCValidation() {
        if (download.file != null && download.crc32 != 0) {
            Long fileCRC = calculateFileCrc(download.file);
            if (fileCRC != null && fileCRC != download.crc32) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the whole file in 10 KB chunks; any exception leaves the result null.
     */
    private Long calculateFileCrc(File file) {
        Long fileCRC = null;
        InputStream inputStream = null;
        try {
            Checksum checkSumForFile = new CRC32();
            inputStream = new FileInputStream(file);
            byte[] byteArray = new byte[10240];
            int bytesRead = 0;
            while (-1 != (bytesRead = inputStream.read(byteArray, 0, byteArray.length))) {
                checkSumForFile.update(byteArray, 0, bytesRead);
            }
            fileCRC = checkSumForFile.getValue();
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return fileCRC;
    }

    /**
     * Only sets the flag; the read loop notices it and does the abort handling.
     */
    public void cancel() {
        if (busy) {
            abort = true;
        }
    }

    /**
     * Returns the full URL with every param appended and encoded by Uri.Builder; a non-String
     * value throws ClassCastException.
     */
    protected String attachQueryString(Download download) {
        Uri.Builder uriBuilder = Uri.parse(download.url).buildUpon();
        if (download.paramsMap != null) {
            for (String attribName : download.paramsMap.keySet()) {
                uriBuilder.appendQueryParameter(attribName, (String) download.paramsMap.get(attribName));
            }
        }
        Uri uri = uriBuilder.build();
        return uri.toString();
    }

    protected String makeQueryString(Download download) {
        Uri.Builder uriBuilder = Uri.parse(download.url).buildUpon();
        if (download.paramsMap != null) {
            for (String attribName : download.paramsMap.keySet()) {
                uriBuilder.appendQueryParameter(attribName, (String) download.paramsMap.get(attribName));
            }
        }
        Uri uri = uriBuilder.build();
        return uri.getEncodedQuery();
    }

    /**
     * Honours abort like run and returns whatever was read so far; bytes are decoded with the
     * platform default charset.
     */
    protected String readStringStream(InputStream stream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data = new byte[1024];

        int readed;
        while (!abort && (readed = stream.read(data)) != -1) {
            Thread.yield();
            if (Thread.currentThread().isInterrupted()) {
                abort = true;
                break;
            }
            baos.write(data, 0, readed);
        }
        return new String(baos.toByteArray());
    }

    /**
     * Returning null reports a failure; any exception reaches run's catch block.
     */
    protected abstract InputStream openHttpConnection(Download download);

    protected abstract void closeConnection();

    protected abstract void abortRequest();
}
