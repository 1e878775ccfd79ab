/*
 * Robolectric tests for EventTracker that send its events to a local HTTP server on a free port
 * and check three things: the bodies the server gets, the rows left in EventDatabase, and the
 * state of EventDispatcher. setUp starts the server and points the host config's Report_Url at it.
 * The handler queues each request body, records the Report-Key header and answers with the current
 * status field, so a test can make uploads fail. send runs one track call, takes the next body and
 * waits until the dispatcher has no ids in flight, so that stored() sees the row after it was
 * deleted or kept.
 */
package com.telvonix.sdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.TestSupport;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFOaid;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.storage.EventDatabase;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /**
     * A new server is made for each test and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * The server's handler thread fills this queue and nextBody drains it, so a test can wait for
     * uploads that finish on other threads.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Written on the server thread and read on the test thread, hence volatile; it holds the
     * header of the latest request only.
     */
    private volatile String reportKey;
    /**
     * Read by the handler on each request, so a change affects only the requests that come after
     * it.
     */
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        TestSupport host = new TestSupport();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            reportKey = exchange.getRequestHeaders().getFirst("Report-Key");
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends a response with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        // The context "/" matches every path, so the "/report" suffix still reaches the handler;
        // the port is the one the system chose for port 0.
        host.config.put("Report_Url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
    }

    @After
    public void tearDown() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    private String nextBody() throws InterruptedException {
        // poll gives null after 10 seconds without a body, which fails the assertion.
        String body = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("the server received nothing", body);
        return body;
    }

    /**
     * Runs one track call and returns the event the server received, once the upload is done.
     */
    private JSONObject send(Runnable track) throws Exception {
        track.run();
        JSONObject event = new JSONObject(nextBody());
        // Waiting here means the track call's row has been deleted or kept before the caller
        // inspects the database.
        TestSupport.await(() -> EventDispatcher.INSTANCE.getInFlightIds().isEmpty());
        return event;
    }

    private static JSONArray stored() {
        return (JSONArray) EventDatabase.getInstance().queryEvents().get("array");
    }

    @Test
    public void eachTrackCallSendsItsEventAndDeletesIt() throws Exception {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("level", "3");
        JSONObject event = send(() -> EventTracker.trackInfo(info));
        assertEquals("3", event.getString("level"));
        assertTrue(event.getLong("time") > 0);
        // With no OAID known, the event still has the key, with an empty value.
        assertEquals("", event.getString("oaid"));
        assertEquals("v", send(() -> EventTracker.trackEvent("k", "v")).getString("k"));
        event = send(() -> EventTracker.trackLogin(info));
        assertEquals("login_track", event.getString("type"));
        assertEquals("3", event.getString("level"));
        assertEquals("register", send(EventTracker::trackRegister).getString("type"));
        assertEquals("user_event", send(() -> EventTracker.trackUserEvent(info)).getString("type"));
        // Every one of the five sends got 200, so each row was deleted.
        assertEquals(0, stored().length());
    }

    @Test
    public void serverErrorsAndFailedSendsKeepTheEvent() throws Exception {
        status = 500;
        // The event still reaches the server, but the 500 answer leaves its row stored.
        send(() -> EventTracker.trackEvent("k", "1"));
        assertEquals(1, stored().length());
        server.stop(0);
        // With the server stopped the send cannot connect, so a second row is expected.
        EventTracker.trackEvent("k", "2");
        TestSupport.await(() -> stored().length() == 2);
    }

    @Test
    public void setConfigResendsStoredEventsAndFollowsTheActivity() throws Exception {
        status = 500;
        send(() -> EventTracker.trackEvent("k", "kept"));
        status = 200;
        ReportConfig config = new ReportConfig("key-1");
        // The setting is large, so within this test only the first batch after setConfig is
        // expected.
        config.intervalSeconds = 3600;
        EventTracker.setConfig(config);

        TPFSdk.getInstance().onPause();
        assertTrue(ReflectionHelpers.<Boolean>getField(EventDispatcher.INSTANCE, "paused"));
        // onPause marks the dispatcher paused but sends nothing while no user is signed in.
        assertTrue("no lifecycle event without a signed-in user", received.isEmpty());
        TPFLogin.getInstance().setLogin(true);
        JSONObject event = send(() -> TPFSdk.getInstance().onResume());
        assertEquals("tpf_resume", event.getString("eventClass"));
        assertEquals("user_event", event.getString("type"));
        assertTrue(!ReflectionHelpers.<Boolean>getField(EventDispatcher.INSTANCE, "paused"));
        assertEquals("tpf_pause", send(() -> TPFSdk.getInstance().onPause()).getString("eventType"));

        // The first batch goes out 5 s after setConfig.
        JSONArray batch = new JSONArray(nextBody());
        assertEquals(1, batch.length());
        assertEquals("kept", batch.getJSONObject(0).getString("k"));
        assertEquals("key-1", reportKey);
        TestSupport.await(() -> stored().length() == 0);
    }

    @Test
    public void batchSkipsEventsInFlightAndDeletesWhatItSent() throws Exception {
        // A row that is inserted directly counts as in flight until markDone is called for it, so
        // the batch skips n=1 and sends only n=2.
        long inFlight = EventDatabase.getInstance().insertEvent("{\"n\":1}");
        long done = EventDatabase.getInstance().insertEvent("{\"n\":2}");
        EventDispatcher.INSTANCE.markDone(done);
        new PendingEventsTask().run();
        assertEquals("[{\"n\":2}]", nextBody());
        EventDispatcher.INSTANCE.markDone(inFlight);
        // n=2 was deleted after it was sent, and n=1 remains, now no longer in flight.
        assertEquals("[{\"n\":1}]", stored().toString());
    }

    @Test
    public void foregroundStartsTheHeartbeatAndBackgroundPausesIt() throws Exception {
        EventTracker.trackForeground(true);
        Set<String> kinds = new HashSet<>();
        // The heartbeat and the foreground event may arrive in either order, so they are gathered
        // in a set.
        for (int i = 0; i < 2; i++) {
            JSONObject event = new JSONObject(nextBody());
            kinds.add(event.has("type") ? event.getString("type") : "foreground=" + event.get("foreground"));
        }
        assertEquals(Set.of("heart", "foreground=true"), kinds);
        assertEquals(false, send(() -> EventTracker.trackForeground(false)).get("foreground"));

        // HeartbeatTask is a private inner class, so reflection builds it and passes the
        // dispatcher as the enclosing instance.
        Constructor<?> heartbeat = Class.forName(EventDispatcher.class.getName() + "$HeartbeatTask")
                .getDeclaredConstructor(EventDispatcher.class);
        heartbeat.setAccessible(true);
        ((Runnable) heartbeat.newInstance(EventDispatcher.INSTANCE)).run();
        // The queue is checked right after run returns, following trackForeground(false).
        assertTrue("a paused heartbeat sends nothing", received.isEmpty());
    }

    @Test
    public void appStartCarriesTheOaidWhenOneIsKnown() throws Exception {
        JSONObject event = send(EventTracker::trackAppStart);
        assertEquals("app_start", event.getString("type"));
        assertEquals("", event.getString("oaid"));
        // Once an OAID is set, the next app-start event carries it in place of the empty value.
        TPFOaid.getInstance().setOaid("oaid-1");
        assertEquals("oaid-1", send(EventTracker::trackAppStart).getString("oaid"));
    }
}
