/*
 * Holds one QR code id string, which is null until setQrcodeId is called.
 */
package com.galletor.inkzone.data;

public class QrResultData {
    private String qrcodeId;

    public String getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }
}
