/*
 * Forwards every broadcast it receives, whatever its action or extras, as a new MessageNfcEvent on
 * the default EventBus.
 */
package com.galletor.inkzone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galletor.inkzone.data.MessageNfcEvent;

import org.greenrobot.eventbus.EventBus;

public class NFCStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        EventBus.getDefault().post(new MessageNfcEvent());//rfid信号变化
    }
}
