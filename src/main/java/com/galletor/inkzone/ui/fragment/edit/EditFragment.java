/*
 * Builds a template editing screen: it reads a saved template record, places its images and texts
 * on an IMGView canvas, lets the user add text, image stickers or a background, and saves the
 * canvas back as a cover file plus image and text entries. Loading is asynchronous, since each
 * image entry is fetched through LocalCacheImage and, on failure, through the host's getBitmap on
 * a new thread. A shared counter holds back the texts until every image entry has finished. Canvas
 * changes from callbacks are posted to the root view so they run on the main thread. Saving walks
 * the canvas stickers on a worker thread and rebuilds the stored record from them.
 */
package com.galletor.inkzone.ui.fragment.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.galletor.inkzone.Constants;
import com.galletor.inkzone.R;
import com.galletor.inkzone.base.PictureSelectorActivity;
import com.galletor.inkzone.data.MessageClearEvent;
import com.galletor.inkzone.databinding.EditBaseActivityBinding;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateImageInfo;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;
import com.galletor.inkzone.imaging.core.IMGImages;
import com.galletor.inkzone.imaging.core.IMGText;
import com.galletor.inkzone.imaging.core.sticker.IMGSticker;
import com.galletor.inkzone.imaging.view.IMGStickerImageView;
import com.galletor.inkzone.imaging.view.IMGStickerTextView;
import com.galletor.inkzone.imaging.view.IMGView;
import com.galletor.inkzone.interfaces.ImageEditTextCallback;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.utils.DisplayUtil;
import com.galletor.inkzone.utils.ImgUtils;
import com.galletor.inkzone.utils.KeybordUtil;
import com.galletor.inkzone.utils.MMKVUtils;
import com.galletor.inkzone.utils.PopupWindowManager;
import com.galletor.inkzone.utils.TextUtils;
import com.galletor.inkzone.utils.TimeUtils;
import com.galletor.inkzone.utils.image.LocalCacheImage;
import com.hjq.toast.ToastUtils;
import com.ypx.imagepicker.utils.PBitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
@Deprecated
public class EditFragment extends Fragment implements OnClickListener, ImageEditTextCallback, PictureSelectorActivity.ImageCallBack {
    /**
     * Set in onCreateView; every view reached through it exists only until onDestroyView.
     */
    private EditBaseActivityBinding binding;
    private EditViewModel viewModel;
    /**
     * Created in code in onViewCreated rather than inflated; loading, saving and the sticker
     * callbacks all draw on it, so they must run after the view is created.
     */
    protected IMGView imageCanvas;
    /**
     * Its activated state is flipped together with the canvas filter in onClick, so it shows
     * whether the filter is on.
     */
    private ImageView filterState;

