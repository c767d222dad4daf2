package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Answer of a login or purchase check: only code and msg are read.
 */
public class CheckLoginBean extends GsonResultok {
}
