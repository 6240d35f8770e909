package com.mz.mi.common_base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.VolleyError;
import com.mi.mz_login.ApiEndpoints;
import com.mz.mi.common_base.http.ErrorListener;
import com.mz.mi.host.Host;
import com.mz.mi.server.StandInServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The NEW version's HTTP client against the stand-in server, at its release address (127.0.0.1:8080). */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    private StandInServer server;
    private Application app;
    /**
     * Fresh per test instance, so callbacks from one test are not seen by another.
     */
    private final Map<String, Object> got = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(8080);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RequestBuilder<String> builder() {
        // The casts choose which onError overload each lambda registers: the failure listener
        // takes a code and body, the error listener a VolleyError.
        return new RequestBuilder<String>(app)
                .onSuccess(body -> got.put("success", body))
                .onError((FailureListener) (code, body) -> got.put("failure", code))
                .onError((ErrorListener) error -> got.put("error", error))
                .onFinish(() -> got.put("finish", true));
    }

    private void await(String key) {
        // At most 300 rounds of 20 ms idle, about six seconds, before the assertion fails and
        // prints what did arrive.
        for (int i = 0; i < 300 && !got.containsKey(key); i++) {
            Host.idle(20);
        }
        assertTrue(got.toString(), got.containsKey(key));
    }

    @Test
    public void pathArgumentsFillTheAddressAndAnAnswerWithStatusZeroIsASuccess() {
        // The mobile number fills the path argument in MOBILE_INFO's address.
        builder().request(ApiEndpoints.MOBILE_INFO, "13800138001");
        await("success");
        assertTrue(((String) got.get("success")).contains("\"status\":\"0\""));
        // finish is called after a success as well.
        assertEquals(true, got.get("finish"));
    }

    @Test
    public void anotherStatusGoesToTheFailureListenerWithItsCode() {
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800138001");
        form.put("password", "wrong");
        builder().request(ApiEndpoints.PASSWORD_LOGIN, form);
        await("failure");
        // A wrong password gives status "1003", which is handed over as the failure code.
        assertEquals("1003", got.get("failure"));
    }

    @Test
    public void aNetworkErrorGoesToTheErrorListener() {
        // A path the server does not serve produces a VolleyError and no answer body.
        builder().request("no/such/path.json");
        await("error");
        assertNotNull((VolleyError) got.get("error"));
    }
}
