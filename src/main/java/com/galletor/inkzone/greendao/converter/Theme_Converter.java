/*
 * Lets greenDAO keep a list of template records in one string column as a JSON array and parse it
 * back with a TypeToken; a null column reads as null.
 */
package com.galletor.inkzone.greendao.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class Theme_Converter implements PropertyConverter<List<TemplateRecordsInfo>, String> {

    @Override
    public List<TemplateRecordsInfo> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        TypeToken<List<TemplateRecordsInfo>> typeToken = new TypeToken<List<TemplateRecordsInfo>>() {
        };
        return new Gson().fromJson(databaseValue, typeToken.getType());
    }

    @Override
    public String convertToDatabaseValue(List<TemplateRecordsInfo> arrays) {
        // Unlike the image, text and banner converters, a null or empty list is stored here as a
        // database null, not an empty string.
        if (arrays == null || arrays.size() == 0) {
            return null;
        }
        return new Gson().toJson(arrays);
    }
}
