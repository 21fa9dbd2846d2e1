/*
 * Builds and shows one shared popup window, mainly a text-style panel that edits an IMGText while
 * the user works. One lazily created instance owns a single TextPop and every view field, so each
 * showTextStyle call rebuilds the edit box and the four pages (colour, font, size, rotation) and
 * overwrites what the previous call stored. Every control writes its value into the given IMGText
 * and then calls the stored Callback with that same object. init sets the content view and size,
 * the chained setters adjust the same window, and a show method then displays it.
 */
package com.galletor.inkzone.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.google.android.material.tabs.TabLayout;
import com.galletor.inkzone.R;
import com.galletor.inkzone.adapter.BaseAdapter;
import com.galletor.inkzone.adapter.BaseHolder;
import com.galletor.inkzone.data.TypefaceBean;
import com.galletor.inkzone.databinding.ItemFontBinding;
import com.galletor.inkzone.imaging.core.IMGText;
import com.galletor.inkzone.imaging.view.IMGColorGroup;
import com.galletor.inkzone.widget.TextPop;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PopupWindowManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a manager that is not fully constructed.
     */
    private static volatile PopupWindowManager mInstance = null;
    /**
     * Created once in the constructor and reused for every popup; each init call swaps only its
     * content view and settings.
     */
    private TextPop mPopupWindow;
    /**
     * The default popup is full width and content height.
     */
    private int mPopupWindowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mPopupWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private AssetManager assetManager;
    /**
     * Listeners check this for null before touching the text, so nothing is written into an
     * IMGText until showTextStyle has stored a callback.
     */
    private Callback callback;
    /**
     * These labels are both the tab texts and the keys changeViews matches against, so editing one
     * entry changes both together.
     */
    private String[] titles = {"颜色", "字体", "大小", "旋转"};
    private FrameLayout viewSwitcher;
    private TabLayout tabLayout;
    private SeekBar seekBarColor, seekBarSize, seekBarSizeColor;
    private View colorView, fontsView, sizeView, rotateView;
    /**
     * Alpha, red, green and blue of the current text colour, each 0 to 255 as split by
     * colorToRGBA; the alpha seek bars write into index 0 only while this is non-null.
     */
    private int[] textColors;
    private TextView t0, t90, t180, t270;
    /**
     * Holds one of 0, 90, 180 or 270 after a rotate click; checkRotateAngle reads it to pick which
     * option is activated.
     */
    private float rotateAngle = 0f;
    private IMGColorGroup mColorGroup;

    private PopupWindowManager() {
        mPopupWindow = new TextPop();
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check inside the
     * lock stops two threads that both passed the outer check from each creating a manager.
     */
    public static PopupWindowManager getInstance() {
        if (mInstance == null) {
            synchronized (PopupWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new PopupWindowManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取原始PopupWindow对象，可调用父类的方法
     */
    private PopupWindow getMyPopupWindow() {
        return mPopupWindow;
    }

    /**
     * 使用当前宽高初始化PopupWindow
     */
    public PopupWindowManager init(View contentView) {
        // Reuses the width and height stored by the last three-argument init, which start as full
        // width and content height.
        return init(contentView, mPopupWindowWidth, mPopupWindowHeight);
    }

    /**
     * 初始化PopupWindow
     */
    public PopupWindowManager init(View contentView, int width, int height) {
        mPopupWindowWidth = width;
        mPopupWindowHeight = height;
        // The window is focusable and outside-touchable, so a touch outside it or the back key
        // dismisses it, and it can take keyboard focus for the edit box.
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // Elevation exists only from API 21, so older devices skip the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 让popupWindow的内容也一起会产生阴影
            mPopupWindow.setElevation(1);
        }
        mPopupWindow.setTouchable(true);
        // Applies the default translucent black background, alpha 0x50 of 0xFF; a caller can
        // replace it afterwards through the public overload, as showTextStyle does.
        setBackgroundDrawable();
        mPopupWindow.setWidth(mPopupWindowWidth);
        mPopupWindow.setHeight(mPopupWindowHeight);
        // ADJUST_RESIZE makes the popup resize when the soft keyboard opens rather than being
        // covered by it.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    /**
     * 设置背景灰色
     */
    private PopupWindowManager setBackgroundDrawable() {
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        mPopupWindow.setBackgroundDrawable(dw);
        return this;
    }

    /**
     * 设置背景颜色
     */
    public PopupWindowManager setBackgroundDrawable(@ColorInt int color) {
        ColorDrawable dw = new ColorDrawable(color);
        mPopupWindow.setBackgroundDrawable(dw);
        return this;
    }

    /**
     * 设置popupwindow进退场动画
     */
    public PopupWindowManager setAnimationStyle(@StyleRes int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    public PopupWindowManager setOutsideTouchable(boolean isOutsideTouchable) {
        mPopupWindow.setOutsideTouchable(isOutsideTouchable);
        return this;
    }

    public PopupWindowManager setFocusable(boolean isFocusable) {
        mPopupWindow.setFocusable(isFocusable);
        return this;
    }

    public PopupWindowManager setElevation(float elevation) {
        // Below API 21 the value is ignored and the window keeps no elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 让popupWindow的内容也一起会产生阴影
            mPopupWindow.setElevation(elevation);
        }
        return this;
    }

    public PopupWindowManager setTouchable(boolean touchable) {
        mPopupWindow.setTouchable(touchable);
        return this;
    }

    public PopupWindowManager setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
        return this;
    }

    public PopupWindowManager setTouchInterceptor(View.OnTouchListener touchInterceptor) {
        mPopupWindow.setTouchInterceptor(touchInterceptor);
        return this;
    }

    /**
     * 在V view下显示
     */
    public void showAsDropDown(View view) {
        // Places the popup below the anchor with no offset.
        mPopupWindow.showAsDropDown(view);
    }

    /**
     * 在V view下显示
     *
     * @param xOff:左边偏移（PS：负数为左）
     * @param yOff：顶部偏移量（PS：负数为顶部）
     */
    public void showAsDropDown(View view, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(view, xOff, yOff);
    }

    /**
     * @param anchor:目标
     * @param xOff：左边偏移（PS：负数为左）
     * @param yOff：顶部偏移量（PS：负数为顶部）
     * @param gravity：基于对齐方式\从哪个位置显示
     */
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    /**
     * 在父容器中按gravity显示
     * PopupWindow显示的在父容器,不是当前的view的id,
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The popup is positioned in the window that holds parent, using gravity and x, y offsets
        // from that edge; showTextStyle passes BOTTOM with zero offsets to pin it to the bottom.
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void close() {
        // Safe to call when nothing is showing; dismiss is only called on a visible window.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 显示文字样式设置弹窗，修改时回调
     */
    public void showTextStyle(Context context, View popRelyView, IMGText mText, Callback callback) {
        // The callback is stored before the views are built, so the initial syncing below already
        // calls onText: setting the edit text and checkRotateAngle both push the current values
        // back through the callback. The previous text's colour is dropped first, so moving the
        // new seek bars cannot write it into this text.
        this.callback = callback;
        // Clearing the colour array also keeps the alpha listeners from acting while the new pages
        // are built and their seek bars are set.
        textColors = null;
        // With no anchor view nothing is built or shown, and the callback stored above stays in
        // place.
        if (popRelyView != null) {
            //自定义布局
            View popView = LayoutInflater.from(context).inflate(
                    R.layout.image_text_style, null);
            assetManager = context.getAssets();

            // The edit box is set up before the pages so its listener is attached before its
            // initial setText, which then pushes the current text through the callback.
            initEdit(popView, mText);

            initColorView(context, mText); //颜色
            fontsInitView(context, mText); //字体
            initSizeView(context, mText); //大小
            initRoatateView(context, mText); //旋转

            // Must run after the four pages exist, because it immediately adds the colour page to
            // the frame.
            initView(popView, mText);

            // The stored angle is the text's own, so checkRotateAngle highlights the matching
            // option and writes the same value back into the text.
            rotateAngle = mText.getRotate(); //设置当前选中的旋转角度
            checkRotateAngle(mText);

            //设置当前文字颜色
            int color = mText.getColor();
            if (mColorGroup != null)
                mColorGroup.setCheckColor(color);

            // Splitting the colour also moves both alpha seek bars to the colour's alpha;
            // textColors is assigned only after colorToRGBA returns.
            textColors = colorToRGBA(color);
            if (seekBarColor != null)
                seekBarColor.setProgress(textColors[0]); //透明度

            //设置当前文字大小
            float size = mText.getSize();
            // The float size is truncated for the seek bar, e.g. 24.7 becomes progress 24; the text
            // keeps its own size, since the size listener takes only the user's moves.
            if (seekBarSize != null) seekBarSize.setProgress((int) size); //大小

            if (seekBarSizeColor != null)
                seekBarSizeColor.setProgress(textColors[0]); //透明度1

            // getInstance returns this same singleton, so this chain configures the window that
            // showTextStyle already holds.
            PopupWindowManager.getInstance().init(popView).setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            PopupWindowManager.getInstance().close();
                        }
                    }
            ).setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves every touch to the popup's normal handling.
                    return false;
                }
            }).setBackgroundDrawable(Color.TRANSPARENT)
                    .showAtLocation(popRelyView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void initEdit(View popView, IMGText mText) {
        EditText mEditText = popView.findViewById(R.id.et_text);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // onTextChanged rewrites the whole text on each keystroke and reports it, so the caller
        // sees every edit as it is typed.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (callback != null) {
                    mText.setText(s.toString());
                    callback.onText(mText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (mText != null) {
            mEditText.setText(mText.getText());
            // Putting the cursor after the last character lets typing continue the existing text.
            if (!mText.isEmpty())
                mEditText.setSelection(mEditText.length());
        } else mEditText.setText("");
    }

    private void initColorView(Context context, IMGText mText) {
        colorView = LinearLayout.inflate(context, R.layout.image_text_color_layout, null);
        mColorGroup = colorView.findViewById(R.id.cg_colors);
        // Picking a colour replaces all four components, including alpha, with those of the
        // checked colour.
        mColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkColor = mColorGroup.getCheckColor();
                // While colorToRGBA runs, textColors still holds the previous array, so the alpha
                // listeners fired by its seek bar updates act on that array before the new one is
                // stored.
                textColors = colorToRGBA(checkColor);
                if (callback != null) {
                    mText.setColor(Color.argb(textColors[0], textColors[1], textColors[2], textColors[3]));
                    callback.onText(mText);
                }
            }
        });
        seekBarColor = colorView.findViewById(R.id.seek_transparent_value);
        // Alpha changes reuse the stored red, green and blue, so only the text's transparency
        // moves; e.g. progress 128 with red 255 gives Color.argb(128, 255, 0, 0).
        seekBarColor.setOnSeekBarChangeListener(new ISeeke(new ISeeke.ProgressChanged() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textColors != null) {
                    textColors[0] = progress;
                    if (callback != null) {
                        mText.setColor(Color.argb(textColors[0], textColors[1], textColors[2], textColors[3]));
                        callback.onText(mText);
                    }
                }
            }
        }));
    }

    private void fontsInitView(Context context, IMGText mText) {
        fontsView = LinearLayout.inflate(context, R.layout.image_text_fonts_layout, null);
        RecyclerView fontsList = fontsView.findViewById(R.id.fonts_lit);
        FontsListAdapter fontsListAdapter = new FontsListAdapter(new ArrayList<>(), new FontsListAdapter.FontTypeFaceCallBack() {
            @Override
            public void onFontTypeface(Typeface typeface, String name) {
                if (callback != null) {
                    mText.setFont(typeface);
                    mText.setFontName(name);
                    callback.onText(mText);
                }
            }
        });
        fontsList.setAdapter(fontsListAdapter);
        // Font files are listed and loaded on a separate thread, and the adapter receives the
        // finished list in one setmData call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] fontlist = assetManager.list("fonts");
                    List<TypefaceBean> typefaceBeans = new ArrayList<>();
                    // The platform default typeface is always the first entry, so adapter position
                    // 0, the initial selection, is the default font.
                    Typeface tf = Typeface.DEFAULT;
                    typefaceBeans.add(new TypefaceBean(tf, "默认字体", getName("")));
                    for (String fileName : fontlist) {
                        // 去掉文件扩展名作为字体名
                        String name = fileName.substring(0, fileName.length() - 4);
                        tf = Typeface.createFromAsset(assetManager, "fonts/" + fileName);
                        typefaceBeans.add(new TypefaceBean(tf, name, getName(name)));
                    }
                    fontsListAdapter.setmData(typefaceBeans);
                    XLog.e(">>>>>fonts>" + fontlist.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Maps a font file's base name, or its display name, to one display name; any name in neither
     * list yields the default label, as the default entry also receives.
     */
    String getName(String name) {
        if ("aAlloyInk".equals(name)) {
            return "aAlloyInk";
        } else if ("AaJianHaoTi".equals(name) || "剑豪体".equals(name)) {
            return "剑豪体";
        } else if ("sanjipomo".equals(name) || "三级泼墨体".equals(name)) {
            return "三级泼墨体";
        } else if ("Zoikabold".equals(name)) {
            return "Zoikabold";
        } else if ("REEJI-ZhenyanGB".equals(name) || "锐字潮牌可变真言2.0".equals(name)) {
            return "锐字潮牌可变真言2.0";
        } else if ("TsangerShuYuanT".equals(name) || "仓耳舒圆体".equals(name)) {
            return "仓耳舒圆体";
        } else if ("LiuHuanKaTongShouShu".equals(name) || "刘欢卡通体".equals(name)) {
            return "刘欢卡通体";
        } else if ("gongfanmianfeiti2".equals(name) || "龚凡字体".equals(name)) {
            return "龚凡字体";
        }
        return "默认字体";
    }

    private void initSizeView(Context context, IMGText mText) {
        sizeView = LinearLayout.inflate(context, R.layout.image_text_size_layout, null);
        seekBarSizeColor = sizeView.findViewById(R.id.seek_transparent_value);
        // This second alpha bar writes into the same textColors array as the colour page's bar, so
        // both change the same alpha component.
        seekBarSizeColor.setOnSeekBarChangeListener(new ISeeke(new ISeeke.ProgressChanged() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textColors != null) {
                    textColors[0] = progress;
                    if (callback != null) {
                        mText.setColor(Color.argb(textColors[0], textColors[1], textColors[2], textColors[3]));
                        callback.onText(mText);
                    }
                }
            }
        }));
        seekBarSize = sizeView.findViewById(R.id.seek_size_value);
        seekBarSize.setOnSeekBarChangeListener(new ISeeke(new ISeeke.ProgressChanged() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves change the size, so setting the bar's progress from code in
                // showTextStyle leaves the text's float size untouched.
                if (callback != null && fromUser) {
                    mText.setSize(progress);
                    callback.onText(mText);
                }
                XLog.e("sizeprogress>" + progress);
            }
        }));
    }

    /**
     * Exact float comparison: only 0, 90, 180 or 270 change the activated option, and any other
     * angle leaves all four as they were.
     */
    void checkRotateAngle(IMGText mText) {
        if (rotateAngle == 0f) {
            if (t0 != null) t0.setActivated(true);
            if (t90 != null) t90.setActivated(false);
            if (t180 != null) t180.setActivated(false);
            if (t270 != null) t270.setActivated(false);
        } else if (rotateAngle == 90f) {
            if (t0 != null) t0.setActivated(false);
            if (t90 != null) t90.setActivated(true);
            if (t180 != null) t180.setActivated(false);
            if (t270 != null) t270.setActivated(false);

        } else if (rotateAngle == 180f) {
            if (t0 != null) t0.setActivated(false);
            if (t90 != null) t90.setActivated(false);
            if (t180 != null) t180.setActivated(true);
            if (t270 != null) t270.setActivated(false);

        } else if (rotateAngle == 270f) {
            if (t0 != null) t0.setActivated(false);
            if (t90 != null) t90.setActivated(false);
            if (t180 != null) t180.setActivated(false);
            if (t270 != null) t270.setActivated(true);

        }

        // The angle is written into the text whether or not it matched an option, and the callback
        // fires on every call, including the sync in showTextStyle.
        if (callback != null) {
            mText.setRotate(rotateAngle);
            callback.onText(mText);
        }
    }

    private void initRoatateView(Context context, IMGText mText) {
        rotateView = LinearLayout.inflate(context, R.layout.image_text_rotate_layout, null);
        t0 = rotateView.findViewById(R.id.rotate_0);
        t90 = rotateView.findViewById(R.id.rotate_90);
        t180 = rotateView.findViewById(R.id.rotate_180);
        t270 = rotateView.findViewById(R.id.rotate_270);

        // Each option sets the shared angle and then refreshes all four options and the text, so
        // only one option stays activated.
        t0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateAngle = 0f;
                checkRotateAngle(mText);
            }
        });

        t90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateAngle = 90f;
                checkRotateAngle(mText);

            }
        });
        t180.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateAngle = 180f;
                checkRotateAngle(mText);

            }
        });
        t270.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateAngle = 270f;
                checkRotateAngle(mText);

            }
        });
    }

    private void initView(View popView, IMGText mText) {
        viewSwitcher = popView.findViewById(R.id.view_frame);
        tabLayout = popView.findViewById(R.id.tablayout_view);
        // TabLayout selects the first tab added to an empty layout, and this happens before the
        // listener below is attached, so that selection does not call changeViews.
        for (String title : titles) {
            TabLayout.Tab tab = tabLayout.newTab().setText(title);
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeViews(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Shows the first page (colour) directly, since the automatic first-tab selection reached
        // no listener.
        changeViews(tabLayout.getTabAt(0).getText().toString());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowManager.getInstance().close();
            }
        };
        // Cancel and confirm both only close the popup; every change has already been written to
        // the text by the listeners.
        popView.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        popView.findViewById(R.id.tv_confirm).setOnClickListener(listener);

    }

    void changeViews(String str) {
        // Pages are reused between tab switches, and a view with a parent cannot be added again,
        // so the frame is emptied first; this also keeps exactly one page visible.
        viewSwitcher.removeAllViews();
        // A title matching none of the four leaves the frame empty.
        if (str.equals(titles[0])) {
            viewSwitcher.addView(colorView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(100)));
        } else if (str.equals(titles[1])) {
            viewSwitcher.addView(fontsView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(100)));
        } else if (str.equals(titles[2])) {
            viewSwitcher.addView(sizeView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(100)));
        } else if (str.equals(titles[3])) {
            viewSwitcher.addView(rotateView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(100)));
        }
        // The 20dp bottom padding is set again on every switch, whichever page is shown.
        viewSwitcher.setPadding(0, 0, 0, DisplayUtil.dipToPx(20));
    }

    //将颜色拆分为ARGB分量，并同步透明度进度条
    int[] colorToRGBA(int color) {
        int editColor[] = new int[4];
        int aa = 0;
        int rr = 0;
        int gg = 0;
        int bb = 0;
        // The unsigned shift keeps alpha in 0..255 even when the top bit makes color negative;
        // e.g. 0x80FF0000 gives alpha 128, red 255, green 0, blue 0.
        aa = color >>> 24;
        rr = (color & 0x00ff0000) >> 16;
        gg = (color & 0x0000ff00) >> 8;
        bb = (color & 0x000000ff);
        editColor[0] = aa;
        editColor[1] = rr;
        editColor[2] = gg;
        editColor[3] = bb;
        // Both alpha bars move to the new alpha, and each fires its listener, which writes into
        // textColors only if that field is not null at that moment.
        if (seekBarColor != null)
            seekBarColor.setProgress(aa); //透明度
        if (seekBarSizeColor != null) seekBarSizeColor.setProgress(aa); //字体的透明度
        return editColor;
    }

    public static class FontsListAdapter extends BaseAdapter<TypefaceBean, ItemFontBinding> {

        /**
         * Position of the highlighted row; 0 matches the default font that the loader puts first.
         */
        private int selPosition = 0;
        private FontTypeFaceCallBack fontTypeFaceCallBack;
        private int temp = -1;

        public FontsListAdapter(List<TypefaceBean> data, FontTypeFaceCallBack fontTypeFaceCallBack) {
            super(data);
            this.fontTypeFaceCallBack = fontTypeFaceCallBack;
        }

        /**
         * Stores the position without refreshing any row, so the highlight moves only when rows
         * are bound again.
         */
        public void setSelPosition(int selItem) {
            this.selPosition = selItem;
        }

        @Override
        protected void onBindingData(BaseHolder<ItemFontBinding> viewHolder, TypefaceBean typefaceBean, int position) {
            viewHolder.getViewBinding().fontName.setText(typefaceBean.getName());
            // Each bind marks only the row whose position equals selPosition, so
            // notifyDataSetChanged after a click clears the old highlight.
            viewHolder.getViewBinding().fontNameShow.setSelected(selPosition == position);
            viewHolder.getViewBinding().fontNameShow.setTypeface(typefaceBean.getFont());
            viewHolder.itemView.setOnClickListener(v -> {
                viewHolder.itemView.setSelected(true);
                temp = selPosition;
                // position is the value captured when this row was bound, which
                // notifyDataSetChanged keeps current by rebinding all rows.
                selPosition = position;
                notifyDataSetChanged();
                if (fontTypeFaceCallBack != null)
                    fontTypeFaceCallBack.onFontTypeface(typefaceBean.getFont(), typefaceBean.getNameen());
            });
        }

        @Override
        protected ItemFontBinding onBindingView(ViewGroup parent) {
            return ItemFontBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        }

        public interface FontTypeFaceCallBack {
            void onFontTypeface(Typeface typeface, String name);
        }
    }

    /**
     * Adapts SeekBar's three-method listener to one progress method so callers can pass a single
     * lambda-style object; touch start and stop are ignored.
     */
    public static class ISeeke implements SeekBar.OnSeekBarChangeListener {

        public interface ProgressChanged {
            void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
        }

        private ProgressChanged progressChanged;

        public ISeeke(ProgressChanged progressChanged) {
            this.progressChanged = progressChanged;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A null target makes this listener do nothing.
            if (progressChanged != null)
                progressChanged.onProgressChanged(seekBar, progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * 供外部获取修改值
     */
    public interface Callback {
        /**
         * Receives the same IMGText that was passed to showTextStyle, already updated in place,
         * after every change made in the popup.
         */
        void onText(IMGText mText);
    }
}
