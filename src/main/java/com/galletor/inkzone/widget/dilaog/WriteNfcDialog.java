/*
 * Shows a full-screen dialog that previews an image and writes it to an NFC tag, built through a
 * Builder. The Builder constructor creates the dialog and fills its layout. setImage turns the
 * source into showBitmap. create wires up closing, cancelling and the cleanup done on dismissal.
 * setWriteTag starts a new thread that hands the tag and showBitmap to NfcWriteUtils, whose
 * callback updates the message, forwards fade requests to WriteData and dismisses the dialog at
 * the end. setImage therefore has to run before setWriteTag, or a null image is written.
 */
package com.galletor.inkzone.widget.dilaog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.nfc.Tag;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.galletor.inkzone.Constants;
import com.galletor.inkzone.R;
import com.galletor.inkzone.databinding.DialogWriteNfcBinding;
import com.galletor.inkzone.interfaces.NfcWriteCallback;
import com.galletor.inkzone.utils.DisplayUtil;
import com.galletor.inkzone.utils.EPaperPicture;
import com.galletor.inkzone.utils.NfcWriteUtils;

/**
 * Both constructors are protected, so callers get instances through Builder.
 */
public class WriteNfcDialog extends AppCompatDialog {

    protected WriteNfcDialog(Context context) {
        this(context, R.style.AppTheme_Dialog);
    }

    protected WriteNfcDialog(Context context, int theme) {
        super(context, theme);
        // The no-title feature must be requested before content is set, and the Builder sets
        // content right after it constructs the dialog.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Receives the fade flag that the write callback passes to setWindowFade.
     */
    public interface WriteData {
        void onWrite(boolean fade);
    }

    public static class Builder {
        private DialogWriteNfcBinding binding;
        private WriteNfcDialog iAlertDialog;
        /**
         * Passed to setCancelable as is and to setCanceledOnTouchOutside negated. True lets back
         * cancel but not outside touches; false lets neither.
         */
        private boolean flag = false;
        /**
         * The initial message. The write callback sets the same text again when writing starts.
         */
        private String string = "正在写入，请将手机贴近NFC标志";
        private TextView loadingStr;
        private ImageView imageView;
        private SeekBar seekBar;
        private WriteData writeData;

        public Builder(Context context) {
            iAlertDialog = new WriteNfcDialog(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            binding = DialogWriteNfcBinding.inflate(inflater);
            iAlertDialog.setContentView(binding.getRoot());
            iAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            iAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            loadingStr = binding.loadingStr;
            loadingStr.setText(string);
            // The image view sits centered, at its own size, inside the black frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            binding.franImge.setBackgroundColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.franImge.setElevation(DisplayUtil.dipToPx(1));
            }
            imageView = new ImageView(context);
            binding.franImge.addView(imageView, layoutParams);
            seekBar = binding.seekView;
        }

        public Builder setCance(boolean flag) {
            this.flag = flag;
            return this;
        }

        /**
         * A null or empty message is ignored and the previous one is kept. Posting to the view
         * runs the update on the UI thread, which lets the writer thread call this method.
         */
        public Builder setString(String string) {
            if (string != null && !string.isEmpty()) {
                this.string = string;
                if (loadingStr != null) {
                    loadingStr.post(() -> Builder.this.loadingStr.setText(string));
                }
            }
            return this;
        }

        private Bitmap showBitmap;

        /**
         * showBitmap is scaled to 240×416 and then converted, so a 480×832 source gets scale 0.5
         * on both axes. The preview is built on the UI thread by scaling showBitmap again to
         * Constants.baseWidth×baseHeight and converting it a second time. writeData is replaced
         * even when source is null.
         */
        public Builder setImage(Bitmap source, WriteData writeData, boolean isFlutter) {
            this.writeData = writeData;
            if (source != null) {
                showBitmap = getFlutterBitmap(getNewBitmap(source, 240.0F, 416.0F), isFlutter);
                if (imageView != null) {
                    imageView.post(() -> {
                        Bitmap bitmap = getFlutterBitmap(getNewBitmap(showBitmap, Constants.baseWidth, Constants.baseHeight), isFlutter);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setImageBitmap(bitmap);
                    });
                }
            }
            return this;
        }

        public void setSeek(int progress) {
            if (seekBar != null) {
                seekBar.post(() -> {
                    Builder.this.seekBar.setProgress(progress);
                });
            }
        }

        boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

        /**
         * The write runs off the main thread. showBitmap is read only when the new thread runs, so
         * it reflects the latest setImage call at that moment.
         */
        public void setWriteTag(Tag tag) {
            new Thread(() -> syncNfcDataToDevices(tag, showBitmap)).start();
        }

        void syncNfcDataToDevices(Tag tag, Bitmap image) {
            NfcWriteUtils.getInstance().writeTagAll(tag, image, new NfcWriteCallback() {
                @Override
                public void onWriteStart() {
                    setString("正在写入，请将手机贴近NFC标志");
                }

                @Override
                public void setWindowFade(boolean fade) {
                    if (writeData != null) {
                        writeData.onWrite(fade);
                    }
                }

                @Override
                public void onWriteEnd() {
                    // The completion message is posted first and then the dialog is dismissed,
                    // which triggers the cleanup in the dismiss listener set up by create.
                    setString("写入完成。");
                    if (iAlertDialog != null)
                        iAlertDialog.dismiss();
                }
            });

        }

        /**
         * The flag is read here, so setCance must be called before create.
         */
        public WriteNfcDialog create() {
            binding.itemBar.setNavigationOnClickListener(v -> {
                iAlertDialog.dismiss();
            });
            // On dismissal, the dialog, the message view, the image view and the binding are
            // dropped. After that, setString and setImage skip their view updates because these
            // fields are null.
            iAlertDialog.setOnDismissListener(dialogInterface -> {
                iAlertDialog = null;
                loadingStr = null;
                imageView = null;
                binding = null;
            });
            iAlertDialog.setCanceledOnTouchOutside(!flag);
            iAlertDialog.setCancelable(flag);
            return iAlertDialog;
        }

        Bitmap getFlutterBitmap(Bitmap bitmap, boolean isFlutter) {
            // The bitmap's own size is passed in, so the output keeps the input's dimensions.
            // isFlutter is passed negated.
            return EPaperPicture.createIndexedImage(bitmap, !isFlutter, bitmap.getWidth(), bitmap.getHeight(), 1);
        }

        /**
         * A null input returns a white bitmap of Constants.baseWidth×baseHeight, whatever size was
         * requested.
         */
        public Bitmap getNewBitmap(Bitmap bit, float newWidth, float newHeight) {
            if (bit == null) {
                Bitmap bitmap = Bitmap.createBitmap(Constants.baseWidth, Constants.baseHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                return bitmap;
            }
            int width = bit.getWidth();
            int height = bit.getHeight();

            // Each axis is scaled on its own, so the aspect ratio is not kept: a 300×300 input
            // resized to 240×416 gets scales of 0.8 and about 1.387.
            float scaleWidth = newWidth / width;
            float scaleHeight = newHeight / height;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            return Bitmap.createBitmap(bit, 0, 0, width, height, matrix, true);
        }
    }
}
