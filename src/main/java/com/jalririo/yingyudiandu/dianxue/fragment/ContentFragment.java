/*
 * Shows one subject's textbook card (cover, title, edition), a grid of study resources and a grid
 * of tools, and sends each resource tap to a screen chosen by its category. newInstance stores the
 * subject and tools as Parcelable arguments. onViewCreated builds the adapters, then
 * bindSubjectData and bindToolsData fill them; refresh rebinds when the host or AddBookBookEvd
 * supplies new data. A bottom popup for switching textbooks works as a cascade: a grade tap
 * fetches volumes, a volume tap fetches editions, and an edition tap fetches books, while
 * is_dianji and xuanZhongBookid record whether a book is ready for the confirm button. On every
 * open, initSelectedState replays that cascade through the ForInit requests to preselect the
 * current book, and measured heights are pushed to a listener after layout and after each bind.
 */
package com.jalririo.yingyudiandu.dianxue.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.arithmetic.ArithmeticUnitActivity;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.composition.CompositionUnitListActivity;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectUnitListActivity;
import com.jalririo.yingyudiandu.dianxue.adapter.BookTagAdapter;
import com.jalririo.yingyudiandu.dianxue.adapter.DianxueResourceAdapter;
import com.jalririo.yingyudiandu.dianxue.adapter.SelectBookOptionAdapter;
import com.jalririo.yingyudiandu.dianxue.bean.AddBookinfo;
import com.jalririo.yingyudiandu.dianxue.bean.BookgcbInfo;
import com.jalririo.yingyudiandu.dianxue.bean.DianxueHome;
import com.jalririo.yingyudiandu.dianxue.bean.DxDataBean;
import com.jalririo.yingyudiandu.dianxue.bean.GcbBean;
import com.jalririo.yingyudiandu.dianxue.bean.GcbInfoBean;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.home.adapter.MainToolsAdapter;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.practise.PractiseSelectUnitActivity;
import com.jalririo.yingyudiandu.shengzi.ShengziUtilListActivity;
import com.jalririo.yingyudiandu.speech.ReciteSelectUnitActivity;
import com.jalririo.yingyudiandu.studytools.ChooseChourseActivity;
import com.jalririo.yingyudiandu.studytools.CommonActivity;
import com.jalririo.yingyudiandu.testpaper.TestPaperMainActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.WordSelectUnitActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 内容Fragment
 * 负责展示指定学科的资源和工具
 */
public class ContentFragment extends Fragment {
    /**
     * Bundle keys used by newInstance and refresh to write the subject and tools; onViewCreated,
     * initSelectedState and the edition-init callback read the subject back, so after a refresh
     * those readers see the new subject.
     */
    private static final String ARG_SUBJECT = "subject";
    private static final String ARG_TOOLS = "tools";
    
    /**
     * Option grids inside the popup, assigned by the init*Options methods when the popup is first
     * built and reused on later opens.
     */
    private RecyclerView rvGrade;
    private RecyclerView rvVolume;
    private RecyclerView rvVersion;
    private RecyclerView rvBookList;
    /**
     * True once xuanZhongBookid holds a book the confirm button may act on; setConfirm styles the
     * button from it, and the confirm handler ignores taps while it is false. It is reset to false
     * on every open, grade tap and volume tap.
     */
    private Boolean is_dianji=false;
    /**
     * Book id that confirm submits or stores, built as the string form of a book's integer id.
     */
    private String xuanZhongBookid;
    private String xuanZhongSubjectid;
    
    // 适配器
    private DianxueResourceAdapter mAdapter;
    /**
     * Tools grid adapter, created once in onViewCreated; bindToolsData swaps its list instead of
     * creating a new adapter.
     */
    private MainToolsAdapter mToolsAdapter;
    private SelectBookOptionAdapter mGradeAdapter;
    private SelectBookOptionAdapter mVolumeAdapter;
    private SelectBookOptionAdapter mVersionAdapter;
    // 选择书本底部弹窗
    private PopupWindow mSelectBookPopup;
    // 弹窗背后的半透明蒙层
    private View mMaskView;
    
    /**
     * The first three lists come from the full option request that opens the popup; gradeinfo is
     * also searched by initSelectedState to preselect a grade. The two "again" lists hold the
     * narrowed volumes and editions returned by later requests.
     */
    private List<DxDataBean> gradeinfo;//年级
    private List<DxDataBean> ceciinfo;
    private List<DxDataBean> banbeninfo;
    private List<DxDataBean> againcecinfo;
    private List<DxDataBean> againbanbeninfo;
    
    // 当前选择的值（使用 id）
    private String selectedGradeId = "0";  // 年级
    private String selectedVersionId = "0"; // 版本
    private String selectedCeciId = "0";    // 册次
    // 当前选择的值（使用 name）
    private String selectedGradeName = "";  // 年级名称
    private String selectedCeciName = "";    // 册次名称
    private String selectedVersionName = ""; // 版本名称
    
    // 高度变化回调接口
    private OnHeightChangedListener mHeightChangedListener;
    
    // 刷新回调接口
    private OnRefreshListener mRefreshListener;
    /**
     * Time in milliseconds of the last resource click that was accepted, used for the 500 ms
     * debounce; it starts at 0, so the first click always passes.
     */
    private long oldTime;
    // Popup 视图（用于初始化时选择）
    private View mPopupView;
    /**
     * Receives the fragment and its root view's measured height in pixels, so a host can size a
     * container around this content.
     */
    public interface OnHeightChangedListener {
        void onHeightChanged(ContentFragment fragment, int height);
    }
    
    // 设置高度变化监听器
    public void setOnHeightChangedListener(OnHeightChangedListener listener) {
        this.mHeightChangedListener = listener;
    }
    
    // 刷新回调接口
    public interface OnRefreshListener {
        void onRefresh();
    }
    
