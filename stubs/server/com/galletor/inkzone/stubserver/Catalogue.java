/*
 * Part of the server stand-in (InkzoneServer) for the Inkzone app's backend, written for this build.
 */
package com.galletor.inkzone.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in server's catalogue: template categories, banners and templates.
 * <p>
 * Categories and banners come from data.json. Templates come from the store file
 * (templates.json in the data folder) when it exists, else from data.json; every add, edit and
 * delete rewrites the store file. Picture urls are kept relative ("/pictures/x.png"); the server
 * makes them absolute when it answers.
 */
class Catalogue {

    /** The dictionary code the app asks for its category tabs. */
    static final String TEMPLATE_DICT_CODE = "tmup_type";

    static class Category {
        String itemValue;
        String itemText;
    }

    static class Banner {
        String id;
        String title;
        String cover;
        String url;
    }

    /** Matches the app's TemplateRecordsInfo JSON. */
    static class Template {
        String id;
        String category;
        String templateName;
        String cover;
        boolean localurl;
        List<ImageLayer> templateImageInfoList;
        List<TextLayer> templateTextInfoList;
    }

    /** Matches the app's TemplateImageInfo JSON: floor 0 is the background, others stickers. */
    static class ImageLayer {
        String id;
        String createBy;
        String createTime;
        String updateBy;
        String updateTime;
        String sysOrgCode;
        String templateId;
        int floor;
        String url;
        boolean localurl;
        int width;
        int height;
        int rawX;
        int rawY;
        float scale;
        float rotation;
    }

    /** Matches the app's TemplateTextInfo JSON. */
    static class TextLayer {
        String id;
        String createBy;
        String createTime;
        String updateBy;
        String updateTime;
        String sysOrgCode;
        String templateId;
        int floor;
        String content;
        String fontName;
        float fontSize;
        String fontStyle;
        int color;
        int width;
        int height;
        int rawX;
        int rawY;
        float scale;
        float rotation;
    }

    private static class DataFile {
        List<Category> categories;
        List<Banner> banners;
        List<Template> templates;
    }

    /** A refused change; the message goes back to the app. */
    static class CatalogueException extends Exception {
        CatalogueException(String message) {
            super(message);
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    private final List<Category> categories;
    private final List<Banner> banners;
    private final List<Template> templates;
    private final File storeFile;
    private final AtomicLong idSequence = new AtomicLong(System.currentTimeMillis());

    Catalogue(File dataJson, File storeFile) throws IOException {
        this.storeFile = storeFile;
        DataFile data;
        try (Reader reader = Files.newBufferedReader(dataJson.toPath(), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, DataFile.class);
        }
        if (data == null || data.categories == null || data.banners == null || data.templates == null) {
            throw new IOException(dataJson + " must hold categories, banners and templates");
        }
        categories = data.categories;
        banners = data.banners;
        if (storeFile.isFile()) {
            try (Reader reader = Files.newBufferedReader(storeFile.toPath(), StandardCharsets.UTF_8)) {
                List<Template> stored = gson.fromJson(reader, new TypeToken<List<Template>>() {
                }.getType());
                templates = stored != null ? stored : new ArrayList<>();
            }
        } else {
            templates = new ArrayList<>(data.templates);
        }
        for (Template t : templates) {
            prepareLayers(t);
        }
    }

    synchronized List<Category> categories(String dictCode) {
        return TEMPLATE_DICT_CODE.equals(dictCode) ? new ArrayList<>(categories) : new ArrayList<>();
    }

    synchronized List<Banner> banners() {
        return new ArrayList<>(banners);
    }

    synchronized int templateCount(String category) {
        int count = 0;
        for (Template t : templates) {
            if (category.equals(t.category)) count++;
        }
        return count;
    }

    /**
     * One page of a category's templates, in catalogue order. pageNo counts from zero, as the app
     * sends it.
     */
    synchronized List<Template> templatePage(String category, int pageNo, int pageSize) {
        List<Template> page = new ArrayList<>();
        int skip = pageNo * pageSize;
        for (Template t : templates) {
            if (!category.equals(t.category)) continue;
            if (skip > 0) {
                skip--;
                continue;
            }
            if (page.size() == pageSize) break;
            page.add(t);
        }
        return page;
    }

    /** Adds a template; an empty id gets a fresh one. Answers the id. */
    synchronized String add(Template template) throws CatalogueException, IOException {
        validate(template);
        if (template.id == null || template.id.isEmpty()) {
            template.id = String.valueOf(idSequence.incrementAndGet());
        } else if (find(template.id) != null) {
            throw new CatalogueException("模板已存在: " + template.id);
        }
        prepareLayers(template);
        templates.add(template);
        save();
        return template.id;
    }

    /** Replaces the template with the same id. */
    synchronized String edit(Template template) throws CatalogueException, IOException {
        if (template.id == null || template.id.isEmpty()) {
            throw new CatalogueException("缺少模板id");
        }
        Template old = find(template.id);
        if (old == null) {
            throw new CatalogueException("未找到对应模板: " + template.id);
        }
        validate(template);
        prepareLayers(template);
        templates.set(templates.indexOf(old), template);
        save();
        return template.id;
    }

    synchronized String delete(String id) throws CatalogueException, IOException {
        if (id == null || id.isEmpty()) {
            throw new CatalogueException("缺少模板id");
        }
        Template old = find(id);
        if (old == null) {
            throw new CatalogueException("未找到对应模板: " + id);
        }
        templates.remove(old);
        save();
        return id;
    }

    private Template find(String id) {
        for (Template t : templates) {
            if (id.equals(t.id)) return t;
        }
        return null;
    }

    private void validate(Template template) throws CatalogueException {
        if (template.templateName == null || template.templateName.trim().isEmpty()) {
            throw new CatalogueException("模板名称不能为空");
        }
        boolean known = false;
        for (Category c : categories) {
            if (c.itemValue.equals(template.category)) known = true;
        }
        if (!known) {
            throw new CatalogueException("未知的模板分类: " + template.category);
        }
    }

    /** Layers belong to their template and each gets an id when it has none. */
    private void prepareLayers(Template template) {
        if (template.templateImageInfoList == null) template.templateImageInfoList = new ArrayList<>();
        if (template.templateTextInfoList == null) template.templateTextInfoList = new ArrayList<>();
        for (ImageLayer layer : template.templateImageInfoList) {
            layer.templateId = template.id;
            if (layer.id == null || layer.id.isEmpty()) layer.id = String.valueOf(idSequence.incrementAndGet());
        }
        for (TextLayer layer : template.templateTextInfoList) {
            layer.templateId = template.id;
            if (layer.id == null || layer.id.isEmpty()) layer.id = String.valueOf(idSequence.incrementAndGet());
        }
    }

    /** Writes the templates to the store file (through a temporary file, then a move). */
    private void save() throws IOException {
        File dir = storeFile.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(dir, storeFile.getName() + ".tmp");
        try (Writer writer = Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8)) {
            gson.toJson(templates, writer);
        }
        Files.move(tmp.toPath(), storeFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
