package com.meta.android.mpg.payment.bean;

import com.meta.android.mpg.foundation.net.BaseResponse;

/**
 * A bind reply: the gift now bound to the user. Gift is also one pack or voucher of a list.
 */
public class GiftBean extends BaseResponse<GiftBean.Gift> {
    /**
     * Fields have no setters and are only read.
     */
    public static class Gift {
        private String propId;
        private String name;
        private String desc;
        /**
         * Stays false when the reply leaves it out, as a boolean field defaults to false.
         */
        private boolean bound;

        public String getPropId() {
            return propId;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isBound() {
            return bound;
        }
    }
}
