/*
 * Builds one labelled EditText row per TemplateTextInfo and reports edits through
 * TextChangeListenter. Before each change it reports the index of the focused field; after each
 * change it passes that field's full text and its row's info object. setTextDatas rebuilds every
 * row on each call. editTexts keeps the fields in row order, so a found index matches the row.
 * unBindListenter clears the listener, inflater and list.
 */
package com.galletor.inkzone.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galletor.inkzone.R;
import com.galletor.inkzone.databinding.ItemLayoutTextBinding;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示文字
 */
@Deprecated
public class TextItemView extends LinearLayout {

    private LayoutInflater inflater;
    private TextChangeListenter textChangeListenter;
    /**
     * Kept in the same order as the child rows, so index j here is row j, whose label number is j
     * + 1.
     */
    private List<EditText> editTexts = new ArrayList<>();

    public TextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setOrientation(LinearLayout.VERTICAL);
    }

    public TextItemView(Context context) {
        this(context, null);
    }

    /**
     * 显示/刷新数据
     *
     * @param textInfos TemplateTextInfo 集合
     */
    public void setTextDatas(List<TemplateTextInfo> textInfos) {
        // Views and fields are cleared together so indexes stay aligned on refresh; a null list
        // leaves the view empty.
        removeAllViews();
        editTexts.clear();
        if (textInfos == null) {
            return;
        }
        for (int i = 0; i < textInfos.size(); i++) {
            TemplateTextInfo templateTextInfo = textInfos.get(i);
            String content = templateTextInfo.getContent();
            // Labels count from 1, so the third info (i = 2) gets the field string followed by
            // "3".
            String name = getContext().getString(R.string.string_view_field) + (i + 1);

            ItemLayoutTextBinding binding = ItemLayoutTextBinding.inflate(inflater);
            TextView fieldName = binding.fieldName;
            fieldName.setText(name);
            EditText fieldContent = binding.fieldContent;
            // The text is set before the watcher is added, so filling in the initial content fires
            // no callbacks.
            fieldContent.setText(content);
            editTexts.add(fieldContent);
            fieldContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // All fields are searched for the focused one and its index is reported; if
                    // none has focus, nothing is reported.
                    if (textChangeListenter != null) {
                        for (int j = 0; j < editTexts.size(); j++) {
                            EditText editText = editTexts.get(j);
                            if (editText != null && editText.isFocused()) {
                                textChangeListenter.onTextChangeStart(j);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (textChangeListenter != null) {
                        // templateTextInfo is captured per row, so each watcher reports its own
                        // row's info together with the field's full current text.
                        textChangeListenter.onTextChanged(s.toString(), templateTextInfo);
                    }
                }
            });
            // Each row fills the width with 16dp side margins and 6dp above and below.
            addView(binding.getRoot(), getContentLayoutParams());
        }

    }

    /**
     * 绑定监听
     *
     * @param textChangeListenter TextChangeListenter
     */
    public void bindListenter(TextChangeListenter textChangeListenter) {
        this.textChangeListenter = textChangeListenter;
    }

    /**
     * 解绑监听
     */
    public void unBindListenter() {
        // This must be the last call on the view: setTextDatas uses editTexts and inflater, which
        // are now null.
        textChangeListenter = null;
        inflater = null;
        editTexts = null;
    }

    private ViewGroup.LayoutParams getContentLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dp2px(16.0f), dp2px(6f), dp2px(16.0f), dp2px(6f));
        return layoutParams;
    }

    private int dp2px(float dpValue) {
        // Converts by display density and truncates, so at density 2.75, 6dp gives 16.5 and
        // becomes 16px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public interface TextChangeListenter {

        /**
         * 文字改变回调
         *
         * @param contnet          修改后的文字内容
         * @param templateTextInfo 模板中的 TemplateTextInfo
         */
        void onTextChanged(String contnet, TemplateTextInfo templateTextInfo);

        /**
         * 文字改变开始回调
         *
         * @param position 获得焦点的输入框位置
         */
        void onTextChangeStart(int position);
    }
}
