package com.gallefen.asset;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 0x7f05002f;
        public static final int colorPrimary = 0x7f050030;
        public static final int colorPrimaryDark = 0x7f050031;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int app_icon = 0x7f070057;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0d001b;
    }
}
