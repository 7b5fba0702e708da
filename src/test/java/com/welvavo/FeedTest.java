/*
 * Robolectric tests of StatusRepository and DatabaseHelper against the feed server that
 * TestSupport.WithServer provides as server. TestSupport.call runs one repository request with a
 * listener and returns its result or error message. The tests show pages coming from the server
 * with code 200 and, after a full page is stored, from the local tables with a null code. They
 * also cover failure messages, like and dislike counts, and row replacement by status id.
 */
package com.welvavo;

import static com.welvavo.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.welvavo.dal.DatabaseHelper;
import com.welvavo.models.CategoryResult;
import com.welvavo.models.LikeDislikeModel;
import com.welvavo.models.SingleStatus;
import com.welvavo.models.StatusResult;
import com.welvavo.repositotries.StatusRepository;
import com.welvavo.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;


@RunWith(RobolectricTestRunner.class)
public class FeedTest extends TestSupport.WithServer {
    private Context context;
    private StatusRepository repository;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        repository = new StatusRepository(context);
    }

    /**
     * Fetches one page of the all-statuses listing and casts the listener's result.
     */
    private StatusResult allStatuses(int page) {
        return (StatusResult) call(listener -> repository.getAllStatus(page, listener)).result;
    }

    /**
     * Always asks for page 1 of the given category and language.
     */
    private StatusResult categoryStatuses(int categoryId, int language) {
        return (StatusResult) call(listener -> repository.getCategoryStatus(categoryId, language, 1, listener)).result;
    }

    /**
     * With no active network info, NetworkUtil.isNetworkAvailable reports false for the rest of
     * the test.
     */
    private void goOffline() {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * Adds count statuses titled "Added 0" upward, so the last one added comes first in
     * newest-first pages.
     */
    private void addStatuses(int count, String language, String category, String categoryId) {
        for (int i = 0; i < count; i++) {
            server.addStatus("Added " + i, language, category, categoryId);
        }
    }

    @Test
    public void allStatusesComeNewestFirstFromTheServerThenFromTheTablesOncePageIsFull() {
        // The server starts with 12 statuses, newest first.
        StatusResult first = allStatuses(1);
        assertEquals(Integer.valueOf(200), first.getCode());
        assertEquals(12, first.getData().size());
        assertEquals("Your only limit is your mind.", first.getData().get(0).getStatusTitle());

        // The server now holds 62 statuses; this page 1 comes from the server and holds "Added 49"
        // down to "Added 0", 50 rows that are then stored.
        addStatuses(50, "1", "Motivation", "3");
        assertEquals(Integer.valueOf(200), allStatuses(1).getCode());
        // Added to the server only, so the next page 1, served from the tables with a null code,
        // does not include it.
        server.addStatus("Not cached", "2", "Funny", "5");

        StatusResult cached = allStatuses(1);
        assertNull(cached.getCode());
        assertEquals(50, cached.getData().size());
        assertEquals("Added 49", cached.getData().get(0).getStatusTitle());

        // The server holds 63 statuses newest first: page 1 takes "Not cached" and "Added 49" to
        // "Added 1", which leaves "Added 0" and the 12 starting ones for page 2, the last being
        // status id "1".
        StatusResult next = allStatuses(2);
        assertEquals(Integer.valueOf(200), next.getCode());
        assertEquals(13, next.getData().size());
        assertEquals("Added 0", next.getData().get(0).getStatusTitle());
        assertEquals("1", next.getData().get(12).getStatusId());
    }

    @Test
    public void categoryStatusesAndCategoriesAreThoseOfTheirLanguage() {
        StatusResult motivation = categoryStatuses(3, 1);
        assertEquals(3, motivation.getData().size());
        for (SingleStatus status : motivation.getData()) {
            assertEquals("3", status.getCategoryId());
        }

        // As with all statuses, a server fetch that returns a full page lets the next request come
        // from the tables.
        addStatuses(50, "1", "Motivation", "3");
        assertEquals(Integer.valueOf(200), categoryStatuses(3, 1).getCode());
        StatusResult cached = categoryStatuses(3, 1);
        assertNull(cached.getCode());
        assertEquals("Added 49", cached.getData().get(0).getStatusTitle());

        // Language 2's categories, page 1: two of them, the first with a status count of "3".
        CategoryResult hindi = (CategoryResult) call(listener -> repository.getCategory(2, 1, listener)).result;
        assertEquals(2, hindi.getData().size());
        assertEquals("Shayari", hindi.getData().get(0).getCategory());
        assertEquals("3", hindi.getData().get(0).getStatusCount());
    }

    @Test
    public void aStoppedServerEndsInTheFailureMessage() {
        // With the feed server stopped, the request fails and the listener's error is the app's
        // failure string.
        server.stop();
        assertEquals(context.getString(R.string.failed_to_perform_operation),
                call(listener -> repository.getAllStatus(1, listener)).error);
    }

    @Test
    public void aBodyThatIsNotJsonEndsInTheFailureMessage() throws IOException {
        // A loopback server on a free port that answers every path with status 200 and an HTML
        // page, like a network's sign-in portal.
        HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        portal.createContext("/", exchange -> {
            byte[] page = "<html><body>Sign in to this network</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        portal.start();
        // http.proxyPort is the standard Java property for the HTTP proxy's port, so requests sent
        // through the proxy get this HTML body; all three requests then end in the same failure
        // message.
        System.setProperty("http.proxyPort", String.valueOf(portal.getAddress().getPort()));
        SingleStatus status = new SingleStatus();
        status.setStatusId("12");
        String failed = context.getString(R.string.failed_to_perform_operation);
        try {
            assertEquals(failed, call(listener -> repository.getAllStatus(1, listener)).error);
            assertEquals(failed, call(listener -> repository.getCategoryStatus(3, 1, 1, listener)).error);
            assertEquals(failed, call(listener -> repository.updateLikeDislike(status, Constants.LIKE, listener)).error);
        } finally {
            // Stops at once, with no delay, even when an assertion fails.
            portal.stop(0);
        }
    }

    @Test
    public void likeAndDislikeCountsComeFromTheServerAndAreStoredInBothTables() {
        // The newest status starts at 2 likes and 0 dislikes.
        SingleStatus status = allStatuses(1).getData().get(0);
        assertEquals("2", status.getLike());
        assertEquals("0", status.getUnlike());

        LikeDislikeModel liked = (LikeDislikeModel) call(listener -> repository.updateLikeDislike(status, Constants.LIKE, listener)).result;
        assertEquals(Integer.valueOf(3), liked.getLike());
        // The dislike leaves the like count at 3 from the earlier like and sets dislikes to 1.
        LikeDislikeModel disliked = (LikeDislikeModel) call(listener -> repository.updateLikeDislike(status, Constants.DISLIKE, listener)).result;
        assertEquals(Integer.valueOf(3), disliked.getLike());
        assertEquals(Integer.valueOf(1), disliked.getDislike());

        // Offline reads come from the tables, and both the all-statuses and the category listings
        // carry the counts the server returned.
        goOffline();
        SingleStatus stored = allStatuses(1).getData().get(0);
        assertEquals("3", stored.getLike());
        assertEquals("1", stored.getUnlike());
        SingleStatus storedInFilter = categoryStatuses(3, 1).getData().get(0);
        assertEquals("3", storedInFilter.getLike());
        assertEquals("1", storedInFilter.getUnlike());
    }

    @Test
    public void aStoredLikeDislikeChoiceComesBackAndTheLatestReplacesIt() {
        // -1 means no stored choice, 1 a like and 0 a dislike; storing a dislike after a like
        // replaces the answer rather than adding a second one.
        assertEquals(-1, repository.getStatusLikeDislike("7"));
        new DatabaseHelper(context).insertLikeDislike(Constants.LIKE, "7");
        assertEquals(1, repository.getStatusLikeDislike("7"));
        new DatabaseHelper(context).insertLikeDislike(Constants.DISLIKE, "7");
        assertEquals(0, repository.getStatusLikeDislike("7"));
    }

    @Test
    public void theSameStatusIdReplacesAndDeletesReportWhetherTheyRemovedRows() {
        DatabaseHelper database = new DatabaseHelper(context);
        // False on an empty table, true once a delete has removed rows.
        assertFalse(database.deleteStatusFromAllTable());
        String page = "{\"code\":200,\"data\":[{\"statusId\":\"9\",\"statusTitle\":\"%s\",\"statusTime\":\"2024-01-01 10:00:00\",\"language\":\"1\",\"categoryId\":\"3\"}]}";
        // Two pages carry status "9" with the titles "old" then "new"; the second insert replaces
        // the first row.
        database.insertStatusInBothTable(new Gson().fromJson(String.format(page, "old"), StatusResult.class));
        database.insertStatusInBothTable(new Gson().fromJson(String.format(page, "new"), StatusResult.class));

        goOffline();
        // Offline, page 1 is read from the all-statuses table: one row, holding the later title.
        Cursor cursor = database.getAllStatus(1);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("new", cursor.getString(cursor.getColumnIndex(DatabaseHelper.statusTitle)));
        cursor.close();

        assertTrue(database.deleteStatusFromAllTable());
        assertFalse(database.deleteStatusFromAllTable());
        // Filter deletes match on language and category: nothing is stored under category "4",
        // while "3" holds the inserted row.
        assertFalse(database.deleteStatusFromFilterTable("1", "4"));
        assertTrue(database.deleteStatusFromFilterTable("1", "3"));
    }
}
