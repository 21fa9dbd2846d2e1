/*
 * Shows a read-only preview of a template record that is read from MMKV, and lets the user collect
 * it, open the editor or write its cover to an e-ink tag over NFC. initDats sorts the record's
 * image entries by floor and hands them to a worker thread, which asks LocalCacheImage for each
 * bitmap. Floor 0 becomes the StickerView background and every other floor becomes a positioned
 * image sticker; a failed load falls back to MainActivity.getBitmap. One AtomicInteger counts the
 * entries still pending, and whichever entry finishes last adds the text stickers so they sit on
 * top. All sticker changes are posted to the root view's thread, and the callbacks stop once
 * onDestroyView has cleared binding.
 */
package com.galletor.inkzone.ui.fragment.show;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.elvishew.xlog.XLog;
import com.galletor.inkzone.Constants;
import com.galletor.inkzone.data.MessageClearEvent;
import com.galletor.inkzone.databinding.ActivityIshowThemeBinding;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateImageInfo;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;
import com.galletor.inkzone.interfaces.IBottomToolbarListenter;
import com.galletor.inkzone.sticker.DrawableSticker;
import com.galletor.inkzone.sticker.StickerView;
import com.galletor.inkzone.sticker.TextSticker;
import com.galletor.inkzone.sticker.model.ImageModel;
import com.galletor.inkzone.sticker.model.TextModel;
import com.galletor.inkzone.ui.StickerConstants;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.edit.EditFragment;
import com.galletor.inkzone.utils.DisplayUtil;
import com.galletor.inkzone.utils.MMKVUtils;
import com.galletor.inkzone.utils.image.LocalCacheImage;
import com.hjq.toast.ToastUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class ShowFragmentCopy extends Fragment implements IBottomToolbarListenter {

    /**
     * Set in onCreateView and cleared in onDestroyView; load callbacks and addTextDatas test it
     * for null to tell whether the view still exists.
     */
    private ActivityIshowThemeBinding binding;

    /**
     * The host activity, cast in onCreate, so a host of any other type throws ClassCastException
     * there.
     */
    private MainActivity mainCallback;

    private ShowViewModel viewModel;

    /**
     * Cover path taken from the record; onMenuRight writes it to the tag only when it is neither
     * null nor empty.
     */
    private String cover;

    /**
     * Created in onViewCreated before initDats runs, because every load callback posts its sticker
     * to this view.
     */
    private StickerView stickerView;

    /**
     * The record read by initDats; onMenuLeft and the cover write read it again later.
     */
    private TemplateRecordsInfo templateRecordsInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainCallback = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        viewModel =
                new ViewModelProvider(this).get(ShowViewModel.class);

        binding = ActivityIshowThemeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The listener returns true, so it consumes every touch on the root and the preview cannot
        // be dragged or edited.
        super.onViewCreated(view, savedInstanceState);
        //屏蔽触摸
        view.setOnTouchListener((v, event) -> true);
        //获取贴纸
        stickerView = StickerConstants.onCreateStickerView(binding.getRoot().getContext(), true, null);
        // The sticker canvas gets the fixed base size from Constants and is centred in its frame,
        // whatever the screen size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Constants.baseWidth, Constants.baseHeight);
        params.gravity = Gravity.CENTER;
        // View.setElevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.framContent.setElevation(DisplayUtil.dipToPx(2));//增加2dp的阴影
        }
        binding.framContent.addView(stickerView, params);
        binding.itemBar.setNavigationOnClickListener(v -> mainCallback.onBack());
        binding.itemBootomBar.setBottomToolbarListenter(this);

        // Must come last, after the sticker view is attached, since the loads it starts post
        // straight into that view.
        initDats();
    }

    @Override
    public void onResume() {
        super.onResume();
        //修改状态栏颜色
        if (mainCallback != null) {
            // The status bar stays white only while this page is resumed; onStop sets it back to
            // transparent.
            mainCallback.changeStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //恢复状态栏颜色
        if (mainCallback != null) {
            mainCallback.changeStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 初始化數據
     */
    private void initDats() {
        //获取缓存数据
        templateRecordsInfo = MMKVUtils.getObject(TemplateRecordsInfo.class);
        // A non-null result means the record is already in the local collection, which lights the
        // collect button.
        TemplateMineRecordsInfo hasTheme = LocalCache.getInstance().hasTheme(templateRecordsInfo);
        binding.itemBootomBar.changeCollectState(hasTheme != null);
        // Requires MMKV to hold a record, because its methods are called here with no null check.
        String templateName = templateRecordsInfo.getTemplateName();
        binding.itemBar.setTitleText(templateName);
        cover = templateRecordsInfo.getCover();//封面，点击写到墨水屏
        List<TemplateImageInfo> templateImageInfoList = templateRecordsInfo.getTemplateImageInfoList();
        List<TemplateTextInfo> templateTextInfoList = templateRecordsInfo.getTemplateTextInfoList();
        // Sorts by floor in ascending order so lower layers are requested first. Floor 0 is the
        // background; every other floor becomes a sticker. A text-only template has no list.
        if (templateImageInfoList != null) Collections.sort(templateImageInfoList, (first, second) -> {
            // Subtracting floors sorts them in ascending order, e.g. floors 2, 0, 1 become 0, 1,
            // 2, so the background entry is requested first.
            return first.getFloor() - second.getFloor();
        });
        //贴纸
        addImageDatas(templateImageInfoList, templateTextInfoList);
    }

    /**
     * 先添加图片贴纸
     */
    void addImageDatas(List<TemplateImageInfo> templateImageInfoList, List<TemplateTextInfo> templateTextInfoList) {
        // The loop only starts requests; bitmaps arrive later through the subscribers, so the text
        // step cannot simply run after it.
        Thread thread = new Thread(() -> {
            if (templateImageInfoList != null && !templateImageInfoList.isEmpty()) {
                // Entries not yet finished; the one that finishes last adds the texts, so they
                // lie above every image whatever order the loads end in.
                AtomicInteger left = new AtomicInteger(templateImageInfoList.size());
                for (int i = 0; i < templateImageInfoList.size(); i++) {
                    // A null entry or one with a null url falls through to the direct countdown
                    // below.
                    TemplateImageInfo templateImageInfo = templateImageInfoList.get(i);
                    if (templateImageInfo != null) {
                        String url = templateImageInfo.getUrl();
                        if (url != null) {
                            int floor = templateImageInfo.getFloor();
                            // Non-zero floors become stickers; continue skips the countdown here
                            // because the subscriber counts this entry down when its load ends.
                            if (floor != 0) {
                                XLog.e(">>>>>>addImageDatas》" + url);
                                quickAccessBitmap(url,
                                        templateImageInfo.getRawX(),
                                        templateImageInfo.getRawY(),
                                        templateImageInfo.getWidth(),
                                        templateImageInfo.getHeight(),
                                        templateImageInfo.getScale(),
                                        templateImageInfo.getRotation(),
                                        left,
                                        templateTextInfoList,
                                        templateImageInfo.isLocalurl()
                                );
                                continue;
                            }
                            //添加背景图片
                            quickAccessBlackBitmap(url, left, templateTextInfoList, templateImageInfo.isLocalurl());
                            continue;
                        }
                    }
                    // An entry that loads nothing finishes at once; if it finishes last it adds
                    // the texts itself.
                    if (left.decrementAndGet() == 0) {
                        addTextDatas(templateTextInfoList);
                    }
                }
            } else {
                //没上层直接添加文字
                addTextDatas(templateTextInfoList);
            }
            Thread.currentThread().interrupt();
        });
        thread.start();
    }

    /**
     * Synchronized on the fragment, so this method, quickAccessBitmap and addTextDatas never run
     * at the same time from different threads.
     */
    synchronized void quickAccessBlackBitmap(String path, AtomicInteger left, List<TemplateTextInfo> templateTextInfoList, boolean localurl) {
        LocalCacheImage.LocalCacheBitmapDataSubscriber subscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // Nothing is left to draw on once the view has gone.
                if (binding == null) return;
                // Posting moves the StickerView call to the view's UI thread, whatever thread
                // delivers the result.
                binding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        stickerView.setBackgroundBitmap(bitmap, path);
                    }
                });
                // The count drops only after the post is queued, so if this entry is the last one,
                // the text posts go into the queue behind the background.
                if (left.decrementAndGet() == 0) {
                    addTextDatas(templateTextInfoList);
                }
            }

            @Override
            public void onFailureImpl(Throwable throwable) {
                // The fallback bitmap is fetched on a new thread and then posted back to the view,
                // in the same way as a successful result.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be destroyed before this thread runs, in which case the
                        // entry is neither drawn nor counted down.
                        if (binding == null) return;
                        Bitmap fallbackBitmap = mainCallback.getBitmap(path);
                        binding.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                stickerView.setBackgroundBitmap(fallbackBitmap, path);
                            }
                        });
                        if (left.decrementAndGet() == 0) {
                            addTextDatas(templateTextInfoList);
                        }

                        Thread.currentThread().interrupt();
                    }
                });
                thread.start();
            }
        };
        LocalCacheImage.getInstance().getBitmap(getContext(), path, localurl, subscriber);
    }

    /**
     * Loads one image sticker; the dp position, size, scale and rotation passed in are captured by
     * the subscriber and applied only when the bitmap arrives.
     */
    synchronized void quickAccessBitmap(String path, int rawX, int rawY, int width, int height, float scale, float rotation, AtomicInteger left, List<TemplateTextInfo> templateTextInfoList, boolean localurl) {
        LocalCacheImage.LocalCacheBitmapDataSubscriber subscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (binding == null) return;
                ImageModel imageModel = new ImageModel();
                imageModel.setBitmap(bitmap);
                imageModel.setFilePath(path);
                // Template coordinates are in dp and are converted to pixels for the sticker's
                // position point.
                imageModel.setPointF(new PointF(DisplayUtil.dipToPx(rawX), DisplayUtil.dipToPx(rawY)));
                imageModel.setRotation(rotation);
                imageModel.setScale(scale);
                binding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        // The sticker is built with the template's width and height, and the model
                        // supplies position, scale and rotation.
                        stickerView.addStickerNoMore(new DrawableSticker(bitmap, width, height), imageModel);
                    }
                });
                if (left.decrementAndGet() == 0) {
                    addTextDatas(templateTextInfoList);
                }
            }

            @Override
            public void onFailureImpl(Throwable throwable) {
                XLog.e(">>>>>>getBitmap quickAccessBitmap onFailureImpl》" + path);
                if (binding == null) return;
                Bitmap fallbackBitmap = mainCallback.getBitmap(path);
                ImageModel imageModel = new ImageModel();
                imageModel.setBitmap(fallbackBitmap);
                imageModel.setFilePath(path);
                imageModel.setPointF(new PointF(DisplayUtil.dipToPx(rawX), DisplayUtil.dipToPx(rawY)));
                imageModel.setRotation(rotation);
                // On this fallback path the template scale is multiplied by the display density,
                // e.g. scale 1.5 on a density-3 screen gives 4.5, while the success path uses 1.5
                // unchanged.
                imageModel.setScale(Constants.displayDensity * scale);
                binding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        stickerView.addStickerNoMore(new DrawableSticker(fallbackBitmap, width, height), imageModel);
                    }
                });
                if (left.decrementAndGet() == 0) {
                    addTextDatas(templateTextInfoList);
                }
            }
        };
        // Reads its context from binding when called, so it relies on the view still existing at
        // that point.
        LocalCacheImage.getInstance().getBitmap(binding.getRoot().getContext(), path, localurl, subscriber);
    }

    /**
     * 添加文字数据
     */
    synchronized void addTextDatas(List<TemplateTextInfo> templateTextInfoList) {
        // Returns when the view is gone or there are no texts; entries without content are skipped
        // one by one below.
        if (binding == null || templateTextInfoList == null || templateTextInfoList.isEmpty()) {//没有文字，不处理
            return;
        }
        for (TemplateTextInfo textInfo : templateTextInfoList) {
            if (textInfo != null && textInfo.getContent() != null) {
                Typeface typeface = getFont(textInfo.getFontName());
                TextModel textModel = new TextModel();
                textModel.setPointF(new PointF(DisplayUtil.dipToPx(textInfo.getRawX()), DisplayUtil.dipToPx(textInfo.getRawY())));
                textModel.setRotation(textInfo.getRotation());
                // Text stickers always take the display density as their scale rather than a value
                // from the template.
                textModel.setScale(Constants.displayDensity);
                textModel.setTestSize(textInfo.getFontSize());
                // A stored colour of 0 counts as unset and becomes black, so a fully transparent
                // text colour cannot be chosen.
                textModel.setTestColor(textInfo.getColor() == 0 ? Color.BLACK : textInfo.getColor());
                textModel.setTestTypeface(typeface);
                textModel.setString(textInfo.getContent());

                // The sticker is built here on the calling thread from the template box size; only
                // adding it to the view is posted.
                TextSticker mTextSticker = new TextSticker(binding.getRoot().getContext(), null, textInfo.getWidth(), textInfo.getHeight())
                        .setText(textInfo.getContent())
                        .setTypeface(typeface)
                        .setTextAlign(Layout.Alignment.ALIGN_CENTER)
                        .setTextColor(textInfo.getColor() == 0 ? Color.BLACK : textInfo.getColor())
                        .setMaxTextSize(textInfo.getFontSize())
                        .resizeText();
                // Each text gets its own post, so texts are added in list order after any earlier
                // queued image posts.
                binding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        stickerView.addStickerNoMore(mTextSticker, textModel);
                    }
                });
            }
        }
    }

    @Override
    public void onMenuLeft() {
        // The callback reports the new collected state, which updates the button and the toast
        // text.
        LocalCache.getInstance().insertCollect(templateRecordsInfo, new LocalCache.CollectStatusCall() {
            @Override
            public void onCollectChange(boolean isFlag) {
                binding.itemBootomBar.changeCollectState(isFlag);
                ToastUtils.show(isFlag ? "收藏" : "取消收藏");
                //事件分发
                EventBus.getDefault().post(new MessageClearEvent());
            }
        });
    }

    @Override
    public void onMenuCentre() {
        //进入编辑页
        if (mainCallback != null) {
            mainCallback.addFragmentToActivity(new EditFragment());
        }
    }

    @Override
    public void onMenuRight() {
        //检查NFC是否启用
        if (!mainCallback.isNfcAvailable()) {
            ToastUtils.show("当前设备不支持NFC");
            return;
        } else if (!mainCallback.isNfcEnabled()) {
            mainCallback.showPleaseTurnOnNFC();
            return;
        } else if (mainCallback.getNfcTag() == null) {
            mainCallback.showPleaseGetCloseToNFC();
            return;
        }
        //封面，点击写到墨水屏
        if (cover != null && !cover.isEmpty()) {
            // Whether the cover is loaded from a local path or a url depends on the record's
            // localurl flag.
            quickAccessBitmap(cover, templateRecordsInfo.getLocalurl());
        }
    }

    void quickAccessBitmap(String path, boolean localurl) {
        // True when the record has at least one image entry; the flag is passed unchanged to
        // showWriteView.
        boolean IsJitter = templateRecordsInfo.getTemplateImageInfoList() != null && !templateRecordsInfo.getTemplateImageInfoList().isEmpty();
        LocalCacheImage.LocalCacheBitmapDataSubscriber subscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // The text passed to the write dialog is always a single space.
                showWrite(" ", bitmap, IsJitter);
            }

            @Override
            public void onFailureImpl(Throwable throwable) {
                // As with the backgrounds, the fallback is fetched on a new thread; showWrite then
                // moves the result to the UI thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmapm = mainCallback.getBitmap(path);
                        showWrite(" ", bitmapm, IsJitter);
                        Thread.currentThread().interrupt();
                    }
                });
                thread.start();
            }
        };
        LocalCacheImage.getInstance().getBitmap(getContext(), path, localurl, subscriber);
    }


    /**
     * 根据字体名称获取字体
     */
    Typeface getFont(String name) {
        XLog.e(">>>getFont:" + name);
        try {
            AssetManager am = binding.getRoot().getContext().getAssets();
            // Looks up fonts/<name>.ttf in the assets, e.g. "Kai" gives fonts/Kai.ttf; a null name
            // becomes fonts/null.ttf by string concatenation.
            return Typeface.createFromAsset(am, "fonts/" + name + ".ttf");
        } catch (Exception ex) {
            // Any failure, such as a missing asset file, falls back to the default typeface
            // instead of throwing.
            return Typeface.DEFAULT;
        }
    }

    /**
     * 写图
     */
    public void showWrite(String str, Bitmap bitmap, boolean IsJitter) {
        // On a worker thread, the call is handed to the main thread, which shows the write dialog.
        if (mainCallback.isMainThread()) {
            mainCallback.showWriteView(str, bitmap, IsJitter);
        } else {
            // The local copy keeps the activity reachable for the lambda even if onDestroyView
            // sets mainCallback to null before it runs.
            MainActivity main = mainCallback;
            main.runOnUiThread(() -> main.showWriteView(str, bitmap, IsJitter));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mainCallback = null;
        viewModel = null;
        // Clearing binding makes any load callbacks still pending, and addTextDatas, return
        // without touching the old view.
        binding = null;
    }
}
