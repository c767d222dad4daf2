/*
 * Shows a question-and-answer list screen: a pull-to-refresh, load-more list of questions fetched
 * page by page from the server, narrowed by four dropdown filters, plus entry points for search,
 * asking questions and an AI helper. Filter ids live in the grade, ceci, subject and edition
 * fields; each request sends all four, and choosing a popup item updates one, resets the page to 1
 * and refreshes the list. The refresh listener clears the adapter and calls getSquareList, while
 * load-more only advances the page after a 2000 response. showAi decides whether the AI entry is
 * shown and whether it opens a web page or a native screen; it runs at startup and again after
 * list responses while no AI URL is known. onCreate's call order matters because the list's first
 * refresh runs at the end of initRecyclerView and uses views and state set up before it.
 */
package com.jalririo.yingyudiandu.square;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.square.adapter.SquareMainAdapter;
import com.jalririo.yingyudiandu.square.bean.SelectListBean;
import com.jalririo.yingyudiandu.square.bean.SquareQuestionItemBean;
import com.jalririo.yingyudiandu.square.bean.SquareShowAiBean;
import com.jalririo.yingyudiandu.square.utils.SquareSelectPopWindow;
import com.jalririo.yingyudiandu.square.utils.SquareUtilsKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 描述 问答广场首页
 */

public class SquareMainActivity extends BaseActivity {

    /**
     * Wrapped in an LRecyclerViewAdapter so the library can add its refresh header and load-more
     * footer around the SquareMainAdapter rows.
     */
    private LRecyclerView mRecyclerView = null;
    private SquareMainAdapter mDataAdapter = null;
    /**
     * The four filter ids are sent as query parameters on every list request; "0" is the id that
     * puts the placeholder label back on its selector, and all four start at "0".
     */
    private String grade = "0";
    private String ceci = "0";
    private String subject = "0";
    private String edition = "0";
    private RelativeLayout reCourseGrade;
    private RelativeLayout reCourseCeci;
    private RelativeLayout reCourseXueke;
    private RelativeLayout reCourseEdition;
    private TextView tvCourseGrade;
    private TextView tvCourseCeci;
    private TextView tvCourseXueke;
    private TextView tvCourseEdition;
    private LinearLayout emptyView;
    private SquareSelectPopWindow popWindow;
    /**
     * Page number of the most recent list request; the refresh listener and every filter change
     * set it back to 1, and load-more pre-increments it.
     */
    private int page = 1;
    /**
     * Result code of the last list response. It starts at 1, not 2000, so load-more does nothing
     * until a page has loaded successfully.
     */
    private int code = 1;
    private MultiStatePageManager multiStatePageManager;


