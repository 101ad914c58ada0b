/*
 * Holds one process-wide initialized flag in a lazily created singleton; volatile makes a value
 * set on one thread visible to readers on other threads.
 */
package com.meta.android.mpg.initialize;

public final class InitManager {
    private volatile boolean initialized;

    private static class Holder {
        private static final InitManager INSTANCE = new InitManager();
    }

    public static InitManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
