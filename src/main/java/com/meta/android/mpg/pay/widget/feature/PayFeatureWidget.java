/*
 * Shows one floating widget with pack, voucher and activity labels over the current activity
 * through FloatViewManager. bindView must run first: it records the activity, refreshes
 * FeatureCountStore, inflates and wires the view once, then shows it. Later calls reuse that view
 * and only swap the activity. A label opens its panel when its count is positive, and otherwise
 * flashes an empty hint for 1.5 seconds through showEmptyHint. The views and the activity
 * reference are fields of the single instance, shared by the click handlers and the delayed reset.
 */
package com.meta.android.mpg.pay.widget.feature;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.android.mpg.common.util.ClickGuard;
import com.meta.android.mpg.foundation.internal.FloatViewManager;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.ui.welfare.content.CampaignListView;
import com.meta.android.mpg.pay.widget.panel.FeatureCountStore;
import com.meta.android.mpg.pay.widget.panel.PackVoucherPanel;

import java.lang.ref.WeakReference;

/**
 * 支付中间层浮标小物件
 */
public final class PayFeatureWidget {

    /**
     * Bound to the main looper, so the delayed hint reset runs on the UI thread whichever thread
     * posted it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private View rootView;
    private TextView packLabel, voucherLabel, activityLabel, nullText;
    private ImageView packIcon, voucherIcon, activityIcon;
    private LinearLayout nullLayout;

    /**
     * Held weakly so the singleton does not keep a finished activity alive, which means get() may
     * return null once that activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private int screenWidth;
    private int touchStartX;
    private int targetY;
    private View featureView;

    private static class PayFeatureHolder {
        private static final PayFeatureWidget INSTANCE = new PayFeatureWidget();
    }

    private PayFeatureWidget() {
    }

    public static PayFeatureWidget getInstance() {
        return PayFeatureHolder.INSTANCE;
    }

    /**
     * Removes the shared view through FloatViewManager, and a later bindView shows the same
     * inflated view again rather than inflating a new one.
     */
    public void hideFeature(Activity activity) {
        FloatViewManager.getInstance().remove(activity, rootView);
    }

