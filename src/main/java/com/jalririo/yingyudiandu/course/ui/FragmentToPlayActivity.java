/*
 * Declares a single callback method that receives an int count.
 */
package com.jalririo.yingyudiandu.course.ui;

public interface FragmentToPlayActivity {
    void FSendMessageValue(int count);
}
