/*
 * Shows a floating list of campaigns for the current game. show fetches the campaigns through
 * WelfareApi. It then either builds one clickable row per campaign and shows the shared root view
 * through FloatViewManager, or removes that view and shows an empty hint through PayFeatureWidget.
 * The single instance keeps the activity, the inflated root view and the row layout params, so
 * every call reuses them. A row click runs that campaign's jump and then removes the list, and the
 * close button removes it too.
 */
package com.meta.android.mpg.ui.welfare.content;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meta.android.mpg.common.util.DisplayUtils;
import com.meta.android.mpg.foundation.internal.FloatViewManager;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.foundation.view.RoundImageView;
import com.meta.android.mpg.payment.bean.CampaignBean;
import com.meta.android.mpg.pay.widget.feature.PayFeatureWidget;

import java.util.List;

/**
 * 活动列表
 */
public final class CampaignListView {

    /**
     * Replaced on every show call; the callbacks, row builders and row click handlers read this
     * field, so they act on the activity from the latest show.
     */
    private Activity activity;
    /**
     * Inflated only on the first show and kept for the life of the singleton, so later shows reuse
     * this same view and its children.
     */
    private View rootView;
    /**
     * Built lazily by getItemLayoutParams and shared by every row added to the container.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    private LinearLayout campaignContainer;
    private ImageView closeButton;

    private CampaignListView() {
    }

    private static class SingletonHolder {

        /**
         * Created on the first getInstance call through holder-class initialization, which the JVM
         * runs once, so all callers share one object.
         */
        private static final CampaignListView INSTANCE = new CampaignListView();
    }

    public static CampaignListView getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void showNullFeature(String message) {
        // Removes the list before showing the hint, so a list from an earlier show is not left on
        // screen behind it.
        FloatViewManager.getInstance().remove(activity, rootView);
        PayFeatureWidget.getInstance().showEmptyHint(message, 3);
    }

    private void showItems(final List<CampaignBean.Item> items) {
        // A null list and an empty list both lead to the empty hint instead of an empty panel.
        if (items == null || items.size() == 0) {
            showNullFeature(ResourceUtils.getString(activity, "mpg_activity_null"));
        } else {
            // The container belongs to the reused root view, so rows from an earlier show must be
            // cleared here or they would pile up.
            campaignContainer.removeAllViews();
            for (final CampaignBean.Item item : items) {
                View itemView = ResourceUtils.getLayout(activity, "mpg_welfare_view_item_campaign");
                RoundImageView bannerView = itemView.findViewById(ResourceUtils.getId(activity, "bannerIv"));
                TextView contentView = itemView.findViewById(ResourceUtils.getId(activity, "contentTv"));
                Glide.with(activity)
                        .load(item.getActivityImage())
                        .into(bannerView);
                contentView.setText(item.getActivityName());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the activity field when the row is clicked, so the jump runs on
                        // the activity from the most recent show.
                        InternalSdkProvider.getSdk().handleJump(activity, item.getJumpType(), item.getJumpParam());
                        FloatViewManager.getInstance().remove(activity, rootView);
                    }
                });
                campaignContainer.addView(itemView, getItemLayoutParams());
            }
            // Shown only after every row has been added.
            FloatViewManager.getInstance().show(activity, rootView, 8);
        }
    }

    private LinearLayout.LayoutParams getItemLayoutParams() {
        if (itemLayoutParams == null) {
            itemLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The 8dp margin is converted once, with the density of the activity current at that
            // time, e.g. 24px at density 3.0; later shows keep this value.
            itemLayoutParams.topMargin = DisplayUtils.dp2px(activity, 8);
        }
        return itemLayoutParams;
    }

    public void show(final Activity activity) {
        this.activity = activity;
        if (rootView == null) {
            rootView = ResourceUtils.getLayout(activity, "mpg_welfare_view_campaign_list");
        }
        // Looked up on every show even though rootView stays the same after the first, so these
        // lookups return the same views each time.
        campaignContainer = rootView.findViewById(ResourceUtils.getId(activity, "activityLayout"));
        closeButton = rootView.findViewById(ResourceUtils.getId(activity, "closeIv"));
        // Each show replaces the listener, which captures the activity passed to this call.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatViewManager.getInstance().remove(activity, rootView);
            }
        });
        WelfareApi.requestCampaigns(new HttpCallback<CampaignBean>() {
            @Override
            public void onSuccess(CampaignBean bean) {
                // A response that is null, not marked successful, or without data is handled like
                // a failed request.
                if (bean == null || !bean.isSuccess() || bean.getData() == null) {
                    showNullFeature(ResourceUtils.getString(activity, "mpg_activity_null"));
                } else {
                    showItems(bean.getData());
                }
            }

            @Override
            public void onFailure(String msg) {
                showNullFeature(ResourceUtils.getString(activity, "mpg_activity_null"));
            }
        });
    }

}
