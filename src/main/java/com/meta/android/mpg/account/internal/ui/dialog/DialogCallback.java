package com.meta.android.mpg.account.internal.ui.dialog;

/**
 * Reports how a dialog was closed; the values of result are listed on the method.
 */
public interface DialogCallback {
    /**
     * result: 1 left button, 2 right button, 3 the link.
     */
    void onDialogResult(int type, int result, int code);
}
