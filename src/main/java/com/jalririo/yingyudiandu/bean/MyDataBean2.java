package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Answer of the statistics upload: only code is read.
 */
public class MyDataBean2 extends GsonResultok {
}
