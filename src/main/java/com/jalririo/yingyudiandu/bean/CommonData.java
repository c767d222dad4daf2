package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

//通用的数据请求
public class CommonData extends GsonResultok {

}
