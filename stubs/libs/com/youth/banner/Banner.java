// Stand-in for the Banner library (com.youth.banner): one Banner offering both the 1.x API (setImages +
// ImageLoader + start, 1-argument click listener) and the 2.x API (setAdapter + BannerAdapter, indicator
// settings, 2-argument OnBannerListener). A FrameLayout that shows one page at a time and, once started,
// moves to the next page every delayTime ms with a Handler; page clicks go to the listener.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are stacked in this layout and switched only by visibility, so the user cannot drag
 * between them here, unlike the library, which moves pages through a pager the user can swipe.
 */
public class Banner extends FrameLayout {
    /** The 1.x click listener, which gets only the position. */
    public interface OnBannerPositionListener {
        void OnBannerClick(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private List<?> items = new ArrayList<>();
    private int current;
    private int delayTime = 3000;
    private boolean autoPlay;
    private Transformer animation;
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private CircleIndicator indicator;
    private OnBannerListener<Object> listener;
    private OnBannerPositionListener positionListener;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            showPage((current + 1) % pages.size());
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- 1.x API ----

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * Only whether a value is set matters here: any animation makes each newly shown page fade in
     * from 75% scale, whereas the library runs the chosen page transformer while pages slide.
     */
    public Banner setBannerAnimation(Transformer animation) {
        this.animation = animation;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    /** Style 0 shows no indicator; any other style shows the dots. */
    public Banner setBannerStyle(int style) {
        // Style 0 matches the library's no-indicator style, but every other value gives dots here,
        // whereas the library shows a page number or titles for its number and title styles.
        if (style != 0) setIndicator(new CircleIndicator(getContext()));
        return this;
    }

    /** The indicator always sits at the bottom centre (the app asks for the centre). */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerPositionListener listener) {
        this.positionListener = listener;
        return this;
    }

    public Banner start() {
        List<View> views = new ArrayList<>();
        for (Object image : images) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(getContext(), image, imageView);
            views.add(imageView);
        }
        setPages(views, images);
        return this;
    }

    // ---- 2.x API ----

    public Banner setAdapter(BannerAdapter<?, ?> adapter) {
        List<View> views = new ArrayList<>();
        List<Object> data = new ArrayList<>();
        // Every page's view is created and bound once, up front, so onBindView runs once per item
        // here, unlike the library, whose RecyclerView-backed pager creates and rebinds pages as
        // they scroll into view.
        for (int i = 0; i < adapter.getRealCount(); i++) {
            views.add(adapter.createPage(this, i));
            data.add(adapter.getData(i));
        }
        setPages(views, data);
        return this;
    }

    /** Stops the loop while the owner is stopped. */
    public Banner addBannerLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) startLoop();
            else if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY) stopLoop();
        });
        return this;
    }

    public Banner setIndicator(CircleIndicator indicator) {
        if (this.indicator != null) removeView(this.indicator);
        this.indicator = indicator;
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.setMargins(margin, margin, margin, margin);
        addView(indicator, params);
        indicator.select(current, pages.size());
        return this;
    }

    public Banner setIndicatorSelectedColorRes(int colorRes) {
        indicator.setSelectedColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public Banner setIndicatorNormalColorRes(int colorRes) {
        indicator.setNormalColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public Banner setIndicatorWidth(int normalWidth, int selectedWidth) {
        indicator.setWidths(normalWidth, selectedWidth);
        return this;
    }

    public Banner setIndicatorMargins(IndicatorConfig.Margins margins) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        indicator.setLayoutParams(params);
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner setOnBannerListener(OnBannerListener<?> listener) {
        this.listener = (OnBannerListener<Object>) listener;
        return this;
    }

    // ---- pages ----

    private void setPages(List<View> views, List<?> data) {
        for (View page : pages) removeView(page);
        pages.clear();
        pages.addAll(views);
        items = data;
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(v -> {
                if (listener != null) listener.OnBannerClick(items.get(position), position);
                if (positionListener != null) positionListener.OnBannerClick(position);
            });
            addView(views.get(i), i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        current = 0;
        showPage(0);
        autoPlay = true;
        startLoop();
    }

    private void showPage(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
        if (animation != null && !pages.isEmpty()) {
            View page = pages.get(position);
            page.setAlpha(0f);
            page.setScaleX(0.75f);
            page.setScaleY(0.75f);
            page.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300);
        }
        if (indicator != null) indicator.select(position, pages.size());
    }

    private void startLoop() {
        handler.removeCallbacks(loop);
        if (autoPlay && pages.size() > 1) handler.postDelayed(loop, delayTime);
    }

    private void stopLoop() {
        handler.removeCallbacks(loop);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
