/*
 * STAND-IN, not the real code: part of the ad SDK stand-in (see MetaAdApi).
 */
package com.meta.android.mpg.cm.api;

public interface InitCallback {
    void onInitFailed(int code, String msg);

    void onInitSuccess();
}
