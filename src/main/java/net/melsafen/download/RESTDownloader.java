/*
 * Sends one POST with a JSON body and hands the response stream to Downloader.run. Ranged requests
 * and GET throw instead. The body comes from a RESTParam stored under "param" in paramsMap: its
 * key, if present, then its value, written as UTF-8. On HTTP 200 it returns the stream, unzipped
 * when the server reports gzip. Otherwise it records the status and error body and returns null,
 * which run reports as a failure.
 */
package net.melsafen.download;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class RESTDownloader extends URLDownloader {
    public RESTDownloader(Download d, DownloadListener downloadListener) {
        super(d, downloadListener);
    }

    @Override
    protected InputStream openHttpConnection(Download download) {
        // Resuming is not supported; the exception reaches run's catch block and ends as a failure
        // there.
        if (download.beginRange != -1) {
            throw new RuntimeException("Not Implemented");
        }
        InputStream is = null;
        if (Download.Method.GET.equals(download.method)) {
            throw new RuntimeException("Not Implemented");
        } else {
            is = openHttpConnectionPOST(download);
        }
        return is;
    }

    protected InputStream openHttpConnectionPOST(Download download) {
        InputStream is = null;
        URL url;
        int responseCode;
        HttpURLConnection connection;

        try {
            url = new URL(download.url);
            connection = (HttpURLConnection) url.openConnection();
            // The custom socket factory is applied only to https URLs and only when one is set.
            if ("https".equals(url.getProtocol()) && download.socketFactory != null)
                ((HttpsURLConnection) connection).setSSLSocketFactory(download.socketFactory);

            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");
            // The Download's gzipped flag decides what is requested; it is cleared below when the
            // server answers uncompressed, so run then applies its length check.
            String gzipRequest = download.gzipped ? "gzip" : "identity";
            connection.setRequestProperty("Accept-Encoding", gzipRequest);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

            connection.setDoInput(true);
            connection.setUseCaches(false);

            if (keepAlive)
                connection.setRequestProperty("Connection", "Keep-Alive");
            else
                connection.setRequestProperty("Connection", "close");

            connection.setRequestProperty("User-Agent", "Melsafen/Mobile FW");

            // Caller headers are set after the defaults, so a header of the same name replaces
            // Content-Type, User-Agent and the others.
            if (download.headers != null) {
                String key;
                for (Iterator<String> i = download.headers.keySet().iterator(); i.hasNext(); ) {
                    key = i.next();
                    connection.setRequestProperty(key, download.headers.get(key));
                }
            }

            if (download.paramsMap != null) {
                // The "param" entry must be a RESTParam or the cast throws; other entries in the
                // map are not sent.
                RESTParam param = (RESTParam) download.paramsMap.get("param");

                if (param != null) {
                    connection.setDoOutput(true);
                    // Closing the writer ends the request body before getResponseCode sends the
                    // request.
                    try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8")) {
                        if ((param.getKey() != null))
                            writer.write(param.getKey());
                        writer.write(param.getValue());
                        writer.flush();
                    }
                }
            }

            responseCode = connection.getResponseCode();
            loadHeaders(connection);
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    // For a gzip response this header counts compressed bytes, while run counts
                    // unzipped ones.
                    download.lengthOfFile = connection.getContentLength();
                    if ("gzip".equals(connection.getContentEncoding())) {
                        is = new GZIPInputStream(connection.getInputStream());
                    } else {
                        download.gzipped = false;
                        is = connection.getInputStream();
                    }
                    break;
                default:
                    // No stream is returned; a missing or unreadable error body is ignored and
                    // errorMsg keeps its earlier value.
                    download.errorCode = responseCode;
                    try {
                        download.errorMsg = readStringStream(connection.getErrorStream());
                    } catch (Exception e) {
                    }
                    break;
            }
        } catch (Exception e) {
            // Only the message is carried into the new exception; errorMsg holds the full text.
            download.errorMsg = String.valueOf(e);
            throw new RuntimeException(e.getMessage());
        }
        return is;
    }

    /**
     * Empty: an abort here only stops reading, with no further step in this class.
     */
    @Override
    protected void abortRequest() {
    }

}
