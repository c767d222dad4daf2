/*
 * Extends Umeng's DingCallBack without adding or overriding anything.
 */
package com.jalririo.yingyudiandu.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
