/*
 * Wraps an inflated layout holding an androidx Toolbar, a title view and a hidden right-side image
 * into a black, slightly raised ConstraintLayout. It exposes pass-through setters for the title,
 * the navigation and right-button clicks, and the menu. Each listener setter does nothing when
 * given null, so an earlier listener stays in place.
 */
package com.galletor.inkzone.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galletor.inkzone.databinding.ToolbarIBinding;
import com.galletor.inkzone.utils.DisplayUtil;

/**
 * 自定义Toolbar
 */
public class IToolBar extends ConstraintLayout {

    private ToolbarIBinding binding;

    public IToolBar(Context context) {
        this(context, null);
    }

    public IToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // The binding is inflated without a parent, so the bar's match-width, wrap-height params
        // are given in addView.
        binding = ToolbarIBinding.inflate(LayoutInflater.from(context));
        addView(binding.getRoot(),layoutParams);
        setBackgroundColor(Color.BLACK);
        // setElevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DisplayUtil.dipToPx(2));
        }
    }

    public void setTitleText(String text) {
        if (binding != null) {
            binding.toolbarTitle.setText(text);
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener onClickListener) {
        if (binding != null && onClickListener != null) {
            binding.toolbar.setNavigationOnClickListener(onClickListener);
        }
    }

    /**
     * resid must name a drawable. The right button is shown only when a listener is passed, so a
     * null listener leaves its image and visibility unchanged.
     */
    public void setRightNavigationOnClickListener(int resid, View.OnClickListener onClickListener) {
        if (binding != null && onClickListener != null) {
            binding.toolbarOther.setImageDrawable(getResources().getDrawable(resid));
            binding.toolbarOther.setVisibility(VISIBLE);
            binding.toolbarOther.setOnClickListener(onClickListener);
        }
    }

    /**
     * Shows the right button with whatever image it already has.
     */
    public void setRightNavigationOnClickListener(View.OnClickListener onClickListener) {
        if (binding != null && onClickListener != null) {
            binding.toolbarOther.setVisibility(VISIBLE);
            binding.toolbarOther.setOnClickListener(onClickListener);
        }
    }

    public void inflateMenu(int resId) {
        if (binding != null) {
            binding.toolbar.inflateMenu(resId);
        }
    }

    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        if (binding != null && listener != null) {
            binding.toolbar.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Every constructor sets binding, so this returns the inner Toolbar's menu, including items
     * added by inflateMenu.
     */
    public Menu getMenu() {
        if (binding != null) {
            return binding.toolbar.getMenu();
        }
        return null;
    }
}
