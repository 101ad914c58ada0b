package com.meta.android.mpg.foundation.net;

import com.meta.android.mpg.common.config.AppConfig;

public final class ApiUrls {
    /**
     * The path under the platform server's base URL.
     */
    public static String buildUrl(String path) {
        String host = AppConfig.getInstance().getHost();
        // Exactly one slash between them: "host/" or "host" with "v1/x" both give "host/v1/x".
        return host.endsWith("/") ? host + path : host + "/" + path;
    }
}
