/*
 * Shows a saved template, read from MMKV, on a canvas that is not edited here, with a toolbar to
 * go back, collect the template, open the editor or send the cover over NFC. onViewCreated builds
 * the canvas, then initDats reads the record and passes its image and text lists to addImageDatas.
 * Each image loads through LocalCacheImage; on failure it falls back to the host's getBitmap on a
 * new thread. A shared counter lets the last load to finish add the text stickers, and every
 * canvas change is posted to the root view. onDestroyView nulls binding, and the callbacks check
 * it before touching views.
 */
package com.galletor.inkzone.ui.fragment.show;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galletor.inkzone.Constants;
import com.galletor.inkzone.R;
import com.galletor.inkzone.data.MessageClearEvent;
import com.galletor.inkzone.databinding.ActivityIshowThemeBinding;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateImageInfo;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;
import com.galletor.inkzone.imaging.core.IMGImages;
import com.galletor.inkzone.imaging.core.IMGText;
import com.galletor.inkzone.imaging.view.IMGStickerTextView;
import com.galletor.inkzone.imaging.view.IMGView;
import com.galletor.inkzone.interfaces.IBottomToolbarListenter;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.edit.EditFragment;
import com.galletor.inkzone.utils.DisplayUtil;
import com.galletor.inkzone.utils.MMKVUtils;
import com.galletor.inkzone.utils.image.LocalCacheImage;
import com.galletor.inkzone.widget.TextItemView;
import com.hjq.toast.ToastUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class ShowFragment extends Fragment implements TextItemView.TextChangeListenter, IBottomToolbarListenter {

    private ShowViewModel viewModel;
    private ActivityIshowThemeBinding binding;

    /**
     * Host activity, cast in onCreate and cleared in onDestroyView; most callers check it for null
     * first.
     */
    private MainActivity mainCallback;
    /**
     * Text sticker picked by onTextChangeStart; onTextChanged writes the new content into it.
     */
    private IMGStickerTextView stickerTextView;
    protected IMGView imageCanvas;

    private TextItemView textItemList;

    /**
     * Cover path from the record; onMenuRight loads it for the write dialog only when it is
     * non-null and non-empty.
     */
    private String cover;
    private TemplateRecordsInfo templateRecordsInfo;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mainCallback = (MainActivity) getActivity();
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(ShowViewModel.class);
        binding = ActivityIshowThemeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch on the root, so touches do not pass to whatever lies
        // behind this view.
        view.setOnTouchListener((v, event) -> true);
        imageCanvas = new IMGView(binding.getRoot().getContext());
        // The canvas has the fixed size Constants.baseWidth by Constants.baseHeight and is centred
        // in framContent, whatever the screen size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Constants.baseWidth, Constants.baseHeight);
        layoutParams.gravity = Gravity.CENTER;
        imageCanvas.setBackgroundColor(getResources().getColor(R.color.color_artboard));
        // setElevation exists only from Lollipop on, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageCanvas.setElevation(DisplayUtil.dipToPx(2));
        }
        // Scrolling is turned off and the view disabled; the canvas only shows the template on
        // this screen.
        imageCanvas.setViewScroll(false);
        imageCanvas.setEnabled(false);
        binding.framContent.addView(imageCanvas, layoutParams);

        binding.itemBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainCallback.onBack();
            }
        });

        binding.itemBootomBar.setBottomToolbarListenter(this);

        // The listener is bound before initDats runs and is unbound again in onDestroyView.
        textItemList = binding.textItemList;
        textItemList.bindListenter(this);
        initDats();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mainCallback can be null once onDestroyView has run.
        if (null != mainCallback) {
            mainCallback.changeStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Undoes the white status bar set in onResume by switching it back to transparent.
     */
    public void onStop() {
        super.onStop();
        if (null != mainCallback) {
            mainCallback.changeStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initDats() {
        templateRecordsInfo = MMKVUtils.getObject(TemplateRecordsInfo.class);
        // hasTheme gives a record only when the template is already collected, so a non-null
        // result turns the collect button on.
        TemplateMineRecordsInfo templateMineRecordsInfo = LocalCache.getInstance().hasTheme(templateRecordsInfo);
        binding.itemBootomBar.changeCollectState(null != templateMineRecordsInfo);
        String templateName = templateRecordsInfo.getTemplateName();
        binding.itemBar.setTitleText(templateName);
        cover = templateRecordsInfo.getCover();
        addImageDatas(templateRecordsInfo.getTemplateImageInfoList(), templateRecordsInfo.getTemplateTextInfoList());

    }

    /**
     * With no image entries, the texts are added straight away; otherwise they are added from the
     * callback of the entry that finishes last, in whatever order the loads end, or right away
     * when that entry has nothing to load.
     */
    void addImageDatas(List<TemplateImageInfo> templateImageInfoList, List<TemplateTextInfo> templateTextInfoList) {
        if (null == templateImageInfoList || templateImageInfoList.isEmpty()) {
            addTextDatas(templateTextInfoList);
            return;
        }
        TemplateImageInfo templateImageInfo;
        // Entries not yet finished; the one that finishes last adds the texts.
        AtomicInteger left = new AtomicInteger(templateImageInfoList.size());
        // Example: three entries where the first is null. left starts at 3, the null entry brings
        // it to 2, and the two loads bring it to 1 and then 0. The load that reaches 0 calls
        // addTextDatas, whichever of the two finishes last.
        for (int i = 0; i < templateImageInfoList.size(); i++) {
            templateImageInfo = templateImageInfoList.get(i);
            // An entry that loads nothing finishes at once; if it finishes last it adds the texts
            // itself.
            if (null == templateImageInfo) {
                if (left.decrementAndGet() == 0) addTextDatas(templateTextInfoList);
                continue;
            }
            String url = templateImageInfo.getUrl();
            if (null == url) {
                if (left.decrementAndGet() == 0) addTextDatas(templateTextInfoList);
                continue;
            }
            // Floor 0 becomes the canvas background image. Any other floor becomes a sticker
            // placed by its raw position, size, scale and rotation.
            if (templateImageInfo.getFloor() == 0) {
                quickAccessBlackBitmap(url, left, templateTextInfoList, templateImageInfo.isLocalurl());
            } else {
                quickAccessBitmap(url, templateImageInfo.getRawX(), templateImageInfo.getRawY(),
                        templateImageInfo.getWidth(),
                        templateImageInfo.getHeight(),
                        templateImageInfo.getScale(),
                        templateImageInfo.getRotation(),
                        left, templateTextInfoList, templateImageInfo.isLocalurl());
            }
        }
    }

    /**
     * The lock covers only building the subscriber and starting the load. Callbacks that arrive
     * after this method returns run outside it.
     */
    synchronized void quickAccessBlackBitmap(String path, AtomicInteger left, List<TemplateTextInfo> templateTextInfoList, boolean isLocal) {
        LocalCacheImage.LocalCacheBitmapDataSubscriber dataSubscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // Nothing is left to draw on once the view has gone.
                if (null == binding) return;
                // The canvas change is posted so it runs on the main thread, whatever thread
                // delivers the bitmap. The post is queued before the decrement, so the texts added
                // at zero land behind every image in the queue.
                binding.getRoot().post(() -> {
                    imageCanvas.setImageBitmap(bitmap, path);
                });
                if (left.decrementAndGet() == 0) {
                    addTextDatas(templateTextInfoList);
                }
            }

            @Override
            public void onFailureImpl(Throwable throwable) {
                // The fallback fetches the bitmap through the host on a new thread. binding is
                // checked once, before the fetch.
                new Thread(() -> {
                    if (null == binding) return;
                    Bitmap bitmap = mainCallback.getBitmap(path);
                    binding.getRoot().post(() -> {
                        imageCanvas.setImageBitmap(bitmap, path);
                    });
                    if (left.decrementAndGet() == 0) {
                        addTextDatas(templateTextInfoList);
                    }
                    Thread.currentThread().interrupt();
                }
                ).start();
            }
        };
        LocalCacheImage.getInstance().getBitmap(getContext(), path, isLocal, dataSubscriber);
    }

    /**
     * Works like quickAccessBlackBitmap, but the bitmap becomes a positioned, scaled and rotated
     * sticker instead of the background.
     */
    synchronized void quickAccessBitmap(String path, int rawX, int rawY, int width, int height, float scale, float rotation, AtomicInteger left, List<TemplateTextInfo> templateTextInfoList, boolean isLocal) {
        LocalCacheImage.LocalCacheBitmapDataSubscriber dataSubscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (null == binding) return;
                binding.getRoot().post(() -> {
                    // Position, size, scale and rotation are captured from the arguments, so the
                    // runnable needs nothing from the template record.
                    IMGImages imgImages = new IMGImages(bitmap, path, true, rawX, rawY, width, height);
                    imgImages.setScale(scale);
                    imgImages.setRotation(rotation);
                    imageCanvas.addStickerImage(imgImages, false);
                });
                if (left.decrementAndGet() == 0) {
                    addTextDatas(templateTextInfoList);
                }
            }

            @Override
            public void onFailureImpl(Throwable throwable) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (null == binding) return;
                        Bitmap bitmap = mainCallback.getBitmap(path);
                        binding.getRoot().post(() -> {
                            IMGImages imgImages = new IMGImages(bitmap, path, true, rawX, rawY, width, height);
                            imgImages.setScale(scale);
                            imgImages.setRotation(rotation);
                            imageCanvas.addStickerImage(imgImages, false);
                        });
                        if (left.decrementAndGet() == 0) {
                            addTextDatas(templateTextInfoList);
                        }
                        Thread.currentThread().interrupt();
                    }
                }
                ).start();
            }
        };
        LocalCacheImage.getInstance().getBitmap(getContext(), path, isLocal, dataSubscriber);
    }


    /**
     * Returns without change when the view is gone or there are no texts. Otherwise it clears the
     * canvas's text-sticker list before adding, skipping null entries and entries with null
     * content.
     */
    synchronized void addTextDatas(List<TemplateTextInfo> templateTextInfoList) {
        if (null == binding || null == templateTextInfoList || templateTextInfoList.isEmpty()) {
            return;
        }
        imageCanvas.clearImgStickerTextViewList();
        for (TemplateTextInfo templateTextInfo : templateTextInfoList) {
            if (null == templateTextInfo) {
                continue;
            }
            String content = templateTextInfo.getContent();
            if (null == content) {
                continue;
            }
            // The font is loaded on the calling thread; only building and adding the sticker is
            // posted to the main thread.
            Typeface typeface = getFont(templateTextInfo.getFontName());
            binding.getRoot().post(() -> {
                // A colour of 0 counts as unset and becomes Color.BLACK, while a value such as
                // 0xFFFF0000 is kept. So a fully transparent colour cannot come from a template.
                IMGText imgText = new IMGText(content,
                        templateTextInfo.getColor() == 0 ? Color.BLACK : templateTextInfo.getColor(),
                        templateTextInfo.getFontSize(),
                        templateTextInfo.getRawX(),
                        templateTextInfo.getRawY(),
                        templateTextInfo.getWidth(),
                        templateTextInfo.getHeight()
                );
                imgText.setRotate(templateTextInfo.getRotation());
                // The font and its name are set only when the asset was found; otherwise IMGText
                // keeps its own default.
                if (null != typeface) {
                    imgText.setFont(typeface);
                    imgText.setFontName(templateTextInfo.getFontName());
                }
                imageCanvas.addStickerText(imgText, false);
            });
        }
    }


    /**
     * Builds the asset path "fonts/" + name + ".ttf", so "serif" becomes "fonts/serif.ttf". Any
     * exception from createFromAsset leaves the result null, and callers treat null as no font.
     */
    Typeface getFont(String name) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(binding.getRoot().getContext().getAssets(), "fonts/" + name + ".ttf");
        } catch (Exception ex) {
            // missing font asset: fall back to the default typeface
        }
        return typeface;
    }

    @Override
    public void onMenuLeft() {
        // LocalCache reports the resulting collected state. The button and toast follow it, and a
        // MessageClearEvent on the default EventBus tells its subscribers that the collection
        // changed.
        LocalCache.getInstance().insertCollect(templateRecordsInfo, new LocalCache.CollectStatusCall() {
            @Override
            public void onCollectChange(boolean isCollect) {
                binding.itemBootomBar.changeCollectState(isCollect);
                ToastUtils.show(isCollect ? "收藏" : "取消收藏");
                EventBus.getDefault().post(new MessageClearEvent());
            }
        });
    }

    @Override
    public void onMenuCentre() {
        if (null != mainCallback) {
            // Editing happens in a new EditFragment that the host adds; this screen stays
            // read-only.
            mainCallback.addFragmentToActivity(new EditFragment());
        }
    }

    @Override
    public void onMenuRight() {
        // The checks run in order: NFC hardware present, NFC switched on, then a tag in range. The
        // first one that fails shows its prompt and stops, and only after all three pass is the
        // cover loaded.
        if (!mainCallback.isNfcAvailable()) {
            ToastUtils.show("当前设备不支持NFC");
            return;
        }
        if (!mainCallback.isNfcEnabled()) {
            mainCallback.showPleaseTurnOnNFC();
            return;
        }
        if (mainCallback.getNfcTag() == null) {
            mainCallback.showPleaseGetCloseToNFC();
            return;
        }
        if (null != cover && !cover.isEmpty()) {
            quickAccessBitmap(cover, templateRecordsInfo.getLocalurl());
        }
    }

    void quickAccessBitmap(String path, boolean isLocal) {
        // isFlutter is true when the record has at least one image entry; an empty or null list
        // gives false. The value is passed unchanged to showWriteView.
        boolean isFlutter = templateRecordsInfo.getTemplateImageInfoList() != null && !templateRecordsInfo.getTemplateImageInfoList().isEmpty();
        LocalCacheImage.LocalCacheBitmapDataSubscriber dataSubscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // The bitmap may arrive on any thread, so showWrite decides whether to switch to
                // the main thread.
                showWrite(" ", bitmap, isFlutter);
            }

            @Override
            public void onFailureImpl(Throwable throwable) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the host's getBitmap runs on a new thread, so showWrite takes
                        // its runOnUiThread branch.
                        Bitmap bitmap = mainCallback.getBitmap(path);
                        showWrite(" ", bitmap, isFlutter);
                        Thread.currentThread().interrupt();
                    }
                }
                ).start();
            }
        };
        LocalCacheImage.getInstance().getBitmap(getContext(), path, isLocal, dataSubscriber);
    }

    /**
     * On the main thread this calls straight through. Elsewhere the call is handed to the main
     * thread, which shows the write dialog.
     */
    public void showWrite(String content, Bitmap bitmap, boolean isFlutter) {
        if (mainCallback.isMainThread()) {
            mainCallback.showWriteView(content, bitmap, isFlutter);
        } else {
            // The local copy keeps the host for the queued runnable even if onDestroyView nulls
            // mainCallback before it runs.
            MainActivity main = mainCallback;
            main.runOnUiThread(() -> main.showWriteView(content, bitmap, isFlutter));
        }
    }

    @Override
    public void onTextChangeStart(int postion) {
        // Picks the canvas's text sticker at postion, which onTextChanged then edits.
        stickerTextView = imageCanvas.getImgStickerTextViewList(postion);
    }

    @Override
    public void onTextChanged(String content, TemplateTextInfo templateTextInfo) {
        // The new thread only posts back to the root, so the edit itself runs on the main thread.
        // It does nothing when no sticker was picked or the sticker has no text.
        new Thread(() -> {
            binding.getRoot().post(() -> {
                if (null == stickerTextView) {
                    return;
                }
                IMGText imgText = stickerTextView.getText();
                if (null == imgText) {
                    return;
                }
                imgText.setText(content);
                stickerTextView.setText(imgText, -1F, -1F);
                // Redraws the canvas so the changed text shows at once.
                imageCanvas.invalidate();
            });
        }).start();

    }


    @Override
    public void onDestroyView() {
        // Unbinding the listener and nulling binding makes image and text callbacks that arrive
        // later return without touching views.
        super.onDestroyView();
        if (null != textItemList) {
            textItemList.unBindListenter();
        }
        mainCallback = null;
        viewModel = null;
        binding = null;
    }
}
