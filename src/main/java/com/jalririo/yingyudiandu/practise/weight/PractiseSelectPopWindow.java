/*
 * Drop-down popup that shows selectable items in a grid. The constructor inflates the layout,
 * fills a RecyclerView with lineNum columns, sizes it by row count and sets up window behaviour.
 * Tapping an item whose type is not "2" passes it to the callback and closes the popup, and
 * tapping li_down also closes it. On API 24 and above, the show overrides resize the popup to run
 * from the anchor's bottom edge to the bottom of the screen or visible frame.
 */
package com.jalririo.yingyudiandu.practise.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.utils.DensityUtils;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.adapter.PractiseSelectPopAdapter;
import com.jalririo.yingyudiandu.practise.bean.SelectListBean;

import java.util.List;

public class PractiseSelectPopWindow extends PopupWindow {

	private final View view;
	private View li_down;

	private final List<SelectListBean.Data> stringListk;

	private final Activity context;

	private final ItemOnClickCallBack onClickCallBack;

	private int lineNum = 6;

	private PractiseSelectPopAdapter mDataAdapter = null;

	/**
	 * 下拉式 弹出 pop菜单
	 */
	public PractiseSelectPopWindow(Activity context, List<SelectListBean.Data> stringListk, int lineNum, ItemOnClickCallBack onClickCallBack) {
		super(context);
		this.view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_practise_popwindow, null);
		this.stringListk = stringListk;
		this.context = context;
		this.lineNum = lineNum;
		initView();
		initPopWindow();
		// Assigned after initView, but the click lambda reads this field only when an item is
		// tapped, and by then it is set.
		this.onClickCallBack = onClickCallBack;
	}


	private void initView() {

		RecyclerView courseRecyclerView = view.findViewById(R.id.course_list);
		li_down = view.findViewById(R.id.li_down);

		mDataAdapter = new PractiseSelectPopAdapter(context);
		courseRecyclerView.setLayoutManager(new GridLayoutManager(context, lineNum));
		courseRecyclerView.setAdapter(mDataAdapter);

		ViewGroup.LayoutParams params = courseRecyclerView.getLayoutParams();
		// This cast needs the list's parent in the layout to be a LinearLayout, otherwise it
		// throws ClassCastException.
		LinearLayout.LayoutParams paramsLis = (LinearLayout.LayoutParams) params;

		// Row count is the ceiling of size divided by lineNum: 13 items in 6 columns give 2 + 1 =
		// 3 rows. lineNum must be positive, or the division throws.
		int anInt = stringListk.size() / lineNum + (stringListk.size() % lineNum != 0 ? 1 : 0);

		// Each row gets 48dp, capped at 300dp. For example, 3 rows give 144dp, while 7 rows would
		// need 336dp and are capped at 300dp so the list scrolls. An empty list gives height 0.
		paramsLis.height = Math.min(
				DensityUtils.dip2px(context, anInt * 48)
				, DensityUtils.dip2px(context, 300));

		mDataAdapter.setDataList(stringListk);
		mDataAdapter.setOnItemClickListener((view, position) -> {
			// Items of type "2" ignore taps, and the popup stays open.
			if(!"2".equals(mDataAdapter.getDataList().get(position).getType()))
			{
				SelectListBean.Data data = mDataAdapter.getDataList().get(position);
				onClickCallBack.onClick(data);
				dismiss();
			}
		});
	}

	private void initPopWindow() {
		// 设置PractiseSelectPopWindow的View
		this.setContentView(view);
		// 设置PractiseSelectPopWindow弹出窗体的宽
		this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		// 设置PractiseSelectPopWindow弹出窗体的高为MATCH_PARENT
		this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
		// 设置PractiseSelectPopWindow弹出窗体可点击
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);

		this.setBackgroundDrawable(new BitmapDrawable());

		ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
		// 设置PractiseSelectPopWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		li_down.setOnClickListener(v -> dismiss());

	}

	/**
	 * Changes the alpha of the whole activity window and turns on dimming; the value persists
	 * until this is called again with another value in 0.0–1.0.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	@Override
	public void showAsDropDown(View anchor) {
		//7.0及以上按锚点下方的剩余屏幕高度重新设置弹窗高度
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// Remaining height below the anchor: on a 1920px-tall display with the anchor's bottom
			// at 400, the popup gets 1520px.
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(h);
		}
		super.showAsDropDown(anchor);
	}


	/**
	 * 7.0及以上按窗口可见区域重新设置弹窗高度
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Showing over a finishing activity is skipped entirely.
		if (context.isFinishing()) {
			return;
		}
		if (Build.VERSION.SDK_INT < 24) {
			super.showAsDropDown(anchor,xoff,yoff);
		} else {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// Assumes the anchor's context is an Activity; any other context throws here.
			Activity activity = (Activity) anchor.getContext();
			Rect outRect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
			// Uses the window's visible frame rather than the full display: a 1800px frame with
			// the anchor bottom at 300 gives 1500px.
			int height = outRect.height()-rect.bottom;
			setHeight(height);
			super.showAsDropDown(anchor,xoff,yoff);
		}

	}

	public interface ItemOnClickCallBack{
		void onClick(SelectListBean.Data data);
	}

}
