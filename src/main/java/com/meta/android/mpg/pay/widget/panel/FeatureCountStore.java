/*
 * A single shared store keeps three counters that refresh updates through WelfareApi. Each request
 * gets its own callback from countInto, which writes the list size or zero into the matching
 * counter. The getters only read the counters, so before the first reply they return 0, and
 * afterwards the last value written, whatever order the replies arrive in.
 */
package com.meta.android.mpg.pay.widget.panel;

import com.meta.android.mpg.foundation.net.BaseResponse;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.payment.bean.AllPackBean;
import com.meta.android.mpg.payment.bean.AllVoucherBean;
import com.meta.android.mpg.payment.bean.CampaignBean;
import com.meta.android.mpg.ui.welfare.content.WelfareApi;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * How many packs, vouchers and campaigns the user has, counted from the welfare lists.
 */
public final class FeatureCountStore {
    /**
     * Atomic, so a value written from a callback is seen by getters called on other threads.
     */
    private final AtomicInteger packCount = new AtomicInteger();
    private final AtomicInteger voucherCount = new AtomicInteger();
    private final AtomicInteger activityCount = new AtomicInteger();

    private static class Holder {
        private static final FeatureCountStore INSTANCE = new FeatureCountStore();
    }

    public static FeatureCountStore getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Keeps the size of a list reply; a failed request or reply counts as none.
     */
    private static <T extends BaseResponse<? extends List<?>>> HttpCallback<T> countInto(final AtomicInteger count) {
        return new HttpCallback<T>() {
            @Override
            public void onSuccess(T bean) {
                // A successful reply with three items sets 3, while a non-200 code or missing data
                // sets 0.
                count.set(bean == null || !bean.isSuccess() || bean.getData() == null ? 0 : bean.getData().size());
            }

            @Override
            public void onFailure(String error) {
                count.set(0);
            }
        };
    }

    /**
     * Asks the server for the three lists again.
     */
    public void refresh() {
        WelfareApi.requestGiftBags(FeatureCountStore.<AllPackBean>countInto(packCount));
        WelfareApi.requestVouchers(FeatureCountStore.<AllVoucherBean>countInto(voucherCount));
        WelfareApi.requestCampaigns(FeatureCountStore.<CampaignBean>countInto(activityCount));
    }

    public int getPackCount() {
        return packCount.get();
    }

    public int getVoucherCount() {
        return voucherCount.get();
    }

    public int getActivityCount() {
        return activityCount.get();
    }
}
