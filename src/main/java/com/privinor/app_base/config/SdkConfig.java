/*
 * Holds app, ad and analytics configuration as mutable static fields with built-in defaults.
 * initSdkConfig overwrites these fields from GalleFenConfig.properties in the app's assets. Most
 * values are copied as strings. NATIVE_AD_ID is split on commas into an array, and the two
 * GALLEFEN integer IDs are parsed through getInt. Code that reads the fields before initSdkConfig
 * runs sees the defaults.
 */
package com.privinor.app_base.config;

import android.content.Context;

import com.privinor.app_base.log.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class SdkConfig {
    public static String PRIVATE_FILE = "";

    public static String APP_ID = "";
    public static String APP_KEY = "";
    public static String APP_SECRET = "";

    public static String CHANNEL_NAME = "GalleFen";
    public static String APP_NAME = "朋友请留步";
    public static String APP_DESC = "最好玩的休闲游戏";

    public static String INSERT_VIDEO_AD_ID = "";
    public static String VIDEO_AD_ID = "";
    public static String INSERT_AD_ID = "";
    public static String BANNER_AD_ID = "";

    /**
     * Stays an empty array unless the properties give a non-empty NATIVE_AD_ID.
     */
    public static String[] NATIVE_AD_ID = new String[0];

    public static String AD_APP_ID = "";

    public static String TT_APP_ID = "";
    public static String TD_APP_ID = "YOUR_APP_ID";
    public static String SPLASH_AD_ID = "";

    /**
     * Both template IDs are null by default and stay null if their keys are absent.
     */
    public static String NATIVE_TEMPLATE_INSERT_AD_ID;
    public static String NATIVE_TEMPLATE_BANNER_AD_ID;
    public static int GALLEFEN_APP_ID = 0;
    public static int GALLEFEN_PLAT_ID = 1050;
    public static String GALLEFEN_SECRET = "";

    public static String TRACKINGIO_APP_KEY = "";

    public static String UM_APP_ID = "YOUR_APP_ID";

    /**
     * Opened from the root of the app's assets.
     */
    private static final String configName = "GalleFenConfig.properties";

    public static void initSdkConfig(Context context) {
        Properties properties = new Properties();
        // Reads the properties file from assets; if it is missing, the IOException is caught
        // and every field keeps its default. The reader and its stream are closed either way.
        try (InputStream inputStream = context.getAssets().open(configName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            // Parses key=value lines. The reader decodes with the platform default charset, which
            // is UTF-8 on Android, so non-ASCII values need a UTF-8 file.
            properties.load(bufferedReader);
            LogUtils.d("initSdkConfig:" + properties.toString());

            // An absent key keeps the field's default.
            CHANNEL_NAME = properties.getProperty("CHANNEL_NAME", CHANNEL_NAME);
            APP_NAME = properties.getProperty("APP_NAME", APP_NAME);
            APP_DESC = properties.getProperty("APP_DESC", APP_DESC);
            AD_APP_ID = properties.getProperty("AD_APP_ID", AD_APP_ID);
            APP_ID = properties.getProperty("APP_ID", APP_ID);
            APP_KEY = properties.getProperty("APP_KEY", APP_KEY);
            APP_SECRET = properties.getProperty("APP_SECRET", APP_SECRET);
            VIDEO_AD_ID = properties.getProperty("VIDEO_AD_ID", VIDEO_AD_ID);
            // Falls back to the VIDEO_AD_ID value just read, not to its own earlier value. With
            // VIDEO_AD_ID=v1 and no INSERT_VIDEO_AD_ID key, both fields become "v1".
            INSERT_VIDEO_AD_ID = properties.getProperty("INSERT_VIDEO_AD_ID", VIDEO_AD_ID);
            INSERT_AD_ID = properties.getProperty("INSERT_AD_ID", INSERT_AD_ID);
            BANNER_AD_ID = properties.getProperty("BANNER_AD_ID", BANNER_AD_ID);
            SPLASH_AD_ID = properties.getProperty("SPLASH_AD_ID", SPLASH_AD_ID);

            // An empty value counts as absent. "a,b" becomes {"a", "b"}; split keeps any spaces
            // around the parts.
            if (!properties.getProperty("NATIVE_AD_ID", "").isEmpty()) {
                NATIVE_AD_ID = properties.getProperty("NATIVE_AD_ID").split(",");
            }
            NATIVE_TEMPLATE_INSERT_AD_ID = properties.getProperty("NATIVE_TEMPLATE_INSERT_AD_ID", NATIVE_TEMPLATE_INSERT_AD_ID);
            NATIVE_TEMPLATE_BANNER_AD_ID = properties.getProperty("NATIVE_TEMPLATE_BANNER_AD_ID", NATIVE_TEMPLATE_BANNER_AD_ID);

            // Both IDs must be integers; an absent or blank one keeps its default, and a non-numeric
            // value throws NumberFormatException, which escapes this method.
            GALLEFEN_APP_ID = getInt(properties, "GALLEFEN_APP_ID", GALLEFEN_APP_ID);

            GALLEFEN_PLAT_ID = getInt(properties, "GALLEFEN_PLAT_ID", GALLEFEN_PLAT_ID);

            GALLEFEN_SECRET = properties.getProperty("GALLEFEN_SECRET", GALLEFEN_SECRET);
            TRACKINGIO_APP_KEY = properties.getProperty("TRACKINGIO_APP_KEY", TRACKINGIO_APP_KEY);
            TT_APP_ID = properties.getProperty("TT_APP_ID", TT_APP_ID);
            // These three fall back to fixed literals rather than to the current field value, so a
            // second call without the keys resets them.
            TD_APP_ID = properties.getProperty("TD_APP_ID", "YOUR_APP_ID");
            UM_APP_ID = properties.getProperty("UM_APP_ID", "YOUR_APP_ID");
            PRIVATE_FILE = properties.getProperty("PRIVATE_FILE", "");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int getInt(Properties properties, String key, int defaultValue) {
        // Trimmed first, so " 1050 " parses to 1050. A value such as "12a" throws
        // NumberFormatException.
        String value = properties.getProperty(key, "").trim();
        return value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

}
