package com.meta.android.mpg.account.bean;

import com.meta.android.mpg.foundation.net.BaseResponse;

import java.util.Map;

/**
 * Switches from the server; key_lock_real_name_biz_2 tells whether real name is needed.
 */
public class ControllerBean extends BaseResponse<Map<String, Boolean>> {
    /**
     * False on a failed response, on null data, or when the key is missing or not true.
     */
    public boolean isNeedRealName() {
        return isSuccess() && getData() != null && Boolean.TRUE.equals(getData().get("key_lock_real_name_biz_2"));
    }
}
