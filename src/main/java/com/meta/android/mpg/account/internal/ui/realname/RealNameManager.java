/*
 * Talks to the real-name query and verify endpoints and shows the verification form. Every request
 * carries the current session's uuid and sessionId plus the app key, built fresh by userParams.
 * startRealNameAuth reuses verifyRealName for its submit button. checkRealName turns the query
 * reply into a RealNameResult: 200 for verified, 0 for not verified, -1 for a failed request. On
 * the way it hands the play and recharge limits to the dialog package's RealNameManager.
 */
package com.meta.android.mpg.account.internal.ui.realname;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meta.android.mpg.account.bean.RealNameBean;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.foundation.internal.FloatViewManager;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.net.ApiUrls;
import com.meta.android.mpg.foundation.net.BaseResponse;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.foundation.net.HttpClient;
import com.meta.android.mpg.report.ReportEvents;
import com.meta.android.mpg.sdk.account.api.RealNameService;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name status on the server and the form that verifies a name and id card.
 */
public final class RealNameManager implements RealNameService {
    /**
     * Both urls are built once, when the class loads.
     */
    private static final String queryUrl = ApiUrls.buildUrl("apiserv/api/intermodal/realName/query");
    private static final String verifyUrl = ApiUrls.buildUrl("apiserv/api/intermodal/realName/verify");

    private static class Holder {
        private static final RealNameManager INSTANCE = new RealNameManager();
    }

    public static RealNameManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns a new mutable map on each call, so callers can add fields without touching another
     * request's data.
     */
    private static Map<String, String> userParams() {
        Map<String, String> data = new HashMap<>();
        data.put("uuid", UserSessionProvider.getSession().getUid());
        data.put("sessionId", UserSessionProvider.getSession().getSid());
        data.put("appKey", AppConfig.getInstance().getAppKey());
        return data;
    }

    /**
     * A null callback is allowed, and the result is then dropped.
     */
    private static void deliver(RealNameAuthenticationCallback callback, RealNameResult result) {
        if (callback != null) {
            callback.realNameAuthenticationResult(result);
        }
    }

    /**
     * Shows the form; its submit verifies the entered name and id card and closes the form on
     * success.
     */
    @Override
    public void startRealNameAuth(final Context context, boolean dialogShow, final RealNameAuthenticationCallback callback) {
        // context must be an Activity, or the cast throws ClassCastException before anything is
        // shown.
        final Activity activity = (Activity) context;
        final View formView = ResourceUtils.getLayout(activity, "mpg_account_view_real_name");
        final EditText nameEdit = formView.findViewById(ResourceUtils.getId(activity, "etRealName"));
        final EditText idCardEdit = formView.findViewById(ResourceUtils.getId(activity, "etIdCard"));
        final TextView messageText = formView.findViewById(ResourceUtils.getId(activity, "tvRealNameMessage"));
        // The shown event is reported while the form is built, before FloatViewManager.show is
        // called.
        ReportEvents.reportRealNameDialogShown();
        formView.findViewById(ResourceUtils.getId(activity, "btnRealNameSubmit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyRealName(nameEdit.getText().toString(), idCardEdit.getText().toString(), new RealNameAuthenticationCallback() {
                    @Override
                    public void realNameAuthenticationResult(RealNameResult result) {
                        // Only code 200 closes the form and reaches the caller. Any other code,
                        // including -1 for a failed request, is written to the message text and
                        // leaves the form open for another try.
                        if (result.getReturnCode() == 200) {
                            FloatViewManager.getInstance().remove(activity, formView);
                            deliver(callback, result);
                        } else {
                            messageText.setText(result.getMessage());
                        }
                    }
                });
            }
        });
        FloatViewManager.getInstance().show(activity, formView, 10);
    }

    @Override
    public void verifyRealName(String name, String idCard, final RealNameAuthenticationCallback callback) {
        Map<String, String> data = userParams();
        data.put("name", name);
        data.put("idCard", idCard);
        HttpClient.post(verifyUrl, data, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.isSuccess()) {
                    ReportEvents.reportRealNameAuthSuccess();
                } else {
                    ReportEvents.reportRealNameAuthFail(result.getReturnMsg());
                }
                // The server's code and message are passed through as they are, so the form's
                // check for 200 applies to the server's own code.
                deliver(callback, new RealNameResult(result.getReturnCode(), result.getReturnMsg()));
            }

            @Override
            public void onFailure(String error) {
                ReportEvents.reportRealNameAuthFail(error);
                // A network failure becomes code -1, with the error text as the message.
                deliver(callback, new RealNameResult(-1, error));
            }
        }, BaseResponse.class);
    }

    /**
     * Asks whether the user is verified; the limits that come back go to the limit dialogs.
     */
    @Override
    public void checkRealName(boolean changeAccount, final RealNameAuthenticationCallback callback) {
        ReportEvents.reportRealNameCheck();
        HttpClient.post(queryUrl, userParams(), new HttpCallback<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean bean) {
                // A null, unsuccessful or empty reply is passed on with its own code and message,
                // or with -1 and a null message when the reply itself is null. The limits are left
                // untouched in that case.
                if (bean == null || !bean.isSuccess() || bean.getData() == null) {
                    deliver(callback, new RealNameResult(bean == null ? -1 : bean.getReturnCode(), bean == null ? null : bean.getReturnMsg()));
                    return;
                }
                // Written with its full name because this class shares its simple name with the
                // dialog package's RealNameManager.
                com.meta.android.mpg.account.internal.ui.dialog.RealNameManager.getInstance()
                        .setBeans(bean.getData().getPlayGame(), bean.getData().getRecharge());
                // Example: realName true gives code 200 and false gives 0, each with the reply's
                // returnMsg.
                deliver(callback, new RealNameResult(bean.getData().isRealName() ? 200 : 0, bean.getReturnMsg()));
            }

            @Override
            public void onFailure(String error) {
                deliver(callback, new RealNameResult(-1, error));
            }
        }, RealNameBean.class);
    }

    @Override
    public boolean handleResult(RealNameResult result) {
        // A null result counts as not verified.
        return result != null && result.getReturnCode() == 200;
    }
}
