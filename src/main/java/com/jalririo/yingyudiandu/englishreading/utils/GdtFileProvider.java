/*
 * Adds no behaviour to FileProvider; it only provides a separate subclass.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import androidx.core.content.FileProvider;

public class GdtFileProvider extends FileProvider {
}
