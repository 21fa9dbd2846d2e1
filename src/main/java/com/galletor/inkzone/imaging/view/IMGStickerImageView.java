/*
 * Shows a bitmap inside a sticker view and keeps the IMGImages it came from. The content view
 * starts as a white baseWidth×baseHeight bitmap. setImgImages then replaces it with the image's
 * bitmap, passed through EPaperPicture.createIndexedImage when Constants.isOpenFilter is set. The
 * sized overload also rescales the bitmap, writes it back to IMGImages and applies its stored
 * rotation and scale.
 */
package com.galletor.inkzone.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elvishew.xlog.XLog;
import com.galletor.inkzone.Constants;
import com.galletor.inkzone.imaging.core.IMGImages;
import com.galletor.inkzone.utils.EPaperPicture;

public class IMGStickerImageView extends IMGStickerView {
    private ImageView mImageView;
    private IMGImages imgImages;

    public IMGStickerImageView(Context context) {
        this(context, null);
    }

    public IMGStickerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGStickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isDddScaleBtn() {
        return true;
    }


    @Override
    public View onCreateContentView(Context context) {
        // mImageView is assigned only here, so every setImgImages overload needs this to have run
        // first.
        mImageView = new ImageView(context);
        mImageView.setImageBitmap(getNewBitmap(null, 0, 0));
        return mImageView;
    }

    /**
     * Returns a white baseWidth×baseHeight bitmap for a null source. Otherwise it scales each axis
     * on its own, so 400×200 to 200×200 gives factors 0.5 and 1 and the aspect ratio is not kept.
     */
    public Bitmap getNewBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        if (bitmap == null) {
            Bitmap newBitmap = Bitmap.createBitmap(Constants.baseWidth, Constants.baseHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(newBitmap, 0, 0, null);
            return newBitmap;
        }

        // 得到图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例.
        float scaleWidth = (newWidth) / width;
        float scaleHeight = (newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    public void setImgImages(IMGImages images) {
        // A null argument leaves both the stored images and the shown bitmap unchanged; the
        // filtered copy is only displayed, never stored.
        if (images != null) {
            this.imgImages = images;
            Bitmap bitmap = images.getBitmap();
            XLog.e(">>>>>>>>>>>>>setImgImages2>>>>>>>" + bitmap.getWidth() + "    " + bitmap.getHeight());
             if(Constants.isOpenFilter){
                 Bitmap newBitmap = EPaperPicture.createIndexedImage(bitmap, false, bitmap.getWidth(), bitmap.getHeight(), 1);
                 mImageView.setImageBitmap(newBitmap);
             }else {
                 mImageView.setImageBitmap(bitmap);
             }
        }
    }

    public void setImgImages(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void setImgImages(IMGImages images, float w, float h) {
        this.imgImages = images;
        Bitmap bitmap = images.getBitmap();
        if (bitmap != null) {
            Bitmap newBitmap = getNewBitmap(bitmap, w, h);
            // The scaled bitmap replaces the one held by images, so later getBitmap calls return
            // the resized copy.
            images.setBitmap(newBitmap);

            if(Constants.isOpenFilter){
               newBitmap = EPaperPicture.createIndexedImage(newBitmap, false, newBitmap.getWidth(), newBitmap.getHeight(), 1);
            }
            mImageView.setImageBitmap(newBitmap);
        }
        // Rotation and scale are applied even when the bitmap is null; images itself must not be
        // null.
        setViewRotation(images.getRotation());
        setViewScale(images.getScale());

    }


    public void setViewScale(float viewScale) {
        setScale(viewScale);
    }

    public void setViewRotation(float viewRotation) {
        setRotation(viewRotation);
    }

    public float getViewScale() {
        return getScale();
    }

    public float getViewRotation() {
        return getRotation();
    }


    public IMGImages getImgImages() {
        return imgImages;
    }
}
