/*
 * Each instance collects a method, URL, parameters, headers, caching and timing settings; start()
 * then hands a ServiceRequest to a shared RequestQueue. ServiceRequest is an inner class that
 * reads the builder's fields whenever Volley asks for them, so those fields should stay unchanged
 * once start() has run. Queues are kept in a static map, one per distinct certificate text, each
 * with its own HTTP stack and a disk cache under the app's cache directory. Parsing, caching and
 * error rewriting happen in ServiceRequest, and the outcome goes to the OnRequestStateChange
 * listener.
 */
package webservice;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import activity.AppConfig;

/**
 * Builds and sends one request through Volley. The answer is parsed with Gson into the given type
 * and handed to the listener on the main thread; a request that gets no answer at all reaches
 * onError with a response of status 400 (WebServiceErrorHandler.STATUS_CODE_NO_NETWORK).
 */
public class WebService<T> {

    /** One queue per pinned certificate; the null key holds the queue that trusts the platform alone. */
    private static final Map<String, RequestQueue> queues = new HashMap<>();
    /**
     * Gson is thread-safe, so one instance serves every request on Volley's worker threads.
     */
    private static final Gson GSON = new Gson();

    private final Context context;
    private final int method;
    private final String url;
    private final Type responseType;
    private final OnRequestStateChange<T> listener;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private String certificate;
    private String cacheKey;
    private long cacheTime;
    private Request.Priority priority = Request.Priority.NORMAL;
    private int timeOut = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    private int maxRetries = DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
    private String contentType;
    private String body;

    public WebService(Context context, int method, String url, Type responseType, OnRequestStateChange<T> listener) {
        // Only the application context is kept, and it is used just for the cache directory, so a
        // pending request holds on to no activity.
        this.context = context.getApplicationContext();
        this.method = method;
        this.url = url;
        this.responseType = responseType;
        this.listener = listener;
    }

    /**
     * A repeated key overwrites the earlier value; the int and float overloads store
     * String.valueOf, so 1.5f becomes "1.5".
     */
    public WebService<T> addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public WebService<T> addParams(String key, int value) {
        return addParams(key, String.valueOf(value));
    }

    public WebService<T> addParams(String key, float value) {
        return addParams(key, String.valueOf(value));
    }

    /** Trusts this PEM certificate in addition to the platform's trusted ones. */
    public WebService<T> addCertificate(String pem) {
        certificate = pem;
        return this;
    }

    public WebService<T> setAuthorization(String userId, String verificationCode, String salt) {
        // The header is Basic with the base64 of userId, a colon and the string that
        // AppConfig.getMD5EncryptedString returns for verificationCode:salt; the salt is also sent
        // as its own header.
        String toCode = AppConfig.getMD5EncryptedString(verificationCode + ":" + salt);
        headers.put("Authorization", "Basic " + Base64.encodeToString((userId + ":" + toCode).getBytes(), Base64.NO_WRAP));
        headers.put("Salt", salt);
        return this;
    }

    /** Caches the answer under cacheKey for cacheTime milliseconds; priority is a Request.Priority ordinal. */
    public WebService<T> shouldCache(int priority, String cacheKey, long cacheTime) {
        // values()[priority] throws ArrayIndexOutOfBoundsException for an ordinal outside
        // Request.Priority; without this call the priority stays NORMAL.
        this.priority = Request.Priority.values()[priority];
        this.cacheKey = cacheKey;
        this.cacheTime = cacheTime;
        return this;
    }

    public WebService<T> setTimeOut(int seconds) {
        // Example: 15 gives 15000 ms per attempt.
        timeOut = seconds * 1000;
        return this;
    }

    public WebService<T> setRetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public WebService<T> setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public WebService<T> setBodyContentBytes(String body) {
        this.body = body;
        return this;
    }

    public void start() {
        listener.onStart();
        Request<T> request = new ServiceRequest();
        // Caching is enabled only when shouldCache has supplied a key.
        request.setShouldCache(cacheKey != null);
        // A backoff multiplier of 1 keeps the same timeout for every retry.
        request.setRetryPolicy(new DefaultRetryPolicy(timeOut, maxRetries, 1f));
        queue().add(request);
    }

