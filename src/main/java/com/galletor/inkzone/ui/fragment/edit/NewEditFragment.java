/*
 * Runs the template editing screen: a fixed-size sticker canvas that holds text stickers, image
 * stickers and an optional background. When the fragment is opened with CREATE_NEW set to false,
 * initDats observes the view model's template and rebuilds the canvas from it. The bottom toolbar
 * adds a text sticker, picks an image or manages the background through the host MainActivity, and
 * the results come back through imageCallBack. Every sticker gesture goes through changeSticker,
 * which writes the sticker's current position, angle and scale into its model. The next button
 * asks for storage permission, saves the canvas to a JPEG on a worker thread, turns the stickers
 * into a TemplateRecordsInfo with temporaryChangeData and addItemDatas, stores it with MMKVUtils
 * and passes the file to the activity.
 */
package com.galletor.inkzone.ui.fragment.edit;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.galletor.inkzone.Constants;
import com.galletor.inkzone.R;
import com.galletor.inkzone.base.PictureSelectorActivity;
import com.galletor.inkzone.databinding.FragmentEditThemeBinding;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateImageInfo;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;
import com.galletor.inkzone.greendao.theme.UserResult;
import com.galletor.inkzone.imaging.core.IMGImages;
import com.galletor.inkzone.interfaces.IBottomToolbarListenter;
import com.galletor.inkzone.interfaces.ImageModelListenter;
import com.galletor.inkzone.interfaces.PictureOnSelectedListener;
import com.galletor.inkzone.interfaces.SaveListenter;
import com.galletor.inkzone.sticker.ImageSticker;
import com.galletor.inkzone.sticker.Sticker;
import com.galletor.inkzone.sticker.StickerView;
import com.galletor.inkzone.sticker.TextSticker;
import com.galletor.inkzone.sticker.model.ImageBackgroundModel;
import com.galletor.inkzone.sticker.model.ImageModel;
import com.galletor.inkzone.sticker.model.TextModel;
import com.galletor.inkzone.ui.StickerConstants;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.utils.DisplayUtil;
import com.galletor.inkzone.utils.MMKVUtils;
import com.galletor.inkzone.utils.TextUtils;
import com.galletor.inkzone.widget.pop.IEditTextPop;
import com.hjq.toast.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.ypx.imagepicker.utils.PBitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the bottom-toolbar listener and the sticker operation listener, so toolbar taps and
 * canvas gestures come straight back into this fragment.
 */
public class NewEditFragment extends Fragment implements IBottomToolbarListenter, StickerView.OnStickerOperationListener {

    /**
     * Set in onCreate and cleared in onDestroyView, which is why most uses check it for null
     * first.
     */
    MainActivity mainCallback;
    StickerView stickerView;
    /**
     * The text sticker being edited: the last one touched, or the replacement built by the edit
     * popup, so a series of edits chains from one sticker to the next.
     */
    TextSticker textSticker;
    private EditViewModel viewModel;
    FragmentEditThemeBinding binding;
    /**
     * Either the template delivered in initDats or a record created on the first save; it is
     * reused afterwards, so later saves keep the same id.
     */
    private TemplateRecordsInfo templateRecordsInfo;

