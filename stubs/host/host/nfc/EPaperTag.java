/*
 * Stand-in for the NFC e-paper tag, a device: a 240x416 black, white and red e-paper panel behind
 * an NFC-A tag. The app (NfcWriteUtils) talks to it with short commands and picture frames; it
 * answers as the tag does, keeps the two picture planes it is sent and, when told to refresh,
 * writes what the panel would show to a PNG file.
 *
 * What it understands (every answer is two bytes):
 *   - {0xad,0x05,0x10} picture transfer: the picture frames that follow fill the planes from the
 *     start, first the black-white plane, then the red one (12,480 bytes each: 240x416 pixels,
 *     one bit a pixel, the first pixel in the top bit). A frame longer than a command is a
 *     picture frame: its bytes, less the last three, are picture bytes; the app sends 125 frames a
 *     plane (124 of 100 bytes and one of 80). Answers 00 00, or EE EE for a frame past the planes
 *     or outside a transfer.
 *   - {0xad,0x05,0x04} refresh start: the panel shows the planes and this writes them to the PNG
 *     file; the refresh then lasts REFRESH_POLLS polls. Answers 00 00.
 *   - {0xad,0x08} poll: 00 00 while a refresh runs, 11 11 once it is over (and whenever none
 *     runs).
 *   - anything else ({0xad,0x01} reset, {0xad,0x02} working, the app's other commands): 00 00.
 * A black bit shows black, else a red bit red, else white. The panel scans from its bottom-right
 * corner, which is why the app turns the picture by 180 degrees before it packs it.
 *
 * Use (under Robolectric, with @Config(shadows = ShadowTagTechnology.class)):
 *   EPaperTag device = new EPaperTag(new byte[]{0x04, (byte) 0xA1, 0x5F, 0x3C}, folder);
 *   device.touch(mainActivityController);     // or controller.newIntent(device.discoveredIntent())
 *   ... the app writes ...
 *   device.awaitRefreshes(1, 10_000);         // then device.getPngFile()
 */
