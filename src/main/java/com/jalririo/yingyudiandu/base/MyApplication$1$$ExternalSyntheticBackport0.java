package com.jalririo.yingyudiandu.base;

// 此文件为编译器生成的代码


public final class MyApplication$1$$ExternalSyntheticBackport0 {
}
