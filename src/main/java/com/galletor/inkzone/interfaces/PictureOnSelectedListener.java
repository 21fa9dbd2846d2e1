/*
 * Receives camera, gallery and background-removal choices, each with the tapped view.
 */
package com.galletor.inkzone.interfaces;

import android.view.View;

public interface PictureOnSelectedListener {
    void onTakePicture(View v);
    void onPhotoPicture(View v);
    void onRemoveBackground(View v);
}
