/*
 * Holds one scored sentence: its index, timing, accuracy, fluency, integrity and total scores,
 * word count, text and list of words.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.ArrayList;

public class Sentence {

	public int index;
	public int time_len;
	public int beg_pos;
	public int end_pos;
	
	public float accuracy_score;
	public float fluency_score;
	public float integrity_score;
	public float total_score;
	public int word_count;
	
	public String content;
	public ArrayList<Word> words;
}
