package com.meta.android.mpg.pay.widget.panel;

import com.meta.android.mpg.foundation.net.BaseResponse;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.payment.bean.AllPackBean;
import com.meta.android.mpg.payment.bean.AllVoucherBean;
import com.meta.android.mpg.payment.bean.CampaignBean;
import com.meta.android.mpg.ui.welfare.content.WelfareApi;

import java.util.List;

/**
 * How many packs, vouchers and campaigns the user has, counted from the welfare lists.
 */
public final class FeatureCountStore {
    private volatile int packCount;
    private volatile int voucherCount;
    private volatile int activityCount;

    private static class Holder {
        private static final FeatureCountStore INSTANCE = new FeatureCountStore();
    }

    public static FeatureCountStore getInstance() {
        return Holder.INSTANCE;
    }

    private static int count(BaseResponse<? extends List<?>> bean) {
        return bean == null || !bean.isSuccess() || bean.getData() == null ? 0 : bean.getData().size();
    }

    /**
     * Asks the server for the three lists again; a failed request counts as none.
     */
    public void refresh() {
        WelfareApi.requestGiftBags(new HttpCallback<AllPackBean>() {
            @Override
            public void onSuccess(AllPackBean bean) {
                packCount = count(bean);
            }

            @Override
            public void onFailure(String error) {
                packCount = 0;
            }
        });
        WelfareApi.requestVouchers(new HttpCallback<AllVoucherBean>() {
            @Override
            public void onSuccess(AllVoucherBean bean) {
                voucherCount = count(bean);
            }

            @Override
            public void onFailure(String error) {
                voucherCount = 0;
            }
        });
        WelfareApi.requestCampaigns(new HttpCallback<CampaignBean>() {
            @Override
            public void onSuccess(CampaignBean bean) {
                activityCount = count(bean);
            }

            @Override
            public void onFailure(String error) {
                activityCount = 0;
            }
        });
    }

    public int getPackCount() {
        return packCount;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public int getActivityCount() {
        return activityCount;
    }
}
