/*
 * Builds one greenDAO session over a database and gives each of the five entity DAOs its own copy
 * of a shared config. For each DAO, the constructor clones the DaoConfig from the passed map and
 * sets up the clone's identity scope for the requested type. It then builds the DAO from that
 * clone with this session and registers it under its entity class. The base session's generic
 * entity methods use that registration to find the right DAO. clear() empties the identity scopes
 * of all five configs, and the getters return the DAOs built once in the constructor.
 */
package com.galletor.inkzone.greendao.db;

import com.galletor.inkzone.data.TemplateLabel;
import com.galletor.inkzone.greendao.banner.TemplateBanner;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.greendao.theme.UserResult;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO会话 */
public class DaoSession extends AbstractDaoSession
{

    /**
     * Session-owned copies of the configs: each clone gets its own identity scope from
     * initIdentityScope, so entities cached here are not shared with other sessions built from the
     * same map.
     */
    private final DaoConfig templateLabelDaoConfig;
    private final DaoConfig templateBannerDaoConfig;
    private final DaoConfig templateMineRecordsInfoDaoConfig;
    private final DaoConfig templateRecordsInfoDaoConfig;
    private final DaoConfig userResultDaoConfig;

    private final TemplateLabelDao templateLabelDao;
    private final TemplateBannerDao templateBannerDao;
    private final TemplateMineRecordsInfoDao templateMineRecordsInfoDao;
    private final TemplateRecordsInfoDao templateRecordsInfoDao;
    private final UserResultDao userResultDao;

    /**
     * Each of the five DAO classes must be a key in daoConfigMap, because a missing one makes get
     * return null and the following clone call throw NullPointerException. The type argument
     * decides whether the identity scopes cache loaded entities (IdentityScopeType.Session) or not
     * (None).
     */
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap)
    {
        super(db);

        templateLabelDaoConfig = daoConfigMap.get(TemplateLabelDao.class)
                .clone();
        templateLabelDaoConfig.initIdentityScope(type);

        templateBannerDaoConfig = daoConfigMap.get(TemplateBannerDao.class)
                .clone();
        templateBannerDaoConfig.initIdentityScope(type);

        templateMineRecordsInfoDaoConfig = daoConfigMap
                .get(TemplateMineRecordsInfoDao.class).clone();
        templateMineRecordsInfoDaoConfig.initIdentityScope(type);

        templateRecordsInfoDaoConfig = daoConfigMap.get(TemplateRecordsInfoDao.class)
                .clone();
        templateRecordsInfoDaoConfig.initIdentityScope(type);

        userResultDaoConfig = daoConfigMap.get(UserResultDao.class)
                .clone();
        userResultDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config clone has its identity scope, because each
        // DAO takes its scope from the config it is given. Passing this links each DAO back to the
        // session.
        templateLabelDao = new TemplateLabelDao(templateLabelDaoConfig, this);
        templateBannerDao = new TemplateBannerDao(templateBannerDaoConfig,
                this);
        templateMineRecordsInfoDao = new TemplateMineRecordsInfoDao(
                templateMineRecordsInfoDaoConfig, this);
        templateRecordsInfoDao = new TemplateRecordsInfoDao(templateRecordsInfoDaoConfig,
                this);
        userResultDao = new UserResultDao(userResultDaoConfig,
                this);

        // The keys are the entity classes, not the DAO classes, so a session call given, for
        // example, a UserResult instance is routed to userResultDao.
        registerDao(TemplateLabel.class, templateLabelDao);
        registerDao(TemplateBanner.class, templateBannerDao);
        registerDao(TemplateMineRecordsInfo.class, templateMineRecordsInfoDao);
        registerDao(TemplateRecordsInfo.class, templateRecordsInfoDao);
        registerDao(UserResult.class, userResultDao);
    }

    /**
     * Drops cached entities from every identity scope so that later loads read the database again.
     * No rows are changed.
     */
    public void clear()
    {
        templateLabelDaoConfig.clearIdentityScope();
        templateBannerDaoConfig.clearIdentityScope();
        templateMineRecordsInfoDaoConfig.clearIdentityScope();
        templateRecordsInfoDaoConfig.clearIdentityScope();
        userResultDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same instance on every call; every DAO lives as long as this
     * session.
     */
    public TemplateLabelDao getTemplateLabelDao()
    {
        return templateLabelDao;
    }

    public TemplateBannerDao getTemplateBannerDao()
    {
        return templateBannerDao;
    }

    public TemplateMineRecordsInfoDao getTemplateMineRecordsInfoDao()
    {
        return templateMineRecordsInfoDao;
    }

    public TemplateRecordsInfoDao getTemplateRecordsInfoDao()
    {
        return templateRecordsInfoDao;
    }

    public UserResultDao getUserResultDao()
    {
        return userResultDao;
    }

}
