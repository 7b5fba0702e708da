/*
 * Hosts the home view pager and reports a stored install referrer link to a server until the
 * server accepts it. onCreate sets a HomePagerAdapter on the pager, opens the "Referrer"
 * preferences and calls pushtoserver. pushtoserver sends the link and device id through
 * ServerComAsyncTask only when the stored status is "N" and the link passes two utm_source
 * filters. A reply containing "true" changes the status to "Y", so later launches skip the upload.
 * onBackPressed shows a quit dialog with a rate option, or, once that dialog has been turned off,
 * exits only on two back presses within one second.
 */
package com.welvavo.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvavo.R;
import com.welvavo.adapters.HomePagerAdapter;
import com.welvavo.callbacks.SetOnAlertButtonListeners;
import com.welvavo.databinding.ActivityHomeBinding;
import com.welvavo.utils.DialogUtility;
import com.welvavo.utils.NetworkUtil;
import com.welvavo.utils.SharedPreferenceUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
    private ActivityHomeBinding binding;
    private TextView lastTextView;
    /**
     * Set by the first back press and cleared by a delayed runnable after 1000 ms; a press while
     * it is true finishes the activity.
     */
    private boolean finallyExit;
    int actions = 0;
   /**
    * Opened in onCreate and read again in ServerComAsyncTask.onPostExecute, so that task depends
    * on onCreate having run first.
    */
   SharedPreferences sharedPreferences;
    private FirebaseAnalytics mFirebaseAnalytics;
    private CheckForAppUpdate checkForAppUpdate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home, null);
        binding.viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // "Referrer" holds the install link and its sent status.
        sharedPreferences = getSharedPreferences("Referrer", MODE_PRIVATE);
        pushtoserver();
    }
    private  void pushtoserver() {
        // The stored status must equal "N" ignoring case; a missing key yields "blank", so nothing
        // is sent unless "N" has been stored.
        if (sharedPreferences.getString(getString(R.string.sentstatus), "blank").equalsIgnoreCase("N")) {

            // A missing link comes back empty, which the trimmed-length check below rejects.
            String referrerUrl = sharedPreferences.getString(getString(R.string.dynalink), "");
            Toast.makeText(this, referrerUrl, Toast.LENGTH_LONG).show();

            // PublisherId, CampaignId, UniqueUserID and IMEI_NO go out as empty strings; only
            // CompleteLink and DeviceId carry values.
            String PublisherId = "";
            String CampaignId = "";
            String UniqueUserID = "";
            String CompleteLink = referrerUrl;
            String DeviceId = getDeviceId(HomeActivity.this);
            String IMEI_NO = "";

            // Links whose lowercase form contains "utm_source=google-play" are skipped; for
            // example "x?utm_source=google-play&utm_medium=organic" sends nothing and leaves the
            // status at "N".
            if (referrerUrl.trim().length() > 0 && !referrerUrl.toLowerCase().contains("utm_source=google-play")) {
                // Only links carrying this second utm_source value are sent; lowercasing first
                // means an upper-case "UTM_SOURCE=" in the link also matches.
                if (referrerUrl.toLowerCase().contains("utm_source=yesmoboapp")) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("PublisherId",PublisherId);
                        jsonObject. put("CampaignId",CampaignId);
                        jsonObject. put("UniqueUserID",UniqueUserID);
                        jsonObject.put("CompleteLink",CompleteLink);
                        jsonObject. put("DeviceId",DeviceId);
                        jsonObject.put("IMEI_No",IMEI_NO);
                        // Uri.encode escapes the JSON into one query parameter; for example
                        // {"DeviceId":"ab"} becomes %7B%22DeviceId%22%3A%22ab%22%7D.
                        new ServerComAsyncTask().execute("https://203.0.113.10/api/Referrer/SaveReferrer?data=" + Uri.encode(jsonObject.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the given context's content resolver; being static,
     * it needs no activity instance.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Highlighted text is bold color_50A635 on a color_DFDF4D background; normal text reverses to
     * color_DFDF4D on a transparent background.
     */
    private void makeTextViewNormalOrHighLight(TextView textView, boolean needToHighlight) {
        if (needToHighlight) {
            textView.setTextColor(getResources().getColor(R.color.color_50A635));
            textView.setTypeface(null, Typeface.BOLD);
            textView.setBackgroundColor(getResources().getColor(R.color.color_DFDF4D));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_DFDF4D));
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void highLightColor(int selectedId) {
        TextView textView = lastTextView;
    }


    @Override
    public void onBackPressed() {
        // The flag defaults to true, so the dialog keeps appearing until the user picks Rate App,
        // which stores false.
        if (SharedPreferenceUtil.getBoolean(HomeActivity.this, "NEED_TO_SHOW_BACK_ALERT", true)) {
            DialogUtility.showTwoButtonDialog(HomeActivity.this, "Alert!", "Are you sure want to Quit?", "Yes", "Rate App", new SetOnAlertButtonListeners() {
                @Override
                public void onPositiveClicked() {
                    finish();
                }

                @Override
                public void onNegativeClicked() {
                    // Stored before leaving, so every later back press takes the double-press path
                    // instead of the dialog.
                    SharedPreferenceUtil.setBoolean(HomeActivity.this, "NEED_TO_SHOW_BACK_ALERT", false);
                    String appPackageName = getPackageName();
                    try {
                        // The market: URI opens the store app; if no activity handles it,
                        // ActivityNotFoundException falls back to the store's web page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    // Runs after either launch, so choosing to rate also closes the home screen.
                    finish();
                }
            });
        } else {
            if (finallyExit) {
                finish();
            } else {
                finallyExit = true;
                Toast.makeText(HomeActivity.this, "Press again to exit.", Toast.LENGTH_SHORT).show();

                // Example: presses at 0 ms and 800 ms exit; presses at 0 ms and 1200 ms only show
                // the toast again, because the flag was reset at 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finallyExit = false;
                    }
                }, 1000);
            }
        }

    }

    private void createBannerAdd() {
    }

    private void loadIntrestatialAd() {
        actions++;
    }

    private static class CheckForAppUpdate extends AsyncTask<Void, Void, String> {
        /**
         * A static class with a weak context reference, so a running task does not keep the
         * activity alive.
         */
        private WeakReference<Context> context;

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                PackageInfo pInfo = context.get().getPackageManager().getPackageInfo(context.get().getPackageName(), 0);
                String version = pInfo.versionName;
                result = NetworkUtil.getDataFromUrl("https://www.mobile-app.example/api/version.php?version=" + version);
            } catch (Exception e) {
                // any failure leaves the result null
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            TextUtils.isEmpty(s);
        }
    }

    /**
     * Declared as an inner class so onPostExecute can reach the activity's sharedPreferences and
     * getString; only the first URL argument is used.
     */
    class ServerComAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            NetworkUtil networkUtil = new NetworkUtil();

            return networkUtil.makeServiceCall(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Concatenating with "" logs the text "null" when no reply came back.
            Log.d("pushedtoserverpost", "" + s);
            if (s != null) {
                try {
                    // Any reply containing "true" after lowercasing counts as success, for example
                    // {"status":"TRUE"}; the "Y" written below makes the next launch's "N" check
                    // fail.
                    if (s.toLowerCase().contains("true")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(getString(R.string.sentstatus), "Y");
                        // commit writes synchronously before returning, so the new status is on
                        // disk once this line completes.
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
