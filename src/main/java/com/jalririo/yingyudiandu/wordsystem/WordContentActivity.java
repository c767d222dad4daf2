/*
 * Shows the words of one word list as a detail page: a picture, phonetics, meaning and an example
 * sentence, with audio for the word and for the sentence. The data comes either as JSON passed in
 * the launching extras or from a GET request for a class id; both paths parse it into wordListBean
 * and call setContent for one entry. Tapping an item in the flexbox word grid changes the adapter
 * selection and calls setContent, and the audio buttons read that same selection. Playback goes
 * through StarrySky; one player listener and the frame Handler keep the two speaker icons in step
 * with playback. A banner ad slot is shown unless one of the VIP checks in hideAd hides it.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordListAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordListBean;
import com.galvirex.upload.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

public class WordContentActivity extends ShareBaseActivity implements View.OnClickListener {


	ViewGroup bannerContainer;
	private RelativeLayout re_ads,re_ads_close;
	private WordListBean wordListBean;
	private WordListAdapter mDataAdapter;
	private MultiStatePageManager multiStatePageManager;
	private TextView tv_empty_content,tv_pinyinpinyin,tv_home_title,tv_liju_content;
	private NestedScrollView nestedScrollView;
	private LinearLayout empty_view,li_homemain_top;
	private ImageView wordimg;
	private ImageView iv_word_audio;
	private AnimationDrawable animationDrawable_word=null;
	private AlertDialog dialog;
	/**
	 * Example sentence with one space appended, set in setContent; setImg rebuilds the sentence
	 * text from it and puts the speaker icon over that last space.
	 */
	private String string ="";


	// 例句播放图标的帧动画：1 -> 2 -> 3 -> 1 循环
	private final Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			int i=0;
			int what=0;
			switch (msg.what){
				case 1:
					i= R.drawable.icon_englishplay1;
					what =2;
					break;
				case 2:
					i= R.drawable.icon_englishplay2;
					what =3;
					break;
				case 3:
					i= R.drawable.icon_englishplay3;
					what =1;
					break;
			}
			setImg(i,what,true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_content);
		// Registers the page with the application so the close button's exit_englishword call in
		// onClick can act on it.
		MyApplication.getInstance().addActivity_englishword(this);

		// The player listener is added before any audio can start; onPause removes it by the same
		// tag once the activity is finishing.
		setSongListener();
		initView();
		Bundle bundle = getIntent().getExtras();
		String from = bundle.getString("from");
		nestedScrollView.setVisibility(View.GONE);

		// When from is "0" the extras already hold the response JSON, so no request is made and
		// the top bar is hidden. On this path the adapter gets no data and only entry 0 is shown.
		if("0".equals(from)){
			String response = bundle.getString("response");
			Gson gson = new Gson();
			wordListBean = gson.fromJson(response, WordListBean.class);
			findViewById(R.id.ll_top).setVisibility(View.GONE);
			if(!wordListBean.getData().isEmpty()){
				nestedScrollView.setVisibility(View.VISIBLE);
				tv_home_title.setText(wordListBean.getData().get(0).getWord());
				setContent(0);
			}
		}else {

			String title = bundle.getString("title");
			tv_home_title.setText(title);
			String class_id = bundle.getString("class_id");
			getWordList(class_id);
		}

		checkAndRequestPermission();
	}

	private boolean hideAd() {
		// The ad is hidden if any one holds: the SVip check passes, the stored VIP flag is "0", or
		// the vip_config setting is not "1". Returns true when hidden.
		if(GetSVipInfo.judgeSVipInfo(mContext)||"0".equals(SharepUtils.getUserIsVip(this))||!"1".equals(SharepUtils.getString_info(this,"vip_config"))){
			//取消广告
			re_ads.setVisibility(View.GONE);
			return true;
		}else{
			re_ads.setVisibility(View.VISIBLE);
			return false;
		}
	}


	private void checkAndRequestPermission() {
		// No banner is requested when hideAd hid the slot or when the stored "app_dangci_bottom"
		// switch is false; that switch defaults to true.
		if(hideAd()) return;
		if(!SharepUtils.getBoolean(mContext,"app_dangci_bottom",true)) return;
		new AdShow().addAd(bannerContainer, mContext, "app_dangci_bottom", new AdShow.GetAdListener() {
			@Override
			public void result() {
				re_ads_close.setVisibility(View.VISIBLE);
				re_ads.setBackgroundColor(getResources().getColor(R.color.white));
				li_homemain_top.setVisibility(View.VISIBLE);
			}
			@Override
			public void fail() {
				re_ads.setVisibility(View.GONE);
				li_homemain_top.setVisibility(View.INVISIBLE);
				re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
			}
			@Override
			public void gone() {
				re_ads.setVisibility(View.GONE);
				re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
				li_homemain_top.setVisibility(View.INVISIBLE);
				re_ads_close.setVisibility(View.GONE);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks VIP state on every return, so a purchase made elsewhere hides the ad slot.
		hideAd();
	}

	private void initView() {
		li_homemain_top=findViewById(R.id.li_homemain_top);
		li_homemain_top.setVisibility(View.INVISIBLE);

		bannerContainer=findViewById(R.id.bannerContainer);
		re_ads=findViewById(R.id.re_ads);
		re_ads_close=findViewById(R.id.re_ads_close);
		re_ads_close.setVisibility(View.GONE);
		re_ads_close.setOnClickListener(v -> {
			if (SystemUtil.isFastClick()) {
				re_ads.setVisibility(View.GONE);
			}
		});

		iv_word_audio=findViewById(R.id.iv_word_audio);
		iv_word_audio.setVisibility(View.GONE);
		iv_word_audio.setOnClickListener(this);
		// Assumes the layout gives this ImageView an AnimationDrawable; playAudio and stopAudio
		// start it and reset it to frame 0.
		animationDrawable_word = (AnimationDrawable) iv_word_audio.getDrawable();

		multiStatePageManager = MultiStatePageManager.inject(mContext);
		empty_view = findViewById(R.id.empty_view);
		nestedScrollView = findViewById(R.id.nestedScrollView);
		tv_empty_content = findViewById(R.id.tv_empty_content);
		ImageView tv_web_off = findViewById(R.id.tv_web_off);
		ImageView iv_web_back = findViewById(R.id.iv_web_back);
		ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
		tv_home_title = findViewById(R.id.tv_home_title);
		tv_web_off.setVisibility(View.VISIBLE);
		iv_web_back.setVisibility(View.VISIBLE);
		iv_ceping_home_share.setVisibility(View.VISIBLE);
		tv_web_off.setOnClickListener(this);
		iv_web_back.setOnClickListener(this);
		iv_ceping_home_share.setOnClickListener(this);
		wordimg = findViewById(R.id.wordimg);
		tv_pinyinpinyin = findViewById(R.id.tv_pinyinpinyin);
		RecyclerView rv_word_list = findViewById(R.id.rv_word_list);
		FlexboxLayoutManager flexboxLayoutManager= new FlexboxLayoutManager(mContext);
		flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
		flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);//左对齐
		flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
		flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
		rv_word_list.setLayoutManager(flexboxLayoutManager);
		mDataAdapter = new WordListAdapter(this);
		rv_word_list.setAdapter(mDataAdapter);
		// The selection is set before setContent, because the audio click handlers and the retry
		// dialog read the entry index from mDataAdapter.getSelect().
		mDataAdapter.setOnItemClickListener((view, position) -> {
			mDataAdapter.setSelect(position);
			setContent(position);

		});
	}


	private void setContent(int position) {
		// Stops audio first, so switching words halts any playback and resets both icons before
		// the new content is shown.
		stopAudio();
		RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.grade).error(R.drawable.grade);
		RequestListener requestListener = new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				// The retry dialog appears only when the entry has an image URL; an empty URL just
				// shows the error drawable. Returning false lets Glide apply that error drawable.
				if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getImg())) {
					imgFail(position);//加载失败提醒
				}
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				return false;
			}
		};

		// Each optional block below is hidden when its field is empty, so content from the
		// previous word never lingers.
		GlideTry.glideDrawableTry(mContext, wordListBean.getData().get(position).getImg(), requestListener, requestOptions, wordimg);
		tv_pinyinpinyin.setText(wordListBean.getData().get(position).getWord());
		LinearLayout ll_yinbiao_am = findViewById(R.id.ll_yinbiao_am);
		if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getYinbiao_am())) {
			TextView tv_yinbiao_am = findViewById(R.id.tv_yinbiao_am);
			ll_yinbiao_am.setVisibility(View.VISIBLE);
			tv_yinbiao_am.setText(wordListBean.getData().get(position).getYinbiao_am());
		} else {
			ll_yinbiao_am.setVisibility(View.GONE);
		}
		if(StringUtils.isNotEmpty(wordListBean.getData().get(position).getAudio())){
			iv_word_audio.setVisibility(View.VISIBLE);
		}else{
			iv_word_audio.setVisibility(View.GONE);
		}
		LinearLayout ll_yinbiao_en = findViewById(R.id.ll_yinbiao_en);
		if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getYinbiao())) {
			TextView tv_yinbiao_en = findViewById(R.id.tv_yinbiao_en);
			ll_yinbiao_en.setVisibility(View.VISIBLE);
			tv_yinbiao_en.setText(wordListBean.getData().get(position).getYinbiao());
		} else {
			ll_yinbiao_en.setVisibility(View.GONE);
		}
		LinearLayout ll_mean = findViewById(R.id.ll_mean);
		if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getMean())) {
			TextView tv_mean = findViewById(R.id.tv_mean);
			ll_mean.setVisibility(View.VISIBLE);
			tv_mean.setText(wordListBean.getData().get(position).getMean());
		} else {
			ll_mean.setVisibility(View.GONE);
		}
		LinearLayout ll_liju = findViewById(R.id.ll_liju);
		if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getExample())||StringUtils.isNotEmpty(wordListBean.getData().get(position).getExample_cn())) {
			ll_liju.setVisibility(View.VISIBLE);
			ll_liju.setOnClickListener(this);
			tv_liju_content = findViewById(R.id.tv_liju_content);
			TextView tv_liju_chinese = findViewById(R.id.tv_liju_chinese);
			// The trailing space is the character that setImg replaces with the speaker icon.
			// Assigning here before the post keeps setImg reading this entry's sentence.
			string =  wordListBean.getData().get(position).getExample()+" ";
			String chinese =  wordListBean.getData().get(position).getExample_cn();
			tv_liju_content.setText(string);
			tv_liju_chinese.setText(chinese);
			if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getExample_audio())) {
				// Posted because setImg returns early while the TextView has no layout yet; the
				// post runs after layout and shows the idle icon.
				tv_liju_content.post(()-> setImg(R.drawable.icon_englishplay3,1,false));
			}
		} else {
			ll_liju.setVisibility(View.GONE);
		}
	}


	/**
	 * Rebuilds the sentence and covers its last character with the given drawable. The bounds
	 * start 10 dp from the left to leave a gap and are 16 dp square. With begin true, message what
	 * is queued after 300 ms to continue the frame cycle; with begin false, every pending message
	 * is removed, which stops the cycle.
	 */
	private void setImg(int icon_englishplay3, int what, boolean begin) {
		if(tv_liju_content==null||tv_liju_content.getLayout()==null){return;}
		StringBuilder stringBuilder=new StringBuilder(string);
		SpannableString spannableString = new SpannableString(stringBuilder);
		Drawable drawable = AppCompatResources.getDrawable(mContext, icon_englishplay3);
		Objects.requireNonNull(drawable).setBounds(AppUtils.dp2px(10), 0, AppUtils.dp2px(10) + AppUtils.dp2px(16),
				AppUtils.dp2px(16));
		//设置该图片垂直居中
		VerticalImageSpan imageSpan = new VerticalImageSpan(drawable,DynamicDrawableSpan.ALIGN_BASELINE);
		// Covers exactly the final character, which setContent made a space.
		spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_liju_content.setText(spannableString);
		if(begin)handler.sendEmptyMessageDelayed(what,300);
		else
		handler.removeCallbacksAndMessages(null);
	}


	private void imgFail(final int position) {
		// Stops a second dialog from stacking when several loads fail while one is already open.
		if (dialog!=null&&dialog.isShowing()){return;}
		dialog = new AlertDialog.Builder(mContext)
				.setContentView(R.layout.dialog_ai_diandu)
				.setText(R.id.buyactivity_sure, "重新加载")
				.setText(R.id.buyactivity_cancel, "取消")
				.setText(R.id.buyactivity_sure_aler_tv1, "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uFF0C\u8bf7\u91cd\u65b0\u52a0\u8f7d")
				.show();
		dialog.setCancelable(false);
		dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
			if (SystemUtil.isFastClick()) {
				// Retry reloads the whole entry that failed, not only the picture.
				setContent(position);
				dialog.dismiss();
			}
		});
		dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
			dialog.dismiss();
		});
	}


	private void getWordList(String class_id) {
		String url = NetConfig.WORD_CONTENTLIST;
		Map<String, String> headers = new HashMap<>();
		headers.put("APP-Key", "APP-Secret");
		headers.put("APP-Secret", "APP-Secret");
		Map<String, String> params = new HashMap<>();
		// The stored user id and key go along with the class id as query parameters.
		params.put("uid", SharepUtils.getUserUSER_ID(getApplicationContext()));
		params.put("key", SharepUtils.getUserUSER_KEY(getApplicationContext()));
		params.put("classid", class_id);
		OkHttpUtils
				.get()//
				.url(url)
				.params(params)
				.headers(headers)
				.build()//
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Shows the error page. Retry reruns this same request, gated by
						// SystemUtil.isFastClick, and the finish listener closes the activity.
						multiStatePageManager.error();
						ViewGroup viewById = findViewById(android.R.id.content);
						hideKeyboard(viewById);
						setStatusBar();
						multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
							if (!SystemUtil.isFastClick()) return;
							getWordList(class_id);
						});
						multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
					}

					@Override
					public void onResponse(String response, int id) {
						multiStatePageManager.success();
						setStatusBar_mainColor();
						Gson gson = new Gson();
						wordListBean = gson.fromJson(response, WordListBean.class);
						int code = wordListBean.getCode();
						// 2000 fills the grid and shows entry 0 when the list is not empty; 2001
						// shows the empty view with the server message; any other code only shows
						// the message as a toast.
						if (code == 2000) {
							nestedScrollView.setVisibility(View.VISIBLE);
							mDataAdapter.setDataList(wordListBean.getData());
							if(wordListBean.getData().size()>0){
								setContent(0);
							}
						} else if (code == 2001) {
							empty_view.setVisibility(View.VISIBLE);
							nestedScrollView.setVisibility(View.GONE);
							tv_empty_content.setText(wordListBean.getMsg());
						} else {
							ToastUtil.showShort(getApplicationContext(), wordListBean.getMsg()+"");
						}
					}

				});
	}


	/**
	 * Kind of audio most recently started, 0 for the word and 1 for the sentence, so
	 * soundErrorAlert can retry the same kind.
	 */
	private int type_main = 0;//type:0单词1例句

	private void playAudio(final String url, int type) {
		if (StringUtils.isNotEmpty(url)) {
			// Tapping the button of a clip that is playing now acts as a stop toggle; the URLs are
			// compared to tell which clip it is.
			if (StarrySky.with().isPlaying() && url.equals(StarrySky.with().getNowPlayingSongUrl())) {
				//正在播放                  //停止播放
				stopAudio();
			} else {
				// Only one icon animates at a time: the word starts its AnimationDrawable and
				// resets the sentence icon, and the sentence does the reverse and starts the
				// Handler frame cycle.
				if(type==0){
					setImg(R.drawable.icon_englishplay3,1,false);
					if(animationDrawable_word!=null)
						animationDrawable_word.start();
				}else{
					if(animationDrawable_word!=null) {
						animationDrawable_word.stop();
						animationDrawable_word.selectDrawable(0);
					}
					setImg(R.drawable.icon_englishplay3,1,true);
				}
				type_main=type;
				// The list is cleared so it holds only this clip; the ERROR handler later reads
				// the current entry by index. The time-based id gives each play a new song id.
				StarrySky.with().clearPlayList();
				StarrySky.with().setRepeatMode(1, false);
				SongInfo songInfo = new SongInfo();
				songInfo.setSongId(System.currentTimeMillis()+"");
				songInfo.setSongUrl(url);
				StarrySky.with().playMusicByInfo(songInfo);
			}
		} else {
			//停止播放
			stopAudio();
		}
	}

	private void stopAudio() {
		// Resets the sentence icon and removes queued frame messages, then resets the word
		// animation to its first frame before stopping the player.
		setImg(R.drawable.icon_englishplay3,1,false);
		if(animationDrawable_word!=null) {
			animationDrawable_word.stop();
			animationDrawable_word.selectDrawable(0);
		}
		StarrySky.with().stopMusic();
	}

	private void setSongListener() {

		StarrySky.with().addPlayerEventListener(playbackStage -> {
			String stage = playbackStage.getStage();
			switch (stage) {
				case "IDLE"://闲置状态
					// A stop that was not requested, such as a clip reaching its end, still resets
					// both icons; stops requested through stopAudio have already done that.
					if(!playbackStage.isStop()) {
						setImg(R.drawable.icon_englishplay3,1,false);
						if(animationDrawable_word!=null) {
							animationDrawable_word.stop();
							animationDrawable_word.selectDrawable(0);
						}
					}
					break;
				case "ERROR": {
					//加载失败，可用来判断音频播放地址是否有问题。在此处判断新的地址有效性，但需要给予停止
					String failUrl = StarrySky.with().getNowPlayingSongUrl();
					// Asks MyGlideModule for a different URL for the failed one. If a new
					// non-empty URL comes back, the current song entry is changed in place and
					// replayed by its id; otherwise the failure is reported and the user gets a
					// retry dialog.
					String lastUrl = MyGlideModule.replaceOldUrl(failUrl, 2);
					if (StringUtils.isNotEmpty(lastUrl) && !lastUrl.equals(StarrySky.with().getNowPlayingSongUrl())) {

						//URL已替换
						SongInfo songInfo = StarrySky.with().getPlayList().get(StarrySky.with().getNowPlayingIndex());
						songInfo.setSongUrl(lastUrl);
						StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
					} else {
						//URL未替换，整理弹窗
						MyGlideModule.ossFail(lastUrl, 2);
						soundErrorAlert();
					}

				}
				break;

			}
		}, "englishword_audio");
	}


	private void soundErrorAlert() {
		stopAudio();
		AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setContentView(R.layout.dialog_ai_diandu)
				.setText(R.id.buyactivity_sure, "重新加载")
				.setText(R.id.buyactivity_cancel, "取消")
				.setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
				.show();
		dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
			// Retry replays the word or sentence clip by type_main for the entry selected now,
			// which may differ from the one that failed if the selection changed.
			if (type_main == 0) {
				playAudio(wordListBean.getData().get(mDataAdapter.getSelect()).getAudio(), 0);
			} else {
				playAudio(wordListBean.getData().get(mDataAdapter.getSelect()).getExample_audio(), 1);
			}
			dialog.dismiss();
		});
		dialog.setOnClickListener(R.id.buyactivity_cancel, view -> dialog.dismiss());
	}


	@Override
	protected void onPause() {
		super.onPause();
		// While finishing, everything this page set up is torn down: playback, queued frame
		// messages, the play list and the tagged listener. A pause that is not finishing only
		// stops audio that is playing.
		if (isFinishing()) {
			if (StarrySky.with().isPlaying()) {
				StarrySky.with().stopMusic();
			}
			handler.removeCallbacksAndMessages(null);
			StarrySky.with().clearPlayList();
			StarrySky.with().removePlayerEventListener("englishword_audio");
		} else {
			if (StarrySky.with().isPlaying()) {
				//停止播放
				stopAudio();
			}
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_web_off://关闭
				MyApplication.getInstance().exit_englishword();
				break;
			case R.id.iv_web_back:
				finish();
				break;
			case R.id.iv_ceping_home_share:
				initSharePopupWindow(findViewById(R.id.rec_layout));
				break;
			case R.id.iv_word_audio:
				// Both audio cases read the entry at the adapter's selection, so the selection
				// must index wordListBean's data.
				playAudio(wordListBean.getData().get(mDataAdapter.getSelect()).getAudio(), 0);
				break;
			case R.id.ll_liju:
				playAudio(wordListBean.getData().get(mDataAdapter.getSelect()).getExample_audio(), 1);
				break;
		}
	}


}
