package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Answer of a points exchange: only code and msg are read.
 */
public class ExchangeVipBean extends GsonResultok {
}
