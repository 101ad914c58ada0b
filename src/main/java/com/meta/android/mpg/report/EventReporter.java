/*
 * Builds analytics events and uploads them off the caller's thread. The Event constructor fills an
 * ordered map with the event kind, the login flag, app, device, location and network fields, a
 * creation timestamp and a random id. Callers can add or replace fields with the chainable put.
 * send queues the event on one shared single-thread executor, so uploads run one at a time in
 * submission order. run posts the map wrapped under "log", and a non-200 response code triggers
 * one repeat of the upload.
 */
package com.meta.android.mpg.report;

import android.content.Context;
import android.os.Build;

import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.common.util.AppVersionInfo;
import com.meta.android.mpg.common.util.DeviceIdUtil;
import com.meta.android.mpg.common.util.LocationUtil;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.util.NetworkUtil;
import com.meta.android.mpg.common.util.ValueUtil;
import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.foundation.net.HttpClient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class EventReporter {

    private static final String TAG = "gafsgg";
    /**
     * One worker thread for all events, so two events are never uploaded at the same time.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static final class Event implements Runnable {

        /**
         * Insertion order is kept, so the payload lists fields in the order they were added.
         * Putting an existing key replaces its value but keeps its original position.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();
        /**
         * Starts at 1 and grows by one on each non-200 response; a repeat happens only while it is
         * at most 2. Example: first failure gives 2 and the upload repeats, a second failure gives
         * 3 and it stops, and a 200 resets it to 1.
         */
        private int retryCount = 1;

        /**
         * Every field, including the login flag and the timestamp, is captured when the event is
         * created, not when it is sent, and each event gets a fresh UUID.
         */
        private Event(String eventType) {
            params.put("kind", eventType);
            params.put("internal", InternalSdkProvider.getSdk().isLogin());
            addCommonFields(params);
            params.put("local_timestamp", System.currentTimeMillis());
            params.put("kind_event_id", UUID.randomUUID().toString());
        }

        public static Event create(String eventType) {
            return new Event(eventType);
        }

        private void addAppInfo(Map<String, Object> map) {
            map.put("app_key", ValueUtil.safe(AppConfig.getInstance().getAppKey()));
            map.put("sdk_version_name", ValueUtil.safe(AppVersionInfo.getVersionName()));
            // The numeric version code is turned into a string before it goes through
            // ValueUtil.safe.
            map.put("sdk_version_code", ValueUtil.safe(String.valueOf(AppVersionInfo.getVersionCode())));
            map.put("game_package", ValueUtil.safe(AppConfig.getInstance().getPackageName()));
            // The key selfpackagename is filled with the internal SDK's user id.
            map.put("selfpackagename", ValueUtil.safe(InternalSdkProvider.getSdk().getUserId()));
        }

        private void addNetworkInfo(Map<String, Object> map) {
            map.put("network_state", ValueUtil.safe(NetworkUtil.getNetworkState()));
            map.put("tel_operator", ValueUtil.safe(NetworkUtil.getOperator()));
            map.put("tel_operator_name", ValueUtil.safe(NetworkUtil.getOperatorName()));
            map.put("local_ip_address", ValueUtil.safe(NetworkUtil.getIpAddress(true)));
        }

        private void addDeviceInfo(Map<String, Object> map) {
            Context context = AppConfig.getInstance().getContext();
            // onlyId and android_id both receive the same Android ID lookup.
            map.put("onlyId", ValueUtil.safe(DeviceIdUtil.getAndroidId(context)));
            map.put("imei", ValueUtil.safe(DeviceIdUtil.getImei(context)));
            map.put("android_id", ValueUtil.safe(DeviceIdUtil.getAndroidId(context)));
            map.put("oaid", ValueUtil.safe(DeviceIdUtil.getOaid()));
            map.put("device_brand", ValueUtil.safe(Build.BRAND));
            map.put("device_product", ValueUtil.safe(Build.PRODUCT));
            map.put("device_model", ValueUtil.safe(Build.MODEL));
            map.put("device_sys_version", ValueUtil.safe(Build.VERSION.RELEASE));
            map.put("device_sys", "android");
        }

        private void addLocationInfo(Map<String, Object> map) {
            Context context = AppConfig.getInstance().getContext();
            String lon = LocationUtil.getLongitude(context);
            String lat = LocationUtil.getLatitude(context);
            // Missing coordinates become empty strings, so both keys are always present.
            map.put("local_lon", lon == null ? "" : lon);
            map.put("local_lat", lat == null ? "" : lat);
        }

        /**
         * The call order here sets the order of these groups in the payload.
         */
        private void addCommonFields(Map<String, Object> map) {
            addAppInfo(map);
            addDeviceInfo(map);
            addLocationInfo(map);
            addNetworkInfo(map);
        }

        /**
         * The value is stored as given, without ValueUtil.safe, so null can be stored; returns
         * this for chaining.
         */
        public Event put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * Returns at once; the upload happens later on the executor thread.
         */
        public void send() {
            EventReporter.executor.execute(this);
        }

        @Override
        public void run() {
            // The request body has one entry, "log", whose value is this event's own params map.
            Map<String, Object> data = new HashMap<>(1);
            data.put("log", params);
            // The target URL comes from the mpg.events.url system property when it is set, else
            // the built-in default.
            HttpClient.request(
                    System.getProperty("mpg.events.url", "https://cp-push.events.example/in_purchase/intermodal"),
                    data,
                    new HttpCallback<Object>() {
                        @Override
                        public void onResponseCode(int code) {
                            super.onResponseCode(code);
                            // A failed upload is retried once.
                            if (code == 200) {
                                retryCount = 1;
                            } else {
                                // Calls run again directly, which builds a new request from the
                                // same params.
                                retryCount += 1;
                                if (retryCount <= 2) {
                                    Event.this.run();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Object result) {
                            Logger.d(TAG, "Success");
                        }

                        // Nothing happens here; repeats depend only on the response code.
                        @Override
                        public void onFailure(String error) {
                        }
                    },
                    null
            );
        }
    }
}
