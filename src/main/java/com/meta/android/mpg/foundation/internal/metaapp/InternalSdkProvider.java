/*
 * Returns the InternalSdkManager singleton typed as the InternalSdk interface.
 */
package com.meta.android.mpg.foundation.internal.metaapp;

public class InternalSdkProvider {

    public static InternalSdk getSdk() {
        return InternalSdkManager.getInstance();
    }
}
