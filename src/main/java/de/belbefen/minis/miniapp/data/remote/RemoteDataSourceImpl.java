/*
 * Implements the remote data source as one shared instance that passes each call unchanged to the
 * network service obtained from Injection. Nothing is cached or transformed here, so exceptions
 * and null bodies from the service reach the caller as they are.
 */
package de.belbefen.minis.miniapp.data.remote;

import com.google.gson.JsonObject;

import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.data.db.dto.ArticleDTO;
import de.belbefen.minis.miniapp.network.RetrofitService;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class RemoteDataSourceImpl implements RemoteDataSource {
    private final RetrofitService retrofitService;
    private static RemoteDataSourceImpl INSTANCE = null;

    private RemoteDataSourceImpl() {
        // The service is fetched once, at construction, and the final field keeps it for the life
        // of the instance.
        this.retrofitService = Injection.provideRetrofitService();
    }

    /**
     * Creates the instance on first use, and later calls return that same one, so the service
     * picked during that first construction stays in use.
     */
    public static RemoteDataSourceImpl getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RemoteDataSourceImpl();
        }
        return INSTANCE;
    }

    @Override
    public JsonObject getAppointments() throws IOException, RetrofitServiceImpl.HttpException {
        return retrofitService.getAppointments();
    }

    @Override
    public List<ArticleDTO> getArticles() throws IOException, RetrofitServiceImpl.HttpException {
        return retrofitService.getArticles();
    }

    @Override
    public JsonObject getMiniplan() throws IOException, RetrofitServiceImpl.HttpException {
        return retrofitService.getMiniplan();
    }

    @Override
    public JsonObject getGroups() throws IOException, RetrofitServiceImpl.HttpException {
        return retrofitService.getGroups();
    }

    @Override
    public JsonObject getNews() throws IOException, RetrofitServiceImpl.HttpException {
        return retrofitService.getNews();
    }

    @Override
    public JsonObject getDocuments() throws IOException, RetrofitServiceImpl.HttpException {
        return retrofitService.getDocuments();
    }

    @Override
    public ResponseBody getArticleText(String url) throws IOException, RetrofitServiceImpl.HttpException {
        return retrofitService.getArticleText(url);
    }
}
