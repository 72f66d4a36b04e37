package net.melsafen.download;

import java.net.HttpURLConnection;

/**
 * Base for downloaders that read from an HttpURLConnection. Subclasses open the connection and hand
 * it to loadHeaders, so closeConnection can end it after the run.
 */
public abstract class URLDownloader extends Downloader {
    /**
     * Sent as "Connection: Keep-Alive" when set, otherwise "Connection: close".
     */
    protected boolean keepAlive;
    protected HttpURLConnection connection;

    public URLDownloader(Download d, DownloadListener downloadListener) {
        super(d, downloadListener);
    }

    protected void loadHeaders(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    protected void closeConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
