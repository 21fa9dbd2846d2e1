/*
 * A template editor screen: a fixed-size IMGView canvas sits centred in the layout's frame, and
 * the bottom buttons add text stickers through a popup input, ask MainActivity for sticker or
 * background images, toggle the canvas filter, save, or start an NFC write. Picked images arrive
 * through the ImageCallBack methods and entered text through onText, and each goes straight onto
 * the canvas. Saving renders the canvas to a bitmap, writes it to the picker directory and
 * compresses it with Luban. A worker thread then turns the background and each sticker into image
 * and text rows stored as one TemplateMineRecordsInfo. The host activity, captured in onCreate,
 * supplies dialogs, status bar colour, image picking and NFC state.
 */
package com.galletor.inkzone.ui.fragment.add;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.elvishew.xlog.XLog;
import com.galletor.inkzone.Constants;
import com.galletor.inkzone.R;
import com.galletor.inkzone.base.PictureSelectorActivity;
import com.galletor.inkzone.data.MessageClearEvent;
import com.galletor.inkzone.databinding.EditBaseActivityBinding;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateImageInfo;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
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
import com.galletor.inkzone.utils.PopupWindowManager;
import com.galletor.inkzone.utils.TimeUtils;
import com.hjq.toast.ToastUtils;
import com.ypx.imagepicker.utils.PBitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own click listener, text-input callback and image callback, so every result from the
 * popup or from MainActivity's picker comes back to this one canvas.
 */
public class AddFragment extends Fragment implements View.OnClickListener, ImageEditTextCallback, PictureSelectorActivity.ImageCallBack {


