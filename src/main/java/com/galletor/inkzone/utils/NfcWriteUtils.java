/*
 * Pushes a picture to an NFC-A e-ink tag: it packs a bitmap into black and red bit planes, then
 * drives the tag through a fixed sequence of commands, data packets and status polls over
 * NfcA.transceive. writeTagAll calls getAllByte first, then runs the exchange with the tag,
 * reporting to an NfcWriteCallback as it goes. The static flag Constants.Writeing is set for the
 * length of a write, and nfcConnectionStatus returns at once while it is set, so a tag tap cannot
 * open a second connection mid-write. getBitmap fetches an image over HTTP, and
 * ByteArrayToHexString turns the tag ID into text for TagCommectChange.
 */
package com.galletor.inkzone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.SystemClock;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.galletor.inkzone.Constants;
import com.galletor.inkzone.interfaces.NfcWriteCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-instance state, so the single shared instance only groups these helpers; the
 * cross-call state is the static Constants.Writeing flag.
 */
public class NfcWriteUtils {
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private static volatile NfcWriteUtils nfcWriteUtils;

    private NfcWriteUtils() {

    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static NfcWriteUtils getInstance() {
        if (nfcWriteUtils == null) {
            synchronized (NfcWriteUtils.class) {
                if (nfcWriteUtils == null) {
                    nfcWriteUtils = new NfcWriteUtils();
                }
            }
        }
        return nfcWriteUtils;
    }
    /** 检测NFC连接状态和获取设备唯一ID **/
    public void nfcConnectionStatus(Tag tag,TagCommectChange tagCommectChange) {
        // While writeTagAll holds the flag, a tap is ignored entirely, so no serial-number or
        // connection callback fires during a write.
        if (Constants.Writeing) {
            XLog.i("NfcWriteUtils>Commont.Writeing " + Constants.Writeing);
            return;
        }
        byte[] bytesId = tag.getId(); //获取设备唯一ID
        String[] tech = tag.getTechList();//获取所有的 TechList
        // The serial number is reported before any connection attempt, so the caller gets it even
        // when the first tech is not NfcA or connect fails.
        if(tagCommectChange!=null){
            tagCommectChange.onDeviseSerialNumber(ByteArrayToHexString(bytesId));
        }
        SystemClock.sleep(3);
        XLog.d("NfcWriteUtils>tech[0] " + tech[0]);
        // Only the first entry of the tech list is checked; for any other first tech the method
        // ends after the serial-number callback.
        if (tech[0].equals("android.nfc.tech.NfcA")) {
            NfcA ntag = NfcA.get(tag);
            try {
                ntag.connect();
                // The connection is only a probe: it is opened, timed out at 50 ms, reported, and
                // closed again in the finally block below.
                ntag.setTimeout(50);
                if(tagCommectChange!=null){
                    tagCommectChange.onTagCommect();
                }
            } catch (IOException e) {
                XLog.e("NfcWriteUtils>IOException "+e.toString());
                if(tagCommectChange!=null){
                    tagCommectChange.onTagDisconnection(e);
                }
            } finally {
                // Close runs on both the success and failure paths; if connect and close both
                // fail, onTagDisconnection is called twice.
                try {
                    ntag.close();
                } catch (IOException e) {
                    if(tagCommectChange!=null){
                        tagCommectChange.onTagDisconnection(e);
                    }
                    XLog.e("NfcWriteUtils>IOException O error occurred" + e.toString());
                }
            }
        }
    }
    //写入数据
    public boolean writeTagAll(Tag tag, Bitmap bitmap, NfcWriteCallback nfcWriteCallback) {
        // Returns true only when every step gets its expected reply; any non-matching reply,
        // IOException or other exception leads to false, and the flag is cleared on every exit.
        try {
            // Set before any work so nfcConnectionStatus stays idle until the outer finally clears
            // it.
            Constants.Writeing = true;
            if (nfcWriteCallback != null) {
                nfcWriteCallback.onWriteStart();
            }
            // The bitmap is packed before the tag is touched, so a bitmap smaller than 240x416
            // throws here and lands in the outer catch without a connection ever being opened.
            List<byte[]> bytes = getAllByte(bitmap, true);//单张图像的数据 通过循环写入
            byte[] RED = bytes.get(1);
            byte[] BLACKANDWHITE = bytes.get(0);
            SystemClock.sleep(3);

            if (nfcWriteCallback != null) {
                // Paired with setWindowFade(true), which the inner finally calls on every exit
                // once a connection is attempted.
                nfcWriteCallback.setWindowFade(false);
            }
            String[] tech = tag.getTechList();
            // If the first tech is not NfcA, nothing is sent and the method falls through to the
            // final return false.
            if (tech[0].equals("android.nfc.tech.NfcA")) {//短距离通讯 NFC标签
                NfcA ntag = NfcA.get(tag);
                try {
                    ntag.connect();
                    ntag.setTimeout(50);

                    SystemClock.sleep(200);
                    XLog.e("");
                    // Each step counts as success only when the first two reply bytes are both 0;
                    // a reply shorter than two bytes throws ArrayIndexOutOfBoundsException, which
                    // the outer catch logs.
                    byte[] tagReturn = ntag.transceive(new byte[]{});
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }
                    SystemClock.sleep(10);
                    XLog.e("命令(Screen reset)>> {0xad, 0x01}");
                    tagReturn = ntag.transceive(new byte[]{(byte) 0xad, 0x01});//Screen reset
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("命令(Screen reset)>> { 0xad, 0x01} 失败");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }
                    SystemClock.sleep(10);
                    XLog.e("命令(Screen working)>> {0xad, 0x02}");
                    tagReturn = ntag.transceive(new byte[]{(byte) 0xad, 0x02});//Screen working
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("命令(Screen working)>> { 0xad, 0x02} 失败");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }
                    SystemClock.sleep(200);

                    SystemClock.sleep(10);
                    XLog.e("");
                    tagReturn = ntag.transceive(new byte[]{});
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }
                    SystemClock.sleep(10);
                    XLog.e("");
                    tagReturn = ntag.transceive(new byte[]{});
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }
                    SystemClock.sleep(10);
                    XLog.e("命令(picture datas transfer command)>> {0xad, 0x05, 0x10}");
                    // This command is sent twice in a row, and both replies must pass the same
                    // check before any image data goes out.
                    tagReturn = ntag.transceive(new byte[]{(byte) 0xad, 0x05, 0x10});//picture datas transfer command 数据交互指令
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("命令(picture datas transfer command)>> {0xad, 0x05, 0x10}失败");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }

                    SystemClock.sleep(10);
                    tagReturn = ntag.transceive(new byte[]{(byte) 0xad, 0x05, 0x10});
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("命令(picture datas transfer command)>> {0xad, 0x05, 0x10}失败");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }

                    SystemClock.sleep(10);
                    // Both headers are empty, so each full packet is 100 + 0 + 3 = 103 bytes; the
                    // three trailing bytes are never written and stay 0 from array creation.
                    byte[] header1 = new byte[]{};
                    byte[] header2 = new byte[]{};//头部数据2
                    XLog.e("开始写入数据--001");

                    // 黑白数据分125包发送：前124包每包100字节，最后一包80字节
                    for (int i = 0; i < 125; i++) {
                        byte[] send_buf;
                        // Packets 0 to 123 each carry 100 bytes taken from offset i * 100; packet
                        // 124 carries the last 80 from offset 12400, so 124 * 100 + 80 = 12480
                        // bytes, exactly the plane size from getAllByte.
                        if (i < 124) {
                            send_buf = new byte[100 + header1.length + 3];
                            System.arraycopy(header1, 0, send_buf, 0, header1.length);
                            System.arraycopy(BLACKANDWHITE, i * 100, send_buf, header1.length, 100);
                        } else {
                            send_buf = new byte[80 + header2.length + 3];
                            System.arraycopy(header2, 0, send_buf, 0, header2.length);
                            System.arraycopy(BLACKANDWHITE, (124 * 100), send_buf, header2.length, 80);
                        }
                        tagReturn = ntag.transceive(send_buf);
                        // Dividing by 124 rather than 125 makes the last packet report 100%: i = 0
                        // gives 0%, i = 62 gives 50%, i = 124 gives 100%.
                        float progress = i / 124f;
                        int percent = (int) (progress * 100);
                        Log.e(">>>>>>", "" + percent + "%");

                        if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                            if (nfcWriteCallback != null) {
                                nfcWriteCallback.setWindowFade(true);
                            }
                            return false;
                        }
                        SystemClock.sleep(5);
                    }
                    XLog.e("");
                    SystemClock.sleep(100);
                    XLog.e("");
                    tagReturn = ntag.transceive(new byte[]{});
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }
                    SystemClock.sleep(100);
