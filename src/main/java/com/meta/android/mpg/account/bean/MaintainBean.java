package com.meta.android.mpg.account.bean;

import com.meta.android.mpg.foundation.net.BaseResponse;

import java.util.Map;

/**
 * Data is the maintenance notice while the server is under maintenance, else null.
 */
public class MaintainBean extends BaseResponse<Map<String, String>> {
}