package host.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPendingIntent;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class EPaperTag {
    public static final int WIDTH = 240;
    public static final int HEIGHT = 416;
    /** Bytes in one plane: one bit a pixel. */
    public static final int PLANE_BYTES = WIDTH * HEIGHT / 8;
    /** Polls a refresh lasts before the poll answers 11 11. */
    public static final int REFRESH_POLLS = 3;

    private static final int COMMAND_MAX = 3;
    private static final int FRAME_TAIL = 3;
    private static final byte[] DONE = {0x00, 0x00};
    private static final byte[] REFRESHED = {0x11, 0x11};
    private static final byte[] ERROR = {(byte) 0xee, (byte) 0xee};

    private static final int BLACK = 0x000000;
    private static final int WHITE = 0xffffff;
    private static final int RED = 0xff0000;

    private final byte[] id;
    private final File pngFile;
    private final Tag tag;

    private final byte[] blackWhite = new byte[PLANE_BYTES];
    private final byte[] red = new byte[PLANE_BYTES];
    private boolean transferring;
    /** Picture bytes received since the transfer command. */
    private int received;
    /** Polls left in the running refresh, -1 when none runs. */
    private int refreshPolls = -1;
    private int refreshes;
    private boolean connected;
    private boolean held;
    private byte[] failOn;
    private final List<String> commands = new ArrayList<>();

    /**
     * A tag with this id (its serial); on refresh it writes its panel to
     * folder/epaper-ID.png (ID in hex), which {@link #getPngFile()} names.
     */
    public EPaperTag(byte[] id, File folder) {
        this.id = id.clone();
        this.pngFile = new File(folder, "epaper-" + hex(id).replace(" ", "") + ".png");
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x00);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[]{0x44, 0x00});
        this.tag = new Tag(this.id, new int[]{TagTechnology.NFC_A}, new Bundle[]{nfcA}, 1, 1L,
                new EPaperTagService(this));
    }

    /** The android.nfc.Tag the system hands the app for this device: its id, the NfcA tech. */
    public Tag getTag() {
        return tag;
    }

    /** What the system delivers when it discovers the tag: ACTION_TAG_DISCOVERED, EXTRA_TAG, EXTRA_ID. */
    public Intent discoveredIntent() {
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, id.clone());
    }

    /**
     * Holds the tag to the phone: as the system does, it fills the foreground-dispatch
     * PendingIntent of the resumed activity with {@link #discoveredIntent()} and delivers it to
     * onNewIntent. Returns false, delivering nothing, when the phone has no NFC, NFC is off or
     * the activity is not resumed with foreground dispatch enabled.
     */
    public boolean touch(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null || !adapter.isEnabled() || !activity.isResumed()) {
            return false;
        }
        ShadowNfcAdapter nfc = Shadow.extract(adapter);
        PendingIntent dispatch = nfc.getIntent();
        if (nfc.getEnabledActivity() != activity || dispatch == null) {
            return false;
        }
        ShadowPendingIntent pending = Shadow.extract(dispatch);
        Intent intent = new Intent(pending.getSavedIntent());
        intent.fillIn(discoveredIntent(), 0);
        controller.newIntent(intent);
        return true;
    }

    /** From now on the tag answers an error (EE EE) to this command; no argument stops that. */
    public synchronized void failOn(int... command) {
        if (command.length == 0) {
            failOn = null;
            return;
        }
        failOn = new byte[command.length];
        for (int i = 0; i < command.length; i++) {
            failOn[i] = (byte) command[i];
        }
    }

    /**
     * While held, a started refresh goes on: each poll waits until hold(false) (the panel of a
     * real tag takes seconds, while the app's sleeps take no time under Robolectric).
     */
    public synchronized void hold(boolean held) {
        this.held = held;
        notifyAll();
    }

    /** The PNG the tag writes its panel to on each refresh (it exists after the first). */
    public File getPngFile() {
        return pngFile;
    }

    public synchronized int getRefreshes() {
        return refreshes;
    }

    /** The commands received, in hex ("AD 05 10"), picture frames left out. */
    public synchronized List<String> getCommands() {
        return new ArrayList<>(commands);
    }

    /**
     * Waits (real time) until count refreshes are over and the phone has closed its connection.
     * Returns false on timeout.
     */
    public synchronized boolean awaitRefreshes(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (refreshes < count || connected) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    synchronized void onConnect(boolean connected) {
        this.connected = connected;
        notifyAll();
    }

    synchronized byte[] transceive(byte[] frame) {
        if (failOn != null && Arrays.equals(frame, failOn)) {
            commands.add(hex(frame));
            return ERROR.clone();
        }
        if (frame.length > COMMAND_MAX) {
            return receivePicture(frame);
        }
        commands.add(hex(frame));
        if (is(frame, 0xad, 0x05, 0x10)) {
            transferring = true;
            received = 0;
        } else if (is(frame, 0xad, 0x05, 0x04)) {
            transferring = false;
            writePng();
            refreshPolls = REFRESH_POLLS;
        } else if (is(frame, 0xad, 0x08)) {
            while (held && refreshPolls >= 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return DONE.clone();
                }
            }
            if (refreshPolls > 0) {
                refreshPolls--;
                return DONE.clone();
            }
            if (refreshPolls == 0) {
                refreshPolls = -1;
                refreshes++;
                notifyAll();
            }
            return REFRESHED.clone();
        }
        return DONE.clone();
    }

    private byte[] receivePicture(byte[] frame) {
        int length = frame.length - FRAME_TAIL;
        if (!transferring || received + length > 2 * PLANE_BYTES) {
            return ERROR.clone();
        }
        for (int i = 0; i < length; i++, received++) {
            if (received < PLANE_BYTES) {
                blackWhite[received] = frame[i];
            } else {
                red[received - PLANE_BYTES] = frame[i];
            }
        }
        return DONE.clone();
    }

    /** What the panel shows, as a PNG of WIDTH x HEIGHT. */
    private void writePng() {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        int pixels = WIDTH * HEIGHT;
        for (int p = 0; p < pixels; p++) {
            int mask = 0x80 >> (p % 8);
            int colour = WHITE;
            if ((blackWhite[p / 8] & mask) != 0) {
                colour = BLACK;
            } else if ((red[p / 8] & mask) != 0) {
                colour = RED;
            }
            // The scan starts at the bottom-right corner and runs leftwards, then upwards.
            int screen = pixels - 1 - p;
            image.setRGB(screen % WIDTH, screen / WIDTH, colour);
        }
        try {
            File folder = pngFile.getAbsoluteFile().getParentFile();
            if (folder != null) {
                folder.mkdirs();
            }
            ImageIO.write(image, "png", pngFile);
        } catch (IOException e) {
            // The panel shows the picture all the same; only its copy on disk is missing.
        }
    }

    private static boolean is(byte[] frame, int... command) {
        if (frame.length != command.length) {
            return false;
        }
        for (int i = 0; i < command.length; i++) {
            if (frame[i] != (byte) command[i]) {
                return false;
            }
        }
        return true;
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(String.format("%02X", b & 0xff));
        }
        return out.toString();
    }
}
