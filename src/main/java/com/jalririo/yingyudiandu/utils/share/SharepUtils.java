/*
 * Stores and reads the app's small persistent values: the logged-in user's profile, login flags,
 * cloud speech credentials, evaluation results, VIP state and cached lists, all through Android
 * SharedPreferences. Nearly every method opens a named preferences file straight from the given
 * Context, and the file name decides which group a value lives in, such as "user_info",
 * "user_phone_info", "beisu_info" or "diandujunPreferences". Only the generic
 * getBoolean/setBoolean/getInt/setInt go through the cached ProConfig instance. Lists are turned
 * into JSON strings with Gson before saving and parsed back with a TypeToken when read. isLogin2
 * combines two boolean flags with the stored user id and key to work out a login status code.
 */
package com.jalririo.yingyudiandu.utils.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.iflytek.bean.QuestionType;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 获得或者存储SharedPreferences
 */
public class SharepUtils {
	/**
	 * Public key names, mostly for entries in the "user_info" file; saveUserInfonew writes most of
	 * them in one batch from the server's user data.
	 */
	public static final String USER_ID = "id";
	public static final String USERNAME = "username";
	public static final String USER_KEY = "key";
	public static final String SET_PWD = "set_pwd";
	public static final String USER_AGE = "age";
	public static final String USER_NAME = "name";
	public static final String USER_AVATAR = "avatar";
	public static final String USER_GRADEID = "gradeid";
	public static final String lOGINTIME = "login_time";
	public static final String LASTTIME = "last_time";
	public static final String INTERGRAL = "integral";
	public static final String CREATETIME = "create_time";
	public static final String REGSOURCE = "regsource";
	public static final String REGCHANNEL = "regchannel";
	public static final String ORIGINAVATAR = "originavatar";
	public static final String User_level = "User_level";
	public static final String Invite_code = "Invite_code";
	public static final String User_level_IMAGE = "User_level_image";
	public static final String Title = "Title";




	public static final String USER_SEX = "sex";

	/**
	 * Phone and password keys live in "user_phone_info", not "user_info", so clearUserInfo and
	 * saveUserInfonew, which only touch "user_info", leave them untouched.
	 */
	public static final String USER_PHONE = "userphone";
	public static final String USER_PSW = "userpsw";

	private static final String CEPING = "IfiytekCeping";
	private static final String CHANNEL = "channel";

	/**
	 * Filled lazily from the first Context passed to getSharedPreferences and then shared by every
	 * caller; only the generic getBoolean/setBoolean/getInt/setInt methods use it.
	 */
	private static SharedPreferences mSharePreferences;
	private static final String NAME = "ProConfig";

	/**
	 * Prefix joined with a caller-supplied type, so each question category gets its own key in
	 * "user_info".
	 */
	private static final String QUESTION_TYPE = "question_type_";

	private static final String USER_IS_VIP = "user_is_vip";

	private static final String AiliYunModel = "model_id";

	private static final String AiliYunToken = "token";

	private static final String AiliYunAppkey = "ali_appkey";

	private static final String HOME_MYBOOK = "home_my_book";

	private static final String Evaluation_Num = "evaluation_num";

	private static final String Evaluation_Jieguo_1 = "evaluation_jieguo_1";
	private static final String Evaluation_DEIFEN_1 = "evaluation_deifen_1";

	private static final String START_TIME = "start_time";
	private static final String APP_USE_TIME = "app_use_time";

	private static final String COURSE_COVER = "coursecover";

	private static final String TITLE = "title";

	private static final String Evaluation_IS_DATI = "evaluation_is_dati";

	private static final String END_TIME = "end_time";

