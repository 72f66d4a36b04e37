package webservice;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class WebServiceCache {
    /**
     * Builds the cache entry from fixed lifetimes, not the server's cache headers: fresh for 3
     * minutes, kept for 24 hours.
     */
    public Cache.Entry parseIgnoreCacheHeaders(NetworkResponse networkResponse) {
        long cacheExpiry = 3 * 60 * 1000; // 3 minutes in milliseconds
        long cacheHit = 24 * 60 * 60 * 1000; // 24 hours in milliseconds

        long now = System.currentTimeMillis();

        Map<String, String> headers = networkResponse.headers;
        // Stays 0 when the response has no Date header.
        long serverDate = 0;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        long softExpire = now + cacheExpiry;
        long ttl = now + cacheHit;

        // Volley returns null for no-cache or no-store responses, so an entry holding the body
        // caches those anyway.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(networkResponse);
        if (entry == null) {
            entry = new Cache.Entry();
            entry.data = networkResponse.data;
        }

        entry.softTtl = softExpire;
        entry.ttl = ttl;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        //return the entry object
        return entry;

    }
}
