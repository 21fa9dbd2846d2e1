/*
 * Lets greenDAO keep a list of banner records in one string column by writing it as JSON and
 * parsing it back into a typed list. A null column reads as null.
 */
package com.galletor.inkzone.greendao.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galletor.inkzone.greendao.banner.TemplateRecordsBanner;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TempBanner_Converter implements PropertyConverter<List<TemplateRecordsBanner>, String> {

    @Override
    public List<TemplateRecordsBanner> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose, so Gson builds TemplateRecordsBanner objects and not plain maps.
        TypeToken<List<TemplateRecordsBanner>> typeToken = new TypeToken<List<TemplateRecordsBanner>>() {
        };
        return new Gson().fromJson(databaseValue, typeToken.getType());
    }

    @Override
    public String convertToDatabaseValue(List<TemplateRecordsBanner> arrays) {
        // A null or empty list is written as an empty string, not as a JSON array.
        if (arrays == null || arrays.size() == 0) {
            return "";
        }
        return new Gson().toJson(arrays);
    }
}