	/**
	 * Opens "ProConfig" only on the first call; later calls return the same instance whatever
	 * Context they pass.
	 */
	private static SharedPreferences getSharedPreferences(Context mContext) {
		if(mSharePreferences == null) {
			mSharePreferences = mContext.getSharedPreferences(NAME,
					Context.MODE_PRIVATE);
		}
		return mSharePreferences;
	}

//TODO 阿里云存一下阿里云的Token和appKey
	public static void setAli_tokenAndModel(Context mContext, String ailiYunToken, String ailiYunModel, String ailiYunappkey) {
		// Token, model id and app key go to their own "user_info_ali" file and are written
		// together in one synchronous commit, so a reader never sees only some of the three
		// updated.
		Editor editor = mContext.getSharedPreferences("user_info_ali", 0).edit();
		editor.putString(AiliYunToken, ailiYunToken);
		editor.putString(AiliYunModel, ailiYunModel);
		editor.putString(AiliYunAppkey, ailiYunappkey);

		editor.commit();
	}
	/**
	 * A null Context gives null, while a Context with nothing saved gives an empty string, so
	 * callers must handle both cases; the same holds for getAli_Appkey and getAli_model.
	 */
	public static String getAli_token(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info_ali", 0);
		return userInfo.getString(AiliYunToken, "");
	}
	public static String getAli_Appkey(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info_ali", 0);
		return userInfo.getString(AiliYunAppkey, "");
	}
	public static String getAli_model(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info_ali", 0);
		return userInfo.getString(AiliYunModel, "");
	}
//TODO 缓存用户头像到本地
	public static void setUSER_AVATAR(Context mContext, String useravatar) {
		// apply() changes the in-memory value at once and writes to disk in the background, so a
		// getAvatar call straight after already sees the new value.
		Editor useredit = mContext.getSharedPreferences("user_info", 0).edit();
		useredit.putString(USER_AVATAR, useravatar);//当前头像
		useredit.apply();
	}
	public static String getAvatar(Context mContext) {
		// Has no null guard, unlike most getters here, so a null Context throws
		// NullPointerException.
		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(USER_AVATAR, "");
	}
	public static void setINTERGRAL(Context mContext, String userintegral) {
		Editor useredit = mContext.getSharedPreferences("user_info", 0).edit();
		useredit.putString(INTERGRAL, userintegral);
		useredit.apply();
	}
	public static String getINTERGRAL(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(INTERGRAL, "");
	}
	public static final String GRADENAME = "gradename";
	/**
	 * Returns "" until setGradeName or saveUserInfonew has stored a grade name.
	 */
	public static String getGradeName(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(GRADENAME, "");
	}
	public static void setGradeName(Context mContext, String gradename) {
		Editor useredit = mContext.getSharedPreferences("user_info", 0).edit();
		useredit.putString(GRADENAME, gradename);//当前年级名称
		useredit.apply();
	}


	public static String getUserGradeid(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(USER_GRADEID, "");
	}
	public static void setUserGradeid(Context mContext, String setUserGradeid) {
		Editor useredit = mContext.getSharedPreferences("user_info", 0).edit();
		useredit.putString(USER_GRADEID, setUserGradeid);//当前gradeId
		useredit.apply();
	}
	public static String getInviteCode(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(Invite_code, "");
	}
	/**
	 * Replaces the whole "user_info" file with the given user's data. Because clear() is in the
	 * same edit, every other key in that file is dropped too, including the ceping flags, channel,
	 * stored question type lists, evaluation values and course cover. Android treats putString
	 * with a null value as a remove, so a field the bean leaves null is missing afterwards and its
	 * getter returns the default "".
	 */
	public static void saveUserInfonew(Context mContext, UserInfoBean.DataBean userInfo) {
		final Editor useredit = mContext.getSharedPreferences("user_info",
				0).edit();
		// Android always applies clear() before the puts of the same editor at commit time, so the
		// fresh values written below survive.
		useredit.clear();
		useredit.putString(USER_ID, userInfo.getUid());//当前用户id
		useredit.putString(SET_PWD, userInfo.getSetpwd());
		useredit.putString(USER_SEX, userInfo.getSex());//当前用户性别
		useredit.putString(USER_AGE, userInfo.getAge());//当前用户年龄
		useredit.putString(USER_NAME, userInfo.getName());//当前用户昵称
		useredit.putString("school", userInfo.getSchool());
		useredit.putString(USER_AVATAR, userInfo.getAvatar());//当前用户头像
		useredit.putString(USER_GRADEID, userInfo.getGrade_id());//当前用户所属年级id
		useredit.putString(lOGINTIME, userInfo.getLogin_time());
		useredit.putString(LASTTIME, userInfo.getLast_time());
		useredit.putString(USER_KEY, userInfo.getKey());
		useredit.putString(INTERGRAL, userInfo.getIntegral());
		useredit.putString(CREATETIME, userInfo.getCreate_time());
		useredit.putString(REGSOURCE,  userInfo.getRegsource());
		useredit.putString(REGCHANNEL,  userInfo.getRegchannel());
		useredit.putString(GRADENAME, userInfo.getGradename());//当前年级名称
		useredit.putString(USERNAME, userInfo.getUsername());//真实姓名
		useredit.putString(ORIGINAVATAR, userInfo.getOriginavatar());
		useredit.putString(Invite_code, userInfo.getInvite_code());
		useredit.putString(User_level, userInfo.getLevel());
		useredit.putString(User_level_IMAGE, userInfo.getLevel_img());
		// commit() writes to disk before returning, so the new user data is persisted before the
		// caller continues.
		useredit.commit();
	}
	public static String getUserLevel(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(User_level, "");
	}
	public static String getUser_level_IMAGE(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(User_level_IMAGE, "");
	}
	public static String getTitle(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(TITLE, "");
	}
	/**
	 * The key is checked by isLogin2 together with the user id; both must be non-empty for the
	 * status "999".
	 */
	public static String getUserUSER_KEY(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(USER_KEY, "");
	}
	/**
	 * Returns "" after clearUserInfo, which stores an empty id rather than removing it.
	 */
	public static String getUserUSER_ID(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(USER_ID, "");
	}


