/*
 * Binds one home-page section row. Every row shows its title, and the more link and the divider
 * are always hidden. Only kind-4 sections show their body: the items are filtered down to category
 * 6, 2 or 18 or id 90 and shown in a nested LRecyclerView grid of 6 columns on tablets and 4
 * otherwise. Paging and pull refresh are turned off there. Any other kind hides the body views.
 * Because a fresh inner adapter is built on each bind, a recycled row always shows the current
 * section's items.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.home.bean.HomeUri;
import com.jalririo.yingyudiandu.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeMainTitle2Adapter extends ListBaseAdapter<HomeUri.DataBean> {

	public HomeMainTitle2Adapter(Context context, LRecyclerView mLRecyclerView) {
		super(context);
	}



	@Override
	public int getLayoutId() {
		return R.layout.activity_main_home_title_r;
    }

	@Override
	public void onBindItemHolder(SuperViewHolder tober, int position) {
		TextView infoText = (TextView) tober.getView(R.id.info_text);
		LRecyclerView innerRecyclerView = (LRecyclerView) tober.getView(R.id.recyclerview_inner);
		LinearLayout liDivider = (LinearLayout) tober.getView(R.id.li_home_divider);
		LinearLayout liHomeMain = (LinearLayout) tober.getView(R.id.li_home_main);
		TextView tvDelete = (TextView)tober. getView(R.id.info_text_delete);
		TextView tvMore = (TextView)tober. getView(R.id.info_text_more);


		HomeUri.DataBean innerModel = mDataList.get(position);
		tvDelete.setText("删除");
		infoText.setText(innerModel.getTitle());
		tvMore.setVisibility(View.GONE);
		liDivider.setVisibility(View.GONE);

		if(4==innerModel.getKind()){
				// getList must be non-null, since its size is read without a check; an empty list
				// still shows an empty grid.
				List<HomeBaseBean.DataBean>list=   mDataList.get(position).getList();
			List<HomeBaseBean.DataBean>listdatas=new ArrayList<>();

				for (int i = 0; i <list.size() ; i++) {
					// Keeps the matching items in their original order; an item with id "90"
					// passes whatever its category.
					if("6".equals(list.get(i).getCategory())||"2".equals(list.get(i).getCategory())||"18".equals(list.get(i).getCategory())||"90".equals(list.get(i).getId())){
						listdatas.add(list.get(i));

					}

				}



			if(SystemUtil.isTablet(mContext)){//平板
				innerRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
			}else{
				innerRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

			}
			tvDelete.setVisibility(View.GONE);
			liHomeMain.setVisibility(View.VISIBLE);
			innerRecyclerView.setVisibility(View.VISIBLE);
		// A new inner adapter and LRecyclerViewAdapter wrapper are made on every bind, with the
		// section id passed to the inner adapter.
		MainTools2Adapter adapter   = new MainTools2Adapter(mContext, listdatas,   mDataList.get(position).getId());
			LRecyclerViewAdapter  lAdapter     = new LRecyclerViewAdapter(adapter);
		innerRecyclerView.setAdapter(lAdapter);
			innerRecyclerView.setFocusableInTouchMode(false);
			innerRecyclerView.requestFocus();

			// The filtered list is complete, so load-more and pull refresh would have nothing to
			// fetch.
			innerRecyclerView.setLoadMoreEnabled(false);
			innerRecyclerView.setPullRefreshEnabled(false);
	}else{//隐藏
			// Views are hidden here and set back to visible in the kind-4 branch, so
			// recycled holders show again.
			liHomeMain.setVisibility(View.GONE);
		innerRecyclerView.setVisibility(View.GONE);
		}

	}


}
