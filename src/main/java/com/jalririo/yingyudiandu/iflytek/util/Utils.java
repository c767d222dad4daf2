/*
 * Helpers for a speech-evaluation screen: they format durations and the current time, read
 * space-separated score text, turn per-phone evaluation data into word, sentence and overall
 * scores, and build coloured SpannableStringBuilders for display. Score text is treated as tokens:
 * a label first, then a total, then alternating item and score tokens. changeChineseSentence
 * writes total_score values into the Result it is given, and Sentence2 and word2(MessageInfo) read
 * word total_score and phone data from a MessageInfo's sentences when colouring. Colour thresholds
 * recur throughout: totals go red under 50, amber under 80 and green up to 100; item scores go red
 * under 5, amber under 8 and green up to 10; word means on a 0–3 scale go red up to 1.5, amber
 * under 2.5 and green otherwise. All methods are static; the only outside state read is the
 * "spokentest_time" shared preference.
 */
package com.jalririo.yingyudiandu.iflytek.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.bean.Sentence;
import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {
	/**
	 * Formats the current time with the given SimpleDateFormat pattern in the default locale; each
	 * call builds its own formatter, so callers share no instance.
	 */
	public static String getCurrentTimeByPattern(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault())
				.format(new Date());
	}
	
	
	/**
	 * Renders milliseconds as mm:ss and zero-pads each part below 10; e.g. 125000 ms is 125 s, so
	 * minute 2 and second 5 give "02:05". Minutes are not capped, so 6000000 ms gives "100:00".
	 */
	public static String long2String(long duration) {
		// The cast binds to duration before the division, so the value is narrowed to int first
		// and then cut to whole seconds, dropping the remainder.
		int seconds = (int) duration / 1000;
		int minute = seconds / 60;
		int second = seconds % 60;
		if (minute < 10) {
			if (second < 10) {
				return "0" + minute + ":" + "0" + second;
			} else {
				return "0" + minute + ":" + second;
			}
		} else {
			if (second < 10) {
				return minute + ":" + "0" + second;
			} else {
				return minute + ":" + second;
			}

		}
	}
	
   /**
    * Splits milliseconds into days, hours, minutes and seconds and appends only the nonzero parts,
    * with the suffixes d, h, ′ and ″; e.g. 3723000 is 1 hour, 2 minutes and 3 seconds, so
    * "1h2′3″". Anything under one second gives an empty string, and a null argument fails on
    * unboxing.
    */
   public static String formatTime(Long ms) {
       Long day = ms / (24 * 60 * 60 * 1000);
       // Each smaller unit subtracts every larger unit already taken before dividing, so no part
       // double-counts time.
       Long hour = (ms - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
       Long minute = (ms - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
       Long second = (ms - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
       StringBuilder sb = new StringBuilder();
       if (day > 0) {
           sb.append(day).append("d");
       }
       if (hour > 0) {
           sb.append(hour).append("h");
       }
       if (minute > 0) {
           sb.append(minute).append("′");
       }
       if (second > 0) {
           sb.append(second).append("″");
       }
       return sb.toString();
   }
   
   /**
    * Splitting on a single space leaves empty tokens wherever spaces repeat; this trims each token
    * and keeps only the non-empty ones, in their original order.
    */
   private static List<String> removeNullStringArray(String[] arrayString )
   {
	   List<String> list = new ArrayList<>();
	   for (String a_ArrayString : arrayString) {
		   String v_ArrayStringTrim = a_ArrayString.trim();
		   if(v_ArrayStringTrim.length() != 0)
			   list.add(v_ArrayStringTrim);
	   }
	   return  list;
   }
   /**
    * Lists longer than 13 tokens return token 1 unchanged. Shorter lists average the tokens at
    * even indices from 4 upward, scale the result by 10 and truncate it: 7 and 9 at indices 4 and
    * 6 give 16*10/2 = 80. With no such index, 0/0 in float is NaN and the int cast makes it "0". A
    * non-numeric token at those indices throws NumberFormatException to the caller.
    */
   private static String getScoreMax(List<String> v_ArrayString)
   {
	   float scrore = 0f;
	   float a_no = 0f;
	   if(v_ArrayString.size() > 13)
		   return  v_ArrayString.get(1);
	   else
	   {
		   for (int j = 0; j < v_ArrayString.size(); j++) {
			   if(j >= 4 && j%2 == 0 )
			   {
				   a_no++;
				   scrore += Float.parseFloat(v_ArrayString.get(j).trim());
			   }
		   }
			String a_sScrore=String.valueOf( (int) (scrore*10/a_no));
		   return  a_sScrore;
	   }
   }
   /**
    * Applies the same blank-dropping split and then getScoreMax, so content with 13 or fewer
    * tokens yields an average of its scores rather than token 1.
    */
   public static String getScoreAverage(String content){
	   List<String> v_ArrayString = removeNullStringArray(content.split(" "));
	   return getScoreMax(v_ArrayString);
   }
   /**
    * Returns true as soon as any token at index 4 or later, at the parity chosen below, parses as
    * an integer under 8. Tokens that do not parse are skipped. Empty content makes get(0) throw
    * IndexOutOfBoundsException.
    */
   public static Boolean getIs_Need_jiuyin(String content,int p_iCount){
	   List<String> v_ArrayString = removeNullStringArray(content.split(" "));
	   // With a count of 1, a first token of "单词评分：" selects odd indices and any other first token
	   // selects even ones.
	   if(p_iCount == 1)
	   {
		   if("单词评分：".equals(v_ArrayString.get(0)))
		   {
			   for (int j = 0; j < v_ArrayString.size(); j++) {
				   if(j >= 4 && j%2 == 1 )
				   {
					   try{
						   if( Integer.parseInt(v_ArrayString.get(j).trim()) < 8)
							   return  true;
					   }catch (Exception v_Exection){

					   }

				   }
			   }
		   }
		   else
		   {
			   for (int j = 0; j < v_ArrayString.size(); j++) {
				   if(j >= 4 && j%2 == 0 )
				   {
					   try{
						   if( Integer.parseInt(v_ArrayString.get(j).trim()) < 8)
							   return  true;
					   }catch (Exception v_Exection){

					   }

				   }
			   }
		   }
	   }
	   else
	   {
		   // For any other count, the label "总评分：" selects even indices and any other first token
		   // selects odd ones.
		   if("总评分：".equals(v_ArrayString.get(0)))
		   {
			   for (int j = 0; j < v_ArrayString.size(); j++) {
				   if(j >= 4 && j%2 == 0 )
				   {
					   try{
						   if( Integer.parseInt(v_ArrayString.get(j).trim()) < 8)
							   return  true;
					   }catch (Exception v_Exection){

					   }
				   }
			   }
		   }
		   else
		   {
			   for (int j = 0; j < v_ArrayString.size(); j++) {
				   if(j >= 4 && j%2 == 1 )
				   {
					   try{
						   if( Integer.parseInt(v_ArrayString.get(j).trim()) < 8)
							   return  true;
					   }catch (Exception v_Exection){
					   }
				   }
			   }
		   }
	   }
	   return false;
   }

	/**
	 * Walks every sentence, word, syllable and phone and writes word and sentence total_score
	 * values, plus an overall total, into the same Result it returns. A phone earns 3, 2, 1 or 0
	 * points for perr_level_msg "1", "2", "3" or any other text, and 1 point when that field is
	 * empty. A word scores its mean points per phone, from 0 to 3. Fixed 10-point penalties then
	 * apply once each for flags set during the walk.
	 */
	public static Result changeChineseSentence(Result a_Result)
	{
		ArrayList<Sentence> aa_Sentence = a_Result.sentences;
		float a_Score_sentence = 0;
		float a_All_score = 0;
		float a_Score_word = 0;
		int a_NoScore_sentence = 0,a_NoScore_word = 0,a_NoScore_phone = 0,a_Score_syll = 0,a_Score_phone = 0;
		int time_len = 0;				//等的声音时长
		// Set when any "fil" syllable in the whole result runs past the configured limit; it
		// triggers one of the 10-point deductions.
		boolean a_TimeLenBoolean  = false;

		for (int i = 0; i < aa_Sentence.size(); i++) {
			Sentence a_Sentence = aa_Sentence.get(i);
			// Reset for each sentence so that one sentence's word scores never carry into the
			// next.
			a_Score_sentence = 0;
			a_Score_word = 0;
			for (int j = 0; j < a_Sentence.words.size(); j++) {
				// a_Score_syll counts the word's scored phones and a_Score_phone sums their
				// points; both restart for every word.
				a_Score_phone = 0;
				a_Score_syll = 0;
				// Keeps the dp_message of the last phone read in this word, so the check after the
				// syllable loop sees only that final value.
				int a_DP_message  = 0;
				for (int k = 0; k < a_Sentence.words.get(j).sylls.size(); k++) {
					// Syllables that isNotEmptypro rejects, and "sil", "fil" and "silv" syllables,
					// add no phones to the score; only "fil" is examined further.
					if(!StringUtils.isNotEmptypro(a_Sentence.words.get(j).sylls.get(k).content) || "sil".equals(a_Sentence.words.get(j).sylls.get(k).content) || "fil".equals(a_Sentence.words.get(j).sylls.get(k).content) || "silv".equals(a_Sentence.words.get(j).sylls.get(k).content)) {
						if("fil".equals(a_Sentence.words.get(j).sylls.get(k).content)){
							time_len = a_Sentence.words.get(j).sylls.get(k).time_len;

							//控制漏读的长度
							String  spokentest_time =SharepUtils.getString_info(MyApplication.getContext(),"spokentest_time");
							// The limit comes from the "spokentest_time" preference string. When
							// that value is not an integer the trace is printed and 20 is kept
							// (Integer.parseInt also rejects null).
							int a_Time_Len = 20;
							try {
								a_Time_Len = Integer.parseInt(spokentest_time);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							if(time_len > a_Time_Len){
								a_TimeLenBoolean = true;
							}
						}
					}else {
						for (int l = 0; l < a_Sentence.words.get(j).sylls.get(k).phones.size(); l++) {
							a_DP_message = a_Sentence.words.get(j).sylls.get(k).phones.get(l).dp_message;
							// A dp_message of 16 stops reading phones in this syllable only.
							// Phones read earlier keep their points, and the next syllable is
							// still scored.
							if (a_DP_message == 16) {
								break;
							}

							// Values 32, 64 and 128 each set a result-wide flag that costs 10
							// points at the end, however many phones carry it.
							if (a_DP_message == 32) {
								a_NoScore_word = 1;
							}
							if (a_DP_message == 64) {
								a_NoScore_sentence = 1;
							}
							if (a_DP_message == 128) {
								a_NoScore_phone = 1;
							}

							a_Score_syll++;
							String a_ChineseSentence = a_Sentence.words.get(j).sylls.get(k).phones.get(l).perr_level_msg;

							// E.g. phones with levels "1", "3" and empty earn 3+1+1 = 5 points
							// over 3 phones, a word score of about 1.67.
							if (StringUtils.isNotEmptypro(a_ChineseSentence)) {
								switch (a_ChineseSentence) {
									case "1":
										a_Score_phone += 3;
										break;
									case "2":
										a_Score_phone += 2;
										break;
									case "3":
										a_Score_phone += 1;
										break;
									default:
										break;
								}
							} else {
								a_Score_phone++;
							}
						}
					}
				}
				// A word whose last phone read carried 16, or that has no scored phones, gets 0
				// and adds nothing to a_Score_word. It still counts in the word total used to
				// divide below.
				if(a_DP_message == 16 || a_Score_syll == 0)
					a_Result.sentences.get(i).words.get(j).total_score = 0;
				else {
					// A word with no scorable phones is given 0 above, so the divisor here is
					// nonzero.
					a_Result.sentences.get(i).words.get(j).total_score = (float)a_Score_phone/(float)a_Score_syll;
					a_Score_word +=(float)a_Score_phone/(float)a_Score_syll;
				}

			}

			// Scales the summed word scores, each at most 3, by 10/3 over the word count, so a
			// sentence lands between 0 and about 10. Two words scoring 3 and 1.5 give
			// 3.333333*4.5/2 = 7.5. A sentence with no words divides 0 by 0 and gets NaN.
			a_Sentence.total_score = (float)( 3.333333f * a_Score_word / a_Sentence.words.size());
			a_Score_sentence += a_Sentence.total_score;
			// a_Score_sentence was just reset, so this adds exactly this sentence's score to the
			// running sum.
			a_All_score += a_Score_sentence;
		}
		// Averages the sentence scores and scales them by 10 to 0–100, rounding; one sentence at
		// 7.5 gives 75. With no sentences the float division gives NaN, which Math.round turns
		// into 0.
		a_Result.total_score = Math.round(a_All_score* 10/a_Result.sentences.size());

		LogU.Ld("onResult","计算总分1："+a_Result.total_score);

		// Each deduction applies at most once, so at most 40 points come off; e.g. 75 with a word
		// flag and a long "fil" becomes 55.
		if(a_NoScore_word == 1)
			a_Result.total_score -= 10;
		if(a_NoScore_sentence == 1)
			a_Result.total_score -=10;
		if(a_NoScore_phone == 1)
			a_Result.total_score -=10;
		if(a_TimeLenBoolean)
			a_Result.total_score -=10;

		// Clamps at 0 so the penalties never leave a negative total.
		if(a_Result.total_score <= 0){
			a_Result.total_score = 0;
		}
		LogU.Ld("onResult","计算总分2："+a_Result.total_score);
		return a_Result;
	}

	public static Result changeEnglishSentence(Result a_Result)
	{
		ArrayList<Sentence> aa_Sentence = a_Result.sentences;
		for (int i = 0; i < aa_Sentence.size(); i++) {
		}
		return a_Result;
	}
	/**
	 * 按分数给评测结果文本着色
	 * @param data 评测消息
	 * @param language 是否为中文评测
	 * @return SpannableStringBuilder
	 */
	public static SpannableStringBuilder Sentence2(MessageInfo data,boolean language) {
		// Tokens are read after dropping blanks: index 0 is a label, 1 the total, 2 a text line,
		// then from index 3 alternating item and score tokens, with the last odd token written on
		// its own line.
		List<String> a_ArrayString = removeNullStringArray(data.getContent().split(" "));
		String temp=a_ArrayString .get(0);
		SpannableStringBuilder builder = new SpannableStringBuilder("");
		for (int i = 0; i < a_ArrayString .size(); i++) {
			try{
				// point is the builder length before this token is appended, where its spans
				// start. point2 is the trimmed token length plus one trailing character, the span
				// length most branches use.
				int point=builder.length();
				int point2=a_ArrayString.get(i).trim().length()+1;
				if(i == 0){
					builder.append(temp).append(" ");
					ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#3d3d3d"));
					// SPAN_EXCLUSIVE_INCLUSIVE lets this label span grow over text appended
					// directly after it.
					builder.setSpan(color, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}else if(i == 1){
					int ischinese;
					// Chinese results carry the total in token 1. Other results get it from
					// getScoreMax, which returns token 1 only for lists over 13 tokens and
					// otherwise averages the even-index scores.
					if(language){
						ischinese=Integer.parseInt(a_ArrayString .get(i));
					}else{
						ischinese=Integer.parseInt(getScoreMax(a_ArrayString ));
					}
					String temp_int=String.valueOf(ischinese);
					builder.append(temp_int).append(" ");
					// The span covers the score digits plus the space after them.
					int a_SpanLen = 1+temp_int.length();
					// E.g. 72 is under 80 and is shown in amber; totals above 100 match no branch
					// and stay uncoloured.
					if(ischinese<50){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ff1800"));
						builder.setSpan(color, point, point+a_SpanLen,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(ischinese<80){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ffb400"));
						builder.setSpan(color, point, point+a_SpanLen,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(ischinese<=100){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#a1e85a"));
						builder.setSpan(color, point, point+a_SpanLen,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else if(i == 2){
					// The third token starts a new line. Its span length is rebuilt from the same
					// pieces, so it matches exactly what was appended.
					builder.append(" \n").append(a_ArrayString.get(i).trim()).append(" ");
					int a_SpanLen  = (" \n"+a_ArrayString.get(i).trim()+" ").length();
					ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#3d3d3d"));
					builder.setSpan(color, point, point+a_SpanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else if(i%2 == 1){
					if( i == a_ArrayString.size() -1){
						builder.append("\n").append(a_ArrayString.get(i).trim());
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#3d3d3d"));
						builder.setSpan(color, point, point+point2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}else if(language){
						// Odd tokens from index 3 map to sentences in order: 3 to sentence 0, 5 to
						// sentence 1, 7 to sentence 2. The token text itself is not written; that
						// sentence's word contents take its place.
						Sentence sentence = data.sentences.get((i-3)/2);
						for(int p=0;p<sentence.words.size();p++){
							builder.append(sentence.words.get(p).content.trim());
							float score=sentence.words.get(p).total_score;
							// Only the final character of each word is coloured, by the word
							// total_score on the 0–3 scale: exactly 0 grey, up to 1.5 red, under
							// 2.5 amber, anything higher green.
							if(score == 0){
								ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#868686"));
								builder.setSpan(color, builder.length()-1, builder.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else if(score<=1.5){
								ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ff1800"));
								builder.setSpan(color, builder.length()-1, builder.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else if(score<2.5){
								ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ffb400"));
								builder.setSpan(color, builder.length()-1, builder.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else{
								ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#a1e85a"));
								builder.setSpan(color, builder.length()-1, builder.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
						builder.append(" ");
					}else {
						// Non-Chinese items are coloured by the score token that follows them on a
						// 0–10 scale; e.g. "apple 6" turns "apple " amber. Scores above 10 leave
						// the item uncoloured.
						builder.append(a_ArrayString.get(i).trim()).append(" ");
						int ischinese=Integer.parseInt(a_ArrayString.get(i+1).trim());
						if(ischinese<5){
							ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ff1800"));
							builder.setSpan(color, point, point+point2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(ischinese<8){
							ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ffb400"));
							builder.setSpan(color, point, point+point2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(ischinese<=10){
							ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#a1e85a"));
							builder.setSpan(color, point, point+point2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}

				}else{
					// Even tokens from index 4 are per-item scores, shown in small 8dp grey text
					// followed by two spaces; the spans cover the score and one space.
					builder.append(a_ArrayString.get(i).trim()).append("  ");
					ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#868686"));
					builder.setSpan(color, point, point+point2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					AbsoluteSizeSpan ab = new AbsoluteSizeSpan(8, true);
					builder.setSpan(ab, point, point+point2,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}catch (NumberFormatException e) {
				// A token that fails to parse loses only its styling, and the loop carries on with
				// the next token. For token 1 nothing is appended at all, because the parse comes
				// before the append.
				e.printStackTrace();
			}
		}
		return builder;
	}

	/**
	 * Styles the original text in place and finds each token with indexOf instead of tracking
	 * offsets. Token 1 is a 0–100 total coloured at the 50 and 80 thresholds. Every later integer
	 * token is a 0–10 score that is enlarged and greyed, and it colours the token before it.
	 * Non-integer tokens throw NumberFormatException and are skipped.
	 */
	public static SpannableStringBuilder word(String data){
		// Splits on single spaces without dropping blanks, so the indices also count the empty
		// tokens left by repeated spaces.
		String[] temp=data.split(" ");
		int point1=0;
		try{
			// point1 starts just past the first occurrence of token 3. With fewer than four tokens
			// the exception is printed and point1 stays 0.
			point1=data.indexOf(temp[3])+temp[3].length();
		}catch(Exception e){
			e.printStackTrace();
		}
		int point=0;
		int point2=0;
		SpannableStringBuilder builder = new SpannableStringBuilder(data);
		for(int i=0;i<temp.length;i++){
			try{
				if(i == 1){
					int ischinese=Integer.parseInt(temp[1].trim());
					// Searches from 2 past the previous match, so earlier copies of the same text
					// are passed over.
					point=data.indexOf(temp[1],point+2);
					int point3=temp[1].length();
					if(ischinese<50){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ff1800"));
						builder.setSpan(color, point, point+point3,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(ischinese<80){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ffb400"));
						builder.setSpan(color, point, point+point3,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(ischinese<=100){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#a1e85a"));
						builder.setSpan(color, point, point+point3,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else{
					int ischinese=Integer.parseInt(temp[i].trim());
					point=data.indexOf(temp[i],point+2);
					int point3=temp[i].length();
					if(ischinese<5){
						// Without the dip flag, AbsoluteSizeSpan takes 24 as pixels.
						AbsoluteSizeSpan span = new AbsoluteSizeSpan(24);
						builder.setSpan(span, point, point+point3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						builder.setSpan(
								new ForegroundColorSpan(Color.parseColor("#868686")), point, point+point3,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The scored item is token i-1, searched from the end of the previous
						// coloured item (point1+point2), so repeated words match successive
						// occurrences.
						point1=data.indexOf(temp[i-1],point1+point2);
						int point4=temp[i-1].length();
						point2=point4;

						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ff1800"));
						builder.setSpan(color, point1, point1+point4,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(ischinese<8){
						AbsoluteSizeSpan span = new AbsoluteSizeSpan(24);
						builder.setSpan(span, point, point+point3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						builder.setSpan(
								new ForegroundColorSpan(Color.parseColor("#868686")), point, point+point3,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						point1=data.indexOf(temp[i-1],point1+point2);
						int point4=temp[i-1].length();
						point2=point4;
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ffb400"));
						builder.setSpan(color, point1, point1+point4,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(ischinese<=10){
						AbsoluteSizeSpan span = new AbsoluteSizeSpan(24);
						builder.setSpan(span, point, point+point3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						builder.setSpan(
								new ForegroundColorSpan(Color.parseColor("#868686")), point, point+point3,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						point1=data.indexOf(temp[i-1],point1+point2);
						int point4=temp[i-1].length();
						point2=point4;
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#a1e85a"));
						builder.setSpan(color, point1, point1+point4,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return builder;
	}
	/**
	 * Joins the content tokens with no separators. Token 1 is coloured as a 0–100 total, token 3
	 * is replaced by the words of the first sentence, and every other token is appended unchanged.
	 * Any exception is swallowed per token, so a failure drops only that step's remaining output
	 * or styling.
	 */
	public static SpannableStringBuilder word2(MessageInfo data){
		String[] temp=data.getContent().split(" ");//得到总评分和朗读内容
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for(int i=0;i<temp.length;i++){
			try{
				if(i == 1){
					builder.append(temp[i]);
					// The token is appended before it is parsed, so a non-numeric token 1 still
					// appears, only uncoloured.
					int ischinese=Integer.parseInt(temp[1].trim());
					int point2=temp[i].length();
					if(ischinese<50){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ff1800"));
						builder.setSpan(color, builder.length()-point2, builder.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(ischinese<80){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ffb400"));
						builder.setSpan(color, builder.length()-point2, builder.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(ischinese<=100){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#a1e85a"));
						builder.setSpan(color, builder.length()-point2, builder.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else if(i == 3){
					Sentence sentence = data.sentences.get(0);
					for(int p=0;p<sentence.words.size();p++){
						builder.append(sentence.words.get(p).content.trim());

						// Each scorable syllable of the word adds its own colour span over the
						// word's last character, so a word with several syllables carries several
						// spans on that one character.
						for( int iii = 0; iii < data.sentences.get(0).words.get(p).sylls.size(); iii++) {
							if (StringUtils.isNotEmptypro(data.sentences.get(0).words.get(p).sylls.get(iii).content) && !"sil".equals(sentence.words.get(p).sylls.get(iii).content) && !"fil".equals(sentence.words.get(p).sylls.get(iii).content) && !"silv".equals(sentence.words.get(p).sylls.get(iii).content)) {
								// Points per phone are "1" 3, "2" 2, "3" 1, other text 0 and empty
								// 1. E.g. levels "1" and "2" give 5/2 = 2.5, which is green.
								int score = 0, sum_score = 0, count = 0;
								int a_DP_message = 0;
								for (int l = 0; l < sentence.words.get(p).sylls.get(iii).phones.size(); l++) {

									a_DP_message = sentence.words.get(p).sylls.get(iii).phones.get(l).dp_message;
									if (a_DP_message == 16) {
										break;
									}

									count++;

									String a_ChineseSentence = sentence.words.get(p).sylls.get(iii).phones.get(l).perr_level_msg;
									if (StringUtils.isNotEmptypro(a_ChineseSentence)) {
										switch (a_ChineseSentence) {
											case "1":
												score = 3;
												break;
											case "2":
												score = 2;
												break;
											case "3":
												score = 1;
												break;
											default:
												score = 0;
												break;
										}
									} else {
										score = 1;
									}
									sum_score += score;
								}
								// Grey when the last phone read carried 16; otherwise the syllable
								// mean decides the colour. A syllable with no phones gives 0/0, a
								// NaN that fails both comparisons and so falls to green.
								if (a_DP_message == 16) {
									ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#868686"));
									builder.setSpan(color, builder.length() - 1, builder.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								} else {
									float score2 = sum_score / (float) count;
									if (score2 <= 1.5) {
										ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#ff1800"));
										builder.setSpan(color, builder.length() - 1, builder.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									} else if (score2 < 2.5) {
										ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#ffb400"));
										builder.setSpan(color, builder.length() - 1, builder.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									} else {
										ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#a1e85a"));
										builder.setSpan(color, builder.length() - 1, builder.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
								}
							}
						}
					}
				}else builder.append(temp[i]);

			}catch (Exception e) {
			}
		}
		return builder;
	}
	/**
	 * Joins the space-split tokens with no separators and colours tokens 1 and 3 with the colour
	 * chosen from the 0–100 score in token 1. A non-numeric token 1 leaves both uncoloured.
	 */
	public static SpannableStringBuilder word2(String data){
		String[] temp=data.split(" ");
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for(int i=0;i<temp.length;i++){
			builder.append(temp[i]);
			if(i == 1 || i == 3){
				try{
					int ischinese=Integer.parseInt(temp[1].trim());
					int point2=temp[i].length();
					if(ischinese<50){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ff1800"));
						builder.setSpan(color, builder.length()-point2, builder.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(ischinese<80){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ffb400"));
						builder.setSpan(color, builder.length()-point2, builder.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(ischinese<=100){
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#a1e85a"));
						builder.setSpan(color, builder.length()-point2, builder.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}catch(Exception e){}
			}
		}
		return builder;
	}
	/**
	 * Uses the same layout as the non-Chinese path of Sentence2, minus the total and text-line
	 * slots. Token 0 is a dark 14dp label, odd tokens are items coloured by the 0–10 score after
	 * them, even tokens are small grey scores, and the last odd token comes after a blank line.
	 */
	public static SpannableStringBuilder Sentence3(String data) {
		List<String> a_ArrayString = removeNullStringArray(data.split(" "));
		String temp=a_ArrayString.get(0);
		SpannableStringBuilder builder = new SpannableStringBuilder("");

		for (int i = 0; i < a_ArrayString.size(); i++) {
			try{
				int point=builder.length();
				int point2=a_ArrayString.get(i).trim().length()+1;
				if(i == 0){
					builder.append(temp).append(" ");
					ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#3d3d3d"));
					builder.setSpan(color, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					/**改变字体大小*/
					AbsoluteSizeSpan ab = new AbsoluteSizeSpan(14, true);
					builder.setSpan(ab, 0, builder.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				}else if(i%2== 1){
					if( i == a_ArrayString.size() -1){
						builder.append("\n\n").append(a_ArrayString.get(i).trim());
						ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#3d3d3d"));
						builder.setSpan(color, point, point+point2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}else{
						builder.append(a_ArrayString.get(i).trim()).append(" ");
						int ischinese=Integer.parseInt(a_ArrayString.get(i+1).trim());
						if(ischinese<5){
							ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ff1800"));
							builder.setSpan(color, point, point+point2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(ischinese<8){
							ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ffb400"));
							builder.setSpan(color, point, point+point2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(ischinese<=10){
							ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#a1e85a"));
							builder.setSpan(color, point, point+point2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}else{
					// From index 2, every even token is a score shown in small 8dp grey followed
					// by two spaces; its spans cover the score and one space.
					builder.append(a_ArrayString.get(i).trim()).append("  ");
					ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#868686"));
					builder.setSpan(color, point, point+point2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					/**改变字体大小*/
					AbsoluteSizeSpan ab = new AbsoluteSizeSpan(8, true);
					builder.setSpan(ab, point, point+point2,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return builder;
	}
	/**
	 * Reads the integer in token 1 of a single-space split. A missing or non-numeric token, or
	 * null data, returns 0 instead of throwing.
	 */
	public static int SentenceScore(String data){
		try{
			String[] temp=data.split(" ");
			int score=Integer.parseInt(temp[1].trim());
			return score;
		}catch (Exception e) {
			return 0;
		}
	}


}
