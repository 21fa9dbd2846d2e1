/*
 * Keeps one CommonDaoUtils per stored entity type and shares them through a single instance. Each
 * wrapper pairs an entity class with the matching DAO taken from DaoManager's session. Callers
 * fetch a wrapper by its getter and work on that entity through it. deleteAll clears four of the
 * five wrappers in one call.
 */
package com.galletor.inkzone.greendao;

import com.galletor.inkzone.data.TemplateLabel;
import com.galletor.inkzone.greendao.banner.TemplateBanner;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.UserResult;

public class DaoUtilsStore {

    private CommonDaoUtils<TemplateRecordsInfo> recordsInfoCommonDaoUtils;
    private CommonDaoUtils<TemplateBanner> bannerCommonDaoUtils;
    private CommonDaoUtils<TemplateMineRecordsInfo> mineRecordsInfoCommonDaoUtils;
    private CommonDaoUtils<TemplateLabel> labelCommonDaoUtils;
    private CommonDaoUtils<UserResult> resultCommonDaoUtils;
    /**
     * Built during class initialisation, so the first touch of DaoUtilsStore runs the constructor.
     * If getting the session or a DAO throws there, class initialisation fails with
     * ExceptionInInitializerError.
     */
    private static volatile DaoUtilsStore instance = new DaoUtilsStore();

    public static DaoUtilsStore getInstance() {
        return instance;
    }

    private DaoUtilsStore(){
        // Every wrapper takes its DAO from a getDaoSession call on this one manager, so DaoManager
        // must be ready to give a session before this class loads.
        DaoManager mManager = DaoManager.getInstance();
        recordsInfoCommonDaoUtils = new CommonDaoUtils<>(TemplateRecordsInfo.class, mManager.getDaoSession().getTemplateRecordsInfoDao());
        bannerCommonDaoUtils = new CommonDaoUtils<>(TemplateBanner.class, mManager.getDaoSession().getTemplateBannerDao());
        mineRecordsInfoCommonDaoUtils = new CommonDaoUtils<>(TemplateMineRecordsInfo.class, mManager.getDaoSession().getTemplateMineRecordsInfoDao());
        labelCommonDaoUtils = new CommonDaoUtils<>(TemplateLabel.class,mManager.getDaoSession().getTemplateLabelDao());
        resultCommonDaoUtils = new CommonDaoUtils<>(UserResult.class,mManager.getDaoSession().getUserResultDao());

    }

    public CommonDaoUtils<TemplateRecordsInfo> getRecordsInfoCommonDaoUtils() {
        return recordsInfoCommonDaoUtils;
    }

    public CommonDaoUtils<TemplateBanner> getBannerCommonDaoUtils() {
        return bannerCommonDaoUtils;
    }

    public CommonDaoUtils<TemplateMineRecordsInfo> getMineRecordsInfoCommonDaoUtils() {
        return mineRecordsInfoCommonDaoUtils;
    }

    public CommonDaoUtils<TemplateLabel> getLabelCommonDaoUtils() {
        return labelCommonDaoUtils;
    }

    public CommonDaoUtils<UserResult> getResultCommonDaoUtils() {
        return resultCommonDaoUtils;
    }

    /**
     * Clears records, banners, mine records and labels in that order. User results held by
     * resultCommonDaoUtils are not deleted here. An exception from one wrapper stops the later
     * deletions.
     */
    public void deleteAll() {
        recordsInfoCommonDaoUtils.deleteAll();
        bannerCommonDaoUtils.deleteAll();
        mineRecordsInfoCommonDaoUtils.deleteAll();
        labelCommonDaoUtils.deleteAll();
    }
}
