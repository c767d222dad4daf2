/*
 * Holds one scored syllable with its timing, score, text, symbol and phones; getStdSymbol builds a
 * symbol string from the syllable's text.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.ArrayList;

public class Syll {
	public int time_len;
	public int beg_pos;
	public int end_pos;
	public float syll_score;
	public int dp_message;
	
	public String content;
	public String symbol;
	
	public ArrayList<Phone> phones;

	public String getStdSymbol(){
		String ret = "";
		
		// Each space-separated token of content is mapped through Phone.getStdSymbol and the
		// results are joined with no separator; a null content throws a NullPointerException here.
		String[] tmp = content.split(" ");
		
		for(int i = 0; i < tmp.length; i++){
			ret += Phone.getStdSymbol(tmp[i]);
		}
		
		return ret;
	}
}
