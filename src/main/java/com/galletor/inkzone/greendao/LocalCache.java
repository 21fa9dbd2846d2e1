/*
 * Sits between callers and two sources, the local greenDAO store reached through DaoUtilsStore and
 * the remote API reached through ApiHelp, both fetched once when the lazily created singleton is
 * built. Banner, label and template queries read local tables first and call the API only when
 * nothing usable is cached; results go back as JSON strings through CallDataBack. Template paging
 * runs on a new thread per call, reads cached rows by offset, and stores a fetched page only when
 * it extends the cached rows without a gap. The user's own records table is read, filtered,
 * toggled and deleted directly.
 */
package com.galletor.inkzone.greendao;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.galletor.inkzone.api.ApiHelp;
import com.galletor.inkzone.api.ApiRequestsCallback;
import com.galletor.inkzone.data.TemplateInfo;
import com.galletor.inkzone.data.TemplateLabel;
import com.galletor.inkzone.greendao.banner.TemplateBanner;
import com.galletor.inkzone.greendao.db.TemplateMineRecordsInfoDao;
import com.galletor.inkzone.greendao.db.TemplateRecordsInfoDao;
import com.galletor.inkzone.greendao.theme.TemplateImageInfo;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateTextInfo;
import com.galletor.inkzone.greendao.theme.UserResult;

import java.util.ArrayList;
import java.util.List;

public class LocalCache {
    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully built
     * instance.
     */
    private static volatile LocalCache localCache;

    private DaoUtilsStore dbUtil;
    private ApiHelp apiHelp;

