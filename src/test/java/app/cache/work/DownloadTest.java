/*
 * Drives an update download end to end: a local MockWebServer serves one canned answer, the game
 * screen opens a downloads page in the web view screen, and the test fires that page's download
 * listener and confirms the dialog. It then waits for a CacheEvent and a notification. The test
 * object registers itself on the default EventBus, so onEvent collects events into a list while
 * download runs. download must register before triggering and unregisters before returning the
 * recorded request for each test's checks.
 */
package app.cache.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import com.jh.htsc.mi.R;
import com.sqotkk.GameActivity;
import com.webview.shell.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.nav.PageNavigator;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Copy-on-write because events may be added from a posting thread while the polling loop reads
     * the list on the test thread.
     */
    final List<CacheEvent> events = new CopyOnWriteArrayList<>();

    /**
     * With the default thread mode this runs on whichever thread posts the event, so it only
     * appends.
     */
    @Subscribe
    public void onEvent(CacheEvent event) {
        events.add(event);
    }

    @Test
    public void thePagesDownloadIsRequestedFromTheServerAndReported() throws Exception {
        // 206 answers a ranged request with partial content; the first event the worker posts must
        // carry state 0.
        RecordedRequest request = download(new MockResponse().setResponseCode(206).setBody("new game package"));
        assertEquals("/game.apk", request.getPath());
        // The Range header's name and value are hidden strings.
        assertEquals("hidden670hidden134", request.getHeader("hidden89"));
        assertEquals(0, events.get(0).state);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The download's notification is the first one the shadow NotificationManager has
        // recorded.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("hidden23", shadowOf(shown).getContentTitle());
        // Writing the file needs its open mode ("rw"), a hidden string: the worker stops there.
    }

    @Test
    public void aServerThatIgnoresTheRangeAndSendsTheWholeFileStartsTheDownload() throws Exception {
        // A plain 200 with the whole body must still start the download, giving state 0 just as
        // 206 does.
        download(new MockResponse().setResponseCode(200).setBody("new game package"));
        assertEquals(0, events.get(0).state);
    }

    RecordedRequest download(MockResponse answer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new server for each call keeps the queue to the one answer each test enqueues.
        MockWebServer server = new MockWebServer();
        server.enqueue(answer);
        server.start();
        // Registered before anything starts, so no early event is missed.
        EventBus.getDefault().register(this);
        String url = server.url("/game.apk").toString();
        // setup() runs the game activity through create, start and resume, so PageNavigator has a
        // live activity to start from.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        PageNavigator.obtain().openPage(game, "http://localhost:8080/downloads.html", null);
        // Idling the main looper runs the posted page opening before the next started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The web view screen is built from the exact intent the game screen started, so it
        // receives the downloads page.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        WebView web = page.findViewById(R.id.gq);
        // Calls the listener the page set on its WebView directly, with the mock server's URL and
        // a content length of 16.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "test", "", "application/octet-stream", 16);
        // The download waits on a confirmation dialog; its positive button starts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Polls at most 400 times at 25 ms, about 10 seconds, until both an event and a
        // notification exist; each round idles the main looper so work posted back to it runs.
        for (int i = 0; i < 400 && (events.isEmpty() || shadowOf(notifications).getAllNotifications().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        EventBus.getDefault().unregister(this);
        // takeRequest blocks until a request has reached the server; only then is the server shut
        // down.
        RecordedRequest request = server.takeRequest();
        server.shutdown();
        return request;
    }
}
