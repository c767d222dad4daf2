/*
 * Holds one scored word with its index, timing, total score, text, symbol and list of syllables.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.ArrayList;

public class Word {
	public int index;
	public int time_len;
	public int beg_pos;
	public int end_pos;
	public int dp_message;
	public int global_index;
	public float total_score;
	
	public String content;
	public String symbol;
	
	public ArrayList<Syll> sylls;
}
