/*
 * Tests AttendanceQueue.sync against replies scripted on a MockWebServer. Each test points the
 * "server" setting at that server and queues two morning records for the saved driver, differing
 * only in the last argument, 11 then 12. The first test checks that a 409 marks its record with an
 * error, a 503 leaves its record unmarked, and a later pass sends only the unmarked record and
 * caches its reply. The second checks that the pass stops once the saved driver changes.
 */
package com.zenvodor.schoolbusdriver.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvodor.schoolbusdriver.AppHost;
import com.zenvodor.schoolbusdriver.data.network.models.Driver;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Replies that the stand-in never gives come from MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceQueueTest {
    @Rule
    public final AppHost app = new AppHost();
    private final MockWebServer server = new MockWebServer();
    private Driver driver;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Overrides the address AppHost set, so every request made by sync goes to the
        // MockWebServer.
        app.setServer("http://" + server.getHostName() + ":" + server.getPort());
        driver = app.driver();
        AttendanceQueue.add(app.context, driver, 1, "morning", 11);
        AttendanceQueue.add(app.context, driver, 1, "morning", 12);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void refusedRecordIsMarkedAndSkippedWhileAFailedOneStaysForRetry() throws Exception {
        // Enqueued replies are served in order, so the record for 11 gets 409 and the record for
        // 12 gets 503.
        server.enqueue(new MockResponse().setResponseCode(409).setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(503));
        assertTrue(AttendanceQueue.sync(app.context));
        JSONArray items = AttendanceQueue.items(app.context, driver);
        // The refused record's error text ends with the status code, 409.
        assertEquals("لم يؤكد الخادم السجل؛ راجع الإدارة (409)", items.getJSONObject(0).getString("error"));
        assertFalse(items.getJSONObject(1).has("error"));

        server.enqueue(new MockResponse().setBody("{\"children\": [{\"id\": 12}]}"));
        // Only one new request is made here, which brings the total to 3, because the marked
        // record is skipped.
        assertFalse(AttendanceQueue.sync(app.context));
        assertEquals(3, server.getRequestCount());
        // The marked record stays queued; the one that succeeded is removed.
        assertEquals(1, AttendanceQueue.items(app.context, driver).length());
        // The body of the successful reply is kept as the cached morning result.
        assertEquals(12, AttendanceQueue.cached(app.context, driver, "morning").getJSONArray("children").getJSONObject(0).getInt("id"));
    }

    @Test
    public void aChangedSavedDriverStopsThePass() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Saving a new key while the first request is being served makes the saved driver
                // differ from the driver whose records are queued.
                app.saveDriver("driver-key-2");
                return new MockResponse().setBody("{}");
            }
        });
        assertFalse(AttendanceQueue.sync(app.context));
        // No second request is sent, because the pass stops after the first one.
        assertEquals(1, server.getRequestCount());
        // Read with the original driver, one record is still queued for it.
        assertEquals(1, AttendanceQueue.items(app.context, driver).length());
    }
}
