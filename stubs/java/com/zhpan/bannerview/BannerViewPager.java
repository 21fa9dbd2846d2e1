/*
 * Stand-in for the library com.zhpan.bannerview (BannerViewPager), written for this build because
 * no registry here serves it. It has only the members the app calls: the XML constructor,
 * setLifecycleRegistry, setAdapter, setOnPageClickListener, the indicator setters
 * (visibility, style, slider colours, width, height, gap), setCanLoop, setAutoPlay,
 * setRoundCorner and create(List).
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel: a ViewPager2 showing one page per item of the list given to {@link #create(List)},
 * with an indicator drawn over its bottom edge, optional endless looping and autoplay, rounded
 * corners, and page clicks reported with the item's index.
 */
public class BannerViewPager<T> extends FrameLayout {

    /** Time each page stays before autoplay moves on. */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<>();
    private BaseBannerAdapter<T> bannerAdapter;
    private OnPageClickListener pageClickListener;
    private Lifecycle lifecycle;

    private boolean canLoop;
    private boolean autoPlay;
    private boolean playing;
    private int currentIndex;

    private int indicatorVisibility = View.VISIBLE;
    private int normalColor;
    private int checkedColor;
    private int sliderWidth;
    private int indicatorHeight;
    private int sliderGap;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = data.size();
            if (count > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            } else {
                playing = false;
            }
        }
    };

    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_RESUME) {
            startLoop();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            stopLoop();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            stopLoop();
            if (lifecycle == source.getLifecycle()) {
                lifecycle = null;
            }
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        viewPager.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (!data.isEmpty()) {
                    currentIndex = position % data.size();
                    invalidate();
                }
            }
        });
        addView(viewPager);
    }

    /**
     * Autoplay follows the owner: it runs while resumed and stops on pause and destroy.
     */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        if (this.lifecycle != null && this.lifecycle != lifecycle) {
            this.lifecycle.removeObserver(lifecycleObserver);
        }
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(lifecycleObserver);
        }
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.bannerAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        this.indicatorVisibility = visibility;
        invalidate();
        return this;
    }

    /**
     * The indicator is always drawn as rounded bars of the slider width, the style the app asks for.
     */
    public BannerViewPager<T> setIndicatorStyle(int style) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
        return this;
    }

    /** Width of one indicator bar, in pixels. */
    public BannerViewPager<T> setIndicatorSliderWidth(int width) {
        this.sliderWidth = width;
        invalidate();
        return this;
    }

    /** Height of the indicator, in pixels. */
    public BannerViewPager<T> setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        invalidate();
        return this;
    }

    /** Space between two indicator bars, in pixels. */
    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        this.sliderGap = gap;
        invalidate();
        return this;
    }

    /** Whether paging runs on past the last page to the first (and back). */
    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Clips the banner to rounded corners of this radius, in pixels. */
    public BannerViewPager<T> setRoundCorner(int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
        return this;
    }

    /**
     * Shows the items with the adapter set before; a new call replaces the pages.
     */
    public void create(List<T> items) {
        if (bannerAdapter == null) {
            throw new IllegalStateException("BannerViewPager: setAdapter must be called before create");
        }
        stopLoop();
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        currentIndex = 0;
        viewPager.setAdapter(new PagerAdapter(bannerAdapter));
        if (isLooping()) {
            int middle = Integer.MAX_VALUE / 2;
            viewPager.setCurrentItem(middle - middle % data.size(), false);
        }
        invalidate();
        startLoop();
    }

    private boolean isLooping() {
        return canLoop && data.size() > 1;
    }

    private void startLoop() {
        if (autoPlay && !playing && data.size() > 1 && isAttachedToWindow()) {
            playing = true;
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopLoop() {
        playing = false;
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifecycle == null || lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            startLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    /**
     * Autoplay pauses while a finger is on the banner.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = data.size();
        if (indicatorVisibility != View.VISIBLE || count < 2) {
            return;
        }
        int total = count * sliderWidth + (count - 1) * sliderGap;
        float left = (getWidth() - total) / 2f;
        float bottom = getHeight() - indicatorHeight * 2f;
        float top = bottom - indicatorHeight;
        float radius = indicatorHeight / 2f;
        for (int i = 0; i < count; i++) {
            indicatorPaint.setColor(i == currentIndex ? checkedColor : normalColor);
            indicatorRect.set(left, top, left + sliderWidth, bottom);
            canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
            left += sliderWidth + sliderGap;
        }
    }

    /**
     * Feeds ViewPager2: inflates the adapter's layout, binds the item of each (possibly looped)
     * position and reports clicks with the item's index.
     */
    private class PagerAdapter extends RecyclerView.Adapter<BaseViewHolder<T>> {

        private final BaseBannerAdapter<T> adapter;

        PagerAdapter(BaseBannerAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @NonNull
        @Override
        public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = LayoutInflater.from(parent.getContext()).inflate(adapter.getLayoutId(viewType), parent, false);
            BaseViewHolder<T> holder = new BaseViewHolder<>(page);
            page.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (pageClickListener != null && position != RecyclerView.NO_POSITION && !data.isEmpty()) {
                    pageClickListener.onPageClick(v, position % data.size());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
            int index = position % data.size();
            adapter.bindData(holder, data.get(index), index, data.size());
        }

        @Override
        public int getItemCount() {
            return isLooping() ? Integer.MAX_VALUE : data.size();
        }
    }
}
