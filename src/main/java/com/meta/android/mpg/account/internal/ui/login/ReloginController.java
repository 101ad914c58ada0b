/*
 * Shows a floating phone login form and wires its two buttons to the login API. The send button
 * asks for an SMS code and writes the outcome into the message text. The login button sends the
 * phone and code; on a SUCCESS reply it stores the user in the session, closes the form and calls
 * doneCallback. A failed request closes the form and ends the login through LoginCallback with
 * code 17.
 */
package com.meta.android.mpg.account.internal.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meta.android.mpg.account.callback.LoginCallback;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.util.ToastUtil;
import com.meta.android.mpg.foundation.internal.FloatViewManager;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.net.BaseResponse;
import com.meta.android.mpg.foundation.net.HttpCallback;
import com.meta.android.mpg.sdk.account.session.UserSessionProvider;

import java.util.Map;

/**
 * The phone and SMS-code login view: a code is sent to the phone, and a login with it saves the
 * user and lets the chain go on.
 */
public final class ReloginController {
    /**
     * Holds the form built by the latest relogin call. The click handlers read this field when
     * they run, not when they were created.
     */
    private View rootView;

    /**
     * The holder class defers building the single instance until getInstance first runs, and JVM
     * class loading does that only once, even with many threads.
     */
    private static class Holder {
        private static final ReloginController INSTANCE = new ReloginController();
    }

    public static ReloginController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Each call inflates and shows a new form. callback is used only when a request fails, while a
     * successful login goes to doneCallback.
     */
    public void relogin(final Activity activity, final LoginCallback callback, final LoginDoneCallback doneCallback) {
        rootView = ResourceUtils.getLayout(activity, "mpg_account_view_relogin");
        final EditText phoneEdit = rootView.findViewById(ResourceUtils.getId(activity, "etPhone"));
        final EditText codeEdit = rootView.findViewById(ResourceUtils.getId(activity, "etCode"));
        final TextView messageText = rootView.findViewById(ResourceUtils.getId(activity, "tvMessage"));
        rootView.findViewById(ResourceUtils.getId(activity, "btnSendCode")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginApi.sendSmsCode(phoneEdit.getText().toString(), new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // A successful reply shows the localized mpg_code_sent string; otherwise
                        // the server's returnMsg is shown. The form stays open either way.
                        messageText.setText(result.isSuccess() ? ResourceUtils.getString(activity, "mpg_code_sent") : result.getReturnMsg());
                    }

                    @Override
                    public void onFailure(String error) {
                        messageText.setText(error);
                    }
                });
            }
        });
        rootView.findViewById(ResourceUtils.getId(activity, "btnLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneEdit.getText().toString();
                LoginApi.loginByPhone(phone, codeEdit.getText().toString(), new HttpCallback<Map>() {
                    @Override
                    public void onSuccess(Map data) {
                        // Only the exact string SUCCESS in returnType counts. A null map or any
                        // other value falls to the else branch.
                        if (data != null && "SUCCESS".equals(data.get("returnType"))) {
                            Logger.d("relogin success", phone);
                            // The map's uuid and sessionId become the session's user id and
                            // session id, and the phone is saved next.
                            UserSessionProvider.getSession().setUserInfo((String) data.get("uuid"), (String) data.get("sessionId"),
                                    (String) data.get("userName"), (String) data.get("userIcon"));
                            UserSessionProvider.getSession().setPhone(phone);
                            FloatViewManager.getInstance().remove(activity, rootView);
                            doneCallback.onDone();
                        } else {
                            // A wrong code leaves the view up for another try.
                            messageText.setText(data == null ? null : String.valueOf(data.get("returnMsg")));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // The form is removed before the toast and the fail callback, so the
                        // caller receives code 17 with no form left up.
                        FloatViewManager.getInstance().remove(activity, rootView);
                        ToastUtil.show(activity, error);
                        callback.loginFail(17, "login fail request fail");
                    }
                });
            }
        });
        FloatViewManager.getInstance().show(activity, rootView, 10);
    }
}