    /**
     * Set in onCreateView; every view lookup afterwards goes through it, so no view is reachable
     * before onCreateView has run.
     */
    private EditBaseActivityBinding binding;
    private AddViewModel viewModel;
    /**
     * Null-checked before most uses, but onClick and onSynchronize call it directly.
     */
    private MainActivity mainCallback;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plain cast: a host that is not a MainActivity fails here with ClassCastException.
        mainCallback = (MainActivity) getActivity();
    }


    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        viewModel =
                new ViewModelProvider(this).get(AddViewModel.class);
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = EditBaseActivityBinding.inflate(inflater, container, false);
        binding.itemBar.setTitleText("新建模板");
        return binding.getRoot();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Returning true consumes every touch that reaches the root, so taps on empty areas stop
        // here instead of passing to views behind the fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The canvas is built in code with a size fixed by Constants.baseWidth and baseHeight, so
        // saved coordinates refer to that base size.
        imageCanvas = new IMGView(binding.getRoot().getContext());
        imageCanvas.setPopRelyView(binding.bottomItemView);
        imageCanvas.setViewScroll(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Constants.baseWidth, Constants.baseHeight);
        layoutParams.gravity = Gravity.CENTER;
        imageCanvas.setBackgroundColor(getResources().getColor(R.color.color_artboard));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageCanvas.setElevation(DisplayUtil.dipToPx(2));
        }
        // Cached so the filter button can read and flip the icon's activated state.
        filterState = binding.filterState;
        binding.framContent.addView(imageCanvas, layoutParams);
        // A tap on the frame outside the canvas goes to stickAll on the canvas image.
        binding.framContent.setOnClickListener(v -> {
            if (imageCanvas != null) {
                XLog.e(">>>>>>>framContent");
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
    }



    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            onSaveClick();
        } else if (v.getId() == R.id.btn_filter_state) {
            // The icon's activated state decides the filter: if it reads false, the icon becomes
            // activated and setOpenFilter(true) is called, and the reverse.
            boolean activated = filterState.isActivated();
            filterState.setActivated(!activated);
            imageCanvas.setOpenFilter(!activated);
        } else if (v.getId() == R.id.btn_synchronous_nfc) {
            onSynchronize();
        } else if (v.getId() == R.id.btn_add_text) {
            showInputText(binding.getRoot().getContext(), this);
        } else if (v.getId() == R.id.btn_add_image) {
            // Both image buttons pass this fragment as the callback and differ only in their id
            // and the final flag.
            mainCallback.checkImage(R.id.btn_add_image,this,true);
        } else if (v.getId() == R.id.btn_add_balck) {
            mainCallback.checkImage(R.id.btn_add_balck,this,false);
        }
    }

    /**
     * 判断是否有图片
     */
    synchronized boolean IsJitter() {
        // Scans stickers in order and stops at the first IMGStickerImageView; a null or empty
        // list, or one holding only text stickers, gives false.
        List<IMGSticker> imgStickers = imageCanvas.getBackStickers();
        if (imgStickers == null || imgStickers.isEmpty()) {
            return false;
        } else {
            boolean isImage = false;
            for (int i = 0; i < imgStickers.size(); i++) {
                IMGSticker imgSticker = imgStickers.get(i);
                if (imgSticker instanceof IMGStickerImageView) {
                    isImage = true;
                    break;
                }
            }
            return isImage;
        }

    }

    /**
     * 同步nfc
     */
    private void onSynchronize() {
        // Checks run in order: hardware present, NFC switched on, then a tag in range; only when
        // all three pass is the canvas rendered.
        if (!mainCallback.isNfcAvailable()) {
            ToastUtils.show("当前设备不支持NFC");
        } else if (!mainCallback.isNfcEnabled()) {
            mainCallback.showPleaseTurnOnNFC();
        } else if (mainCallback.getNfcTag() == null) {
            mainCallback.showPleaseGetCloseToNFC();
        } else {
            // The bitmap is taken on the calling thread; IsJitter is evaluated inside the new
            // thread when it runs, not before it starts.
            Bitmap bitmap = imageCanvas.saveBitmap();
            new Thread(() -> showWrite(" ",bitmap, IsJitter())).start();
        }
    }

    public void showWrite(String content, Bitmap bitmap, boolean jitterDiffusion) {
    }


    private void onOtherSaveClick() {
        ToastUtils.show(".....");
    }

    private void onSaveClick() {
        // A null bitmap ends the save silently: no file, no dialog, no toast.
        Bitmap bitmap = imageCanvas.saveBitmap();
        if (bitmap != null) {
            // The trailing separator lets ImgUtils append a file name; the same directory is
            // Luban's target, so the compressed copy lands beside the original.
            String path = PBitmapUtils.getPickerFileDirectory(binding.getRoot().getContext()).getAbsolutePath() + File.separator;
            String url = ImgUtils.saveBitmap(bitmap, path);
            Luban.with(binding.getRoot().getContext())
                    .load(url)
                    .setTargetDir(path)
                    .filter(source -> !TextUtils.isEmpty(source) && !source.toLowerCase().endsWith(".gif"))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // The dialog shown here is hidden at the end of upSaveDb, after the
                            // record is inserted, or in onError.
                            if (mainCallback != null) {
                                mainCallback.showLoadingDialog("保存中...");
                            }
                        }

                        @Override
                        public void onSuccess(File file) {
                            // upSaveDb runs off the main thread; the clear event is posted only
                            // after it returns, so listeners run after the record has been
                            // inserted.
                            new Thread(() -> {
                                upSaveDb(file.getAbsolutePath(), false);
                                EventBus.getDefault().post(new MessageClearEvent());
                                Thread.currentThread().interrupt();
                            }).start();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mainCallback != null) {
                                // On failure the dialog is hidden and a toast is shown; nothing is
                                // written to the database.
                                mainCallback.hideLoadingDialog();
                            }
                            ToastUtils.show("保存失败");
                        }
                    }).launch();
        }
    }

    @Override
    public void onShowEdit(EditText editText) {
        if (editText != null) {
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
        // Text from the input popup becomes a sticker on the canvas.
        imageCanvas.addStickerText(text, true);
    }

    @Override
    public void onCallbackImage(IMGImages images) {
        imageCanvas.addStickerImage(images, true);
    }

    @Override
    public void onCallbackBackImage(Bitmap bitmap, String filePath) {
        // Sets the canvas background; upSaveDb later reads its path back through
        // getBackgroundImagePath.
        this.imageCanvas.setImageBitmap(bitmap, filePath);
    }


    /**
     * Created in onViewCreated and never reassigned; onClick, the callbacks and upSaveDb all
     * assume it exists.
     */
    protected IMGView imageCanvas;

    /**
     * Measures with the same 10sp default typeface the new text sticker uses. The width comes from
     * measureText and the height from getFontSpacing, which is the recommended line spacing rather
     * than the glyph bounds, and the pair is returned as width then height.
     */
    float[] getStringWidth(String str) {
        Paint pFont = new Paint();
        pFont.setTextSize(DisplayUtil.sp2px(getContext(), 10));
        pFont.setTypeface(Typeface.DEFAULT);
        pFont.setAntiAlias(true);
        pFont.setStyle(Paint.Style.FILL);
        float height = pFont.getFontSpacing();
        float width = pFont.measureText(str);
        return new float[]{width, height};
    }

    /**
     * Builds the text popup and requests focus on its EditText so typing can start at once.
     */
    private void showInputText(Context context, ImageEditTextCallback mImageEditTextCallback) {
        View popView = LayoutInflater.from(context).inflate(R.layout.image_text_input_dialog, null);
        EditText mEditText = popView.findViewById(R.id.et_text);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        popView.findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                // Empty input adds no sticker, but the keyboard is still hidden and the popup
                // closed.
                if (!TextUtils.isEmpty(text) && mImageEditTextCallback != null) {
                    float[] stringWidth = getStringWidth(text);
                    // Size is 10sp converted to pixels, matching getStringWidth, so the measured
                    // box fits the drawn text; both measurements are truncated to int.
                    IMGText mImgText = new IMGText(text, Color.BLACK, DisplayUtil.sp2px(getContext(), 10), -1, -1, (int) stringWidth[0], (int) stringWidth[1]);
                    mImgText.setRotate(0);
                    mImgText.setColor(Color.BLACK);
                    mImgText.setFont(Typeface.DEFAULT);
                    mImageEditTextCallback.onText(mImgText);
                }
                mImageEditTextCallback.onHideEdit(mEditText);
                PopupWindowManager.getInstance().close();

            }
        });
        // Shown at the bottom of bottomItemView, lifted by 139dp.
        PopupWindowManager.getInstance()
                .init(popView)
                .setOnDismissListener(() -> PopupWindowManager.getInstance().close())
                .setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch hides the keyboard; returning false lets the popup still
                        // handle the touch normally.
                        mImageEditTextCallback.onHideEdit(mEditText);
                        return false;
                    }
                }).showAtLocation(binding.bottomItemView, Gravity.BOTTOM, 0, DisplayUtil.dipToPx(139));
    }


    private void onClickToPortrait() {
        imageCanvas.toPortrait();
    }

    private void onClickToLandscape() {
        imageCanvas.toLandscape();
    }

    private ImageView filterState;


    public void onResume() {
        super.onResume();
        // White while the screen is resumed; onStop sets it back to transparent.
        if (mainCallback != null) {
            mainCallback.changeStatusBarColor(Color.WHITE);
        }
    }

    public void onStop() {
        super.onStop();
        if (mainCallback != null) {
            mainCallback.changeStatusBarColor(Color.TRANSPARENT);
        }
    }


    public void onDestroyView() {
        super.onDestroyView();
        // Clears the canvas's child views when the fragment's view is torn down.
        imageCanvas.removeAllViews();
    }


    /**
     * 将图片信息保存到数据库
     */
    synchronized void upSaveDb(String filePath, boolean isNew) {
        List<TemplateImageInfo> templateImageInfoList = new ArrayList<>();
        List<TemplateTextInfo> templateTextInfoList = new ArrayList<>();
        // The background, when there is one, becomes floor 0 at origin 0,0 with the full base
        // width and height, and is flagged as a local file.
        String img = imageCanvas.getBackgroundImagePath();
        if (img != null) {
            TemplateImageInfo addTemplateImageObject = addTemplateImageObject("创建人1", "更新人1", "部门1", 0, Constants.baseWidth, Constants.baseHeight, 0, 0, img);
            addTemplateImageObject.setLocalurl(true);
            templateImageInfoList.add(addTemplateImageObject);
        }

        List<IMGSticker> imgStickerList = imageCanvas.getBackStickers();
        if (imgStickerList != null && !imgStickerList.isEmpty()) {
            // Floor is i + 1, so stickers stack above the background in list order; the third
            // sticker gets floor 3. The index counts every sticker, so a sticker of neither type
            // leaves a gap in the floors.
            for (int i = 0; i < imgStickerList.size(); i++) {
                IMGSticker imgSticker = imgStickerList.get(i);
                if (imgSticker instanceof IMGStickerTextView) {
                    IMGStickerTextView imgStickerTextView = (IMGStickerTextView) imgSticker;
                    XLog.e(">>>>>>>>》》》》》》》》》》》》》》》》》");
                    PointF pointF = imgStickerTextView.getPointF();
                    XLog.e(">>>>>>>>pointF=" + pointF.x + "  " + pointF.y);
                    // Measured pixels are divided by displayDensity and truncated; for example,
                    // 300 px at a density of 3.0 gives 100.
                    int width = (int) (imgStickerTextView.getMeasuredWidth() / Constants.displayDensity);//宽
                    int height = (int) (imgStickerTextView.getMeasuredHeight() / Constants.displayDensity);//高
                    XLog.e(">>>>>>>>width,height=" + width + "  " + height);
                    XLog.e(">>>>>>>>" + imgStickerTextView.getTop() + "  " + imgStickerTextView.getBottom() + "  " + imgStickerTextView.getPaddingBottom() + " " + imgStickerTextView.getPaddingTop());
                    XLog.e(">>>>>>>>》》》》》》》》》》》》》》》》》");

                    IMGText text = imgStickerTextView.getText();
                    String fontName = text.getFontName();
                    int color = text.getColor();
                    // Text size is cast to int, dropping any fraction.
                    int fontSize = (int) text.getSize();
                    float x = pointF.x;
                    float y = pointF.y;
                    String content = text.getText();
                    // Style is always "bold" here, whatever the sticker uses.
                    TemplateTextInfo addTemplateTextObject = addTemplateTextObject("创建人1", "更新人1", "部门1", "bold", fontName, color, i + 1, width, height, fontSize, x, y, content);
                    templateTextInfoList.add(addTemplateTextObject);

                } else if (imgSticker instanceof IMGStickerImageView) {
                    IMGStickerImageView imgStickerImageView = (IMGStickerImageView) imgSticker;
                    IMGImages imgImages = imgStickerImageView.getImgImages();

                    XLog.e(">>>>>>>>》》》》》》》》》》》》》》》》》");
                    PointF pointF = imgStickerImageView.getPointF();
                    XLog.e(">>>>>>>>pointF=" + pointF.x + "  " + pointF.y);
                    int width = (int) (imgStickerImageView.getMeasuredWidth() / Constants.displayDensity);//宽
                    int height = (int) (imgStickerImageView.getMeasuredHeight() / Constants.displayDensity);//高
                    XLog.e(">>>>>>>>width,height=" + width + "  " + height);
                    XLog.e(">>>>>>>>" + imgStickerImageView.getTop() + "  " + imgStickerImageView.getBottom() + "  " + imgStickerImageView.getPaddingBottom() + " " + imgStickerImageView.getPaddingTop());
                    XLog.e(">>>>>>>>》》》》》》》》》》》》》》》》》");

                    // The sticker image's own file path is stored as the URL; position and size
                    // are converted in the same way as for text.
                    TemplateImageInfo addTemplateImageObject = addTemplateImageObject("创建人1", "更新人1", "部门1", i + 1, width, height, pointF.x, pointF.y, imgImages.getFilePath());
                    templateImageInfoList.add(addTemplateImageObject);
                }
            }
        }

        // One record holds both lists; its cover is the path of the compressed file from Luban.
        TemplateMineRecordsInfo templateRecrodsInfo = new TemplateMineRecordsInfo();
        templateRecrodsInfo.setCategory("1");
        templateRecrodsInfo.setTemplateName("测试保存");
        templateRecrodsInfo.setCover(filePath);
        templateRecrodsInfo.setTemplateImageInfoList(templateImageInfoList);
        templateRecrodsInfo.setTemplateTextInfoList(templateTextInfoList);
        templateRecrodsInfo.setLocalurl(true);

        LocalCache.getInstance().insertOrunpdata(templateRecrodsInfo);
        // This runs on a worker thread, so the dialog and the button are changed on the main one.
        binding.getRoot().post(() -> {
            if (mainCallback != null) {
                mainCallback.hideLoadingDialog();
            }
            // After one successful save the save button stays disabled for the life of this view.
            binding.btnSave.setEnabled(false);
        });

    }

    /**
     * createTime and updateTime are read by two separate calls, so they can differ if a second
     * boundary falls between them. The template id is left empty, and coordinates are truncated
     * toward zero by the int casts.
     */
    private TemplateImageInfo addTemplateImageObject(String createBy, String updateBy, String sysOrgCode, int floor,
                                                     int width, int height, float rawX, float rawY, String url) {
        TemplateImageInfo addTemplateImageInfo = new TemplateImageInfo();
        addTemplateImageInfo.setCreateBy(createBy);// 创建人
        addTemplateImageInfo.setCreateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));//创建时间
        addTemplateImageInfo.setTemplateId("");// 模板Id
        addTemplateImageInfo.setSysOrgCode(sysOrgCode);// 所属部门
        addTemplateImageInfo.setUpdateBy(updateBy);//修改人
        addTemplateImageInfo.setUpdateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));// 修改日期
        addTemplateImageInfo.setFloor(floor);// 楼层
        addTemplateImageInfo.setWidth(width);//宽
        addTemplateImageInfo.setHeight(height);// 高
        addTemplateImageInfo.setRawX((int) rawX);//起始点x轴坐标
        addTemplateImageInfo.setRawY((int) rawY);// 起始点y轴坐标
        addTemplateImageInfo.setUrl(url);// 图片链接
        return addTemplateImageInfo;
    }

    /**
     * The time, template id and coordinate handling match addTemplateImageObject.
     */
    private TemplateTextInfo addTemplateTextObject(String createBy, String updateBy, String sysOrgCode, String fontStyle, String fontName, int color,
                                                   int floor, int width, int height, int fontSize, float rawX, float rawY, String content) {
        TemplateTextInfo addTemplateTextInfo = new TemplateTextInfo();
        addTemplateTextInfo.setCreateBy(createBy);// 创建人
        addTemplateTextInfo.setCreateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));//创建时间
        addTemplateTextInfo.setTemplateId("");// 模板Id
        addTemplateTextInfo.setSysOrgCode(sysOrgCode);// 所属部门
        addTemplateTextInfo.setUpdateBy(updateBy);//修改人
        addTemplateTextInfo.setUpdateTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));// 修改日期
        addTemplateTextInfo.setFloor(floor);// 楼层
        addTemplateTextInfo.setWidth(width);//宽
        addTemplateTextInfo.setHeight(height);// 高
        addTemplateTextInfo.setColor(color);//字体颜色信息
        addTemplateTextInfo.setRawX((int) rawX);//起始点x轴坐标
        addTemplateTextInfo.setRawY((int) rawY);// 起始点y轴坐标
        addTemplateTextInfo.setFontStyle(fontStyle);// 字体样式
        addTemplateTextInfo.setFontName(fontName);// 字体名称
        addTemplateTextInfo.setFontName("思源黑体 CN Regular");// 字体名称
        addTemplateTextInfo.setFontSize(fontSize);// 字号
        addTemplateTextInfo.setContent(content);// 内容

        return addTemplateTextInfo;
    }


}
