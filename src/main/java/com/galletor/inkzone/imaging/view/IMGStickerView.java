package com.galletor.inkzone.imaging.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galletor.inkzone.Constants;
import com.galletor.inkzone.R;
import com.galletor.inkzone.imaging.core.sticker.IMGSticker;
import com.galletor.inkzone.imaging.core.sticker.IMGStickerMoveHelper;
import com.galletor.inkzone.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸: a view holding one content view (made by the subclass) that is moved by dragging it, and,
 * while it is showing (selected), drawn with a frame, a delete button at the top-left corner and,
 * when isDddScaleBtn() is true, a rotate and scale button at the bottom-right corner.
 * <p>
 * It is meant to sit in a Constants.baseWidth by Constants.baseHeight canvas with gravity CENTER,
 * which is what IMGStickerMoveHelper assumes: getPointF() is the view's top-left point in that
 * canvas in dp (pixels divided by Constants.displayDensity), ignoring rotation and scale.
 * <p>
 * A touch shows the sticker (callbacks hear onShowing); a tap on a sticker that was already showing
 * is reported as a click (performClick). The delete button calls remove().
 */
public abstract class IMGStickerView extends FrameLayout implements IMGSticker {

    /**
     * Size of the corner buttons in dp; half of it is the padding round the content.
     */
    private static final int BUTTON_SIZE_DP = 24;

    private static final float MIN_SCALE = 0.2f;

    private View mContentView;

    private ImageView mRemoveView, mAdjustView;

    private float mScale = 1f;

    private boolean isShowing = false;

    private final List<Callback> mCallbacks = new ArrayList<>();

    private final IMGStickerMoveHelper mMoveHelper;

    /**
     * Set by setLocation before the view has its size; the place is applied in onSizeChanged.
     */
    private boolean mPendingLocation = false;

    private final RectF mFrame = new RectF();

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int mTouchSlop;

    private float mDownX, mDownY;

    private boolean mDragging, mWasShowing;

    public IMGStickerView(Context context) {
        this(context, null);
    }

    public IMGStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMoveHelper = new IMGStickerMoveHelper(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        onInitialize(context);
    }

    private void onInitialize(Context context) {
        int buttonSize = DisplayUtil.dipToPx(BUTTON_SIZE_DP);
        int half = buttonSize / 2;
        setPadding(half, half, half, half);
        setClipChildren(false);

        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(Math.max(1, DisplayUtil.dipToPx(1)));
        mFramePaint.setColor(Color.DKGRAY);

        mContentView = onCreateContentView(context);
        addView(mContentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The negative margins put each button's centre on a corner of the content.
        mRemoveView = new ImageView(context);
        mRemoveView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mRemoveView.setImageResource(R.drawable.camera_delete);
        LayoutParams removeParams = new LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.START);
        removeParams.leftMargin = -half;
        removeParams.topMargin = -half;
        addView(mRemoveView, removeParams);
        mRemoveView.setOnClickListener(v -> remove());

        if (isDddScaleBtn()) {
            mAdjustView = new ImageView(context);
            mAdjustView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mAdjustView.setImageResource(R.drawable.camera_rotate);
            LayoutParams adjustParams = new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.END);
            adjustParams.rightMargin = -half;
            adjustParams.bottomMargin = -half;
            addView(mAdjustView, adjustParams);
            mAdjustView.setOnTouchListener(new AdjustTouchListener());
        }

