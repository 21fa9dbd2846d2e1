/*
 * Lets a subclass screen obtain one image from the camera or the gallery, crop it with UCrop and
 * compress it with Luban before handing it to a caller's callback. takePhoto or checkImage first
 * store the button id, callback and crop mode, then request permissions through PermissionX and
 * launch the capture or pick activity. onActivityResult passes the captured file or picked Uri to
 * startCropActivity, and passes the crop result to handleCropResult. handleCropResult deletes the
 * camera temp file and starts compression, whose listener decodes the output and calls one of the
 * two callback methods. The fields carry state between these asynchronous steps, so a new request
 * before the last finishes overwrites them.
 */
package com.galletor.inkzone.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.elvishew.xlog.XLog;
import com.galletor.inkzone.R;
import com.galletor.inkzone.imaging.core.IMGImages;
import com.hjq.toast.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.yalantis.ucrop.UCrop;
import com.ypx.imagepicker.utils.PBitmapUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Subclasses start a flow by calling takePhoto(int, ImageCallBack, boolean) or checkImage, which
 * set the fields the later steps read.
 */
public abstract class PictureSelectorActivity extends DialogBaseActivity {
    private static final int GALLERY_REQUEST_CODE = 0;    //相册选取
    private static final int CAMERA_REQUEST_CODE = 1;    //拍照
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    /**
     * Crop output Uri, replaced on each startCropActivity call with a new crop-<millis>.jpg file
     * in the picker directory.
     */
    private Uri mDestination;
    /**
     * Set only once camera permissions are granted; the camera result reads it, and the crop
     * success and error paths delete the file it names.
     */
    private String mTempPhotoPath;
    private ImageCallBack imageCallBack;
    /**
     * Decides which callback method IOnCompressListener calls; only btn_add_image and
     * btn_add_balck lead to a callback.
     */
    private int resId;
    /**
     * true gives free-style cropping at a 1:1 starting ratio; false keeps the fixed 15:26 ratio.
     */
    private boolean crop = false;

    public PictureSelectorActivity() {

    }

    /**
     * 拍照 for resId's callback, stored as checkImage stores them for the gallery.
     */
    public void takePhoto(int resId, ImageCallBack callBack, boolean crop) {
        this.resId = resId;
        this.imageCallBack = callBack;
        this.crop = crop;
        // The photo itself arrives later in onActivityResult, which still relies on the fields set
        // just above.
        takePhoto();
    }

