/*
 * Checks how article reading is recorded against the local backend server. Opening and then
 * leaving an article queues one reading row in the app database. A later upload posts the queued
 * rows to the server and deletes them locally, and a failed upload leaves the queue as it was.
 * Tests either go through the article screen or call EpAnalyticsUtils directly to insert and sync.
 * Uploads run asynchronously, so each check polls with waitFor, and the base-URL system property
 * is switched to make an upload fail or succeed.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridatix.MPSC.Library.activity.ArticleDetailActivity;
import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.dto.EPAnalytics;
import com.bridatix.MPSC.Library.epanalytics.EpAnalyticsUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Job 13: reading time is queued in the local database, uploaded, and the queue emptied. */
public class AnalyticsTest extends AppTest {

    @Test
    public void articleReadingIsQueuedThenUploaded() throws Exception {
        fetchBook(backend, "book_1.db");
        DashboardTest.signIn(backend, null);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ArticleDetailActivity article = ArticleTest.openArticle("1");
        // Leaving the first article queues exactly one row but sends nothing yet; the upload is
        // expected only when the next article opens.
        article.onBackPressed();
        assertEquals(1, db.getAnalyticsData().size());
        assertTrue(backend.analyticsRows().isEmpty());

        // Opening a second article leads to the upload of the queued row for article 1. The row
        // carries user 1 from signIn, and its timestamp must look like yyyy-MM-dd HH:mm:ss.
        ArticleTest.openArticle("2");
        waitFor(() -> backend.analyticsRows().size() == 1);
        Map<String, String> row = backend.analyticsRows().get(0);
        assertEquals("1", row.get("userId"));
        assertEquals("article", row.get("contentType"));
        assertEquals("1", row.get("contentId"));
        assertEquals("1", row.get("internetStatus"));
        assertTrue(row.get("timestamp").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        waitFor(() -> db.getAnalyticsData().isEmpty());
    }

    @Test
    public void failedUploadKeepsTheQueueForTheNextSync() {
        EpAnalyticsUtils analytics = new EpAnalyticsUtils(RuntimeEnvironment.getApplication());
        for (String id : new String[]{"5", "6"}) {
            EPAnalytics event = new EPAnalytics();
            event.setUserId("1");
            event.setContentType("test");
            event.setContentId(id);
            analytics.insertAnalytics(event);
        }
        // The backend URL is kept so the second sync can reach it again; the first sync goes to
        // port 1 on loopback so that it fails.
        String up = System.getProperty("mpsc.baseUrl");
        System.setProperty("mpsc.baseUrl", "http://127.0.0.1:1/");
        analytics.syncAnalytics();
        // Nothing signals when the failed upload is over, so the looper runs for about a second
        // before the test checks that both rows are still queued.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals(2, db.getAnalyticsData().size());

        System.setProperty("mpsc.baseUrl", up);
        analytics.syncAnalytics();
        waitFor(() -> db.getAnalyticsData().isEmpty());
        // Both rows arrive in insertion order, so the second one is content 6.
        assertEquals(2, backend.analyticsRows().size());
        assertEquals("6", backend.analyticsRows().get(1).get("contentId"));
    }

    @Test
    public void uploadRemovesOnlyTheEventsItSent() throws Exception {
        EpAnalyticsUtils analytics = new EpAnalyticsUtils(RuntimeEnvironment.getApplication());
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        EPAnalytics event = new EPAnalytics();
        event.setContentId("5");
        // An event with only a content id set is enough to be queued and sent.
        analytics.insertAnalytics(event);

        // An error status keeps the event.
        HttpServer failing = answering(500, "{}", null);
        // The 500 reply from answering counts as a failure even though the body is valid JSON.
        analytics.syncAnalytics();
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        failing.stop(0);
        assertEquals(1, db.getAnalyticsData().size());

        // An event stored while the upload is in flight stays for the next one.
        System.setProperty("mpsc.baseUrl", backend.getBaseUrl());
        analytics.syncAnalytics();
        // The same event object is changed and inserted again right after the sync starts. Only
        // the row that existed when the sync began is sent and removed, so content 6 remains
        // queued and the server holds one row.
        event.setContentId("6");
        analytics.insertAnalytics(event);
        waitFor(() -> db.getAnalyticsData().size() == 1);
        assertEquals("6", db.getAnalyticsData().get(0).getContentId());
        assertEquals(1, backend.analyticsRows().size());
    }
}
