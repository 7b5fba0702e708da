/*
 * Checks the launch path: the package's launcher intent names SplashActivity, which opens
 * HomeActivity, finishes itself and logs an analytics event.
 */
package com.welvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvavo.activities.HomeActivity;
import com.welvavo.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsSplashWhichLogsItsEventOpensHomeAndFinishes() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welvavo");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // setup drives the activity through create, start, resume and visible, so the splash logic
        // runs before the assertions.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Robolectric records log output by tag, and the event must appear under the
        // FirebaseAnalytics tag with exactly this text.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("event select_content 10 loading Splash screen")));
    }
}
