package webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import activity.AppConfig;
import backend.Backend;
import backend.Call;
import backend.Reply;
import model.WebServiceResponse;
import support.Idle;
import utility.CommonUtility;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with both references null.
     */
    private final AtomicReference<WebServiceResponse> response = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    @BeforeClass
    public static void startBackend() {
        Backend.startOnce();
    }

    private WebService<WebServiceResponse> service(int method, String url) {
        return new WebService<>(RuntimeEnvironment.getApplication(), method, url, WebServiceType.WEBSERVICE_RESPONSE,
                new OnRequestStateChange<WebServiceResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(WebServiceResponse r) {
                        response.set(r);
                    }

                    @Override
                    public void onError(VolleyError e) {
                        error.set(e);
                    }
                });
    }

    @Test
    public void postOverHttpsCarriesFieldsAndAuthorization() {
        final AtomicReference<Call> received = new AtomicReference<>();
        // Replaces whatever test/echo answered before with an endpoint that keeps the incoming
        // Call and echoes its fields back.
        Backend.startOnce().route("test/echo", call -> {
            received.set(call);
            return Reply.ok(call.fields);
        });

        service(Request.Method.POST, "https://service.example:4000/test/echo")
                .addParams("title", "آش رشته").addParams("offset", 30).addParams("rate", 4.5f)
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization("1001", "4821", "s4lt")
                .start();
        // Waits for either outcome, so a failed request ends the wait and the assertions below
        // fail instead of timing out.
        Idle.until(() -> response.get() != null || error.get() != null);

        Call call = received.get();
        assertEquals("POST", call.method);
        assertEquals("آش رشته", call.field("title"));
        // The int and float parameters reach the server as their string forms, "30" and "4.5".
        assertEquals("30", call.field("offset"));
        assertEquals("4.5", call.field("rate"));
        assertEquals("s4lt", call.header("Salt"));
        // The expected Authorization header is the user id and a colon, followed by the MD5 of
        // "code:salt" ("1001:" plus the MD5 of "4821:s4lt"). That string is Base64-encoded without
        // line breaks and prefixed with "Basic ".
        String expected = "1001:" + AppConfig.getMD5EncryptedString("4821:s4lt");
        assertEquals("Basic " + Base64.encodeToString(expected.getBytes(), Base64.NO_WRAP), call.header("Authorization"));
        assertEquals(200, response.get().statusCode);
    }

    @Test
    public void noAnswerReachesOnErrorAs400() {
        service(Request.Method.GET, "http://127.0.0.1:4999/support/apk_config").start();
        Idle.until(() -> error.get() != null);

        // Even though no server answered, the error carries a networkResponse with this status
        // code.
        assertEquals(WebServiceErrorHandler.STATUS_CODE_NO_NETWORK, error.get().networkResponse.statusCode);
    }

    @Test
    public void apkConfigArrivesAsResponseWithUpdate() {
        service(Request.Method.GET, "http://service.example:4001/support/apk_config").start();
        Idle.until(() -> response.get() != null);

        JsonObject update = response.get().result.getAsJsonObject().getAsJsonObject("update");
        assertNotNull(update);
        // Compared against the seeded state rather than a literal, so a new version in seed.json
        // still passes.
        assertEquals(Backend.state().appConfig.version, update.get("version").getAsString());
    }
}
