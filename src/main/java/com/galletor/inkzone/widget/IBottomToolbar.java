/*
 * A black, slightly raised bar of three buttons whose icons and labels come from the bottomUiType
 * attribute, with each click passed to an IBottomToolbarListenter as left, centre or right. The
 * constructor inflates the layout through view binding, applies the chosen menu and registers
 * itself as the click listener of all three buttons. Clicks arriving before
 * setBottomToolbarListenter is called are ignored. changeCollectState toggles the selected state
 * of the first icon.
 */
package com.galletor.inkzone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galletor.inkzone.R;
import com.galletor.inkzone.databinding.ToolbarIbootomBinding;
import com.galletor.inkzone.interfaces.IBottomToolbarListenter;
import com.galletor.inkzone.utils.DisplayUtil;

/**
 * 收藏/编辑/同步 页面工具栏
 */
public class IBottomToolbar extends ConstraintLayout implements View.OnClickListener {

    private ToolbarIbootomBinding binding;
    private IBottomToolbarListenter bottomToolbarListenter;

    /**
     * Buttons are matched by id, so the left one calls onMenuLeft whether it shows 收藏 or 添加文字.
     */
    @Override
    public void onClick(View v) {
        if (bottomToolbarListenter != null) {
            if (v.getId() == R.id.bootom_collect) {
                bottomToolbarListenter.onMenuLeft();
            } else if (v.getId() == R.id.bootom_edit) {
                bottomToolbarListenter.onMenuCentre();
            } else if (v.getId() == R.id.bootom_synchronize) {
                bottomToolbarListenter.onMenuRight();
            }
        }
    }

    public IBottomToolbar(Context context) {
        this(context, null);
    }

    public IBottomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IBottomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IBottomToolbar);
        // bottomUiType 0, which is also the value when attrs is null, gives the 收藏/编辑/同步 menu,
        // and 1 gives the add-text, add-image and background menu. Any other value keeps the texts
        // from the layout file.
        int uiType = ta.getInt(R.styleable.IBottomToolbar_bottomUiType, 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The binding is inflated without a parent, so the match-width, wrap-height params are
        // supplied when adding it.
        binding = ToolbarIbootomBinding.inflate(LayoutInflater.from(context));
        addView(binding.getRoot(), layoutParams);
        setBackgroundColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21, so older devices get no shadow.
            setElevation(DisplayUtil.dipToPx(2));
        }
        // The attribute was read into uiType above, so the TypedArray can be recycled before the
        // menu is set up.
        ta.recycle();

        if (uiType == 0) {
            initShowView(context);
        } else if (uiType == 1) {
            initEditView(context);
        }

        // Click listeners are set for every ui type, including values that keep the layout's own
        // texts.
        binding.bootomCollect.setOnClickListener(this);
        binding.bootomEdit.setOnClickListener(this);
        binding.bootomSynchronize.setOnClickListener(this);
    }

    private void initEditView(Context context) {
        binding.imCollectState.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_add_text));
        binding.txCollectState.setText("添加文字");
        binding.imEdit.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_add_image));
        binding.txEdit.setText("添加图片");
        binding.imSynchronize.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_add_balck));
        binding.txSynchronize.setText("选择背景");
    }

    private void initShowView(Context context) {
        binding.imCollectState.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_collect_state));
        binding.txCollectState.setText("收藏");
        binding.imEdit.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_theme_edit));
        binding.txEdit.setText("编辑");
        binding.imSynchronize.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_theme_syns));
        binding.txSynchronize.setText("同步");
    }

    /**
     * Only the first icon's selected state changes, and what the screen shows depends on that
     * drawable; in edit mode the icon is the add-text image.
     */
    public void changeCollectState(boolean collect) {
        if (binding != null) {
            binding.imCollectState.setSelected(collect);
        }
    }

    public void setBottomToolbarListenter(IBottomToolbarListenter bottomToolbarListenter) {
        this.bottomToolbarListenter = bottomToolbarListenter;
    }

}
