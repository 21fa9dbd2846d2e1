/*
 * Carries no data; only its type identifies the event.
 */
package com.galletor.inkzone.data;

public class MessageNfcEvent {
    public MessageNfcEvent() {
        // 空构造函数
    }
}
