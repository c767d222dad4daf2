/*
 * Looks up one word passed in the launching intent under the key "word" and shows dictionary
 * details for it in four text views. onCreate reads the extra, creates four StringBuilders, starts
 * an asynchronous GET through getWord, then binds the views in initview. The response callback
 * parses the JSON into ZhWord with Gson and fills each builder in turn before writing it to tv_1,
 * tv_2, tv_3 and tv_4. The builders and views are instance fields shared between onCreate and that
 * callback, so both must be set up before a response is handled.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.me.bean.ZhWord;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 测试页面
 */
public class TestZhActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_home_title;
    private TextView tv_me_setting_name;
    private RelativeLayout re_me_setting_updatephone;
    private RelativeLayout re_me_setting_psw;
    private RelativeLayout re_me_setting_huancun;
    private RelativeLayout re_me_setting_zhuxiao;
    private TextView tv_1,tv_2,tv_3,tv_4;
    /**
     * Stays null when the intent has no extras or lacks the "word" key; getWord still puts that
     * null value into its query map.
     */
    private String word;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("word"))
            word = bundle.getString("word");
        // The builders must exist before getWord is called, because the response callback appends
        // to them and would otherwise hit null fields.
        word_info = new StringBuilder();
        simple_means = new StringBuilder();
        edict = new StringBuilder();
        general_knowledge = new StringBuilder();
        // getWord only queues the request and returns at once; initview runs right after and
        // assigns tv_1 to tv_4, which the callback writes to when the response arrives.
        getWord();
        initview();
        initdata();
        listener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("设置");
        tv_me_setting_name = (TextView) findViewById(R.id.tv_me_setting_name);
        re_me_setting_updatephone = (RelativeLayout) findViewById(R.id.re_me_setting_updatephone);
        re_me_setting_psw = (RelativeLayout) findViewById(R.id.re_me_setting_psw);

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);

        // The back image just closes this screen; nothing is saved or returned to the caller.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initdata() {

    }

    private static final String APP_CACAHE_DIRNAME = "/webcache";


    private void listener() {

    }

    /**
     * Each builder collects the text for one view: word_info for tv_1, simple_means for tv_2,
     * edict for tv_3 and general_knowledge for tv_4.
     */
    private  StringBuilder word_info,simple_means , edict ,
    general_knowledge ;


    /**
     * Sends one GET request and renders the reply asynchronously; it returns nothing, and all
     * output happens inside the StringCallback below.
     */
    public void getWord(){
        Map map = new HashMap();
        // Uses the word field read in onCreate, before the local variable further down hides it.
        map.put("word",word);

        // These entries are sent as request headers, not as query parameters.
        Map map1 = new HashMap();
        map1.put("APP-Key","APP-Secret222");
        map1.put("APP-Secret","APP-Secret111");

        // From here on, word is the request URL taken from NetConfig, not the looked-up word; the
        // field's value is already stored in map.
        String word = NetConfig.BAIDUDICTESTZN;
        OkHttpUtils.get()
                .url(word)
                .params(map) //get 拼接
                .headers(map1)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so on a network or server error the four views keep
                    // whatever text the layout gives them.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson returns null for an empty body, and the check below covers that
                        // case together with a missing result or trans_result.
                        ZhWord zhWord=new Gson().fromJson(response, ZhWord.class);
                        // Any missing or empty level leaves all four views untouched; otherwise
                        // only the first entry of trans_result is used.
                        if(zhWord == null || zhWord.getResult() == null || zhWord.getResult().getTrans_result() == null
                                || zhWord.getResult().getTrans_result().isEmpty()){
                            return;
                        }
                        // For src "你好" and dst "hello" this builds " 词语:你好   翻译:hello" followed by
                        // a newline.
                        word_info.append(" 词语:");
                        word_info.append(zhWord.getResult().getTrans_result().get(0).getSrc());
                        word_info.append("   翻译:"+zhWord.getResult().getTrans_result().get(0).getDst());
                        word_info.append("\n");
                        tv_1.setText(word_info);

                        simple_means.append(" 简明释义:\n");
                        simple_means.append(" 词语来源:");

                        // The three remaining sections are all read from this first entry's dict
                        // and its word_result.
                        ZhWord.ResultDTO.TransResultDTO.DictDTO dict = new ZhWord.ResultDTO.TransResultDTO.DictDTO();
                        dict = zhWord.getResult().getTrans_result().get(0).getDict();
                        ZhWord.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.SimpleMeansDTO simple_means_bean = new ZhWord.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.SimpleMeansDTO();
                        // The assignment replaces the empty object created on the line above with
                        // the parsed simple_means block.
                        simple_means_bean = dict.getWord_result().getSimple_means();
                        simple_means.append(simple_means_bean.getFrom());
                        simple_means.append("\n");
                        simple_means.append(" 词语意思:");
                        // Each meaning gets a leading space and a trailing semicolon, so ["a",
                        // "b"] becomes " a; b;".
                        for(int i=0;i< simple_means_bean.getWord_means().size();i++){
                            simple_means.append(" "+ simple_means_bean.getWord_means().get(i)+";");
                        }
                        simple_means.append("\n");
                        // Three nested levels are walked: symbols, then each symbol's parts, then
                        // each part's means. One symbol with two parts gives one 拼音 line followed
                        // by two "partname" blocks, each preceded by blank lines.
                        for(int i=0;i< simple_means_bean.getSymbols().size();i++){
                            simple_means.append(" 拼音:");
                            simple_means.append(simple_means_bean.getSymbols().get(i).getWord_symbol());
                            simple_means.append("\n");
                            for(int j = 0; j< simple_means_bean.getSymbols().get(i).getParts().size() ; j++){
                                simple_means.append("\n\n partname:");
                                simple_means.append(simple_means_bean.getSymbols().get(i).getParts().get(j).getPart_name());
                                simple_means.append("\n");
                                for(int k=0;k< simple_means_bean.getSymbols().get(i).getParts().get(j).getMeans().size() ;k++){
                                    simple_means.append(" 词性:");
                                    // String concatenation turns a null part, text or word_mean
                                    // into the literal text "null" rather than skipping it.
                                    simple_means.append(simple_means_bean.getSymbols().get(i).getParts().get(j).getMeans().get(k).getPart()+"\n");
                                    simple_means.append(" 词组内容:");
                                    simple_means.append(simple_means_bean.getSymbols().get(i).getParts().get(j).getMeans().get(k).getText()+";");
                                    simple_means.append("\n");
                                    simple_means.append(" 英文释义:");
                                    simple_means.append(simple_means_bean.getSymbols().get(i).getParts().get(j).getMeans().get(k).getWord_mean()+";\n");
                                    simple_means.append(" 中文释义:");
                                    // The 中文释义 label is already appended, so when this list is
                                    // null the line stays empty after the label.
                                    if(simple_means_bean.getSymbols().get(i).getParts().get(j).getMeans().get(k).getMeans()!= null){
                                        for(int z=0;z< simple_means_bean.getSymbols().get(i).getParts().get(j).getMeans().get(k).getMeans().size();z++){
                                            simple_means.append(simple_means_bean.getSymbols().get(i).getParts().get(j).getMeans().get(k).getMeans().get(z)+";");
                                        }
                                    }
                                    simple_means.append("\n");
                                }
                            }

                        }
                        // tv_2 is set before the zdict section is read, so it keeps its text even
                        // if a later step stops the callback.
                        tv_2.setText(simple_means);
                        //edict
                        ZhWord.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.ZdictDTO zdict = new ZhWord.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.ZdictDTO();
                        // The empty object from the line above is replaced by the parsed zdict;
                        // edict always starts with the 中中释义 header, even when both detail and
                        // simple are null.
                        zdict = dict.getWord_result().getZdict();
                        edict.append(" 中中释义:\n");
                        // The detail version comes first: an idiom block if chenyu is present,
                        // then pinyin and main definitions for each entry in means.
                        if(zdict.getDetail()!=null){
                            edict.append(" 中中释义详尽版:\n");
                            if(zdict.getDetail().getChenyu()!=null) {
                                edict.append(" 详尽版成语来源:");
                                edict.append(zdict.getDetail().getChenyu().getFrom()+"\n");
                                edict.append(" 详尽版成语用法:");
                                edict.append(zdict.getDetail().getChenyu().getGrammer()+"\n");
                                edict.append(" 详尽版成语拼音:");
                                edict.append(zdict.getDetail().getChenyu().getPinyin()+"\n");
                                edict.append(" 详尽版成语含义:");
                                edict.append(zdict.getDetail().getChenyu().getExplain() + "\n");
                                edict.append(" 详尽版成语例句:");
                                edict.append(zdict.getDetail().getChenyu().getExample() + "\n");
                                edict.append(" 详尽版成语同义词:");
                                edict.append(zdict.getDetail().getChenyu().getSynonyms()+"\n");
                                edict.append(" 详尽版成语反义词:");
                                edict.append(zdict.getDetail().getChenyu().getAntonym()+"\n");

                            }
                            // Each level (means, exp, des) is null-checked before it is looped
                            // over, so a missing level skips that branch without affecting the
                            // rest.
                            if(zdict.getDetail().getMeans()!=null){
                                for(int i=0;i<zdict.getDetail().getMeans().size();i++){
                                    edict.append(" 详尽版-拼音:");
                                    edict.append(zdict.getDetail().getMeans().get(i).getPinyin()+"\n");
                                    if(zdict.getDetail().getMeans().get(i).getExp() != null){
                                    for(int j = 0 ; j < zdict.getDetail().getMeans().get(i).getExp().size(); j++){
                                        if(zdict.getDetail().getMeans().get(i).getExp().get(j).getDes() != null){
                                            for(int t=0;t<zdict.getDetail().getMeans().get(i).getExp().get(j).getDes().size();t++){
                                                edict.append(" 详尽版-主要释义:");
                                                edict.append(zdict.getDetail().getMeans().get(i).getExp().get(j).getDes().get(t).getMain()+"\n");
                                            }
                                        }
                                    }
                                    }
                                }
                            }
                        }
                        // The simple version prints its own header, but its idiom block reads
                        // chenyu from detail. That block therefore needs both detail and chenyu to
                        // be non-null and repeats the same values under 简洁版 labels.
                        if(zdict.getSimple()!=null){
                            edict.append(" 中中释义简洁版:\n");
                            if(zdict.getDetail()!=null && zdict.getDetail().getChenyu()!=null) {
                                edict.append(" 简洁版成语来源:");
                                edict.append(zdict.getDetail().getChenyu().getFrom()+"\n");
                                edict.append(" 简洁版成语用法:");
                                edict.append(zdict.getDetail().getChenyu().getGrammer()+"\n");
                                edict.append(" 简洁版成语拼音:");
                                edict.append(zdict.getDetail().getChenyu().getPinyin()+"\n");
                                edict.append(" 简洁版成语含义:");
                                edict.append(zdict.getDetail().getChenyu().getExplain() + "\n");
                                edict.append(" 简洁版成语例句:");
                                edict.append(zdict.getDetail().getChenyu().getExample() + "\n");
                                edict.append(" 简洁版成语同义词:");
                                edict.append(zdict.getDetail().getChenyu().getSynonyms()+"\n");
                                edict.append(" 简洁版成语反义词:");
                                edict.append(zdict.getDetail().getChenyu().getAntonym()+"\n");
                            }
                            // This walks the same means, exp and des nesting as the detail branch,
                            // reading from simple instead.
                            if(zdict.getSimple().getMeans()!=null){
                                for(int i=0;i<zdict.getSimple().getMeans().size();i++){
                                    edict.append(" 简洁版-拼音:");
                                    edict.append(zdict.getSimple().getMeans().get(i).getPinyin()+"\n");
                                    if(zdict.getSimple().getMeans().get(i).getExp() != null){
                                        for(int j = 0 ; j < zdict.getSimple().getMeans().get(i).getExp().size(); j++){
                                            if(zdict.getSimple().getMeans().get(i).getExp().get(j).getDes() != null){
                                                for(int t=0;t<zdict.getSimple().getMeans().get(i).getExp().get(j).getDes().size();t++){
                                                    edict.append(" 简洁版-主要释义:");
                                                    edict.append(zdict.getSimple().getMeans().get(i).getExp().get(j).getDes().get(t).getMain()+"\n");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // When neither detail nor simple is present, tv_3 shows only the 中中释义
                        // header.
                        tv_3.setText(edict);

                        //general_knowledge
                        ZhWord.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.GeneralKnowledgeDTO general_knowledge_bean = new ZhWord.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.GeneralKnowledgeDTO();
                        // The empty object from the line above is replaced by the parsed
                        // general_knowledge. When that is null, the whole section is skipped and
                        // tv_4 is never set.
                        general_knowledge_bean = dict.getWord_result().getGeneral_knowledge();
                        if(general_knowledge_bean != null){
                            general_knowledge.append(" 词语集锦:\n");
                            general_knowledge.append(" 词语类型:");
                            // word_type is added without a null check, so a missing value appears
                            // as "null".
                            general_knowledge.append(general_knowledge_bean.getWord_type()+"\n");

                            general_knowledge.append(" 同类词:\n");
                            // Each similar word becomes one line with its Chinese and English
                            // forms; for zh "快乐" and en "happy" the line reads "    中文: 快乐    英文:
                            // happy".
                            for(int i=0;i<general_knowledge_bean.getSimilar_words().size();i++){
                                general_knowledge.append("    中文: ");
                                general_knowledge.append(general_knowledge_bean.getSimilar_words().get(i).getZh());
                                general_knowledge.append("    英文: ");
                                general_knowledge.append(general_knowledge_bean.getSimilar_words().get(i).getEn()+"\n");
                            }

                            // This is the only place tv_4 is set, and it runs only inside the
                            // non-null branch.
                            tv_4.setText(general_knowledge);
                        }
                    }
                });

    }

}
