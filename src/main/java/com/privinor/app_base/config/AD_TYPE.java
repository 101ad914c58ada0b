/*
 * Enum of ad kinds; only the native banner is defined.
 */
package com.privinor.app_base.config;

public enum AD_TYPE {
    NATIVE_BANNER
}
