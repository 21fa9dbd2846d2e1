/*
 * Builds the template editor screen: it reads a saved template record through MMKVUtils, draws its
 * images and texts on an IMGView canvas, and lets the user add text, image stickers or a new
 * background, toggle a filter, save or start an NFC write. Template loading runs in a fixed order:
 * each image entry is fetched through LocalCacheImage, a shared AtomicInteger counts the entries
 * still pending, and whichever entry finishes last adds the texts. Results from loader threads
 * reach the canvas only through posts to the binding root, so the main thread applies them.
 * onCreate must run before onViewCreated, because the load uses mainCallback, binding and
 * imageCanvas.
 */
package com.galletor.inkzone.ui.fragment.edit;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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

/**
 * Acts as the click listener for the six toolbar buttons, as the ImageEditTextCallback for the
 * text input popup, and as the ImageCallBack passed to MainActivity.checkImage for picked images.
 */
public class EditFragmentCopy extends Fragment implements View.OnClickListener, ImageEditTextCallback, PictureSelectorActivity.ImageCallBack {


    private EditViewModel viewModel;
    /**
     * Valid from onCreateView until the view is destroyed; loader callbacks post through its root
     * view.
     */
    private EditBaseActivityBinding binding;
    /**
     * Created in onViewCreated, before setDatas starts any load that draws on it.
     */
    protected IMGView imageCanvas;
    /**
     * Taken from the host activity in onCreate; the hard cast means this fragment only works
     * inside MainActivity.
     */
    private MainActivity mainCallback;
    /**
     * Its activated state is the on/off indicator for the filter, kept in step with the canvas by
     * onClick.
     */
    private ImageView filterState;
    /**
     * Set by setDatas; also read later by the background threads of save and sync.
     */
    private TemplateRecordsInfo templateRecordsInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not a MainActivity.
        mainCallback = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(EditViewModel.class);
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = EditBaseActivityBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consuming every touch on the root stops touches from falling through to views below this
        // fragment.
        view.setOnTouchListener((v, event) -> true);


        // A new canvas is created each time the view is created; onDestroyView removes its
        // children.
        imageCanvas = new IMGView(binding.getRoot().getContext());
        imageCanvas.setPopRelyView(binding.bottomItemView);
        //内容可滚动
        imageCanvas.setViewScroll(true);