    /**
     * With createNew false, onViewCreated loads a template from the view model; with true, the
     * canvas starts empty.
     */
    public static NewEditFragment newInstance(boolean createNew) {
        NewEditFragment fragment = new NewEditFragment();
        Bundle args = new Bundle();
        args.putBoolean("CREATE_NEW", createNew);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast expects the host to be a MainActivity; any other host raises ClassCastException
        // here.
        mainCallback = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scoped to the fragment, so the same view model instance is returned if the view is
        // created again while the fragment lives.
        viewModel = new ViewModelProvider(this).get(EditViewModel.class);
        binding = FragmentEditThemeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes the touches that no child takes, so they do not reach whatever
        // lies under this fragment's view.
        view.setOnTouchListener((v, event) -> true);

        // Passing this makes the fragment receive every sticker callback declared further down.
        stickerView = StickerConstants.onCreateStickerView(binding.getRoot().getContext(), false, this);

        binding.itemBar.setNavigationOnClickListener(v -> mainCallback.onBack());
        binding.itemBar.setRightNavigationOnClickListener(R.mipmap.ic_nav_next, v -> {
            // Asks for read and write storage first; explainReasonBeforeRequest shows the
            // rationale dialog before the system prompt, and a permanent denial leads to the
            // settings dialog. The save runs only when every permission is granted.
            PermissionX.init(this)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onExplainRequestReason(new ExplainReasonCallback() {
                        @Override
                        public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                            scope.showRequestReasonDialog(deniedList, getString(R.string.permission_read_storage_rationale), "允许", "拒绝");
                        }
                    })
                    .onForwardToSettings(new ForwardToSettingsCallback() {
                        @Override
                        public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                            scope.showForwardToSettingsDialog(deniedList, "您需要手动在“设置”中允许必要的权限", "好的", "取消");
                        }
                    })
                    .explainReasonBeforeRequest()
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (allGranted) {
                                if (mainCallback != null) mainCallback.showLoadingDialog("请稍等...");
                                // The image is written off the main thread. The loading dialog
                                // shown before it is hidden on the main thread when the save
                                // ends, either way.
                                new Thread(() -> {
                                    File pickerFileDirectory = PBitmapUtils.getPickerFileDirectory(binding.getRoot().getContext());
                                    // The current time in the name gives each save its own file in
                                    // the picker directory.
                                    File outputFile = new File(pickerFileDirectory, "Temporary-" + System.currentTimeMillis() + ".jpg");
                                    stickerView.save(outputFile, new SaveListenter() {
                                        @Override
                                        public void onError(String errorMes) {
                                            Log.e(">>>>>", "onError:" + errorMes);
                                            // The view may have been destroyed while the save ran
                                            // in the background, so the UI work is skipped when
                                            // binding is already null.
                                            if (binding == null) return;
                                            binding.getRoot().post(() -> {
                                                if (mainCallback != null) mainCallback.hideLoadingDialog();
                                                ToastUtils.show("保存失败");
                                            });
                                        }

                                        @Override
                                        public void onSuccess(String savedPath) {
                                            Log.e(">>>>>", "onSuccess:" + savedPath);
                                            // Builds the record from the current stickers, then
                                            // stores it. The UI work that follows is posted back
                                            // to the root view so it runs on the main thread, as
                                            // long as the view is still there.
                                            TemplateRecordsInfo templateRecordsInfo = temporaryChangeData(savedPath, true);
                                            // The record is stored before the view check, so it is
                                            // kept even when the user has already left the screen.
                                            MMKVUtils.put(templateRecordsInfo);
                                            if (binding == null) return;
                                            binding.getRoot().post(() -> {
                                                if (mainCallback != null) mainCallback.inWriteAction(outputFile.getAbsolutePath(), true);
                                                if (mainCallback != null) mainCallback.hideLoadingDialog();
                                            });
                                        }
                                    });
                                }).start();
                            } else {
                                ToastUtils.show("您拒绝了如下权限：" + deniedList);
                            }
                        }
                    });
        });
        binding.itemBootomBar.setBottomToolbarListenter(this);

        // The canvas has a fixed size of Constants.baseWidth by Constants.baseHeight and is
        // centred in framContent, whatever the screen size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Constants.baseWidth, Constants.baseHeight);
        layoutParams.gravity = Gravity.CENTER;
        binding.framContent.addView(stickerView, layoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) binding.framContent.setElevation(DisplayUtil.dipToPx(1));

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The default of true means arguments without the key also start an empty canvas.
            boolean createNew = arguments.getBoolean("CREATE_NEW", true);
            if (!createNew) initDats();
        }
    }

    /**
     * 暂存更改数据
     */
    TemplateRecordsInfo temporaryChangeData(String savedPath, boolean isLocalurl) {
        // On the first call this creates a record with a time-based id, category "4" and a fixed
        // name. Later calls only update the cover path and local flag, so saving twice in one
        // session keeps the first id. In both cases addItemDatas then rebuilds the layer lists.
        if (templateRecordsInfo == null) {
            templateRecordsInfo = new TemplateRecordsInfo();
            templateRecordsInfo.setCover(savedPath);
            templateRecordsInfo.setLocalurl(isLocalurl);
            templateRecordsInfo.setId("" + System.currentTimeMillis());
            templateRecordsInfo.setCategory("4");
            templateRecordsInfo.setTemplateName("我的模板");
        } else {
            templateRecordsInfo.setCover(savedPath);
            templateRecordsInfo.setLocalurl(isLocalurl);
        }
        return addItemDatas();
    }

    /**
     * Expects templateRecordsInfo to be set already, either by temporaryChangeData or by initDats.
     * It also expects getUserResultLimitFirst to return a user whenever an entry is made, because
     * the nickname is read without a check. Every entry in one call gets the same id, floorId, and
     * the same timestamps.
     */
    TemplateRecordsInfo addItemDatas() {
        List<Sticker> stickers = stickerView.getStickers();
        List<TemplateTextInfo> templateTextInfos = new ArrayList<>();
        List<TemplateImageInfo> templateImageInfos = new ArrayList<>();
        final String floorId = "" + System.currentTimeMillis();
        UserResult userResult = LocalCache.getInstance().getUserResultLimitFirst();
        final String nowString = TimeUtils.getNowString();
        ImageBackgroundModel backgroundBitmap = stickerView.getBackgroundBitmap();
        // The background is recorded only when it has both a file path and a bitmap. It is stored
        // as floor 0 at the origin, with rotation 0, scale 1 and the bitmap's pixel size.
        if (backgroundBitmap != null && backgroundBitmap.getFilePath() != null && backgroundBitmap.getBitmap() != null) {
            TemplateImageInfo templateImageInfo = new TemplateImageInfo();
            templateImageInfo.setId(floorId);
            templateImageInfo.setCreateBy(userResult.getNickname());
            templateImageInfo.setUpdateBy(userResult.getNickname());
            templateImageInfo.setCreateTime(nowString);
            templateImageInfo.setUpdateTime(nowString);
            templateImageInfo.setSysOrgCode("Android");
            templateImageInfo.setTemplateId(templateRecordsInfo.getId());
            templateImageInfo.setFloor(0);
            templateImageInfo.setUrl(backgroundBitmap.getFilePath());
            templateImageInfo.setLocalurl(backgroundBitmap.isLocalurl());
            templateImageInfo.setWidth(backgroundBitmap.getBitmap().getWidth());
            templateImageInfo.setHeight(backgroundBitmap.getBitmap().getHeight());
            templateImageInfo.setRawX(0);
            templateImageInfo.setRawY(0);
            templateImageInfo.setRotation(0);
            templateImageInfo.setScale(1);
            templateImageInfos.add(templateImageInfo);
        }

        // Floors follow the order of the sticker list. For stickers [text, image, text], the text
        // list gets floors 1 and 3, and the image list gets 0 for the background plus 2. A sticker
        // of any other type still uses up its index, which leaves a gap in the numbers.
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            if (sticker instanceof TextSticker) {
                TemplateTextInfo templateTextInfo = new TemplateTextInfo();
                templateTextInfo.setId(floorId);
                templateTextInfo.setCreateBy(userResult.getNickname());
                templateTextInfo.setUpdateBy(userResult.getNickname());
                templateTextInfo.setCreateTime(nowString);
                templateTextInfo.setUpdateTime(nowString);
                templateTextInfo.setSysOrgCode("Android");

                templateTextInfo.setTemplateId(templateRecordsInfo.getId());
                templateTextInfo.setFloor(i + 1);//相当于图层
                templateTextInfo.setContent(((TextSticker) sticker).getTextString());
                templateTextInfo.setFontName(((TextSticker) sticker).getTextTypefaceName());
                templateTextInfo.setFontSize(((TextSticker) sticker).getTextSize());
                templateTextInfo.setFontStyle(((TextSticker) sticker).getTextStyle());
                // The float width and height are cut to int, so 120.9 is stored as 120. The same
                // happens to the position below.
                templateTextInfo.setWidth((int) ((TextSticker) sticker).getTextWidth());
                templateTextInfo.setHeight((int) ((TextSticker) sticker).getTextHeight());
                // This point holds the value that changeSticker last wrote, not one read from the
                // view at this moment.
                PointF textPointF = ((TextSticker) sticker).getTextPointF();
                templateTextInfo.setRawX((int) textPointF.x);
                templateTextInfo.setRawY((int) textPointF.y);
                templateTextInfo.setColor(((TextSticker) sticker).getTextColor());
                templateTextInfo.setRotation(((TextSticker) sticker).getTextRotation());
                templateTextInfo.setScale(((TextSticker) sticker).getTextScale());
                templateTextInfos.add(templateTextInfo);
            }
            else if (sticker instanceof ImageSticker) {
                TemplateImageInfo templateImageInfo = new TemplateImageInfo();
                templateImageInfo.setId(floorId);
                templateImageInfo.setCreateBy(userResult.getNickname());
                templateImageInfo.setUpdateBy(userResult.getNickname());
                templateImageInfo.setCreateTime(nowString);
                templateImageInfo.setUpdateTime(nowString);
                templateImageInfo.setSysOrgCode("Android");
                templateImageInfo.setTemplateId(templateRecordsInfo.getId());
                templateImageInfo.setFloor(i + 1);//相当于图层
                // The path and local flag come from setImages on the sticker, which lets the
                // record tell local files apart from remote ones.
                templateImageInfo.setUrl(((ImageSticker) sticker).getImagePath());
                templateImageInfo.setLocalurl(((ImageSticker) sticker).isImageLocalurl());
                templateImageInfo.setWidth((int) ((ImageSticker) sticker).getImageWidth());
                templateImageInfo.setHeight((int) ((ImageSticker) sticker).getImageHeight());
                PointF imagePointF = ((ImageSticker) sticker).getImagePointF();
                templateImageInfo.setRawX((int) imagePointF.x);
                templateImageInfo.setRawY((int) imagePointF.y);
                templateImageInfo.setRotation(((ImageSticker) sticker).getImageRotation());
                templateImageInfo.setScale(((ImageSticker) sticker).getImageScale());
                templateImageInfos.add(templateImageInfo);
            }
        }
        // The lists are replaced rather than added to, so a sticker deleted from the canvas also
        // disappears from the record.
        templateRecordsInfo.setTemplateTextInfoList(templateTextInfos);
        templateRecordsInfo.setTemplateImageInfoList(templateImageInfos);
        return templateRecordsInfo;
    }

    /**
     * Observes with the view's lifecycle owner, so the observer stops when the view is destroyed.
     * Each emission replaces the canvas contents and the toolbar state with those of the new
     * template.
     */
    private void initDats() {
        viewModel.getMutableLiveData().observe(this.getViewLifecycleOwner(), templateRecordsInfo -> {
            this.templateRecordsInfo = templateRecordsInfo;
            // Clearing first keeps a repeated emission from stacking a second copy of the
            // stickers.
            stickerView.removeAllStickers();
            TemplateMineRecordsInfo mineRecordsInfo = LocalCache.getInstance().hasTheme(templateRecordsInfo);
            // The collect button shows as active when LocalCache finds this template among the
            // user's own records.
            binding.itemBootomBar.changeCollectState(mineRecordsInfo != null);
            String templateName = templateRecordsInfo.getTemplateName();
            binding.itemBar.setTitleText(templateName);
            List<TemplateImageInfo> templateImageInfoList = templateRecordsInfo.getTemplateImageInfoList();
            List<TemplateTextInfo> templateTextInfoList = templateRecordsInfo.getTemplateTextInfoList();
            // Background and stickers are added through post, so they reach stickerView on the
            // main thread in the order the view model reports them; none once the view has gone.
            viewModel.addImageDatas(templateImageInfoList, templateTextInfoList, new ImageModelListenter() {
                          @Override
                          public void addStickerBackground(Bitmap bitmap, String filePath, boolean isLocalurl) {
                              if (stickerView != null && binding != null)
                                  binding.getRoot().post(() -> stickerView.setBackgroundBitmap(new ImageBackgroundModel(filePath, bitmap, isLocalurl)));
                          }

                          @Override
                          public void addImageStickerNoMore(ImageSticker imageSticker) {
                              if (stickerView != null && binding != null)
                                  binding.getRoot().post(() -> stickerView.addStickerNoMore(imageSticker, imageSticker.getImageModel()));
                          }
                      }, (textSticker) -> {
                          if (stickerView != null && binding != null)
                              binding.getRoot().post(() -> stickerView.addStickerNoMore(textSticker, textSticker.getTextModel()));
                      }
            );
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainCallback != null) mainCallback.changeStatusBarColor(Color.WHITE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 恢复透明
        if (mainCallback != null) mainCallback.changeStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Adds a default text sticker at size 28, bold, black and centred. The box is the measured
     * text size times 1.4; a measured 200 by 40 gives a 280 by 56 model. The same two values go
     * through dipToPx to give the starting position.
     */
    @Override
    public void onMenuLeft() {
        if (stickerView != null) {
            String str = "双击编辑文字";
            float[] textWidth = TextUtils.getStringWidth2(str, 28f, Typeface.DEFAULT);
            TextModel textModel = new TextModel((int) (textWidth[0] * 1.4f), (int) (textWidth[1] * 1.4f));
            TextSticker textSticker = new TextSticker(binding.getRoot().getContext(), textModel)
                    .setText(str, "bold")
                    .setTextSize(28)
                    .setTextAlign(Layout.Alignment.ALIGN_CENTER)
                    .setTextColor(Color.BLACK)
                    .setTextTypeface(Typeface.DEFAULT, "默认")
                    .setTextPointF(new PointF(DisplayUtil.dipToPx((int) (textWidth[0] * 1.4f)), DisplayUtil.dipToPx((int) (textWidth[1] * 1.4f))))
                    .setRotationScale(0, 1)
                    .resizeText();
            // Posting puts the addition on the view's message queue, after any layout work already
            // waiting there.
            binding.getRoot().post(() -> {
                stickerView.addSticker(textSticker, 1);
            });
        }
    }

    @Override
    public void onMenuCentre() {
        mainCallback.checkImage(R.id.btn_add_image, imageCallBack, true);
    }

    @Override
    public void onMenuRight() {
        ImageBackgroundModel backgroundBitmap = stickerView.getBackgroundBitmap();
        if (backgroundBitmap != null && backgroundBitmap.getFilePath() != null && backgroundBitmap.getBitmap() != null) {
            onStickerClickedBackground(false);
        } else {
            onStickerClickedBackground(true);
        }
    }

    /**
     * Stretches the bitmap to exactly dipToPx(screenWidth) by dipToPx(screenHigh), with separate x
     * and y factors, so the aspect ratio is not kept. If a 1000 by 500 bitmap has a target of 1080
     * by 1080 pixels, the factors are 1.08 and 2.16.
     */
    Bitmap getNewBitmap(Bitmap bitmap, int screenWidth, int screenHigh) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scaleWidth = (float) DisplayUtil.dipToPx(screenWidth) / w;
        float scaleHeight = (float) DisplayUtil.dipToPx(screenHigh) / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mainCallback = null;
        viewModel = null;
        binding = null;
    }

    @Override
    public void onStickerAdded(@NonNull Sticker sticker) {
        changeSticker(sticker);
    }

    @Override
    public void onStickerClicked(@NonNull Sticker sticker) {
        changeSticker(sticker);
    }

    @Override
    public void onStickerDeleted(@NonNull Sticker sticker) {
        ToastUtils.show("贴纸删除完成");
    }

    @Override
    public void onStickerDragFinished(@NonNull Sticker sticker) {
        changeSticker(sticker);
    }

    @Override
    public void onStickerTouchedDown(@NonNull Sticker sticker) {
        changeSticker(sticker);
    }

    @Override
    public void onStickerZoomFinished(@NonNull Sticker sticker) {
        changeSticker(sticker);
    }

    /**
     * Copies the sticker's first mapped bound point, current angle and current scale into its own
     * model, which is what addItemDatas reads when building the record. A text sticker also
     * becomes the current textSticker. Other sticker types are left as they are.
     */
    void changeSticker(@NonNull Sticker sticker) {
        if (sticker instanceof TextSticker) {
            this.textSticker = (TextSticker) sticker;

            float[] floats = sticker.getMappedBoundPoints();

            this.textSticker.setTextPointF(new PointF(floats[0], floats[1]));
            this.textSticker.setRotationScale(sticker.getCurrentAngle(), sticker.getCurrentScale());
        }
        else if (sticker instanceof ImageSticker) {
            ImageSticker imageSticker = (ImageSticker) sticker;
            float[] floats = sticker.getMappedBoundPoints();
            imageSticker.setImagePointF(new PointF(floats[0], floats[1]));
            imageSticker.setRotationScale(sticker.getCurrentAngle(), sticker.getCurrentScale());
        }
    }

    @Override
    public void onStickerFlipped(@NonNull Sticker sticker) {
        ToastUtils.show("贴纸翻转完成");
        changeSticker(sticker);
    }

    @Override
    public void onStickerDoubleTapped(@NonNull final Sticker sticker) {
        changeSticker(sticker);
        if (sticker instanceof TextSticker) {
            final TextSticker tappedSticker = (TextSticker) sticker;
            this.textSticker = tappedSticker;
            // The popup is opened through post, so it appears after the double-tap has been fully
            // handled.
            binding.getRoot().post(() -> IEditTextPop.show(getActivity(), binding.itemBootomBar, null, new IEditTextPop.PopEditChangeListenter() {
                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    // The old sticker gets the new text first, and its style is then copied into
                    // the replacement.
                    textSticker.setText(text.toString(), textSticker.getTextStyle());
                    // The new text is measured at the current size and typeface. The box is 1.4
                    // times the measurement, as in onMenuLeft.
                    float[] textWidth = TextUtils.getStringWidth2(text.toString(), textSticker.getTextSize(), textSticker.getTextTypeface());
                    TextModel textModel = new TextModel((int) (textWidth[0] * 1.4f), (int) (textWidth[1] * 1.4f));
                    TextSticker textNwSticker = new TextSticker(binding.getRoot().getContext(), textModel)
                            .setText(text.toString(), textSticker.getTextStyle())
                            .setTextSize(textSticker.getTextSize() * 1.4f)
                            .setTextAlign(textSticker.getTextAlign())
                            .setTextColor(textSticker.getTextColor())
                            .setTextTypeface(textSticker.getTextTypeface(), textSticker.getTextTypefaceName())
                            .setTextPointF(new PointF(DisplayUtil.dipToPx((int) (textWidth[0] * 1.4f)), DisplayUtil.dipToPx((int) (textWidth[1] * 1.4f))))
                            .setRotationScale(textSticker.getTextRotation(), textSticker.getTextScale())
                            .resizeText();

                    // replace and invalidate are called before textSticker moves on, so the view
                    // swaps out the sticker it is currently showing.
                    stickerView.replace(textNwSticker);
                    stickerView.invalidate();
                    textSticker = textNwSticker;
                }

                @Override
                public void onTextColor(int color) {
                    LogUtils.e(">>>>>>onTextColor>");
                    // A colour change does not change the size of the text, so the box is taken
                    // from the old sticker's width and height times 1.4 instead of measuring
                    // again. Of the two setTextPointF calls, the later one is the one that takes
                    // effect.
                    TextModel textModel = new TextModel(textSticker.getTextWidth() * 1.4f, textSticker.getTextHeight() * 1.4f);
                    TextSticker textNwSticker = new TextSticker(binding.getRoot().getContext(), textModel)
                            .setText(textSticker.getTextString(), textSticker.getTextStyle())
                            .setTextSize(textSticker.getTextSize() * 1.4f)
                            .setTextAlign(textSticker.getTextAlign())
                            .setTextColor(color)
                            .setTextTypeface(textSticker.getTextTypeface(), textSticker.getTextTypefaceName())
                            .setTextPointF(textSticker.getTextPointF())
                            .setTextPointF(new PointF(DisplayUtil.dipToPx((int) (textSticker.getTextWidth() * 1.4f)), DisplayUtil.dipToPx((int) (textSticker.getTextHeight() * 1.4f))))
                            .setRotationScale(textSticker.getTextRotation(), textSticker.getTextScale())
                            .resizeText();
                    stickerView.replace(textNwSticker);
                    stickerView.invalidate();
                    textSticker = textNwSticker;
                }

                @Override
                public void onTextSize(int textSize) {
                    LogUtils.e(">>>>>>onTextSize>");
                    String stickerText = textSticker.getTextString();
                    // The current text is measured again at the new size, so the box grows or
                    // shrinks with it.
                    float[] textWidth = TextUtils.getStringWidth2(stickerText, textSize, textSticker.getTextTypeface());
                    TextModel textModel = new TextModel((int) (textWidth[0] * 1.4f), (int) (textWidth[1] * 1.4f));
                    TextSticker textNwSticker = new TextSticker(binding.getRoot().getContext(), textModel)
                            .setText(textSticker.getTextString(), textSticker.getTextStyle())
                            .setTextSize(textSize * 1.4f)
                            .setTextAlign(textSticker.getTextAlign())
                            .setTextColor(textSticker.getTextColor())
                            .setTextTypeface(textSticker.getTextTypeface(), textSticker.getTextTypefaceName())
                            .setTextPointF(new PointF(DisplayUtil.dipToPx((int) (textSticker.getTextWidth() * 1.4f)), DisplayUtil.dipToPx((int) (textSticker.getTextHeight() * 1.4f))))
                            .setRotationScale(textSticker.getTextRotation(), textSticker.getTextScale())
                            .resizeText();
                    stickerView.replace(textNwSticker);
                    stickerView.invalidate();
                    textSticker = textNwSticker;
                }

                @Override
                public void onTextRotate(float rotate) {
                    Log.e(">>>>>>>>", "rotate:" + rotate);
                    // Only the angle changes. The new sticker keeps the old box, text and colour
                    // and gets rotate in place of the previous rotation.
                    TextModel textModel = new TextModel(textSticker.getTextWidth() * 1.4f, textSticker.getTextHeight() * 1.4f);
                    TextSticker textNwSticker = new TextSticker(binding.getRoot().getContext(), textModel)
                            .setText(textSticker.getTextString(), textSticker.getTextStyle())
                            .setTextSize(textSticker.getTextSize() * 1.4f)
                            .setTextAlign(textSticker.getTextAlign())
                            .setTextColor(textSticker.getTextColor())
                            .setTextTypeface(textSticker.getTextTypeface(), textSticker.getTextTypefaceName())
                            .setTextPointF(new PointF(DisplayUtil.dipToPx((int) (textSticker.getTextWidth() * 1.4f)), DisplayUtil.dipToPx((int) (textSticker.getTextHeight() * 1.4f))))
                            .setRotationScale(rotate, textSticker.getTextScale())
                            .resizeText();

                    // The anchor point comes from the sticker first double-tapped (tappedSticker),
                    // not from the latest replacement.
                    stickerView.replace(textNwSticker, rotate, tappedSticker.getTextModel().getPointF());
                    stickerView.invalidate();
                    //将新对象保存
                    textSticker = textNwSticker;
                }

                @Override
                public void onTextFont(String text, Typeface typeface) {
                    LogUtils.e(">>>>>>onTextFont>");
                    String stickerText = textSticker.getTextString();
                    // The text is measured again with the new typeface, and the font name passed
                    // in is stored with it so the saved record carries it.
                    float[] textWidth = TextUtils.getStringWidth2(stickerText, textSticker.getTextSize(), typeface);
                    TextModel textModel = new TextModel((int) (textWidth[0] * 1.4f), (int) (textWidth[1] * 1.4f));
                    TextSticker textNwSticker = new TextSticker(binding.getRoot().getContext(), textModel)
                            .setText(textSticker.getTextString(), textSticker.getTextStyle())
                            .setTextSize(textSticker.getTextSize() * 1.4f)
                            .setTextAlign(textSticker.getTextAlign())
                            .setTextColor(textSticker.getTextColor())
                            .setTextTypeface(typeface, text)
                            .setTextPointF(new PointF(DisplayUtil.dipToPx((int) (textSticker.getTextWidth() * 1.4f)), DisplayUtil.dipToPx((int) (textSticker.getTextHeight() * 1.4f))))
                            .setRotationScale(textSticker.getTextRotation(), textSticker.getTextScale())
                            .resizeText();

                    stickerView.replace(textNwSticker);
                    stickerView.invalidate();
                    textSticker = textNwSticker;
                }
            }));
        }
    }

    @Override
    public void onStickerClickedBackground(boolean isAdd) {
        if (mainCallback != null) this.mainCallback.showBackgroundSelectionDialog(isAdd, new PictureOnSelectedListener() {
            @Override
            public void onTakePicture(@NonNull View view) {
                binding.getRoot().post(() -> NewEditFragment.this.mainCallback.takePhoto(R.id.btn_add_balck, imageCallBack, false));
            }

            @Override
            public void onPhotoPicture(@NonNull View view) {
                binding.getRoot().post(() -> NewEditFragment.this.mainCallback.checkImage(R.id.btn_add_balck, imageCallBack, false));
            }

            @Override
            public void onRemoveBackground(@NonNull View view) {
                // A null background makes addItemDatas skip the floor-0 entry on the next save.
                binding.getRoot().post(() -> stickerView.setBackgroundBitmap(null));
            }
        });
    }


    /**
     * Receives the results from the activity's picker and camera: picked images become stickers,
     * and background images become the canvas background.
     */
    PictureSelectorActivity.ImageCallBack imageCallBack = new PictureSelectorActivity.ImageCallBack() {
        @Override
        public void onCallbackImage(@NonNull IMGImages imgImages) {
            // A null result or a null bitmap adds nothing.
            if (imgImages != null) {
                Bitmap bitmap = imgImages.getBitmap();
                if (bitmap != null) {
                    // The sticker starts at the bitmap's pixel size and is marked as a local file.
                    // The position is the picker's x and y times 1.4 through dipToPx, so x = 100
                    // and y = 50 become dipToPx(140) and dipToPx(70). Rotation and scale are taken
                    // from the picker unchanged.
                    ImageModel imageModel = new ImageModel(bitmap, bitmap.getWidth(), bitmap.getHeight());
                    final ImageSticker newImageSticker = new ImageSticker(imageModel)
                            .setImages(bitmap, imgImages.getFilePath(), true)
                            .setImagePointF(new PointF(
                                    DisplayUtil.dipToPx((int) (imgImages.getX() * 1.4f)),
                                    DisplayUtil.dipToPx((int) (imgImages.getY() * 1.4f))
                            ))
                            .setRotationScale(imgImages.getRotation(), imgImages.getScale());
                    // Only stickerView is checked here; the post itself goes through binding.
                    if (stickerView != null)
                        binding.getRoot().post(() -> stickerView.addSticker(newImageSticker));
                }
            }
        }

        @Override
        public void onCallbackBackImage(@NonNull Bitmap bitmap, String filePath) {
            // The background is flagged as local (true), so addItemDatas records localurl true for
            // floor 0.
            binding.getRoot().post(() -> stickerView.setBackgroundBitmap(new ImageBackgroundModel(filePath, bitmap, true)));
        }
    };
}
