/*
 * Tests ApiClient against a local Backend that setUp starts before each test and tearDown stops
 * afterwards, with AppKeys.baseUrl pointed at it so every call goes there. Answer collects what
 * the client's callback delivers by pumping the main looper until a body or an error arrives, then
 * parses the body with the client's own Gson. The first test reads the parameters the backend
 * recorded for a signed post and recomputes the signature. The second gets a token, expires it on
 * the server, and checks that a later get still succeeds after a refresh call.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belribex.backend.Backend;
import com.belribex.util.AppSignUtil;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = PinsApplication.class)
public class ApiClientTest {
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // AppKeys.baseUrl is a static field, so it outlives the test, but each setUp reassigns it
        // to the new backend's URL.
        AppKeys.baseUrl = backend.url();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so each backend that setUp starts is stopped here.
        backend.stop();
    }

    /** The body of the answer that the callback got on the main thread. */
    static class Answer implements LoadCallback {
        String body;
        IOException error;

        @Override
        public void onFailure(Call req, IOException e) {
            error = e;
        }

        @Override
        public void onSuccess(Call req, Response response) throws IOException {
            body = response.body().string();
        }

        Answer await() throws InterruptedException {
            // Polls at most 500 times at 10 ms, about 5 s in total; idle runs the tasks posted to
            // the paused main looper, which is where the callback sets body or error.
            for (int i = 0; i < 500 && body == null && error == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // An error also ends the loop, but it fails here, so only answers that have a body go
            // on to be parsed.
            assertTrue("no answer", body != null);
            return this;
        }

        <T> ApiResponse<T> parse(TypeToken<ApiResponse<T>> type) {
            // A TypeToken is needed because the generic ApiResponse<T> is erased at runtime; using
            // ApiClient.gson keeps parsing identical to the client's.
            return ApiClient.gson.fromJson(body, type.getType());
        }
    }

    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Reads the arguments as alternating key and value, e.g. ("content", "hello") gives
        // {content=hello}; an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** A posted call carries the common parameters, the token, and a signature over all the rest. */
    @Test
    public void postCarriesCommonParamsAndSignsThemAll() throws Exception {
        // The client takes the token from UserSession, so it must be set before the call; it goes
        // out with "Bearer " in front.
        UserSession.getInstance().setToken("t1");
        Answer answer = new Answer();
        ApiClient.sign("cameraSeries/feedback", params("content", "hello"), answer);
        answer.await();

        // Copied so that removing "sign" below leaves the backend's recorded map untouched.
        Map<String, String> sent = new HashMap<>(backend.feedback.get(0));
        assertEquals("hello", sent.get("content"));
        assertEquals("Bearer t1", sent.get("token"));
        assertEquals(AppKeys.appId, sent.get("appId"));
        assertEquals("2", sent.get("ostype"));
        assertEquals(PinsApplication.instance.getPackageName(), sent.get("pkg"));
        assertEquals(PinsApplication.getAppVersion(), sent.get("appversion"));
        // The signature covers every other parameter but not itself, so it is removed before
        // recomputing over the rest.
        String sign = sent.remove("sign");
        assertEquals(AppSignUtil.native_getAppSign(sent), sign);
    }

    /** On the server's code "4" the client refreshes its token, replays the call, and gets the answer. */
    @Test
    public void expiredTokenIsRefreshedAndTheCallReplayed() throws Exception {
        Answer tokenAnswer = new Answer();
        ApiClient.request("getToken", params("wdid", "device-1"), tokenAnswer);
        LoginData login = tokenAnswer.await().<LoginData>parse(new TypeToken<ApiResponse<LoginData>>() {}).getData();
        UserSession.getInstance().setToken(login.getToken());
        UserSession.getInstance().setRefreshToken(login.getRefreshToken());
        // Runs after the tokens are stored, so the next call is sent with a token the server now
        // rejects.
        backend.expireTokens();

        Answer userInfo = new Answer();
        ApiClient.get("getUserInfo", params("wdid", "device-1"), userInfo);
        ApiResponse<AccountInfo> info = userInfo.await().parse(new TypeToken<ApiResponse<AccountInfo>>() {});

        assertEquals("1", info.getCode());
        assertEquals("0", info.getData().getIsPay());
        // A changed token shows that the refresh result was saved into UserSession.
        assertNotEquals(login.getToken(), UserSession.getInstance().token);
        // The backend records each request's path under "_path", which shows the refresh call
        // happened.
        assertTrue(backend.requests.stream().anyMatch(r -> "/refreshToken".equals(r.get("_path"))));
    }
}
