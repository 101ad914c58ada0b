/*
 * Reads the device's last cached position and turns its longitude and latitude into strings or
 * query parameters. Nothing here asks for a fresh fix, so the values are only as recent as the
 * provider's last known location.
 */
package com.meta.android.mpg.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.meta.android.mpg.common.config.AppConfig;

public final class LocationUtil {

    /**
     * The last known location, or null without permission or a fix.
     */
    private static Location lastLocation(Context context) {
        if (context == null) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The network provider is tried first, and GPS is consulted only when the network
            // provider has no cached location.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static String getLongitude(Context context) {
        Location location = lastLocation(context);
        return location == null ? null : String.valueOf(location.getLongitude());
    }

    public static String getLatitude(Context context) {
        Location location = lastLocation(context);
        return location == null ? null : String.valueOf(location.getLatitude());
    }

    /**
     * The host with the device's last known position, from which the server tells the city.
     */
    public static String getUrl(String host) {
        // Each of the two calls below looks the location up on its own. A missing value becomes
        // empty through ValueUtil.safe, giving for example host?lon=&lat=.
        Context context = AppConfig.getInstance().getContext();
        return Uri.parse(host).buildUpon()
                .appendQueryParameter("lon", ValueUtil.safe(getLongitude(context)))
                .appendQueryParameter("lat", ValueUtil.safe(getLatitude(context)))
                .build().toString();
    }
}
