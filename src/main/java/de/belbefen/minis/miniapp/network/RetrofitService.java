/*
 * Puts the blocking network calls behind plain return values: each method makes one request and
 * returns its parsed body. In RetrofitServiceImpl, a failed transfer throws IOException and a
 * non-2xx status throws RetrofitServiceImpl.HttpException, and the remote data source passes every
 * one of its calls on to this interface.
 */
package de.belbefen.minis.miniapp.network;

import com.google.gson.JsonObject;

import de.belbefen.minis.miniapp.data.db.dto.ArticleDTO;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public interface RetrofitService {
    JsonObject getAppointments() throws IOException, RetrofitServiceImpl.HttpException;
    List<ArticleDTO> getArticles() throws IOException, RetrofitServiceImpl.HttpException;
    JsonObject getMiniplan() throws IOException, RetrofitServiceImpl.HttpException;
    JsonObject getGroups() throws IOException, RetrofitServiceImpl.HttpException;
    JsonObject getNews() throws IOException, RetrofitServiceImpl.HttpException;
    JsonObject getDocuments() throws IOException, RetrofitServiceImpl.HttpException;
    ResponseBody getArticleText(String url) throws IOException, RetrofitServiceImpl.HttpException;
}
