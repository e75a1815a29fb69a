/*
 * Declares the data layer's contract. Sync methods fetch remote content into local storage and may
 * fail with IOException or RetrofitServiceImpl.HttpException. The get, add and remove methods work
 * on the local store, taking DTOs in and returning database entities. Repository implements it by
 * pulling from a remote source and writing through a local one.
 */
package de.belbefen.minis.miniapp.data;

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
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Main entry point for accessing data.
 */
public interface DataSource {

    /**
     * Runs every per-type sync; Repository's version returns a text dump of all stored entities.
     */
    String syncData() throws IOException, RetrofitServiceImpl.HttpException;

    void syncAppointments() throws IOException, RetrofitServiceImpl.HttpException;

    void syncArticles() throws IOException, RetrofitServiceImpl.HttpException;

    void syncMiniplan() throws IOException, RetrofitServiceImpl.HttpException;

    void syncGroups() throws IOException, RetrofitServiceImpl.HttpException;

    void syncNews() throws IOException, RetrofitServiceImpl.HttpException;

    void syncDocuments() throws IOException, RetrofitServiceImpl.HttpException;

    /**
     * Declares no checked exceptions, so an implementation handles download failures itself;
     * Repository logs them and still returns the stored group.
     */
    GroupEntity syncGroupData(String gruppe);

    /**
     * Returns the raw OkHttp body, which the caller must close to release the connection.
     */
    ResponseBody getArticleText(String url) throws IOException, RetrofitServiceImpl.HttpException;

    List<AppointmentEntity> getAppointments();

    AppointmentEntity getAppointment(Long id);

    void removeAppointments();

    void addAppointment(AppointmentDTO appointmentDTO);

    List<ArticleEntity> getArticles();

    ArticleEntity getArticle(Long id);

    void removeAllArticles();

    void addArticle(ArticleDTO articleDTO);

    List<MiniplanEntity> getMiniplan();

    MiniplanEntity getOneMiniplan(Long id);

    MiniplanEntity getMiniplanByType(String type);

    /**
     * Asks the local store whether a matching plan is stored; Repository uses the answer to choose
     * between replacing the plans and inserting them for the first time.
     */
    boolean miniPlanExists(MiniplanDTO miniplanDTO);

    void removeMiniplan();

    void addMiniPlan(MiniplanDTO miniplanDTO);

    List<GroupEntity> getGroups();

    GroupEntity getGroup(String gruppe);

    void removeAllGroups();

    void addGroup(GroupDTO groupDTO);

    List<NewsEntity> getNews();

    NewsEntity getSingleNews(Long id);

    void removeNews();

    void addNews(NewsDTO newsDTO);

    List<DocumentEntity> getDocuments();

    DocumentEntity getDocument(Long id);

    void removeDocuments();

    void addDocument(DocumentDTO documentDTO);

    void clearLocalDBCache();
}
