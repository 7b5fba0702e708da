/*
 * Drives the app's screens under Robolectric against each test's fresh feed server: the home
 * pager, the status and category lists, like and dislike, copy, share, retry, web page and back
 * handling. The static helpers build activities through their whole lifecycle and find a page's
 * list; RefreshTest, MessagingTest and Start use them too, so changing their waits or signatures
 * changes those tests. Lists fill from background loads, so every check on rows follows a waitFor,
 * which advances the main looper until the rows or counts appear.
 */
package com.welvavo;

import static com.welvavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvavo.activities.CategoryStatus;
import com.welvavo.activities.HomeActivity;
import com.welvavo.activities.WebViewActivity;
import com.welvavo.fragments.CategoryFragment;
import com.welvavo.fragments.EarnMoney;
import com.welvavo.fragments.StatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import standin.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends TestSupport.WithServer {

    static HomeActivity home() {
        // setup runs create, start, resume and visible, so the pager and its first pages exist
        // once this returns.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Takes the first attached fragment of the given type and waits until its list has laid out at
     * least one row; a pager page not yet created is not among the fragments and ends in the
     * AssertionError below.
     */
    static RecyclerView list(android.support.v4.app.FragmentActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(R.id.rvStatus);
                waitFor("rows of " + page.getSimpleName(), () -> list.getChildCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    static TextView text(RecyclerView list, int position, int id) {
        // Works only for positions that are laid out: a row off screen has no view holder, and the
        // call then throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static CategoryStatus categoryStatus(Intent intent) {
        return Robolectric.buildActivity(CategoryStatus.class, intent).setup().get();
    }

    static Intent motivation() {
        // The extras a Motivation category link must carry; the category-link test compares a
        // started intent's extras with these, so they must match what the app puts in.
        return new Intent(RuntimeEnvironment.getApplication(), CategoryStatus.class)
                .putExtra("category", "Motivation").putExtra("language", "1").putExtra("category_id", "3");
    }

    @Test
    public void homeHoldsTheFourPages() {
        ViewPager pager = home().findViewById(R.id.viewPager);
        android.support.v4.app.FragmentPagerAdapter pages = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        // Page 0 is flagged as the all-statuses page, pages 1 and 2 take languages "2" and "1",
        // and page 3 is EarnMoney.
        assertEquals(4, pages.getCount());
        assertTrue(pages.getItem(0).getArguments().getBoolean("FROM_All_STATUS_PAGE"));
        assertEquals("2", pages.getItem(1).getArguments().getString("language"));
        assertEquals("1", pages.getItem(2).getArguments().getString("language"));
        assertTrue(pages.getItem(3) instanceof EarnMoney);
    }

    @Test
    public void allStatusesPageShowsTheServersStatusesAndLoadsTheNextPageNearTheEnd() {
        for (int i = 0; i < 50; i++) {
            server.addStatus("Added " + i, "1", "Motivation", "3");
        }
        RecyclerView list = list(home(), StatusFragment.class);
        // Newest comes first: the 50 added statuses are newer than the server's own and "Added 49"
        // is the newest, so the first page is exactly those 50.
        assertEquals(50, list.getAdapter().getItemCount());
        assertEquals("Added 49", text(list, 0, R.id.txtStatus).getText().toString());

        list.scrollToPosition(49);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 62);
    }

    @Test
    public void aFailedLoadShowsTheRetryDialogAndRetryLoads() throws IOException {
        // With the server stopped the first load fails, and the retry dialog must show the app's
        // failure text.
        server.stop();
        CategoryStatus activity = categoryStatus(motivation());
        waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.failed_to_get_data),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // A new server must be up before Retry is pressed; since the field now holds it, the After
        // hook stops this one.
        server = FeedServer.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry reloads the list, which then holds the server's 3 Motivation statuses.
        assertEquals(3, list(activity, StatusFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedCategoryStatusHoldsOneList() {
        ActivityController<CategoryStatus> controller = Robolectric.buildActivity(CategoryStatus.class, motivation()).setup();
        // recreate rebuilds the activity from its saved state, and the fragment manager restores
        // the old StatusFragment, so adding another one on create would make the count 2.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(StatusFragment.class::isInstance).count());
    }

    @Test
    public void aLoadThatFailsAfterTheScreenClosedShowsNoDialog() {
        server.stop();
        ActivityController<CategoryStatus> controller = Robolectric.buildActivity(CategoryStatus.class, motivation()).setup();
        View progress = controller.get().findViewById(R.id.statusProgressBar);
        // The activity is destroyed while its load is still failing; the progress bar hiding marks
        // the failure as handled, and by then no dialog may have been shown for the closed screen.
        controller.pause().stop().destroy();
        waitFor("the failed load", () -> progress.getVisibility() == View.GONE);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void likeAndDislikeChangeTheCountsShown() {
        RecyclerView list = list(home(), StatusFragment.class);
        TextView like = text(list, 0, R.id.txtLike);
        TextView dislike = text(list, 0, R.id.txtDislike);
        // The first row starts at 2 likes and, from the later check, 0 dislikes; each click sends
        // one vote, and the row shows the counts the server answers with.
        assertEquals("(2)", like.getText().toString());
        like.performClick();
        waitFor("the new like count", () -> like.getText().toString().equals("(3)"));
        dislike.performClick();
        waitFor("the new dislike count", () -> dislike.getText().toString().equals("(1)"));
    }

    @Test
    public void anAnswerThatComesAfterItsRowWasRecycledLeavesThatRowsCounts() {
        RecyclerView list = list(home(), StatusFragment.class);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView like = row.itemView.findViewById(R.id.txtLike);
        like.performClick();
        // Rebinding the same holder to row 1 before the answer arrives stands for recycling; the
        // button being enabled again marks the answer's arrival, and row 1 must still show its own
        // count of 1.
        list.getAdapter().bindViewHolder(row, 1);
        waitFor("the answer", like::isEnabled);
        assertEquals("(1)", like.getText().toString());
        // Binding back to row 0 shows 3, so the answer was kept for the row it belonged to.
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("(3)", like.getText().toString());
    }

    @Test
    public void pagesSwipedAwayAndBackKeepTheirRowsOnce() {
        for (int i = 0; i < 50; i++) {
            // 50 language-"2" statuses, each in its own category, so the language-"2" category
            // page fills a whole page of 50.
            server.addStatus("Added " + i, "2", "Category " + i, String.valueOf(100 + i));
        }
        HomeActivity home = home();
        list(home, StatusFragment.class);
        list(home, CategoryFragment.class);
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Jumping to page 3 and back can destroy the first pages' views; when they come back they
        // must reload without appending their rows a second time.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);
        RecyclerView statuses = list(home, StatusFragment.class);
        RecyclerView categories = list(home, CategoryFragment.class);
        for (RecyclerView page : new RecyclerView[]{statuses, categories}) {
            // The progress bar sits beside the list; waiting until it hides lets any repeated load
            // finish before the rows are counted.
            View progress = ((View) page.getParent()).findViewById(R.id.statusProgressBar);
            waitFor("the page to settle", () -> progress.getVisibility() == View.GONE);
        }
        assertEquals(50, statuses.getAdapter().getItemCount());
        assertEquals(50, categories.getAdapter().getItemCount());
    }

    @Test
    public void copyPutsTheStatusOnTheClipboard() {
        HomeActivity home = home();
        text(list(home, StatusFragment.class), 0, R.id.txtCopy).performClick();
        ClipboardManager clipboard = home.getSystemService(ClipboardManager.class);
        // The text of the first row, copied as is.
        assertEquals("Your only limit is your mind.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserWithTheStatus() {
        HomeActivity home = home();
        text(list(home, StatusFragment.class), 0, R.id.txtShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Your only limit is your mind.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void categoryLinkAndCategoryTapOpenCategoryStatusWhichListsThatCategoryAndGoesBackOnUp() {
        HomeActivity home = home();
        text(list(home, StatusFragment.class), 0, R.id.txtCategory).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryStatus.class.getName(), link.getComponent().getClassName());
        // The category link must carry the same extras as motivation() builds.
        assertEquals(motivation().getExtras().toString(), link.getExtras().toString());

        RecyclerView hindi = list(home, CategoryFragment.class);
        // Language "2"'s first category on the server is Shayari, with 3 statuses.
        assertEquals("Shayari", text(hindi, 0, R.id.txtCategoryName).getText().toString());
        assertEquals("(3)", text(hindi, 0, R.id.txtCategoryStatusCount).getText().toString());
        hindi.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent tap = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryStatus.class.getName(), tap.getComponent().getClassName());
        // A category tap carries the category's id, language and name, as the link does.
        assertEquals("4", tap.getStringExtra("category_id"));
        assertEquals("2", tap.getStringExtra("language"));
        assertEquals("Shayari", tap.getStringExtra("category"));

        CategoryStatus category = categoryStatus(link);
        assertEquals("Motivation", category.getTitle().toString());
        RecyclerView list = list(category, StatusFragment.class);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("Motivation", ((TextView) list.getChildAt(i).findViewById(R.id.txtCategory)).getText().toString());
        }
        // Up in the action bar must finish the screen.
        shadowOf(category).clickMenuItem(android.R.id.home);
        assertTrue(category.isFinishing());
    }

    @Test
    public void earnMoneyOpensWebViewActivityWhichLoadsItsPageAndHidesProgressAt100() {
        HomeActivity home = home();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(3);
        // setCurrentItem animates; idling lets the pager create EarnMoney's view before its button
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EarnMoney) {
                fragment.getView().findViewById(R.id.btnEarnMoney).performClick();
            }
        }
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView webView = web.findViewById(R.id.webview);
        View progress = web.findViewById(R.id.webProgress);
        // The activity loads its page on create, without waiting for a tap.
        assertEquals("https://www.mobile-app.example/whatsapp-status/", shadowOf(webView).getLastLoadedUrl());
        // Progress is fed to the activity's chrome client by hand: at 40 the bar stays visible,
        // and at 100 it hides.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    /**
     * Back on an activity must bring up the quit dialog; whichever button is pressed, the activity
     * must be finishing afterwards.
     */
    static void clickQuitDialog(Activity activity, int button) {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to Quit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnHomeAsksToQuitAndAfterRateAppOnlyASecondPressWithinASecondExits() {
        clickQuitDialog(home(), DialogInterface.BUTTON_POSITIVE);

        HomeActivity rated = home();
        // The negative button, the rate choice, opens the app's store page and still finishes.
        clickQuitDialog(rated, DialogInterface.BUTTON_NEGATIVE);
        Intent store = shadowOf(rated).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welvavo", store.getDataString());

        HomeActivity home = home();
        // After the rate choice, back on a new home shows a toast rather than the dialog, so the
        // latest dialog captured here must still be the latest at the end.
        Dialog quitDialog = ShadowDialog.getLatestDialog();
        home.onBackPressed();
        assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
        // 1.1 s passes, beyond the one-second window, so the next press counts as a first press
        // again and does not exit; only the press right after it does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(quitDialog, ShadowDialog.getLatestDialog());
    }
}
