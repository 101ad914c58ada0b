/*
 * Response whose payload is a list of campaign items, each naming an activity with its image and a
 * jump type and parameter.
 */
package com.meta.android.mpg.payment.bean;

import com.meta.android.mpg.foundation.net.BaseResponse;

import java.util.List;

public class CampaignBean extends BaseResponse<List<CampaignBean.Item>> {
    /**
     * Nothing here sets the fields; they are read only through the getters.
     */
    public static class Item {
        private String activityName;
        private String activityImage;
        private String jumpType;
        private String jumpParam;

        public String getActivityName() {
            return activityName;
        }

        public String getActivityImage() {
            return activityImage;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getJumpParam() {
            return jumpParam;
        }
    }
}
