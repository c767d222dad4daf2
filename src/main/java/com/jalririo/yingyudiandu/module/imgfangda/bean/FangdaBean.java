/*
 * Holds one picture's location string and a flag deciding whether a failed load of it may show the
 * retry dialog.
 */
package com.jalririo.yingyudiandu.module.imgfangda.bean;

public class FangdaBean {

    private boolean isShow_error;
    private String pic;


    public boolean isShow_error() {
        return isShow_error;
    }

    public void setShow_error(boolean show_error) {
        isShow_error = show_error;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
