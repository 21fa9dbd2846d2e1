/*
 * Shows a single template on a centered sticker board, with a bottom bar for collecting or
 * uncollecting it, opening the editor and starting a write action. ShowViewModel's LiveData
 * delivers the template record. Each delivery updates the title and the collect state, and then
 * asks the view model to turn the record's image and text entries into a background and stickers.
 * Those results come back through listener callbacks that post their work to the root view's queue
 * before touching the board. The record from the latest delivery is kept so that the collect and
 * write actions can use it. The host activity must be a MainActivity.
 */
package com.galletor.inkzone.ui.fragment.show;

import android.graphics.Bitmap;
import android.graphics.Color;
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galletor.inkzone.Constants;
import com.galletor.inkzone.data.MessageClearEvent;
import com.galletor.inkzone.databinding.ActivityIshowThemeBinding;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateImageInfo;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;
import com.galletor.inkzone.interfaces.IBottomToolbarListenter;
import com.galletor.inkzone.interfaces.ImageModelListenter;
import com.galletor.inkzone.interfaces.TextModelListenter;
import com.galletor.inkzone.sticker.ImageSticker;
import com.galletor.inkzone.sticker.StickerView;
import com.galletor.inkzone.sticker.TextSticker;
import com.galletor.inkzone.sticker.model.ImageBackgroundModel;
import com.galletor.inkzone.ui.StickerConstants;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.ui.fragment.edit.NewEditFragment;
import com.galletor.inkzone.utils.DisplayUtil;
import com.hjq.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewShowFragment extends Fragment implements IBottomToolbarListenter {
    private TemplateRecordsInfo templateRecordsInfo;
    private ShowViewModel viewModel;
    ActivityIshowThemeBinding binding;
    StickerView stickerView;
    private MainActivity mainCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException for any other host. The reference is nulled in
        // onDestroyView, and onResume, onStop and onMenuCentre check it for null.
        mainCallback = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(ShowViewModel.class);
        binding = ActivityIshowThemeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consumes every touch on the root so touches do not fall through to views beneath this
        // fragment.
        view.setOnTouchListener((v, event) -> true);

        //创建画板
        stickerView= StickerConstants.onCreateStickerView(binding.getRoot().getContext(),true,null);

        binding.itemBar.setNavigationOnClickListener(v -> mainCallback.onBack());
        binding.itemBootomBar.setBottomToolbarListenter(this);
        // The board always has the fixed base size from Constants and is centered in the frame,
        // whatever the screen size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Constants.baseWidth, Constants.baseHeight);
        layoutParams.gravity = Gravity.CENTER;
        binding.framContent.addView(stickerView,layoutParams);
        //设置阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.framContent.setElevation(DisplayUtil.dipToPx(1));
        }
        initDats();//初始化数据
    }

    //初始化数据
    private void initDats() {
        //监听数据
        viewModel.getMutableLiveData().observe(getViewLifecycleOwner(), new Observer<TemplateRecordsInfo>() {
            @Override
            public void onChanged(@Nullable TemplateRecordsInfo templateRecordsInfo) {
                //设置主题
                NewShowFragment.this.templateRecordsInfo=templateRecordsInfo;
                // A non-null result means the template is already stored, so the bottom bar shows
                // it as collected.
                TemplateMineRecordsInfo mineRecordsInfo = LocalCache.getInstance().hasTheme(templateRecordsInfo);
                binding.itemBootomBar.changeCollectState(mineRecordsInfo!=null);
                String templateName = templateRecordsInfo.getTemplateName();
                binding.itemBar.setTitleText(templateName);
                List<TemplateImageInfo> templateImageInfoList = templateRecordsInfo.getTemplateImageInfoList();
                List<TemplateTextInfo> templateTextInfoList = templateRecordsInfo.getTemplateTextInfoList();
                //将传入获取的数据转化为模板数据
                viewModel.addImageDatas(templateImageInfoList,templateTextInfoList,new ImageModelListenter() {
                    @Override
                    public void addStickerBackground(Bitmap backgroundBitmap, String imagePath, boolean isLocalurl) {
                        if (stickerView!=null&&binding!=null){
                            binding.getRoot().post(() -> stickerView.setBackgroundBitmap(new ImageBackgroundModel(imagePath,backgroundBitmap,isLocalurl)));
                        }
                    }
                    @Override
                    public void addImageStickerNoMore(ImageSticker imageSticker) {
                        if (stickerView!=null&&binding!=null){
                            binding.getRoot().post(() ->{
                                stickerView.addStickerNoMore(imageSticker,imageSticker.getImageModel());
                            });
                        }
                    }
                }, new TextModelListenter() {
                    @Override
                    public void addTextStickerNoMore(TextSticker textSticker) {
                        if (stickerView!=null&&binding!=null){
                            binding.getRoot().post(() -> stickerView.addStickerNoMore(textSticker,textSticker.getTextModel()));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainCallback!=null) {
            mainCallback.changeStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mainCallback!=null) {
            mainCallback.changeStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onMenuLeft() {
        //收藏
        if (templateRecordsInfo!=null) {
            // The callback passes the new collect state. The bar and the toast follow that state,
            // and the posted MessageClearEvent makes MineFragment recount its figures.
            LocalCache.getInstance().insertCollect(templateRecordsInfo, new LocalCache.CollectStatusCall() {
                @Override
                public void onCollectChange(boolean isCollect) {
                    binding.itemBootomBar.changeCollectState(isCollect);
                    ToastUtils.show(isCollect?"收藏":"取消收藏");
                    EventBus.getDefault().post(new MessageClearEvent());
                }
            });
        }
    }

    @Override
    public void onMenuCentre() {
        //编辑跳转
        if (mainCallback!=null){
            // The editor is added through the host as a new fragment.
            mainCallback.addFragmentToActivity(NewEditFragment.newInstance(false));
        }
    }

    @Override
    public void onMenuRight() {
        if (templateRecordsInfo!=null){
            String cover = templateRecordsInfo.getCover();
            // The write action starts only when the cover is non-empty, and it passes the cover
            // together with the record's local url.
            if (cover!=null&&!cover.isEmpty()){
                mainCallback.inWriteAction(cover,templateRecordsInfo.getLocalurl());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are dropped so the destroyed view and its host are not kept alive.
        mainCallback=null;
        viewModel=null;
        binding=null;
    }
}
