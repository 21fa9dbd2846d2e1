/*
 * Stores a single template record as a JSON string column and rebuilds it with Gson; neither
 * direction checks for null first, so null handling is left to Gson.
 */
package com.galletor.inkzone.greendao.converter;

import com.google.gson.Gson;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;

import org.greenrobot.greendao.converter.PropertyConverter;

public class Temp_Converter implements PropertyConverter<TemplateRecordsInfo, String> {
    @Override
    public TemplateRecordsInfo convertToEntityProperty(String databaseValue) {
        return new Gson().fromJson(databaseValue, TemplateRecordsInfo.class);
    }

    @Override
    public String convertToDatabaseValue(TemplateRecordsInfo entityProperty) {
        return new Gson().toJson(entityProperty);
    }
}
