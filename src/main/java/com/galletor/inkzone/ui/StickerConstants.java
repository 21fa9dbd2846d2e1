/*
 * Factory for a preset StickerView. It builds corner icons with their touch events, attaches only
 * the delete and zoom ones, and turns on borders, icons and bring-to-front. The lock state and the
 * optional listener come from the arguments.
 */
package com.galletor.inkzone.ui;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.galletor.inkzone.R;
import com.galletor.inkzone.sticker.BitmapStickerIcon;
import com.galletor.inkzone.sticker.DeleteIconEvent;
import com.galletor.inkzone.sticker.FlipHorizontallyEvent;
import com.galletor.inkzone.sticker.HelloIconEvent;
import com.galletor.inkzone.sticker.StickerView;
import com.galletor.inkzone.sticker.ZoomIconEvent;
import com.galletor.inkzone.utils.DisplayUtil;

import java.util.Arrays;

public class StickerConstants {


    /**
     * 创建贴纸视图
     *
     * @param context                  上下文
     * @param locked                   是否锁定贴纸
     * @param onStickerOperationListener 贴纸操作监听器
     * @return 贴纸视图
     */
    public static StickerView onCreateStickerView(Context context, boolean locked, StickerView.OnStickerOperationListener onStickerOperationListener) {
        StickerView stickerView = new StickerView(context);

        // 添加删除图标
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.camera_delete),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        // 添加缩放旋转图标
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.camera_rotate),
                BitmapStickerIcon.RIGHT_BOTTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        // 添加水平翻转图标
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.camera_scaling2),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        // 添加心形图标
        BitmapStickerIcon heartIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.camera_scaling),
                BitmapStickerIcon.LEFT_BOTTOM);
        heartIcon.setIconEvent(new HelloIconEvent());
        // 只使用删除和缩放旋转图标
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon));
        stickerView.setBackgroundBitmap(null);// 默认状态：没有背景图像。
        stickerView.setShowBorder(true);// 边界
        stickerView.setShowIcons(true);// 显示操作图标
        stickerView.setBringToFrontCurrentSticker(true);/*  选中的贴纸置于最前*/
        // locked comes straight from the caller; every other flag here is fixed for all views made
        // by this method.
        stickerView.setLocked(locked);
        stickerView.setConstrained(true);

        // A null listener is simply not set, so no operation callbacks are installed here.
        if (onStickerOperationListener != null) {
            stickerView.setOnStickerOperationListener(onStickerOperationListener);
        }

        // setElevation exists only from Lollipop on, so older versions skip it; 5 dp is converted
        // to pixels for the current screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置阴影高度
            stickerView.setElevation(DisplayUtil.dipToPx(5));
        }

        return stickerView;
    }
}
