/*
 * Starts crash reporting, logs a splash analytics event, then opens HomeActivity and finishes;
 * onCreate goes straight there. checkIfCacheAvailable acts only while APP_FIRST_LAUNCH is true. It
 * then requires a network and loads status types 1, 2 and 3 through StatusRepository, each request
 * started from the previous onComplete. After the third it clears the flag and moves on. A failure
 * at any step shows a Retry/Exit dialog, and Retry reruns the whole check from type 1.
 */
package com.welvavo.activities;

import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvavo.R;
import com.welvavo.callbacks.SetOnAlertButtonListeners;
import com.welvavo.callbacks.SetOnNetworkCallListener;
import com.welvavo.repositotries.StatusRepository;
import com.welvavo.utils.DialogUtility;
import com.welvavo.utils.NetworkUtil;
import com.welvavo.utils.SharedPreferenceUtil;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends BaseActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Crashlytics is registered before the layout is set, so a crash during the rest of setup
         // is reported.
         Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
         mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
         Bundle bundle = new Bundle();
         // item_id 10 separates this event from the no-internet event below, which uses 11.
         bundle.putString("item_id", "10");
         bundle.putString("item_name", "loading Splash screen");
        mFirebaseAnalytics.setUserProperty("SCREEN_NAME", "loading Splash screen");
         mFirebaseAnalytics.logEvent("select_content",bundle);
        goToNextActivity();
    }

    private void checkIfCacheAvailable() {
        if (SharedPreferenceUtil.getBoolean(SplashActivity.this, "APP_FIRST_LAUNCH", true)) {
            // The offline check happens only on first launch; later launches go straight to
            // goToNextActivity.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showAlert("No internet available");
                Bundle bundle = new Bundle();
                bundle.putString("item_id", "11");
                bundle.putString("item_name", "load Splash screen No internet");
                mFirebaseAnalytics.setUserProperty("SCREEN_NAME", "load Splash screen No internet");
                mFirebaseAnalytics.logEvent("select_content",bundle);
                // Returning here stops the loading chain; only Retry in the dialog starts it
                // again.
                return;
            }
            // The three loads run strictly in order, so if type 2 fails, type 3 is never
            // requested.
            new StatusRepository(getApplicationContext()).getAllStatus(1, new SetOnNetworkCallListener() {
                @Override
                public void onComplete(Object response) {
                    new StatusRepository(getApplicationContext()).getAllStatus(2, new SetOnNetworkCallListener() {
                        @Override
                        public void onComplete(Object response1) {
                            new StatusRepository(getApplicationContext()).getAllStatus(3, new SetOnNetworkCallListener() {
                                @Override
                                public void onComplete(Object response2) {
                                    // The flag is cleared only after all three loads succeed, so a
                                    // failed first launch repeats the full download next time.
                                    SharedPreferenceUtil.setBoolean(SplashActivity.this, "APP_FIRST_LAUNCH", false);
                                    goToNextActivity();
                                }

                                @Override
                                public void onError(String errorMsg) {
                                    showAlert(errorMsg);
                                }
                            });
                        }

                        @Override
                        public void onError(String errorMsg) {
                            showAlert(errorMsg);
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    showAlert(errorMsg);
                }
            });
        } else {
            goToNextActivity();
        }
    }

    private void goToNextActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes the splash screen, so pressing back on the home screen does not return
        // here.
        finish();
    }

    /**
     * Retry reruns checkIfCacheAvailable from the start, including the network check; Exit
     * finishes the activity.
     */
    private void showAlert(String message) {
        DialogUtility.showTwoButtonDialog(SplashActivity.this, "Alert!!", message, "Retry", "Exit", new SetOnAlertButtonListeners() {
            @Override
            public void onPositiveClicked() {
                checkIfCacheAvailable();
            }

            @Override
            public void onNegativeClicked() {
                finish();
            }
        });
    }
}
