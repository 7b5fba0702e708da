/*
 * Static helpers for a connectivity check, a plain HTTP GET that yields a UTF-8 string, and the
 * device's own IP address. Each turns failure into a fallback value (false, null or an empty
 * string), and the last two log the exception, so callers test the result instead of catching.
 */
package com.welvavo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

public class NetworkUtil
{
    /**
     * False when the connectivity service is missing or reports no active network, as in tests
     * that clear the active network info; otherwise it reports whether that network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns the body of a GET, or null when the request fails or the server answers other than
     * 200.
     */
    public static String getDataFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 15000 ms, so a silent server fails after at most 15 s to connect or 15
            // s waiting on a read, ending in the null path.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in chunks of up to 4096 bytes until read returns -1 at the end of the stream.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtility.e("NetworkUtil", "getDataFromUrl: " + e.toString());
            return null;
        } finally {
            // Runs on every path, including the early non-200 return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public String makeServiceCall(String url) {
        return getDataFromUrl(url);
    }

    /**
     * The device's first non-loopback address of the asked family, or "" when it has none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // With useIPv4 false, any non-loopback address that is not an Inet4Address
                    // qualifies, which means an IPv6 address; the first match in enumeration order
                    // wins.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.e("NetworkUtil", "getIPAddress: " + e.toString());
        }
        return "";
    }
}
