/*
 * Builds a centered popup for editing a text sticker, with a text field and four tabbed panels for
 * color, font, size with transparency, and rotation. The constructor reads starting values from
 * the optional TextModel, then builds all four panels once and swaps them into a shared frame as
 * tabs change. Every control reports changes to the PopEditChangeListenter right away, so the
 * caller sees each edit live. The panels share the textColors, rotateAngle and font fields. The
 * color and size panels both write the alpha slot of textColors.
 */
package com.galletor.inkzone.widget.pop;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.elvishew.xlog.XLog;
import com.google.android.material.tabs.TabLayout;
import com.galletor.inkzone.data.TypefaceBean;
import com.galletor.inkzone.databinding.ImageTextColorLayoutBinding;
import com.galletor.inkzone.databinding.ImageTextFontsLayoutBinding;
import com.galletor.inkzone.databinding.ImageTextRotateLayoutBinding;
import com.galletor.inkzone.databinding.ImageTextSizeLayoutBinding;
import com.galletor.inkzone.databinding.ImageTextStyleBinding;
import com.galletor.inkzone.sticker.model.TextModel;
import com.galletor.inkzone.utils.DisplayUtil;
import com.galletor.inkzone.utils.PopupWindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IEditTextPop {
    /**
     * Tab labels, in the order color, font, size, rotate. The tabs are built from this array and
     * changeViews matches tab text against the same entries, so both stay in step if a label
     * changes.
     */
    private String[] titles = new String[]{"颜色", "字体", "大小", "旋转"};

    public static IEditTextPop show(Activity context, View view, TextModel textModel, PopEditChangeListenter popEditChangeListenter) {
        return new IEditTextPop(context, view, textModel, popEditChangeListenter);
    }

    public interface PopEditChangeListenter{
        void onTextChanged(CharSequence s, int start, int before, int count);
        void onTextColor(int pickColor);
        void onTextSize(int size);
        void onTextFont(String fontName, Typeface typeface);
        void onTextRotate(float rotateAngle);
    }


    private PopEditChangeListenter popEditChangeListenter;
    /**
     * These defaults are used only when no TextModel is given. The init methods overwrite them
     * from the model otherwise.
     */
    private float rotateAngle = 0f;
    private int testSize = 20;
    private Typeface testTypeface = Typeface.DEFAULT;
    private String testTypefaceName = "默认字体";
    /**
     * Holds the text color as {alpha, red, green, blue} from colorToRGBA. With the default black
     * this is {255, 0, 0, 0}.
     */
    private int [] textColors = colorToRGBA(Color.BLACK);
    private TextModel textModel;

    public IEditTextPop(Activity context, View view, TextModel textModel, PopEditChangeListenter popEditChangeListenter) {
        this.textModel = textModel;
        this.popEditChangeListenter = popEditChangeListenter;

        ImageTextStyleBinding binding = ImageTextStyleBinding.inflate(LayoutInflater.from(context));
        // The popup is created before the panels so the button listeners below can close over it.
        PopupWindow popupWindow = PopupWindowUtils.getPopupWindowInCenter(binding.getRoot(), view);


        initEdit(binding);
        // The panel fields must be set before the first changeViews call below, which reads them.
        colorView = initColorView(binding);
        fontsView = fontsInitView(binding);
        sizeView = initSizeView(binding);
        rotateView = initRoatateView(binding);

        for (String title : titles) {
            TabLayout.Tab tab = binding.tablayoutView.newTab().setText(title);
            binding.tablayoutView.addTab(tab);
        }
        // Panels are chosen by the selected tab's text rather than its position.
        binding.tablayoutView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String text = tab.getText().toString();
                changeViews(text, binding.viewFrame);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener was added after the tabs, so the first panel is shown by calling
        // changeViews directly.
        changeViews(binding.tablayoutView.getTabAt(0).getText().toString(), binding.viewFrame);

        //按钮
        View.OnClickListener clickListener = v -> {
            popupWindow.dismiss();
        };
        binding.tvCancel.setOnClickListener(clickListener);
        binding.tvConfirm.setOnClickListener(clickListener);


    }

    /**
     * Clears the frame and adds the one panel whose title matches the text, each at full width and
     * 100dp high. Text that matches no title leaves the frame empty.
     */
    void changeViews (String text, FrameLayout viewFrame){
        viewFrame.removeAllViews();
        if (text.equals(titles[0])) {
            viewFrame.addView(colorView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dipToPx(100)));
        } else if (text.equals(titles[1])) {
            viewFrame.addView(fontsView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dipToPx(100)));
        } else if (text.equals(titles[2])) {
            viewFrame.addView(sizeView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dipToPx(100)));
        } else if (text.equals(titles[3])) {
            viewFrame.addView(rotateView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dipToPx(100)));
        }
        // The bottom padding is set again on every switch, whichever panel was added.
        viewFrame.setPadding(0, 0, 0, DisplayUtil.dipToPx(20));
    }
    View colorView;
    View fontsView;
    View sizeView;
    View rotateView;
    /**
     * Takes the starting angle from the model, then wires four buttons that each set a fixed angle
     * and refresh the highlight through checkRotateAngle.
     */
    private View initRoatateView(ImageTextStyleBinding binding) {
        if (textModel != null) {
            rotateAngle =  textModel.getRotation();
        }
        ImageTextRotateLayoutBinding rotateLayoutBinding = ImageTextRotateLayoutBinding.inflate(LayoutInflater.from(binding.getRoot().getContext()));
        // Because this runs during construction, the listener receives onTextRotate with the
        // starting angle before the popup is fully set up.
        checkRotateAngle(rotateLayoutBinding);
        rotateLayoutBinding.rotate0.setOnClickListener(v -> {
            rotateAngle = 0f;
            checkRotateAngle(rotateLayoutBinding);

        });
        rotateLayoutBinding.rotate90.setOnClickListener(v -> {
            rotateAngle = 90f;
            checkRotateAngle(rotateLayoutBinding);
        });
        rotateLayoutBinding.rotate180.setOnClickListener(v -> {
            rotateAngle = 180f;
            checkRotateAngle(rotateLayoutBinding);
        });
        rotateLayoutBinding.rotate270.setOnClickListener(v -> {
            rotateAngle = 270f;
            checkRotateAngle(rotateLayoutBinding);
        });
        return rotateLayoutBinding.getRoot();
    }

    /**
     * Marks only the button matching rotateAngle as activated. An angle other than 0, 90, 180 or
     * 270, such as 45 from the model, leaves the earlier states untouched. The listener is
     * notified in every case, including unmatched angles.
     */
    void checkRotateAngle (ImageTextRotateLayoutBinding rotateLayoutBinding){
        if (rotateAngle == 0) {
            rotateLayoutBinding.rotate0.setActivated(true);
            rotateLayoutBinding.rotate90.setActivated(false);
            rotateLayoutBinding.rotate180.setActivated(false);
            rotateLayoutBinding.rotate270.setActivated(false);
        } else if (rotateAngle == 90) {
            rotateLayoutBinding.rotate0.setActivated(false);
            rotateLayoutBinding.rotate90.setActivated(true);
            rotateLayoutBinding.rotate180.setActivated(false);
            rotateLayoutBinding.rotate270.setActivated(false);
        } else if (rotateAngle == 180) {
            rotateLayoutBinding.rotate0.setActivated(false);
            rotateLayoutBinding.rotate90.setActivated(false);
            rotateLayoutBinding.rotate180.setActivated(true);
            rotateLayoutBinding.rotate270.setActivated(false);
        } else if (rotateAngle == 270) {
            rotateLayoutBinding.rotate0.setActivated(false);
            rotateLayoutBinding.rotate90.setActivated(false);
            rotateLayoutBinding.rotate180.setActivated(false);
            rotateLayoutBinding.rotate270.setActivated(true);
        }

        if (popEditChangeListenter != null) {
            popEditChangeListenter.onTextRotate(rotateAngle);
        }
    }

    /**
     * Runs after initColorView and reloads textColors from the model, so both panels start from
     * the same color.
     */
    private View initSizeView(ImageTextStyleBinding binding) {
        if (textModel != null) {
            int color = textModel.getTestColor();
            textColors = colorToRGBA(color);
            testSize = textModel.getTestSize();
        }
        ImageTextSizeLayoutBinding layoutBinding = ImageTextSizeLayoutBinding.inflate(LayoutInflater.from(binding.getRoot().getContext()));
        layoutBinding.seekSizeValue.setProgress(testSize);
        // The transparency slider shows the alpha slot directly, so a model color of 0x80FF0000
        // starts it at 128.
        layoutBinding.seekTransparentValue.setProgress(textColors[0]);
        layoutBinding.seekTransparentValue.setOnSeekBarChangeListener(new PopupWindowManager.ISeeke(new PopupWindowManager.ISeeke.ProgressChanged() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the alpha slot changes. The array is read from the field at call time, so a
                // new array set by the color panel is picked up here.
                if (textColors != null) {
                    textColors[0] = progress;
                    if (popEditChangeListenter != null) {
                        int color = Color.argb(textColors[0], textColors[1], textColors[2], textColors[3]);
                        popEditChangeListenter.onTextColor(color);
                    }
                }
            }
        }));


        layoutBinding.seekSizeValue.setOnSeekBarChangeListener(new PopupWindowManager.ISeeke(new PopupWindowManager.ISeeke.ProgressChanged() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               // The slider progress is passed through unchanged as the text size.
               if (popEditChangeListenter != null) {
                   popEditChangeListenter.onTextSize(progress);
               }
            }
        }));

        return layoutBinding.getRoot();
    }

    /**
     * Loads the model's font, then fills the font list on a background thread so reading assets
     * does not block building the popup.
     */
    private View fontsInitView(ImageTextStyleBinding binding) {
        if (textModel != null) {
            testTypeface = textModel.getTestTypeface();
            testTypefaceName = textModel.getTestTypefaceName();
        }

        ImageTextFontsLayoutBinding fontsLayoutBinding = ImageTextFontsLayoutBinding.inflate(LayoutInflater.from(binding.getRoot().getContext()));
        // The adapter starts empty and receives its full list from the thread below. A pick
        // updates the stored font and notifies the listener.
        PopupWindowManager.FontsListAdapter listAdapter = new PopupWindowManager.FontsListAdapter(new ArrayList<>(), (typeface, name) -> {
            testTypeface = typeface;
            testTypefaceName = name;
            if (popEditChangeListenter != null) {
                popEditChangeListenter.onTextFont(name, typeface);
            }
        });

        new Thread(() -> {
            try {
                AssetManager assets = binding.getRoot().getContext().getAssets();
                String[] fonts = assets.list("fonts");
                List<TypefaceBean> list = new ArrayList<>();
                // The built-in default font always comes first in the list.
                list.add(new TypefaceBean(Typeface.DEFAULT, "默认字体", getName("")));
                for (String font : fonts) {
                    // Strips the last four characters as the extension, so "sanjipomo.ttf" gives
                    // the base name "sanjipomo", which getName turns into its display label.
                    String name = font.substring(0, font.length() - 4);
                    Typeface typeface = Typeface.createFromAsset(assets, "fonts/" + font);
                    list.add(new TypefaceBean(typeface, name, getName(name)));
                }
                listAdapter.setmData(list);
                XLog.e(">>>>>fonts>" + fonts.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        fontsLayoutBinding.fontsLit.setAdapter(listAdapter);
        return fontsLayoutBinding.getRoot();
    }

    /**
     * Maps either an asset base name or an already shown label to the display label. An empty or
     * unknown name, including any new asset not listed here, falls back to the default label.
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

    /**
     * Starts from the model color and tells the color group which swatch to check.
     */
    private View initColorView(ImageTextStyleBinding binding) {
        if (textModel != null) {
            int color = textModel.getTestColor();
            textColors = colorToRGBA(color);
        }
        ImageTextColorLayoutBinding colorLayoutBinding = ImageTextColorLayoutBinding.inflate(LayoutInflater.from(binding.getRoot().getContext()));
        colorLayoutBinding.cgColors.setCheckColor(Color.argb(textColors[0],textColors[1],textColors[2],textColors[3]));
        colorLayoutBinding.cgColors.setOnCheckedChangeListener((group, checkedId) -> {
            // Checking a swatch replaces the whole array, alpha included, with the swatch's own
            // channels. The transparency slider is then moved to match.
            int checkColor = colorLayoutBinding.cgColors.getCheckColor();
            textColors = colorToRGBA(checkColor);
            // Setting the progress here can also fire the slider listener below, which reports the
            // same color again.
            colorLayoutBinding.seekTransparentValue.setProgress(textColors[0]);
            if (popEditChangeListenter != null) {
                int color = Color.argb(textColors[0], textColors[1], textColors[2], textColors[3]);
                popEditChangeListenter.onTextColor(color);
            }


        });
        // Same alpha-only update as in the size panel. Here it drives this panel's own slider.
        colorLayoutBinding.seekTransparentValue.setOnSeekBarChangeListener(new PopupWindowManager.ISeeke(new PopupWindowManager.ISeeke.ProgressChanged() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textColors != null) {
                    textColors[0] = progress;
                    if (popEditChangeListenter != null) {
                        int color = Color.argb(textColors[0], textColors[1], textColors[2], textColors[3]);
                        popEditChangeListenter.onTextColor(color);
                    }
                }
            }
        }));

        return colorLayoutBinding.getRoot();
    }

    /**
     * Splits a packed ARGB int into {a, r, g, b}. The unsigned shift keeps alpha in 0..255 for
     * opaque colors. For example, 0xFF336699 gives {255, 51, 102, 153}.
     */
    int[] colorToRGBA(int color) {
        int[] editColor = new int[4];

        int a = (color >>> 24);
        int r = (color & 0xFF0000) >> 16;
        int g = (color & 0xFF00) >> 8;
        int b = (color & 0xFF);

        editColor[0] = a;
        editColor[1] = r;
        editColor[2] = g;
        editColor[3] = b;

        return editColor;
    }

    /**
     * Fills the field with the model's text and puts the cursor at the end, then requests focus so
     * typing can start at once.
     */
    private void initEdit(ImageTextStyleBinding binding) {
        if (textModel != null) {
            String string = textModel.getString();
            if (string != null && !string.isEmpty()) {
                binding.etText.setText(string);
                binding.etText.setSelection(string.length());
            }
        }
        binding.etText.setFocusable(true);
        binding.etText.setFocusableInTouchMode(true);
        binding.etText.requestFocus();

        // The watcher is added after setText, so filling in the starting text does not reach the
        // listener. Only the user's edits are forwarded.
        binding.etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (popEditChangeListenter != null) {
                    popEditChangeListenter.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
