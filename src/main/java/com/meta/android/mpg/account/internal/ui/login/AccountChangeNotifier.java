/*
 * Inside the host client, asks the host for the current account and tells registered listeners
 * when it differs from the stored one. listenAccountChange sends the request through
 * MetaAppLoginInvoker, and the answer arrives in its callback. notifyListeners then passes it to
 * every listener, unless notifications were switched off with setEnabled.
 */
package com.meta.android.mpg.account.internal.ui.login;

import android.app.Activity;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.MetaAppCallback;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.foundation.internal.metaapp.InternalSdkProvider;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AccountChangeNotifier {

    private static final AccountChangeNotifier INSTANCE = new AccountChangeNotifier();

    private boolean enabled = true;
    /**
     * A copy-on-write set lets listeners be added or removed during a notification without
     * breaking the loop, and it ignores duplicate registrations.
     */
    private final Set<AccountChangedListener> listeners = new CopyOnWriteArraySet<>();

    private AccountChangeNotifier() {

    }

    public static AccountChangeNotifier getInstance() {
        return INSTANCE;
    }

    private void notifyListeners(UserInfo userInfo) {
        if (!enabled) {
            Logger.info("MetaAppAccountChangeImpl 这里忽略了账号监听");
            return;
        }

        Logger.info("MetaAppAccountChangeImpl notifyChangeListener 账号变化了");
        for (AccountChangedListener listener : listeners) {
            listener.onAccountChanged(userInfo);
        }
    }

    /**
     * 在233客户端中查询当前账号，账号变化时通知监听者
     */
    public void listenAccountChange(Activity activity) {

        // Outside the host client there is nothing to query, so no request is sent and no listener
        // is ever called.
        if (!InternalSdkProvider.getSdk().isInClient()) {
            return;
        }

        MetaAppLoginInvoker.login(activity, new MetaAppCallback() {
            @Override
            public void onLoginFail(int code, String msg) {
            }

            @Override
            public void onLoginResult(boolean accountChanged, String uid, String token,
                    String username, String usericon) {
                // Only a real change is reported. A first login, or an answer with the same uid,
                // yields false from the invoker and notifies nobody.
                if (accountChanged) {
                    notifyListeners(new UserInfo(uid, token, username, usericon));
                }
            }
        });
    }

    public void addListener(AccountChangedListener listener) {
        Logger.info("MetaAppAccountChangeImpl 使用 注册监听 监听账号变化");
        listeners.add(listener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void removeListener(AccountChangedListener listener) {
        listeners.remove(listener);
    }
}
