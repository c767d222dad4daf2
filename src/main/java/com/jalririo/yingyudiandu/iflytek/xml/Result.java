package com.jalririo.yingyudiandu.iflytek.xml;

import com.jalririo.yingyudiandu.iflytek.bean.Sentence;

import java.util.ArrayList;

/**
 * Holds one evaluation result; subclasses fill in category and turn it into display text.
 */
public class Result {
	public String category;      // 评测模式，如 read_word
	public String language;      // 语言，如 "cn"
	public int beg_pos;          // 开始有效数据点
	public int end_pos;          // 结束有效数据点
	public float accuracy_score; // 发音准确度得分
	public float fluency_score;  // 流利性
	public float integrity_score;// 完整度
	public float total_score;    // 总分
	public int time_len;         // 音频长度
	public String content;       // 评测内容
	public String except_info;   // 错误文本说明
	public ArrayList<Sentence> sentences;
	/**
	 * A Boolean object with no default, so it stays null until something assigns it.
	 */
	public Boolean is_fenci;
	public Boolean is_normal_jiuyin=true;
	public boolean is_rejected;
	// 是否是增读
	public boolean is_zengdu=false;
}
