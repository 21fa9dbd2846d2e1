package com.galletor.inkzone.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galletor.inkzone.Constants;
import com.galletor.inkzone.imaging.core.IMGImage;
import com.galletor.inkzone.imaging.core.IMGImages;
import com.galletor.inkzone.imaging.core.IMGText;
import com.galletor.inkzone.imaging.core.sticker.IMGSticker;
import com.galletor.inkzone.imaging.core.sticker.IMGStickerPortrait;
import com.galletor.inkzone.utils.EPaperPicture;
import com.galletor.inkzone.utils.PopupWindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑画布 of the old editor: a background picture (drawn centre-cropped over the view's background
 * colour) with image and text stickers on it.
 * <p>
 * The canvas is laid out Constants.baseWidth by Constants.baseHeight, and stickers sit in it with
 * gravity CENTER, as IMGStickerView expects. With Constants.isOpenFilter the background and image
 * stickers are shown through the e-paper filter (EPaperPicture.createIndexedImage); the stickers'
 * IMGImages keep the unfiltered pictures.
 * <p>
 * A tap on a text sticker that is already selected opens the text style popup
 * (PopupWindowManager.showTextStyle) at the view set with setPopRelyView.
 */
public class IMGView extends FrameLayout implements IMGStickerPortrait.Callback {

    private final IMGImage mImage = new IMGImage();

    /**
     * The background as shown: filtered or not.
     */
    private Bitmap mShownBackground;

    private final List<IMGStickerTextView> mImgStickerTextViewList = new ArrayList<>();

    private View mPopRelyView;

    /**
     * When false, stickers get no touches: the canvas is for show only.
     */
    private boolean mViewScroll = true;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final Rect mSrc = new Rect();

    private final RectF mDst = new RectF();

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * The view the text style popup is shown at.
     */
    public void setPopRelyView(View popRelyView) {
        mPopRelyView = popRelyView;
    }

    /**
     * 内容可滚动: whether stickers can be touched, moved and edited.
     */
    public void setViewScroll(boolean viewScroll) {
        mViewScroll = viewScroll;
    }

    public IMGImage getImage() {
        return mImage;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the events here and not handling them lets them pass on to the parent.
        if (!mViewScroll || !isEnabled()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置背景图. A null bitmap clears the picture but keeps the path.
     */
    public void setImageBitmap(Bitmap bitmap, String path) {
        mImage.setBackground(bitmap, path);
        mShownBackground = filtered(bitmap);
        invalidate();
    }

    public String getBackgroundImagePath() {
        return mImage.getBackgroundPath();
    }

    /**
     * 添加图片贴纸. A located image (a template load) goes to its stored place and size, scale and
     * rotation; a new one is centred at its own pixel size, shrunk to fit the canvas. show selects
     * the new sticker.
     */
    public void addStickerImage(IMGImages images, boolean show) {
        if (images == null || images.getBitmap() == null) {
            return;
        }
        IMGStickerImageView stickerView = new IMGStickerImageView(getContext());
        addStickerView(stickerView);

        Bitmap bitmap = images.getBitmap();
        float width, height;
        if (images.isLocated()) {
            // The stored size was measured on the sticker view, so it includes the padding
            // round the content.
            width = images.getWidth() * Constants.displayDensity
                    - stickerView.getPaddingLeft() - stickerView.getPaddingRight();
            height = images.getHeight() * Constants.displayDensity
                    - stickerView.getPaddingTop() - stickerView.getPaddingBottom();
            if (width <= 0 || height <= 0) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
            // Records saved without a scale read back 0, which would hide the sticker.
            if (images.getScale() <= 0) {
                images.setScale(1f);
            }
            stickerView.setLocation(images.getX(), images.getY());
        } else {
            float fit = Math.min(1f, Math.min((float) Constants.baseWidth / bitmap.getWidth(),
                    (float) Constants.baseHeight / bitmap.getHeight()));
            width = bitmap.getWidth() * fit;
            height = bitmap.getHeight() * fit;
        }
        stickerView.setImgImages(images, Math.max(1f, width), Math.max(1f, height));
        if (show) {
            stickerView.show();
        }
    }

    /**
     * 添加文字贴纸. A text with a place (not -1, -1) goes there, a new one is centred. show
     * selects the new sticker.
     */
    public void addStickerText(IMGText text, boolean show) {
        if (text == null) {
            return;
        }
        IMGStickerTextView stickerView = new IMGStickerTextView(getContext());
        addStickerView(stickerView);
        stickerView.setText(text, -1F, -1F);
        if (text.getX() != -1 || text.getY() != -1) {
            stickerView.setLocation(text.getX(), text.getY());
        }
        stickerView.setOnClickListener(v -> onTextStickerClick(stickerView));
        mImgStickerTextViewList.add(stickerView);
        if (show) {
            stickerView.show();
        }
    }

    private void addStickerView(IMGStickerView stickerView) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(stickerView, params);
        stickerView.registerCallback(this);
        mImage.addSticker(stickerView);
    }

    private void onTextStickerClick(IMGStickerTextView stickerView) {
        IMGText text = stickerView.getText();
        if (text == null || mPopRelyView == null) {
            return;
        }
        PopupWindowManager.getInstance().showTextStyle(getContext(), mPopRelyView, text,
                styledText -> stickerView.setText(styledText, -1F, -1F));
    }

    /**
     * Forgets the text stickers counted by getImgStickerTextViewList; the stickers stay.
     */
    public void clearImgStickerTextViewList() {
        mImgStickerTextViewList.clear();
    }

    /**
     * The position-th text sticker added since the last clearImgStickerTextViewList, or null.
     */
    public IMGStickerTextView getImgStickerTextViewList(int position) {
        if (position < 0 || position >= mImgStickerTextViewList.size()) {
            return null;
        }
        return mImgStickerTextViewList.get(position);
    }

    /**
     * The stickers in the order they were added.
     */
    public List<IMGSticker> getBackStickers() {
        return mImage.getStickers();
    }

    /**
     * Sets Constants.isOpenFilter and shows the background and image stickers accordingly.
     */
    public void setOpenFilter(boolean openFilter) {
        Constants.isOpenFilter = openFilter;
        applyFilter();
    }

    /**
     * Shows the background and image stickers as Constants.isOpenFilter says. saveBitmap leaves
     * the unfiltered pictures showing, so after it this puts the filter back.
     */
    public void applyFilter() {
        mShownBackground = filtered(mImage.getBackground());
        for (IMGSticker sticker : mImage.getStickers()) {
            if (sticker instanceof IMGStickerImageView) {
                IMGStickerImageView imageView = (IMGStickerImageView) sticker;
                if (imageView.getImgImages() != null) {
                    imageView.setImgImages(imageView.getImgImages());
                }
            }
        }
        invalidate();
    }

    /**
     * 保存图片: deselects every sticker and draws the canvas (background colour, background
     * picture, stickers) at its size, from the unfiltered pictures; with the filter on, those stay
     * showing until applyFilter(). Null before the view has a size.
     */
    public Bitmap saveBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        mImage.stickAll();
        List<IMGSticker> stickers = mImage.getStickers();
        if (Constants.isOpenFilter) {
            mShownBackground = mImage.getBackground();
            for (IMGSticker sticker : stickers) {
                if (sticker instanceof IMGStickerImageView) {
                    IMGStickerImageView imageView = (IMGStickerImageView) sticker;
                    if (imageView.getImgImages() != null && imageView.getImgImages().getBitmap() != null) {
                        imageView.setImgImages(imageView.getImgImages().getBitmap());
                    }
                }
            }
            invalidate();
        }

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = getBackground();
        if (background != null) {
            background.draw(canvas);
        }
        drawBackgroundImage(canvas, mImage.getBackground());
        for (IMGSticker sticker : stickers) {
            sticker.onSticker(canvas);
        }
        return bitmap;
    }

