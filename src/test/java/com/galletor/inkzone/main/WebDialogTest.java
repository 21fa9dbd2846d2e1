/*
 * Opens MainActivity's web page dialog on a page of the local test server and checks that one back
 * key press, while the dialog still shows its first page, closes it.
 */
package com.galletor.inkzone.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.galletor.inkzone.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's web page dialog (MainActivity.showWebDialog). */
public class WebDialogTest extends MainTestCase {

    @Test
    public void backOnTheFirstPageClosesTheDialog() throws Exception {
        MainActivity main = openMain();
        main.showWebDialog("http://127.0.0.1:" + server.getPort() + "/jeecg-boot/just/agreement_zh.html", "用户协议");
        settle(100);
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web.isShowing());
        // Down then up makes a full press, so the dialog gets the back key whichever of the two
        // events it acts on.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(100);
        assertFalse(web.isShowing());
    }
}
