/*
 * Background worker that asks the server for statuses newer than the newest one stored locally
 * and, when any come back, passes the raw JSON to listeners through a local broadcast. A boolean
 * intent extra picks between the unfiltered feed and a language and category feed. Each path reads
 * its own latest time from DatabaseHelper, requests page 1 through NetworkUtil, and parses the
 * reply with Gson only to check that its data list is non-empty. Any exception is swallowed, so
 * the only sign of success is the broadcast itself.
 */
package com.welvavo.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvavo.dal.DatabaseHelper;
import com.welvavo.models.StatusResult;
import com.welvavo.utils.Constants;
import com.welvavo.utils.NetworkUtil;

import java.net.URLEncoder;

public class CheckForNewData extends IntentService {
    public CheckForNewData() {
        super("CheckForNewData");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // A null intent or no network ends the work before any database read or request.
            if (intent == null || !NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                return;
            }

            // A missing extra defaults to true, so an intent without it takes the unfiltered path.
            if (intent.getBooleanExtra(Constants.FROM_All_STATUS_PAGE, true)) {
                String latestTime = new DatabaseHelper(this).getLatestStatusTimeFromAllTable();
                // URLEncoder.encode throws on a null latestTime, and that exception lands in the
                // empty catch with no request sent.
                String url = Constants.BASE_URL + "status.php?page=1&latesttime="
                        + URLEncoder.encode(latestTime, "UTF-8");
                String response = NetworkUtil.getDataFromUrl(url);
                if (!TextUtils.isEmpty(response)) {
                    StatusResult obj = new Gson().fromJson(response, StatusResult.class);
                    // The parsed object is only a gate; receivers get the unparsed response string
                    // under the "data" extra.
                    if (obj != null && obj.getData() != null && obj.getData().size() > 0) {
                        Intent broadCastIntent = new Intent(Constants.All_STATUS_ACTION_FILTER);
                        broadCastIntent.putExtra("data", response);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(broadCastIntent);
                    }
                }
            } else {
                String language = intent.getStringExtra(Constants.LANGUAGE);
                String category = intent.getStringExtra(Constants.CATEGORY);

                String latestTime = new DatabaseHelper(this).getLatestStatusTimeFromFilterTable(language, category);
                // This is the same page-1 request as the unfiltered path, with lang and category
                // parameters added.
                String url = Constants.BASE_URL + "status.php?page=1&lang="
                        + language + "&category=" + category + "&latesttime="
                        + URLEncoder.encode(latestTime, "UTF-8");
                String response = NetworkUtil.getDataFromUrl(url);
                if (!TextUtils.isEmpty(response)) {
                    StatusResult obj = new Gson().fromJson(response, StatusResult.class);
                    if (obj != null && obj.getData() != null && obj.getData().size() > 0) {
                        // The action joins the prefix with language and category, e.g. language
                        // "1" and category "5" give "CATEGORY_STATUS_FILTER15", so only a receiver
                        // registered for that exact pair hears it.
                        Intent broadCastIntent = new Intent(Constants.CATEGORY_STATUS_FILTER
                                + language + category);
                        broadCastIntent.putExtra("data", response);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(broadCastIntent);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
