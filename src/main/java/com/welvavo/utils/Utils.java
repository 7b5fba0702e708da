/*
 * Static helpers that copy text to the clipboard with a short toast, reformat server timestamps
 * for display, and read the device's ANDROID_ID, which InstanceIdService sends along with the push
 * token.
 */
package com.welvavo.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils
{
    public static void copyDataToClipboard(Context context, String msg) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("data", msg);
            clipboard.setPrimaryClip(clip);
            // The toast appears only after the clip is set; any failure skips it silently, with no
            // message.
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    public static String getFormatedDate(String date) {
        String value = null;
        // Input must match yyyy-MM-dd HH:mm:ss. Output keeps only the day, a short English month
        // and the year, since Locale.US fixes the month names. A date-only string or null fails to
        // parse, and null is returned.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat consolidatedFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        try {
            value = consolidatedFormat.format(inputFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String getDeviceId(Context mContext) {
        // ANDROID_ID is read from secure settings on every call; it is not cached.
        String deviceId  = Settings.Secure
                .getString(mContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        return deviceId;
    }
}
