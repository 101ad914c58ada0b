/*
 * Package-private contract for dialogs that can show themselves.
 */
package com.meta.android.mpg.account.internal.ui.dialog;

interface DialogContract {
    void show();
}
