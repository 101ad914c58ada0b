package com.meta.android.mpg.report;

import com.meta.android.mpg.common.util.ValueUtil;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;

public class EventBuilder {

    /**
     * Adds uuid and phone from the session, passed through ValueUtil.safe, on top of the fields
     * every Event gets.
     */
    public static EventReporter.Event create(String eventType) {
        String uuid = ValueUtil.safe(UserSessionProvider.getSession().getUid());
        String phone = ValueUtil.safe(UserSessionProvider.getSession().getPhone());
        return EventReporter.Event.create(eventType)
                .put("uuid", uuid)
                .put("phone", phone);
    }
}
