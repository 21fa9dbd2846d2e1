/*
 * Declares a sticker's frame, canvas drawing, show, dismiss and remove calls, and listener
 * registration; Callback hears of each transition with a view that is both a View and an
 * IMGSticker.
 */
package com.galletor.inkzone.imaging.core.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

public interface IMGStickerPortrait {
    RectF getFrame();

    void onSticker(Canvas canvas);

    boolean show();

    boolean dismiss();

    boolean remove();

    boolean isShowing();

    void registerCallback(Callback callback);

    void unregisterCallback(Callback callback);


    public interface Callback {
        <V extends View & IMGSticker> void onShowing(V v);

        <V extends View & IMGSticker> void onDismiss(V v);

        <V extends View & IMGSticker> boolean onRemove(V v);
    }
}
