/*
 * Reports SDK initialisation start, failure with a code and message, and success. Start and
 * failure use a plain Event. Success goes through EventBuilder, which adds the session uuid and
 * phone.
 */
package com.meta.android.mpg.report;

public class InitReporter {

    public static void reportInitStart() {
        EventReporter.Event.create("event_intermodal_sdk_init").send();
    }

    public static void reportInitFail(String errCode, String errMsg) {
        EventReporter.Event.create("event_intermodal_sdk_init_fail")
                .put("err_code", errCode)
                .put("err_msg", errMsg)
                .send();
    }

    public static void reportInitSuccess() {
        EventBuilder.create("event_intermodal_sdk_init_success").send();
    }
}
