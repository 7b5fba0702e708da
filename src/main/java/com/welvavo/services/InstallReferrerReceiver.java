/*
 * Saves the referrer extra from an incoming broadcast into the private "Referrer" preferences
 * under a key taken from a string resource, and marks its sent status as "N". The commit writes
 * synchronously before onReceive returns.
 */
package com.welvavo.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welvavo.R;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getStringExtra("referrer");

        SharedPreferences.Editor editor = context.getSharedPreferences("Referrer", Context.MODE_PRIVATE).edit();
        editor.putString(context.getString(R.string.dynalink), s);
        // "N" is stored beside the referrer so other code can tell that it has not been sent yet.
        editor.putString(context.getString(R.string.sentstatus), "N");
        editor.commit();
    }
}
