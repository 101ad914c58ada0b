/*
 * Reply to an update check, carrying a needUpdate flag and a url string.
 */
package com.meta.android.mpg.account.bean;

import com.meta.android.mpg.foundation.net.BaseResponse;

public class UpgradeBean extends BaseResponse<UpgradeBean.Data> {
    /**
     * needUpdate stays false when the reply leaves it unset.
     */
    public static class Data {
        private boolean needUpdate;
        private String url;

        public boolean isNeedUpdate() {
            return needUpdate;
        }

        public String getUrl() {
            return url;
        }
    }
}
