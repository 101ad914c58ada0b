package com.privinor.app_base.activity;

/**
 * Landscape splash; the manifest gives it its orientation.
 */
public abstract class LandSplashActivityBase extends SplashActivityBase {
}
