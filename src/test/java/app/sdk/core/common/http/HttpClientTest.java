/*
 * Sends real requests from HttpManager and HttpClientManager to a local MockWebServer, which gives
 * its queued answers in order: "pong" for the GET, 201 with "made" for the POST, and "async" for
 * the callback. After shutdown the same server's URL reaches nothing, which HttpManager reports as
 * status -1 rather than throwing.
 */
package app.sdk.core.common.http;

import static org.junit.Assert.assertEquals;

import com.android.vinterface.net.HttpClientManager;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.http.HttpResponse;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @Test
    public void getAndPostReachALocalServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("pong"));
        server.enqueue(new MockResponse().setResponseCode(201).setBody("made"));
        server.enqueue(new MockResponse().setBody("async"));
        server.start();
        try {
            HttpManager client = HttpManager.getInstance();
            HttpResponse got = client.get(server.url("/ping").toString());
            assertEquals(200, got.getStatusCode());
            assertEquals("pong", got.getBody());

            HttpResponse posted = client.postString(server.url("/make").toString(), "{\"a\":1}");
            assertEquals(201, posted.getStatusCode());
            assertEquals("made", posted.getBody());
            // Takes the GET first, so the next recorded request is the POST.
            server.takeRequest();
            RecordedRequest post = server.takeRequest();
            assertEquals("POST", post.getMethod());
            assertEquals("{\"a\":1}", post.getBody().readUtf8());

            // Capacity one: the callback adds the body, possibly from another thread, and the test
            // waits up to 10 seconds for it.
            BlockingQueue<String> bodies = new ArrayBlockingQueue<>(1);
            HttpClientManager.getDataAsync(server.url("/async").toString(), "t", bodies::add);
            assertEquals("async", bodies.poll(10, TimeUnit.SECONDS));
        } finally {
            server.shutdown();
        }
        // an unreachable server gives code -1
        assertEquals(-1, HttpManager.getInstance().get(server.url("/gone").toString()).getStatusCode());
    }

    @Test
    public void buildUrlAddsEachParameterOnce() {
        String url = HttpManager.getInstance().buildUrl("http://h/p", Collections.singletonMap("k", "v"));
        // Splitting with limit -1 keeps trailing empty parts, so the piece count minus one is the
        // number of times "k" occurs; it must be 1.
        assertEquals(1, url.split("k", -1).length - 1);
    }
}
