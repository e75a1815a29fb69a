/*
 * Declares the GET endpoints, relative to the Retrofit base URL, that Retrofit turns into calls;
 * the first three pick a generated JSON feed through the content query parameter.
 */
package de.belbefen.minis.miniapp.network;

import com.google.gson.JsonObject;

import de.belbefen.minis.miniapp.data.db.dto.ArticleDTO;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RetroFit {
    @GET("generateJSON?content=termine")
    Call<JsonObject> getAppointments();

    @GET("generateJSON?content=articles")
    Call<List<ArticleDTO>> getArticles();

    @GET("generateJSON?content=miniplan")
    Call<JsonObject> getMiniplan();

    @GET("gruppen/gruppen.json")
    Call<JsonObject> getGroups();

    @GET("documents/news.json")
    Call<JsonObject> getNews();

    @GET("documents/news.json")
    Call<JsonObject> getDocuments();

    @GET
    Call<ResponseBody> getArticleText(@Url String url);
}
