/*
 * Looks up one English word passed in the launching intent and fills four text views with its
 * translation, brief meanings, English definitions and related words. It also opens a streaming
 * chat request whose replies only go to the log. onCreate reads the word, creates the four
 * StringBuilders and binds the views, then starts the dictionary GET and the server-sent-event
 * chat POST. Both requests run asynchronously and neither depends on the other. The dictionary
 * callback appends each section to its builder and shows it in its view, stopping early when the
 * reply lacks a result or dictionary block, while the chat listener gathers each event's result
 * fragment into result1.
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
import com.jalririo.yingyudiandu.me.bean.TestBaidu1Bean;
import com.jalririo.yingyudiandu.me.bean.TestBaidu2Bean;
import com.jalririo.yingyudiandu.me.bean.enword;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

public class TestActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_home_title;
    private RelativeLayout re_me_setting_updatephone;
    private RelativeLayout re_me_setting_psw;
    private RelativeLayout re_me_setting_huancun;
    private RelativeLayout re_me_setting_zhuxiao;
    private TextView tv_me_setting_name;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private String word;
    /**
     * These four text buffers feed tv_1 to tv_4, one buffer per view. They are created once in
     * onCreate and never cleared, so a second dictionary response during the same activity life
     * would append to the earlier text rather than replace it.
     */
    private StringBuilder word_info;
    private StringBuilder simple_means;
    private StringBuilder edict;
    private StringBuilder general_knowledge;
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private TextView tv_4;
    /**
     * Holds the streamed answer as it grows, one fragment per event. It starts as an empty string
     * so that the first += does not put the text "null" in front of the answer.
     */
    private String result1 = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        // The word to look up comes from the intent extra "word". When there are no extras or the
        // key is missing, word stays null and the lookup is still sent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("word")) {
                word = extras.getString("word");
            }
        }
        // The builders must exist before getWord runs, because its response callback appends to
        // them. initview must also run first, because the same callback writes to tv_1 to tv_4.
        word_info = new StringBuilder();
        simple_means = new StringBuilder();
        edict = new StringBuilder();
        general_knowledge = new StringBuilder();
        initview();
        // getWord and initdata only start network work and then return, so their order here does
        // not decide which response arrives first.
        getWord();
        initdata();
        listener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Builds the chat body from TestBaidu1Bean and serialises it with Gson. It then POSTs it as
     * JSON and opens a server-sent-event stream on the request; every outcome is reported through
     * the listener below.
     */
    private void initdata() {
        TestBaidu1Bean testBaidu1Bean = new TestBaidu1Bean();
        // The serialised body carries stream=true. The reply is read event by event through
        // RealEventSource rather than as a single response body.
        testBaidu1Bean.setStream(true);
        List<TestBaidu1Bean.Data> list_data = new ArrayList<>();
        TestBaidu1Bean.Data data = new TestBaidu1Bean.Data();
        data.setRole("user");
        data.setContent("如何写好代码");
        data.setRole("assistant");
        data.setContent("写好代码需要多方面的技能和经验积累，以下是一些建议：\n" +
                " \n" +
                " 1. 学习编程语言的基础语法和规则：了解所选编程语言的基础语法和规则是非常重要的第一步。花时间了解各种变量类型、操作符、函数和程序结构等方面的知识，对于日后的编程很有帮助。\n" +
                " 2. 掌握编程基础概念：了解基本的编程概念，如数据结构、算法和逻辑等。这些是编写高质量代码的核心要素。只有掌握了这些基础概念，才能更好地设计和实现代码。\n" +
                " 3. 阅读优秀的代码：通过阅读其他人的代码，可以学习到不同的编程风格和技巧。尝试找到一些优秀的开源项目或代码库，并仔细阅读其代码，了解如何组织代码结构、命名规范等。\n" +
                " 4. 注重代码的可读性和可维护性：编写代码时，不仅要注重实现功能，还要注重代码的可读性和可维护性。使用有意义的变量名、注释和文档，遵循编码规范等，这些都有助于其他人更容易地理解你的代码，并帮助你避免未来的维护问题。\n" +
                " 5. 练习编写测试用例：编写测试用例是确保代码质量和稳定性的重要手段。通过编写测试用例，可以确保你的代码在各种情况下都能正常工作，并在修改代码时避免引入新的问题。\n" +
                " 6. 学习使用调试工具：当遇到难以解决的错误时，使用调试工具可以帮助你快速定位问题所在。学习如何使用调试工具，可以快速排除错误并改进代码质量。\n" +
                " 7. 持续学习和实践：编程是一个不断学习和实践的过程。随着经验的积累，你会逐渐掌握更多的编程技巧和方法。通过不断地学习和实践，你可以逐渐提高你的编程技能，并编写出更好的代码。\n" +
                " \n" +
                " 总之，写好代码需要不断地学习、实践和积累经验。通过不断地努力和改进，你可以逐渐提高你的编程技能，并编写出高质量、易于维护和可扩展的代码。");
        data.setRole("user");
        data.setContent("具体怎样学好php");
        list_data.add(data);
        testBaidu1Bean.setMessages(list_data);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(testBaidu1Bean);
        // The media type carries charset=utf-8, so RequestBody.create encodes the JSON string as
        // UTF-8 and the Chinese message text is sent as written.
        RequestBody body = RequestBody.create(jsonStr, MediaType.get("application/json; charset=utf-8"));
        LogU.Le("okhttp-ss", jsonStr);
        Request request = new Request.Builder()
                .url("https://aip.baidubce.com/rpc/2.0/ai_custom/v1/wenxinworkshop/chat/ernie-speed-128k?access_token=YOUR_ACCESS_TOKEN")
                .post(body)
                .build();
        // Connect and read timeouts of one day let the event stream stay open, and sit idle
        // between events, for that long before OkHttp ends it through onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.DAYS)
                .readTimeout(1, TimeUnit.DAYS)
                .build();

        // the access token is kept out of the log
        LogU.Le("okhttp", request.url().newBuilder().removeAllQueryParameters("access_token").build().toString());
        // OkHttp calls onOpen once the response headers arrive and onEvent for each event. The
        // stream then ends with onClosed on a normal finish or onFailure on an error or unusable
        // response.
        RealEventSource realEventSource = new RealEventSource(request, new EventSourceListener() {
            private long callStartNanos;

            @Override
            public void onOpen(EventSource eventSource, Response response) {
                LogU.Le("okhttp", "onOpen");
                printEvent("onOpen");
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                printEvent("onEvent");
                Gson gson = new Gson();
                // Each event's data is a JSON object parsed into TestBaidu2Bean, and only its
                // result text is kept. For example, fragments "学好" and "php" from two events leave
                // result1 as "学好php". result1 is written only to the log and is not shown in any
                // view.
                String result = gson.fromJson(data, TestBaidu2Bean.class).getResult();
                result1 += result;
                LogU.Le("okhttp", "onEvent+data=" + data);
                LogU.Le("okhttp", "onEvent+data=" + result1);
                System.out.println(data);
            }

            @Override
            public void onClosed(EventSource eventSource) {
                printEvent("onClosed");
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                // Logs the failed response, which string concatenation prints as "null" when there
                // is none, and the body of the request that failed.
                LogU.Le("okhttp", "onFailure=" + response);
                LogU.Le("okhttp", "onFailure=" + eventSource.request().body().toString());
                printEvent("onFailure");
            }

            private void printEvent(String event) {
                long nowNanos = System.nanoTime();
                if (event.equals("callStart")) {
                    this.callStartNanos = nowNanos;
                }

                LogU.Le("okhttp==> %.3f %s%n", event);

            }
        });
        // connect starts the call on the client and returns at once; the outcome arrives only
        // through the listener callbacks.
        realEventSource.connect(client);
    }

    /**
     * Binds the header and result views and sets the screen title. The back arrow closes the
     * activity through finish().
     */
    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("设置");

        tv_me_setting_name = findViewById(R.id.tv_me_setting_name);
        re_me_setting_updatephone = findViewById(R.id.re_me_setting_updatephone);
        re_me_setting_psw = findViewById(R.id.re_me_setting_psw);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Sends a GET to NetConfig.BAIDUDICTESTEN with the word as a request parameter and two fixed
     * APP-Key/APP-Secret headers. It then turns the parsed enword reply into the four text
     * sections.
     */
    public void getWord() {
        Map<String, String> map = new HashMap<>();
        map.put("word", word);
        Map<String, String> map2 = new HashMap<>();

        map2.put("APP-Key", "APP-Secret222");
        map2.put("APP-Secret", "APP-Secret111");
        String url = NetConfig.BAIDUDICTESTEN;
        OkHttpUtils.get().url(url).params(map).headers(map2).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                enword queryBean = gson.fromJson(response, enword.class);
                // The parse result is checked level by level. A null reply, result or
                // trans_result, or an empty trans_result list, ends the callback before any view
                // is touched.
                if (queryBean == null || queryBean.getResult() == null || queryBean.getResult().getTrans_result() == null
                        || queryBean.getResult().getTrans_result().isEmpty()) {
                    return;
                }
                // Only the first translation entry is used. For src "apple" and dst "苹果", tv_1
                // shows " 单词:apple   翻译:苹果" followed by a newline.
                word_info.append(" 单词:");
                word_info.append(queryBean.getResult().getTrans_result().get(0).getSrc());
                word_info.append("   翻译:" + queryBean.getResult().getTrans_result().get(0).getDst());
                word_info.append("\n");
                tv_1.setText(word_info);
                //简明释义
                simple_means.append(" 简明释义:\n");
                simple_means.append("\n 单词来源:");
                enword.ResultDTO.TransResultDTO.DictDTO dictDTO = new enword.ResultDTO.TransResultDTO.DictDTO();
                dictDTO = queryBean.getResult().getTrans_result().get(0).getDict();
                // Without a dict block the callback stops here. tv_1 is already set, simple_means
                // holds only its two headers and has not been shown, and tv_2 to tv_4 are left
                // unchanged.
                if (dictDTO == null) {
                    return;
                }
                enword.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.SimpleMeansDTO easynew = new enword.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.SimpleMeansDTO();
                easynew = dictDTO.getWord_result().getSimple_means();
                simple_means.append(easynew.getFrom());
                simple_means.append("\n");
                simple_means.append("\n 单词意思:");
                // Each meaning gets a leading space and a trailing semicolon, so ["苹果", "苹果树"]
                // becomes " 苹果; 苹果树;".
                if (easynew.getWord_means() != null) {
                    for (int i = 0; i < easynew.getWord_means().size(); i++) {
                        simple_means.append(" " + easynew.getWord_means().get(i) + ";");
                    }
                }
                simple_means.append("\n");
                simple_means.append("\n 核心词:");
                if (easynew.getTags() != null) {
                    if (easynew.getTags().getCore() != null) {
                        for (int i = 0; i < easynew.getTags().getCore().size(); i++) {
                            simple_means.append(" " + easynew.getTags().getCore().get(i));
                        }
                    }
                }
                simple_means.append("\n");
                simple_means.append("\n 音标:");
                // Each symbol entry adds its British and American transcriptions, then one block
                // per part of speech that lists that part's meanings, each followed by a
                // semicolon.
                if (easynew.getSymbols() != null) {
                    for (int i = 0; i < easynew.getSymbols().size(); i++) {
                        simple_means.append(" 英式音标:");
                        simple_means.append(easynew.getSymbols().get(i).getPh_en());
                        simple_means.append(" 美式音标:");
                        simple_means.append(easynew.getSymbols().get(i).getPh_am());
                        simple_means.append("\n");
                        for (int j = 0; j < easynew.getSymbols().get(i).getParts().size(); j++) {
                            simple_means.append("\n 词性:");
                            simple_means.append(easynew.getSymbols().get(i).getParts().get(j).getPart());
                            simple_means.append(" 词义:");
                            for (int k = 0; k < easynew.getSymbols().get(i).getParts().get(j).getMeans().size(); k++) {
                                simple_means.append(easynew.getSymbols().get(i).getParts().get(j).getMeans().get(k) + ";");
                            }
                            simple_means.append("\n");
                        }
                    }
                }

                simple_means.append("\n 时态:");
                simple_means.append("\n");
                // Each inflection list is optional on its own. Within a list, only entries that
                // pass StringUtils.isNotEmptypro get a labelled line, so blank forms add nothing
                // under the 时态 header.
                if (easynew.getExchange() != null) {
                    if (easynew.getExchange().getWord_pl() != null) {
                        for (int i = 0; i < easynew.getExchange().getWord_pl().size(); i++) {
                            if (StringUtils.isNotEmptypro(easynew.getExchange().getWord_pl().get(i))) {
                                simple_means.append(" 单词复数:");
                                simple_means.append(easynew.getExchange().getWord_pl().get(i));
                                simple_means.append("\n");
                            }
                        }
                    }
                    if (easynew.getExchange().getWord_third() != null) {
                        for (int i = 0; i < easynew.getExchange().getWord_third().size(); i++) {
                            if (StringUtils.isNotEmptypro(easynew.getExchange().getWord_third().get(i))) {
                                simple_means.append(" 第三人称单数:");
                                simple_means.append(easynew.getExchange().getWord_third().get(i));
                                simple_means.append("\n");
                            }
                        }
                    }
                    if (easynew.getExchange().getWord_ing() != null) {
                        for (int i = 0; i < easynew.getExchange().getWord_ing().size(); i++) {
                            if (StringUtils.isNotEmptypro(easynew.getExchange().getWord_ing().get(i))) {
                                simple_means.append(" 进行时:");
                                simple_means.append(easynew.getExchange().getWord_ing().get(i));
                                simple_means.append("\n");
                            }

                        }
                    }
                    if (easynew.getExchange().getWord_done() != null) {
                        for (int i = 0; i < easynew.getExchange().getWord_done().size(); i++) {
                            if (StringUtils.isNotEmptypro(easynew.getExchange().getWord_done().get(i))) {
                                simple_means.append(" 完成时:");
                                simple_means.append(easynew.getExchange().getWord_done().get(i));
                                simple_means.append("\n");
                            }
                        }
                    }
                    if (easynew.getExchange().getWord_past() != null) {
                        for (int i = 0; i < easynew.getExchange().getWord_past().size(); i++) {
                            if (StringUtils.isNotEmptypro(easynew.getExchange().getWord_past().get(i))) {
                                simple_means.append(" 过去时:");
                                simple_means.append(easynew.getExchange().getWord_past().get(i));
                                simple_means.append("\n");
                            }
                        }
                    }
                }
                // tv_2 is set once the dict block exists, even when every optional list was
                // missing and only the section headers were written.
                tv_2.setText(simple_means);
                //英英释义
                enword.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.EdictDTO edict_new = new enword.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.EdictDTO();
                edict_new = dictDTO.getWord_result().getEdict();
                edict.append(" 英英释义:\n");
                // Definition items without a tr_group are skipped, and their part of speech is
                // skipped with them. Each tr_group entry adds three labelled lines: the
                // definition, an example sentence and similar words.
                if (edict_new != null && edict_new.getItem() != null) {
                    for (int i = 0; i < edict_new.getItem().size(); i++) {
                        if (edict_new.getItem().get(i).getTr_group() != null) {
                            edict.append("\n\n  词性:");
                            edict.append(edict_new.getItem().get(i).getPos() + "\n");

                            for (int j = 0; j < edict_new.getItem().get(i).getTr_group().size(); j++) {
                                edict.append("\n 具体释义:");
                                edict.append(edict_new.getItem().get(i).getTr_group().get(j).getTr() + "\n");
                                edict.append(" 例句:");
                                edict.append(edict_new.getItem().get(i).getTr_group().get(j).getExample() + "\n");
                                edict.append(" 可作为替换的词:");
                                edict.append(edict_new.getItem().get(i).getTr_group().get(j).getSimilar_word() + "\n");
                            }
                        }
                    }
                }
                // Once the dict block exists, tv_3 receives at least the 英英释义 header.
                tv_3.setText(edict);
                //单词集锦
                enword.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.GeneralKnowledgeDTO general_knowledge_new
                        = new enword.ResultDTO.TransResultDTO.DictDTO.WordResultDTO.GeneralKnowledgeDTO();
                general_knowledge_new = dictDTO.getWord_result().getGeneral_knowledge();
                // The 单词集锦 section is written, and tv_4 set, only when general_knowledge is
                // present. Otherwise tv_4 keeps the text from its layout.
                if (general_knowledge_new != null) {
                    general_knowledge.append(" 单词集锦:\n");
                    general_knowledge.append(" 词语类型:");
                    general_knowledge.append(general_knowledge_new.getWord_type() + "\n");
                    general_knowledge.append(" 同类词:\n");
                    // Each similar word becomes one line showing its Chinese form and then its
                    // English form.
                    for (int i = 0; i < general_knowledge_new.getSimilar_words().size(); i++) {
                        general_knowledge.append("    中文: ");
                        general_knowledge.append(general_knowledge_new.getSimilar_words().get(i).getZh());
                        general_knowledge.append("    英文: ");
                        general_knowledge.append(general_knowledge_new.getSimilar_words().get(i).getEn() + "\n");
                    }
                    tv_4.setText(general_knowledge);
                }

            }
        });

    }

    /**
     * Called last in onCreate. It registers nothing, because the only click listener, on the back
     * arrow, is set in initview.
     */
    private void listener() {
    }

}
