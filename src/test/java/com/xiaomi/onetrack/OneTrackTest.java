/*
 * Runs OneTrack's jobs from their triggers under Robolectric, against a local CollectionServer
 * whose URL the SDK reads from a system property that is set before the tests and cleared after
 * them. Background work is observed rather than joined: awaitRequest waits on the server's request
 * queue and awaitLog rescans the captured logs, each giving up after about ten seconds. Tests
 * check the expected request or log line, the registered broadcast receivers and their effects,
 * and the results of direct calls such as retry delays, batch records and binder proxies.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.cache.ActionReceiver;
import com.xiaomi.onetrack.cache.EventCache;
import com.xiaomi.onetrack.cache.NetworkReceiver;
import com.xiaomi.onetrack.cache.NetworkRetryHandler;
import com.xiaomi.onetrack.cache.Uploader;
import com.xiaomi.onetrack.crypto.KeyStoreCipher;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.database.CloudConfigManager;
import com.xiaomi.onetrack.database.ConfigCache;
import com.xiaomi.onetrack.database.ConfigFetcher;
import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.server.CollectionServer;
import com.xiaomi.onetrack.storage.event.EventBatch;
import com.xiaomi.onetrack.storage.event.EventRecord;
import com.xiaomi.onetrack.upload.Scheduler;
import com.xiaomi.onetrack.util.Session;
import com.xiaomi.onetrack.util.oaid.aidl.IDeviceIdService;
import com.xiaomi.onetrack.util.oaid.aidl.IFreeIdService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.crypto.HiddenStrings;

/** The analytics SDK's jobs from their triggers, each up to where a hidden string stops it. */
@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {
    /**
     * Created once and shared by all tests, then stopped after the class.
     */
    private static CollectionServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CollectionServer();
        // Set before any test, so SDK code reading Session.SERVER_URL_SETTING sends its requests
        // to the local server.
        System.setProperty(Session.SERVER_URL_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(Session.SERVER_URL_SETTING);
        server.stop();
    }

    private static void awaitRequest(String request) throws InterruptedException {
        // One deadline covers the whole wait: each poll waits only the time left, requests that do
        // not match are skipped, and the loop ends when a poll times out and returns null.
        long end = System.currentTimeMillis() + 10000;
        String got;
        while ((got = server.requests.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (got.equals(request)) {
                return;
            }
        }
        throw new AssertionError("server never got " + request);
    }

    // Waits for a log line whose message or exception holds the text.
    private static void awaitLog(String text) throws InterruptedException {
        // 100 rounds of 100 ms give about ten seconds; each round rescans every log, so a line
        // logged before the call also counts.
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // String.valueOf turns a missing throwable into "null", so an item without an
                // exception is matched on its message alone.
                if (item.msg.contains(text) || String.valueOf(item.throwable).contains(text)) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("never logged " + text);
    }

    /**
     * Returns the first receiver registered with the application that is an instance of the class,
     * or fails the test.
     */
    private static <T extends BroadcastReceiver> ShadowApplication.Wrapper registered(Class<T> type) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (type.isInstance(w.broadcastReceiver)) {
                return w;
            }
        }
        throw new AssertionError(type + " not registered");
    }

    @Test
    public void startSetsContextRegistersReceiverAndFetchesConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getContext());
        registered(ActionReceiver.class);
        // The start alone must issue the config request, so nothing is called before waiting for
        // it.
        awaitRequest("GET /" + ConfigFetcher.ENDPOINT);
        // the reply is dropped at HttpUtil's hidden charset
        awaitLog("UnsupportedEncodingException: " + HiddenStrings.forKey(136));
    }

    @Test
    public void trackBuildsEventAndStopsAtHiddenDigest() throws Exception {
        // The map form of track builds an event and must fail when computing its digest; the JSON
        // string form takes a separate path.
        OneTrack.getInstance().track("open", Collections.singletonMap("k", (Object) "v"));
        awaitLog(HiddenStrings.forKey(80) + " MessageDigest not available");
        // the JSON form (a JsonEvent) reaches DataSendTask, whose EventBatch misses a hidden key
        OneTrack.getInstance().track("open", "{\"a\":1}");
        awaitLog("No value for " + HiddenStrings.forKey(0));
    }

    @Test
    public void uploadStopsAtClosedGateAndHiddenSchema() throws Exception {
        // Posting the upload must reach key generation, and uploadPending(2) must still report
        // pending work; the SQLite error logged later shows the upload got as far as the database.
        Uploader.getInstance().postUpload(0, true);
        awaitLog("KeyGenerator.generateKey()");
        assertTrue(Uploader.getInstance().uploadPending(2));
        awaitLog("while compiling: " + HiddenStrings.forKey(15));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(i -> i.throwable instanceof SQLiteException));
    }

    @Test
    public void keyExchangeStopsAtHiddenAlgorithms() {
        // Without a completed key exchange, fetchConfig returns null and both tokens are empty
        // strings.
        assertNull(RemoteConfig.getInstance().fetchConfig());
        assertArrayEquals(new String[]{"", ""}, RemoteConfig.getInstance().getTokens());
        assertThrows(NoSuchAlgorithmException.class,
                () -> KeyStoreCipher.encryptWithKeyStore(RuntimeEnvironment.getApplication(), "x"));
    }

    @Test
    public void configRefreshReachesConfigServerAndCacheGivesDefaults() throws Exception {
        // fetchAsync must contact the server at its root path; until a config is cached,
        // getIntValue returns the supplied default of 7.
        CloudConfigManager.fetchAsync("tagA");
        awaitRequest("GET /");
        assertEquals(7, ConfigCache.getInstance().getIntValue("tagA", "ev", "k", 7));
    }

    @Test
    public void retryDelaysFollowPriorityIntervals() {
        // Priority 0 retries after 1 s, priority 1 after 15 s and priority 2 after 15 minutes.
        assertEquals(1000, UploadGate.getRetryDelay(0));
        assertEquals(15000, UploadGate.getRetryDelay(1));
        assertEquals(15 * 60 * 1000, UploadGate.getRetryDelay(2));
    }

    @Test
    public void eventBatchKeepsOneRecordPerTrackingUrlUnderItsAppId() throws Exception {
        // The payload's extra-data array holds one tracking URL and is wrapped under the key the
        // batch reads, so the single record must carry that URL and the batch's app id.
        JSONObject payload = new JSONObject().put(EventData.EventKeys.extraData, new JSONArray().put("http://127.0.0.1/ping"));
        String json = new JSONObject().put(HiddenStrings.forKey(0), payload).toString();
        EventRecord record = new EventBatch("open", "store", "app1", json).getRecords().get(0);
        assertEquals("http://127.0.0.1/ping", record.getUrl());
        assertEquals("app1", record.getAppId());
    }

    @Test
    public void networkBroadcastPingsUrlsUpToHiddenSchema() throws Exception {
        Scheduler scheduler = Scheduler.getInstance();
        // The receiver is built directly with the scheduler and given an empty Intent; idling the
        // scheduler's looper for 2 s runs the work it posted.
        new com.xiaomi.onetrack.upload.NetworkReceiver(scheduler).onReceive(RuntimeEnvironment.getApplication(), new Intent());
        shadowOf(Scheduler.getHandler(scheduler).getLooper()).idleFor(Duration.ofSeconds(2));
        awaitLog("while compiling: " + HiddenStrings.forKey(98));
        // a ping stops at HttpUtil's hidden request method
        assertFalse(HttpUtil.isUrlReachable(server.url()));
    }

    @Test
    public void networkBroadcastRestartsQueuedUploads() throws Exception {
        HandlerThread thread = new HandlerThread("retry");
        thread.start();
        NetworkRetryHandler handler = new NetworkRetryHandler(thread.getLooper());
        ShadowApplication.Wrapper w = null;
        for (ShadowApplication.Wrapper each : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Creating the handler must have registered a receiver holding it; only that one is
            // picked, since other NetworkReceivers may also be registered.
            if (each.broadcastReceiver instanceof NetworkReceiver && ((NetworkReceiver) each.broadcastReceiver).retryHandler == handler) {
                w = each;
            }
        }
        // The broadcast uses the receiver's own first action. Idling the main looper delivers it,
        // and idling the handler thread's looper runs what it posted, after which messages 0, 1
        // and 2 must all still be queued.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(w.intentFilter.getAction(0)));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(thread.getLooper()).idle();
        assertTrue(handler.hasMessages(0) && handler.hasMessages(1) && handler.hasMessages(2));
        // Quitting ends the handler thread so it does not outlive the test.
        thread.quit();
    }

    @Test
    public void expiredCleanupStopsAtHiddenSchemaAndDayCacheAtHiddenDateFormat() throws Exception {
        // scheduleInit starts cleanup in the background, and the logged SQL compile error shows it
        // reached the database.
        EventCache.getInstance().scheduleInit();
        awaitLog("while compiling: " + HiddenStrings.forKey(15));
        // The call must fail with an Error of the LinkageError family rather than an exception, so
        // assertThrows is given that type.
        assertThrows(LinkageError.class, () -> OneTrack.getInstance().cacheEvent("e", "{}"));
    }

    @Test
    public void idServicesInAnotherProcessAnswerThroughTheirProxies() {
        // the vendor's service: an id for call 1, "supported" (1) for the others
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Every reply starts with the no-exception marker, because AIDL proxies read it
                // before the result.
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("device-id");
                } else {
                    reply.writeInt(1);
                }
                return true;
            }
        };
        // asInterface is handed a plain Binder whose local-interface lookup finds nothing, so it
        // returns a proxy; that proxy sends call 1 and yields "device-id", not the local stub's
        // "local".
        IDeviceIdService.Stub local = new IDeviceIdService.Stub() {
            @Override
            public String getIdentifier() {
                return "local";
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        assertEquals("device-id", local.asInterface(remote).getIdentifier());
        // The proxy reads the reply int 1 as true.
        assertTrue(new IFreeIdService.Stub.Proxy(remote).isSupported());
    }
}
