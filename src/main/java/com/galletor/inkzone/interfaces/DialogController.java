/*
 * Declares paired show and hide calls for two NFC prompts, a titled web dialog and a loading
 * dialog.
 */
package com.galletor.inkzone.interfaces;

public interface DialogController {
    void showPleaseTurnOnNFC();

    void hidePleaseTurnOnNFC();

    void showPleaseGetCloseToNFC();

    void hidePleaseGetCloseToNFC();

    void showWebDialog(String url, String title);

    void hideWebDialog();

    void showLoadingDialog(String message);

    void hideLoadingDialog();
}
