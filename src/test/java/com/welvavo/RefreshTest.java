/*
 * Checks the refresh line on status lists. A background check service, started by the status page,
 * asks the server for statuses newer than those shown; when it finds some, the page shows its
 * refresh line, and a tap reloads the list with the new status first. checkRefreshAndTap runs the
 * same check twice, before and after the server gains a status. Each test runs it on a different
 * page: all statuses, and one category.
 */
package com.welvavo;

import static com.welvavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvavo.fragments.StatusFragment;
import com.welvavo.services.CheckForNewData;
import com.welvavo.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;


@RunWith(RobolectricTestRunner.class)
public class RefreshTest extends TestSupport.WithServer {

    /** Runs the check that the status page started, as the system would, to its end. */
    private static void runCheck(Intent started) {
        // The service is driven by hand with the intent the page started: startCommand with id 1
        // queues that intent, and the wait ends when stopSelf is called with id 1, meaning the
        // intent has been handled.
        IntentServiceController<CheckForNewData> check = Robolectric.buildIntentService(CheckForNewData.class, started).create();
        check.startCommand(0, 1);
        waitFor("the check", () -> shadowOf(check.get()).getStopSelfId() == 1);
        // Idling the main looper delivers to the page whatever the check posted or broadcast back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void checkRefreshAndTap(FragmentActivity activity, RecyclerView list, String language, String category, String categoryId) {
        // The check the page started is taken once and reused for both runs.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        View refresh = activity.findViewById(R.id.txtRefresh);
        runCheck(started);
        // With nothing new on the server, the first check must leave the line hidden.
        assertEquals(View.GONE, refresh.getVisibility());

        // The added status is newer than every other one and matches the page's language and
        // category, so the second check finds it.
        server.addStatus("Fresh news", language, category, categoryId);
        runCheck(started);
        waitFor("the refresh line", () -> refresh.getVisibility() == View.VISIBLE);

        refresh.performClick();
        waitFor("the refresh", () -> refresh.getVisibility() == View.GONE);
        waitFor("the reloaded list", () -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fresh news", ScreensTest.text(list, 0, R.id.txtStatus).getText().toString());
    }

    @Test
    public void onTheAllStatusesPageANewStatusShowsTheRefreshLineAndATapListsItFirst() {
        for (int i = 0; i < 50; i++) {
            server.addStatus("Added " + i, "1", "Motivation", "3");
        }
        FragmentActivity home = ScreensTest.home();
        RecyclerView list = ScreensTest.list(home, StatusFragment.class);
        // A broadcast with the page's action and an empty list, not sent by the check, must not
        // show the line.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constants.All_STATUS_ACTION_FILTER).putExtra("data", "{\"code\":200,\"data\":[]}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("another app's broadcast is ignored", View.GONE, home.findViewById(R.id.txtRefresh).getVisibility());
        // Scrolling to row 49 makes the list fetch page 2; 62 rows is every status the server then
        // holds, spread over both pages of 50.
        list.scrollToPosition(49);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 62);

        checkRefreshAndTap(home, list, "2", "Funny", "5");
        // After the tap the list holds only the first page again: 50 rows, headed by the status
        // just added.
        assertEquals(50, list.getAdapter().getItemCount());
    }

    @Test
    public void onACategoryPageANewStatusShowsTheRefreshLineAndATapListsItFirst() {
        // Motivation's category page, whose extras select language "1" and category id "3".
        FragmentActivity category = ScreensTest.categoryStatus(ScreensTest.motivation());
        RecyclerView list = ScreensTest.list(category, StatusFragment.class);
        checkRefreshAndTap(category, list, "1", "Motivation", "3");
        // The category page starts with the server's 3 Motivation statuses, so the added one makes
        // 4.
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
