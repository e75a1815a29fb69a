/*
 * Provides one unit of work over the six tables. For each table the constructor clones the
 * DaoConfig registered in DaoMaster's map and gives the clone an identity scope of the requested
 * type. It then builds the DAO around that clone and registers the DAO under its entity class.
 * Because each session works on clones, sessions keep separate identity caches, and clear empties
 * only this session's. The getters return the same DAO instances for the whole life of the
 * session.
 */
package de.galdalix.belbefen.miniapp.data.db.entity;

import de.belbefen.minis.miniapp.data.db.entity.AppointmentEntity;
import de.belbefen.minis.miniapp.data.db.entity.ArticleEntity;
import de.belbefen.minis.miniapp.data.db.entity.DocumentEntity;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;
import de.belbefen.minis.miniapp.data.db.entity.MiniplanEntity;
import de.belbefen.minis.miniapp.data.db.entity.NewsEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per table; getAllDaos (from AbstractDaoSession) lists them all.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept after construction so that clear can reach each DAO's identity scope.
     */
    private final DaoConfig appointmentEntityDaoConfig;
    private final DaoConfig articleEntityDaoConfig;
    private final DaoConfig documentEntityDaoConfig;
    private final DaoConfig groupEntityDaoConfig;
    private final DaoConfig miniplanEntityDaoConfig;
    private final DaoConfig newsEntityDaoConfig;

    /**
     * Each DAO is built once in the constructor and never replaced.
     */
    private final AppointmentEntityDao appointmentEntityDao;
    private final ArticleEntityDao articleEntityDao;
    private final DocumentEntityDao documentEntityDao;
    private final GroupEntityDao groupEntityDao;
    private final MiniplanEntityDao miniplanEntityDao;
    private final NewsEntityDao newsEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Every DAO gets its own cloned config rather than the shared one from daoConfigMap.
        appointmentEntityDaoConfig = config(daoConfigMap, AppointmentEntityDao.class, type);
        articleEntityDaoConfig = config(daoConfigMap, ArticleEntityDao.class, type);
        documentEntityDaoConfig = config(daoConfigMap, DocumentEntityDao.class, type);
        groupEntityDaoConfig = config(daoConfigMap, GroupEntityDao.class, type);
        miniplanEntityDaoConfig = config(daoConfigMap, MiniplanEntityDao.class, type);
        newsEntityDaoConfig = config(daoConfigMap, NewsEntityDao.class, type);

        appointmentEntityDao = new AppointmentEntityDao(appointmentEntityDaoConfig, this);
        articleEntityDao = new ArticleEntityDao(articleEntityDaoConfig, this);
        documentEntityDao = new DocumentEntityDao(documentEntityDaoConfig, this);
        groupEntityDao = new GroupEntityDao(groupEntityDaoConfig, this);
        miniplanEntityDao = new MiniplanEntityDao(miniplanEntityDaoConfig, this);
        newsEntityDao = new NewsEntityDao(newsEntityDaoConfig, this);

        // Registering by entity class lets the base session's generic entity methods find the
        // right DAO; an entity class left out here cannot be handled through them.
        registerDao(AppointmentEntity.class, appointmentEntityDao);
        registerDao(ArticleEntity.class, articleEntityDao);
        registerDao(DocumentEntity.class, documentEntityDao);
        registerDao(GroupEntity.class, groupEntityDao);
        registerDao(MiniplanEntity.class, miniplanEntityDao);
        registerDao(NewsEntity.class, newsEntityDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The clone matters because initIdentityScope changes the config; without it every session
        // would share one scope. If daoClass was never registered in DaoMaster, get returns null
        // and this line throws a NullPointerException.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        // The type chosen by the caller decides how loaded entities are cached per key in this
        // session.
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    /**
     * Empties every DAO's identity scope, so later reads come fresh from the database.
     */
    public void clear() {
        // Only the caches are emptied: rows stay in the database, and entity objects that callers
        // already hold are unchanged.
        appointmentEntityDaoConfig.clearIdentityScope();
        articleEntityDaoConfig.clearIdentityScope();
        documentEntityDaoConfig.clearIdentityScope();
        groupEntityDaoConfig.clearIdentityScope();
        miniplanEntityDaoConfig.clearIdentityScope();
        newsEntityDaoConfig.clearIdentityScope();
    }

    public AppointmentEntityDao getAppointmentEntityDao() {
        return appointmentEntityDao;
    }

    public ArticleEntityDao getArticleEntityDao() {
        return articleEntityDao;
    }

    public DocumentEntityDao getDocumentEntityDao() {
        return documentEntityDao;
    }

    public GroupEntityDao getGroupEntityDao() {
        return groupEntityDao;
    }

    public MiniplanEntityDao getMiniplanEntityDao() {
        return miniplanEntityDao;
    }

    public NewsEntityDao getNewsEntityDao() {
        return newsEntityDao;
    }
}
