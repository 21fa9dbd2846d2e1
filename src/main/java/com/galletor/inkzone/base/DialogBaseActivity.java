/*
 * Activity base that implements DialogController by keeping one instance per dialog field, created
 * on first show and reused after that. Every show method does its work only on the main thread and
 * otherwise reposts itself with runOnUiThread. Hide methods dismiss a dialog only if it exists and
 * is showing. onDestroy dismisses the dialogs and drops the references.
 */
package com.galletor.inkzone.base;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.galletor.inkzone.interfaces.DialogController;
import com.galletor.inkzone.interfaces.PictureOnSelectedListener;
import com.galletor.inkzone.widget.dilaog.IBottomSheetDialog;
import com.galletor.inkzone.widget.dilaog.LoadingDialog;
import com.galletor.inkzone.widget.dilaog.PictureSelectorDialog;
import com.galletor.inkzone.widget.dilaog.PromptDialog;
import com.galletor.inkzone.widget.dilaog.WebDialog;

public abstract class DialogBaseActivity extends AppCompatActivity implements DialogController {
    /**
     * Created lazily on the first showLoadingDialog and reused for later calls until onDestroy.
     */
    private LoadingDialog loadingDialog ;

    @Override
    public void showLoadingDialog(String message) {
        if (isMainThread()) {
            if (loadingDialog ==null){
                loadingDialog = new LoadingDialog(this);
            }
            // The message is set on every call, so a reused dialog picks up the latest text.
            loadingDialog.setString(message);
            loadingDialog.show();
        }
        else {
            // Off the main thread the call is handed to the main thread, which creates and owns
            // the dialogs; the calling thread returns at once.
            runOnUiThread(() -> showLoadingDialog(message));
        }
    }


    @Override
    public void hideLoadingDialog() {
        // Unlike the show methods, this does not switch threads.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * One PromptDialog serves both NFC prompts, so either hide method dismisses whichever prompt
     * is showing.
     */
    private PromptDialog promptDialog ;
    @Override
    public void showPleaseGetCloseToNFC() {
        if (isMainThread()) {
            if (promptDialog ==null){
                promptDialog = new PromptDialog(this);
            }
            promptDialog.showNotFoundNFC();
        }
        else {
            // Reposting the same method means the main thread redoes the null check and the
            // creation itself.
            runOnUiThread(this::showPleaseGetCloseToNFC);
        }
    }

    @Override
    public void hidePleaseGetCloseToNFC() {
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void showPleaseTurnOnNFC() {
        if (isMainThread()) {
            if (promptDialog ==null){
                promptDialog = new PromptDialog(this);
            }
            promptDialog.showNotOpenNFC();
        }
        else {
            runOnUiThread(this::showPleaseTurnOnNFC);
        }
    }

    @Override
    public void hidePleaseTurnOnNFC() {
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void showWebDialog(String url,String title) {
        if (isMainThread()) {
            if (webDialog ==null){
                webDialog = new WebDialog(this);
            }
            // Title and URL are set before show on each call, so the reused dialog reflects the
            // latest arguments.
            webDialog.setTitle(title);
            webDialog.setUrl(url);
            webDialog.show();
        }
        else {
            runOnUiThread(() -> showWebDialog(url, title));
        }
    }

    @Override
    public void hideWebDialog() {
        if (webDialog != null && webDialog.isShowing()) {
            webDialog.dismiss();
        }
    }

    private WebDialog webDialog;


    private PictureSelectorDialog pictureSelectorDialog ;

    public void showBackgroundSelectionDialog(boolean isAdd , PictureOnSelectedListener pictureOnSelectedListener) {
        if (isMainThread()) {
            if (pictureSelectorDialog ==null){
                pictureSelectorDialog = new PictureSelectorDialog(this);
            }
            // Listener and mode are replaced on each show, so only the latest caller receives the
            // selection.
            pictureSelectorDialog.setOnSelectedListener(pictureOnSelectedListener);
            pictureSelectorDialog.setAdd(isAdd);
            pictureSelectorDialog.show();
        }
        else {
            runOnUiThread(() -> showBackgroundSelectionDialog(isAdd, pictureOnSelectedListener));
        }
    }


    public void hideBackgroundSelectionDialog() {
        if (pictureSelectorDialog != null && pictureSelectorDialog.isShowing()) {
            pictureSelectorDialog.dismiss();
        }
    }


    /**
     * True when the caller runs on the thread of the main Looper.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    private IBottomSheetDialog iBottomSheetDialog ;

    public void showBottomSheet(String title,String file) {
        if (isMainThread()) {
            if (iBottomSheetDialog ==null){
                iBottomSheetDialog = new IBottomSheetDialog(this);
            }
            iBottomSheetDialog.setTitle(title);
            iBottomSheetDialog.setUrl(file);
            iBottomSheetDialog.show();
        }else {
            runOnUiThread(() -> showBottomSheet(title, file));
        }
    }

    public void hideBottomSheet() {
        if (iBottomSheetDialog != null && iBottomSheetDialog.isShowing()) {
            iBottomSheetDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Each dialog is dismissed if showing and its field set to null, so a later show would
        // build a fresh dialog.
        super.onDestroy();
        hideLoadingDialog();
        loadingDialog = null ;
        hidePleaseGetCloseToNFC();
        promptDialog = null;
        hidePleaseTurnOnNFC();
        promptDialog = null;

        hideWebDialog();
        webDialog = null;

        hideBottomSheet();
        iBottomSheetDialog = null;

        hideBackgroundSelectionDialog();
        pictureSelectorDialog =
                null;
    }
}
