/*
 * Builds a popup holding an eight-column grid of cells labelled 1 up to a given count, plus a
 * close control. Each constructor inflates the layout, then initView wires the grid and its
 * listeners, then initPopWindow applies the window settings. Tapping a cell posts a MessageInfo on
 * the default EventBus and dismisses the popup. On API 24 and later, both showAsDropDown overrides
 * first shrink the height to the space below the anchor.
 */
package com.jalririo.yingyudiandu.iflytek.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.EvaluationTypeAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EvaluationPopWindow extends PopupWindow {
	private static final String TAG = "CustomPopWindow";
	private final View view;
	private TextView li_down;
	/**
	 * Number of cells in the grid. The one-argument constructor never sets it, so it stays 0 and
	 * that popup shows an empty grid.
	 */
	private int stringListk;
	private LRecyclerView mRecyclerView = null;
	private EvaluationTypeAdapter mDataAdapter = null;
	private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
	private Activity context;

	private View.OnClickListener itemClick;

	public EvaluationPopWindow(Activity context, int stringListk) {
		super(context);
		this.view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.common_evaluation_popwindow, null);
		// Assigned ahead of initView(), which builds the cell labels from it; moving it after that
		// call would leave the grid empty.
		this.stringListk = stringListk;
		this.context = context;
		initView();
		initPopWindow();
	}

	public EvaluationPopWindow(Activity context) {
		super(context);
		this.view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.common_evaluation_popwindow, null);
		this.context = context;
		initView();
		initPopWindow();
	}

	private void initView() {
		mRecyclerView = (LRecyclerView) view.findViewById(R.id.list);
		li_down = (TextView) view.findViewById(R.id.li_down);

		/** 初始化adapter **/
		mDataAdapter = new EvaluationTypeAdapter(context);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

		/** 设置listview **/

		mRecyclerView.setLayoutManager(new GridLayoutManager(context, 8));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);


		/** RecyclerView设置分隔线 **/
		DividerDecoration divider = new DividerDecoration.Builder(context)
				.setHeight(R.dimen.default_divider_height)
				.setPadding(R.dimen.default_divider_padding)
				.setColorResource(R.color.background_login)
				.build();
		mRecyclerView.addItemDecoration(divider);

		/** 设置刷新style **/
		mRecyclerView.setRefreshProgressStyle(23);
		mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
		mRecyclerView.setLoadingMoreProgressStyle(22);
		mRecyclerView.setLoadMoreEnabled(false);

		/** 设置刷新颜色 **/
		mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
		mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
		mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

		/** recyclerViewP刷新 **/
		mRecyclerView.refresh();

		// Labels are one-based strings: a count of 3 gives "1", "2", "3", and a count of 0 or less
		// adds nothing.
		List<String> list = new ArrayList<String>();
		for (int k = 0; k < stringListk; k++)
			list.add("" + (k + 1));
		mDataAdapter.addAll(list);

		mRecyclerView.refreshComplete(10);
		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				String item = mDataAdapter.getDataList().get(position);
				MessageInfo messageInfo = new MessageInfo();
				messageInfo.setContent("0");
				// sendState carries the zero-based position while the cell shows position + 1, so
				// tapping the cell labelled 3 posts 2; content is always "0".
				messageInfo.setSendState(position);

				EventBus.getDefault().post(messageInfo);
				dismiss();
			}
		});
		li_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initPopWindow() {
		this.setContentView(this.view);
		this.setWidth(-1);
		this.setHeight(-1);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(16777215));
	}

	/**
	 * Changes the alpha of the host activity's whole window, not of the popup. Nothing in this
	 * class restores it, so a caller that dims it has to set it back itself.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(2);
		context.getWindow().setAttributes(lp);
	}

	/**
	 * On API 24 and later the height is recomputed on every call as the display height minus the
	 * anchor's visible bottom edge, e.g. 1920 − 600 = 1320 pixels. Earlier versions keep the
	 * height set in initPopWindow.
	 */
	public void showAsDropDown(View anchor) {
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(h);
		}

		super.showAsDropDown(anchor);
	}

	/**
	 * Follows the same idea as the one-argument overload, but measures against the window's
	 * visible display frame rather than the raw display height. Areas outside that frame, such as
	 * system bars, are therefore left out.
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			// rect is the anchor's own visible bounds on screen, so h is the space from the anchor's
			// bottom to the bottom of the visible display frame.
			anchor.getGlobalVisibleRect(rect);
			// The anchor's context must be an Activity; any other context makes this cast throw
			// ClassCastException.
			Activity context = (Activity) anchor.getContext();
			Rect screenRect = new Rect();
			context.getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
			int h = screenRect.bottom - rect.bottom;
			setHeight(h);
		}

		super.showAsDropDown(anchor, xoff, yoff);
	}
}
