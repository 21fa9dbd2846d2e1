/*
 * Lets greenDAO keep a template's text entries in one string column as a JSON array and parse them
 * back into a typed list; a null column reads as null.
 */
package com.galletor.inkzone.greendao.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class Templa_Text_Converter implements PropertyConverter<List<TemplateTextInfo>, String> {

    @Override
    public List<TemplateTextInfo> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The TypeToken keeps the generic element type, so Gson builds TemplateTextInfo objects
        // and not maps.
        TypeToken<List<TemplateTextInfo>> typeToken = new TypeToken<List<TemplateTextInfo>>() {
        };
        return new Gson().fromJson(databaseValue, typeToken.getType());
    }

    @Override
    public String convertToDatabaseValue(List<TemplateTextInfo> arrays) {
        // A null or empty list is stored as an empty string, not as a JSON array.
        if (arrays == null || arrays.size() == 0) {
            return "";
        }
        return new Gson().toJson(arrays);
    }
}
