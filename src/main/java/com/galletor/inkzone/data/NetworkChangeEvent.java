/*
 * Carries one public connectivity flag, given when the event is created.
 */
package com.galletor.inkzone.data;

public class NetworkChangeEvent {
    public boolean isConnected;

    public NetworkChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