    private LocalCache() {
        dbUtil = DaoUtilsStore.getInstance();
        apiHelp = ApiHelp.getInstance();
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from each building an instance.
     */
    public static LocalCache getInstance() {
        if (localCache == null) {
            synchronized (LocalCache.class) {
                if (localCache == null) {
                    localCache = new LocalCache();
                }
            }
        }
        return localCache;
    }

    public List<TemplateMineRecordsInfo> getMineThemesLimit(int limitCount) {
        return dbUtil.getMineRecordsInfoCommonDaoUtils().queryLimit(limitCount);
    }

    /**
     * Asks for one row and unwraps it, returning null when the helper returns null or an empty
     * list.
     */
    public UserResult getUserResultLimitFirst() {
        List<UserResult> resultList = dbUtil.getResultCommonDaoUtils().queryLimit(1);
        if (resultList != null && !resultList.isEmpty()) {
            return resultList.get(0);
        } else {
            return null;
        }
    }

    public List<UserResult> getUserResultLimit(int limitCount) {
        return dbUtil.getResultCommonDaoUtils().queryLimit(limitCount);
    }

    public List<TemplateMineRecordsInfo> getMineThemes() {
        return dbUtil.getMineRecordsInfoCommonDaoUtils().queryAll();
    }

    public void removeMineThemes(TemplateMineRecordsInfo mineRecordsInfo) {
        dbUtil.getMineRecordsInfoCommonDaoUtils().delete(mineRecordsInfo);
    }


    /**
     * Loads every user record and keeps, in their stored order, those flagged as collected; the
     * result is a new list, empty when nothing is collected.
     */
    public List<TemplateMineRecordsInfo> getCollectList() {
        List<TemplateMineRecordsInfo> collectList = new ArrayList<>();
        List<TemplateMineRecordsInfo> mineRecordsInfos = getMineThemes();
        for (TemplateMineRecordsInfo temp : mineRecordsInfos) {
            if (temp.getSource_collection()) {
                collectList.add(temp);
            }
        }
        return collectList;
    }

    /**
     * A record counts as present only when template name, cover and category all match together;
     * the result of that lookup is returned as is.
     */
    public TemplateMineRecordsInfo hasTheme(TemplateRecordsInfo recordsInfo) {
        String templateName = recordsInfo.getTemplateName();
        String cover = recordsInfo.getCover();
        String category = recordsInfo.getCategory();
        return dbUtil.getMineRecordsInfoCommonDaoUtils().queryByQueryBuilderItem(TemplateMineRecordsInfoDao.Properties.TemplateName.eq(templateName),
                TemplateMineRecordsInfoDao.Properties.Cover.eq(cover),
                TemplateMineRecordsInfoDao.Properties.Category.eq(category));
    }

    /**
     * Works as a toggle: a matching user record is deleted and the callback gets false; otherwise
     * a collected copy is inserted and the callback gets true. The callback fires whatever
     * insertOrReplace reports, since that result is only logged.
     */
    public void insertCollect(TemplateRecordsInfo recordsInfo, CollectStatusCall collectStatusCall) {
        TemplateMineRecordsInfo existing = dbUtil.getMineRecordsInfoCommonDaoUtils().queryByQueryBuilderItem(TemplateMineRecordsInfoDao.Properties.TemplateName.eq(recordsInfo.getTemplateName()),
                TemplateMineRecordsInfoDao.Properties.Cover.eq(recordsInfo.getCover()),
                TemplateMineRecordsInfoDao.Properties.Category.eq(recordsInfo.getCategory()));
        if (existing != null) {
            dbUtil.getMineRecordsInfoCommonDaoUtils().delete(existing);
            if (collectStatusCall != null) {
                collectStatusCall.onCollectChange(false);
            }
        } else {
            TemplateMineRecordsInfo mineRecordsInfo = new TemplateMineRecordsInfo();
            mineRecordsInfo.setCategory(recordsInfo.getCategory());
            mineRecordsInfo.setTemplateName(recordsInfo.getTemplateName());
            mineRecordsInfo.setCover(recordsInfo.getCover());
            // This flag is what getCollectList filters on, so without it the new record would not
            // show as collected.
            mineRecordsInfo.setSource_collection(true);
            List<TemplateImageInfo> templateImageInfoList = recordsInfo.getTemplateImageInfoList();
            mineRecordsInfo.setTemplateImageInfoList(templateImageInfoList);
            List<TemplateTextInfo> templateTextInfoList = recordsInfo.getTemplateTextInfoList();
            mineRecordsInfo.setTemplateTextInfoList(templateTextInfoList);
            boolean insert = dbUtil.getMineRecordsInfoCommonDaoUtils().insertOrReplace(mineRecordsInfo);
            XLog.e(">>>>insert>" + insert);
            if (collectStatusCall != null) {
                collectStatusCall.onCollectChange(true);
            }
        }
    }

    public void insertOrunpdata(TemplateMineRecordsInfo mineRecordsInfo) {
        dbUtil.getMineRecordsInfoCommonDaoUtils().insertOrReplace(mineRecordsInfo);
    }

    //查询banner
    public void queryBannerList(CallDataBack callDataBack) {
        // The whole banner table is loaded, but only its last row is served; the network is used
        // only when the table is empty or null.
        List<TemplateBanner> templateBanners = dbUtil.getBannerCommonDaoUtils().queryAll();
        if (templateBanners != null && !templateBanners.isEmpty()) {
            // With three stored banners this picks index 2, the row stored last.
            TemplateBanner templateBanner = templateBanners.get(templateBanners.size() - 1);
            if (callDataBack != null) {
                callDataBack.onCallSucceed(new Gson().toJson(templateBanner));
            }
        } else {
            apiHelp.queryBannerList(new ApiRequestsCallback<TemplateBanner>() {
                @Override
                public void onApiSuccess(TemplateBanner templateBanner) {
                    if (templateBanner != null) {
                        if (callDataBack != null) {
                            callDataBack.onCallSucceed(new Gson().toJson(templateBanner));
                        }
                        // addLocalBanner has an empty body, so a fetched banner is never stored
                        // and every call made while the table is empty goes to the network again.
                        addLocalBanner(templateBanner);
                    }
                }

                @Override
                public void onApiError(int code, String message) {
                    if (callDataBack != null) {
                        callDataBack.onCallFail(code, message);
                    }

                }
            });
        }
    }

    //模板标签
    public void queryDictItemListByCateCode(CallDataBack callDataBack) {
        // Any stored labels are returned as one JSON array; the network is asked only when the
        // label table is empty or null.
        List<TemplateLabel> templateLabels = dbUtil.getLabelCommonDaoUtils().queryAll();
        if (templateLabels != null && !templateLabels.isEmpty()) {
            if (callDataBack != null) {
                callDataBack.onCallSucceed(new Gson().toJson(templateLabels));
            }
        } else {
            apiHelp.queryDictItemListByCateCode("tmup_type", new ApiRequestsCallback<List<TemplateLabel>>() {
                @Override
                public void onApiSuccess(List<TemplateLabel> labelList) {
                    // A null list from the API triggers neither callback, so the caller hears
                    // nothing in that case.
                    if (labelList != null) {
                        if (callDataBack != null) {
                            callDataBack.onCallSucceed(new Gson().toJson(labelList));
                        }
                        addLocalDictItem(labelList);
                    }
                }

                @Override
                public void onApiError(int code, String message) {
                    if (callDataBack != null) {
                        callDataBack.onCallFail(code, message);
                    }

                }
            });
        }

    }

    /**
     * Work runs on a fresh thread per call, so callbacks for cached pages arrive off the caller's
     * thread; pageNo is zero-based.
     */
    public void getTemplates(String category, int pageNo, int pageSize, CallDataBack callDataBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XLog.e("getTemplates onSucceed >>>" + category + "   " + pageNo + " " + pageSize);
                // Offset of the first row of the page, e.g. pageNo 2 with pageSize 10 gives 20;
                // pageEnd starts as the page size and is passed as the second paging argument.
                int pageStart = pageNo * pageSize;
                int pageEnd = pageSize;

                // All cached rows of the category are loaded first, only to learn how many there
                // are.
                List<TemplateRecordsInfo> templateRecordsInfos = dbUtil.getRecordsInfoCommonDaoUtils().queryByQueryBuilder(TemplateRecordsInfoDao.Properties.Category.eq(category));
                if (templateRecordsInfos != null && !templateRecordsInfos.isEmpty()) {
                    // Both values are capped at the cached row count, e.g. 15 cached rows with
                    // pageNo 2, pageSize 10 gives pageStart 15 and pageEnd 10, so a page past the
                    // cache reads nothing and falls to the network.
                    if (pageStart > templateRecordsInfos.size()) {
                        pageStart = templateRecordsInfos.size();
                    }
                    if (pageEnd > templateRecordsInfos.size()) {
                        pageEnd = templateRecordsInfos.size();
                    }
                    XLog.e("getTemplates onSucceed >>>" + pageStart + "   " + pageEnd);
                    List<TemplateRecordsInfo> list = dbUtil.getRecordsInfoCommonDaoUtils().queryByQueryBuilder(pageStart, pageEnd, TemplateRecordsInfoDao.Properties.Category.eq(category));
                    if (list != null && !list.isEmpty()) {
                        XLog.d("getTemplates onSucceed 本地>>>" + new Gson().toJson(list));
                        if (callDataBack != null) {
                            callDataBack.onCallSucceed(new Gson().toJson(list));
                        }
                    } else {
                        // Reached when the cached rows do not cover the requested page; in the
                        // example above, 2 × 10 is not 15, so the fetched page is returned but not
                        // stored.
                        apiHelp.getTemplates(category, pageNo, pageSize, new ApiRequestsCallback<TemplateInfo>() {
                            @Override
                            public void onApiSuccess(TemplateInfo templateInfo) {
                                if (templateInfo != null) {
                                    List<TemplateRecordsInfo> records = templateInfo.getRecords();
                                    if (records != null) {
                                        if (callDataBack != null) {
                                            callDataBack.onCallSucceed(new Gson().toJson(records));
                                        }
                                        // Records are stored only after the caller has been
                                        // answered, and only when the page follows the cached
                                        // rows, since rows are read back by offset; a missing
                                        // record list is a failure.
                                        if (pageNo * pageSize == templateRecordsInfos.size()) {
                                            addLocalTemplates(records);
                                        }
                                    } else {
                                        // A missing record list is routed through this callback's
                                        // own error path, so the caller gets onCallFail with code
                                        // 10004.
                                        onApiError(10004, "请求失败");
                                    }

                                } else {
                                    onApiError(10004, "请求失败");
                                }
                            }

                            @Override
                            public void onApiError(int code, String message) {
                                if (callDataBack != null) {
                                    callDataBack.onCallFail(code, message);
                                }
                            }
                        });
                    }
                } else {
                    // No rows are cached for this category, so every page comes from the network.
                    apiHelp.getTemplates(category, pageNo, pageSize, new ApiRequestsCallback<TemplateInfo>() {
                        @Override
                        public void onApiSuccess(TemplateInfo templateInfo) {
                            if (templateInfo != null) {
                                List<TemplateRecordsInfo> records = templateInfo.getRecords();
                                if (records != null) {
                                    if (callDataBack != null) {
                                        callDataBack.onCallSucceed(new Gson().toJson(records));
                                    }
                                    // Only the first page starts the cache, which is read back
                                    // by offset.
                                    if (pageNo == 0) {
                                        addLocalTemplates(records);
                                    }
                                } else {
                                    onApiError(10004, "请求失败");
                                }

                            } else {
                                onApiError(10004, "请求失败");
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            if (callDataBack != null) {
                                callDataBack.onCallFail(code, message);
                            }
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Has an empty body, so banners are never written to the local table by this class.
     */
    @Deprecated
    public void addLocalBanner(TemplateBanner templateBanner) {

    }

    /**
     * Each label goes through insertOrReplace one at a time; a null list is ignored.
     */
    public void addLocalDictItem(List<TemplateLabel> labelList) {
        if (labelList != null) {
            for (TemplateLabel label : labelList) {
                dbUtil.getLabelCommonDaoUtils().insertOrReplace(label);
            }
        }
    }

    /**
     * Copies only category, name, cover and the image and text lists into fresh entities, so other
     * fields of the fetched records are not stored. Plain insert appends rows in list order, which
     * the offset reads in getTemplates depend on.
     */
    private void addLocalTemplates(List<TemplateRecordsInfo> records) {
        for (TemplateRecordsInfo record : records) {
            TemplateRecordsInfo recordsInfoDB = new TemplateRecordsInfo();
            recordsInfoDB.setCategory(record.getCategory());
            recordsInfoDB.setTemplateName(record.getTemplateName());
            recordsInfoDB.setCover(record.getCover());
            recordsInfoDB.setTemplateImageInfoList(record.getTemplateImageInfoList());
            recordsInfoDB.setTemplateTextInfoList(record.getTemplateTextInfoList());
            dbUtil.getRecordsInfoCommonDaoUtils().insert(recordsInfoDB);
        }
    }

    /**
     * data is a JSON string: one banner object, a label array or a template record array,
     * depending on the query.
     */
    public interface CallDataBack {
        void onCallSucceed(String data);

        void onCallFail(int code, String msg);
    }

    /**
     * Receives the collected state after insertCollect's toggle: true once added, false once
     * removed.
     */
    public interface CollectStatusCall {
        void onCollectChange(boolean isCollect);
    }
}