    /**
     * 竖屏: the canvas becomes the taller of the two base sizes.
     */
    public void toPortrait() {
        resize(Math.min(Constants.baseWidth, Constants.baseHeight), Math.max(Constants.baseWidth, Constants.baseHeight));
    }

    /**
     * 横屏: the canvas becomes the wider of the two base sizes.
     */
    public void toLandscape() {
        resize(Math.max(Constants.baseWidth, Constants.baseHeight), Math.min(Constants.baseWidth, Constants.baseHeight));
    }

    private void resize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackgroundImage(canvas, mShownBackground);
    }

    /**
     * Centre-crops bitmap over the whole view.
     */
    private void drawBackgroundImage(Canvas canvas, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float viewRatio = (float) getWidth() / getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if ((float) bitmapWidth / bitmapHeight > viewRatio) {
            int cropWidth = Math.round(bitmapHeight * viewRatio);
            int left = (bitmapWidth - cropWidth) / 2;
            mSrc.set(left, 0, left + cropWidth, bitmapHeight);
        } else {
            int cropHeight = Math.round(bitmapWidth / viewRatio);
            int top = (bitmapHeight - cropHeight) / 2;
            mSrc.set(0, top, bitmapWidth, top + cropHeight);
        }
        mDst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, mSrc, mDst, mPaint);
    }

    private Bitmap filtered(Bitmap bitmap) {
        if (bitmap == null || !Constants.isOpenFilter) {
            return bitmap;
        }
        return EPaperPicture.createIndexedImage(bitmap, false, bitmap.getWidth(), bitmap.getHeight(), 1);
    }

    @Override
    public <V extends View & IMGSticker> void onShowing(V v) {
        mImage.onShowing(v);
    }

    @Override
    public <V extends View & IMGSticker> void onDismiss(V v) {
        mImage.onDismiss(v);
    }

    @Override
    public <V extends View & IMGSticker> boolean onRemove(V v) {
        v.unregisterCallback(this);
        mImage.removeSticker(v);
        mImgStickerTextViewList.remove(v);
        removeView(v);
        return true;
    }
}
