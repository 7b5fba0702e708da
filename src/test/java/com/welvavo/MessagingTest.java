/*
 * Exercises the app's push-message, token and install-referrer handling under Robolectric, each
 * test against a fresh feed server from TestSupport.WithServer that records the tokens and
 * referrer reports posted to it. setUp fixes the secure Android id so that every posted body can
 * be checked for "device-1". Services and the receiver are built and their callbacks called
 * directly. The referrer tests then open home screens, where the report is expected to go out, and
 * check both what the server received and the sent flag kept in the "Referrer" preferences.
 */
package com.welvavo;

import static com.welvavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.welvavo.activities.SplashActivity;
import com.welvavo.fragments.StatusFragment;
import com.welvavo.services.InstallReferrerReceiver;
import com.welvavo.services.InstanceIdService;
import com.welvavo.services.MessageReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest extends TestSupport.WithServer {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The app reads its device id from this secure setting, and the token and referrer
        // assertions expect exactly this value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @Test
    public void aMessageBecomesANotificationOnAnExistingChannelThatOpensSplash() {
        // The service is created through its lifecycle so it has a context, then handed a message
        // whose data pairs carry the title and body, as a push would.
        Robolectric.buildService(MessageReceiver.class).create().get()
                .onMessageReceived(new RemoteMessage(Map.of("title", "New statuses", "body", "Fresh love quotes")));

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Only the first posted notification is read, so the test relies on one notification per
        // message.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New statuses", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh love quotes", notification.extras.getString(Notification.EXTRA_TEXT));
        // A channel id only passes if the manager knows a channel by that id, so a notification
        // naming a channel that was never created fails here.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // The tap target is read back from the pending intent's saved intent and must be the
        // splash screen.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aTokenRefreshPostsTheTokenAndDeviceId() throws Exception {
        Robolectric.buildService(InstanceIdService.class).create().get().onTokenRefresh();

        // The server keeps raw request bodies; the first is parsed as JSON and must carry the same
        // token the instance-id singleton hands out.
        JSONObject posted = new JSONObject(server.tokens().get(0));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), posted.getString("Token"));
        assertEquals("device-1", posted.getString("DeviceId"));
    }

    /**
     * Delivers the broadcast the store sends on install and returns the preferences file the
     * receiver is expected to record the referrer in.
     */
    private SharedPreferences receiveReferrer(String referrer) {
        new InstallReferrerReceiver().onReceive(context,
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        return context.getSharedPreferences("Referrer", Context.MODE_PRIVATE);
    }

    @Test
    public void aYesmoboReferrerIsReportedOnceAndMarkedSent() throws Exception {
        String referrer = "utm_source=yesmoboapp&utm_campaign=spring";
        SharedPreferences referrerPreferences = receiveReferrer(referrer);
        // Right after receipt the flag reads "N": the referrer is recorded but not yet reported.
        assertEquals("N", referrerPreferences.getString(context.getString(R.string.sentstatus), null));

        // Opening home is what sends the report; the raw referrer is expected as a toast, and the
        // flag turns "Y" only once the server has answered.
        ScreensTest.home();
        assertEquals(referrer, ShadowToast.getTextOfLatestToast());
        waitFor("the report", () -> "Y".equals(referrerPreferences.getString(context.getString(R.string.sentstatus), null)));
        JSONObject report = new JSONObject(server.referrers().get(0));
        assertEquals(referrer, report.getString("CompleteLink"));
        assertEquals("device-1", report.getString("DeviceId"));

        // Second visit: with the flag at "Y", home must neither toast nor report again, so the
        // server still holds exactly one report.
        ShadowToast.reset();
        ScreensTest.list(ScreensTest.home(), StatusFragment.class);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(1, server.referrers().size());
    }

    @Test
    public void aGooglePlayReferrerIsNotReported() {
        // A referrer with a different source is stored but never reported, so the flag stays "N"
        // even after home has loaded its list.
        SharedPreferences referrerPreferences = receiveReferrer("utm_source=google-play&utm_medium=organic");
        ScreensTest.list(ScreensTest.home(), StatusFragment.class);
        assertEquals(Collections.emptyList(), server.referrers());
        assertEquals("N", referrerPreferences.getString(context.getString(R.string.sentstatus), null));
    }
}
