/*
 * Part of the stand-in for the NFC e-paper tag (a device).
 *
 * On a phone, an android.nfc.Tag reaches its tag through the system NFC service, an INfcTag
 * binder the Tag carries. Under Robolectric there is no such service, so this is the link: the
 * INfcTag of the Tag that EPaperTag hands out, passing what the phone sends straight to the device
 * in the field. It takes part in connect(), transceive(), setTimeout() and close() of NfcA.
 */
package host.nfc;

import android.nfc.INfcTag;
import android.nfc.TransceiveResult;

class EPaperTagService extends INfcTag.Default {
    /** android.nfc.ErrorCodes.SUCCESS */
    private static final int SUCCESS = 0;

    private final EPaperTag device;

    EPaperTagService(EPaperTag device) {
        this.device = device;
    }

    @Override
    public int connect(int nativeHandle, int technology) {
        device.onConnect(true);
        return SUCCESS;
    }

    /** What BasicTagTechnology.close() calls to let go of the tag. */
    @Override
    public int reconnect(int nativeHandle) {
        device.onConnect(false);
        return SUCCESS;
    }

    @Override
    public TransceiveResult transceive(int nativeHandle, byte[] data, boolean raw) {
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, device.transceive(data));
    }

    @Override
    public int setTimeout(int technology, int timeout) {
        return SUCCESS;
    }

    /** The Tag asks this before each use; the device stays the same one. */
    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }
}