    /**
     * 拍照.
     */
    public void takePhoto() {

        // Asks for read storage, camera and write storage together; the capture starts only when
        // all of them are granted, otherwise a toast lists the denied ones.
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(deniedList, getString(R.string.permission_read_storage_rationale), "允许", "拒绝");
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "您需要手动在\u201C设置\u201D中允许必要的权限", "好的", "取消");
                })
                .explainReasonBeforeRequest()
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        //图片名称 时间命名
                        mTempPhotoPath = PBitmapUtils.getPickerFileDirectory(PictureSelectorActivity.this).getAbsolutePath() + File.separator + "take-" + System.currentTimeMillis() + ".jpg";
                        File mTempPhotoFile = new File(mTempPhotoPath);
                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            takeIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            String authority = getPackageName() + ".fileprovider";
                            Uri imageUri = FileProvider.getUriForFile(this, authority, mTempPhotoFile);
                            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempPhotoFile));
                        }
                        // The camera writes the image to mTempPhotoPath instead of returning it in
                        // the Intent, so the result handler opens that path.
                        startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
                    } else {
                        ToastUtils.show("您拒绝了如下权限：" + deniedList);
                    }
                });
    }

    /**
     * Same permission and pick sequence as checkImage, but it leaves resId, imageCallBack and crop
     * as they were; only onRequestPermissionsResult calls it.
     */
    private void pickFromGallery() {
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE

                )
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(deniedList, getString(R.string.permission_read_storage_rationale), "允许", "拒绝");
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "您需要手动在\u201C设置\u201D中允许必要的权限", "好的", "取消");
                })
                .explainReasonBeforeRequest()
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, GALLERY_REQUEST_CODE);
                    } else {
                        ToastUtils.show("您拒绝了如下权限：" + deniedList);
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; the read code reopens the gallery and the write
        // code retries the camera, each only on Android M and later.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pickFromGallery();
                }
            } else if (requestCode == REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    takePhoto();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, captures and crops all stop here without touching state; a failed
        // crop goes on to its error case.
        if (resultCode != RESULT_OK && resultCode != UCrop.RESULT_ERROR) return;
        // The error code takes priority over the request code, so a crop that returns RESULT_ERROR
        // reaches its error case whatever request code came back with it.
        switch (resultCode == UCrop.RESULT_ERROR ? UCrop.RESULT_ERROR : requestCode) {
            case GALLERY_REQUEST_CODE:
                // For ACTION_PICK the selected image's content Uri arrives as the Intent's data.
                Uri uri = data.getData();
                startCropActivity(uri);
                break;
            case CAMERA_REQUEST_CODE:
                // The temp path was set before the capture started, so its file now holds the
                // photo.
                File temp = new File(mTempPhotoPath);
                startCropActivity(Uri.fromFile(temp));
                break;
            // UCrop.start(this) reports back under this request code, and a failure under its
            // error result code.
            case UCrop.REQUEST_CROP:
                handleCropResult(data);
                break;
            case UCrop.RESULT_ERROR:
                handleCropError(data);
                break;
        }
    }

    /**
     * 使用UCrop库发起裁剪
     */
    public void startCropActivity(Uri uri) {
        // Each call makes a new destination file, so successive crops do not overwrite one
        // another.
        XLog.e(">>>>>uri>" + uri);
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(Color.TRANSPARENT);
        options.setStatusBarColor(Color.TRANSPARENT);
        //设置文件保存类型为jpg
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        //设置压缩比例
        options.setCompressionQuality(100);
        //设置自由模式
        options.setFreeStyleCropEnabled(crop);
        options.setHideBottomControls(true);
        options.setCircleDimmedLayer(false);
        options.setShowCropGrid(true);
        //设置保存目录和文件名
        String fileName = "crop-" + System.currentTimeMillis() + ".jpg";
        mDestination = Uri.fromFile(new File(PBitmapUtils.getPickerFileDirectory(this).getAbsolutePath() + File.separator, fileName));
        UCrop uCrop = UCrop.of(uri, mDestination);
        // For example, crop=false with the 512×512 cap below: the 26 side reaches 512 first, so
        // the width comes to about 512×15/26 ≈ 295 px.
        float aspectRatioX = (crop ? 1 : 15), aspectRatioY = (crop ? 1 : 26);
        //设置裁剪区域比例以及最大缩放效果
        uCrop.withAspectRatio(aspectRatioX, aspectRatioY)
                .withMaxResultSize(512, 512)
                .withOptions(options)
                .start(this);
    }

    /**
     * Deletes the camera temp file before compressing; the gallery path never sets it, so there
     * the delete does nothing.
     */
    private void handleCropResult(Intent result) {
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null && imageCallBack != null) {
            String path = PBitmapUtils.getPickerFileDirectory(this).getAbsolutePath() + File.separator;
            // Luban writes the compressed copy into the same picker directory as the crop output
            // and reports back through the listener.
            Luban.with(this)
                    .load(resultUri)                                    // 传入要压缩的图片
                    .setTargetDir(path)                                 // 设置压缩后文件存储位置
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and .gif files fail the predicate, so Luban leaves them
                            // uncompressed.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new IOnCompressListener(imageCallBack, resId))         // 压缩完成监听
                    .launch();
        } else {
            ToastUtils.show("无法剪切选择图片");
        }
    }

    /**
     * Gallery counterpart of takePhoto(int, ImageCallBack, boolean): stores the same three fields,
     * then asks only for storage permissions before opening the picker.
     */
    public void checkImage(int resId, ImageCallBack callBack, boolean crop) {
        this.resId = resId;
        this.imageCallBack = callBack;
        this.crop = crop;
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(deniedList, getString(R.string.permission_read_storage_rationale), "允许", "拒绝");
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "您需要手动在\u201C设置\u201D中允许必要的权限", "设置", "取消");
                })
                .explainReasonBeforeRequest()
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, GALLERY_REQUEST_CODE);
                    } else {
                        ToastUtils.show("您拒绝了如下权限：" + deniedList);
                    }
                });
    }

    /**
     * Also removes the camera temp file, then shows the crop error's message, or a fixed message
     * when UCrop gives no Throwable.
     */
    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            ToastUtils.show(cropError.getMessage());
        } else {
            ToastUtils.show("无法剪切选择图片");
        }
    }

    /**
     * Deletes only when the path is non-empty and names an existing regular file; the field keeps
     * its value afterwards.
     */
    private void deleteTempPhotoFile() {
        if (null != mTempPhotoPath && !mTempPhotoPath.isEmpty()) {
            File tempFile = new File(mTempPhotoPath);
            if (tempFile.exists() && tempFile.isFile()) {
                tempFile.delete();
            }
        }
    }

    /**
     * onCallbackImage receives the result for btn_add_image wrapped in IMGImages;
     * onCallbackBackImage receives the raw bitmap and file path for btn_add_balck.
     */
    public interface ImageCallBack {
        void onCallbackImage(IMGImages bitmap);

        void onCallbackBackImage(Bitmap bitmap, String path);
    }

    /**
     * Static, so it depends only on the callback and id given to its constructor, not on the
     * activity's fields.
     */
    public static class IOnCompressListener implements OnCompressListener {

        private ImageCallBack callBack;
        private int resId;

        public IOnCompressListener(ImageCallBack callBack, int resId) {
            this.callBack = callBack;
            this.resId = resId;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(File file) {
            // Decodes the compressed file and wraps it with its path and the bitmap's own width
            // and height.
            if (resId == R.id.btn_add_image) {
                XLog.e(">>>>>>>>" + file.getAbsolutePath());
                Bitmap img = openImage(file.getAbsolutePath());
                IMGImages imgImages = new IMGImages(img, file.getAbsolutePath(), false, -1, -1, img.getWidth(), img.getHeight());
                if (callBack != null) {
                    callBack.onCallbackImage(imgImages);
                }
            } else if (resId == R.id.btn_add_balck) {
                XLog.e(">>>>>>>>" + file.getAbsolutePath());
                Bitmap img = openImage(file.getAbsolutePath());
                if (callBack != null) {
                    callBack.onCallbackBackImage(img, file.getAbsolutePath());
                }
            }
        }

        /**
         * Compression failures end here with no callback, only a message.
         */
        @Override
        public void onError(Throwable e) {
            ToastUtils.show("无法剪切选择图片");
        }

        /**
         * Decodes the whole file through a buffered stream and returns null if the file is missing
         * or cannot be decoded, printing the stack trace on IO failures.
         */
        Bitmap openImage(String path) {
            FileInputStream fl;
            BufferedInputStream bis;
            Bitmap img = null;
            try {
                fl = new FileInputStream(path);
                bis = new BufferedInputStream(fl);
                img = BitmapFactory.decodeStream(bis);
                bis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return img;
        }

    }

}
