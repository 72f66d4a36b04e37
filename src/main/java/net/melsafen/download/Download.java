/*
 * Holds one HTTP request and the results a downloader writes back while running it. A downloader
 * reads the URL, params, headers, method, range start, gzip flag and socket factory. It fills in
 * the response length, error code and message, and any thrown error. The body goes to
 * outputStream, which getData reads back only when it is a ByteArrayOutputStream.
 */
package net.melsafen.download;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class Download {

    public static enum Method {
        POST, GET
    }

    public String url;
    public Map<String, Object> paramsMap;

    public Map<String, String> headers;

    /**
     * The HTTP method used to send the params, POST by default.
     */
    public Method method = Method.POST;

    /**
     * Set from the response's content length; -1 means unknown, and the value drives both progress
     * percent and the final length check.
     */
    public long lengthOfFile;
    public int errorCode;
    public String errorMsg;

    public Context context;

    /**
     * -1 means no range; any other value is the offset the downloader starts its byte total from.
     */
    public long beginRange = -1;
    /**
     * 0 turns the checksum check off; it is also skipped unless file is set.
     */
    public long crc32;

    public boolean gzipped;

    public SSLSocketFactory socketFactory;

    public OutputStream outputStream;
    public Throwable error;

    public File file;

    public Download(String url) {
        this.url = url;
        this.paramsMap = new HashMap<String, Object>();
    }

    public Download(String url, Method method) {
        this.url = url;
        this.paramsMap = new HashMap<String, Object>();
        this.method = method;
    }

    /**
     * The given map is stored as is, so later changes by the caller are seen here.
     */
    public Download(String url, Map<String, Object> paramsMap) {
        this.url = url;
        this.paramsMap = paramsMap;
        this.method = Method.POST;
    }

    public Download(String url, Map<String, Object> paramsMap, Method method) {
        this.url = url;
        this.paramsMap = paramsMap;
        this.method = method;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /**
     * Returns null when a caller-supplied stream of another type was set; the downloader installs
     * a ByteArrayOutputStream only when none was set before it ran.
     */
    public byte[] getData() {
        if (outputStream instanceof ByteArrayOutputStream)
            return ((ByteArrayOutputStream) outputStream).toByteArray();
        else
            return null;
    }

    public void addParam(String name, String value) {
        paramsMap.put(name, value);
    }

    public void setFileForCRCValidation(File file) {
        this.file = file;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only url, paramsMap and method; results, headers and all other fields are
        // ignored.
        if (!((o instanceof Download) && ((Download) o).url.equals(url) && ((Download) o).paramsMap.equals(paramsMap) && ((Download) o).method.equals(method))) {
            return false;
        }
        return true;
    }

}
