package com.meta.android.mpg.foundation.net;

/**
 * The platform server's reply: a return code (200 is success), its message and the data.
 */
public class BaseResponse<T> {
    /**
     * Field names must match the JSON keys, since Gson fills them by reflection.
     */
    private int returnCode;
    private String returnMsg;
    private T data;

    public boolean isSuccess() {
        // Only 200 counts; the HTTP status is checked separately in HttpClient.
        return returnCode == 200;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public T getData() {
        return data;
    }
}
