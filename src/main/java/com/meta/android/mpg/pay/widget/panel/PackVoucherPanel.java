/*
 * show inflates a fresh panel, titles it for packs or vouchers, asks WelfareApi for the matching
 * list and floats the panel straight away, so rows appear only when the reply arrives. The list
 * callback fills the panel's container through showGifts. Each row's bind button sends its own
 * bind request and updates only that button. The callbacks capture the activity and container,
 * which keeps them reachable until each reply comes back.
 */
package com.meta.android.mpg.pay.widget.panel;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.android.mpg.common.util.ToastUtil;
import com.meta.android.mpg.foundation.internal.FloatViewManager;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.net.BaseResponse;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.payment.bean.AllPackBean;
import com.meta.android.mpg.payment.bean.AllVoucherBean;
import com.meta.android.mpg.payment.bean.GiftBean;
import com.meta.android.mpg.ui.welfare.content.WelfareApi;

import java.util.List;

/**
 * Lists the user's packs or vouchers; each row binds its gift to the user.
 */
public final class PackVoucherPanel {

    private static class Holder {
        private static final PackVoucherPanel INSTANCE = new PackVoucherPanel();
    }

    public static PackVoucherPanel getInstance() {
        return Holder.INSTANCE;
    }

    public void show(final Activity activity, final boolean isVoucher) {
        // A new view tree is built per call, so opening the panel twice gives two independent
        // panels.
        final View rootView = ResourceUtils.getLayout(activity, "mpg_pay_view_pack_voucher");
        TextView titleText = rootView.findViewById(ResourceUtils.getId(activity, "tvPanelTitle"));
        titleText.setText(ResourceUtils.getString(activity, isVoucher ? "mpg_voucher" : "mpg_pack"));
        rootView.findViewById(ResourceUtils.getId(activity, "ivPanelClose")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only detaches the view; a list request still under way will later fill a
                // container that is no longer shown.
                FloatViewManager.getInstance().remove(activity, rootView);
            }
        });
        final LinearLayout container = rootView.findViewById(ResourceUtils.getId(activity, "llPanelItems"));
        if (isVoucher) {
            WelfareApi.requestVouchers(this.<AllVoucherBean>listInto(activity, container, true));
        } else {
            WelfareApi.requestGiftBags(this.<AllPackBean>listInto(activity, container, false));
        }
        // Passed as the type, 8 sets the panel's elevation, putting it above floating views of
        // lower types.
        FloatViewManager.getInstance().show(activity, rootView, 8);
    }

    private <T extends BaseResponse<List<GiftBean.Gift>>> HttpCallback<T> listInto(final Activity activity,
            final LinearLayout container, final boolean isVoucher) {
        return new HttpCallback<T>() {
            @Override
            public void onSuccess(T bean) {
                showGifts(activity, container, bean, isVoucher);
            }

            @Override
            public void onFailure(String error) {
                // A failure shows the error text as a toast; the panel stays open and empty.
                ToastUtil.show(activity, error);
            }
        };
    }

    private void showGifts(final Activity activity, LinearLayout container, BaseResponse<List<GiftBean.Gift>> bean, final boolean isVoucher) {
        // Cleared first, so a reply always replaces existing rows; a failed reply or one without
        // data leaves the list empty with no toast.
        container.removeAllViews();
        if (bean == null || !bean.isSuccess() || bean.getData() == null) {
            return;
        }
        for (final GiftBean.Gift gift : bean.getData()) {
            View itemView = ResourceUtils.getLayout(activity, "mpg_pay_view_item_gift");
            ((TextView) itemView.findViewById(ResourceUtils.getId(activity, "tvGiftName"))).setText(gift.getName());
            ((TextView) itemView.findViewById(ResourceUtils.getId(activity, "tvGiftDesc"))).setText(gift.getDesc());
            final TextView bindButton = itemView.findViewById(ResourceUtils.getId(activity, "btnGiftBind"));
            // Gifts already bound start with a disabled button, so only unbound ones can be
            // tapped.
            showBound(activity, bindButton, gift.isBound());
            bindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpCallback<GiftBean> callback = new HttpCallback<GiftBean>() {
                        @Override
                        public void onSuccess(GiftBean result) {
                            // A parsed reply whose isSuccess is false lands here rather than in
                            // onFailure, so its message is shown as a toast.
                            if (result != null && result.isSuccess()) {
                                // Switching to bound also disables the button, ending further taps
                                // on this row.
                                showBound(activity, bindButton, true);
                            } else {
                                ToastUtil.show(activity, result == null ? null : result.getReturnMsg());
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtil.show(activity, error);
                        }
                    };
                    if (isVoucher) {
                        // Vouchers and packs use separate bind calls, both keyed by the gift's
                        // prop id.
                        WelfareApi.bindVoucher(gift.getPropId(), callback);
                    } else {
                        WelfareApi.bindGiftBag(gift.getPropId(), callback);
                    }
                }
            });
            container.addView(itemView);
        }
    }

    private void showBound(Activity activity, TextView bindButton, boolean bound) {
        // The label and the enabled state always change together: bound means the "mpg_bound" text
        // and a disabled button.
        bindButton.setText(ResourceUtils.getString(activity, bound ? "mpg_bound" : "mpg_bind"));
        bindButton.setEnabled(!bound);
    }
}
