/*
 * Reaches into the host application's code through reflection. It finds a Context from a window's
 * root view, loads host classes with that Context's class loader, fetches module instances from a
 * host registry singleton and invokes methods on them. Each bridge method first needs getContext
 * to return non-null, which requires InternalSdkProvider's SDK to be available and a matching root
 * view to exist. Reflective failures are caught, logged and turned into false or 0. The Context is
 * cached in a weak reference and looked up again once it is cleared.
 */
package com.meta.android.mpg.foundation.internal.metaapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.meta.android.mpg.common.config.AppConfig;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.util.RootViewFinder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

final class ModuleRouter implements MetaModuleBridge {

    private static final String TAG = "";
    private WeakReference<Context> contextRef;
    private int versionCode;
    private String versionName;

    private static class ModuleRouterHolder {
        private static final ModuleRouter INSTANCE = new ModuleRouter();
    }

    private ModuleRouter() {
    }

    /**
     * Loads the class without initializing it, through the found Context's class loader, and
     * returns null when no Context is found.
     */
    private Class<?> loadClass(String className) throws ClassNotFoundException {
        Context context = getContext();
        if (context == null) return null;
        return Class.forName(className, false, context.getClassLoader());
    }

    /**
     * Reads the public static INSTANCE field of the host registry class and calls its get(Class)
     * with the given interface, returning whatever module object comes back.
     */
    private Object getModuleInstance(Class<?> moduleInterface) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Context context = getContext();
        if (context == null) return null;
        Class<?> modulesMgrClass = Class.forName("com.meta.router.ModulesMgr", false, context.getClassLoader());
        Field ModulesMgrInstanceField = modulesMgrClass.getField("INSTANCE");
        Object ModulesMgrObj = ModulesMgrInstanceField.get(null);
        return modulesMgrClass.getMethod("get", Class.class).invoke(ModulesMgrObj, moduleInterface);
    }

    /**
     * Returns direct children only, not deeper descendants, and a view that is not a ViewGroup
     * gives an empty list.
     */
    private List<View> childrenOf(View view) {
        List<View> rtnList = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                rtnList.add(child);
            }
        }
        return rtnList;
    }

    public static ModuleRouter getInstance() {
        return ModuleRouterHolder.INSTANCE;
    }

    /**
     * Scans the current root views for one whose toString contains QuitGameFloatView and takes the
     * Context of its first child. Returns null if the root view list is null, no view matches, the
     * match has no children, or anything throws.
     */
    private Context findAppContext() {
        Context context = null;
        try {
            ArrayList<View> viewlist = RootViewFinder.getRootViews();
            if (viewlist == null) {
                Logger.d(TAG + "没有拿到的view列表");
                return null;
            }
            Logger.d(TAG + viewlist.size());
            for (View item : viewlist) {
                if (item.toString().contains("QuitGameFloatView")) {
                    Logger.d(TAG, "QuitGameFloatView", item.toString());
                    List<View> vulist = childrenOf(item);
                    if (!vulist.isEmpty()) {
                        View bestview = vulist.get(0);
                        context = bestview.getContext();
                        Logger.d(TAG, "context", context);
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger.d("fetchContext Exception", throwable.toString());
        }
        return context;
    }

    @Override
    public boolean goHome() {
        Context context = getContext();
        if (context == null) return false;

        try {
            Class<?> loginModuleInterface = loadClass("com.meta.router.interfaces.business.home.IHomeModule");
            // Resolves goHome(Context) on the interface, then calls it on the registry's instance.
            // A missing method or a null instance throws, and the method returns false.
            Method goHomeMethod = loginModuleInterface.getMethod("goHome", Context.class);
            Object loginModuleInstance = getModuleInstance(loginModuleInterface);
            Logger.d(TAG, "goHome", loginModuleInstance);
            goHomeMethod.invoke(loginModuleInstance, context);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(TAG, "invokeGoHome Exception", e.toString());
            return false;
        }

        return true;
    }

    @Override
    public boolean sendBroadcast(Intent intent) {
        if (getContext() == null) return false;
        try {
            Class<?> playModuleInterface = loadClass("com.meta.router.interfaces.business.play.IPlayModule");
            // Same pattern as goHome, passing the caller's intent to the play module's
            // sendBroadcast(Intent).
            Method sendBroadcastMethod = playModuleInterface.getMethod("sendBroadcast", Intent.class);
            Object intanceplayModule = getModuleInstance(playModuleInterface);
            Logger.d(TAG, "sendBroadcast", intanceplayModule);
            sendBroadcastMethod.invoke(intanceplayModule, intent);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(TAG, "invokeSendBroadcast Exception", e.toString());
            return false;
        }

        return true;
    }

    public Context getContext() {
        // Availability is checked on every call, so a cached Context is not handed out while the
        // SDK is unavailable.
        if (!InternalSdkProvider.getSdk().isAvailable()) {
            return null;
        }
        // Rebuilds the reference when none exists or the previous Context was collected. If
        // findAppContext returns null, the new reference holds null and the lookup repeats on the
        // next call.
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(findAppContext());
        }
        return contextRef.get();
    }

    @Override
    public int getVersionCode() {
        if (!InternalSdkProvider.getSdk().isAvailable()) {
            return 0;
        }
        // Zero means not loaded, so a failed load, or a host value of 0, leads to another
        // reflective attempt on each call.
        if (versionCode == 0) {
            loadVersionInfo();
        }
        return versionCode;
    }

    @Override
    public boolean gotoLogin() {
        Context context = getContext();
        if (context == null) return false;

        try {
            Class<?> loginModuleInterface = loadClass("com.meta.router.interfaces.business.login.ILoginModule");
            Method gotoLoginMethod = loginModuleInterface.getMethod("gotoLogin", Context.class, String.class);
            Object loginModuleInstance = getModuleInstance(loginModuleInterface);
            Logger.d(TAG, "gotoLogin", loginModuleInstance);

            // Passes the package name from AppConfig as the second argument of gotoLogin(Context,
            // String).
            gotoLoginMethod.invoke(loginModuleInstance, context, AppConfig.getInstance().getPackageName());
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(TAG, "invokeLogin Exception", e.toString());
            return false;
        }

        return true;
    }

    @Override
    public boolean refreshUserInfo() {
        Context context = getContext();
        if (context == null) return false;

        try {
            // The host's refreshUserInfo takes a Kotlin Function1 callback. A dynamic proxy
            // implementing that interface, created with the host Context's class loader, is passed
            // in, and this handler serves its calls.
            InvocationHandler handler = new RefreshCallbackHandler();

            Class<?> loginModuleInterface = loadClass("com.meta.router.interfaces.business.login.ILoginModule");
            Class<?> functionInterface = loadClass("kotlin.jvm.functions.Function1");
            Object paramObj = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{functionInterface}, handler);
            Method refreshUserInfoMethod = loginModuleInterface.getMethod("refreshUserInfo", functionInterface);
            Object loginModuleInstance = getModuleInstance(loginModuleInterface);
            refreshUserInfoMethod.invoke(loginModuleInstance, paramObj);
            Logger.d(TAG, "refreshUserInfo invoke");

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(TAG, "invokeMetaRefreshUserInfo Exception", e.toString());
            return false;
        }

        return true;
    }

    /**
     * Reads the static META_VERSION_CODE and META_VERSION_NAME fields of the host's build config
     * class into the cached fields, and returns false on any failure.
     */
    public boolean loadVersionInfo() {
        if (getContext() == null) return false;

        try {
            Class<?> metaConfigClass = loadClass("com.meta.config.LibBuildConfig");
            Field versionCodeField = metaConfigClass.getField("META_VERSION_CODE");
            Field versionNameField = metaConfigClass.getField("META_VERSION_NAME");
            versionCode = versionCodeField.getInt(null);
            versionName = String.valueOf(versionNameField.get(null));
            Logger.d(TAG, "versionCode", versionCode, "versionName", versionName);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(TAG, "invokeMetaConfig Exception", e.toString());
            return false;
        }
        return true;
    }

    /**
     * 对应回调的内容
     */
    static class RefreshCallbackHandler implements InvocationHandler {

        /**
         * Answers the proxy's invoke call by returning its first argument, and returns null for
         * any other method. A call with no arguments throws on args[0], which is caught and also
         * gives null.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Object rtn = null;
            try {
                Logger.d(TAG, "InvocationHandler invoke", method.getName(), args[0]);
                // kotlin中 Function1 对应 invoke 方法
                if ("invoke".equals(method.getName())) {
                    rtn = args[0];
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.d(TAG, "InvocationHandler Exception", e.toString());
            }
            return rtn;
        }
    }
}