    // 设置刷新监听器
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
    }
    
    // 通知高度变化
    private void notifyHeightChanged() {
        View rootView = getView();
        if (rootView != null && mHeightChangedListener != null) {
            rootView.post(() -> {
                // 强制重新测量
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(rootView.getWidth(), View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                rootView.measure(widthMeasureSpec, heightMeasureSpec);
                
                int height = rootView.getMeasuredHeight();
                if (height > 0 && mHeightChangedListener != null) {
                    mHeightChangedListener.onHeightChanged(this, height);
                }
            });
        }
    }
    

    /**
     * Passes the layout id to Fragment, which inflates it itself, so there is no onCreateView
     * override.
     */
    public ContentFragment() {
        super(R.layout.activity_dianxue_main_fragment);
    }
    
    /**
     * 创建 Fragment 实例
     * @param subject 学科数据
     * @param tools 工具数据
     * @return ContentFragment 实例
     */
    public static ContentFragment newInstance(DianxueHome.DataDTO.SubjectsDTO subject, 
                                               DianxueHome.DataDTO.ToolsDTO tools) {
        // The subject must be non-null, because its name is read for the log line below before the
        // arguments are stored.
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SUBJECT, subject);
        args.putParcelable(ARG_TOOLS, tools);
        LogU.Le("okhttpurl", "subject="+subject.subject_name);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * 刷新 Fragment 数据
     * @param subjectsDTO 新的学科数据
     */
    public void refresh(DianxueHome.DataDTO.SubjectsDTO subjectsDTO) {
        // Keeps the tools already in the arguments; with no arguments the tools become null, which
        // hides the tools area.
        refresh(subjectsDTO, getArguments() != null ? (DianxueHome.DataDTO.ToolsDTO) getArguments().getParcelable(ARG_TOOLS) : null);
    }
    
    /**
     * 刷新 Fragment 数据
     * @param subjectsDTO 新的学科数据
     * @param toolsDTO 新的工具数据
     */
    public void refresh(DianxueHome.DataDTO.SubjectsDTO subjectsDTO, DianxueHome.DataDTO.ToolsDTO toolsDTO) {
        // Does nothing while the subject is null or no view exists (before onViewCreated or after
        // the view is destroyed); in that case the arguments are not updated either.
        if (subjectsDTO == null || getView() == null) {
            return;
        }
        
        // 更新参数
        Bundle args = getArguments();
        // Arguments are overwritten first, so the next popup open and the edition-init callback
        // read the new subject's grade, volume, edition and book id.
        if (args != null) {
            args.putParcelable(ARG_SUBJECT, subjectsDTO);
            args.putParcelable(ARG_TOOLS, toolsDTO);
        }
        
        // 重新绑定数据
        bindSubjectData(subjectsDTO);
        bindToolsData(toolsDTO);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        DianxueHome.DataDTO.SubjectsDTO subjectsDTO = null;
        DianxueHome.DataDTO.ToolsDTO toolsDTO = null;
        
        Bundle args = getArguments();
        if (args != null) {
            subjectsDTO = getArguments().getParcelable(ARG_SUBJECT);
            toolsDTO = getArguments().getParcelable(ARG_TOOLS);
        }
        
        RecyclerView rvDxResource = view.findViewById(R.id.rv_resources);
        RecyclerView rv_tools = view.findViewById(R.id.rv_tools);

        // Tablets get 3 resource columns and 6 tool columns; phones get 2 and 4.
        if (SystemUtil.isTablet(getActivity())) {
            rvDxResource.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            rv_tools.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        } else {
            rvDxResource.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rv_tools.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }

        // 初始化 adapter（无论 subjectsDTO 是否为 null，都需要初始化）
        List<DianxueHome.DataDTO.SubjectsDTO.ResourcesDTO> resources = null;
        if (subjectsDTO != null && subjectsDTO.resources != null) {
            resources = subjectsDTO.resources;
        }

        // The adapter is created before binding so that bindSubjectData finds mAdapter non-null
        // and setupAdapterItemClickListener can attach its listener; a null resource list is
        // passed straight through when there is no subject.
        mAdapter = new DianxueResourceAdapter(getContext(), resources);

        rvDxResource.setAdapter(mAdapter);

        // 初始化工具 adapter
        List<HomeBaseBean.DataBean> toolsList = convertTools(toolsDTO);
        // The anonymous subclass only swaps the item layout; the third constructor argument is
        // passed through as 0.
        mToolsAdapter = new MainToolsAdapter(getContext(), toolsList, 0) {
            @Override
            public int getLayoutId() {
                return R.layout.activity_dianxue_study_util_item;
            }
        };
        rv_tools.setAdapter(mToolsAdapter);

        // 绑定数据
        if (subjectsDTO != null) {
            // bindSubjectData reads subject fields directly, so it runs only with a subject;
            // bindToolsData always runs so that null tools hide their section.
            bindSubjectData(subjectsDTO);
        }
        bindToolsData(toolsDTO);
        
        // 在布局完成后通知高度变化
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                notifyHeightChanged();
            }
        });
    }
    
    /**
     * Fills the textbook card and resource grid and rewires the click handlers. The subject must
     * be non-null, since its ids are read before any check. The title joins grade, volume and
     * subject with single spaces, e.g. 三年级 上册 英语.
     */
    private void bindSubjectData(DianxueHome.DataDTO.SubjectsDTO subjectsDTO) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        
        // String forms of the two book ids; a null field becomes the text "null", which does not
        // equal "0", so it never triggers the no-content dialog.
        String btn_book_id_pep = "" + subjectsDTO.bookid_pep;
        String btn_book_id_self = "" + subjectsDTO.booid;
        
        TextView tv_resource_title = rootView.findViewById(R.id.tv_resource_title);
        // The resources heading is hidden only for an empty non-null list; a null list leaves its
        // visibility as it was.
        if(subjectsDTO!=null&&subjectsDTO.resources!=null){
            if(subjectsDTO.resources.size()==0){
                tv_resource_title.setVisibility(View.GONE);
            }else{
                tv_resource_title.setVisibility(View.VISIBLE);
            }
        }


        // 绑定封面图和教材名称
        TextView textbookTitle = rootView.findViewById(R.id.tv_textbook_name);
        TextView textbookEdition = rootView.findViewById(R.id.tv_textbook_edition);
        ImageView coverImage = rootView.findViewById(R.id.iv_textbook_cover);
        TextView tvStartChange = rootView.findViewById(R.id.tv_start_change);
        TextView tvStartStudy = rootView.findViewById(R.id.tv_start_study);

        String grade = subjectsDTO.grade_name ;
        String ceci = subjectsDTO.ceci_name;
        String subject_name = subjectsDTO.subject_name;
        textbookTitle.setText(grade + " " + ceci + " " + subject_name);
        textbookEdition.setText(subjectsDTO.edition_name);


        // The same placeholder image shows while loading, when the URL is null (fallback) and when
        // loading fails; the 5 dp corner radius is converted to pixels for the current density.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.cecizhanwei)
                .fallback(R.drawable.cecizhanwei)
                .error(R.drawable.cecizhanwei)
                .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(getContext(), 5), GlideRoundedCorners.CornerType.ALL));
        String URL = subjectsDTO.famous;
        GlideTry.glideTry(getContext(), URL, requestOptions, coverImage);

        // 绑定资源列表
        RecyclerView rvResources = rootView.findViewById(R.id.rv_resources);
        // Adapter data is replaced only when the new list is non-null; a null list leaves the
        // previous subject's resources in the grid.
        if (rvResources != null && mAdapter != null) {
            List<DianxueHome.DataDTO.SubjectsDTO.ResourcesDTO> resourcesList = subjectsDTO.resources;
            if (resourcesList != null) {
                // 更新 Adapter 数据
                mAdapter.setData(resourcesList);
                mAdapter.notifyDataSetChanged();

                // 绑定完成后，延迟通知高度变化
                rvResources.post(() -> {
                    notifyHeightChanged();
                });
            }
        }
        
        // 设置按钮点击事件
        setupButtonListeners(tvStartChange, tvStartStudy, subjectsDTO, btn_book_id_pep, btn_book_id_self);

        // 设置资源列表的点击事件
        setupAdapterItemClickListener(subjectsDTO);
    }
    
    /**
     * Shows or hides the tools heading and grid from the converted list, sets the heading text,
     * and swaps the adapter data. It returns early if the view or either widget is missing.
     */
    private void bindToolsData(DianxueHome.DataDTO.ToolsDTO toolsDTO) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        
        TextView tvToolsTitle = rootView.findViewById(R.id.tv_tools_title);
        RecyclerView rvTools = rootView.findViewById(R.id.rv_tools);
        
        if (tvToolsTitle == null || rvTools == null) {
            return;
        }
        
        // 如果 ToolsDTO 为 null 或者 list 为空，隐藏工具区域
        List<HomeBaseBean.DataBean> toolsList = convertTools(toolsDTO);
        if (toolsList == null || toolsList.isEmpty()) {
            tvToolsTitle.setVisibility(View.GONE);
            rvTools.setVisibility(View.GONE);
            return;
        }
        
        // 显示工具区域
        tvToolsTitle.setVisibility(View.VISIBLE);
        rvTools.setVisibility(View.VISIBLE);
        
        // 设置标题
        if (toolsDTO != null && StringUtils.isNotEmptypro(toolsDTO.getTitle())) {
            tvToolsTitle.setText(toolsDTO.getTitle());
        } else {
            tvToolsTitle.setText("学习工具");
        }
        
        // 更新工具 adapter
        if (mToolsAdapter != null) {
            mToolsAdapter.setDataList(toolsList);
        }
        
        // 绑定完成后，延迟通知高度变化
        rvTools.post(() -> {
            notifyHeightChanged();
        });
    }

    /**
     * Maps each non-null tool entry to the bean type MainToolsAdapter expects. The numeric id,
     * category and is_special become strings only when non-null; otherwise they stay unset on the
     * bean. Null entries are skipped, so five entries with one null give four beans.
     */
    private List<HomeBaseBean.DataBean> convertTools(DianxueHome.DataDTO.ToolsDTO toolsDTO) {
        List<HomeBaseBean.DataBean> dataTools = new ArrayList<>();
        if (toolsDTO == null || toolsDTO.getList() == null) {
            return dataTools;
        }
        for (DianxueHome.DataDTO.SubjectsDTO.ResourcesDTO itemBean : toolsDTO.getList()) {
            if (itemBean == null) {
                continue;
            }
            HomeBaseBean.DataBean dataBean = new HomeBaseBean.DataBean();
            if (itemBean.getId() != null) {
                dataBean.setId(String.valueOf(itemBean.getId()));
            }
            dataBean.setName(itemBean.getName());
            dataBean.setInfo(itemBean.getInfo());
            dataBean.setImg(itemBean.getImg());
            dataBean.setUrl(itemBean.getUrl());
            dataBean.setType(itemBean.getType());
            if (itemBean.getCategory() != null) {
                dataBean.setCategory(String.valueOf(itemBean.getCategory()));
            }
            if (itemBean.getIs_special() != null) {
                dataBean.setIs_special(String.valueOf(itemBean.getIs_special()));
            }
            dataTools.add(dataBean);
        }
        return dataTools;
    }
    
    /**
     * 设置按钮点击事件
     */
    private void setupButtonListeners(TextView tv_start_change, TextView tv_start_study, DianxueHome.DataDTO.SubjectsDTO subjectsDTO, String renjiaoid, String bookid_self_selected) {
        // 切换教材按钮
        tv_start_change.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "48", "", ""));
                String subject = "" + subjectsDTO.subject;
                GettBookEvdBaseSelectall(v, subject);
            }
        });
        
        // 开始学习按钮
        tv_start_study.setOnClickListener(v -> {
            if (Util.IsLogin(getActivity())) {
                if ("0".equals(renjiaoid)) {
                    showDianduContentDialog();
                } else {
                    JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "49", "", ""));
                }
            }
        });
    }
    
    /**
     * Debounces clicks by 500 ms: a tap at 1000 ms is accepted, one at 1400 ms is ignored
     * (difference 400 ≤ 500), and one at 1600 ms is accepted (difference 600). Each accepted tap
     * gets a fresh map for the analytics parameters.
     */
    private void setupAdapterItemClickListener(DianxueHome.DataDTO.SubjectsDTO subjectsDTO) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setOnItemClickListener((v, position, item) -> {
            long nowTime = System.currentTimeMillis();
            if (nowTime - oldTime <= 500) {
                return;
            }
            oldTime = nowTime;
            Map<String, Object> hashMap_ShouyeId = new HashMap<>();
            // 点击事件
            handleResourceItemClick(item, subjectsDTO, hashMap_ShouyeId);
        });
    }
    
    /**
     * First stores the subject's bookid_self under "main_1_bookid", then branches on the item's
     * category. Most branches put a "MingCheng" label, record a statistics event, send the
     * "ShouYeGongJu" analytics event, and start a screen with book details; categories with no
     * branch show an upgrade toast.
     */
    private void handleResourceItemClick(DianxueHome.DataDTO.SubjectsDTO.ResourcesDTO item, DianxueHome.DataDTO.SubjectsDTO subjectsDTO, Map<String, Object> hashMap_ShouyeId) {
        SharepUtils.setString_info(getContext(), "" + subjectsDTO.bookid_self, "main_1_bookid");
        // 点击事件（图书资料等）
        if ((1) == item.getCategory()) {


            // 资料
            if (StringUtils.isNotEmptypro(item.getUrl())) {
                // url不为空
                if ("图书资料".equals(item.getName())) {
                    // 图书资料
                    JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "24", "", ""));
                }
                // Sets "home_userinfo_refresh" to "1" before leaving for the web page.
                SharepUtils.setString_info(getContext(), "1", "home_userinfo_refresh");
                Bundle bundle_ShouyeId = new Bundle();
                Intent intent_ShouyeId;
                // Both branches open X5WebActivity; the only difference is the "addAdBottom"
                // extra, set to true when is_special is "1".
                if("1".equals(item.getIs_special())){
                    // 常驻底部窗口
                    bundle_ShouyeId.putBoolean("addAdBottom", true);
                      intent_ShouyeId = new Intent(getContext(), X5WebActivity.class);
                }else{
                    // 不常驻底部窗口
                    intent_ShouyeId = new Intent(getContext(), X5WebActivity.class);
                }
                // The web screen receives the item's own name as title and the item's URL.
                bundle_ShouyeId.putString("title", item.getName());
                                    bundle_ShouyeId.putString("URL", item.getUrl());
                intent_ShouyeId.putExtras(bundle_ShouyeId);
                // This category sets "MingCheng" only here, to the item name, just before sending
                // the analytics event.
                hashMap_ShouyeId.put("MingCheng", item.getName());
                //友盟 首页工具点击事件
                MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
                        startActivity(intent_ShouyeId);

            } else {
                // url为空
                ToastUtil.showShort(getContext().getApplicationContext(), "链接为空，请联系客服");
            }
        } else if ((23) == item.getCategory()) {
            // 学习游戏
            hashMap_ShouyeId.put("MingCheng", "学习游戏");
            // 学习游戏
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "15", "", ""));
            SharepUtils.setString_info(getContext(), "1", "home_userinfo_refresh");
            Bundle bundle_ShouyeId = new Bundle();
            Intent intent_ShouyeId;
            // Same is_special rule as the material branch: only "1" adds the "addAdBottom" flag.
            if("1".equals(item.getIs_special())){
                // 常驻底部窗口
                bundle_ShouyeId.putBoolean("addAdBottom", true);
                intent_ShouyeId = new Intent(getContext(), X5WebActivity.class);
            }else{
                // 不常驻底部窗口
                intent_ShouyeId = new Intent(getContext(), X5WebActivity.class);
            }
            // The title concatenates grade, volume, subject and edition with no separators.
            String bookName = subjectsDTO.grade_name+subjectsDTO.ceci_name+subjectsDTO.subject_name+subjectsDTO.edition_name;
            bundle_ShouyeId.putString("title", bookName);
            // The page address is ext_value with the book id appended as a query, e.g. ext_value
            // ".../game" and bookid_self 123 give ".../game?bid=123".
            bundle_ShouyeId.putString("URL", item.getExt_value()+"?bid="+subjectsDTO.bookid_self);
            intent_ShouyeId.putExtras(bundle_ShouyeId);
            // Overwrites the "学习游戏" label put above, so the analytics event carries the item's own
            // name.
            hashMap_ShouyeId.put("MingCheng", item.getName());
            //友盟 首页工具点击事件
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
            startActivity(intent_ShouyeId);
        } else if ((10) == item.getCategory()) {
            hashMap_ShouyeId.put("MingCheng", "背诵");
            // 背诵
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "12", "", ""));
            // 背诵
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);

            // The book id goes both into the intent as a string and into the recite preferences
            // under "recite_bookid"; "laiyuan" is set to "1".
            Intent backActivityintent_ShouyeId = new Intent(getContext(), ReciteSelectUnitActivity.class);
            backActivityintent_ShouyeId.putExtra("bid", "" + subjectsDTO.bookid_self);
            SharepUtils.setString_recite_info(getContext(), "" + subjectsDTO.bookid_self, "recite_bookid");
            backActivityintent_ShouyeId.putExtra("title", "背诵");
            backActivityintent_ShouyeId.putExtra("laiyuan", "1");
            startActivity(backActivityintent_ShouyeId);

        } else if ((3) == item.getCategory()) {
            // 预习笔记
            hashMap_ShouyeId.put("MingCheng", "预习笔记");
            // 预习笔记
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "47", "", ""));
            // 预习笔记
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
            // Opens ChooseChourseActivity with tag "4", the book id as a string, and the
            // concatenated book name.
            Intent preetyIntent_ShouyeId = new Intent(getContext(), ChooseChourseActivity.class);
            Bundle bundle_ShouyeId = new Bundle();
            bundle_ShouyeId.putString("bid", "" + subjectsDTO.bookid_self);
            String bookName = subjectsDTO.grade_name+subjectsDTO.ceci_name+subjectsDTO.subject_name+subjectsDTO.edition_name;
            bundle_ShouyeId.putString("name", bookName);
            bundle_ShouyeId.putString("tag", "4");
            preetyIntent_ShouyeId.putExtras(bundle_ShouyeId);
            startActivity(preetyIntent_ShouyeId);
        } else if ((24) == item.getCategory()) {
            // 电子教辅
            hashMap_ShouyeId.put("MingCheng", "电子教辅");
            // 电子教辅
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "46", "", ""));
            // 电子教辅
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("2", "", (item.getExt_value()), ""));
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);

            // The "bid" extra here is the item's ext_value, not the subject's book id. The name
            // joins grade, volume and edition with spaces and leaves out the subject; putExtras
            // merges the bundle with the extra already set.
            Intent textActivity = new Intent(getContext(), ReadingSelectUnitActivity.class);
            Bundle textBundle = new Bundle();
            textActivity.putExtra("bid", item.getExt_value());
            SharepUtils.setString_info(getContext(), "" + subjectsDTO.bookid_self, "main_1_bookid");
            textBundle.putString("name", subjectsDTO.grade_name + " " + subjectsDTO.ceci_name + " " + subjectsDTO.edition_name);
            textActivity.putExtras(textBundle);
            startActivity(textActivity);
        } else if ((22) == item.getCategory()) {
            // 同步预习
            hashMap_ShouyeId.put("MingCheng", "同步预习");
            // 同步预习
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "45", "", ""));
            // 同步预习
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);

            // The video id comes from ext_value, and the book id is passed as a string and also
            // saved under "main_1_bookid".
            Intent singleVideoActi = new Intent(getContext(), CourseCoverActivity.class);
            Bundle single_video_Bundle = new Bundle();
            single_video_Bundle.putString("vid", (item.getExt_value()));
            single_video_Bundle.putString("bookid", "" + subjectsDTO.bookid_self);
            singleVideoActi.putExtras(single_video_Bundle);
            SharepUtils.setString_info(getContext(), "" + subjectsDTO.bookid_self, "main_1_bookid");
            startActivity(singleVideoActi);
        } else if ((6) == item.getCategory()) {
            // 名著阅读
            hashMap_ShouyeId.put("MingCheng", "名著阅读");
            // 名著阅读
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "20", "", ""));
            // 名著阅读
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
            // Opens CommonActivity with tag "2" and the item name as title; no book id is passed.
            Intent famousActivity = new Intent(getContext(), CommonActivity.class);
            Bundle famousBundle = new Bundle();
            famousBundle.putString("tag", "2");
            famousBundle.putString("title", item.getName());
            famousActivity.putExtras(famousBundle);
            startActivity(famousActivity);
        } else if ((7) == item.getCategory()) {
            // 听写
            hashMap_ShouyeId.put("MingCheng", "听写");
            // 听写
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "13", "", ""));
            // 听写
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
            // The book id goes in as an int extra, unlike the string form most other branches use.
            Intent listenWriteIntent = new Intent(getContext(), DectationSelectUnitListActivity.class);
            Bundle writeBundle = new Bundle();
            writeBundle.putInt("bookid", subjectsDTO.bookid_self);
            listenWriteIntent.putExtras(writeBundle);
            startActivity(listenWriteIntent);
        } else if ((12) == item.getCategory()) {
            // 小学生字
            hashMap_ShouyeId.put("MingCheng", "小学生字");
            // 小学生字
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "17", "", ""));
            // 小学生字
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
            // Passes the book id as a string and the four-part concatenated title, and saves the
            // id under "main_1_bookid" again before starting.
            Intent xand_new_yitem = new Intent(getActivity(), ShengziUtilListActivity.class);
            xand_new_yitem.putExtra("bid", "" + subjectsDTO.bookid_self);
            String shengbname = subjectsDTO.grade_name + subjectsDTO.ceci_name + subjectsDTO.subject_name + subjectsDTO.edition_name;
            xand_new_yitem.putExtra("title", shengbname);
            SharepUtils.setString_info(getContext(), "" + subjectsDTO.bookid_self, "main_1_bookid");
            startActivity(xand_new_yitem);
        } else if ((13) == item.getCategory()) {
            // 英语单词
            hashMap_ShouyeId.put("MingCheng", "英语单词");
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "18", "", ""));
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
            // The title here leaves out the subject name: grade, volume and edition only.
            Intent xand_new_item1 = new Intent(getActivity(), WordSelectUnitActivity.class);
            xand_new_item1.putExtra("bookid", "" + subjectsDTO.bookid_self);
            xand_new_item1.putExtra("title", subjectsDTO.grade_name + subjectsDTO.ceci_name + subjectsDTO.edition_name);
            startActivity(xand_new_item1);
        } else if ((14) == item.getCategory()) {
            // 练习
            hashMap_ShouyeId.put("MingCheng", "练习");
            // 练习
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "14", "", ""));
            // 练习
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
            // Passes grade, edition, volume and subject names separately, the concatenated title,
            // and the book id as a string.
            Intent practiceintent_ShouyeId = new Intent(getContext(), PractiseSelectUnitActivity.class);
            Bundle practiceBundle = new Bundle();
            String name = subjectsDTO.grade_name + subjectsDTO.ceci_name+subjectsDTO.subject_name+subjectsDTO.edition_name;
            practiceBundle.putString("title", name);
            practiceBundle.putString("grade_name", subjectsDTO.grade_name);
            practiceBundle.putString("edition_name", subjectsDTO.edition_name);
            practiceBundle.putString("ceci_name", subjectsDTO.ceci_name);
            String discipline = subjectsDTO.subject_name;
            practiceBundle.putString("discipline", discipline);
            practiceBundle.putString("bid", "" + subjectsDTO.bookid_self);
            practiceintent_ShouyeId.putExtras(practiceBundle);
            startActivity(practiceintent_ShouyeId);
        } else if ((16) == item.getCategory()) {
            // 作文系统
            hashMap_ShouyeId.put("MingCheng", "作文系统");
            // 作文系统
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "10", "", ""));
            // 作文系统
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
            
            // This branch and the 预习资料 branch open CompositionUnitListActivity with the same three
            // extras (int id, subject string, title); only the label and statistics event differ.
            Intent composition_new_item = new Intent(getContext(), CompositionUnitListActivity.class);
            Bundle compositionBundle = new Bundle();
            compositionBundle.putInt("id", subjectsDTO.bookid_self);
            compositionBundle.putString("subject", "" + subjectsDTO.subject);
            compositionBundle.putString("title", subjectsDTO.grade_name + subjectsDTO.ceci_name + subjectsDTO.edition_name);
            composition_new_item.putExtras(compositionBundle);
            startActivity(composition_new_item);
        } else if ((17) == item.getCategory()) {
            // 预习资料
            hashMap_ShouyeId.put("MingCheng", "预习资料");
            // 预习资料
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "8", "", ""));
            // 预习资料
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
            Intent composition_new_item1 = new Intent(getContext(), CompositionUnitListActivity.class);
            Bundle previewbundle = new Bundle();
            previewbundle.putInt("id", subjectsDTO.bookid_self);
            previewbundle.putString("subject", "" + subjectsDTO.subject);
            previewbundle.putString("title", subjectsDTO.grade_name + subjectsDTO.ceci_name + subjectsDTO.edition_name);
            composition_new_item1.putExtras(previewbundle);
            startActivity(composition_new_item1);
        } else if ((18) == item.getCategory()) {
            // 口算
            hashMap_ShouyeId.put("MingCheng", "口算");
            // 口算
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "21", "", ""));
            // 口算
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
            // Passes the int book id, the grade, edition and volume names under "nianji", "banben"
            // and "ceci", the subject id as a string under "xueke", and a title without the
            // subject.
            Intent arithmeticintent_ShouyeId = new Intent(getContext(), ArithmeticUnitActivity.class);
            Bundle arithmeticBundle = new Bundle();
            arithmeticBundle.putInt("id", subjectsDTO.bookid_self); //book_id
            arithmeticBundle.putString("nianji", subjectsDTO.grade_name);
            arithmeticBundle.putString("banben", subjectsDTO.edition_name);
            arithmeticBundle.putString("ceci", subjectsDTO.ceci_name);
            arithmeticBundle.putString("xueke", "" + subjectsDTO.subject); //subject
            String myArith = subjectsDTO.grade_name + subjectsDTO.ceci_name + subjectsDTO.edition_name;
            arithmeticBundle.putString("title", myArith);
            arithmeticintent_ShouyeId.putExtras(arithmeticBundle);
            startActivity(arithmeticintent_ShouyeId);
        } else if ((19) == item.getCategory()) {
            // 试卷
            hashMap_ShouyeId.put("MingCheng", "试卷");
            // 试卷
            JsonFileUtils.createJson(getContext(), TongjiBean.Companion.getInstance("1", "7", "", ""));
            // 试卷
            MobclickAgent.onEventObject(getContext(), "ShouYeGongJu", hashMap_ShouyeId);
            // The paper screen's selection is written to preferences under the paper_* keys (ids
            // and names for grade, volume, subject and edition); the intent itself carries only
            // the title.
            SharepUtils.setString_info(getActivity(), "" + subjectsDTO.grade, "paper_gradeid");
            SharepUtils.setString_info(getContext(), "" + subjectsDTO.ceci, "paper_ceciid");
            SharepUtils.setString_info(getContext(), "" + subjectsDTO.subject, "paper_subjectid");
            SharepUtils.setString_info(getActivity(), "" + subjectsDTO.edition, "paper_editionid");
            SharepUtils.setString_info(getActivity(), subjectsDTO.grade_name, "paper_gradename");
            SharepUtils.setString_info(getActivity(), subjectsDTO.ceci_name, "paper_ceciname");
            SharepUtils.setString_info(getActivity(), subjectsDTO.subject_name, "paper_subjectname");
            SharepUtils.setString_info(getActivity(), subjectsDTO.edition_name, "paper_editionname");
            SharepUtils.getString_info(getActivity(), "paper_editionid");
            Intent testpapershaojiaintent_ShouyeId = new Intent(getContext(), TestPaperMainActivity.class);
            Bundle papershaojbundle = new Bundle();
            papershaojbundle.putString("title", item.getName());
            testpapershaojiaintent_ShouyeId.putExtras(papershaojbundle);
            startActivity(testpapershaojiaintent_ShouyeId);
        } else {
            // Any category without a branch ends here.
            ToastUtil.showShort(getContext(), "请升级到最新版本使用");
        }
    }
    
    /**
     * Builds the popup, its listeners and its three option grids only while mSelectBookPopup is
     * null. Since dismiss keeps the instance, later calls reuse the first build: the subjectid
     * captured by the confirm handler and the option lists from the first gcbinfo stay in effect.
     * Every call then rebuilds the selection state, adds the mask and shows the popup at the
     * bottom. The attachment check guards against a response arriving after the fragment is gone.
     */
    public void showSelectBookPopup(View anchorView, String subjectid, GcbInfoBean gcbinfo) {
        // 检查 Fragment 是否还附加到 Activity
        if (!isAdded() || getContext() == null || getActivity() == null) {
            LogU.Le("ContentFragment", "Fragment 已销毁，无法显示弹窗");
            return;
        }
        
        // 加载布局
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_select_book, null);
        
        // 修改按钮，设置确定按钮，点击关闭弹窗
        TextView Confirm = popupView.findViewById(R.id.tv_confirm);
        
        // 初始化弹窗
        if (mSelectBookPopup == null) {
            int screenHeight = DisplayUtil.getScreenHeight(getContext());
            // The popup takes 80% of the screen height, e.g. a 2000-px screen gives 1600 px.
            int popupHeight = (int) (screenHeight * 0.8f);
            
            mSelectBookPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    popupHeight);
            // A transparent background drawable, with outside taps and focus disabled, so only the
            // close row and the confirm flow dismiss it.
            mSelectBookPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mSelectBookPopup.setOutsideTouchable(false);
            mSelectBookPopup.setFocusable(false);
            
            // 关闭按钮
            LinearLayout li_close = popupView.findViewById(R.id.li_close);
            li_close.setOnClickListener(v -> {
                dismissSelectBookPopup();
            });
            
            setConfirm(Confirm);
            // Ignored until a book is chosen. When SharepUtils.isLogin2 returns "999", the book is
            // sent to the server through AddBookBookEvd, which refreshes and dismisses on its own.
            // Otherwise the id is stored under a subject-specific preference key for subjects "3",
            // "1" and "2"; any other subject stores nothing but still dismisses and asks the host
            // to refresh.
            Confirm.setOnClickListener(v -> {
                if (is_dianji) {
                    if(SharepUtils.isLogin2(getActivity()).equals("999")){
                        // 调用 AddBookBookEvd
                        AddBookBookEvd(xuanZhongBookid);
                    }else{
                        if(subjectid.equals("3")){
                            //英语
                            SharepUtils.setString_info(getActivity(), xuanZhongBookid, "home_1_yingyuxueke");
                        }else if(subjectid.equals("1")){
                            //语文
                            SharepUtils.setString_info(getActivity(), xuanZhongBookid, "home_1_yuwenxueke");
                        }else if(subjectid.equals("2")){
                            //数学
                            SharepUtils.setString_info(getActivity(), xuanZhongBookid, "home_1_shuxuexueke");
                        }
                        dismissSelectBookPopup();
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh();
                        }
                    }

                }
            });
            
            // 初始化数据
            gradeinfo = gcbinfo.getData().getGrade();
            ceciinfo = gcbinfo.getData().getCeci();
            banbeninfo = gcbinfo.getData().getEdition();
            
            // Volumes and editions start from the full lists with no narrowed list; the narrowed
            // lists arrive later through updateAvailableList.
            initGradeOptions(popupView, Confirm, subjectid, gradeinfo);
            initVolumeOptions(popupView, Confirm, subjectid, ceciinfo, null);
            initVersionOptions(popupView, Confirm, subjectid, banbeninfo, null);
            initBookListOptions(popupView);
            
            // 保存 popupView 用于后续选择
            mPopupView = popupView;
        }
        
        // 每次显示时都重新初始化选择状态
        initSelectedState(subjectid, Confirm);
        
        // 显示弹窗（底部弹出，带透明背景）
        if (mSelectBookPopup != null && anchorView != null && getContext() != null) {
            // 确保蒙层已创建
            if (mMaskView == null && getActivity() != null) {
                // The mask is created lazily; its empty click listener consumes taps so they do
                // not reach the views underneath.
                mMaskView = new View(getContext());
                mMaskView.setBackgroundColor(Color.parseColor("#80000000")); // 半透明黑色
                // 设置点击监听（不隐藏，只是占位）
                mMaskView.setOnClickListener(v -> {
                    // 点击蒙层不做任何操作
                });
            }
            
            // 直接添加 maskView 到系统 DecorView，确保覆盖所有内容（包括导航栏）
            if (mMaskView != null && mMaskView.getParent() == null) {
                // 添加到 DecorView
                android.view.ViewGroup decorView = (android.view.ViewGroup) getActivity().getWindow().getDecorView();
                android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT
                );
                decorView.addView(mMaskView, params);
            }
            
            // 显示蒙层
            setBgAlpha(0.5f);
            
            // 直接显示弹窗到最底部，覆盖所有内容
            // 使用 rootView 作为 anchor，确保 Gravity.BOTTOM 相对于整个屏幕底部
            mSelectBookPopup.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }
    
    /**
     * Acts only while the popup is showing: restores window alpha, removes and drops the mask, and
     * clears mPopupView. The PopupWindow itself is kept for reuse.
     */
    public void dismissSelectBookPopup() {
        if (mSelectBookPopup != null && mSelectBookPopup.isShowing()) {
            mSelectBookPopup.dismiss();
            // 关闭弹窗
            setBgAlpha(1f);
            // 移除蒙层
            if (mMaskView != null && mMaskView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mMaskView.getParent();
                parent.removeView(mMaskView);
                mMaskView = null;
            }
            mPopupView = null;
        }
    }
    
    /**
     * Two visual states of the confirm button: a stronger yellow with dark text when a book is
     * chosen, a lighter one with white text otherwise.
     */
    private void setConfirm(TextView Confirm) {
        if (is_dianji) {
            Confirm.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuan_22dp_ffd43f));
            Confirm.setTextColor(getResources().getColor(R.color.text_333333));
        } else {
            Confirm.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuan_22dp_ffeeb2));
            Confirm.setTextColor(getResources().getColor(R.color.white));
        }
    }
    
    /**
     * Changes the alpha of the host window's attributes and reapplies them; skipped when the
     * fragment has no activity or window.
     */
    private void setBgAlpha(float alpha) {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }
    
    /**
     * 获取教材版本选择接口 - 切换教材时调用
     */
    public void GettBookEvdBaseSelectall(View anchorView, String subjectid) {
        // Sends only uid, key and subject, so the reply carries the full grade, volume and edition
        // lists. Both timeouts are 8 seconds, and network errors are dropped silently.
        Map<String, String> params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(getContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(getContext()));
        params.put("subject", subjectid); // 学科
        
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("APP-Key", "APP-Secret");
        headersMap.put("APP-Secret", "APP-Secret");
        
        String url = NetConfig.DAINDUAPI_GETBOOKEVDBASET;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headersMap)
                .tag("1")
                .build()
                .connTimeOut(8000L)
                .readTimeOut(8000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    
                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed before the attachment check; any code other than
                        // 2000 is ignored, so the popup simply does not open.
                        GcbInfoBean gcbInfoBean = new Gson().fromJson(response, GcbInfoBean.class);
                        LogU.Le("okhttpurl", "packlist=" + response);
                        if (2000 == gcbInfoBean.getCode()) {
                            // 检查 Fragment 是否还附加到 Activity
                            if (!isAdded() || getContext() == null || getActivity() == null) {
                                LogU.Le("ContentFragment", "Fragment 已销毁，跳过显示弹窗");
                                return;
                            }
                            
                            showSelectBookPopup(anchorView, subjectid, gcbInfoBean);
                        }
                    }
                });
    }
    
    // 年级册次版本选择接口
    public void GettBookEvdBaseSelect(View anchorView, String subjectid, String gradeid, String ceci, int type) {
        // Narrows the popup's options: a "0" grade or volume is left out of the query. For
        // example, choosing grade 3 sends subject and grade=3; then choosing volume 5 sends
        // grade=3 and ceci=5. Type 1 treats the reply as volumes and empties the edition list; any
        // other type treats it as editions.
        Map<String, String> params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(getContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(getContext()));
        params.put("subject", subjectid);
        if(!"0".equals(gradeid)){
            params.put("grade", gradeid);
        }
        if(!"0".equals(ceci)){
            params.put("ceci", ceci);
        }
        
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("APP-Key", "APP-Secret");
        headersMap.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DAINDUAPI_GETBOOKEVDBASET;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headersMap)
                .tag("1")
                .build()
                .connTimeOut(8000L)
                .readTimeOut(8000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    
                    @Override
                    public void onResponse(String response, int id) {
                        GcbBean gcbBean = new Gson().fromJson(response, GcbBean.class);
                        LogU.Le("okhttpurl", "packlist=" + response);
                        if (2000 == gcbBean.getCode()) {
                            if (1 == type) {
                                // 选择了年级，更新册次列表并清空版本列表
                                againcecinfo = gcbBean.getData();
                                // 清空版本
                                if (againbanbeninfo != null) {
                                    // The edition list is emptied in place, or created empty,
                                    // before it is handed to the edition adapter, so no editions
                                    // from an earlier grade remain available.
                                    againbanbeninfo.clear();
                                } else {
                                    againbanbeninfo = new ArrayList<>();
                                }
                                // 更新册次和版本列表
                                if (mVolumeAdapter != null) mVolumeAdapter.updateAvailableList(againcecinfo);
                                if (mVersionAdapter != null) mVersionAdapter.updateAvailableList(againbanbeninfo);
                            } else {
                                // 选择了册次，更新版本列表
                                againbanbeninfo = gcbBean.getData();
                                // 更新版本列表
                                if (mVersionAdapter != null) mVersionAdapter.updateAvailableList(againbanbeninfo);
                            }
                        }
                    }
                });
    }
    
    /**
     * 初始化年级选项
     */
    private void initGradeOptions(View popupView, TextView Confirm, String subjectid, List<DxDataBean> gradeinfo) {
        // Grade grid with 3 columns. A tap resets the lower choices and their highlights, disables
        // confirm, hides the book list, requests the grade's volumes, then highlights the grade.
        rvGrade = popupView.findViewById(R.id.rv_grade);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvGrade.setLayoutManager(gridLayoutManager);
        rvGrade.setNestedScrollingEnabled(false);
        
        mGradeAdapter = new SelectBookOptionAdapter(getContext(), gradeinfo, null);
        rvGrade.setAdapter(mGradeAdapter);
        mGradeAdapter.setOnItemClickListener((v, position, item) -> {
            // 设置年级 id 和 name
            selectedGradeId = "" + item.getId();
            selectedGradeName = item.getName();
            // 清空下级选择
            selectedCeciId = "0";
            selectedVersionId = "0";
            selectedCeciName = "";
            selectedVersionName = "";
            // 重置册次和版本的选择状态
            if (mVolumeAdapter != null) {
                mVolumeAdapter.resetSelection();
            }
            if (mVersionAdapter != null) {
                mVersionAdapter.resetSelection();
            }
            is_dianji = false;
            setConfirm(Confirm);
            hideBookList(popupView);
            // 根据年级 id 获取册次（传递1表示选择了年级）
            GettBookEvdBaseSelect(popupView, subjectid, selectedGradeId, "0", 1);
            // 更新选择状态
            mGradeAdapter.setSelectedId(item.getId());
            // 更新显示当前选择的值
            updateSelectedInfoDisplay();
        });
    }
    
    /**
     * 初始化册次选项
     */
    private void initVolumeOptions(View popupView, TextView Confirm, String subjectid, List<DxDataBean> ceciinfo, List<DxDataBean> againcecinfo) {
        // Volume grid with 3 columns. The id and name are stored before the checks, so a tap on id
        // "999", or any tap while no grade is chosen, updates these fields but sends no request
        // and leaves the rest unchanged.
        rvVolume = popupView.findViewById(R.id.rv_volume);
        GridLayoutManager volumeGridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvVolume.setLayoutManager(volumeGridLayoutManager);
        rvVolume.setNestedScrollingEnabled(false);
        
        mVolumeAdapter = new SelectBookOptionAdapter(getContext(), ceciinfo, againcecinfo);
        rvVolume.setAdapter(mVolumeAdapter);
        mVolumeAdapter.setOnItemClickListener((v, position, item) -> {
            // 设置册次 id 和 name
            selectedCeciId = "" + item.getId();
            selectedCeciName = item.getName();
            if(selectedCeciId.equals("999")) return;
            if(selectedGradeId.equals("0")) return;
            // 根据年级 id 和册次 id 获取版本（传递2表示选择了册次）
            GettBookEvdBaseSelect(popupView, subjectid, selectedGradeId, selectedCeciId, 2);
            // 清空下级选择
            selectedVersionId = "0";
            selectedVersionName = "";
            // 重置版本的选择状态，更新版本列表（清空版本数据）
            if (mVersionAdapter != null) {
                // The edition list is cleared at once while the request runs, so the old volume's
                // editions are not shown until the reply arrives.
                mVersionAdapter.updateAvailableList(null); // 清空版本列表
            }
            is_dianji = false;
            setConfirm(Confirm);
            hideBookList(popupView);
            // 更新选择状态
            mVolumeAdapter.setSelectedId(item.getId());
            // 更新显示当前选择的值
            updateSelectedInfoDisplay();
        });
    }
    
    /**
     * 初始化版本选项
     */
    private void initVersionOptions(View popupView, TextView Confirm, String subjectid, List<DxDataBean> banbeninfo, List<DxDataBean> againbanbeninfo) {
        // Edition grid with 3 columns. A tap needs both a grade and a volume and ignores id "999";
        // it then highlights the edition and requests the matching books. It does not reset
        // is_dianji itself; the book request decides it.
        rvVersion = popupView.findViewById(R.id.rv_version);
        GridLayoutManager versionGridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvVersion.setLayoutManager(versionGridLayoutManager);
        rvVersion.setNestedScrollingEnabled(false);
        
        mVersionAdapter = new SelectBookOptionAdapter(getContext(), banbeninfo, againbanbeninfo);
        rvVersion.setAdapter(mVersionAdapter);
        mVersionAdapter.setOnItemClickListener((v, position, item) -> {
            // 设置版本 id 和 name
            selectedVersionId = "" + item.getId();
            selectedVersionName = item.getName();
            LogU.Le("okhttpurl","initVersionOptions="+selectedVersionId);
            if(selectedVersionId.equals("999")) return;
            if(selectedGradeId.equals("0")) return;
            if(selectedCeciId.equals("0")) return;
            // 更新选择状态
            mVersionAdapter.setSelectedId(item.getId());
            // 显示书籍列表
            GettBookEvdBaseSelectBook(Confirm, subjectid, selectedGradeId, selectedCeciId, selectedVersionId, popupView);
            // 更新显示当前选择的值
            updateSelectedInfoDisplay();
        });
    }
    
    /**
     * 初始化书籍列表选项（等待选择版本后填充数据）
     */
    private void initBookListOptions(View popupView) {
        // 书籍列表 RecyclerView 初始化
        rvBookList = popupView.findViewById(R.id.rv_book_list);
        // Only sets the layout; a BookTagAdapter is attached each time a book list arrives.
        GridLayoutManager bookListGridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvBookList.setLayoutManager(bookListGridLayoutManager);
        rvBookList.setNestedScrollingEnabled(false);
    }
    
    /**
     * 显示书籍列表并选中对应的书籍
     * @param Confirm 确定按钮
     * @param popupView PopupView
     * @param bookDataList 书籍数据列表
     * @param selectedBookId 要选中的书籍 id
     */
    private void showBookListInPopupAndSelect(TextView Confirm, View popupView, List<BookgcbInfo.DataBean> bookDataList, Integer selectedBookId) {
        // Shows the book list whatever its size, builds a new adapter each call, and highlights
        // selectedBookId when given. A tap moves the highlight, stores that book's id and enables
        // confirm.
        TextView tvBookListLabel = popupView.findViewById(R.id.tv_book_list_label);
        RecyclerView rvBookList = popupView.findViewById(R.id.rv_book_list);
        tvBookListLabel.setVisibility(View.VISIBLE);
        rvBookList.setVisibility(View.VISIBLE);
        
        // 设置书籍列表适配器
        BookTagAdapter bookTagAdapter = new BookTagAdapter(getContext(), bookDataList);
        rvBookList.setAdapter(bookTagAdapter);
        
        // 如果提供了要选中的书籍 id，则选中它
        if (selectedBookId != null) {
            bookTagAdapter.setSelectedId(selectedBookId);
        }
        
        // 设置书籍点击监听
        bookTagAdapter.setOnItemClickListener((v, position, item) -> {
            bookTagAdapter.resetSelection();
            xuanZhongBookid = "" + item.getId();
            is_dianji = true;
            setConfirm(Confirm);
            bookTagAdapter.setSelectedId(item.getId());
        });
    }
    
    /**
     * 显示书籍列表并填充数据（少于两本时隐藏列表）
     * @param Confirm 确定按钮
     * @param popupView PopupView
     * @param bookDataList 书籍数据列表
     * @param selectedsize 书籍数量
     */
    private void showBookListInPopup(TextView Confirm, View popupView, List<BookgcbInfo.DataBean> bookDataList, Integer selectedsize) {
        // Shows the list only for two or more books; with one book (or zero) both label and list
        // are hidden, and the caller picks the single book itself.
        TextView tvBookListLabel = popupView.findViewById(R.id.tv_book_list_label);
        RecyclerView rvBookList = popupView.findViewById(R.id.rv_book_list);
        tvBookListLabel.setVisibility(View.VISIBLE);
        rvBookList.setVisibility(View.VISIBLE);
        if(selectedsize<2){
            tvBookListLabel.setVisibility(View.GONE);
            rvBookList.setVisibility(View.GONE);
            return;
        }
        // 设置书籍列表适配器
        BookTagAdapter bookTagAdapter = new BookTagAdapter(getContext(),bookDataList);
        rvBookList.setAdapter(bookTagAdapter);
        bookTagAdapter.setOnItemClickListener((v, position, item) -> {
            bookTagAdapter.resetSelection();
            xuanZhongBookid = "" + item.getId();
            is_dianji = true;
            setConfirm(Confirm);
            bookTagAdapter.setSelectedId(item.getId());
        });
    }
    
    /**
     * 隐藏书籍列表
     */
    private void hideBookList(View popupView) {
        TextView tvBookListLabel = popupView.findViewById(R.id.tv_book_list_label);
        RecyclerView rvBookList = popupView.findViewById(R.id.rv_book_list);
        tvBookListLabel.setVisibility(View.GONE);
        rvBookList.setVisibility(View.GONE);
    }

    /**
     * Always sends all four ids. With more than one book, confirm is disabled until the user taps
     * a book. With exactly one, the list stays hidden and that book is chosen at once. With zero
     * or null data, or any code other than 2000, nothing changes, so is_dianji keeps its previous
     * value.
     */
    public void GettBookEvdBaseSelectBook(TextView Confirm, String subject, String grade, String ceci, String edition,View popupView) {
        Map<String, String> params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(getContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(getContext()));
        params.put("subject", subject);
        params.put("grade", grade);
        params.put("ceci", ceci);
        params.put("edition", edition);
        Map<String, String> headersMap = new HashMap();
        headersMap.put("APP-Key", "APP-Secret");
        headersMap.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DAINDUAPI_GETBOOKEVDBASET;
        OkHttpUtils.get().url(url).params(params).headers(headersMap).tag("1").build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            public void onResponse(String response, int id) {
                BookgcbInfo bookinfo = (BookgcbInfo) new Gson().fromJson(response, BookgcbInfo.class);
                int code = bookinfo.getCode();
                if (2000 == code) {
                    List<BookgcbInfo.DataBean> BookInfo = bookinfo.getData();
                    if (BookInfo != null && BookInfo.size() > 1) {
                        is_dianji = false;
                        setConfirm(Confirm);
                        // 在 Popup 底部显示书籍列表
                        showBookListInPopup(Confirm, popupView, BookInfo, BookInfo.size());
                    } else if (BookInfo != null && BookInfo.size() == 1) {
                        // 只有一本书，不显示列表，直接选中
                        showBookListInPopup(Confirm, popupView, BookInfo, BookInfo.size());
                        is_dianji = true;
                        setConfirm(Confirm);
                        // The id is set after the enabled styling is applied, but both happen in
                        // the same callback, before any later tap can reach confirm.
                        xuanZhongBookid = "" + BookInfo.get(0).getId();
                    }
                }
            }

            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 初始化时获取册次/版本列表并选择指定值（用于初始化自动选择）
     * @param Confirm 确定按钮
     * @param subject 学科
     * @param grade 年级
     * @param ceci 册次（可选）
     * @param type 类型（1：获取册次，2：获取版本）
     * @param targetCeciId 要选择的册次 id（用于初始化）
     * @param targetBookId 要选择的版本 id（用于初始化）
     */
    private void GettBookEvdBaseSelectForInit(TextView Confirm, String subject, String grade, String ceci, int type, Integer targetCeciId, Integer targetBookId) {
        // Replays the cascade on open, tagged "init". Type 1 finds the target volume among the
        // returned volumes, stores its id and name, updates the grid with that highlight, then
        // chains a type 2 request for that volume. Type 2 does the same for the target edition and
        // then requests the book list, highlighting the subject's current book.
        Map<String, String> params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(getContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(getContext()));
        params.put("subject", subject);
        if(!"0".equals(grade)){
            params.put("grade", grade);
        }
        if(!"0".equals(ceci)){
            params.put("ceci", ceci);
        }
        
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("APP-Key", "APP-Secret");
        headersMap.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DAINDUAPI_GETBOOKEVDBASET;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headersMap)
                .tag("init")
                .build()
                .connTimeOut(8000L)
                .readTimeOut(8000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    
                    @Override
                    public void onResponse(String response, int id) {
                        GcbBean gcbBean = new Gson().fromJson(response, GcbBean.class);
                        LogU.Le("Okhttpurl", "packlist=" + response);
                        if (2000 == gcbBean.getCode()) {
                            if (1 == type) {
                                // 选择了年级，更新册次列表
                                againcecinfo = gcbBean.getData();
                                LogU.Le("Okhttpurl", "册次列表大小=" + (againcecinfo != null ? againcecinfo.size() : 0));
                                
                                // 如果有目标册次 id，根据 id 找到对应的册次名称并更新 adapter
                                Integer selectedCeciIdForAdapter = null;
                                if (againcecinfo != null && targetCeciId != null) {
                                    for (DxDataBean item : againcecinfo) {
                                        // Only an exact id match selects; if none matches, the
                                        // volume fields keep their earlier values and the grid is
                                        // updated with no highlight.
                                        if (item.getId() == targetCeciId.intValue()) {
                                            selectedCeciId = String.valueOf(item.getId());
                                            selectedCeciName = item.getName();
                                            selectedCeciIdForAdapter = item.getId();
                                            LogU.Le("Okhttpurl", "找到册次：" + selectedCeciId + ", name=" + item.getName());
                                            break;
                                        }
                                    }
                                }
                                
                                // 更新 adapter 的选中状态（在列表更新后）
                                if (mVolumeAdapter != null) {
                                    mVolumeAdapter.updateAvailableListAndSelect(againcecinfo, selectedCeciIdForAdapter);
                                }
                                
                                // 如果有目标册次 id，继续获取版本列表
                                if (targetCeciId != null) {
                                    LogU.Le("Okhttpurl", "版本列表大小targetCeciId=" + String.valueOf(targetCeciId));
                                    // The chained call passes the target volume as ceci, null as
                                    // the volume target, and the edition id through targetBookId.
                                    GettBookEvdBaseSelectForInit(Confirm, subject, grade, String.valueOf(targetCeciId), 2, null, targetBookId);
                                }
                            } else if (2 == type) {
                                // 选择了册次，更新版本列表
                                againbanbeninfo = gcbBean.getData();
                                LogU.Le("Okhttpurl", "版本列表大小=" + (againbanbeninfo != null ? againbanbeninfo.size() : 0));
                                
                                Integer selectedEditionId = null;
                                // 如果有目标版本 id，根据 id 找到对应的版本名称
                                if (againbanbeninfo != null && targetBookId != null) {
                                    for (DxDataBean item : againbanbeninfo) {
                                        if (item.getId() == targetBookId.intValue()) {
                                            selectedVersionId = String.valueOf(item.getId());
                                            selectedVersionName = item.getName();
                                            selectedEditionId = item.getId();
                                            LogU.Le("Okhttpurl", "找到版本：" + selectedVersionId + ", name=" + item.getName());
                                            break;
                                        }
                                    }
                                }
                                
                                // 更新版本列表并设置选中状态
                                if (mVersionAdapter != null) {
                                    mVersionAdapter.updateAvailableListAndSelect(againbanbeninfo, selectedEditionId);
                                }
                                
                                // 获取版本后，如果有要选择的书籍，尝试选中该书籍
                                if (targetBookId != null) {
                                    // 从 arguments 中获取当前书籍 id
                                    Integer bookid_self = null;
                                    // Confirm is enabled with the subject's current booid before
                                    // the book list arrives, so confirming straight away keeps the
                                    // current book.
                                    DianxueHome.DataDTO.SubjectsDTO subjectsDTO = null;
                                    Bundle args = getArguments();
                                    if (args != null) {
                                        subjectsDTO = getArguments().getParcelable(ARG_SUBJECT);
                                        if (subjectsDTO != null && subjectsDTO.booid != null) {
                                            bookid_self = subjectsDTO.booid;
                                            xuanZhongBookid = "" + subjectsDTO.booid;
                                            is_dianji = true;
                                            setConfirm(Confirm);
                                        }
                                    }
                                    // The last argument is the book id to highlight; targetBookId
                                    // in this method is the edition id, passed here as the
                                    // edition.
                                    GettBookEvdBaseSelectBookForInit(Confirm, subject, grade, ceci, String.valueOf(targetBookId), bookid_self);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 初始化时获取书籍列表并选择指定值（用于初始化自动选择）
     * @param Confirm 确定按钮
     * @param subject 学科
     * @param grade 年级
     * @param ceci 册次
     * @param edition 版本
     * @param targetBookId 要选中的书籍 id
     */
    private void GettBookEvdBaseSelectBookForInit(TextView Confirm, String subject, String grade, String ceci, String edition, Integer targetBookId) {
        // Same query as GettBookEvdBaseSelectBook but tagged "init_book". It only shows a list,
        // with the current book highlighted, when more than one book comes back and the popup view
        // still exists. For a single book it only logs, leaving confirm as the caller set it.
        Map<String, String> params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(getContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(getContext()));
        params.put("subject", subject);
        params.put("grade", grade);
        params.put("ceci", ceci);
        params.put("edition", edition);
        Map<String, String> headersMap = new HashMap();
        headersMap.put("APP-Key", "APP-Secret");
        headersMap.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DAINDUAPI_GETBOOKEVDBASET;
        OkHttpUtils.get().url(url).params(params).headers(headersMap).tag("init_book").build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            public void onResponse(String response, int id) {
                BookgcbInfo bookinfo = (BookgcbInfo) new Gson().fromJson(response, BookgcbInfo.class);
                int code = bookinfo.getCode();
                if (2000 == code) {
                    List<BookgcbInfo.DataBean> BookInfo = bookinfo.getData();
                    LogU.Le("Okhttpurl", "书籍列表大小=" + (BookInfo != null ? BookInfo.size() : 0));
                    if (BookInfo != null && BookInfo.size() > 1) {
                        LogU.Le("Okhttpurl", "当前 bookid_self=" + String.valueOf(targetBookId));
                        // 显示书籍列表并选中对应的书籍
                        if (mPopupView != null) {
                            showBookListInPopupAndSelect(Confirm, mPopupView, BookInfo, targetBookId);
                        }
                    } else if (BookInfo != null && BookInfo.size() == 1) {
                        // 只有一本书，不显示列表
                        LogU.Le("Okhttpurl", "只有一本书，id=" + BookInfo.get(0).getId());
                    }
                }
            }

            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 更新年级、册次、版本的选中状态
     */
    private void updateSelectedInfoDisplay() {
        // 更新年级选择状态
        if (mGradeAdapter != null && !"0".equals(selectedGradeId)) {
            mGradeAdapter.setSelectedId(Integer.parseInt(selectedGradeId));
        }
        // 更新册次选择状态
        if (mVolumeAdapter != null && !"0".equals(selectedCeciId)) {
            mVolumeAdapter.setSelectedId(Integer.parseInt(selectedCeciId));
        }
        // 更新版本选择状态
        if (mVersionAdapter != null && !"0".equals(selectedVersionId)) {
            mVersionAdapter.setSelectedId(Integer.parseInt(selectedVersionId));
        }
    }

    /**
     * 根据当前学科数据初始化弹窗中的选中状态
     */
    private void initSelectedState(String subjectid, TextView Confirm) {
        // Confirm starts disabled on every open; it becomes enabled later only if the edition-init
        // callback finds the current book.
        is_dianji = false;
        setConfirm(Confirm);
        DianxueHome.DataDTO.SubjectsDTO subjectsDTO = null;
        if (getArguments() != null) {
            subjectsDTO = getArguments().getParcelable(ARG_SUBJECT);
        }
        if (subjectsDTO == null) {
            return;
        }
        // Names come from the current subject in the arguments, with null becoming ""; the ids are
        // filled only where matching options are found.
        selectedGradeName = subjectsDTO.grade_name != null ? subjectsDTO.grade_name : "";
        selectedCeciName = subjectsDTO.ceci_name != null ? subjectsDTO.ceci_name : "";
        selectedVersionName = subjectsDTO.edition_name != null ? subjectsDTO.edition_name : "";
        LogU.Le("Okhttpurl", "grade=" + subjectsDTO.grade + ", ceci=" + subjectsDTO.ceci + ", edition=" + subjectsDTO.edition);

        // 根据年级 id 选中年级
        if (gradeinfo != null && subjectsDTO.grade != null) {
            // The grade id is set only when the subject's grade is in the full grade list;
            // otherwise selectedGradeId keeps whatever it held from the previous open.
            for (DxDataBean item : gradeinfo) {
                if (item.getId() == subjectsDTO.grade.intValue()) {
                    selectedGradeId = String.valueOf(item.getId());
                    LogU.Le("Okhttpurl", "找到年级：" + selectedGradeId + ", name=" + item.getName());
                    if (mGradeAdapter != null) {
                        mGradeAdapter.setSelectedId(item.getId());
                    }
                    break;
                }
            }
        }

        // 依次获取册次、版本、书籍列表并选中
        if (subjectsDTO.grade != null && subjectsDTO.ceci != null) {
            // Volumes and editions are fetched only when both grade and volume are known; ceci is
            // passed as "0" so the first request asks for the grade's volumes only.
            GettBookEvdBaseSelectForInit(Confirm, subjectid, String.valueOf(subjectsDTO.grade), "0", 1, subjectsDTO.ceci, subjectsDTO.edition);
        }
    }

    /**
     * Shows a one-button notice that the book has no read-along content: the cancel row is hidden,
     * and either button dismisses the dialog.
     */
    private void showDianduContentDialog() {
        AlertDialog dialogOne = new AlertDialog.Builder(getContext()).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "知道了").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "本书暂时没有点读，请使用课本配套资源吧！").show();
        ((LinearLayout) dialogOne.getView(R.id.li_alert_cancel)).setVisibility(View.GONE);
        dialogOne.setOnClickListener(R.id.buyactivity_sure, v -> dialogOne.dismiss());
        dialogOne.setOnClickListener(R.id.buyactivity_cancel, v -> dialogOne.dismiss());
    }
    
    
    /**
     * 添加选中的书籍，成功后刷新当前学科数据并关闭弹窗
     */
    public void AddBookBookEvd(String book_id) {
        // Sends the chosen book id to the add-book endpoint. On code 2000 it rebinds this fragment
        // with the returned subject (when present) and dismisses; 2099 calls HttpUtils.AgainLogin
        // and dismisses; any other code shows the server message and dismisses. Network errors
        // leave the popup open.
        Map params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(getContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(getContext()));
        params.put("book_id", book_id);
        
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.HOME_ADDMYBOOKEVD;
        OkHttpUtils.get().url(url).params(params).headers(headers).tag("1").build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            public void onError(Call call, Exception e, int id) {
            }

            public void onResponse(String response, int id) {
                AddBookinfo bookinfo = (AddBookinfo) new Gson().fromJson(response, AddBookinfo.class);
                int code = bookinfo.getCode();
                if (2000 == code) {
                    // 检查 Fragment 是否还附加到 Activity
                    if (!isAdded() || getContext() == null || getActivity() == null) {
                        return;
                    }
                    
                    // 更新 SubjectsDTO 数据，刷新本单元资源
                    if (bookinfo.getData() != null) {
                        // refresh also writes the new subject into the arguments, so the next
                        // popup open starts from this book; the host's refresh listener is not
                        // called on this path.
                        DianxueHome.DataDTO.SubjectsDTO newSubjectData = bookinfo.getData();
                        // 使用 refresh 方法刷新数据
                        refresh(newSubjectData);
                    }
                    // 只关闭弹窗，不重新加载整个页面
                    dismissSelectBookPopup();
                } else if (code == 2099) {
                    // 需要重新登录
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }
                    HttpUtils.AgainLogin();
                    dismissSelectBookPopup();
                } else {
                    // 其他错误，显示提示
                    if (!isAdded() || getContext() == null) {
                        return;
                    }
                    ToastUtil.showShort(getContext(), bookinfo.getMsg());
                    dismissSelectBookPopup();
                }
            }
        });
    }
}
