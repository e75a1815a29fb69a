/*
 * Declares the on-device store for six record kinds: appointments, articles, miniplans, groups,
 * news and documents. Each kind gets a list read, a read by key, a remove-all and an add. Adds
 * take the DTO form while reads hand back the entity form, so the conversion between the two sits
 * behind this contract. Groups are keyed by a String, the other kinds by a Long.
 */
package de.belbefen.minis.miniapp.data.local;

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

import java.util.List;

public interface LocalDataSource {

    List<AppointmentEntity> getAppointments();

    AppointmentEntity getAppointment(Long id);

    void removeAppointments();

    void addAppointment(AppointmentDTO appointment);

    List<ArticleEntity> getArticles();

    ArticleEntity getArticle(Long id);

    void removeAllArticles();

    void addArticle(ArticleDTO article);

    List<MiniplanEntity> getMiniplan();

    MiniplanEntity getOneMiniplan(Long id);

    /**
     * Looks a miniplan up by its type rather than by its key; in the implementation,
     * miniPlanExists is built on this lookup.
     */
    MiniplanEntity getMiniplanByType(String type);

    /**
     * The implementation answers from the type carried by the given miniplan, not from its id.
     */
    boolean miniPlanExists(MiniplanDTO miniplan);

    void removeMiniplan();

    void addMiniPlan(MiniplanDTO miniplan);

    List<GroupEntity> getGroups();

    GroupEntity getGroup(String id);

    void removeAllGroups();

    void addGroup(GroupDTO group);

    List<NewsEntity> getNews();

    NewsEntity getSingleNews(Long id);

    void removeNews();

    void addNews(NewsDTO news);

    List<DocumentEntity> getDocuments();

    DocumentEntity getDocument(Long id);

    void removeDocuments();

    void addDocument(DocumentDTO document);

    void clearLocalDBCache();

}
