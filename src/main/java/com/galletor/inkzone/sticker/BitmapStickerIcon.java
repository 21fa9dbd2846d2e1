package com.galletor.inkzone.sticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * 贴纸操作图标
 * Drawn as a small circle with its drawable at one corner of the selected sticker; a touch on it
 * is passed to its StickerIconEvent.
 */
public class BitmapStickerIcon implements StickerIconEvent {

    /**
     * Gravities: the corner of the sticker the icon sits on (the order of getMappedBoundPoints).
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    /**
     * 图标半径 (dp)
     */
    public static final float DEFAULT_ICON_RADIUS = 14f;

    private final Drawable drawable;
    private final int gravity;
    private final float iconRadius;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    /**
     * @param drawable the picture of the icon (may be null: only the circle is drawn)
     * @param gravity  LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM or RIGHT_BOTTOM
     */
    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        this.iconRadius = DEFAULT_ICON_RADIUS * Resources.getSystem().getDisplayMetrics().density;
    }

    public void draw(Canvas canvas, Paint circlePaint) {
        canvas.drawCircle(x, y, iconRadius, circlePaint);
        if (drawable != null) {
            drawable.setBounds((int) (x - iconRadius), (int) (y - iconRadius),
                    (int) (x + iconRadius), (int) (y + iconRadius));
            drawable.draw(canvas);
        }
    }

    /**
     * 判断触点是否在图标上
     */
    public boolean contains(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        return dx * dx + dy * dy <= iconRadius * iconRadius;
    }

    public int getGravity() {
        return gravity;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
