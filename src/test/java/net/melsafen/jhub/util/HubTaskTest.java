/*
 * Checks how HubTask routes a finished background result by its error code. The route helper
 * builds a task whose background step returns a prepared SonSuccess, and each callback records its
 * own name. The helper then waits with Idle.until, which idles the main looper, until a callback
 * has fired.
 */
package net.melsafen.jhub.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import net.melsafen.jhub.json.SonSuccess;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class HubTaskTest {

    @Test
    public void errorCodeGoesToOnErrorAndACleanAnswerToOnResult() {
        // A nonzero code reaches onError, while a null code and zero both reach onResult, so zero
        // counts as no error.
        assertEquals("onError", route(117));
        assertEquals("onResult", route(null));
        assertEquals("onResult", route(0));
    }

    private static String route(Integer errorCode) {
        final SonSuccess answer = new SonSuccess();
        answer.setErrorCode(errorCode);
        // Stays null until a callback runs, which is the condition the wait loop checks.
        final AtomicReference<String> routed = new AtomicReference<>();
        HubTask<Void, Void, SonSuccess> task = new HubTask<Void, Void, SonSuccess>() {
            @Override
            protected SonSuccess doInBackground(Void... params) {
                return answer;
            }

            @Override
            protected void onResult(SonSuccess result) {
                routed.set("onResult");
            }

            @Override
            protected void onError(SonSuccess result) {
                routed.set("onError");
            }
        };
        task.execute();
        Idle.until(() -> routed.get() != null);
        return routed.get();
    }
}
