// Stands in for the app's backend server (the support, video, channel, tag, package, profile, registration, upload
// and media endpoints behind the *.example hosts): it keeps its data in memory, seeded from stubs/data/seed.json, and
// computes every answer from the request and that data. It sends no SMS and stores uploads under the temp dir.
//
// Usage: to add an area, write one file in package backend (like Support.java) with a
// `static void register(Backend backend)` that calls `backend.route("path", endpoint)` (or `routeAuth(...)` for calls
// that need the user's Authorization; a path ending in '/' is a prefix route, its tail is `call.rest`), and add one
// `Xxx.register(this);` line in the constructor below. An endpoint reads `call.method`, `call.field(..)`,
// `call.bodyString()`, `call.files`, `call.authorizedUser()`, changes or reads `Backend.state()` (synchronize on it
// for multi-step changes) and answers `Reply.ok(result)`, `Reply.of(code, message, result)`, `Reply.http(401)` or
// `Reply.raw(type, bytes)`. Data the area needs goes in State (a public field or list plus a simple class) and in the
// seed file under the same key. Tests call `Backend.startOnce()` (idempotent) and then reach the data through
// `Backend.state()`, e.g. `Backend.state().publishVersion("2.0", true)` or `Backend.state().lastSmsCode(phone)`;
// `Backend.stop()` takes the servers down (for the app's offline paths).
// The stubs folder is -Dstubs.dir, else the folder holding stubs/hosts above the working directory.
// Run alone: `java -cp <classes>:<gson jar> backend.Backend`.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    public static final int HTTPS_PORT = 4000;
    /** The store's server (mobi.store.example, Store.java), on the same TLS key. */
    public static final int STORE_HTTPS_PORT = 443;
    public static final int[] HTTP_PORTS = {4001, 4005, 80};
    /** Name of the thread that owns the servers; a Backend of another class loader stops it to take the ports. */
    private static final String OWNER_THREAD = "backend-stand-in";
    private static volatile Backend instance;

    public final File stubsDir;
    public final State state;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();

    private Backend(File stubsDir) throws IOException {
        this.stubsDir = stubsDir;
        this.state = State.load(new File(stubsDir, "data/seed.json"));
        // One line per area:
        Support.register(this);
        Gcm.register(this);
        Join.register(this);
        Store.register(this);
        VerifyPurchase.register(this);
        Uploads.register(this);
        Register.register(this);
        SingleVideo.register(this);
        Channels.register(this);
        Search.register(this);
        InfoPages.register(this);
        Purchases.register(this);
        UserProfile.register(this);
        VideoLists.register(this);
        Images.register(this);
    }

    /** Starts the servers once (per class loader) and returns the running backend. */
    public static synchronized Backend startOnce() {
        if (instance == null) {
            try {
                Backend backend = new Backend(stubsDir());
                backend.start();
                instance = backend;
            } catch (Exception e) {
                throw new IllegalStateException("the backend stand-in did not start", e);
            }
        }
        return instance;
    }

    /** Stops the servers, as when the backend is down; startOnce() then starts them again from the seed data. */
    public static synchronized void stop() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (OWNER_THREAD.equals(thread.getName())) {
                thread.interrupt();
                thread.join(10000);
            }
        }
        instance = null;
    }

    /** The running backend's data (starts it if needed). */
    public static State state() {
        Backend backend = instance;
        return backend != null ? backend.state : startOnce().state;
    }

    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("backend stand-in: https 127.0.0.1:" + HTTPS_PORT + " and " + STORE_HTTPS_PORT + ", http 4001, 4005, 80; stubs " + instance.stubsDir);
        new CountDownLatch(1).await();
    }

    /** Answers `path` (URL path without its leading "/"); a path ending in '/' also answers every path below it. */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Like route, but answers HTTP 401 unless Call.authorizedUser() finds the user. */
    public void routeAuth(String path, Endpoint endpoint) {
        route(path, call -> call.authorizedUser() == null ? Reply.http(401) : endpoint.handle(call));
    }

    public static File stubsDir() {
        String property = System.getProperty("stubs.dir");
        if (property != null) {
            return new File(property).getAbsoluteFile();
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            if (new File(dir, "stubs/hosts").isFile()) {
                return new File(dir, "stubs");
            }
        }
        throw new IllegalStateException("no -Dstubs.dir and no stubs/hosts above " + System.getProperty("user.dir"));
    }

    /** Where uploaded files are saved. */
    public static File uploadDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "backend-uploads");
        dir.mkdirs();
        return dir;
    }

    /** Binds all ports from a daemon owner thread (so the servers' own threads are daemons too). */
    private void start() throws Exception {
        stop();
        SSLContext ssl = sslContext();
        ExecutorService executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-request");
            thread.setDaemon(true);
            return thread;
        });
        List<HttpServer> servers = new ArrayList<>();
        CountDownLatch bound = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        Thread owner = new Thread(() -> {
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                servers.add(https);
                HttpsServer store = HttpsServer.create(new InetSocketAddress("127.0.0.1", STORE_HTTPS_PORT), 0);
                store.setHttpsConfigurator(new HttpsConfigurator(ssl));
                servers.add(store);
                for (int port : HTTP_PORTS) {
                    servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
                }
                for (HttpServer server : servers) {
                    server.createContext("/", this::handle);
                    server.setExecutor(executor);
                    server.start();
                }
            } catch (Throwable e) {
                failure[0] = e;
            }
            bound.countDown();
            try {
                if (failure[0] == null) {
                    new CountDownLatch(1).await();
                }
            } catch (InterruptedException e) {
                // another class loader's Backend takes over the ports
            } finally {
                for (HttpServer server : servers) {
                    server.stop(0);
                }
                executor.shutdown();
            }
        }, OWNER_THREAD);
        owner.setDaemon(true);
        owner.start();
        bound.await();
        if (failure[0] != null) {
            throw new IOException("could not bind 127.0.0.1 ports " + HTTPS_PORT + ", " + STORE_HTTPS_PORT + ", 4001, 4005, 80", failure[0]);
        }
    }

    private SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(stubsDir, "server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);
        // The JDK's TLS engine sets up its named groups once, from the providers installed then. Robolectric
        // later puts Conscrypt first, whose EC parameters the JDK engine cannot read, so set them up now
        // with the JDK's own providers.
        List<Provider> conscrypt = new ArrayList<>();
        for (Provider provider : Security.getProviders()) {
            if (provider.getClass().getName().startsWith("org.conscrypt")) {
                conscrypt.add(provider);
                Security.removeProvider(provider.getName());
            }
        }
        ssl.createSSLEngine().getSupportedCipherSuites();
        for (int i = 0; i < conscrypt.size(); i++) {
            Security.insertProviderAt(conscrypt.get(i), i + 1);
        }
        return ssl;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            Endpoint endpoint = routes.get(call.path);
            String prefix = "";
            if (endpoint == null) {
                for (Map.Entry<String, Endpoint> route : routes.entrySet()) {
                    String key = route.getKey();
                    if (key.endsWith("/") && call.path.startsWith(key) && key.length() > prefix.length()) {
                        prefix = key;
                        endpoint = route.getValue();
                    }
                }
                call.rest = call.path.substring(prefix.length());
            }
            reply = endpoint == null ? Reply.http(404) : endpoint.handle(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.http(500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.httpStatus, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        exchange.close();
    }
}
