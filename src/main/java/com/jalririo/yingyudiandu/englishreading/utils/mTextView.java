/*
 * A text view that carries a set of string and int fields through plain getters and setters. It
 * can also paint itself a rounded, optionally bordered background from colour strings.
 * setMyBackgroundDrawable remembers the background colour, so getkuang_color can return it at 40%
 * opacity.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class mTextView extends AppCompatTextView {

	/**
	 * Colours go through Color.parseColor, and a bad string throws, is caught and printed. If only
	 * the border colour fails, kuang_color has already changed but the background has not. The
	 * border colour is parsed only when rtvBorderWidth is positive.
	 */
	public void setMyBackgroundDrawable(String rtvBackgroundColor, float rtvRadius, int rtvBorderWidth, String rtvBorderColor) {
		try {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(Color.parseColor(rtvBackgroundColor));
			drawable.setCornerRadius(rtvRadius);
			kuang_color = Color.parseColor(rtvBackgroundColor);
			if (rtvBorderWidth > 0) {
				drawable.setStroke(rtvBorderWidth, Color.parseColor(rtvBorderColor));
			}

			setBackground(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Background colour from the last setMyBackgroundDrawable call that got past parsing; it is 0
	 * until then.
	 */
	public int kuang_color;
	public int getkuang_color(){
		return getColorWithAlpha(0.4f,kuang_color);
	}

	/**
	 * type starts at 1. l, t, w and h are only stored for callers and do not affect layout here.
	 */
	private int type = 1, l,t,w,h;
	/**
	 * Replaces the alpha byte and keeps the low 24 colour bits. Alpha 0.4 gives (int) 102.0 = 102
	 * shifted left by 24, and values outside 0..255 are clamped first.
	 */
	private int getColorWithAlpha(float alpha, int baseColor) {
		int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
		int rgb = 0x00ffffff & baseColor;
		return a + rgb;
	}
	public mTextView(@NonNull Context context) {
		super(context);
	}

	public mTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public mTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public String getAudio_Ab_id() {
		return audio_Ab_id;
	}

	public String getAudio_fanyi() {
		return audio_fanyi;
	}

	public String getAudio_name() {
		return audio_name;
	}

	public int getAudio_order() {
		return audio_order;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public String getGame_img() {
		return game_img;
	}

	public String getGame_url() {
		return game_url;
	}

	public int getH() {
		return h;
	}

	public String getImg_url() {
		return img_url;
	}

	public int getL() {
		return l;
	}

	public int getT() {
		return t;
	}

	public int getType() {
		return type;
	}

	public String getVideo_id() {
		return video_id;
	}

	public int getW() {
		return w;
	}

	public String getZiliao_img() {
		return ziliao_img;
	}

	public String getZiliao_url() {
		return ziliao_url;
	}

	public void setAudio_Ab_id(String audio_Ab_id) {
		this.audio_Ab_id = audio_Ab_id;
	}


	public void setAudio_fanyi(String audio_fanyi) {
		this.audio_fanyi = audio_fanyi;
	}

	public void setAudio_name(String audio_name) {
		this.audio_name = audio_name;
	}

	public void setAudio_order(int audio_order) {
		this.audio_order = audio_order;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public void setGame_img(String game_img) {
		this.game_img = game_img;
	}

	public void setGame_url(String game_url) {
		this.game_url = game_url;
	}

	public void setH(int h) {
		this.h = h;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setL(int l) {
		this.l = l;
	}

	public void setT(int t) {
		this.t = t;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public void setW(int w) {
		this.w = w;
	}

	public void setZiliao_img(String ziliao_img) {
		this.ziliao_img = ziliao_img;
	}

	public void setZiliao_url(String ziliao_url) {
		this.ziliao_url = ziliao_url;
	}

	private int audio_order;
	private String audio_name;
	private String audio_url;
	private String audio_Ab_id;
	private String video_id;
	private String audio_fanyi;
	private String img_url;
	private String ziliao_url;
	private String ziliao_img;
	private String game_url;
	private String game_img;
}
