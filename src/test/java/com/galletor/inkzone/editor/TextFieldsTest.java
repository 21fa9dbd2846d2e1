/*
 * Places a TextItemView directly in MainActivity's content view and fills it twice with the same
 * two texts. It then checks that one edit to the second box reports a single change start, at
 * position 1.
 */
package com.galletor.inkzone.editor;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.galletor.inkzone.R;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;
import com.galletor.inkzone.ui.activity.MainActivity;
import com.galletor.inkzone.widget.TextItemView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The show screen's text fields (TextItemView): one edit box per text of the template. */
public class TextFieldsTest extends EditorTestCase {

    /**
     * A TemplateTextInfo with only its content set, which is enough for the fields to show a box
     * for it.
     */
    private static TemplateTextInfo text(String content) {
        TemplateTextInfo info = new TemplateTextInfo();
        info.setContent(content);
        return info;
    }

    @Test
    public void refreshedFieldsReportTheFocusedBoxAtItsOwnPlace() throws Exception {
        MainActivity main = openMain();
        TextItemView fields = new TextItemView(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(fields);
        List<Integer> started = new ArrayList<>();
        fields.bindListenter(new TextItemView.TextChangeListenter() {
            @Override
            public void onTextChanged(String contnet, TemplateTextInfo templateTextInfo) {
            }

            @Override
            public void onTextChangeStart(int position) {
                started.add(position);
            }
        });
        // The data is set twice so that the fields are refreshed; after one edit to the second
        // box, started must still hold exactly one report, with index 1.
        fields.setTextDatas(Arrays.asList(text("晴天"), text("早上好")));
        fields.setTextDatas(Arrays.asList(text("晴天"), text("早上好")));

        EditText second = fields.getChildAt(1).findViewById(R.id.field_content);
        // The box takes focus before its text changes, as when a user types into it.
        second.requestFocus();
        second.setText("晚安");
        assertEquals(Arrays.asList(1), started);
    }
}
