/*
 * Part of the stand-in for the NFC e-paper tag (a device), for runs under Robolectric.
 *
 * Robolectric's own shadow of android.nfc.tech.BasicTagTechnology (ShadowBasicTagTechnology)
 * fakes connect(), close() and isConnected() with a flag and never tells the Tag, so a later
 * transceive() fails with "Call connect() first!". This shadow replaces it and implements
 * nothing: every method of BasicTagTechnology (and so of NfcA) runs the framework's own code,
 * which talks to the tag through the INfcTag the Tag carries (EPaperTagService for an EPaperTag).
 *
 * Enable it with @Config(shadows = ShadowTagTechnology.class).
 */
package host.nfc;

import org.robolectric.annotation.Implements;

@Implements(className = "android.nfc.tech.BasicTagTechnology")
public class ShadowTagTechnology {
}