    /**
     * Needs bindView to have run, since it uses the inflated views and the stored activity. It
     * disables all three labels and shows the hint with the icon chosen by type (1 pack, 2
     * voucher, 3 activity; any other value leaves the icons as they were). It then posts a reset
     * for 1500 ms later.
     */
    public void showEmptyHint(final String hint, final int type) {
        packLabel.setClickable(false);
        voucherLabel.setClickable(false);
        activityLabel.setClickable(false);
        nullText.setText(hint);
        switch (type) {
            case 1:
                packIcon.setVisibility(View.VISIBLE);
                voucherIcon.setVisibility(View.INVISIBLE);
                activityIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                voucherIcon.setVisibility(View.VISIBLE);
                packIcon.setVisibility(View.INVISIBLE);
                activityIcon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                activityIcon.setVisibility(View.VISIBLE);
                packIcon.setVisibility(View.INVISIBLE);
                voucherIcon.setVisibility(View.INVISIBLE);
                break;
        }
        nullLayout.setVisibility(View.VISIBLE);
        FloatViewManager.getInstance().show(activityRef.get(), rootView, 5);

        // Resets are posted per call and never cancelled, so if a second hint starts 1.0 s after
        // the first, the first reset at 1.5 s hides it and re-enables the labels early.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nullLayout.setVisibility(View.GONE);
                packLabel.setClickable(true);
                voucherLabel.setClickable(true);
                activityLabel.setClickable(true);
                // Only the icon chosen by this type is hidden again, because the other two were
                // already set INVISIBLE when the hint was shown.
                switch (type) {
                    case 1:
                        packIcon.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        voucherIcon.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        activityIcon.setVisibility(View.INVISIBLE);
                        break;
                }
                // A widget hidden in the meantime stays hidden.
                if (rootView.getParent() != null) {
                    FloatViewManager.getInstance().show(activityRef.get(), rootView, 5);
                }
            }
        }, 1500);

    }

    /**
     * Updates the weak activity reference and calls FeatureCountStore.refresh on every call before
     * showing. Inflates the view and attaches listeners only on the first call, and always ends by
     * showing the view over the given activity.
     */
    public void bindView(final Activity activity) {
        activityRef = new WeakReference<>(activity);
        FeatureCountStore.getInstance().refresh();
        // This null check runs inflation and listener setup once for this singleton, with resource
        // ids looked up by name through ResourceUtils using the first bound activity.
        if (rootView == null) {
            rootView = ResourceUtils.getLayout(activity, "mpg_pay_view_feature");
            packLabel = rootView.findViewById(ResourceUtils.getId(activity, "packTv"));
            voucherLabel = rootView.findViewById(ResourceUtils.getId(activity, "voucherTv"));
            activityLabel = rootView.findViewById(ResourceUtils.getId(activity, "activityTv"));
            nullLayout = rootView.findViewById(ResourceUtils.getId(activity, "nullLayout"));
            packIcon = rootView.findViewById(ResourceUtils.getId(activity, "packNullIv"));
            voucherIcon = rootView.findViewById(ResourceUtils.getId(activity, "voucherNullIv"));
            activityIcon = rootView.findViewById(ResourceUtils.getId(activity, "activityNullIv"));
            nullText = rootView.findViewById(ResourceUtils.getId(activity, "nullTv"));

            // The labels act on the activity of the latest bindView, which reuses this view.
            packLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that ClickGuard reports as too fast for this view's id are dropped.
                    if (ClickGuard.isFastClick(v.getId())) {
                        return;
                    }
                    // A positive pack count opens PackVoucherPanel with false, where the voucher
                    // label passes true. A count of zero or less shows the pack hint with type 1.
                    if (FeatureCountStore.getInstance().getPackCount() > 0) {
                        PackVoucherPanel.getInstance().show(activityRef.get(), false);
                    } else {
                        showEmptyHint(ResourceUtils.getString(activityRef.get(), "mpg_pack_null"), 1);
                    }
                }
            });
            voucherLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v.getId())) {
                        return;
                    }
                    // Same rule for vouchers: the panel gets true, and the empty case uses hint
                    // type 2.
                    if (FeatureCountStore.getInstance().getVoucherCount() > 0) {
                        PackVoucherPanel.getInstance().show(activityRef.get(), true);
                    } else {
                        showEmptyHint(ResourceUtils.getString(activityRef.get(), "mpg_voucher_null"), 2);
                    }
                }
            });
            activityLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v.getId())) {
                        return;
                    }
                    // The activity label opens CampaignListView instead of the pack panel, and its
                    // empty case uses hint type 3.
                    if (FeatureCountStore.getInstance().getActivityCount() > 0) {
                        CampaignListView.getInstance().show(activityRef.get());
                    } else {
                        showEmptyHint(ResourceUtils.getString(activityRef.get(), "mpg_activity_null"), 3);
                    }
                }
            });
        }
        // Runs on every call, not only after inflation, so each bind shows the reused view for the
        // newly given activity.
        FloatViewManager.getInstance().show(activity, rootView, 5);
    }

    // 浮标未被移动时，分步把它移到最近的屏幕边缘（露出一部分）
    private final Runnable feaRunnable = new Runnable() {
        @Override
        public void run() {
            int[] dimens = FloatViewManager.getInstance().getPosition(3);
            if (touchStartX == dimens[0] && targetY == dimens[1]) {
                if (touchStartX < screenWidth / 2) {
                    final int targetX = -Math.round(featureView.getWidth() * 1.0f / 3);
                    final int step = (targetX - touchStartX) / 6;
                    if (step == 0) {
                        FloatViewManager.getInstance().moveTo(activityRef.get(), featureView, 3, targetX, targetY);
                    } else {
                        new CountDownTimer(300, 50) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                int currentX = FloatViewManager.getInstance().getPosition(3)[0] + step;
                                FloatViewManager.getInstance().moveTo(activityRef.get(), featureView, 3, currentX, targetY);
                            }

                            @Override
                            public void onFinish() {
                                FloatViewManager.getInstance().moveTo(activityRef.get(), featureView, 3, targetX, targetY);
                            }
                        }.start();
                    }
                } else {
                    final int targetX = screenWidth - Math.round(featureView.getWidth() * 2.0f / 3);
                    final int step = (targetX - touchStartX) / 6;
                    if (step == 0) {
                        FloatViewManager.getInstance().moveTo(activityRef.get(), featureView, 3, targetX, targetY);
                    } else {
                        new CountDownTimer(300, 50) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                int currentX = FloatViewManager.getInstance().getPosition(3)[0] + step;
                                FloatViewManager.getInstance().moveTo(activityRef.get(), featureView, 3, currentX, targetY);
                            }

                            @Override
                            public void onFinish() {
                                FloatViewManager.getInstance().moveTo(activityRef.get(), featureView, 3, targetX, targetY);
                            }
                        }.start();
                    }
                }
            }
        }
    };

}
