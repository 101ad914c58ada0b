/*
 * Answers questions about the device's connectivity, its SIM operator and its local IP addresses.
 * System services come from the context held by AppConfig, and the service-based lookups return
 * "none" or null when that context is missing.
 */
package com.meta.android.mpg.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.meta.android.mpg.common.config.AppConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkUtil {

    private static Object service(String name) {
        Context context = AppConfig.getInstance().getContext();
        return context == null ? null : context.getSystemService(name);
    }

    public static String getNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) service(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that is not Wi-Fi, such as ethernet or cellular, is reported as
        // "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getOperator() {
        TelephonyManager manager = (TelephonyManager) service(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getSimOperator();
    }

    public static String getOperatorName() {
        TelephonyManager manager = (TelephonyManager) service(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getSimOperatorName();
    }

    /**
     * The first non-loopback address of this device, IPv4 or IPv6 as asked.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, so
            // "first" depends on that order. A null enumeration fails inside the try and also ends
            // in null.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // With useIPv4 false, any address that is not IPv4 is accepted, which means
                    // IPv6.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.d("getIpAddress", e);
        }
        return null;
    }
}