    /**
     * The host activity, cast once; opening the picker, NFC checks and failed image loads all go
     * through it.
     */
    private MainActivity mainCallback;
    /**
     * Read from MMKV in setDatas; saving and synchronizing read it again later.
     */
    private TemplateRecordsInfo templateRecordsInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException unless the host is MainActivity; onClick and the load-failure
        // paths use this field without a null check.
        mainCallback = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel =
                new ViewModelProvider(this).get(EditViewModel.class);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = EditBaseActivityBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true claims every touch that reaches the root, so touches do not fall through
        // to views beneath this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        imageCanvas = new IMGView(binding.getRoot().getContext());
        imageCanvas.setPopRelyView(binding.bottomItemView);
        imageCanvas.setViewScroll(true);
        // The canvas has a fixed pixel size from Constants and is centered in framContent,
        // whatever the frame's own size.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(Constants.baseWidth, Constants.baseHeight);
        layoutParams.gravity = Gravity.CENTER;
        imageCanvas.setBackgroundColor(getResources().getColor(R.color.color_artboard));

        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageCanvas.setElevation(DisplayUtil.dipToPx(2));
        }

        filterState = binding.filterState;

        binding.framContent.addView(imageCanvas, layoutParams);
        binding.framContent.setOnClickListener(v -> {
            if (imageCanvas != null) {
                imageCanvas.getImage().stickAll();
            }
        });

        binding.itemBar.setNavigationOnClickListener(v -> {
            if (mainCallback != null) {
                mainCallback.onBack();
            }
        });

        binding.btnAddText.setOnClickListener(this);
        binding.btnAddImage.setOnClickListener(this);
        binding.btnAddBalck.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.btnSynchronousNfc.setOnClickListener(this);
        binding.btnFilterState.setOnClickListener(this);

        // Runs last so the canvas is already attached when stickers start loading.
        setDatas();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_save) {
            onSaveClick();
        } else if (view.getId() == R.id.btn_filter_state) {
            // Both the indicator and the canvas take the same negated value, so they stay in step:
            // an inactive indicator becomes active and the filter is opened.
            boolean activated = filterState.isActivated();
            filterState.setActivated(!activated);
            imageCanvas.setOpenFilter(!activated);
        } else if (view.getId() == R.id.btn_synchronous_nfc) {
            onSynchronize();
        } else if (view.getId() == R.id.btn_add_text) {
            showInputText(binding.getRoot().getContext(), this);
        } else if (view.getId() == R.id.btn_add_image) {
            // Both picker requests use the same call; the view id and the last argument tell an
            // image sticker from a background, and this fragment is passed as the image callback.
            mainCallback.checkImage(R.id.btn_add_image, this, true);
        } else if (view.getId() == R.id.btn_add_balck) {
            mainCallback.checkImage(R.id.btn_add_balck, this, false);
        }
    }


    /**
     * Expects a TemplateRecordsInfo to be stored in MMKV, as the result is dereferenced at once.
     */
    private void setDatas() {
        templateRecordsInfo = MMKVUtils.getObject(TemplateRecordsInfo.class);
        String templateName = templateRecordsInfo.getTemplateName();
        binding.itemBar.setTitleText(templateName);
        templateRecordsInfo.getCover();
        List<TemplateImageInfo> templateImageInfoListOld = templateRecordsInfo.getTemplateImageInfoList();
        List<TemplateTextInfo> templateTextInfoListOld = templateRecordsInfo.getTemplateTextInfoList();
        XLog.e(">>>>>come>" + new Gson().toJson(templateRecordsInfo));
        // Images go first; the text list is passed along so it can be added after the images
        // finish.
        addImageDatas(templateImageInfoListOld, templateTextInfoListOld);

    }


    /**
     * Entries with floor 0 become the canvas image, the others movable image stickers. With three
     * entries where one is null, the counter drops from 3 to 2 at once, the two loads take it to 1
     * and 0, and the load that reaches 0 adds the texts.
     */
    void addImageDatas(List<TemplateImageInfo> templateImageInfoList, List<TemplateTextInfo> templateTextInfoList) {

        if (templateImageInfoList == null || templateImageInfoList.isEmpty()) {
            addTextDatas(templateTextInfoList);
            return;
        }

        // Entries not yet finished; the one that finishes last adds the texts.
        AtomicInteger left = new AtomicInteger(templateImageInfoList.size());
        for (int i = 0; i < templateImageInfoList.size(); i++) {

            TemplateImageInfo temp = templateImageInfoList.get(i);
            // An entry that loads nothing finishes at once; if it finishes last it adds the texts
            // itself.
            if (temp == null) {
                if (left.decrementAndGet() == 0) addTextDatas(templateTextInfoList);
                continue;
            }

            // A missing url counts as finished, so it cannot hold back the texts.
            String url = temp.getUrl();
            if (url == null) {
                if (left.decrementAndGet() == 0) addTextDatas(templateTextInfoList);
                continue;
            }
            if (temp.getFloor() == 0) {
                // Only the entry that finishes last finds none left, so text is added once, from
                // that entry's load callback, and not after every image.
                quickAccessBlackBitmap(url, left,
                        templateTextInfoList, temp.isLocalurl());
            } else {
                // Position, size, scale and rotation come from the stored entry, in the same units
                // that onSaveClick writes.
                quickAccessBitmap(url, temp.getRawX(), temp.getRawY(),
                        temp.getWidth(), temp.getHeight(), temp.getScale(), temp.getRotation(), left
                        , templateTextInfoList, temp.isLocalurl());
            }
        }
    }


    /**
     * The lock covers only this method's body; callbacks that arrive after it returns run without
     * it.
     */
    synchronized void quickAccessBlackBitmap(String url, AtomicInteger left, List<TemplateTextInfo> templateTextInfoList, boolean localurl) {

        LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // The post is queued before the counter is decremented, so the last image's post
                // is always queued before the text posts that addTextDatas queues on the same
                // view.
                binding.getRoot().post(() -> imageCanvas.setImageBitmap(bitmap, url));
                if (left.decrementAndGet() == 0) {
                    addTextDatas(templateTextInfoList);
                }
            }

            @Override
            public void onFailureImpl(Throwable throwable) {
                // The host's getBitmap runs on a new thread so the callback does not wait on it,
                // and the counter is still decremented so a failed entry counts as finished.
                new Thread(() -> {
                    Bitmap bitmap = mainCallback.getBitmap(url);
                    binding.getRoot().post(() -> imageCanvas.setImageBitmap(bitmap, url));
                    if (left.decrementAndGet() == 0) {
                        addTextDatas(templateTextInfoList);
                    }
                    Thread.currentThread().interrupt();
                }).start();
            }
        };


        // The entry's isLocalurl flag is passed through unchanged with the url.
        LocalCacheImage.getInstance().getBitmap(getContext(), url, localurl, localCacheBitmapDataSubscriber);
    }


    /**
     * Same loading pattern as the method above, but the bitmap becomes an IMGImages sticker with
     * stored geometry instead of replacing the canvas image.
     */
    synchronized void quickAccessBitmap(String url, int rawX, int rawY,
                                        int width, int height, float scale, float rotation,
                                        AtomicInteger left, List<TemplateTextInfo> templateTextInfoList, boolean localurl) {

        LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                XLog.e(">>>>>onNewResultImpl>" + bitmap.getHeight() + "  " + bitmap.getWidth() + "  " + url);
                binding.getRoot().post(() -> {
                    IMGImages imgImages = new IMGImages(bitmap, url, true, rawX,
                            rawY, width, height);
                    imgImages.setScale(scale);
                    imgImages.setRotation(rotation);
                    // Restored stickers pass false here, whereas stickers the user picks in
                    // onCallbackImage pass true.
                    imageCanvas.addStickerImage(imgImages, false);
                });
                // Decremented on the loader's callback thread right after queuing, so images
                // queued earlier always precede the text posts.
                if (left.decrementAndGet() == 0) {
                    addTextDatas(templateTextInfoList);
                }
            }

            @Override
            public void onFailureImpl(Throwable throwable) {
                new Thread(() -> {
                    Bitmap bitmap = mainCallback.getBitmap(url);
                    binding.getRoot().post(() -> {
                        IMGImages imgImages = new IMGImages(bitmap, url, true, rawX,
                                rawY, width, height);
                        imgImages.setScale(scale);
                        imgImages.setRotation(rotation);
                        imageCanvas.addStickerImage(imgImages, false);
                    });
                    if (left.decrementAndGet() == 0) {
                        addTextDatas(templateTextInfoList);
                    }
                    Thread.currentThread().interrupt();
                }).start();
            }
        };

        LocalCacheImage.getInstance().getBitmap(getContext(), url, localurl, localCacheBitmapDataSubscriber);
    }


    /**
     * Can be reached from a loader callback thread, which is why the canvas text work below is
     * posted to the main thread.
     */
    synchronized void addTextDatas(List<TemplateTextInfo> templateTextInfoList) {
        if (templateTextInfoList == null || templateTextInfoList.isEmpty()) {
            return;
        }

        // Runs on the calling thread before any new text is queued, and only when there is text to
        // add.
        imageCanvas.clearImgStickerTextViewList();

        for (TemplateTextInfo temp : templateTextInfoList) {
            if (temp == null) {
                continue;
            }
            String content = temp.getContent();
            if (content == null) {
                continue;
            }

            // Fonts are loaded before the post; a missing font gives null, and the sticker then
            // keeps IMGText's own font.
            Typeface font = getFont(temp.getFontName());
            binding.getRoot().post(() -> {
                // A stored color of 0, which as an ARGB int is fully transparent, is treated as
                // unset and drawn as Color.BLACK.
                IMGText imgText = new IMGText(content,
                        temp.getColor() == 0 ? Color.BLACK : temp.getColor(),
                        temp.getFontSize(),
                        temp.getRawX(), temp.getRawY(), temp.getWidth(), temp.getHeight());
                imgText.setRotate(temp.getRotation());
                if (font != null) {
                    imgText.setFont(font);
                    imgText.setFontName(temp.getFontName());
                }
                imageCanvas.addStickerText(imgText, false);
            });
        }


    }

    /**
     * The asset path is built from the name, so "Serif" reads fonts/Serif.ttf and a null name
     * reads fonts/null.ttf; createFromAsset throws when the asset cannot be read, and any
     * exception yields null.
     */
    synchronized Typeface getFont(String name) {

        try {
            return Typeface.createFromAsset(binding.getRoot().getContext().getAssets(), "fonts/" +
                    name + ".ttf");
        } catch (Exception e) {
            return null;
        }

    }


    @Override
    public void onShowEdit(EditText editText) {
        if (editText != null)
            KeybordUtil.showKeyboard(editText);
    }

    @Override
    public void onHideEdit(EditText editText) {
        if (editText != null)
            KeybordUtil.closeKeybord(editText);
    }

    /**
     * User-added text passes true, unlike restored text in addTextDatas.
     */
    @Override
    public void onText(IMGText text) {
        imageCanvas.addStickerText(text, true);
    }


    @Override
    public void onCallbackImage(IMGImages images) {
        imageCanvas.addStickerImage(images, true);
    }

    /**
     * A background picked by the user replaces the canvas image, along with its path, which
     * onSaveClick later reads back through getBackgroundImagePath.
     */
    @Override
    public void onCallbackBackImage(Bitmap bitmap, String path) {
        imageCanvas.setImageBitmap(bitmap, path);
    }

    /**
     * Each check stops the flow: no NFC hardware, NFC turned off, then no tag yet, each with its
     * own message.
     */
    private void onSynchronize() {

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

        // A null render stops the flow before any thread is started.
        Bitmap bitmap = imageCanvas.saveBitmap();

        if (bitmap == null) {
            return;
        }

        if (Constants.isOpenFilter) {
            imageCanvas.applyFilter();
        }

        // hasImages comes from the loaded record's image list, not from the canvas, so stickers
        // added since loading do not change it.
        new Thread(() -> {
            boolean hasImages = false;
            if (templateRecordsInfo.getTemplateImageInfoList() != null
                    && !templateRecordsInfo.getTemplateImageInfoList().isEmpty()) {
                hasImages = true;
            }
            showWrite(" ", bitmap, hasImages);
        }).start();


    }


    public void showWrite(String text, Bitmap bitmap, boolean hasImages) {


    }


    /**
     * Renders the canvas and writes a compressed copy to the picker directory on the main thread;
     * the record is rebuilt on a worker thread.
     */
    private void onSaveClick() {
        Bitmap bitmap = imageCanvas.saveBitmap();
        if (bitmap == null) {
            return;
        }

        if (Constants.isOpenFilter) {
            imageCanvas.applyFilter();
        }

        // compressImage lowers JPEG quality until the data is under 101 KiB, so the saved cover
        // stays small.
        bitmap = compressImage(bitmap);

        String path = ImgUtils.saveBitmap(bitmap,
                PBitmapUtils.getPickerFileDirectory(binding.getRoot().getContext()).getAbsolutePath() + File.separator);

        new Thread(() -> {

            if (templateRecordsInfo != null) {
                XLog.e(">>>>templateRecordsInfo>" + new Gson().toJson(templateRecordsInfo));
                String category = templateRecordsInfo.getCategory();
                String templateName = templateRecordsInfo.getTemplateName();
                XLog.e(">>>>category>" + category + "   templateName>" + templateName);

                // Only a template found by hasTheme is updated; otherwise a toast is shown and
                // nothing is written.
                TemplateMineRecordsInfo templateMineRecordsInfo = LocalCache.getInstance().hasTheme(templateRecordsInfo);
                if (templateMineRecordsInfo != null) {
                    templateMineRecordsInfo.setCategory(category);
                    templateMineRecordsInfo.setTemplateName(templateName);
                    // The freshly written file becomes the cover, and the record is marked as
                    // using local urls.
                    templateMineRecordsInfo.setCover(path);
                    templateMineRecordsInfo.setLocalurl(true);

                    List<TemplateImageInfo> templateImageInfoList = new ArrayList<>();
                    List<TemplateTextInfo> templateTextInfoList = new ArrayList<>();

                    // The background becomes a floor 0 entry sized to the canvas in
                    // density-independent units, so addImageDatas reloads it as the canvas image.
                    // With baseWidth 1080 and density 3.0 the width is 360; the casts drop any
                    // fraction.
                    String backgroundImagePath = imageCanvas.getBackgroundImagePath();
                    if (backgroundImagePath != null && !backgroundImagePath.isEmpty()) {
                        TemplateImageInfo templateImageInfo = addTemplateImageObject("",
                                "", "", 0,
                                (int) (Constants.baseWidth / Constants.displayDensity), (int) (Constants.baseHeight / Constants.displayDensity), 0, 0
                                , backgroundImagePath, 1, 0);
                        templateImageInfoList.add(templateImageInfo);
                    }


                    // Texts and images share one index, so every sticker gets a floor above 0 and
                    // reloads as a sticker. For [text, image] the text gets floor 1 and the image
                    // floor 2.
                    List<IMGSticker> imgStickers = imageCanvas.getBackStickers();
                    if (imgStickers != null && !imgStickers.isEmpty()) {
                        for (int i = 0; i < imgStickers.size(); i++) {
                            IMGSticker imgSticker = imgStickers.get(i);
                            if (imgSticker instanceof IMGStickerTextView) {
                                IMGStickerTextView textView = ((IMGStickerTextView) imgSticker);
                                PointF pointF = textView.getPointF();
                                XLog.e(">>>>>>>>pointF=" + pointF.x + "  " + pointF.y);
                                IMGText text = textView.getText();
                                // Text size is measured from the string, with both values
                                // truncated to int.
                                float[] stringWidth = TextUtils.getStringWidth(text);
                                int width = (int) stringWidth[0];
                                int height = (int) stringWidth[1];
                                XLog.e(">>>>>>>>width,height=" + width + "  " + height);

                                XLog.e(">>>>>>>>" + textView.getTop() + "  " + textView.getBottom() + "  " + textView.getPaddingBottom() + " "
                                        + textView.getPaddingTop());

                                XLog.e(">>>>>>>>》》》》》》》》》》》》》》》》");

                                // The font style is always "bold", and the float font size is
                                // truncated to int.
                                TemplateTextInfo templateTextInfo = addTemplateTextObject("",
                                        "", "", "bold", text.getFontName(), text.getColor(), i + 1,
                                        width, height, (int) text.getSize(), pointF.x, pointF.y, text.getText(), textView.getRotation());
                                templateTextInfoList.add(templateTextInfo);

                            } else if (imgSticker instanceof IMGStickerImageView) {
                                IMGStickerImageView imageView = (IMGStickerImageView) imgSticker;
                                IMGImages imgImages = imageView.getImgImages();
                                XLog.e(">>>>>>>>》》》》》》》》》》》》》》》》");
                                PointF pointF = imageView.getPointF();
                                XLog.e(">>>>>>>>pointF=" + pointF.x + "  " + pointF.y);
                                // Measured pixels are divided by density and then multiplied by
                                // the view scale, while the stored scale is 1, so the size already
                                // holds the scale. For example, 300 px at density 2 with scale 1.5
                                // gives 150, then 225.
                                int width = (int) (imageView.getMeasuredWidth() / Constants.displayDensity);
                                int height = (int) (imageView.getMeasuredHeight() / Constants.displayDensity);

                                XLog.e(">>>>>>>>width,height=" + width + "  " + height);


                                XLog.e(">>>>>>>>" + imageView.getTop() + "  " + imageView.getBottom() + "  " + imageView.getPaddingBottom() + " "
                                        + imageView.getPaddingTop());

                                XLog.e(">>>>>>>>》》》》》》》》》》》》》》》》" + imgImages.getFilePath());
                                TemplateImageInfo templateImageInfo = addTemplateImageObject("",
                                        "", "", i + 1,
                                        (int) (width * imageView.getViewScale()),
                                        (int) (height * imageView.getViewScale()), pointF.x, pointF.y
                                        , imgImages.getFilePath(), 1, imageView.getViewRotation());
                                templateImageInfoList.add(templateImageInfo);
                            }
                        }
                    }

                    // Both lists are rebuilt from the canvas, replacing the record's old lists
                    // rather than merging with them.
                    templateMineRecordsInfo.setTemplateImageInfoList(templateImageInfoList);
                    templateMineRecordsInfo.setTemplateTextInfoList(templateTextInfoList);


                    XLog.e(">>>>>" + new Gson().toJson(templateMineRecordsInfo));
                    LocalCache.getInstance().insertOrunpdata(templateMineRecordsInfo);
                } else {
                    ToastUtils.show("未收藏仅本次同步有效");
                }

            }
            // Posted whether or not a record was stored, even when templateRecordsInfo is null.
            EventBus.getDefault().post(new MessageClearEvent());
            Thread.currentThread().interrupt();
        }).start();


    }

    private void onOtherSaveClick() {
        ToastUtils.show(".....");
    }

    /**
     * Opens a text-entry popup; confirming non-empty text creates a black sticker at -1,-1 sized
     * to the measured text, and this fragment is the callback.
     */
    private void showInputText(Context context, ImageEditTextCallback mImageEditTextCallback) {
        View popView = LayoutInflater.from(context).inflate(R.layout.image_text_input_dialog, null);

        EditText mEditText = popView.findViewById(R.id.et_text);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        popView.findViewById(R.id.btn_input)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String text = mEditText.getText().toString();
                        // Empty text creates no sticker, but the keyboard is still hidden and the
                        // popup closed.
                        if (!android.text.TextUtils.isEmpty(text) && mImageEditTextCallback != null) {
                            // 创建文字
                            float[] stringWidth = TextUtils.getStringWidth(getContext(), text);
                            IMGText imgText = new IMGText(text,
                                    Color.BLACK,
                                    DisplayUtil.sp2px(getContext(), 10), -1, -1,
                                    (int) (stringWidth[0]), (int) (stringWidth[1]));
                            imgText.setRotate(0);
                            imgText.setColor(Color.BLACK);
                            imgText.setFont(Typeface.DEFAULT);
                            mImageEditTextCallback.onText(imgText);
                        }
                        mImageEditTextCallback.onHideEdit(mEditText);
                        PopupWindowManager.getInstance().close();
                    }
                });

        // The popup sits at the bottom, 85 dp above the anchor. Every touch it gets hides the
        // keyboard, and returning false lets the popup still handle that touch.
        PopupWindowManager.getInstance().init(popView).setOnDismissListener(() -> PopupWindowManager.getInstance().close()).setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mImageEditTextCallback.onHideEdit(mEditText);
                return false;
            }
        }).showAtLocation(binding.bottomItemView, Gravity.BOTTOM, 0, DisplayUtil.dipToPx(85));
    }

    private void onClickToPortrait() {
        imageCanvas.toPortrait();
    }

    private void onClickToLandscape() {
        imageCanvas.toLandscape();
    }

    @Override
    public void onResume() {
        // The status bar is white while this screen is resumed and turns transparent once it
        // stops.
        super.onResume();
        // 设置状态栏颜色
        if (mainCallback != null) {
            mainCallback.changeStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mainCallback != null) {
            mainCallback.changeStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the canvas's child views when the fragment view goes away; the next onViewCreated
        // builds a new canvas.
        super.onDestroyView();
        imageCanvas.removeAllViews();
    }

    /**
     * 质量压缩方法
     */
    public Bitmap compressImage(Bitmap image) {

        // The first compress at quality 100 only gives the size that the loop tests.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Stops once the JPEG is under 101 KiB, because integer division drops the remainder:
        // 103,423 bytes gives 100 and ends the loop, while 103,424 gives 101 and goes on. The
        // first pass repeats quality 100, then 90, 80 and so on, down to quality 0 at most.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the compressed bytes into a new bitmap, so any JPEG loss shows up in the image
        // that gets saved.
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }


    /**
     * Creation and update times are both set to now, and the template id is always empty.
     * Positions are truncated toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
     */
    private TemplateImageInfo addTemplateImageObject(String createBy, String updateBy,
                                                     String sysOrgCode,
                                                     int floor, int width, int height,
                                                     float rawX, float rawY, String url, float scale, float rotation) {

        TemplateImageInfo templateImageInfo = new TemplateImageInfo();
        templateImageInfo.setCreateBy(createBy);
        templateImageInfo.setCreateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        templateImageInfo.setTemplateId("");
        templateImageInfo.setSysOrgCode(sysOrgCode);
        templateImageInfo.setUpdateBy(updateBy);
        templateImageInfo.setUpdateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        templateImageInfo.setFloor(floor);
        templateImageInfo.setWidth(width);
        templateImageInfo.setHeight(height);
        templateImageInfo.setRawX((int) rawX);
        templateImageInfo.setRawY((int) rawY);
        templateImageInfo.setUrl(url);
        templateImageInfo.setScale(scale);
        templateImageInfo.setRotation(rotation);
        return templateImageInfo;
    }


    /**
     * Fills a text entry the same way as the image entry above, with the same time, template id
     * and truncation rules, and adds font, color and content.
     */
    private TemplateTextInfo addTemplateTextObject(String createBy, String updateBy, String sysOrgCode,
                                                   String fontStyle,
                                                   String fontName, int color,
                                                   int floor, int width, int height, int fontSize,
                                                   float rawX, float rawY, String content, float rotation) {
        TemplateTextInfo templateTextInfo = new TemplateTextInfo();
        templateTextInfo.setCreateBy(createBy);
        templateTextInfo.setCreateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        templateTextInfo.setTemplateId("");
        templateTextInfo.setSysOrgCode(sysOrgCode);
        templateTextInfo.setUpdateBy(updateBy);
        templateTextInfo.setUpdateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        templateTextInfo.setFloor(floor);
        templateTextInfo.setWidth(width);
        templateTextInfo.setHeight(height);
        templateTextInfo.setRawX((int) rawX);
        templateTextInfo.setRawY((int) rawY);
        templateTextInfo.setColor(color);
        templateTextInfo.setFontStyle(fontStyle);
        templateTextInfo.setFontName(fontName);
        templateTextInfo.setFontSize(fontSize);
        templateTextInfo.setContent(content);
        templateTextInfo.setRotation(rotation);

        return templateTextInfo;
    }


}
