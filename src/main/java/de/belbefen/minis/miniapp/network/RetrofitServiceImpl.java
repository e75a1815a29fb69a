/*
 * Runs each Retrofit call on the calling thread and unwraps its result: success gives the
 * deserialized body, a non-2xx status becomes an HttpException carrying the whole response, and
 * network or conversion failures come out as IOException. One shared instance wraps the RetroFit
 * proxy that was passed to the first getInstance call.
 */
package de.belbefen.minis.miniapp.network;

import com.google.gson.JsonObject;

import de.belbefen.minis.miniapp.data.db.dto.ArticleDTO;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class RetrofitServiceImpl implements RetrofitService {

    private static RetrofitServiceImpl INSTANCE = null;
    private final RetroFit retrofit;

    private RetrofitServiceImpl(RetroFit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * The argument only counts on the first call; later calls return the existing instance and
     * ignore it, even if it is a different proxy.
     */
    public static RetrofitServiceImpl getInstance(RetroFit retrofit) {
        if (INSTANCE == null) {
            INSTANCE = new RetrofitServiceImpl(retrofit);
        }

        return INSTANCE;
    }

    private <T> T executeCall(Call<T> call) throws IOException, HttpException {
        // execute() blocks until the response arrives, so these methods must not run on the
        // Android main thread.
        Response<T> response = call.execute();

        // Any status outside 200 to 299, such as 404, ends here, and the error body stays unread
        // inside the exception.
        if (!response.isSuccessful()) throw new HttpException(response);

        return response.body(); // this will be null if the response has no body
    }

    @Override
    public JsonObject getAppointments() throws IOException, HttpException {
        return this.executeCall(retrofit.getAppointments());
    }

    @Override
    public List<ArticleDTO> getArticles() throws IOException, HttpException {
        return this.executeCall(retrofit.getArticles());
    }

    @Override
    public JsonObject getMiniplan() throws IOException, HttpException {
        return this.executeCall(retrofit.getMiniplan());
    }

    @Override
    public JsonObject getGroups() throws IOException, HttpException {
        return this.executeCall(retrofit.getGroups());
    }

    @Override
    public JsonObject getNews() throws IOException, HttpException {
        return this.executeCall(retrofit.getNews());
    }

    @Override
    public JsonObject getDocuments() throws IOException, HttpException {
        return this.executeCall(retrofit.getDocuments());
    }

    @Override
    public ResponseBody getArticleText(String url) throws IOException, HttpException {
        return this.executeCall(retrofit.getArticleText(url));
    }

    /**
     * A non-static inner class, so each exception holds a reference to the enclosing service and
     * must be created through an instance of it.
     */
    public class HttpException extends Exception {
        final Response<?> response;

        public HttpException(Response<?> response) {
            super();
            this.response = response;
        }

        public Response<?> getResponse() {
            return response;
        }
    }
}
