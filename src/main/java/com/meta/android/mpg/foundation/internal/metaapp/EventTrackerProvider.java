package com.meta.android.mpg.foundation.internal.metaapp;

public final class EventTrackerProvider {

    /**
     * Always returns the ModuleRouter singleton, typed as SdkModule.
     */
    public static SdkModule getModule() {
        return ModuleRouter.getInstance();
    }
}
