/*
 * Turns a saved template into stickers: image entries become background or image stickers, then
 * text entries become text stickers, all handed to listener callbacks. addImageDatas works on a
 * background thread and asks LocalCacheImage for each image. When a load fails it falls back to a
 * direct file read or NfcWriteUtils. It counts finished entries so that addTextDatas runs after
 * the last image. Sizes, positions and font sizes from the template are multiplied by 1.4 and
 * converted from dp to pixels before use. The template record is read from MMKV when the model is
 * built and exposed as LiveData.
 */
package com.galletor.inkzone.ui.fragment.edit;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.Layout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class EditViewModel extends AndroidViewModel {

    /**
     * Used to read assets and fonts, and passed as the context to LocalCacheImage and TextSticker.
     */
    private Application application;

    private MutableLiveData<TemplateRecordsInfo> mutableLiveData;

    public EditViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        mutableLiveData = new MutableLiveData<>();
        // setValue, not postValue, is used so the stored record is readable right after
        // construction; this requires the model to be built on the main thread.
        mutableLiveData.setValue(MMKVUtils.getObject(TemplateRecordsInfo.class));
    }

    // Logcat truncates long lines, so print the message in chunks
    public void Log(final String tag, String str) {
        // Chunk size leaves room for the tag. With a 4-char tag each chunk is 1997 chars, so a
        // 5000-char message prints as 1997, 1997 and 1006 chars: the loop prints full chunks and
        // the last call prints the remainder.
        int str_length = 2001 - tag.length();
        int size = str.length();
        while (size > str_length) {
            android.util.Log.i(tag, str.substring(0, str_length));
            str = str.substring(str_length);
            size = str.length();
        }
        android.util.Log.i(tag, str);
    }

    public MutableLiveData<TemplateRecordsInfo> getMutableLiveData() {
        return mutableLiveData;
    }

    /**
     * Runs on a new thread. Text stickers are started only when every image entry has finished,
     * whether it was null, had no url, loaded or failed, in whatever order the loads end, so the
     * texts lie above all images. A null or empty image list adds the text at once.
     */
    public void addImageDatas(List<TemplateImageInfo> infos, List<TemplateTextInfo> textInfos,
                              ImageModelListenter modelListenter,
                              TextModelListenter textModelListenter) {
        new Thread(() -> {
            if (infos != null && !infos.isEmpty()) {
                // Entries not yet finished; the one that finishes last starts the text pass.
                AtomicInteger left = new AtomicInteger(infos.size());
                for (int i = 0; i < infos.size(); i++) {
                    TemplateImageInfo temp = infos.get(i);
                    if (temp == null) {
                        // A null entry finishes at once; when it finishes last it must still
                        // trigger the text pass, or texts would never be added.
                        if (left.decrementAndGet() == 0) {
                            if (textInfos != null && !textInfos.isEmpty()) {
                                addTextDatas(textInfos, textModelListenter);
                            }
                        }
                        continue;
                    }
                    String url = temp.getUrl();
                    if (url == null || url.isEmpty()) {
                        // Same rule as a null entry: finishing last starts the text pass even with
                        // no url.
                        if (left.decrementAndGet() == 0) {
                            if (textInfos != null && !textInfos.isEmpty()) {
                                addTextDatas(textInfos, textModelListenter);
                            }
                        }
                        continue;
                    }
                    if (temp.getFloor() == 0) {
                        // Floor 0 is the background image
                        LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber = new
                                LocalCacheImage.LocalCacheBitmapDataSubscriber() {
                                    @Override
                                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                        if (modelListenter != null) {
                                            // The bitmap is passed on even when null, so the
                                            // listener must handle a missing background. The entry
                                            // counts as finished either way.
                                            modelListenter.addStickerBackground(bitmap, url, temp.isLocalurl());
                                        }
                                        if (left.decrementAndGet() == 0) {
                                            if (textInfos != null && !textInfos.isEmpty()) {
                                                addTextDatas(textInfos, textModelListenter);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailureImpl(Throwable throwable) {

                                        // The fallback load runs on its own thread, so it does not
                                        // block the thread that reported the failure. The count
                                        // drops only after the listener has received the result.
                                        new Thread(() -> {
                                            Bitmap bitmap;
                                            if (temp.isLocalurl()) {
                                                bitmap = getLocalBitmap(url);
                                            } else {
                                                bitmap = NfcWriteUtils.getInstance().getBitmap(url);
                                            }
                                            if (modelListenter != null) {
                                                modelListenter.addStickerBackground(bitmap, url, temp.isLocalurl());
                                            }
                                            if (left.decrementAndGet() == 0) {
                                                if (textInfos != null && !textInfos.isEmpty()) {
                                                    addTextDatas(textInfos, textModelListenter);
                                                }
                                            }
                                            Thread.currentThread().interrupt();
                                        }).start();
                                    }
                                };

                        quickAccessBlackBitmap(url, temp.isLocalurl(), localCacheBitmapDataSubscriber);
                    } else {
                        LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber = new
                                LocalCacheImage.LocalCacheBitmapDataSubscriber() {
                                    @Override
                                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                        // A null result adds no sticker but still counts the entry
                                        // as finished, so the text pass is not held back.
                                        if (bitmap != null) {
                                            // Template sizes are scaled by 1.4 before dp
                                            // conversion: a 100x50 entry asks getNewBitmap for
                                            // 140x70 dp.
                                            Bitmap newBitmap = getNewBitmap(bitmap, (int) (temp.getWidth() * 1.4f), (int) (temp.getHeight() * 1.4f));
                                            ImageModel imageModel = new ImageModel(newBitmap, newBitmap.getWidth(), newBitmap.getHeight());
                                            ImageSticker imageSticker = new ImageSticker(imageModel)
                                                    .setImages(newBitmap, url, temp.isLocalurl())
                                                    .setImagePointF(new PointF(DisplayUtil.dipToPx((int) (temp.getRawX() * 1.4f)),
                                                            DisplayUtil.dipToPx((int) (temp.getRawY() * 1.4f))))
                                                    .setRotationScale(temp.getRotation(), temp.getScale());
                                            if (modelListenter != null) {
                                                modelListenter.addImageStickerNoMore(imageSticker);
                                            }
                                        }
                                        if (left.decrementAndGet() == 0) {
                                            if (textInfos != null && !textInfos.isEmpty()) {
                                                addTextDatas(textInfos, textModelListenter);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailureImpl(Throwable throwable) {
                                        XLog.e(">>>>>>getBitmap quickAccessBitmap onFailureImpl》" + url);
                                        // On failure a local entry is decoded from its file path
                                        // and a remote one is fetched through NfcWriteUtils.
                                        // Unlike the background path, this runs directly on the
                                        // thread that delivers the failure.
                                        Bitmap bitmap = null;
                                        if (temp.isLocalurl()) {
                                            bitmap = getLocalBitmap(url);
                                        } else {
                                            bitmap = NfcWriteUtils.getInstance().getBitmap(url);
                                        }
                                        if (bitmap != null) {
                                            Bitmap newBitmap = getNewBitmap(bitmap, (int) (temp.getWidth() * 1.4f), (int) (temp.getHeight() * 1.4f));
                                            ImageModel imageModel = new ImageModel(newBitmap, newBitmap.getWidth(), newBitmap.getHeight());
                                            ImageSticker imageSticker = new ImageSticker(imageModel)
                                                    .setImages(newBitmap, url, temp.isLocalurl())
                                                    .setImagePointF(new PointF(DisplayUtil.dipToPx((int) (temp.getRawX() * 1.4f)),
                                                            DisplayUtil.dipToPx((int) (temp.getRawY() * 1.4f))))
                                                    .setRotationScale(temp.getRotation(), temp.getScale());
                                            if (modelListenter != null) {
                                                modelListenter.addImageStickerNoMore(imageSticker);
                                            }
                                        }

                                        // The count drops even when both loads gave nothing, so a
                                        // missing image never stops the texts from being added.
                                        if (left.decrementAndGet() == 0) {
                                            if (textInfos != null && !textInfos.isEmpty()) {
                                                addTextDatas(textInfos, textModelListenter);
                                            }
                                        }
                                    }
                                };

                        quickAccessBitmap(url, temp.isLocalurl(), localCacheBitmapDataSubscriber);
                    }
                    try {
                        // Requests are issued 60 ms apart, so n entries take about 60·n ms to
                        // request, while their results may finish in any order.
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (textInfos != null && !textInfos.isEmpty()) {
                    addTextDatas(textInfos, textModelListenter);
                }
            }
        }).start();

    }


    /**
     * Treats url as a file path. Returns null when the file cannot be opened or read, or when
     * BitmapFactory cannot decode it. It also returns null when decoding runs out of memory,
     * because bitmap was never assigned; in that case a collection is requested first.
     */
    final Bitmap getLocalBitmap(String url) {
        Bitmap bitmap = null;
        try (FileInputStream fis = new FileInputStream(url)) {
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
            System.gc();
        }
        return bitmap;
    }

    /**
     * Synchronized on the view model like the two request methods, so a text pass never overlaps a
     * load request. It runs on whichever thread finished the last image entry. Null entries and
     * entries with null content are skipped, while an empty string still makes a sticker.
     */
    synchronized void addTextDatas(List<TemplateTextInfo> textInfos, TextModelListenter modelListenter) {
        for (TemplateTextInfo temp : textInfos) {
            if (temp == null) {
                continue;
            }
            String text = temp.getContent();
            if (text == null) {
                continue;
            }
            Typeface typeface = getFont(temp.getFontName());
            // Box, font size and position are scaled by 1.4 like images: width 100 and font size
            // 12 become 140 and 16.8.
            TextModel textModel = new TextModel((int) (temp.getWidth() * 1.4f), (int) (temp.getHeight() * 1.4f));
            TextSticker textSticker = new TextSticker(application, textModel)
                    .setText(text, "bold")
                    .setTextSize(temp.getFontSize() * 1.4f)
                    .setTextAlign(Layout.Alignment.ALIGN_CENTER)
                    .setTextColor(temp.getColor() == 0 ? Color.BLACK : temp.getColor())
                    .setTextTypeface(typeface, temp.getFontName())
                    .setTextPointF(new PointF(DisplayUtil.dipToPx((int) (temp.getRawX() * 1.4f)),
                            DisplayUtil.dipToPx((int) (temp.getRawY() * 1.4f))))
                    .setRotationScale(temp.getRotation(), temp.getScale())
                    .resizeText();
            if (modelListenter != null) {
                modelListenter.addTextStickerNoMore(textSticker);
            }
        }
        Thread.currentThread().interrupt();
    }

    /**
     * Both request methods pass the same arguments to LocalCacheImage; the result or failure is
     * delivered through the subscriber.
     */
    synchronized void quickAccessBitmap(String url, boolean isLocal, LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber) {
        LocalCacheImage.getInstance().getBitmap(application, url, isLocal, localCacheBitmapDataSubscriber);
    }

    synchronized void quickAccessBlackBitmap(String url, boolean isLocal, LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber) {
        LocalCacheImage.getInstance().getBitmap(application, url, isLocal, localCacheBitmapDataSubscriber);
    }

    /**
     * Scales the whole source bitmap to the target size converted from dp to pixels, with
     * filtering on. For a 200x100 source and a target of 280x140 pixels, both factors are 1.4.
     * Width and height are scaled separately, so the output takes the target's aspect ratio, not
     * the source's.
     */
    Bitmap getNewBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) DisplayUtil.dipToPx(newWidth)) / width;
        float scaleHeigth = ((float) DisplayUtil.dipToPx(newHeight)) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeigth);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    Typeface getFont(String localFont) {
        Typeface fromFile = null;
        XLog.e(">>>getFont:" + localFont);
        try {
            // Looks for fonts/<name>.ttf in assets; a null name gives "fonts/null.ttf" through
            // string concatenation. A missing or unreadable asset throws and falls back to
            // Typeface.DEFAULT.
            fromFile = Typeface.createFromAsset(application.getAssets(), "fonts/" + localFont + ".ttf");
        } catch (Exception ex) {
            fromFile = Typeface.DEFAULT;
        }
        return fromFile;

    }
}
