/*
 * Turns a finished practice session into a report. initData parses the "data" extra into question
 * beans, grades each one, stores a result code on its ResultBean and derives a percentage score.
 * initView then shows the time, the score and a five-column grid of results, with buttons to view
 * answers, continue practising or open the rank screen, each passing data on through Bundle
 * extras. onCreate runs these two before upLoadPractiseData, which always posts the questions not
 * fully correct and, when ranks are shown and there is something to submit, the score. The bottom
 * button bar stays hidden until showBottom runs, either straight after that choice or after a
 * successful score upload.
 */
package com.jalririo.yingyudiandu.practise;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.adapter.ResultReportAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;
import com.jalririo.yingyudiandu.practise.bean.UpLoadDataBean;
import com.jalririo.yingyudiandu.practise.bean.UpLoadWrongDataBean;
import com.jalririo.yingyudiandu.practise.util.FullHalfUtil;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.jalririo.yingyudiandu.utils.StringUtilKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PractiseReportActivity extends BaseActivity {
    /**
     * Questions parsed from the "data" extra. Grading rewrites their answers and right lists in
     * place, and the whole list is serialised again for the answer-review screen.
     */
    private final List<PractiseListBean.Data> dataList = new ArrayList<>();
    private MultiStatePageManager multiStatePageManager;
    /**
     * Holds one ResultBean per question, in the same order as dataList, and feeds the grid adapter
     * and both uploads.
     */
    private final ArrayList<ResultBean> arrayList = new ArrayList<>();
    private long time = 0;
    private String cid = "";
    /**
     * Whole-number percentage string without the % sign, set once by initData, then shown and
     * uploaded as it is.
     */
    private String score = "";
    private String signStr = "";
    private String title = "";
    /**
     * Stays true unless the launching intent carries "showRank". When false, the rank button is
     * hidden, no score is uploaded, and continuing starts a wrong-question drill instead of the
     * same cid.
     */
    private boolean showRank = true;


    /**
     * Reads the extras and grades every question. Each ResultBean gets one of these codes: "1" all
     * correct, "2" wrong with an answer given, "3" partly correct (fill-in only), "4" unanswered,
     * "5" unscored. Types "1" to "4" count toward scoreNum; type "5" and any other type do not,
     * but every question is still added to arrayList.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                String data = bundle.getString("data");
                JSONArray array = JSON.parseArray(data);
                if (array != null) {
                    // Each array element is turned back into text and parsed on its own into a
                    // Data bean; a null array leaves dataList empty.
                    for (Object string : array) {
                        PractiseListBean.Data data1 = JSONObject.parseObject(string.toString(), PractiseListBean.Data.class);
                        dataList.add(data1);
                    }
                }
            }
            if (bundle.containsKey("time")) {
                time = bundle.getLong("time");
            }

            if (bundle.containsKey("showRank")) {
                // The false default applies only if the key holds a non-boolean value; a missing
                // key keeps the field's initial true.
                showRank = bundle.getBoolean("showRank",false);
            }

            if (bundle.containsKey("cid")) {
                cid = bundle.getString("cid");
            }

            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }

            if (bundle.containsKey("signStr")) {
                signStr = bundle.getString("signStr");
            }
        }

        int scoreNum = 0;
        // right sums the credit for each question: 1 for a fully correct choice question, and the
        // fraction of correct blanks for a fill-in question.
        float right = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if("5".equals(dataList.get(i).getType())){
                //不计入分数&没有答案
                dataList.get(i).getResultBean().setRightType("5");
            }else if ("4".equals(dataList.get(i).getType())){
                //填空题
                scoreNum++;
                // For fill-in questions the expected answers come from the question text itself,
                // and they replace whatever right held.
                String content = dataList.get(i).getQuestion();
                List<String> s = PractiseUtils.dealTextSign(content);
                ArrayList<String> fillBlankList = PractiseUtils.dealAnswersFormContent(s);
                dataList.get(i).getRight().clear();
                dataList.get(i).getRight().addAll(fillBlankList);

                // These are the user's blank entries in blank order, read from the ResultBean's
                // option ids.
                ArrayList<String> rightAnswers = dataList.get(i).getResultBean().getOptionId();

                //设置answers
                dataList.get(i).getAnswers().clear();
                // answers is rebuilt with one entry per blank: the expected text with whitespace
                // stripped, the user's trimmed entry, and a flag from a comparison that treats
                // full-width and half-width characters alike.
                for (int j = 0; j < fillBlankList.size(); j++) {
                    PractiseListBean.Answers answers = new PractiseListBean.Answers();
                    answers.setName(StringUtilKt.filterWhitespaceAndLineBreaks(fillBlankList.get(j).trim()));
                    answers.setContent(StringUtilKt.filterWhitespaceAndLineBreaks(fillBlankList.get(j).trim()));
                    if (!rightAnswers.isEmpty()){
                        String r = rightAnswers.get(j);
                        if (r!=null) {
                            answers.setUserAnswer(r.trim());
                            answers.setRight(FullHalfUtil.equalsIgnoreFullHalf(fillBlankList.get(j), r));
                        }else {
                            answers.setRight(false);
                        }
                    }else {
                        answers.setRight(false);
                    }
                    dataList.get(i).getAnswers().add(answers);
                }

                //判断对错
                if (!rightAnswers.isEmpty()){
                    int allRightNum = rightAnswers.size();
                    int rightNum = 0;
                    int wrongNum = 0;
                    // haveAnswer turns true only when a wrong blank holds non-empty text. A
                    // question whose blanks are all wrong and all empty is therefore filed as
                    // unanswered ("4") rather than wrong.
                    boolean haveAnswer = false;
                    for (int j = 0; j < rightAnswers.size(); j++) {
                        String r = rightAnswers.get(j);
                        if (FullHalfUtil.equalsIgnoreFullHalf(fillBlankList.get(j), r)){
                            //答对
                            rightNum++;
                        }else {
                            //答错
                            if (StringUtils.isNotEmptypro(r)){
                                //有答案
                                haveAnswer = true;
                            }
                            wrongNum++;
                        }
                    }
                    // Example: blanks "cat","dog" with entries "cat","" give rightNum 1 and
                    // wrongNum 1, so the code is "3" and right grows by 0.5.
                    if (rightNum == allRightNum){
                        //全对
                        dataList.get(i).getResultBean().setRightType("1");
                    }else if (wrongNum == allRightNum){
                        //全错
                        if (haveAnswer){
                            //有作答记录
                            dataList.get(i).getResultBean().setRightType("2");
                        }else {
                            //没有作答记录
                            dataList.get(i).getResultBean().setRightType("4");
                        }
                    }else {
                        //部分正确
                        dataList.get(i).getResultBean().setRightType("3");
                    }
                    // A question with every blank wrong still counts in scoreNum while adding 0
                    // here.
                    right += (float)rightNum/(float) allRightNum;
                }else {
                    //未作答
                    dataList.get(i).getResultBean().setRightType("4");
                }
            }else  if ("3".equals(dataList.get(i).getType()) || "2".equals(dataList.get(i).getType()) || "1".equals(dataList.get(i).getType())) {
                //选择题
                scoreNum++;

                // For choice types, right holds the correct option names, and the ResultBean's
                // option ids hold the names the user picked.
                ArrayList<String> rightAnswers = dataList.get(i).getRight();
                ArrayList<String> myAnswers = dataList.get(i).getResultBean().getOptionId();

                //设置选项
                List<PractiseListBean.Answers> answers = dataList.get(i).getAnswers();
                // Every option is flagged by whether its name is in the correct list, whatever the
                // user chose, so the review screen can mark the key.
                for (int j = 0; j < answers.size(); j++) {
                    String rightAnswer = answers.get(j).getName();
                    boolean isRight = rightAnswers.contains(rightAnswer);
                    answers.get(j).setRight(isRight);
                }

                //先判断是不是全对
                boolean isCorrect = false;

                // There is no partial credit: the user's picks must have the same size as the
                // correct list and contain all of it. With correct {A,C}, picks {C,A} give "1",
                // while {A} or {A,B} give "2".
                if (!myAnswers.isEmpty()){
                    if (rightAnswers.size()==myAnswers.size()){
                        //全对集合长度相同
                        isCorrect = myAnswers.containsAll(rightAnswers);

                        if (isCorrect){
                            //全对
                            dataList.get(i).getResultBean().setRightType("1");

                            right++;
                        }else {
                            dataList.get(i).getResultBean().setRightType("2");
                        }
                    }else {
                        //全错
                        dataList.get(i).getResultBean().setRightType("2");
                    }
                }else {
                    //未作答
                    dataList.get(i).getResultBean().setRightType("4");
                }
            }

            // The same ResultBean object is stored, so its result code travels with it into the
            // grid and both uploads.
            arrayList.add(dataList.get(i).getResultBean());
        }

        // Example: four scored questions with credits 1, 1, 2/3 and 0 give 2.667/4*100 = 66.67,
        // which rounds to "67". With no scored questions this is 0/0, which is NaN, and Math.round
        // turns NaN into 0.
        score = String.valueOf(Math.round((double) right/scoreNum*100.0));
    }

    /**
     * Builds the screen from state that initData has already filled, so it must run after
     * initData.
     */
    private void initView() {
        ((TextView)findViewById(R.id.tv_home_title)).setText("练习报告");

        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);

        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);

        iv_web_back.setOnClickListener(v -> { finish(); });
        // The close icon calls exit_practise on the same application instance with which onCreate
        // registered this activity through addActivity_practise.
        View.OnClickListener onClickListener = v -> {
            MyApplication.getInstance().exit_practise();
        };
        tv_web_off.setOnClickListener(onClickListener);

        RecyclerView recyclerView = findViewById(R.id.recyclerview_result);
        // Five result cells per row.
        GridLayoutManager viewGroup = new GridLayoutManager(mContext,5);
        recyclerView.setLayoutManager(viewGroup);
        ResultReportAdapter resultReportAdapter = new ResultReportAdapter(mContext);
        recyclerView.setAdapter(resultReportAdapter);

        // Tapping a cell opens the review screen at that question. The graded dataList goes over
        // as Gson JSON under "data", so the next screen sees the rewritten answers and flags.
        resultReportAdapter.setOnItemClickListener((itemView, position) -> {
            Intent intent = new Intent(this, PractiseViewAnswersActivity.class);
            //把题目数据传递给下一个界面
            Gson gson = new Gson();
            String mapJson = gson.toJson(dataList);
            Bundle bundle = new Bundle();
            bundle.putString("data",mapJson);
            bundle.putInt("position",position);
            bundle.putString("title",title);
            bundle.putLong("time",time);
            intent.putExtras(bundle);
            startActivity(intent);
        });


        //时间
        ((TextView)findViewById(R.id.textview_time)).setText(TimerUtil.convertSecToTimeString(time));

        //正确率
        ((TextView)findViewById(R.id.textview_accuracy)).setText(score+"%");

        //继续练习
        TextView continuePractise = findViewById(R.id.back_continue);
        TextView check_answers =  findViewById(R.id.tv_check_answers);
        TextView checkRank =  findViewById(R.id.tv_rank);

        // isFastClick guards this and the other buttons. This activity is then finished, so the
        // new practice screen replaces the report.
        continuePractise.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                Intent intent = new Intent(mContext, PractiseContentActivity.class);
                Bundle bundle = new Bundle();
                // With ranks on, the same cid and title are passed on to practise again; otherwise
                // showRank false and a fixed drill title are passed, and cid is left out.
                if (showRank) {
                    bundle.putString("cid", cid);
                    bundle.putString("title",title);
                }else {
                    bundle.putBoolean("showRank",false);
                    bundle.putString("title","错题训练");
                }
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                finish();
            }
        });

        //查看答案
        check_answers.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                Intent intent = new Intent(this, PractiseViewAnswersActivity.class);
                //把题目数据传递给下一个界面
                Gson gson = new Gson();
                String mapJson = gson.toJson(dataList);
                Bundle bundle = new Bundle();
                bundle.putString("data",mapJson);
                bundle.putString("title",title);
                // Same payload as a grid tap, but starting at the first question.
                bundle.putInt("position",0);
                bundle.putLong("time",time);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //排行榜
        checkRank.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                Intent intent = new Intent(mContext, PractiseRankActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", cid);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // The adapter gets the result list only after every listener is set.
        resultReportAdapter.setDataList(arrayList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_report);
        MyApplication.getInstance().addActivity_practise(this);
        // uploadScore uses this manager to show an error page with retry and back actions.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        initData();
        initView();

        // The upload starts only after grading, because both payloads read result codes from
        // arrayList.
        upLoadPractiseData();
    }

    /**
     * Builds two payloads from arrayList. The score list holds each answered choice question (type
     * "1" to "3", code not "4") with its picks joined by commas; for example, A and C become
     * "A,C". The wrong list holds every type "1" to "4" question whose code is neither "1" nor
     * "5", unanswered ones included.
     */
    private void upLoadPractiseData() {
        ArrayList<UpLoadDataBean> upLoadDataBeans = new ArrayList<>();
        boolean checkOther = false;
        for (int i = 0; i < arrayList.size(); i++) {
            if ("1".equals(arrayList.get(i).getType()) || "2".equals(arrayList.get(i).getType()) || "3".equals(arrayList.get(i).getType())) {
                if (!"4".equals(arrayList.get(i).getRightType())) {
                    ArrayList<String> myAnswers = arrayList.get(i).getOptionId();
                    String ability = "";
                    for (int j = 0; j < myAnswers.size(); j++) {
                        if (j<myAnswers.size()-1){
                            ability=ability.concat(myAnswers.get(j)).concat(",");
                        }else {
                            ability=ability.concat(myAnswers.get(j));
                        }
                    }
                    UpLoadDataBean upLoadDataBean = new UpLoadDataBean();
                    upLoadDataBean.setId(arrayList.get(i).getId());
                    upLoadDataBean.setType(arrayList.get(i).getType());
                    upLoadDataBean.setSelected(ability);
                    upLoadDataBeans.add(upLoadDataBean);
                }
            }else {
                // checkOther marks any question outside the choice types, so a session of only
                // fill-in questions still goes through the score upload.
                checkOther = true;
            }
        }

        ArrayList<UpLoadWrongDataBean> upLoadWrongDataBeans = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            if ("1".equals(arrayList.get(i).getType()) || "2".equals(arrayList.get(i).getType()) || "3".equals(arrayList.get(i).getType())|| "4".equals(arrayList.get(i).getType())) {
                if (!"1".equals(arrayList.get(i).getRightType())) {
                    if (!"5".equals(arrayList.get(i).getRightType())) {

                        UpLoadWrongDataBean upLoadWrongDataBean = new UpLoadWrongDataBean();
                        // Id and type are parsed as ints; a non-numeric value makes
                        // Integer.parseInt throw NumberFormatException here.
                        int j = Integer.parseInt(arrayList.get(i).getId());
                        upLoadWrongDataBean.setTid(j);
                        int t = Integer.parseInt(arrayList.get(i).getType());
                        upLoadWrongDataBean.setType(t);
                        upLoadWrongDataBeans.add(upLoadWrongDataBean);

                    }
                }
            }
        }

        //上传错题
        uploadWrong(upLoadWrongDataBeans);

        // The wrong list has already been posted, even if it was empty. The bottom bar appears at
        // once when there is nothing to score or ranks are off; otherwise it waits for uploadScore
        // to succeed.
        if (upLoadDataBeans.isEmpty() && !checkOther) {
            showBottom();
        }else {
            if (showRank) {
                //上传分数
                uploadScore(upLoadDataBeans);
            }else {
                showBottom();
            }
        }
    }

    /**
     * Posts the score, the elapsed time, cid, the sign string and the score list, which is
     * serialised to JSON and Base64-encoded without line breaks under "tilist". User id and key
     * come from stored preferences.
     */
    private void uploadScore(ArrayList<UpLoadDataBean> upLoadDataBeans) {
        Gson gson = new Gson();
        String json = gson.toJson(upLoadDataBeans);
        json = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);

        String url = NetConfig.PRACTISE_UPLOAD_SCORE;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String USER_ID = SharepUtils.getUserUSER_ID(PractiseReportActivity.this);
        String USER_KEY = SharepUtils.getUserUSER_KEY(PractiseReportActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("uid", USER_ID);
        params.put("key", USER_KEY);
        params.put("score", score);
        params.put("times", String.valueOf(time));
        params.put("cid", cid);
        params.put("tilist", json);
        params.put("sign_str", signStr);
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CrashReport.postCatchedException(e);
                        multiStatePageManager.error();
                        //错误情况下，将statusBar还原
                        setStatusBar();
                        // Retry re-sends the same captured list, guarded by isFastClick; the back
                        // action just finishes the activity.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            //重试
                            if (SystemUtil.isFastClick()) {
                                uploadScore(upLoadDataBeans);
                            }
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            //返回
                            finish();
                        });
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Any reply counts as success: the body is not read, and the bottom bar is
                        // shown.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();

                        showBottom();
                    }
                });
    }

    /**
     * Sends the wrong-question list as a JSON array, Base64-encoded without line breaks under
     * "wrong_str", together with user id, key and cid. Both callbacks are empty, so the outcome of
     * this request does not change the screen.
     */
    private void uploadWrong(ArrayList<UpLoadWrongDataBean> upLoadDataBeans) {
        //上传错题

        UpLoadWrongDataBean[] upLoadWrongDataBeans = (UpLoadWrongDataBean[])
                upLoadDataBeans.toArray(new UpLoadWrongDataBean[0]);

        Gson gson = new Gson();
        String json = gson.toJson(upLoadWrongDataBeans);
        json = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);

        String url = NetConfig.PRACTISE_UPLOAD_WRONG;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String USER_ID = SharepUtils.getUserUSER_ID(PractiseReportActivity.this);
        String USER_KEY = SharepUtils.getUserUSER_KEY(PractiseReportActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("uid", USER_ID);
        params.put("key", USER_KEY);
        params.put("wrong_str", json);
        params.put("cid", cid);
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    /**
     * Reveals the bottom button bar, and shows the rank button only when showRank is true.
     */
    private void showBottom(){
        TextView checkRank =  findViewById(R.id.tv_rank);

        if (showRank) {
            checkRank.setVisibility(View.VISIBLE);
        }else {
            checkRank.setVisibility(View.GONE);
        }

        LinearLayout view = findViewById(R.id.linearLayout_bottom);
        view.setVisibility(View.VISIBLE);
    }
}