        showButtons(false);
    }

    /**
     * Whether the sticker gets the rotate and scale button.
     */
    protected boolean isDddScaleBtn() {
        return false;
    }

    /**
     * Called once from the constructor, before subclass field initialisers run.
     */
    public abstract View onCreateContentView(Context context);

    public PointF getPointF() {
        return mMoveHelper.getPointF();
    }

    /**
     * Places the sticker so that getPointF() reads x, y (dp, top-left in the canvas). Before the
     * view has a size this waits for onSizeChanged.
     */
    public void setLocation(float x, float y) {
        mMoveHelper.setPointF(x, y);
        if (getWidth() > 0 && getHeight() > 0) {
            applyLocation();
        } else {
            mPendingLocation = true;
        }
    }

    private void applyLocation() {
        PointF pointF = mMoveHelper.getPointF();
        setTranslationX(pointF.x * Constants.displayDensity + getWidth() / 2f - Constants.baseWidth / 2f);
        setTranslationY(pointF.y * Constants.displayDensity + getHeight() / 2f - Constants.baseHeight / 2f);
    }

    /**
     * The inverse of applyLocation: the point from where the sticker now is.
     */
    private void updatePointF() {
        float x = (Constants.baseWidth / 2f + getTranslationX() - getWidth() / 2f) / Constants.displayDensity;
        float y = (Constants.baseHeight / 2f + getTranslationY() - getHeight() / 2f) / Constants.displayDensity;
        mMoveHelper.setPointF(x, y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view keeps its centre when its content changes size, so the top-left point moves.
        if (mPendingLocation) {
            mPendingLocation = false;
            applyLocation();
        } else {
            updatePointF();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mWasShowing = isShowing;
                mDragging = false;
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mMoveHelper.onTouch(this, event);
                show();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves shorter than the touch slop are a tap, so a tap does not move the sticker.
                if (!mDragging && Math.hypot(event.getRawX() - mDownX, event.getRawY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mMoveHelper.onTouch(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    updatePointF();
                } else if (mWasShowing) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    updatePointF();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The frame goes under the content and the buttons, just outside the content.
        if (isShowing) {
            float inset = mFramePaint.getStrokeWidth();
            canvas.drawRect(mContentView.getLeft() - inset, mContentView.getTop() - inset,
                    mContentView.getRight() + inset, mContentView.getBottom() + inset, mFramePaint);
        }
        super.dispatchDraw(canvas);
    }

    private void showButtons(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        mRemoveView.setVisibility(visibility);
        if (mAdjustView != null) {
            mAdjustView.setVisibility(visibility);
        }
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public void setScale(float scale) {
        mScale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void addScale(float scale) {
        setScale(getScale() * scale);
    }

    /**
     * The sticker's scaled bounds in its parent, ignoring rotation.
     */
    @Override
    public RectF getFrame() {
        float cx = getX() + getPivotX();
        float cy = getY() + getPivotY();
        float halfWidth = getWidth() * getScaleX() / 2f;
        float halfHeight = getHeight() * getScaleY() / 2f;
        mFrame.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
        return mFrame;
    }

    /**
     * Draws only the content, moved, rotated and scaled as the parent draws this view, onto a
     * canvas the size of the parent. The frame and buttons are left out.
     */
    @Override
    public void onSticker(Canvas canvas) {
        canvas.save();
        canvas.translate(getLeft(), getTop());
        canvas.concat(getMatrix());
        canvas.translate(mContentView.getLeft(), mContentView.getTop());
        mContentView.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean show() {
        if (isShowing) {
            return false;
        }
        isShowing = true;
        showButtons(true);
        invalidate();
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onShowing(this);
        }
        return true;
    }

    @Override
    public boolean dismiss() {
        if (!isShowing) {
            return false;
        }
        isShowing = false;
        showButtons(false);
        invalidate();
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onDismiss(this);
        }
        return true;
    }

    /**
     * Asks the callbacks to remove the sticker; true when one of them did.
     */
    @Override
    public boolean remove() {
        boolean removed = false;
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            removed |= callback.onRemove(this);
        }
        return removed;
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void registerCallback(Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Dragging the corner button turns the sticker round its centre by the change of the finger's
     * angle and scales it by the change of the finger's distance, both measured from the centre.
     */
    private class AdjustTouchListener implements OnTouchListener {

        private float mCenterX, mCenterY;

        private double mStartDistance, mStartAngle;

        private float mStartScale, mStartRotation;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    int[] location = new int[2];
                    ((View) getParent()).getLocationOnScreen(location);
                    mCenterX = location[0] + getX() + getPivotX();
                    mCenterY = location[1] + getY() + getPivotY();
                    float dx = event.getRawX() - mCenterX;
                    float dy = event.getRawY() - mCenterY;
                    mStartDistance = Math.hypot(dx, dy);
                    mStartAngle = Math.toDegrees(Math.atan2(dy, dx));
                    mStartScale = getScale();
                    mStartRotation = getRotation();
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - mCenterX;
                    float dy = event.getRawY() - mCenterY;
                    double distance = Math.hypot(dx, dy);
                    if (mStartDistance > 0) {
                        setScale(Math.max(MIN_SCALE, (float) (mStartScale * distance / mStartDistance)));
                    }
                    double angle = Math.toDegrees(Math.atan2(dy, dx));
                    setRotation((float) (mStartRotation + angle - mStartAngle));
                    return true;
                }
                default:
                    return true;
            }
        }
    }
}