//**************************传输红色**************
                    XLog.e("开始写入数据--002");
                    // Counts payload only, leaving out the three trailing bytes, so after the last
                    // packet it equals RED.length, 12480, and the log lets the two be compared.
                    int sentBytes = 0;
                    for (int i = 0; i < 125; i++) {
                        int len;
                        byte[] send_buf2;
                        if (i < 124) {

                            len = 100;
                            send_buf2 = new byte[100 + header1.length + 3];
                            System.arraycopy(header1, 0, send_buf2, 0, header1.length);
                            System.arraycopy(RED, i * len, send_buf2, header1.length, len);
                        } else {

                            len = 80;
                            send_buf2 = new byte[80 + header2.length + 3];
                            System.arraycopy(header2, 0, send_buf2, 0, header2.length);
                            System.arraycopy(RED, (124 * 100), send_buf2, header2.length, 80);
                        }

                        sentBytes += send_buf2.length - 3;
                        tagReturn = ntag.transceive(send_buf2);

                        float progress = i / 124f;
                        int percent = (int) (progress * 100);
                        Log.e(">>>>>>", "" + percent + "%" + "   " + sentBytes + "   " + RED.length + "   ");

                        if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                            XLog.e("");
                            if (nfcWriteCallback != null) {
                                nfcWriteCallback.setWindowFade(true);
                            }
                            return false;
                        }
                        SystemClock.sleep(5);
                    }
                    XLog.e("");

                    SystemClock.sleep(10);
                    // The red plane must be fully sent before this command; the status polls that
                    // follow rely on it having been accepted.
                    tagReturn = ntag.transceive(new byte[]{(byte) 0xad, 0x05, 0x04});//发送EINK reflash start命令
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("命令(reflash start)>> {0xad, 0x05, 0x04} 失败");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }
                    // 轮询直到返回 0x11 0x11 表示刷新完成
                    while (true) {
                        XLog.e("命令(while (true))>> {0xad, 0x08}");
                        // The loop has no limit on attempts: it re-sends the status query every
                        // 500 ms and leaves only when the reply starts 0x11 0x11, or when
                        // transceive throws.
                        tagReturn = ntag.transceive(new byte[]{(byte) 0xad, 0x08});
                        if (!(tagReturn[0] == 0x11 && tagReturn[1] == 0x11)) {
                            XLog.e("命令(while (true)EINK reflashing)>> {0xad, 0x08}");
                            SystemClock.sleep(500);
                            continue;
                        }
                        XLog.e("命令(while (true)EINK Reflash OK)>> {0xad, 0x08} 完成");
                        SystemClock.sleep(100);
                        break;
                    }
                    XLog.e("");
                    tagReturn = ntag.transceive(new byte[]{});
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }
                    SystemClock.sleep(100);

                    // A second status poll, run after the empty frame, with the same exit rule and
                    // no limit on attempts.
                    while (true) {
                        XLog.e("命令(while (true))>> {0xad, 0x08}");
                        tagReturn = ntag.transceive(new byte[]{(byte) 0xad, 0x08});
                        if (!(tagReturn[0] == 0x11 && tagReturn[1] == 0x11)) {
                            XLog.e("命令(while (true)EINK reflashing)>> {0xad, 0x08}");
                            SystemClock.sleep(500);
                            continue;
                        }
                        break;
                    }
                    tagReturn = ntag.transceive(new byte[]{});
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }
                    SystemClock.sleep(500);

                    // A third poll with the same exit rule; after it, one more empty frame must
                    // pass before the write counts as a success.
                    while (true) {
                        XLog.e("命令(while (true))>> {0xad, 0x08}");
                        tagReturn = ntag.transceive(new byte[]{(byte) 0xad, 0x08});
                        if (!(tagReturn[0] == 0x11 && tagReturn[1] == 0x11)) {
                            XLog.e("命令(while (true)EINK reflashing)>> {0xad, 0x08}");
                            SystemClock.sleep(500);
                            continue;
                        }
                        XLog.e("命令(while (true)EINK Reflash OK)>> {0xad, 0x08} 完成");
                        SystemClock.sleep(10);
                        break;
                    }
                    XLog.e("");
                    tagReturn = ntag.transceive(new byte[]{});
                    if (!(tagReturn[0] == 0 && tagReturn[1] == 0)) {
                        XLog.e("");
                        if (nfcWriteCallback != null) {
                            nfcWriteCallback.setWindowFade(true);
                        }
                        return false;
                    }
                    SystemClock.sleep(500);
                    XLog.e("");
                    // onWriteEnd also runs again in the inner finally, which executes on this
                    // success return as well.
                    if (nfcWriteCallback != null) {
                        nfcWriteCallback.onWriteEnd();
                    }
                    return true;
                } catch (IOException e) {
                    if (nfcWriteCallback != null) {
                        nfcWriteCallback.setWindowFade(true);
                    }
                    e.printStackTrace();
                } finally {
                    // Runs on every exit from the inner try, including each early return false, so
                    // the window fade is restored and the tag is closed whichever step stops the
                    // write.
                    if (nfcWriteCallback != null) {
                        nfcWriteCallback.setWindowFade(true);
                    }
                    if (nfcWriteCallback != null) {
                        nfcWriteCallback.onWriteEnd();
                    }
                    if(ntag!=null){
                        try {
                            ntag.close();
                        } catch (IOException e) {
                        }
                        // Cleared here as soon as the tag is closed; the outer finally clears it
                        // again for the paths that never reach this block.
                        Constants.Writeing = false;
                    }
                }
            }
        } catch (Exception e) {
            // Catches non-IO failures such as a short reply or a bitmap that is too small; the
            // method then returns false.
            XLog.e("writeTagAll error:" + e.getMessage());
        } finally {
            // Guarantees the flag is cleared even when the exception came before any connection
            // was made.
            Constants.Writeing = false;
        }
        return false;
    }
    /**
     * Returns two planes of 12480 bytes, black at index 0 and red at index 1, with one bit per
     * pixel and a set bit marking a black or red pixel; a pixel with neither bit set is white.
     */
    public List<byte[]> getAllByte(Bitmap bitmap, boolean isRed) {
        short width = 240, height= 416;
        int iterations = 7;
        Matrix rotation = new Matrix();
        // Rotates 180 degrees so the top-left 240x416 area of the source is taken upside down;
        // createBitmap throws if the source is smaller than 240x416.
        rotation.setRotate(180,width , height);

        Bitmap sendBitmap= Bitmap.createBitmap(bitmap, 0, 0, width, height, rotation, true);

        // getPixels with stride 240 fills the array row by row: 416 rows of 240 ARGB ints, 99840
        // in all.
        int[] black_white_Pixels = new int[width * height];
        sendBitmap.getPixels(black_white_Pixels, 0, width, 0, 0, width, height);

        List<byte[]> list = new ArrayList<>();
        // 240 * 416 / 8 = 12480 bytes, one bit for each of the 99840 pixels.
        byte[] BLACKANDWHITE = new byte[width * height / 8];
        byte[] RED = new byte[width * height / 8];

        // Starts at 7 so the first of each group of 8 pixels sets the highest bit; because every
        // group is exactly 8 pixels, bit is back at 7 at the start of each byte.
        int bit = iterations;

        for (int i = 0; i < 240; i++) {
            byte packed_pix_black = 0, packed_pix_red = 0;
            for (int j = 0; j < 52; j++) {
                // When isRed is false the packed values stay at their initial 0, so both returned
                // planes are all zeros.
                if (isRed) {//需要判断是否需要红色
                    packed_pix_black = 0;
                    packed_pix_red = 0;
                    // 每个像素按与黑、白、红的加权距离取最近的颜色，8个像素打包成一个字节
                    for (int k = 0; k < 8; k++) {
                        // i * 8 * 52 + j * 8 + k equals i * 416 + j * 8 + k, so the three loops
                        // walk the pixel array in plain linear order, 8 consecutive pixels per
                        // byte.
                        int orignal = black_white_Pixels[i * 8 * 52 + j * 8 + k];
                        int alpha = orignal >>> 24;
                        int red = ((orignal & 0x00FF0000) >> 16);
                        int green = ((orignal & 0x0000FF00) >> 8);
                        int blue = (orignal & 0x000000FF);

                        // Scores are squared distances with weights 3, 4 and 2 for R, G and B.
                        // Black (0,0,0) and red (255,0,0) differ only in red, so they share the
                        // green and blue part. For pixel (200,30,30): black 125400, red 14475,
                        // white 312825, so the red bit is set.
                        int bestScore = green * 4 * green + blue * 2 * blue;
                        int scoreBlack = bestScore + red * red * 3;
                        int scoreWhite = (red - 255) * (red - 255) * 3 + (green - 255) * (green - 255) * 4 + (blue - 255) * (blue - 255) * 2;
                        int scoreRed = bestScore + (red - 255) * (red - 255) * 3;

                        // On a tie black wins over red and red wins over white, because the checks
                        // run in that order.
                        int minScore = Math.min(Math.min(scoreWhite, scoreRed), scoreBlack);
                        if (minScore == scoreBlack) {
                            packed_pix_black = (byte) (packed_pix_black | (1 << bit));
                        }
                        else if (minScore == scoreRed) {
                            packed_pix_red = (byte) (packed_pix_red | (1 << bit));
                        }
                        bit--;
                        if (bit < 0) {
                            bit = iterations;
                        }
                    }
                }

                // i * 52 + j is the pixel index divided by 8, so byte n holds pixels 8n to 8n + 7.
                BLACKANDWHITE[i * 52 + j] = packed_pix_black;
                RED[i * 52 + j] = packed_pix_red;
            }
        }

        list.add(BLACKANDWHITE);//index:0
        list.add(RED);//index:1
        return list;
    }

    /**
     * Returns null when the URL is bad, the request fails, or the response cannot be decoded as an
     * image; synchronized, so only one download runs at a time on this instance.
     */
    public synchronized Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL iconUrl = new URL(url);
            URLConnection conn = iconUrl.openConnection();
            HttpURLConnection http = (HttpURLConnection) conn;

            // A length of -1, meaning unknown, or 0 selects the default buffer size below instead
            // of a buffer sized to the body.
            int length = http.getContentLength();

            conn.connect();
            // 获得图像的字节流
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();// 关闭流
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;


    }
    /**
     * Two uppercase hex digits per byte, high half first: {0x04, (byte) 0xA1} gives "04A1"; an
     * empty array gives "", and null throws NullPointerException.
     */
    String ByteArrayToHexString(byte[] bytesId){
        String output = "";
        String[] hex = {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};// 十六进制字符
        for (int j=0;j<bytesId.length;j++) { // 取数组中的每一个元素
            // The mask 0xff stops negative bytes from sign-extending, so (byte) 0xA1 becomes 161
            // rather than -95.
            int in  = bytesId[j] & 0xff; // 将元素转化为int
            int i = (in >> 4) & 0xf; // 右移4位，并获取低4位值
            output +=  hex[i];
            i = in & 0xf;// 获取低4位值
            output +=  hex[i];
        }
        return output;
    }
    /**
     * Callbacks for nfcConnectionStatus. onDeviseSerialNumber fires first with the hex ID, then
     * either onTagCommect or onTagDisconnection, and onTagDisconnection can fire again if close
     * fails.
     */
    public interface TagCommectChange{
        public void onTagCommect();
        public void onTagDisconnection(IOException e);
        public void onDeviseSerialNumber(String Number);
    }
}
