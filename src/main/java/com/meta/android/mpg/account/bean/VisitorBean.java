package com.meta.android.mpg.account.bean;

import com.meta.android.mpg.foundation.net.BaseResponse;

public class VisitorBean extends BaseResponse<Boolean> {
    /**
     * True when the user is a visitor.
     */
    public boolean isData() {
        // Null data and false data both mean not a visitor.
        return Boolean.TRUE.equals(getData());
    }
}
