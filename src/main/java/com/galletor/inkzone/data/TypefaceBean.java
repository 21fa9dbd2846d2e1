package com.galletor.inkzone.data;

import android.graphics.Typeface;

/**
 * One entry of the font list: the typeface, its asset file stem (fonts/&lt;nameen&gt;.ttf) and the
 * label shown to the user.
 */
public class TypefaceBean {
    private Typeface font;
    private String nameen;
    private String name;

    public TypefaceBean(Typeface font, String nameen, String name) {
        this.font = font;
        this.nameen = nameen;
        this.name = name;
    }

    public Typeface getFont() {
        return font;
    }

    public String getNameen() {
        return nameen;
    }

    public String getName() {
        return name;
    }
}
