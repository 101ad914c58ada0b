/*
 * Server reply to a real-name query: whether the user is verified, plus play-time and recharge
 * limits. The nested classes have only private fields and getters, so their values come from the
 * parsed response.
 */
package com.meta.android.mpg.account.bean;

import com.meta.android.mpg.foundation.net.BaseResponse;

/**
 * Real-name status with the play and recharge limits that come with it.
 */
public class RealNameBean extends BaseResponse<RealNameBean.Data> {
    /**
     * Payload of the reply. checkRealName maps realName to code 200 or 0, and hands playGame and
     * recharge to the limit dialogs.
     */
    public static class Data {
        private boolean realName;
        private PlayGameBean playGame;
        private RechargeBean recharge;

        public boolean isRealName() {
            return realName;
        }

        public PlayGameBean getPlayGame() {
            return playGame;
        }

        public RechargeBean getRecharge() {
            return recharge;
        }
    }

    /**
     * Play-time limits as sent by the server. An int field the reply leaves unset stays at the
     * Java default of 0.
     */
    public static class PlayGameBean {
        private int canNotPlayReason;
        private int durationLimit;
        private int weekdaysDuration;
        private int holidayDuration;
        private int pmHour;
        private int amHour;

        public int getCanNotPlayReason() {
            return canNotPlayReason;
        }

        public int getDurationLimit() {
            return durationLimit;
        }

        public int getWeekdaysDuration() {
            return weekdaysDuration;
        }

        public int getHolidayDuration() {
            return holidayDuration;
        }

        public int getPmHour() {
            return pmHour;
        }

        public int getAmHour() {
            return amHour;
        }
    }

    /**
     * Recharge restriction, holding a single reason code from the server.
     */
    public static class RechargeBean {
        private int canNotRechargeReason;

        public int getCanNotRechargeReason() {
            return canNotRechargeReason;
        }
    }
}
