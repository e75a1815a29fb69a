/*
 * Backs the local-store contract with a greenDAO DaoSession taken from the application object,
 * held by one lazily built shared instance. Every method goes straight to the matching entity DAO:
 * list reads run a sorted query, reads by key use load, removes wipe the whole table, and adds
 * turn the DTO into an entity through Mapper before inserting it. Adds use plain insert, so
 * refreshing a table means removing its rows first; otherwise a repeated key collides with a
 * stored row.
 */
package de.belbefen.minis.miniapp.data.local;

import de.galdalix.belbefen.miniapp.data.db.entity.AppointmentEntityDao;
import de.galdalix.belbefen.miniapp.data.db.entity.ArticleEntityDao;
import de.galdalix.belbefen.miniapp.data.db.entity.DaoSession;
import de.galdalix.belbefen.miniapp.data.db.entity.DocumentEntityDao;
import de.galdalix.belbefen.miniapp.data.db.entity.GroupEntityDao;
import de.galdalix.belbefen.miniapp.data.db.entity.MiniplanEntityDao;
import de.galdalix.belbefen.miniapp.data.db.entity.NewsEntityDao;
import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.data.db.dto.AppointmentDTO;
import de.belbefen.minis.miniapp.data.db.dto.ArticleDTO;
import de.belbefen.minis.miniapp.data.db.dto.DocumentDTO;
import de.belbefen.minis.miniapp.data.db.dto.GroupDTO;
import de.belbefen.minis.miniapp.data.db.dto.MiniplanDTO;
import de.belbefen.minis.miniapp.data.db.dto.NewsDTO;
import de.belbefen.minis.miniapp.data.db.entity.AppointmentEntity;
import de.belbefen.minis.miniapp.data.db.entity.ArticleEntity;
import de.belbefen.minis.miniapp.data.db.entity.DocumentEntity;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;
import de.belbefen.minis.miniapp.data.db.entity.MiniplanEntity;
import de.belbefen.minis.miniapp.data.db.entity.NewsEntity;
import de.belbefen.minis.miniapp.data.mapper.Mapper;

import java.util.List;

public class LocalDataSourceImpl implements LocalDataSource {

    private static LocalDataSourceImpl INSTANCE;
    private DaoSession daoSession;

    private LocalDataSourceImpl() {}

    /**
     * Builds the instance on the first call and binds it to the DaoSession held by App, so
     * App.APP_CONTEXT must already hold the App object at that point. Later calls return the same
     * instance and session.
     */
    public static LocalDataSourceImpl getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LocalDataSourceImpl();
            INSTANCE.daoSession = ((App)App.APP_CONTEXT).getDaoSession();
        }

        return INSTANCE;
    }

    @Override
    public List<AppointmentEntity> getAppointments() {
        // Sorted by start ascending, earliest first; the other list reads each sort by their own
        // column, ascending here and for documents, descending for the rest.
        return daoSession.getAppointmentEntityDao().queryBuilder().orderAsc(AppointmentEntityDao.Properties.Start).list();
    }

    @Override
    public AppointmentEntity getAppointment(Long id) {
        // load returns null when no row has this key; the other by-key reads behave the same way.
        return daoSession.getAppointmentEntityDao().load(id);
    }

    @Override
    public void removeAppointments() {
        daoSession.getAppointmentEntityDao().deleteAll();
    }

    @Override
    public void addAppointment(AppointmentDTO appointment) {
        // Mapper copies the DTO field by field, id included, so the row keeps the DTO's id, and a
        // stored row with the same id makes this insert fail.
        daoSession.getAppointmentEntityDao().insert(Mapper.mapToAppointmentPrimitive(appointment));
    }

    @Override
    public List<ArticleEntity> getArticles() {
        // Highest id first.
        return daoSession.getArticleEntityDao().queryBuilder().orderDesc(ArticleEntityDao.Properties.Id).list();
    }

    @Override
    public ArticleEntity getArticle(Long id) {
        return daoSession.getArticleEntityDao().load(id);
    }

    @Override
    public void removeAllArticles() {
        daoSession.getArticleEntityDao().deleteAll();
    }

    @Override
    public void addArticle(ArticleDTO article) {
        daoSession.getArticleEntityDao().insert(Mapper.mapToArticlePrimitive(article));
    }

    @Override
    public List<MiniplanEntity> getMiniplan() {
        return daoSession.getMiniplanEntityDao().queryBuilder().orderDesc(MiniplanEntityDao.Properties.Updated_date).list();
    }

    @Override
    public MiniplanEntity getOneMiniplan(Long id) {
        return daoSession.getMiniplanEntityDao().load(id);
    }

    @Override
    public MiniplanEntity getMiniplanByType(String type) {
        // unique returns null when no miniplan has this type and throws if more than one does, so
        // at most one stored plan per type is expected.
        return daoSession.getMiniplanEntityDao().queryBuilder().where(
                MiniplanEntityDao.Properties.Type.eq(type))
                .unique();
    }

    @Override
    public boolean miniPlanExists(MiniplanDTO miniplan) {
        // Only the type of the given plan matters: a stored plan of that type with a non-null id
        // counts as existing, even if its other fields differ.
        MiniplanEntity ret = getMiniplanByType(miniplan.getType());

        if(ret != null && ret.getId() != null) {
            return true;
        }

        return false;
    }

    @Override
    public void removeMiniplan() {
        daoSession.getMiniplanEntityDao().deleteAll();
    }

    @Override
    public void addMiniPlan(MiniplanDTO miniplan) {
        daoSession.getMiniplanEntityDao().insert(Mapper.mapToMiniplanPrimitive(miniplan));
    }

    @Override
    public List<GroupEntity> getGroups() {
        return daoSession.getGroupEntityDao().queryBuilder().orderDesc(GroupEntityDao.Properties.Jahrgang).list();
    }

    @Override
    public GroupEntity getGroup(String id) {
        return daoSession.getGroupEntityDao().load(id);
    }

    @Override
    public void removeAllGroups() {
        daoSession.getGroupEntityDao().deleteAll();
    }

    @Override
    public void addGroup(GroupDTO group) {
        daoSession.getGroupEntityDao().insert(Mapper.mapToGroupPrimitive(group));
    }

    @Override
    public List<NewsEntity> getNews() {
        return daoSession.getNewsEntityDao().queryBuilder().orderDesc(NewsEntityDao.Properties.Datum).list();
    }

    @Override
    public NewsEntity getSingleNews(Long id) {
        return daoSession.getNewsEntityDao().load(id);
    }

    @Override
    public void removeNews() {
        daoSession.getNewsEntityDao().deleteAll();
    }

    @Override
    public void addNews(NewsDTO news) {
        daoSession.getNewsEntityDao().insert(Mapper.mapToNewsPrimitive(news));
    }

    @Override
    public List<DocumentEntity> getDocuments() {
        return daoSession.getDocumentEntityDao().queryBuilder().orderAsc(DocumentEntityDao.Properties.Name).list();
    }

    @Override
    public DocumentEntity getDocument(Long id) {
        return daoSession.getDocumentEntityDao().load(id);
    }

    @Override
    public void removeDocuments() {
        daoSession.getDocumentEntityDao().deleteAll();
    }

    @Override
    public void addDocument(DocumentDTO document) {
        daoSession.getDocumentEntityDao().insert(Mapper.mapToDocumentPrimitive(document));
    }

    @Override
    public void clearLocalDBCache() {
        // Empties the session's in-memory entity cache only; the stored rows stay, and later reads
        // load them afresh from the database.
        daoSession.clear();
    }
}
