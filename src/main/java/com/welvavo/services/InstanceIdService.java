/*
 * Whenever Firebase issues a new instance token, posts it to a fixed server endpoint together with
 * this device's ANDROID_ID as a JSON body. The request runs inline inside one try, so any failure
 * is only printed and nothing is retried. The result is logged, with only HTTP 200 treated as
 * saved.
 */
package com.welvavo.services;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.welvavo.utils.Utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class InstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        try {
            super.onTokenRefresh();

            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // A null or empty token means there is nothing to register yet.
            if (TextUtils.isEmpty(refreshedToken)) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Token", refreshedToken);
            // The body looks like {"Token": ..., "DeviceId": ...}, with the id read through
            // Utils.getDeviceId.
            jsonObject.put("DeviceId", Utils.getDeviceId(this));

            // This endpoint is hard-coded and is separate from Constants.BASE_URL.
            URL url = new URL("https://203.0.113.10/api/Notification/SaveNotificationToken");

            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json");

            httpURLConnection.setRequestMethod("POST");

            // Getting the output stream opens the connection and sends the body, so the later
            // connect() call has no further effect.
            DataOutputStream os = new DataOutputStream(httpURLConnection.getOutputStream());
            os.writeBytes(jsonObject.toString());
            os.close();

            httpURLConnection.connect();

            // getResponseCode blocks until the server replies; any code other than 200, such as
            // 201 or 204, is logged as not saved.
            int responseCode = httpURLConnection.getResponseCode();

            if (responseCode == 200) {
                Log.e("TokenService", "Token saved: " + httpURLConnection.getResponseMessage());
            } else {
                Log.e("TokenService", "Token not saved");
            }
            httpURLConnection.disconnect();

        } catch (MalformedURLException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
