/*
 * Notifies when an EditText is shown or hidden for editing, and passes on the finished IMGText.
 */
package com.galletor.inkzone.interfaces;

import android.widget.EditText;

import com.galletor.inkzone.imaging.core.IMGText;

public interface ImageEditTextCallback {
    void onShowEdit(EditText editText);

    void onHideEdit(EditText editText);

    void onText(IMGText text);
}
