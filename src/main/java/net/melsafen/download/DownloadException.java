package net.melsafen.download;

/**
 * A failure that Downloader.startSync hands to its caller instead of reporting DOWNLOAD_FAIL.
 */
public class DownloadException extends RuntimeException {

    public DownloadException(String message) {
        super(message);
    }
}
