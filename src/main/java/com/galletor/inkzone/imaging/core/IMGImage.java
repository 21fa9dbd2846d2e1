package com.galletor.inkzone.imaging.core;

import android.graphics.Bitmap;

import com.galletor.inkzone.imaging.core.sticker.IMGSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture an IMGView edits: a background bitmap with the file it came from, and the stickers
 * in the order they were added, of which at most one is showing (selected) at a time.
 * <p>
 * The sticker list is read from worker threads by the old screens, so its methods are synchronized
 * and getStickers returns a copy.
 */
public class IMGImage {

    private Bitmap mBackground;

    private String mBackgroundPath;

    private final List<IMGSticker> mStickers = new ArrayList<>();

    /**
     * 当前选中的贴纸
     */
    private IMGSticker mForeSticker;

    public void setBackground(Bitmap bitmap, String path) {
        mBackground = bitmap;
        mBackgroundPath = path;
    }

    public Bitmap getBackground() {
        return mBackground;
    }

    public String getBackgroundPath() {
        return mBackgroundPath;
    }

    public synchronized void addSticker(IMGSticker sticker) {
        if (sticker != null && !mStickers.contains(sticker)) {
            mStickers.add(sticker);
        }
    }

    public synchronized void removeSticker(IMGSticker sticker) {
        mStickers.remove(sticker);
        if (mForeSticker == sticker) {
            mForeSticker = null;
        }
    }

    public synchronized List<IMGSticker> getStickers() {
        return new ArrayList<>(mStickers);
    }

    /**
     * A sticker began showing: the one showing before it is dismissed.
     */
    public void onShowing(IMGSticker sticker) {
        IMGSticker previous;
        synchronized (this) {
            previous = mForeSticker;
            mForeSticker = sticker;
        }
        if (previous != null && previous != sticker) {
            previous.dismiss();
        }
    }

    public synchronized void onDismiss(IMGSticker sticker) {
        if (mForeSticker == sticker) {
            mForeSticker = null;
        }
    }

    /**
     * 贴纸全部固定: dismisses every showing sticker, leaving none selected.
     */
    public void stickAll() {
        for (IMGSticker sticker : getStickers()) {
            if (sticker.isShowing()) {
                sticker.dismiss();
            }
        }
        synchronized (this) {
            mForeSticker = null;
        }
    }
}
