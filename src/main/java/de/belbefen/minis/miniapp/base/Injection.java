/*
 * Builds the app's shared objects on request. The use-case handler and the repository come from
 * singleton getInstance calls, while each call of provideRetrofitService builds a fresh Retrofit
 * client. The static context must be set before the Retrofit service or NetworkUtils is used.
 */
package de.belbefen.minis.miniapp.base;

import android.content.Context;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.data.Repository;
import de.belbefen.minis.miniapp.data.local.LocalDataSourceImpl;
import de.belbefen.minis.miniapp.data.remote.RemoteDataSourceImpl;
import de.belbefen.minis.miniapp.network.RetroFit;
import de.belbefen.minis.miniapp.network.RetrofitService;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the app's shared handler, repository and network service.
 */
public class Injection {

    /**
     * Set by App in onCreate.
     */
    public static Context APPLICATION_CONTEXT;

    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    public static Repository provideRepository() {
        return Repository.getInstance(RemoteDataSourceImpl.getInstance(), LocalDataSourceImpl.getInstance());
    }

    public static RetrofitService provideRetrofitService() {
        // The base URL is read from the homepage string resource, so a null APPLICATION_CONTEXT
        // throws here. Retrofit also rejects a base URL whose path does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APPLICATION_CONTEXT.getString(R.string.homepage))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return RetrofitServiceImpl.getInstance(retrofit.create(RetroFit.class));
    }
}
