/*
 * Declares the remote fetch operations that the data layer calls: six fixed feeds and one article
 * text fetched by URL. Each returns parsed JSON, a list of article DTOs or a raw response body,
 * and may throw an IOException or the network layer's HTTP error type.
 */
package de.belbefen.minis.miniapp.data.remote;

import com.google.gson.JsonObject;

import de.belbefen.minis.miniapp.data.db.dto.ArticleDTO;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public interface RemoteDataSource {
    JsonObject getAppointments() throws IOException, RetrofitServiceImpl.HttpException;
    List<ArticleDTO> getArticles() throws IOException, RetrofitServiceImpl.HttpException;
    JsonObject getMiniplan() throws IOException, RetrofitServiceImpl.HttpException;
    JsonObject getGroups() throws IOException, RetrofitServiceImpl.HttpException;
    JsonObject getNews() throws IOException, RetrofitServiceImpl.HttpException;
    JsonObject getDocuments() throws IOException, RetrofitServiceImpl.HttpException;
    ResponseBody getArticleText(String url) throws IOException, RetrofitServiceImpl.HttpException;
}