	/**
	 * Uses a synchronous commit, unlike the apply() used for avatar and grade.
	 */
	public static void setUserUSER_KEY(Context context, String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_info", 0).edit();
		editor.putString(USER_KEY, key);
		editor.commit();
	}


	public static void setUserUSER_ID(Context context, String uid) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_info", 0).edit();
		editor.putString(USER_ID, uid);
		editor.commit();
	}
/**
 * Default "1" means a user with no saved flag is treated as having the value "1", not the empty
 * string that other getters fall back to.
 */
public static String getUserSetPwd(Context mContext) {
	if (mContext == null) {
		return null;
	}

	SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
	return userInfo.getString(SET_PWD, "1");
}
public static void setUserSetPwd(Context context, String set_pwd) {
	SharedPreferences.Editor editor = context.getSharedPreferences("user_info", 0).edit();
	editor.putString(SET_PWD, set_pwd);
	editor.commit();
}
	//TODO 用户的登录信息
	public static void saveLogin(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences preferences = context.getSharedPreferences("diandujunPreferences", Context.MODE_PRIVATE);
		if (preferences != null) {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("Login", true);
			edit.apply();
		}
	}
	public static void deleLogin(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences preferences = context.getSharedPreferences("diandujunPreferences", Context.MODE_PRIVATE);
		if (preferences != null) {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("Login", false);
			edit.apply();
		}
	}

	/**
	 * Reads the flag set by saveLogin and deleLogin; it is private and is only called from
	 * isLogin2.
	 */
	private static boolean isLogin(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences preferences = context.getSharedPreferences("diandujunPreferences", Context.MODE_PRIVATE);
		if (preferences != null) {
			return preferences.getBoolean("Login", false);
		}
		return false;
	}
	/**
	 * Marks that the account was logged in elsewhere; isLogin2 checks this flag before anything
	 * else.
	 */
	public static void setAgainLogin(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences preferences = context.getSharedPreferences("diandujunPreferences", Context.MODE_PRIVATE);
		if (preferences != null) {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("AgainLogin", true);
			edit.commit();
		}
	}

	public static void deleAgainLogin(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences preferences = context.getSharedPreferences("diandujunPreferences", Context.MODE_PRIVATE);
		if (preferences != null) {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("AgainLogin", false);
			edit.commit();
		}
	}
	/**
	 * Missing flag reads as false, so a fresh install never reports "2".
	 */
	private static boolean isAgainLogin(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences preferences = context.getSharedPreferences("diandujunPreferences", Context.MODE_PRIVATE);
		if (preferences != null) {
			return preferences.getBoolean("AgainLogin", false);
		}
		return false;
	}

	/** 判断用户登陆和异地登陆
	 :999-已登录；
	 :1-未登录；
	 :2-异地登录；
	 :3-登录过期；
	 :4-未知错误；*/
	public static String isLogin2(Context context) {
		if (context == null) {
			return "1";
		}
		if (isAgainLogin(context)) {
			return "2";
		} else if (!isLogin(context)) {
			return "3";
		} else if (StringUtils.isNotEmpty(getUserUSER_ID(context)) && StringUtils.isNotEmpty(getUserUSER_KEY(context))) {
			return "999";
		} else {
			return "4";
		}
	}
	public static final String ISCEPING = "isceping";
	public static final String  ISCEPINGISBUY= "iscepingbuy";
	/**
	 * Stored in "user_info", so saveUserInfonew and clearUserInfo both erase this flag and the
	 * purchase flag below.
	 */
	public static void setUserCepingTrue(Context mContext, String isceping) {
		Editor useredit = mContext.getSharedPreferences("user_info", 0).edit();
		useredit.putString(ISCEPING, isceping);
		useredit.commit();
	}
	public static String getUserCepingTrue(Context mContext) {
		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(ISCEPING, "");
	}

	public static void setUserCepingIsbuy(Context mContext, String isceping) {
		Editor useredit = mContext.getSharedPreferences("user_info", 0).edit();
		useredit.putString(ISCEPINGISBUY, isceping);
		useredit.commit();
	}
	public static String getUserCepingIsbuy(Context mContext) {
		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(ISCEPINGISBUY, "");
	}
	/**
	 * Phone is committed to "user_phone_info" and read back by getUserphone from the same file.
	 */
	public static void setUserphone(Context mContext, String phone) {
		Editor useredit = mContext.getSharedPreferences("user_phone_info", 0).edit();
		useredit.putString(USER_PHONE, phone);
		useredit.commit();
	}

	/**
	 * Android runs clear() first at commit, so the two empty-string puts are kept. After this the
	 * file holds only USER_ID and USER_KEY, both set to "", and every other "user_info" key is
	 * gone.
	 */
	public static void  clearUserInfo(Context mContext){
		Editor editor = mContext.getSharedPreferences("user_info",
				0).edit();
		editor.putString(USER_ID, "");
		editor.putString(USER_KEY, "");
		editor.clear();
		editor.commit();
	}
	public static void setUserUSER_NAME(Context mContext, String userusername) {
		Editor useredit = mContext.getSharedPreferences("user_info", 0).edit();
		useredit.putString(USER_NAME, userusername);//当前用户名字
		useredit.apply();
	}
	public static String getUserUSER_NAME(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(USER_NAME, "");
	}


	public static String getUserphone(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_phone_info", 0);
		return userInfo.getString(USER_PHONE, "");
	}
	/**
	 * Reads USERNAME ("username"), a different key from getUserUSER_NAME, which reads USER_NAME
	 * ("name").
	 */
	public static String getUserName(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(USERNAME, "");
	}
	public static void setUserName(Context mContext, String username) {
		Editor edit = mContext.getSharedPreferences("user_info", 0).edit();
		edit.putString(USERNAME, username);
		edit.apply();
	}
	/**
	 * Overwrites the entry with "" instead of removing it, so a later read of that key returns ""
	 * rather than its caller-supplied default.
	 */
	public static void deleleShDataList(Context mContext, String type_curriculum) {
		Editor edit = mContext.getSharedPreferences("beisu_home_info", 0).edit();
		edit.putString(type_curriculum, "");
		edit.commit();
	}

	/**
	 * Password is read from "user_phone_info", the same file as the phone number.
	 */
	public static String getUser_psw(Context mContext) {
		SharedPreferences userInfo = mContext.getSharedPreferences("user_phone_info", 0);
		return userInfo.getString(USER_PSW, "");
	}

	public static void setUser_psw(Context mContext, String pwd) {
		Editor useredit = mContext.getSharedPreferences("user_phone_info", 0).edit();
		useredit.putString(USER_PSW, pwd);
		useredit.commit();
	}

	/**
	 * Writes to "beisu_info", the same file and key space as setString_info, so both pairs read
	 * and write the same entries.
	 */
	public static void setString_info_online(Context mContext, String data,
											 String userType) {
		SharedPreferences.Editor edit = mContext.getSharedPreferences("beisu_info", 0)
				.edit();
		edit.putString(userType, data);
		edit.commit();
	}

	/**
	 * Falls back to "0" when the key is missing, while getString_info on the same file falls back
	 * to "".
	 */
	public static String getString_info_online(Context mContext, String userType) {
		SharedPreferences userInfo = mContext.getSharedPreferences("beisu_info",
				0);
		return userInfo.getString(userType, "0");
	}

	/**
	 * Free-form string store in "aidiandu_info", with the key chosen by the caller.
	 */
	public static void setString_recite_info(Context mContext, String data,
											 String userType) {
		SharedPreferences.Editor edit = mContext.getSharedPreferences("aidiandu_info", 0)
				.edit();
		edit.putString(userType, data);
		edit.commit();
	}

	public static String getString_recite_info(Context mContext, String userType) {
		SharedPreferences userInfo = mContext.getSharedPreferences("aidiandu_info",
				0);
		return userInfo.getString(userType, "");
	}

	/**
	 * CEPING is kept in "user_info", so it returns "" after saveUserInfonew or clearUserInfo until
	 * setCeping runs again.
	 */
	public static String getCeping(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(CEPING, "");
	}
	public static void setCeping(Context mContext, String ceping) {
		Editor useredit = mContext.getSharedPreferences("user_info", 0).edit();
		useredit.putString(CEPING, ceping);
		useredit.commit();
	}

	public static String getCHANNEL(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(CHANNEL, "");
	}
	public static void setCHANNEL(Context mContext, String channel) {
		Editor useredit = mContext.getSharedPreferences("user_info", 0).edit();
		useredit.putString(CHANNEL, channel);
		useredit.commit();
	}

	/**
	 * Another caller-keyed string store, kept in "qq_ads_info".
	 */
	public static void setString_ads_info(Context mContext, String data,
										  String userType) {
		SharedPreferences.Editor edit = mContext.getSharedPreferences("qq_ads_info", 0)
				.edit();
		edit.putString(userType, data);
		edit.commit();
	}

	public static String getString_ads_info(Context mContext, String userType) {
		SharedPreferences userInfo = mContext.getSharedPreferences("qq_ads_info",
				0);
		return userInfo.getString(userType, "");
	}


	// TODO 存题型列表
	// 将list集合转化为json串，并存储到SharedPreferences中
	public static void saveQuestionTypeList(Context mContext, String ques_ptype,
											List<QuestionType.DataBean> questiontype) {
		SharedPreferences sp = mContext.getSharedPreferences("user_info", 0);
		Gson gson = new Gson();

		String s = gson.toJson(questiontype);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(QUESTION_TYPE + ques_ptype, s);
		edit.commit();
	}
	// 获取questiontype列表
	public static List<QuestionType.DataBean> getQuestionTypeList(Context mContext, String ques_ptype) {
		SharedPreferences sp = mContext
				.getSharedPreferences("user_info", 0);
		List<QuestionType.DataBean> datatypelist = new ArrayList<>();
		String infoString = sp.getString(QUESTION_TYPE + ques_ptype, "");
		if (StringUtils.isNotEmpty(infoString)) {
			Gson gson = new Gson();
			datatypelist = gson.fromJson(infoString, new TypeToken<List<QuestionType.DataBean>>(){}.getType());
		}
		return datatypelist;
	}
