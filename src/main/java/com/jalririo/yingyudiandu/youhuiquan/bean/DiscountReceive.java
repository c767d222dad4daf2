package com.jalririo.yingyudiandu.youhuiquan.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Answer to claiming a coupon: only code and msg are read.
 */
public class DiscountReceive extends GsonResultok {
}
