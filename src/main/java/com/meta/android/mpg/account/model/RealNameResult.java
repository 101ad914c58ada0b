package com.meta.android.mpg.account.model;

/**
 * Outcome of a real-name query or verification: 200 means verified.
 */
public class RealNameResult {
    /**
     * 200 verified, 0 not verified, -1 no reply, else the server's code.
     */
    private final int returnCode;
    private final String message;

    public RealNameResult(int returnCode, String message) {
        this.returnCode = returnCode;
        this.message = message;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }
}
