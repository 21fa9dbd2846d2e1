/*
 * Asks LoginActivity for its loading and NFC prompt dialogs from a background thread. The test
 * checks that the worker finishes without waiting for the main thread, and that both dialogs end
 * up showing together.
 */
package com.galletor.inkzone.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.galletor.inkzone.AppTestCase;
import com.galletor.inkzone.ui.activity.login.LoginActivity;
import com.galletor.inkzone.widget.dilaog.LoadingDialog;
import com.galletor.inkzone.widget.dilaog.PromptDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The screens' shared dialogs, asked for from the app's worker threads as its callbacks do. */
public class DialogBaseActivityTest extends AppTestCase {

    @Test
    public void dialogsAskedForOffTheMainThreadShowThereAndTheWorkerGoesOn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Thread worker = new Thread(() -> {
            login.showLoadingDialog("请稍等...");
            login.showPleaseGetCloseToNFC();
        });
        worker.start();
        // The main looper only runs inside settle calls, so a worker waiting on the main thread
        // would still be alive after the 5 s join.
        worker.join(5000);
        assertFalse(worker.isAlive());

        // The dialogs appear only once the main looper runs the work the worker posted.
        settleUntil(() -> ShadowDialog.getShownDialogs().size() >= 2);
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Counts only these two dialog types that are still showing, so a dismissed dialog
            // does not count.
            if ((dialog instanceof LoadingDialog || dialog instanceof PromptDialog) && dialog.isShowing()) {
                showing++;
            }
        }
        assertEquals(2, showing);
    }
}
