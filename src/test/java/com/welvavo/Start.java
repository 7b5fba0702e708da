/*
 * Launches the app as the launcher does, follows the splash screen's started intent into home,
 * prints each laid-out status row as author and text, and saves a picture of home to
 * target/home.png. It draws with native graphics on a 360 by 640 dp xhdpi screen, so the bitmap
 * has real size and pixels. It starts its own feed server rather than extending
 * TestSupport.WithServer.
 */
package com.welvavo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvavo.activities.HomeActivity;
import com.welvavo.activities.SplashActivity;
import com.welvavo.fragments.StatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.FeedServer;

/**
 * Starts the app as the launcher would, against the stand-in server, prints the statuses that the
 * home screen shows and saves it as target/home.png. README: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        FeedServer server = FeedServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welvavo");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Home is built from the intent that splash started, so whatever extras splash passes
        // reach it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();

        RecyclerView statuses = ScreensTest.list(home, StatusFragment.class);
        for (int i = 0; i < statuses.getChildCount(); i++) {
            View row = statuses.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.txtAuthr)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.txtStatus)).getText());
        }

        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality of 100 has no effect; the relative path resolves
            // against the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
        server.stop();
    }
}