        //定义图片显示控件的属性，宽、高、重心
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Constants.baseWidth, Constants.baseHeight);
        // The canvas keeps the fixed Constants.baseWidth by baseHeight size and is centred in
        // framContent.
        layoutParams.gravity = Gravity.CENTER;
        //定义显示控件的背景颜色
        imageCanvas.setBackgroundColor(getResources().getColor(R.color.color_artboard));
        //设置控件的阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation exists only from API 21, hence the version check.
            imageCanvas.setElevation(DisplayUtil.dipToPx(2));
        }
        this.filterState = binding.filterState;
        //在FrameLayout中加入图片显示控件
        binding.framContent.addView(imageCanvas, layoutParams);
        // A tap on the frame area around the canvas calls stickAll on the canvas image; the null
        // check covers a tap before the canvas exists.
        binding.framContent.setOnClickListener(v -> {
            if (imageCanvas != null) {
                imageCanvas.getImage().stickAll();
            }
        });
        //监听toolbar的返回健
        binding.itemBar.setNavigationOnClickListener(v -> {
            if (mainCallback != null) {
                mainCallback.onBack();
            }
        });

        // All six buttons share onClick, which dispatches on the view id.
        binding.btnAddText.setOnClickListener(this);
        binding.btnAddImage.setOnClickListener(this);
        binding.btnAddBalck.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.btnSynchronousNfc.setOnClickListener(this);
        binding.btnFilterState.setOnClickListener(this);
        // Runs last, once the canvas is in the layout, because the loaders it starts post their
        // results to imageCanvas.
        setDatas();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            onSaveClick();

        } else if (v.getId() == R.id.btn_filter_state) {
            // The flag is read once so the indicator and the canvas get the same new value; for
            // example, if it was inactive, both become active.
            boolean isActive = filterState.isActivated();
            filterState.setActivated(!isActive);
            imageCanvas.setOpenFilter(!isActive);
        } else if (v.getId() == R.id.btn_synchronous_nfc) {
            onSynchronize();

        } else if (v.getId() == R.id.btn_add_text) {
            showInputText(binding.getRoot().getContext(), this);

        } else if (v.getId() == R.id.btn_add_image) {
            // The picker returns its result through this fragment's ImageCallBack methods; the
            // final flag is true for an image sticker and false for the background button.
            mainCallback.checkImage(R.id.btn_add_image, this, true);
        } else if (v.getId() == R.id.btn_add_balck) {
            mainCallback.checkImage(R.id.btn_add_balck, this, false);
        }

    }

    /**
     * Assumes MMKV holds a TemplateRecordsInfo, since the result is dereferenced straight away
     * without a null check.
     */
    private void setDatas() {
        templateRecordsInfo = MMKVUtils.getObject(TemplateRecordsInfo.class);
        String templateName = templateRecordsInfo.getTemplateName();
        binding.itemBar.setTitleText(templateName);
        templateRecordsInfo.getCover();
        List<TemplateImageInfo> templateImageInfoList = templateRecordsInfo.getTemplateImageInfoList();
        List<TemplateTextInfo> templateTextInfoList = templateRecordsInfo.getTemplateTextInfoList();
        // Logs the whole record as JSON at error level, which makes it visible in any log filter.
        XLog.e(">>>>>come>" + new Gson().toJson(templateRecordsInfo));
        addImageDatas(templateImageInfoList, templateTextInfoList);
    }

    /**
     * Images load first. Texts are added only after every image entry has finished, in whatever
     * order the loads end, or straight away when there are no images.
     */
    void addImageDatas(List<TemplateImageInfo> templateImageInfoList, List<TemplateTextInfo> templateTextInfoList) {
        if (templateImageInfoList == null || templateImageInfoList.isEmpty()) {
            addTextDatas(templateTextInfoList);
        } else {
            // Entries not yet finished; the one that finishes last adds the texts.
            AtomicInteger left = new AtomicInteger(templateImageInfoList.size());
            for (int i = 0; i < templateImageInfoList.size(); i++) {
                TemplateImageInfo templateImageInfo = templateImageInfoList.get(i);
                // An entry that loads nothing finishes at once; if it finishes last it adds the
                // texts itself.
                if (templateImageInfo == null) {
                    // A null entry loads nothing but still has to count down, or the counter would
                    // never reach zero and the texts would never be added.
                    if (left.decrementAndGet() == 0) addTextDatas(templateTextInfoList);
                    continue;
                }
                String url = templateImageInfo.getUrl();
                if (url == null) {
                    // Same countdown for an entry with no url.
                    if (left.decrementAndGet() == 0) addTextDatas(templateTextInfoList);
                    continue;
                }
                // Floor 0 marks the background and goes to setImageBitmap; every other floor
                // becomes a positioned sticker. onSaveClick writes the background as floor 0 and
                // stickers from floor 1, so saved records come back the same way. Example: three
                // entries, one null, start the counter at 3; the null entry takes it to 2 and the
                // two loads take it to 1 and then 0, and the second load to finish adds the texts.
                int floor = templateImageInfo.getFloor();
                if (floor == 0) {
                    // Only the entry that finishes last finds none left, so addTextDatas runs once
                    // per load rather than once per image.
                    quickAccessBlackBitmap(url, left, templateTextInfoList, templateImageInfo.isLocalurl());
                } else {
                    quickAccessBitmap(url, templateImageInfo.getRawX(), templateImageInfo.getRawY(), templateImageInfo.getWidth(), templateImageInfo.getHeight(), templateImageInfo.getScale(), templateImageInfo.getRotation(), left, templateTextInfoList, templateImageInfo.isLocalurl());
                }
            }
        }
    }

    /**
     * Loads one bitmap and makes it the canvas image. The success and failure callbacks each
     * decrement the counter exactly once. synchronized guards only the request itself, not the
     * callbacks, which LocalCacheImage may run later on another thread.
     */
    synchronized void quickAccessBlackBitmap(String filePath, AtomicInteger left, List<TemplateTextInfo> templateTextInfoList, boolean isLocalurl) {
        LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // The post moves the canvas change onto the main thread whichever thread delivered
                // the bitmap.
                binding.getRoot().post(() -> {
                    imageCanvas.setImageBitmap(bitmap, filePath);
                });
                if (left.decrementAndGet() == 0) {
                    // addTextDatas posts each text after the image post above, so on the main
                    // looper texts are added after the last image to finish.
                    addTextDatas(templateTextInfoList);
                }
            }

            @Override
            public void onFailureImpl(Throwable throwable) {

                // On a cache failure the bitmap is fetched again through MainActivity.getBitmap on
                // a separate thread, so the fetch stays off the calling thread.
                new Thread(() -> {
                    Bitmap mBitmap = mainCallback.getBitmap(filePath);
                    binding.getRoot().post(() -> {
                        // mBitmap is passed on without a null check, whatever getBitmap returned.
                        imageCanvas.setImageBitmap(mBitmap, filePath);
                    });
                    if (left.decrementAndGet() == 0) {
                        addTextDatas(templateTextInfoList);
                    }
                    Thread.currentThread().interrupt();
                }).start();
            }
        };
        // isLocalurl comes unchanged from the template entry.
        LocalCacheImage.getInstance().getBitmap(getContext(), filePath, isLocalurl, localCacheBitmapDataSubscriber);
    }

    /**
     * Same load and countdown as quickAccessBlackBitmap, but the result becomes a sticker placed
     * with the entry's saved position, size, scale and rotation.
     */
    synchronized void quickAccessBitmap(String filePath, int rawX, int rawY, int width, int height, float scale, float rotation, AtomicInteger left, List<TemplateTextInfo> templateTextInfoList, boolean isLocalurl) {
        LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber = new LocalCacheImage.LocalCacheBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // Reads the bitmap size for the log, so this callback relies on a non-null bitmap.
                XLog.e(">>>>>onNewResultImpl>" + bitmap.getHeight() + "  " + bitmap.getWidth() + "  " + filePath);
                binding.getRoot().post(() -> {
                    // Scale and rotation are set before the sticker is added, so the sticker first
                    // appears already transformed. The false flag differs from onCallbackImage,
                    // which passes true for stickers the user adds.
                    IMGImages mIMGImages = new IMGImages(bitmap, filePath, true, rawX, rawY, width, height);
                    mIMGImages.setScale(scale);
                    mIMGImages.setRotation(rotation);
                    imageCanvas.addStickerImage(mIMGImages, false);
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
                        // Fallback fetch off the callback thread, as in quickAccessBlackBitmap.
                        Bitmap mBitmap = mainCallback.getBitmap(filePath);
                        binding.getRoot().post(() -> {
                            IMGImages mIMGImages = new IMGImages(mBitmap, filePath, true, rawX, rawY, width, height);
                            mIMGImages.setScale(scale);
                            mIMGImages.setRotation(rotation);
                            imageCanvas.addStickerImage(mIMGImages, false);
                        });
                        // The fallback path counts down too, so a failed load still lets the texts
                        // be added.
                        if (left.decrementAndGet() == 0) {
                            addTextDatas(templateTextInfoList);
                        }
                        Thread.currentThread().interrupt();
                    }
                }).start();
            }
        };
        LocalCacheImage.getInstance().getBitmap(getContext(), filePath, isLocalurl, localCacheBitmapDataSubscriber);
    }

    /**
     * Clears the canvas's text sticker list and then posts one add per text. An empty or null list
     * returns before the clear, so existing text stickers stay.
     */
    synchronized void addTextDatas(List<TemplateTextInfo> templateTextInfoList) {
        if (templateTextInfoList == null || templateTextInfoList.isEmpty()) return;
        imageCanvas.clearImgStickerTextViewList();
        for (TemplateTextInfo temp : templateTextInfoList) {
            // Null entries and entries with no content are skipped.
            if (temp == null) continue;
            String text = temp.getContent();
            if (text == null) continue;
            // The font is resolved on the calling thread, before the post, so only the sticker
            // creation runs on the main thread.
            Typeface font = getFont(temp.getFontName());
            binding.getRoot().post(() -> {
                // A stored color of 0 is treated as unset and becomes black; because 0 is also
                // fully transparent black, a transparent text loads as opaque black.
                IMGText mText = new IMGText(text, temp.getColor() == 0 ? Color.BLACK : temp.getColor(), temp.getFontSize(), temp.getRawX(), temp.getRawY(), temp.getWidth(), temp.getHeight());
                mText.setRotate(temp.getRotation());
                // When the font asset is missing, the text keeps its default font and no font name
                // is stored, so a later save records whatever getFontName returns.
                if (font != null) {
                    mText.setFont(font);
                    mText.setFontName(temp.getFontName());
                }
                // false here against true in onText separates restored texts from texts the user
                // adds.
                imageCanvas.addStickerText(mText, false);
            });
        }


    }

    /**
     * Looks up the asset at "fonts/<name>.ttf", so a name of "Serif" gives "fonts/Serif.ttf".
     * createFromAsset throws for a missing asset, and the catch turns that, or a null name that
     * becomes "fonts/null.ttf", into a null result.
     */
    synchronized Typeface getFont(String name) {
        try {
            return Typeface.createFromAsset(binding.getRoot().getContext().getAssets(), "fonts/" + name + ".ttf");
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public void onShowEdit(EditText editText) {
        if (editText != null) {
            // Null-checked because the popup passes its own EditText, which may be absent.
            KeybordUtil.showKeyboard(editText);
        }
    }

    @Override
    public void onHideEdit(EditText editText) {
        if (editText != null) {
            KeybordUtil.closeKeybord(editText);
        }
    }

    @Override
    public void onText(IMGText text) {
        // Text typed in the popup arrives here from showInputText.
        imageCanvas.addStickerText(text, true);
    }

    @Override
    public void onCallbackImage(IMGImages images) {
        // Sticker images from the picker, added with the true flag.
        imageCanvas.addStickerImage(images, true);
    }


    @Override
    public void onCallbackBackImage(Bitmap bitmap, String filePath) {
        // A picked background replaces the canvas image and its path.
        imageCanvas.setImageBitmap(bitmap, filePath);
    }

    public void showWrite(String des, Bitmap bitmap, boolean isFlutter) {

    }

    /**
     * 同步
     */
    private void onSynchronize() {
        // Checks run in order: NFC hardware, NFC switched on, then a tag in range; each failure
        // shows its own prompt, and only the last branch captures the canvas.
        if (!mainCallback.isNfcAvailable()) {
            ToastUtils.show("当前设备不支持NFC");
        } else if (!mainCallback.isNfcEnabled()) {
            mainCallback.showPleaseTurnOnNFC();
        } else if (mainCallback.getNfcTag() == null) {
            mainCallback.showPleaseGetCloseToNFC();
        } else {
            // The bitmap is captured before applyFilter is called.
            Bitmap bitmap = imageCanvas.saveBitmap();
            // A null capture ends the action with no write and no message.
            if (bitmap != null) {
                if (Constants.isOpenFilter) {
                    imageCanvas.applyFilter();
                }
                new Thread(() -> {
                    // The write is marked with isFlutter when the template has at least one image
                    // entry.
                    boolean isFlutter = false;
                    if (templateRecordsInfo.getTemplateImageInfoList() != null && !templateRecordsInfo.getTemplateImageInfoList().isEmpty()) {
                        isFlutter = true;
                    }
                    showWrite(" ", bitmap, isFlutter);
                }).start();

            }

        }

    }


    /**
     * Captures the canvas, compresses it and stores it as a JPEG cover file. A background thread
     * then rebuilds the image and text lists from the canvas and stores them on the saved theme
     * record; a template that has no saved record only gets a toast.
     */
    private void onSaveClick() {
        Bitmap bitmap = imageCanvas.saveBitmap();
        if (bitmap != null) {
            if (Constants.isOpenFilter) {
                imageCanvas.applyFilter();
            }
            // The directory path ends with a separator so that ImgUtils.saveBitmap can append a
            // file name.
            String pickerFileDirectory = PBitmapUtils.getPickerFileDirectory(binding.getRoot().getContext()).getAbsolutePath() + File.separator;
            // Compression and the file write run on the main thread; the returned path becomes the
            // cover of the saved record.
            String path = ImgUtils.saveBitmap(compressImage(bitmap), pickerFileDirectory);
            new Thread(() -> {
                if (templateRecordsInfo != null) {
                    XLog.e(">>>>templateRecordsInfo>" + new Gson().toJson(templateRecordsInfo));
                    String category = templateRecordsInfo.getCategory();
                    String templateName = templateRecordsInfo.getTemplateName();
                    XLog.e(">>>>category>" + category + "   templateName>" + templateName);
                    // Returns the saved record for this template, or null when there is none.
                    TemplateMineRecordsInfo templateMineRecordsInfo = LocalCache.getInstance().hasTheme(templateRecordsInfo);
                    if (templateMineRecordsInfo != null) {
                        templateMineRecordsInfo.setCategory(category);
                        templateMineRecordsInfo.setTemplateName(templateName);
                        templateMineRecordsInfo.setCover(path);
                        templateMineRecordsInfo.setLocalurl(true);
                        List<TemplateImageInfo> templateImageInfoList = new ArrayList<>();
                        List<TemplateTextInfo> templateTextInfoList = new ArrayList<>();
                        String backgroundImagePath = imageCanvas.getBackgroundImagePath();
                        if (backgroundImagePath != null && !backgroundImagePath.isEmpty()) {
                            // The background is stored as floor 0 at position 0,0, scale 1 and
                            // rotation 0, with the base size divided by display density; for
                            // example, a base width of 600 at density 2.0 is stored as 300.
                            TemplateImageInfo templateImageObject = addTemplateImageObject("", "", "", 0, (int) (Constants.baseWidth / Constants.displayDensity), (int) (Constants.baseHeight / Constants.displayDensity), 0, 0, backgroundImagePath, 1.0f, 0);
                            templateImageInfoList.add(templateImageObject);
                        }

                        // Stickers are read in list order, and each gets floor i + 1, so layers
                        // are numbered from 1 in that order.
                        List<IMGSticker> imgStickers = imageCanvas.getBackStickers();
                        if (imgStickers != null && !imgStickers.isEmpty()) {
                            for (int i = 0; i < imgStickers.size(); i++) {
                                IMGSticker mIMGSticker = imgStickers.get(i);
                                if (mIMGSticker instanceof IMGStickerTextView) {
                                    IMGStickerTextView mIMGStickerTextView = (IMGStickerTextView) mIMGSticker;
                                    PointF pointF = mIMGStickerTextView.getPointF();
                                    XLog.e(">>>>>>>>pointF=" + pointF.x + "  " + pointF.y);
                                    IMGText mIMGText = mIMGStickerTextView.getText();
                                    // Text size is measured from the IMGText content and font, not
                                    // from the view bounds.
                                    float[] widthAndHeight = TextUtils.getStringWidth(mIMGText);
                                    int width = (int) widthAndHeight[0];
                                    int height = (int) widthAndHeight[1];
                                    XLog.e(">>>>>>>>width,height=" + width + "  " + height);
                                    XLog.e(">>>>>>>>" + mIMGStickerTextView.getTop() + "  " + mIMGStickerTextView.getBottom() + "  " + mIMGStickerTextView.getPaddingBottom() + " " + mIMGStickerTextView.getPaddingTop());
                                    XLog.e(">>>>>>>>》》》》》》》》》》》》》》》》");
                                    // The font style is always "bold", and the float text size is
                                    // truncated to an int.
                                    TemplateTextInfo textObject = addTemplateTextObject("", "", "", "bold", mIMGText.getFontName(), mIMGText.getColor(), i + 1, width, height, (int) mIMGText.getSize(), pointF.x, pointF.y, mIMGText.getText(), mIMGStickerTextView.getRotation());
                                    templateTextInfoList.add(textObject);
                                } else if (mIMGSticker instanceof IMGStickerImageView) {
                                    IMGStickerImageView imageView = (IMGStickerImageView) mIMGSticker;
                                    IMGImages mIMGImages = imageView.getImgImages();
                                    XLog.e(">>>>>>>>》》》》》》》》》》》》》》》》");
                                    PointF pointF = imageView.getPointF();
                                    XLog.e(">>>>>>>>pointF=" + pointF.x + "  " + pointF.y);
                                    // Measured pixels are divided by density and then scaled by
                                    // the view scale, while the stored scale stays 1.0, so the
                                    // scale is built into the size. Example: 200 px at density 2.0
                                    // and view scale 1.5 gives 100 and then 150.
                                    int width = (int) (imageView.getMeasuredWidth() / Constants.displayDensity);
                                    int height = (int) (imageView.getMeasuredHeight() / Constants.displayDensity);
                                    XLog.e(">>>>>>>>width,height=" + width + "  " + height);
                                    XLog.e(">>>>>>>>" + imageView.getTop() + "  " + imageView.getBottom() + "  " + imageView.getPaddingBottom() + " " + imageView.getPaddingTop());
                                    XLog.e(">>>>>>>>》》》》》》》》》》》》》》》》" + mIMGImages.getFilePath());
                                    TemplateImageInfo templateImageObject = addTemplateImageObject("", "", "", i + 1, (int) (width * imageView.getViewScale()), (int) (height * imageView.getViewScale()), pointF.x, pointF.y, mIMGImages.getFilePath(), 1.0f, imageView.getViewRotation());
                                    templateImageInfoList.add(templateImageObject);
                                }

                            }
                        }
                        // Both lists are built from scratch, so the canvas replaces the old
                        // contents of the saved record instead of merging with them.
                        templateMineRecordsInfo.setTemplateImageInfoList(templateImageInfoList);
                        templateMineRecordsInfo.setTemplateTextInfoList(templateTextInfoList);
                        XLog.e(">>>>>" + new Gson().toJson(templateMineRecordsInfo));
                        LocalCache.getInstance().insertOrunpdata(templateMineRecordsInfo);
                    } else {
                        //未收藏
                        ToastUtils.show("未收藏仅本次同步有效");
                    }

                }
                // Posted whether or not a record was saved, and even when templateRecordsInfo is
                // null.
                EventBus.getDefault().post(new MessageClearEvent());
                Thread.currentThread().interrupt();
            }).start();
        }
    }

    private void onOtherSaveClick() {
        ToastUtils.show(".....");
    }

    /**
     * Shows the text input popup anchored at the bottom. A non-empty entry becomes a black,
     * default-font text sticker sized to its measured bounds. Every tap on the confirm button
     * hides the keyboard and closes the popup, including when the text is empty.
     */
    private void showInputText(Context context, ImageEditTextCallback mImageEditTextCallback) {
        View popView = LayoutInflater.from(context).inflate(R.layout.image_text_input_dialog, null);

        EditText mEditText = popView.findViewById(R.id.et_text);
        // Focus is requested on the field before the popup is shown.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        popView.findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                // Empty text only skips making the sticker; the keyboard hide and the close below
                // still run.
                if (!android.text.TextUtils.isEmpty(text) && mImageEditTextCallback != null) {
                    float[] widthAndHeight = TextUtils.getStringWidth(getContext(), text);
                    // The size is 10 sp converted to pixels; the position is passed as -1, -1.
                    IMGText mText = new IMGText(text, Color.BLACK, DisplayUtil.sp2px(getContext(), 10), -1, -1, (int) widthAndHeight[0], (int) widthAndHeight[1]);
                    mText.setRotate(0);
                    mText.setColor(Color.BLACK);
                    mText.setFont(Typeface.DEFAULT);
                    mImageEditTextCallback.onText(mText);

                }
                mImageEditTextCallback.onHideEdit(mEditText);
                PopupWindowManager.getInstance().close();
            }
        });

        // Shown with Gravity.BOTTOM, 85 dp up from the bottom. The touch interceptor hides the
        // keyboard on any touch and returns false, so the popup still handles the touch itself.
        PopupWindowManager.getInstance().init(popView).setOnDismissListener(() -> PopupWindowManager.getInstance().close()).setTouchInterceptor(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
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
        super.onResume();
        if (mainCallback != null) {
            // The status bar is white while this screen is resumed; onStop sets it back to
            // transparent.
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
        super.onDestroyView();
        // Removes the canvas's child views when the view goes away; the imageCanvas field still
        // refers to the old canvas until the next onViewCreated.
        imageCanvas.removeAllViews();
    }

    /**
     * Re-encodes as JPEG until the data is at most 100 KB, lowering quality by 10 each pass. The
     * first pass repeats quality 100, then 90, 80 and so on. For example, 250 KB at 100 needs at
     * least two more passes, and quality 0 is the last. The decoded result of the last pass is
     * returned.
     */
    public Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // The size check uses whole kilobytes by integer division, so 102,399 bytes counts as 99
        // and stops the loop. The options >= 0 bound ends the loop after the quality-0 pass, even
        // if the data is still larger.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            // Without the reset each pass would append to the earlier bytes, and the size check
            // would never shrink.
            baos.reset();//重置baos即清空baos
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        //把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Builds an image record for saving. Create and update time both take the current time,
     * templateId is empty, and rawX and rawY are truncated toward zero, so 12.9 is stored as 12.
     */
    private TemplateImageInfo addTemplateImageObject(String createBy, String updateBy, String sysOrgCode, int floor, int width, int height, float rawX, float rawY, String url, float scale, float rotation) {
        TemplateImageInfo temp = new TemplateImageInfo();
        temp.setCreateBy(createBy);
        temp.setCreateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        temp.setTemplateId("");
        temp.setSysOrgCode(sysOrgCode);
        temp.setUpdateBy(updateBy);
        temp.setUpdateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        temp.setFloor(floor);
        temp.setWidth(width);
        temp.setHeight(height);
        temp.setRawX((int) rawX);
        temp.setRawY((int) rawY);
        temp.setUrl(url);
        temp.setScale(scale);
        temp.setRotation(rotation);
        return temp;
    }

    /**
     * Same fields and truncation as addTemplateImageObject, plus the text color, font style, font
     * name, font size and content.
     */
    private TemplateTextInfo addTemplateTextObject(String createBy, String updateBy, String sysOrgCode, String fontStyle, String fontName, int color, int floor, int width, int height, int fontSize, float rawX, float rawY, String content, float rotation) {
        TemplateTextInfo temp = new TemplateTextInfo();
        temp.setCreateBy(createBy);
        temp.setCreateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        temp.setTemplateId("");
        temp.setSysOrgCode(sysOrgCode);
        temp.setUpdateBy(updateBy);
        temp.setUpdateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        temp.setFloor(floor);
        temp.setWidth(width);
        temp.setHeight(height);
        temp.setRawX((int) rawX);
        temp.setRawY((int) rawY);
        temp.setColor(color);
        temp.setFontStyle(fontStyle);
        temp.setFontName(fontName);
        temp.setFontSize(fontSize);
        temp.setContent(content);
        temp.setRotation(rotation);
        return temp;
    }
}
