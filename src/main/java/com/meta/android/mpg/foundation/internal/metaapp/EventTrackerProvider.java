package com.meta.android.mpg.foundation.internal.metaapp;

public final class EventTrackerProvider {

    /**
     * Always returns the ModuleRouter singleton, typed as MetaModuleBridge.
     */
    public static MetaModuleBridge getModule() {
        return ModuleRouter.getInstance();
    }
}
