/*
 * Drags a rotated sticker view: ACTION_DOWN records the touch point and the view's rotation, and
 * ACTION_MOVE turns the finger offset into translation and stores the centre, in dp, in pointF.
 * The matrix is static, so a move uses the rotation from the latest down on any helper.
 */
package com.galletor.inkzone.imaging.core.sticker;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.galletor.inkzone.Constants;

/**
 * 移动处理
 */
public class IMGStickerMoveHelper {
    private static final String TAG = "IMGStickerMoveHelper";
    private static final Matrix M = new Matrix();

    private View mView;

    private float mX, mY;

    private PointF pointF = new PointF();//选点坐标为图片中心的相对距离 dp
    private float xW = Constants.baseWidth / 2;
    private float yH = Constants.baseHeight / 2;

    public IMGStickerMoveHelper(View view) {
        mView = view;
    }


    public PointF getPointF() {
        return pointF;
    }

    public void setPointF(float x, float y) {
        this.pointF.set(x, y);
    }


    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mX = event.getX();
                mY = event.getY();

                M.reset();
                M.setRotate(v.getRotation());

                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Touch coordinates are in the view's own rotated frame; for example, at a
                // rotation of 90 degrees an offset of (10, 0) maps to (0, 10) in the parent.
                float[] f = new float[]{event.getX() - mX, event.getY() - mY};
                //这个矩阵做的其实是一个角度转换，得到相对于中心的坐标偏移量
                M.mapPoints(f);
                v.setTranslationX(mView.getTranslationX() - 24 + f[0]);
                v.setTranslationY(mView.getTranslationY() - 24 + f[1]);
                // getWidth returns an int, so this is integer division: an odd width of 101 gives
                // 50.
                float tw = mView.getWidth() / 2;
                float th = mView.getHeight() / 2;

                //x中点坐标
                float x = (xW + mView.getTranslationX() + f[0] - tw) / Constants.displayDensity;
                float y = (yH + mView.getTranslationY() + f[1] - th) / Constants.displayDensity;
                setPointF(x, y);
                return true;
            }
            // Up and cancel events land here and are not consumed.
            default: {
                return false;
            }
        }
    }
}
