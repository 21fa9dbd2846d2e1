/*
 * Loads a saved template record into LiveData and turns a template's image and text entries into
 * stickers for listeners, off the main thread. Image entries with floor 0 go to the listener as a
 * background bitmap; other entries become scaled, positioned ImageStickers. Each image is
 * requested through LocalCacheImage first; on failure it is read again directly, from a file path
 * for local entries or through NfcWriteUtils otherwise. A shared AtomicInteger counts unfinished
 * entries, so text stickers are built once, after the last image entry ends.
 */
package com.galletor.inkzone.ui.fragment.show;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.Layout;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.elvishew.xlog.XLog;
import com.galletor.inkzone.greendao.theme.TemplateImageInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;
import com.galletor.inkzone.interfaces.ImageModelListenter;
import com.galletor.inkzone.interfaces.TextModelListenter;
import com.galletor.inkzone.sticker.ImageSticker;
import com.galletor.inkzone.sticker.TextSticker;
import com.galletor.inkzone.sticker.model.ImageModel;
import com.galletor.inkzone.sticker.model.TextModel;
import com.galletor.inkzone.utils.DisplayUtil;
import com.galletor.inkzone.utils.MMKVUtils;
import com.galletor.inkzone.utils.NfcWriteUtils;
import com.galletor.inkzone.utils.image.LocalCacheImage;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends AndroidViewModel so the Application context is available for image loads, TextSticker
 * construction and font assets.
 */
public class ShowViewModel extends AndroidViewModel {

    private Application application;
    /**
     * Holds the template record, seeded once in the constructor from MMKV storage.
     */
    private MutableLiveData<TemplateRecordsInfo> mutableLiveData;
    public ShowViewModel(Application application) {
        super(application);
        this.application = application;
        mutableLiveData = new MutableLiveData<>();
        // setValue, not postValue, is used here, so the ViewModel must be created on the main
        // thread, as LiveData.setValue requires.
        mutableLiveData.setValue(MMKVUtils.getObject(TemplateRecordsInfo.class));
    }

    /**
     * Returns the mutable holder itself, so any caller can replace the record and every observer
     * sees the change.
     */
    public MutableLiveData<TemplateRecordsInfo> getMutableLiveData() {
        return mutableLiveData;
    }

