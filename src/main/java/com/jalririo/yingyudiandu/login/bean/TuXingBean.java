/*
 * Holds five captcha-related string values (captcha_id, captcha_output, gen_time, lot_number,
 * pass_token) in one object; unlike the other beans, it does not extend GsonResultok.
 */
package com.jalririo.yingyudiandu.login.bean;

public class TuXingBean {
    /**
     * The fields are public as well as having accessors, so code can read or write them directly,
     * bypassing the getters and setters.
     */
    public String captcha_id;
    public String captcha_output;
    public String gen_time;
    public String lot_number;
    public String pass_token;


    public String getCaptcha_id() {
        return captcha_id;
    }

    public void setCaptcha_id(String captcha_id) {
        this.captcha_id = captcha_id;
    }

    public String getCaptcha_output() {
        return captcha_output;
    }

    public void setCaptcha_output(String captcha_output) {
        this.captcha_output = captcha_output;
    }

    public String getGen_time() {
        return gen_time;
    }

    public void setGen_time(String gen_time) {
        this.gen_time = gen_time;
    }

    public String getLot_number() {
        return lot_number;
    }

    public void setLot_number(String lot_number) {
        this.lot_number = lot_number;
    }

    public String getPass_token() {
        return pass_token;
    }

    public void setPass_token(String pass_token) {
        this.pass_token = pass_token;
    }
}
