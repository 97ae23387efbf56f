/*
 * Runs API requests built by HttpRequests against a local Backend, whose address replaces
 * AppKeys.baseUrl before each test. Each call is driven by run, which executes it with a Result
 * callback and idles the main looper until onFinish. The test then checks the parsed body, the
 * cache flag, the error and the parameters the backend recorded.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belribex.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestsTest {
    Backend backend;
    Context context;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What one call delivered, in order. */
    static class Result extends JsonCallback<ApiResponse<MusicList>> {
        ApiResponse<MusicList> body;
        Boolean fromCache;
        ApiResponse2<ApiResponse<MusicList>> error;
        boolean finished;

        /**
         * Passes the raw ApiResponse class to JsonCallback as the type to parse the body into.
         */
        Result() {
            super(ApiResponse.class);
        }

        @Override
        public void onSuccess(ApiResponse<MusicList> body, boolean fromCache) {
            this.body = body;
            this.fromCache = fromCache;
        }

        @Override
        public void onError(ApiResponse2<ApiResponse<MusicList>> response) {
            error = response;
            // Keeps the base class's error handling after the error is recorded.
            super.onError(response);
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    static Result run(ErrorInfo request) throws InterruptedException {
        Result result = new Result();
        request.execute(result);
        // Waits up to 500 rounds of 10 ms, about five seconds in all; each round idles the main
        // looper so that callbacks posted there can run.
        for (int i = 0; i < 500 && !result.finished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", result.finished);
        return result;
    }

    /** A call goes out with its own and the common parameters and comes back parsed into the model. */
    @Test
    public void requestReachesTheBackendAndParsesItsModel() throws Exception {
        Result result = run(HttpRequests.createApiRequest(context, "getMusic.php").params("page", 1).tag(this));

        assertEquals("0", result.body.getCode());
        MusicList.MusicItem item = result.body.getData().getList().get(0);
        assertEquals("Calm", item.getMusicName());
        assertEquals(32, item.getMusicMd5().length());
        assertFalse(result.fromCache);
        // The backend records each request as a map of its parameters, with the path under the
        // _path key.
        java.util.Map<String, String> sent = backend.requests.get(0);
        assertEquals("/api/getMusic.php", sent.get("_path"));
        assertEquals("1", sent.get("page"));
        // pkg is not set on this request, so it must come from the common parameters.
        assertEquals(context.getPackageName(), sent.get("pkg"));
    }

    /** REQUEST_FAILED_READ_CACHE: with the backend down the last answer comes from the cache; without a cache mode the call fails. */
    @Test
    public void failedRequestReadsTheCacheWhenTheBackendIsDown() throws Exception {
        // A first call made while the backend is up stores the answer under the cache key music.
        run(HttpRequests.createApiRequest(context, "getMusic.php").cacheKey("music").cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE));
        backend.stop();

        Result cached = run(HttpRequests.createApiRequest(context, "getMusic.php").cacheKey("music").cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE));
        assertTrue(cached.fromCache);
        assertEquals("Calm", cached.body.getData().getList().get(0).getMusicName());

        // This call has no cache key or mode, so with the backend stopped it ends in onError.
        Result uncached = run(HttpRequests.createApiRequest(context, "getMusic.php"));
        assertNotNull(uncached.error.error);
        assertEquals(null, uncached.body);
    }
}
