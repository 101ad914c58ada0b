/*
 * Response type whose data payload is a list of Gift entries.
 */
package com.meta.android.mpg.payment.bean;

import com.meta.android.mpg.foundation.net.BaseResponse;

import java.util.List;

public class AllPackBean extends BaseResponse<List<GiftBean.Gift>> {
}
