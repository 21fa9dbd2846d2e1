/*
 * Brackets an NFC write with start and end calls and toggles window fading.
 */
package com.galletor.inkzone.interfaces;

public interface NfcWriteCallback {
    void onWriteStart();

    void onWriteEnd();

    void setWindowFade(boolean fade);
}
