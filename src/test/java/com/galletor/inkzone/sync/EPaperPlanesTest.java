/*
 * Checks, apart from the screens, the steps a sync rests on: EPaperPicture.createIndexedImage
 * reducing a picture to black, white and red, NfcWriteUtils.getAllByte packing a 240x416 picture
 * into a black-white and a red plane, and NfcWriteUtils.writeTagAll driving an EPaperTag device.
 * The write tests read back the commands, refreshes and callback order that the device and the
 * callback record. They also check that Constants.Writeing is down after each write.
 */
package com.galletor.inkzone.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.galletor.inkzone.AppTestCase;
import com.galletor.inkzone.Constants;
import com.galletor.inkzone.interfaces.NfcWriteCallback;
import com.galletor.inkzone.utils.EPaperPicture;
import com.galletor.inkzone.utils.NfcWriteUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.nfc.EPaperTag;
import host.nfc.ShadowTagTechnology;

/** The rules the sync job rests on: the panel's palette, the planes' packing, a failing tag. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowTagTechnology.class)
public class EPaperPlanesTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A white picture whose top row begins with the given colours, left to right.
     */
    private static Bitmap picture(int width, int height, int... colours) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        if (colours.length > 0) {
            b.setPixels(colours, 0, colours.length, 0, 0, colours.length, 1);
        }
        return b;
    }

    private static int[] pixels(Bitmap b) {
        int[] out = new int[b.getWidth() * b.getHeight()];
        b.getPixels(out, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return out;
    }

    @Test
    public void createIndexedImageTakesNearestColoursOrDithers() {
        // colour levels: each pixel its nearest of black, white and red
        Bitmap known = picture(6, 1, Color.BLACK, Color.WHITE, Color.RED, 0xff3c3c3c, 0xffc8c8c8, 0xffb41414);
        // With true, each pixel takes its nearest palette colour: 0x3c3c3c (60 grey) goes to
        // black, 0xc8c8c8 (200) to white and 0xb41414 to red.
        int[] levels = pixels(EPaperPicture.createIndexedImage(known, true, 6, 1, 1));
        assertEquals(Arrays.toString(new int[]{Color.BLACK, Color.WHITE, Color.RED, Color.BLACK, Color.WHITE, Color.RED}),
                Arrays.toString(levels));

        // a mid grey: one level all over, dithered into about as much black as white, no red
        Bitmap grey = picture(16, 16);
        grey.eraseColor(0xff808080);
        // Plain 0x808080 with true comes out one colour throughout; with false it becomes a mix of
        // black and white only, each over 100 of the 256 pixels.
        assertEquals(1, Arrays.stream(pixels(EPaperPicture.createIndexedImage(grey, true, 16, 16, 1))).distinct().count());
        int[] dithered = pixels(EPaperPicture.createIndexedImage(grey, false, 16, 16, 1));
        long black = Arrays.stream(dithered).filter(p -> p == Color.BLACK).count();
        long white = Arrays.stream(dithered).filter(p -> p == Color.WHITE).count();
        assertEquals(256, black + white);
        assertTrue(black > 100 && white > 100);
    }

    @Test
    public void getAllBytePacksBlackAndRedPlanesFromTheTurnedPicture() {
        Bitmap b = picture(240, 416);
        // the picture is turned by 180 degrees: its bottom-right pixel is packed first (top bit)
        b.setPixels(new int[]{0xffe6281e, 0xff333333, Color.RED, Color.BLACK}, 0, 4, 236, 415, 4, 1);
        // The top-left pixels are packed last: (0,0) is pixel 99839, bit 0 (0x01) of byte 12479,
        // and (1,0) is bit 1 (0x02), black in the first plane and red in the second.
        b.setPixels(new int[]{Color.BLACK, Color.RED}, 0, 2, 0, 0, 2, 1);
        List<byte[]> planes = NfcWriteUtils.getInstance().getAllByte(b, true);

        byte[] blackWhite = new byte[12480];
        byte[] red = new byte[12480];
        blackWhite[0] = (byte) 0xa0;
        red[0] = 0x50;
        blackWhite[12479] = 0x01;
        red[12479] = 0x02;
        assertEquals(Arrays.toString(blackWhite), Arrays.toString(planes.get(0)));
        assertEquals(Arrays.toString(red), Arrays.toString(planes.get(1)));
    }

    @Test
    public void aTagAnsweringAnErrorEndsTheWriteAndFadesTheWindowBack() {
        EPaperTag device = new EPaperTag(new byte[]{0x04, 0x11, 0x22, 0x33}, folder.getRoot());
        device.failOn(0xad, 0x02);
        List<String> calls = new ArrayList<>();
        boolean written = NfcWriteUtils.getInstance().writeTagAll(device.getTag(), picture(240, 416), new NfcWriteCallback() {
            @Override
            public void onWriteStart() {
                calls.add("start");
            }

            @Override
            public void onWriteEnd() {
                calls.add("end");
            }

            @Override
            public void setWindowFade(boolean fade) {
                calls.add("fade " + fade);
            }
        });
        assertFalse(written);
        assertEquals(Arrays.asList("start", "fade false", "fade true", "fade true", "end"), calls);
        // The write stopped at the error: after an empty frame, AD 01 and the failing AD 02, no
        // picture frame or refresh followed, and onWriteEnd still ran.
        assertEquals(Arrays.asList("", "AD 01", "AD 02"), device.getCommands());
        assertEquals(0, device.getRefreshes());
        assertFalse(Constants.Writeing);
    }

    @Test
    public void aWriteThatRefreshesThePanelReportsSuccess() {
        EPaperTag device = new EPaperTag(new byte[]{0x04, 0x11, 0x22, 0x33}, folder.getRoot());
        // A null callback is accepted, and the unheld device ends the refresh within its polls.
        assertTrue(NfcWriteUtils.getInstance().writeTagAll(device.getTag(), picture(240, 416), null));
        assertEquals(1, device.getRefreshes());
    }

    @Test
    public void aTagOfAnotherKindLeavesTheNextWriteFree() {
        Tag card = new Tag(new byte[]{0x08, 0x01, 0x02, 0x03}, new int[]{TagTechnology.ISO_DEP},
                new Bundle[]{new Bundle()}, 1, 1L, null);
        assertFalse(NfcWriteUtils.getInstance().writeTagAll(card, picture(240, 416), null));
        assertFalse(Constants.Writeing);
    }
}