    private final int LOGIN_CODE = 1;
    /**
     * Reused map of analytics properties: its "MingCheng" entry is overwritten before each
     * WenDaGuangChang event. It is created in initTitle, which must run before any click handler
     * fires.
     */
    private Map<String, Object> mebutton;
    /**
     * URL for the AI entry. It is non-empty only when showAi's response kind is "2", and the AI
     * click opens it in a web view instead of the native screen.
     */
    private String h5AiUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_main);
        // Registers this screen with the application object; the close button in initTitle calls
        // exit_square on the same instance.
        MyApplication.getInstance().addActivity_square(this);
        // Created before initRecyclerView, whose automatic refresh can reach getSquareList's error
        // or success handlers that call into this manager.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        initTitle();
        initView();
        showAi();
        setStatusBar();
        initSelectView();
        // Must stay last: it assigns emptyView and the list, then calls refresh(), which
        // immediately starts the first getSquareList request.
        initRecyclerView();
    }

    private void initView() {

        TextView buttonQuestion = findViewById(R.id.button_question);
        TextView buttonQuestionTeacher = findViewById(R.id.button_question_teacher);

        buttonQuestion.setOnClickListener((View v) -> {
            // Each button debounces on its own hashCode, so a click goes on only when
            // SystemUtil.isFastClick returns true for that key.
            if (!SystemUtil.isFastClick(buttonQuestion.hashCode())) {
                return;
            }
            // Opens the user's own questions only when Util.IsLogin reports a logged-in user;
            // otherwise the handler does nothing further.
            if (Util.IsLogin(mContext)) {
                Intent intent = new Intent(mContext, SquareMyQuestionActivity.class);
                startActivity(intent);
            }
        });

        //向老师提问
        buttonQuestionTeacher.setOnClickListener((View v) -> {
            if (!SystemUtil.isFastClick(buttonQuestionTeacher.hashCode())) {
                return;
            }
            if (Util.IsLogin(mContext)) {
                // The new-question screen and its analytics event run inside the callback given to
                // getIgnoreInfo, not directly in this handler; the callback returns null as its
                // result value.
                SquareUtilsKt.getIgnoreInfo(this, 1, () -> {
                    Intent intent = new Intent(mContext, SquareNewQuestionActivity.class);
                    mebutton.put("MingCheng","问老师");
                    MobclickAgent.onEventObject(mContext,"WenDaGuangChang",mebutton);
                    startActivity(intent);
                    return null;
                });

            }
        });


        RelativeLayout relativelayoutAi = findViewById(R.id.relativelayoutAi);
        //AI问答
        relativelayoutAi.setOnClickListener((View v) -> {
            // The AI row debounces with the same key as the ask-teacher button.
            if (!SystemUtil.isFastClick(buttonQuestionTeacher.hashCode())) {
                return;
            }
            if (Util.IsLogin(mContext)) {
                mebutton.put("MingCheng","AI问答");
                MobclickAgent.onEventObject(mContext,"WenDaGuangChang",mebutton);
                // A non-empty h5AiUrl (set only when showAi saw kind "2") opens the web activity,
                // with the URL and title passed in a Bundle; otherwise SquareAitestActivity opens.
                if(StringUtils.isNotEmptypro(h5AiUrl)){
                    Intent intent = new Intent(this, X5WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", h5AiUrl);
                    bundle.putString("title", "问AI");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this, SquareAitestActivity.class);
                    startActivity(intent);
                }

            }
        });

    }


    /**
     * Asks the server whether and how to show the AI entry. On code 2000, kind "3" or a stored
     * type_show of "4" hides the AI row and its divider line. Any other combination shows them,
     * and h5AiUrl becomes the response URL only for kind "2" and empty otherwise. A non-2000 code
     * shows the server message, and a network error shows a generic retry toast.
     */
    private void showAi() {
        String requstUrl = NetConfig.ASK_TAB_SHOW;

        // 创建请求头对象headers
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        // 设置get请求的请求参数
        Map<String, String> params = new HashMap<>();
        // The user id and key come from shared preferences and are sent with every request on this
        // screen.
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils.get().url(requstUrl).
                params(params).headers(headers).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(getApplicationContext(), "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            SquareShowAiBean squareShowAiBean = gson.fromJson(response, SquareShowAiBean.class);
                            // Only code 2000 changes the AI row; any other code leaves its
                            // visibility as the layout or an earlier response left it.
                            if (squareShowAiBean.getCode() == 2000) {
                                RelativeLayout relativelayoutAi = findViewById(R.id.relativelayoutAi);
                                View viewLine = findViewById(R.id.viewLine);
                                String type_show=SharepUtils.getString_info(SquareMainActivity.this,"type_show");
                                // Example: kind "2" with type_show "1" shows the row and stores
                                // the URL; kind "2" with type_show "4" hides the row and leaves
                                // h5AiUrl unchanged.
                                if ("3".equals(squareShowAiBean.getData().getKind())||"4".equals(type_show)) {
                                    relativelayoutAi.setVisibility(View.GONE);
                                    viewLine.setVisibility(View.GONE);
                                }else{
                                    relativelayoutAi.setVisibility(View.VISIBLE);
                                    viewLine.setVisibility(View.VISIBLE);
                                    if("2".equals(squareShowAiBean.getData().getKind())){
                                        h5AiUrl=squareShowAiBean.getData().getUrl();
                                    }else{
                                        h5AiUrl="";
                                    }
                                }

                            } else {
                                ToastUtil.showShort(getApplicationContext(), squareShowAiBean.getMsg());
                            }

                        } catch (Exception e) {
                        }

                    }
                });

    }

    private void initTitle() {
        // Created here because initTitle runs first in onCreate, before any click handler in
        // initView can use mebutton.
        mebutton=new HashMap<>();
        ImageView imageBack = findViewById(R.id.iv_web_back);
        ImageView imageLeft = findViewById(R.id.tv_web_off);
        // The back arrow closes only this activity, while the other icon calls exit_square on the
        // application object.
        imageBack.setOnClickListener((View v) -> finish());
        imageLeft.setOnClickListener((View v) -> MyApplication.getInstance().exit_square());
        //点击搜索跳转编辑页
        EditText editSearch = findViewById(R.id.edit_search);
        editSearch.setHint("请输入需要查询的内容");
        // The search box is made non-focusable so tapping it never starts typing or opens the
        // keyboard; its click, like the search text and layout clicks, just opens
        // SquareSearchMainActivity.
        editSearch.setFocusable(false);
        editSearch.setFocusableInTouchMode(false);
        TextView tvSearch = findViewById(R.id.textview_search);
        tvSearch.setOnClickListener((View v) -> {
            if (!SystemUtil.isFastClick(tvSearch.hashCode())) {
                return;
            }
            Intent intent = new Intent(mContext, SquareSearchMainActivity.class);
            startActivity(intent);
        });

        LinearLayout searchLayout = findViewById(R.id.linearlayout_search);
        searchLayout.setOnClickListener((View v) -> {
            if (!SystemUtil.isFastClick(searchLayout.hashCode())) {
                return;
            }
            Intent intent = new Intent(mContext, SquareSearchMainActivity.class);
            startActivity(intent);

        });

        editSearch.setOnClickListener((View v) -> {
            if (!SystemUtil.isFastClick(editSearch.hashCode())) {
                return;
            }
            Intent intent = new Intent(mContext, SquareSearchMainActivity.class);
            startActivity(intent);
        });

    }

    /**
     * Filter option lists cached per selector after their first successful fetch, so later taps
     * reuse them without another request.
     */
    private List<SelectListBean.Data> gradeList;
    private List<SelectListBean.Data> ceciList;
    private List<SelectListBean.Data> subjectList;
    private List<SelectListBean.Data> editionList;

    private void initSelectView() {
        tvCourseGrade = findViewById(R.id.tv_course_grade);
        tvCourseCeci = findViewById(R.id.tv_course_ceci);
        tvCourseXueke = findViewById(R.id.tv_course_xueke);
        tvCourseEdition = findViewById(R.id.tv_course_editon);
        reCourseGrade = findViewById(R.id.re_course_grade);
        reCourseCeci = findViewById(R.id.re_course_ceci);
        reCourseXueke = findViewById(R.id.re_course_xueke);
        reCourseEdition = findViewById(R.id.re_course_editon);

        // Selector types 1 to 4 map to grade, ceci, subject and edition in getSelectMuLuList,
        // setPopWindowData, initPopWindow and setSelectViewImg.
        reCourseGrade.setOnClickListener((View v) -> getSelectMuLuList(reCourseGrade, 1));

        reCourseCeci.setOnClickListener((View v) -> getSelectMuLuList(reCourseCeci, 2));

        reCourseXueke.setOnClickListener((View v) -> getSelectMuLuList(reCourseXueke, 3));

        reCourseEdition.setOnClickListener((View v) -> getSelectMuLuList(reCourseEdition, 4));

    }

    /**
     * 设置空视图
     */
    private void setEmptyView() {
        // Ends the refresh indicator before showing the empty view; the refresh listener hides the
        // empty view again on the next pull.
        mRecyclerView.refreshComplete(1);
        emptyView.setVisibility(View.VISIBLE);
    }

    //设置选择框的图片
    private void setSelectViewImg(List<SelectListBean.Data> list, int type, int i) {
        // Marks the entry at index i as the selected one (type "1") and switches that selector's
        // arrow to the up drawable while the popup is open.
        list.get(i).setType("1");
        if (1 == type) {
            //年级
            tvCourseGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.up), null);
        } else if (2 == type) {
            tvCourseCeci.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.up), null);
        } else if (3 == type) {
            tvCourseXueke.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.up), null);
        } else if (4 == type) {
            tvCourseEdition.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.up), null);
        }
    }

    /**
     * Builds a new popup for one selector and shows it below that selector's layout. A pick stores
     * the item's id in the matching filter field, sets the label (the placeholder text when the id
     * is "0", else the item name), resets page to 1 and calls refresh(), which reloads the list
     * from the first page. Dismissing it turns the arrow back down and restores full window alpha.
     */
    private void initPopWindow(List<SelectListBean.Data> list, int type, RelativeLayout re) {
        popWindow = new SquareSelectPopWindow(this, list, (SelectListBean.Data temp) -> {
            page = 1;
            if (1 == type) {
                //年级
                grade = temp.getId();
                if ("0".equals(grade)) {
                    tvCourseGrade.setText("年级");
                } else {
                    tvCourseGrade.setText(temp.getName());
                }
            } else if (2 == type) {
                ceci = temp.getId();
                if ("0".equals(ceci)) {
                    tvCourseCeci.setText("册次");
                } else {
                    tvCourseCeci.setText(temp.getName());
                }
            } else if (3 == type) {
                subject = temp.getId();
                if ("0".equals(subject)) {
                    tvCourseXueke.setText("学科");
                } else {
                    tvCourseXueke.setText(temp.getName());
                }
            } else if (4 == type) {
                edition = temp.getId();
                if ("0".equals(edition)) {
                    tvCourseEdition.setText("版本");
                } else {
                    tvCourseEdition.setText(temp.getName());
                }
            }
            mRecyclerView.refresh();
        });

        int currentapiVersion = Build.VERSION.SDK_INT;
        // Below API 24 and above it, the popup drops down from the anchor; API 24 alone places it
        // by absolute window position.
        if (currentapiVersion < 24) {
            popWindow.showAsDropDown(re);
        } else if (currentapiVersion == 24) {
            // 适配 android 7.0
            int[] location = new int[2];
            re.getLocationInWindow(location);
            // Places the popup at the anchor's bottom edge: for a window top of 300 px and a
            // height of 120 px it appears at y = 420.
            popWindow.showAtLocation(re, Gravity.NO_GRAVITY, 0, location[1] + re.getHeight());
        } else {
            popWindow.showAsDropDown(re, 0, 0);
        }
        popWindow.setOnDismissListener(() -> {
            if (1 == type) {
                //年级
                tvCourseGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.down), null);
            } else if (2 == type) {
                tvCourseCeci.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.down), null);
            } else if (3 == type) {
                tvCourseXueke.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.down), null);
            } else if (4 == type) {
                tvCourseEdition.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.down), null);
            }
            // Restores full window opacity on dismiss; the popup class is expected to dim the
            // background while open.
            popWindow.backgroundAlpha(this, 1.0f);
        });
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.list);

        // Change animations are turned off, then the animator is removed altogether, so adapter
        // updates apply without any item animation.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            itemAnimator.setChangeDuration(0);
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setItemAnimator(null);

        mDataAdapter = new SquareMainAdapter(mContext);
        mDataAdapter.setOnItemClickListener((View view, int position) -> {
            // Debounces on the clicked position rather than a view hash, then opens the question
            // detail with the item's id as "squareId".
            if (!SystemUtil.isFastClick(position)) {
                return;
            }
            // position is looked up directly in the adapter's data list.
            SquareQuestionItemBean.DataBean temp = mDataAdapter.getDataList().get(position);
            String squareId = temp.getId();
            Intent intent = new Intent(mContext, SquareContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("squareId", squareId);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mRecyclerView.setRefreshProgressStyle(23);//设置下拉刷新Progress的样式
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        emptyView = findViewById(R.id.empty_view);


        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        //设置下拉刷新监听
        mRecyclerView.setOnRefreshListener(() -> {
            emptyView.setVisibility(View.GONE);
            page = 1;
            mDataAdapter.clear();
            getSquareList(page);
        });
        //设置上拉加载监听
        mRecyclerView.setOnLoadMoreListener(() -> {
            // Load-more fetches the next page only if the last response code was 2000; after a
            // 2001 or another code, scrolling to the bottom starts no request.
            if (code == 2000) {
                getSquareList(++page);
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);//设置SwipeRefresh主题颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);//设置加载更多主题颜色
        // Footer texts for the loading, no-more and network-error states, in that order.
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        // Starts the first load through the refresh listener, so the first fetch follows the same
        // path as a user pull.
        mRecyclerView.refresh();//自动刷新
    }

    /**
     * Fetches one page of 10 questions with the current filters. The page parameter shadows the
     * field and is the value sent. Code 2000 appends the rows; 2001 means no data, which is an
     * empty view on page 1 and the no-more footer on later pages; any other code shows the server
     * message. A network error switches the page manager to its error state, with retry refreshing
     * the list and finish closing the screen.
     */
    private void getSquareList(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("grade", grade);
        params.put("ceci", ceci);
        params.put("edition", edition);
        params.put("subject", subject);
        // The page number is sent as a string; for example, after two load-mores from a fresh
        // refresh the request carries page "3".
        params.put("page", "" + page);
        params.put("pagesize", "10");

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String requstUrl = NetConfig.ASK_GET_ASK_SQUARE_LIST;
        OkHttpUtils.get().
                url(requstUrl).
                params(params).headers(headers).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mRecyclerView.refreshComplete(1);
                        // The error state covers the screen, and the keyboard is hidden from the
                        // content view; both listeners are set again on every error.
                        multiStatePageManager.error();
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        hideKeyboard(viewGroup);
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> mRecyclerView.refresh());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        // Retries showAi after each successful list response while h5AiUrl is
                        // still empty, which also happens each time when the AI kind is not "2".
                        if(!StringUtils.isNotEmpty(h5AiUrl)){
                            showAi();
                        }
                        Gson gson = new Gson();
                        SquareQuestionItemBean squareQuestionItemBean = gson.fromJson(response, SquareQuestionItemBean.class);
                        code = squareQuestionItemBean.getCode();
                        if (code == 2000) {
                            mDataAdapter.addAll(squareQuestionItemBean.getData());
                            // Example: a first page of 3 items passes 10 to refreshComplete, while
                            // 3 items on page 2 pass 3, and 10 items on any page pass 10.
                            if (page == 1 && squareQuestionItemBean.getData().size() < 5) {
                                mRecyclerView.refreshComplete(10);
                            } else {
                                mRecyclerView.refreshComplete(squareQuestionItemBean.getData().size());

                            }
                        } else if (code == 2001) {
                            if (page == 1) {
                                // No results on the first page means nothing matches the filters,
                                // so the empty view is shown instead of the no-more footer.
                                setEmptyView();
                            } else {
                                mRecyclerView.refreshComplete(1);
                                mRecyclerView.setNoMore(true);
                            }
                        } else {
                            mRecyclerView.refreshComplete(1);
                            ToastUtil.showShort(getApplicationContext(), squareQuestionItemBean.getMsg());
                        }
                    }
                });
    }


    /**
     * Opens the option popup for selector type 1 to 4. A cached list is shown at once. Otherwise
     * the list is fetched with the type as a parameter, stored in the matching cache on code 2000
     * and then shown. A non-2000 response shows nothing and caches nothing, so the next tap
     * fetches again.
     */
    public void getSelectMuLuList(final RelativeLayout re, final int type) {
        switch (type) {
            case 1:
                if (gradeList != null) {
                    setPopWindowData(re, type, gradeList);
                    return;
                }
                break;
            case 2:
                if (ceciList != null) {
                    setPopWindowData(re, type, ceciList);
                    return;
                }
                break;
            case 3:
                if (subjectList != null) {
                    setPopWindowData(re, type, subjectList);
                    return;
                }
                break;
            case 4:
                if (editionList != null) {
                    setPopWindowData(re, type, editionList);
                    return;
                }
                break;
            default:
                // Only a type outside 1 to 4 reaches this debounce check; types 1 to 4 with no
                // cache fall through to the request without it.
                if (!SystemUtil.isFastClick(re.hashCode())) {
                    return;
                }
                break;
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type + "");

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String requstUrl = NetConfig.ASK_GETSELECTLIST;
        OkHttpUtils.get().
                url(requstUrl).
                params(params).headers(headers).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        SelectListBean selectListBean = gson.fromJson(response, SelectListBean.class);
                        if (selectListBean.getCode() == 2000) {
                            List<SelectListBean.Data> list = selectListBean.getData();
                            switch (type) {
                                case 1:
                                    gradeList = list;
                                    break;
                                case 2:
                                    ceciList = list;
                                    break;
                                case 3:
                                    subjectList = list;
                                    break;
                                case 4:
                                    editionList = list;
                                    break;
                            }
                            // The popup opens with the fresh list, the same path as a cached tap.
                            setPopWindowData(re, type, list);
                        }
                    }
                });
    }

    /**
     * Resets every entry's type to "0", finds the entry whose id equals that selector's current
     * filter value, then opens the popup and marks that entry. With several matches the last one
     * wins, and with none the index stays 0, so the first entry is marked. Example: grade "7" with
     * ids "0", "7", "8" marks index 1.
     */
    private void setPopWindowData(RelativeLayout re, int type, List<SelectListBean.Data> list) {
        int index = 0;
        String select = "0";
        switch (type) {
            case 1:
                select = grade;
                break;
            case 2:
                select = ceci;
                break;
            case 3:
                select = subject;
                break;
            case 4:
                select = edition;
                break;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setType("0");
            if (list.get(i).getId().equals(select)) {
                index = i;
            }
        }
        // The popup is created before setSelectViewImg marks the selected entry and turns the
        // arrow up.
        initPopWindow(list, type, re);
        setSelectViewImg(list, type, index);
    }
}
