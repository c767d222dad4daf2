/*
 * Shows value-added service entries as cards in a grid list, with two columns on phones and three
 * on tablets. Binding builds each card's title and second line, and picks the title's text size
 * from its final length. It then scales the card to a fixed 157:77 shape and places the text area
 * by ratios of the item's width. The width is known only after layout, so that sizing runs at once
 * when the width is set, or else is posted to run after the next layout pass. A static factory
 * builds the matching spacing decoration, and it must be given the same span count that the grid
 * uses.
 */
package com.jalririo.yingyudiandu.pay.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.pay.bean.BookValueAddServiceBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;

public class ValueAddServiceAdapter extends ListBaseAdapter<BookValueAddServiceBean.DataBean> {

    /** 封面宽高比例（157:77） */
    public static final float COVER_RATIO_W = 157f;
    /**
     * Card height is width × 77 / 157, so a 314 px wide item gives a card 154 px high.
     */
    public static final float COVER_RATIO_H = 77f;

    /** item 间距 8.67dp，用于 ItemDecoration */
    public static final float GAP_DP = 8.67f;

    /** 手机两列、平板大屏三列。 */
    public static int calcSpanCount(Context context) {
        // With no context the tablet check can't run, so the phone layout of two columns is used.
        if (context == null) return 2;
        
        // 使用现有的SystemUtil判断是否为平板
        boolean isTablet = SystemUtil.isTablet(context);
        return isTablet ? 3 : 2;
    }

    /**
     * 文字区域相对封面的定位：
     * - top：封面高度的 28%
     * - 标题/第二行最大宽度：封面宽度的 62%
     */
    private static final float TITLE_TOP_RATIO = 0.28f;
    /**
     * For a 314 px item with a 154 px card, the text starts round(154 × 0.28) = 43 px down, and
     * each text line is capped at round(314 × 0.62) = 195 px.
     */
    private static final float TEXT_MAX_WIDTH_RATIO = 0.62f;

    /** 标题：不少于 10 字 11sp，否则 14sp */
    private static final int TITLE_LONG_CHAR_THRESHOLD = 10;
    private static final float TITLE_SIZE_LONG_SP = 11f;
    private static final float TITLE_SIZE_NORMAL_SP = 14f;

    public ValueAddServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_value_add_service;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // mDataList comes from the base adapter, and position must be a valid index into it.
        BookValueAddServiceBean.DataBean item = mDataList.get(position);
        FrameLayout flCard = holder.getView(R.id.fl_value_add_card);
        ImageView coverView = holder.getView(R.id.iv_value_add_cover);
        TextView tvTitle = holder.getView(R.id.tv_value_add_title);
        TextView tvDesc = holder.getView(R.id.tv_value_add_desc);

        String title = item.getTitle() != null ? item.getTitle() : "";
        // A servcount of zero or less adds no suffix, so "Reading" with count 3 becomes
        // "Reading(3个)", while with count 0 it stays "Reading".
        if (item.getServcount() > 0) {
            title = title + "(" + item.getServcount() + "个)";
        }
        tvTitle.setText(title);
        // 标题字号：不少于10个字 11sp，否则 14sp
        if (title.length() >= TITLE_LONG_CHAR_THRESHOLD) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE_LONG_SP);
        } else {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE_NORMAL_SP);
        }
        // 第二行：显示 img_name
        tvDesc.setText(StringUtils.isNotEmptypro(item.getImg_name()) ? item.getImg_name() : "");

        View llTexts = holder.getView(R.id.ll_value_add_texts);

        // 封面宽高比：基于 itemRoot 宽度换算，宽度未就绪时 post 后再计算
        applyCoverHeightByRatio(holder.itemView, flCard, llTexts, tvTitle, tvDesc);

        // 清除旧图，避免复用时显示上一张图
        coverView.setImageDrawable(null);
        // When the cover URL fails the check, the image stays cleared from the line above, so the
        // card shows no picture.
        if (StringUtils.isNotEmptypro(item.getCover())) {
            String coverUrl = item.getCover();
            GlideTry.glideTry(mContext, coverUrl, coverView);
        }
    }

    /**
     * 按 itemRoot 宽度与比例计算封面高度、文字区域上边距和文字最大宽度；
     * 宽度尚为 0 时 post 到布局完成后再计算。
     */
    private void applyCoverHeightByRatio(
            View itemRoot,
            FrameLayout flCard,
            View llTexts,
            TextView tvTitle,
            TextView tvDesc) {
        Runnable applyHeight = () -> {
            int itemRootWidth = itemRoot.getWidth();
            // If the posted run still finds no width, nothing is applied and nothing retries until
            // the item is bound again.
            if (itemRootWidth <= 0) {
                return;
            }
            int cardHeight = Math.round(itemRootWidth * COVER_RATIO_H / COVER_RATIO_W);
            ViewGroup.LayoutParams lp = flCard.getLayoutParams();
            if (lp != null) {
                // Params are reassigned only when they change, because setLayoutParams requests a
                // new layout each time.
                if (lp.height != cardHeight || lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = cardHeight;
                    flCard.setLayoutParams(lp);
                }
            }
            // 更新文字区域的上边距
            if (llTexts != null) {
                // This cast assumes the text container's parent gives it margin params; any other
                // kind throws ClassCastException.
                ViewGroup.MarginLayoutParams textLp = (ViewGroup.MarginLayoutParams) llTexts.getLayoutParams();
                if (textLp != null) {
                    int topMargin = Math.round(cardHeight * TITLE_TOP_RATIO);
                    if (textLp.topMargin != topMargin) {
                        textLp.topMargin = topMargin;
                        llTexts.setLayoutParams(textLp);
                    }
                }
            }
            // 标题/描述的最大宽度：封面宽度的 62%
            int maxTextWidth = Math.round(itemRootWidth * TEXT_MAX_WIDTH_RATIO);
            if (tvTitle != null) tvTitle.setMaxWidth(maxTextWidth);
            if (tvDesc != null) tvDesc.setMaxWidth(maxTextWidth);
        };

        if (itemRoot.getWidth() > 0) {
            applyHeight.run();
        } else {
            // post queues the same runnable on the view's message queue, so it runs after the
            // pending layout has set a width.
            itemRoot.post(applyHeight);
        }
    }

    /** 创建增值服务列表用的 ItemDecoration：列间与行间 8.67dp 间距。 */
    public static RecyclerView.ItemDecoration createGapDecoration(Context context, int spanCount) {
        final int gapPx = DisplayUtil.dip2px(context, GAP_DP);
        // Clamping to 1 keeps the divisions below from dividing by zero when spanCount is 0 or
        // negative.
        final int span = Math.max(1, spanCount);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) return;
                // Each column takes gap × column / span on the left and the rest of its share on
                // the right. With a 26 px gap and span 2, column 0 gets 0 left and 13 right, and
                // column 1 gets 13 left and 0 right. The two adjacent insets add up to 26 px, and
                // every column loses the same 13 px.
                int column = position % span;
                outRect.left = gapPx * column / span;
                outRect.right = gapPx - gapPx * (column + 1) / span;
                // Items in the first row get no top offset. The row is found from the position,
                // which assumes every item spans exactly one column.
                if (position >= span) {
                    outRect.top = gapPx;
                }
            }
        };
    }
}