//TODO app测评数据
	public static void setEvaluation_Num(Context mContext, int num) {
		Editor edit = mContext.getSharedPreferences("user_info", 0).edit();
		edit.putInt(Evaluation_Num, num);
		edit.commit();
	}
	public static int getEvaluation_Num(Context mContext) {
		SharedPreferences sp = mContext
				.getSharedPreferences("user_info", 0);
		return sp.getInt(Evaluation_Num,0);
	}
	//TODO 缓存课程封面到本地
	public static void setUserCOURSE_COVER(Context mContext, String course_cover) {
		Editor useredit = mContext.getSharedPreferences("user_info", 0).edit();
		useredit.putString(COURSE_COVER, course_cover);//当前课程封面
		useredit.commit();
	}
	public static String getUserCOURSE_COVER(Context mContext) {
		if (mContext == null) {
			return null;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("user_info", 0);
		return userInfo.getString(COURSE_COVER, "");
	}
	/**
	 * Default "0" when the evaluation answer state was never saved.
	 */
	public static String getEvaluation_is_dati(Context mContext) {
		SharedPreferences sp = mContext
				.getSharedPreferences("user_info", 0);
		return sp.getString(Evaluation_IS_DATI,"0");
	}

	public static void setEvaluation_is_dati(Context mContext, String type_is_dati_evaluation) {
		Editor edit = mContext.getSharedPreferences("user_info", 0).edit();
		edit.putString(Evaluation_IS_DATI, type_is_dati_evaluation);
		edit.commit();
	}

	/**
	 * Result text and score below are stored in "user_info" next to the profile, so a new login
	 * through saveUserInfonew clears them.
	 */
	public static void setEvaluation_Jieguo_1(Context mContext, String evaluation_jieguo_1) {
		Editor edit = mContext.getSharedPreferences("user_info", 0).edit();
		edit.putString(Evaluation_Jieguo_1, evaluation_jieguo_1);
		edit.commit();
	}
	public static String getEvaluation_Jieguo_1(Context mContext) {
		SharedPreferences sp = mContext
				.getSharedPreferences("user_info", 0);
		return sp.getString(Evaluation_Jieguo_1,"");
	}

	public static void setEvaluation_deifen_1(Context mContext, int evaluation_deifen_1) {
		Editor edit = mContext.getSharedPreferences("user_info", 0).edit();
		edit.putInt(Evaluation_DEIFEN_1, evaluation_deifen_1);
		edit.commit();
	}
	public static int getEvaluation_deifen_1(Context mContext) {
		SharedPreferences sp = mContext
				.getSharedPreferences("user_info", 0);
		return sp.getInt(Evaluation_DEIFEN_1,0);
	}
	
	/**
	 * Goes through the cached "ProConfig" preferences, not the per-call files used elsewhere, so
	 * the key space is separate from "user_info".
	 */
	public static boolean getBoolean(Context mContext, String key,
									 boolean defValue) {
		return getSharedPreferences(mContext).getBoolean(key, defValue);
	}

	public static void setBoolean(Context mContext, String key,
								  boolean value) {
		Editor editor = getSharedPreferences(mContext).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static int getInt(Context mContext, String key, int defValue) {
		return getSharedPreferences(mContext).getInt(key, defValue);
	}

	/**
	 * Shares the same cached "ProConfig" instance as getInt and getBoolean.
	 */
	public static void setInt(Context mContext, String key, int value) {
		Editor editor = getSharedPreferences(mContext).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Same "beisu_info" file as setString_info_online; only the getters differ, in their default
	 * value.
	 */
	public static void setString_info(Context mContext, String data,
									  String userType) {
		SharedPreferences.Editor edit = mContext.getSharedPreferences("beisu_info", 0)
				.edit();
		edit.putString(userType, data);
		edit.commit();
	}

	public static String getString_info(Context mContext, String userType) {
		SharedPreferences userInfo = mContext.getSharedPreferences("beisu_info",
				0);
		return userInfo.getString(userType, "");
	}


	// TODO 识记首页我的课程列表
	// 将list集合转化为json串，并存储到SharedPreferences中
	public static void saveHomeTypeList(Context mContext, List<HomeBaseBean.DataBean> questiontype) {
		SharedPreferences sp = mContext.getSharedPreferences("user_info_mybook", 0);
		Gson gson = new Gson();
		String s = gson.toJson(questiontype);
		Editor edit = sp.edit();
		edit.putString(HOME_MYBOOK, s);
		edit.commit();
	}
	// 获取List列表
	public static List<HomeBaseBean.DataBean> getHomeTypeList(Context mContext) {
		if (mContext == null) {
			return null;
		}
		SharedPreferences sp = mContext.getSharedPreferences("user_info_mybook", 0);
		List<HomeBaseBean.DataBean> datatypelist = new ArrayList<HomeBaseBean.DataBean>();
		String infoString = sp.getString(HOME_MYBOOK, "");
		if (StringUtils.isNotEmpty(infoString)) {
			Gson gson = new Gson();
			datatypelist = gson.fromJson(infoString, new TypeToken<List<HomeBaseBean.DataBean>>() {}.getType());
		}
		return datatypelist;
	}

    ///TODo User_Vip

	public static void setUserIsVip(Context mContext, String user_is_vip) {
		Editor useredit = mContext.getSharedPreferences("user_vip_info", 0).edit();
		useredit.putString(USER_IS_VIP, user_is_vip);
		useredit.commit();
	}
	public static String getUserIsVip(Context mContext) {
		SharedPreferences userInfo = mContext.getSharedPreferences("user_vip_info", 0);
		return userInfo.getString(USER_IS_VIP,"1");
	}
	/**
	 * Each user gets a separate file named by prefixing the uid, for example uid "42" gives file
	 * "start_time42", holding a single "start_time" entry.
	 */
	public static void setStartTime(Context mContext,String start_time,String uid) {
		Editor useredit = mContext.getSharedPreferences(START_TIME+uid, 0).edit();
		useredit.putString(START_TIME, start_time);
		useredit.apply();
	}
	public static String getStartTime(Context mContext,String uid) {
		if (mContext == null) {
			return null;
		}
		SharedPreferences userInfo = mContext.getSharedPreferences(START_TIME+uid, 0);
		return userInfo.getString(START_TIME,"0");
	}
	/**
	 * Reads an int from a per-user file named "app_use_time" plus the uid, defaulting to 0, which
	 * is also returned for a null Context.
	 */
	public static int getAppUseTime(Context mContext,String uid) {
		if (mContext == null) {
			return 0;
		}
		SharedPreferences userInfo = mContext.getSharedPreferences(APP_USE_TIME+uid, 0);
		return userInfo.getInt(APP_USE_TIME,0);
	}
	/**
	 * Tag picks the file: "1", "2", "3" or "4" each map to their own file; any other tag leaves sp
	 * null and nothing is saved. A null tag throws NullPointerException, because Java's switch on
	 * a String dereferences it.
	 */
	public static void savepreviewnoteList(Context mContext,List<MyNoteBook.Data> questiontype, String tag) {
		SharedPreferences sp = null;
		switch (tag) {
			case "1":
				sp = mContext.getSharedPreferences("user_info_dianzijiaofu", 0);
				break;
			case "2":
				sp = mContext.getSharedPreferences("user_info_mingzhuyuedu", 0);
				break;
			case "3":
				sp = mContext.getSharedPreferences("user_info_zuoyedaan", 0);
				break;
			case "4":
				sp = mContext.getSharedPreferences("user_info_previewnote", 0);
				break;
		}

		if (sp != null) {
			Gson gson = new Gson();

			String s = gson.toJson(questiontype);
			SharedPreferences.Editor edit = sp.edit();
			// Reuses the "home_my_book" key name, but each tag has its own file, so the lists do
			// not overwrite one another or the course list.
			edit.putString(HOME_MYBOOK, s);
			edit.commit();
		}
	}

	/**
	 * Uses the same tag-to-file mapping as savepreviewnoteList; an unknown tag or nothing saved
	 * gives an empty list, and a null Context gives null.
	 */
	public static List<MyNoteBook.Data> getpreviewnoteList(Context mContext, String tag) {
		if (mContext == null) {
			return null;
		}
		SharedPreferences sp = null;
		switch (tag) {
			case "1":
				sp = mContext.getSharedPreferences("user_info_dianzijiaofu", 0);
				break;
			case "2":
				sp = mContext.getSharedPreferences("user_info_mingzhuyuedu", 0);
				break;
			case "3":
				sp = mContext.getSharedPreferences("user_info_zuoyedaan", 0);
				break;
			case "4":
				sp = mContext.getSharedPreferences("user_info_previewnote", 0);
				break;

		}
		List<MyNoteBook.Data> datatypelist = new ArrayList<>();
		if (sp != null) {
			String infoString = sp.getString(HOME_MYBOOK, "");
			// Checks for the exact empty string instead of using StringUtils.isNotEmpty as the
			// other list readers do.
			if (!"".equals(infoString)) {
				Gson gson = new Gson();
				datatypelist = gson.fromJson(infoString, new TypeToken<List<MyNoteBook.Data>>() {
				}.getType());
			}
		}
		return datatypelist;
	}
	/**
	 * Stored as an int under "end_time" in "beisu_info"; the string methods write to the same
	 * file, so that key must not be used with setString_info, or getEndTime would find a String
	 * where it expects an int.
	 */
	public static void setEndTime(Context mContext, int endTime) {
		Editor useredit = mContext.getSharedPreferences("beisu_info", 0).edit();
		useredit.putInt(END_TIME, endTime);

		useredit.apply();
	}
	public static int getEndTime(Context mContext) {
		if (mContext == null) {
			return 0;
		}

		SharedPreferences userInfo = mContext.getSharedPreferences("beisu_info", 0);
		return userInfo.getInt(END_TIME,0);
	}

}