    /**
     * A floor of 0 marks a background, and any other floor marks a sticker. Every measurement is
     * scaled by 1.4 before use: a width of 100 becomes 140 before dipToPx. Text is added once,
     * when the last entry to finish does so on whichever path it takes, in whatever order the
     * loads end. If the image list is null or empty, text is added straight away.
     */
    public void addImageDatas(final List<TemplateImageInfo> imageInfos, final List<TemplateTextInfo> textInfos, final ImageModelListenter imageModelListenter, final TextModelListenter textModelListenter) {
        /**
         * 耗时操作放在子线程内
         */
        new Thread(()->{
            // This runs on the worker thread started above, so listener callbacks arrive on worker
            // threads or on whichever thread LocalCacheImage delivers results on, not necessarily
            // the main thread.
            if (imageInfos != null && !imageInfos.isEmpty()) {
                // Entries not yet finished; the one that finishes last adds the text.
                AtomicInteger left = new AtomicInteger(imageInfos.size());
                // Entries are requested in list order, but loads finish in any order, so stickers
                // can reach the listener out of list order.
                for (int i = 0; i < imageInfos.size(); i++) {

                    TemplateImageInfo temp = imageInfos.get(i);
                    // A null entry still counts toward the total, so its branch further down must
                    // decrement the counter.
                    if (temp != null) {
                        final String url = temp.getUrl();
                        if (url != null && !url.isEmpty()) {
                            // For example, an entry with floor 2 takes the sticker path, while
                            // floor 0 takes the background path below.
                            if (temp.getFloor() != 0) {
                                /**
                                 * 贴图
                                 */
                                LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {
                                    @Override
                                    public void onNewResultImpl(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            // Width and height are stretched independently, so the
                                            // bitmap takes the template box's proportions, not its
                                            // own.
                                            Bitmap newBitmap = getNewBitmap(bitmap, (int)(temp.getWidth()*1.4f), (int)(temp.getHeight()*1.4f));



                                            // The model takes the scaled bitmap's pixel size, not
                                            // the template's stored size.
                                            ImageModel imageModel = new ImageModel(newBitmap,
                                                    newBitmap.getWidth(),
                                                    newBitmap.getHeight());

                                            // Coordinates are scaled, truncated to int, then
                                            // converted; rawX 33 becomes 46.2, then 46 before
                                            // dipToPx.
                                            ImageSticker imageSticker = new ImageSticker(imageModel)
                                                    .setImages(newBitmap, url, temp.isLocalurl())
                                                    .setImagePointF(new PointF(DisplayUtil.dipToPx((int) (temp.getRawX() * 1.4f)), DisplayUtil.dipToPx((int) (temp.getRawY() * 1.4f))))
                                                    .setRotationScale(temp.getRotation(), temp.getScale());
                                            // With a null bitmap no sticker is made, but the
                                            // counter below still drops, so text is never held
                                            // back by a failed image.
                                            if (imageModelListenter != null) {
                                                imageModelListenter.addImageStickerNoMore(imageSticker);
                                            }
                                        }

                                        /**
                                         * 处理文字,文字只处理一次,文字放在后面
                                         */
                                        if (left.decrementAndGet() == 0) {
                                            // Only the last entry to finish triggers text, so text
                                            // is added once even though every entry has this check.
                                            if (textInfos != null && !textInfos.isEmpty()) {
                                                //文字放在后面
                                                addTextDatas(textInfos, textModelListenter);
                                            }
                                        }

                                    }

                                    // Cache load failed: the source is read again without the
                                    // cache.
                                    @Override
                                    public void onFailureImpl(Throwable throwable) {
                                        Bitmap bitmap = null;
                                        // isLocalurl means url is a filesystem path decoded by
                                        // getLocalBitmap; otherwise NfcWriteUtils fetches it by
                                        // url.
                                        if (temp.isLocalurl()) {
                                            //本地数据,需要特殊解析
                                            bitmap = getLocalBitmap(url);
                                        } else {
                                            // This blocking read runs on whatever thread delivers
                                            // the failure, since this path starts no thread of its
                                            // own.
                                            bitmap = NfcWriteUtils.getInstance().getBitmap(url);
                                        }

                                        if (bitmap != null) {
                                            // Same scaling and placement as the success path, so a
                                            // recovered sticker matches one loaded from the cache.
                                            Bitmap newBitmap = getNewBitmap(bitmap, (int)(temp.getWidth()*1.4f), (int) (temp.getHeight()*1.4f));
                                            ImageModel imageModel = new ImageModel(newBitmap,
                                                    newBitmap.getWidth(),
                                                    newBitmap.getHeight());
                                            ImageSticker imageSticker = new ImageSticker(imageModel)
                                                                .setImages(newBitmap, url, temp.isLocalurl())
                                                    .setImagePointF(new PointF(DisplayUtil.dipToPx((int) (temp.getRawX() * 1.4f)), DisplayUtil.dipToPx((int) (temp.getRawY() * 1.4f))))
                                                    .setRotationScale(temp.getRotation(), temp.getScale());
                                            if (imageModelListenter != null) {
                                                imageModelListenter.addImageStickerNoMore(imageSticker);
                                            }
                                        }

                                        /**
                                         * 处理文字,文字只处理一次,文字放在后面
                                         */
                                        if (left.decrementAndGet() == 0) {
                                            if (textInfos != null && !textInfos.isEmpty()) {
                                                //文字放在后面
                                                addTextDatas(textInfos, textModelListenter);
                                            }
                                        }

                                    }
                                };

                                // Only starts the load; the loop moves on after the 60 ms pause
                                // without waiting for the result.
                                quickAccessBitmap(url, temp.isLocalurl(), localCacheBitmapDataSubscriber);
                            } else {
                                /**
                                 * 背景
                                 *
                                 */
                                LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {
                                    @Override
                                    public void onNewResultImpl(Bitmap bitmap) {
                                        // The background bitmap is handed over as delivered, with
                                        // no scaling and no null check, unlike stickers.
                                        if (imageModelListenter != null) {
                                            imageModelListenter.addStickerBackground(bitmap, url, temp.isLocalurl());
                                        }

                                        /**
                                         * 文字放在后面
                                         */
                                        if (left.decrementAndGet() == 0) {
                                            if (textInfos != null && !textInfos.isEmpty()) {
                                                //文字放在后面
                                                addTextDatas(textInfos, textModelListenter);
                                            }
                                        }
                                    }

                                    // The background fallback moves its blocking read onto a new
                                    // thread, while the sticker fallback runs it inline.
                                    @Override
                                    public void onFailureImpl(Throwable throwable) {
                                        /**
                                         * 耗时操作放在子线程内
                                         */
                                        new Thread(()->{
                                            Bitmap bitmap = null;
                                            if (temp.isLocalurl()) {
                                                //本地数据,需要特殊解析
                                                bitmap = getLocalBitmap(url);
                                            } else {
                                                bitmap = NfcWriteUtils.getInstance().getBitmap(url);
                                            }

                                            // Called even when the fallback read returned null, so
                                            // the listener must accept a null background.
                                            if (imageModelListenter != null) {
                                                imageModelListenter.addStickerBackground(bitmap, url, temp.isLocalurl());
                                            }

                                            /**
                                             * 文字放在后面
                                             */
                                            if (left.decrementAndGet() == 0) {
                                                if (textInfos != null && !textInfos.isEmpty()) {
                                                    //文字放在后面
                                                    addTextDatas(textInfos, textModelListenter);
                                                }
                                            }

                                            Thread.currentThread().interrupt();
                                        }).start();
                                    }


                                };

                                // Same LocalCacheImage request as quickAccessBitmap; the two calls
                                // differ only in which subscriber handles the result.
                                quickAccessBlackBitmap(url, temp.isLocalurl(), localCacheBitmapDataSubscriber);

                            }
                        } else {
                            /**
                             * 文字放在后面
                             */
                            if (left.decrementAndGet() == 0) {
                                // An entry with a null or empty url still has to trigger text when
                                // it finishes last. Otherwise no text would be added.
                                if (textInfos != null && !textInfos.isEmpty()) {
                                    //文字放在后面
                                    addTextDatas(textInfos, textModelListenter);
                                }
                            }

                        }
                    }else {
                        /**
                         * 文字放在后面
                         */
                        if (left.decrementAndGet() == 0) {
                            // A null entry finishing last is the one that adds the text.
                            if (textInfos != null && !textInfos.isEmpty()) {
                                //文字放在后面
                                addTextDatas(textInfos, textModelListenter);
                            }
                        }
                    }

                    /**
                     * 每张图片之间稍作间隔
                     */
                    try {
                        // Pause after each request; with 10 entries the tenth is requested after
                        // nine pauses, about 540 ms in.
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts this pause short; the loop goes on with the next
                        // entry.
                        e.printStackTrace();
                    }
                }
            } else {
                // No image entries: text is built at once on this worker thread.
                if (textInfos != null && !textInfos.isEmpty()) {
                    //文字放在后面
                    addTextDatas(textInfos, textModelListenter);
                }

            }
        }).start();

    }

    /**
     * 处理文字,文字只处理一次,文字放在后面
     */
    synchronized void addTextDatas(final List<TemplateTextInfo> textInfos, final TextModelListenter modelListenter) {
        // The method is synchronized on the ViewModel, so building text cannot overlap the
        // quickAccess methods or another addTextDatas call from a second load.
        for (TemplateTextInfo temp : textInfos) {
            if (temp != null) {
                String content = temp.getContent();
                // Only null content skips an entry; an empty string still yields a sticker.
                if (content != null) {
                    // A missing font asset makes getFont fall back to Typeface.DEFAULT rather than
                    // fail the sticker.
                    Typeface font = getFont(temp.getFontName());
                    // The text box is scaled by 1.4 but not passed through dipToPx, unlike the
                    // position; width 50 gives a 70-unit box.
                    TextModel textModel = new TextModel((int)(temp.getWidth()*1.4f), (int) (temp.getHeight()*1.4f));
                    // Font size is scaled the same way: 12 becomes 16.8.
                    TextSticker textSticker = new TextSticker(application, textModel).setText(content, "bold")
                            .setTextSize(temp.getFontSize()*1.4f)
                            .setTextAlign(Layout.Alignment.ALIGN_CENTER)
                            .setTextColor(temp.getColor() == 0 ? Color.BLACK : temp.getColor())
                            .setTextTypeface(font, temp.getFontName()).setTextPointF(new PointF(DisplayUtil.dipToPx((int) (temp.getRawX()*1.4f)),
                                    DisplayUtil.dipToPx((int) (temp.getRawY()*1.4f)))).setRotationScale(temp.getRotation(), temp.getScale()).resizeText();
                    // Without a listener the stickers are still built, then dropped.
                    if (modelListenter != null) {
                        modelListenter.addTextStickerNoMore(textSticker);
                    }
                }
            }
        }
        Thread.currentThread().interrupt();
    }

    /**
     * 加载背景图片
     */
    synchronized void quickAccessBlackBitmap(String path, boolean isLocal, LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber){
        // The lock only covers starting the request; the result arrives later through the
        // subscriber.
        LocalCacheImage.getInstance().getBitmap(application, path, isLocal, localCacheBitmapDataSubscriber);

    }

    /**
     * 加载贴图图片
     */
    synchronized void quickAccessBitmap(String path, boolean isLocal, LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber) {
        LocalCacheImage.getInstance().getBitmap(application, path, isLocal, localCacheBitmapDataSubscriber);

    }

    /**
     * 将加载上来的bitmap进行缩放处理
     * <p>
     * 宽高默认dp单位
     *
     * @param bitmap
     */
    Bitmap getNewBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //缩放比例
        float scaleWidth = (float) DisplayUtil.dipToPx(newWidth) / width;
        // Scaled apart from width, so a square source put into a 140 by 70 box comes out squashed.
        float scaleHeight = (float) DisplayUtil.dipToPx(newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on, for smoother scaling; the source bitmap is left as it is and not
        // recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    Typeface getFont(String name) {
        // Every font lookup is logged at error level.
        XLog.e(">>>getFont:" + name);
        try {
            // The name must match an asset file without extension: "Serif" loads fonts/Serif.ttf.
            return Typeface.createFromAsset(application.getAssets(), "fonts/" + name + ".ttf");
        } catch (Exception e) {
            // Any failure, including a missing asset or a null name, gives the default typeface.
            return Typeface.DEFAULT;
        }
    }


    /**
     * 根据路径读取本地bitmap
     */
    final Bitmap getLocalBitmap(String path) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream on every path, including the OutOfMemoryError
        // branch.
        try (FileInputStream fis = new FileInputStream(path)) {
            // decodeStream gives null when the file is not a decodable image, and that null is
            // what the method returns.
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            // A missing or unreadable file ends the method with null.
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            /**
             * bitmap处理多的时候会造成oom
             */
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            // Requests a garbage collection after the memory failure; the method still goes on to
            // return its bitmap variable.
            System.gc();
        }

        // Callers must handle null, since a failed decode, a read error or a memory failure can
        // each leave no bitmap.
        return bitmap;
    }


}