    private RequestQueue queue() {
        // Locks the static map so two threads cannot build two queues for the same certificate.
        synchronized (queues) {
            RequestQueue queue = queues.get(certificate);
            if (queue == null) {
                // HashMap accepts the null key, so requests without a certificate share one plain
                // queue, and equal PEM strings share one pinned queue. A PEM that fails to parse
                // throws IllegalStateException out of start().
                queue = newQueue(certificate == null ? new HurlStack() : new HurlStack(null, socketFactory(certificate)));
                queues.put(certificate, queue);
            }
            return queue;
        }
    }

    private RequestQueue newQueue(HurlStack stack) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(stack));
        // Starting the queue creates its dispatcher threads; nothing here ever stops a queue.
        queue.start();
        return queue;
    }

    private static SSLSocketFactory socketFactory(String pem) {
        try {
            X509Certificate pinned = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes("UTF-8")));
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store to hold the single pinned entry.
            store.load(null, null);
            store.setCertificateEntry("pinned", pinned);
            // trustManager(null) gives the platform's default trust, and trustManager(store)
            // trusts only the pinned certificate.
            final X509TrustManager platform = trustManager(null);
            final X509TrustManager own = trustManager(store);
            TrustManager both = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platform.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // A chain is accepted if the platform trusts it. Only when that check fails is
                    // the chain checked against the pinned certificate, and that check's exception
                    // then propagates.
                    try {
                        platform.checkServerTrusted(chain, authType);
                    } catch (CertificateException e) {
                        own.checkServerTrusted(chain, authType);
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // Only the platform's issuers are advertised, not the pinned one.
                    return platform.getAcceptedIssuers();
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{both}, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static X509TrustManager trustManager(KeyStore store) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        // Takes the first manager the factory returns and casts it to X509TrustManager.
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    private class ServiceRequest extends Request<T> {

        ServiceRequest() {
            // No error listener is passed, because deliverError is overridden and calls the
            // listener itself.
            super(method, url, null);
        }

        @Override
        public String getCacheKey() {
            // Without a custom key, Volley's default key is used.
            return cacheKey != null ? cacheKey : super.getCacheKey();
        }

        @Override
        public Priority getPriority() {
            return priority;
        }

        @Override
        public Map<String, String> getHeaders() {
            // The map is handed over as it is.
            return headers;
        }

        @Override
        protected Map<String, String> getParams() {
            // When no explicit body is set, Volley's default getBody form-encodes these.
            return params;
        }

        @Override
        public String getBodyContentType() {
            return contentType != null ? contentType : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (body == null) {
                // Falls back to Volley's encoding of the parameters.
                return super.getBody();
            }
            try {
                return body.getBytes("UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new AuthFailureError(e.getMessage());
            }
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, or UTF-8 if none is given.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                T parsed = GSON.fromJson(json, responseType);
                // Gson returns null for an empty body; throwing here turns that into a ParseError
                // below.
                if (parsed == null) {
                    throw new IllegalStateException("empty answer");
                }
                Cache.Entry entry = null;
                if (cacheKey != null) {
                    entry = new WebServiceCache().parseIgnoreCacheHeaders(response);
                    // Both expiry times become now plus cacheTime; for example, 600000 keeps the
                    // entry valid for ten minutes after parsing.
                    entry.softTtl = entry.ttl = System.currentTimeMillis() + cacheTime;
                }
                // With a null entry, Volley stores nothing in its cache.
                return Response.success(parsed, entry);
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            listener.onResponse(response);
        }

        @Override
        public void deliverError(VolleyError error) {
            // Errors that already carry an HTTP response pass through unchanged; the others are
            // replaced, and their original cause is lost.
            if (error.networkResponse == null) {
                error = new VolleyError(new NetworkResponse(WebServiceErrorHandler.STATUS_CODE_NO_NETWORK,
                        new byte[0], false, 0, new ArrayList<Header>()));
            }
            listener.onError(error);
        }
    }
}
