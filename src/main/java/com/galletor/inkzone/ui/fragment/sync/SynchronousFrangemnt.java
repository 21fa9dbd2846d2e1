/*
 * Shows one picture, lets the user preview it in three e-paper renderings, and hands the chosen
 * version to the host activity for writing to an NFC tag. newInstance packs the path and a local
 * flag into the arguments, and onViewCreated reads them back and starts queryTheGeneratedImage.
 * That method's callbacks store the decoded picture in originalBitmap and select the first
 * rendering mode. The radio group listener re-renders from originalBitmap on each mode change.
 * onClick checks the NFC state before passing originalBitmap, or its dithered form, to
 * MainActivity.showWriteView. View updates are posted to the root view, because the fallback
 * decode runs on its own thread.
 */
package com.galletor.inkzone.ui.fragment.sync;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.askjeffreyliu.floydsteinbergdithering.Utils;
import com.galletor.inkzone.Constants;
import com.galletor.inkzone.R;
import com.galletor.inkzone.data.MessageClearEvent;
import com.galletor.inkzone.databinding.FragmentSyncBinding;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.utils.DisplayUtil;
import com.galletor.inkzone.utils.EPaperPicture;
import com.galletor.inkzone.utils.MMKVUtils;
import com.galletor.inkzone.utils.image.LocalCacheImage;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class SynchronousFrangemnt extends Fragment implements View.OnClickListener
{

    private FragmentSyncBinding binding;
    private SynchronousViewModel viewModel;

    private MainActivity mainCallback;
    /**
     * Unprocessed picture from the loader, and the starting point for every preview mode and every
     * write. It is null until loading succeeds, and stays null if the local fallback decode also
     * fails.
     */
    private Bitmap originalBitmap;

    /**
     * Created in code rather than taken from the layout, and added to framContext at a fixed
     * Constants.baseWidth by Constants.baseHeight size.
     */
    private ImageView imageView;

    /**
     * onViewCreated reads these two keys back by name; if the arguments are absent, no picture is
     * loaded.
     */
    public static SynchronousFrangemnt newInstance(String url, boolean isLocal) {
        SynchronousFrangemnt fragment = new SynchronousFrangemnt();
        Bundle args = new Bundle();
        args.putString("filePath", url);
        args.putBoolean("localFile", isLocal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity or this cast throws; onClick and the back button call
        // into it.
        mainCallback = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        viewModel =
                new ViewModelProvider(this).get(SynchronousViewModel.class);

        binding = FragmentSyncBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);

        // Consuming every touch keeps taps from passing through this screen to views underneath
        // it.
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true; // 拦截触摸事件
            }
        });

        // The save action is wired only when a TemplateRecordsInfo object is stored in MMKV;
        // otherwise the right navigation button gets no listener here.
        TemplateRecordsInfo info = MMKVUtils.getObject(TemplateRecordsInfo.class);
        if (info != null)
        {
            binding.itemBar.setRightNavigationOnClickListener(v -> {
                LocalCache.getInstance().insertCollect(info, new LocalCache.CollectStatusCall() {
                    @Override
                    public void onCollectChange(boolean status) {
                        // Only a true status shows the toast and posts MessageClearEvent; a false
                        // status is ignored.
                        if (status)
                        {
                            ToastUtils.show("保存成功");
                            EventBus.getDefault().post(new MessageClearEvent());
                        }
                    }
                });
            });
        }

        imageView = new ImageView(binding.getRoot().getContext());
        imageView.setBackgroundColor(Color.BLACK); //设置背景色

        Bundle args = getArguments();
        if (args != null)
        {
            String filePath = args.getString("filePath");
            boolean localFile = args.getBoolean("localFile");
            Log.e(">>>>>>", filePath + "   " + localFile);

            queryTheGeneratedImage(filePath, localFile, imageView);
        }


        // A fixed base size, centered, so every preview appears in the same box whatever the
        // picture's own dimensions.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(Constants.baseWidth, Constants.baseHeight);
        layoutParams.gravity = Gravity.CENTER;
        binding.framContext.addView(imageView, layoutParams);
        // Elevation exists only from Lollipop on, so older devices skip the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            binding.framContext.setElevation(DisplayUtil.dipToPx(1));
        }

        binding.itemBar.setTitleText("传输主题");
        binding.itemBar.setNavigationOnClickListener(v -> {
            if (mainCallback != null)
            {
                mainCallback.onBack();
            }
        });

        binding.bootomSyncTheme.setOnClickListener(this);

        // Every mode starts from originalBitmap, never from the image now shown, so switching
        // modes does not stack effects. Until a picture has loaded there is nothing to render.
        binding.bottomRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (originalBitmap == null) return;
                // Both indexed modes pass the full source size and the same last argument; only
                // the boolean differs between radio_jitter and radio_colorscale.
                if (checkedId == R.id.radio_jitter)
                {
                    // 处理选中项1的逻辑
                    Bitmap rendered =
                            EPaperPicture.createIndexedImage(originalBitmap,
                                                             false,
                                                             originalBitmap.getWidth(),
                                                             originalBitmap.getHeight(),
                                                             1);

                    // Rendering runs on the listener's thread; only the view update is posted.
                    binding.getRoot().post(() -> imageView.setImageBitmap(rendered));

                }
                else if (checkedId == R.id.radio_colorscale)
                {
                    Bitmap rendered =
                            EPaperPicture.createIndexedImage(originalBitmap,
                                                             true,
                                                             originalBitmap.getWidth(),
                                                             originalBitmap.getHeight(),
                                                             1);

                    binding.getRoot().post(() -> imageView.setImageBitmap(rendered));
                }
                else if (checkedId == R.id.radio_blackwhite)
                {
                    // Black-and-white uses the Floyd-Steinberg library call instead of
                    // createIndexedImage; onClick repeats this call so that the written bitmap
                    // matches the preview.
                    Bitmap rendered = Utils.floydSteinbergDithering(originalBitmap);

                    binding.getRoot().post(() -> imageView.setImageBitmap(rendered));
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.bootom_sync_theme)
        {
            // Checks run in order: NFC hardware, NFC switched on, a tag in range, then a loaded
            // picture. The first check that fails shows its prompt and stops.
            if (!mainCallback.isNfcAvailable())
            {
                ToastUtils.show("当前设备不支持NFC");
                return;
            }
            if (!mainCallback.isNfcEnabled())
            {
                mainCallback.showPleaseTurnOnNFC();
                return;
            }

            if (mainCallback.getNfcTag() == null)
            {
                mainCallback.showPleaseGetCloseToNFC();
                return;
            }

            if (originalBitmap == null)
            {
                return; // no picture loaded to write
            }

            ToastUtils.show("开始同步主题....");
            int checkedId = binding.bottomRadioGroup.getCheckedRadioButtonId();
            // Black-and-white writes a fresh dithered copy, while the other two modes pass
            // originalBitmap unchanged. The last argument is false only in colorscale mode; for
            // example, radio_jitter sends originalBitmap with true.
            mainCallback.showWriteView(null, checkedId == R.id.radio_blackwhite ? Utils.floydSteinbergDithering(originalBitmap) : originalBitmap, checkedId != R.id.radio_colorscale);
        }
    }

    /**
     * Asks LocalCacheImage for the bitmap. Success stores and shows it, and failure falls back to
     * decoding a local file at 240 by 416 on a new thread. A failed non-local load leaves the
     * screen empty.
     */
    void queryTheGeneratedImage(String url, boolean localFile, ImageView imageView)
    {
        LocalCacheImage.LocalCacheBitmapDataSubscriber localCacheBitmapDataSubscriber =
                new LocalCacheImage.LocalCacheBitmapDataSubscriber()
                {
                    @Override
                    public void onNewResultImpl(Bitmap bitmap)
                    {
                        originalBitmap = bitmap;
                        binding.getRoot().post(() -> {
                            imageView.setImageBitmap(bitmap);
                            // Selecting radio_jitter fires the listener when that button was not
                            // already checked, so the preview switches to its rendering.
                            binding.bottomRadioGroup.check(R.id.radio_jitter);
                        });
                    }

                    @Override
                    public void onFailureImpl(Throwable throwable)
                    {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                if (localFile)
                                {
                                    // GetBitmap returns null for a file it cannot decode, which
                                    // leaves originalBitmap null and makes mode changes and writes
                                    // do nothing.
                                    originalBitmap = GetBitmap(url, 240, 416);

                                    binding.getRoot()
                                            .post(() -> {
                                                imageView.setImageBitmap(originalBitmap);
                                                binding.bottomRadioGroup.check(R.id.radio_jitter);
                                            });
                                }


                            }
                        }).start();

                    }
                };

        LocalCacheImage.getInstance()
                .getBitmap(getContext(), url, localFile, localCacheBitmapDataSubscriber);
    }

    /**
     * Decodes at a reduced sample size, then scales to exactly w by h, stretching when the aspect
     * ratios differ. Returns null when the file cannot be decoded.
     */
    public static  Bitmap GetBitmap(String picturePath,int w,int h){
        BitmapFactory.Options opts = new  BitmapFactory.Options();
        opts.inJustDecodeBounds= true ;  //只读取尺寸，解析时不为像素申请内存
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;  //ARGB_8888：每像素4字节

        BitmapFactory.decodeFile(picturePath, opts); //不加载像素，宽高存入options对象
        int width = opts.outWidth;
        int height = opts.outHeight;

        // The ratios stay 0 when the picture fits within w by h in both directions. That gives
        // inSampleSize 0, which BitmapFactory treats as 1, so there is no reduction.
        float scaleWidth = 0f;
        float scaleHeight=0f;
        if (width > w || height > h) {
            //超出目标尺寸时计算缩放比例
            scaleWidth = ((float) width) / w;
            scaleHeight = ((float) height) / h;
        }
        opts.inJustDecodeBounds = false ;
        // Example: a 1000 by 500 file with w 240 and h 416 gives ratios 4.17 and 1.20. The max,
        // 4.17, truncates to 4, so the file decodes at 250 by 125 before being stretched to 240 by
        // 416.
        float scale = Math.max(scaleWidth, scaleHeight);
        // inSampleSize表示缩小的倍数，非2的幂时会向下取2的幂
        opts.inSampleSize = ( int ) scale;  //设置缩放比例
        Bitmap decoded = BitmapFactory.decodeFile(picturePath, opts);
        return decoded == null ? null : Bitmap.createScaledBitmap(decoded,w, h, true);
    }
}
