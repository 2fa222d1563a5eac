package com.tormeren.manhua.di.modules

import com.tormeren.manhua.api.AppApi
import com.tormeren.manhua.api.MainApi
import com.tormeren.utils.base.SettingUtils
import com.tormeren.utils.http.Api
import com.tormeren.utils.http.OkHttpHelper
import com.tormeren.utils.http.RetrofitHelper

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

/**
 * AppApi talks to the app host and MainApi to the data host; both hosts are read once, when the
 * graph is built.
 */
@Module
class ApiModule {

    /**
     * Singleton with DoubleCheck, so the base URL is read at first use; a later change to
     * appApiBase needs a new AppComponent.
     */
    @Singleton
    @Provides
    fun provideAppApi(): AppApi {
        return Api().createRetrofit(Retrofit.Builder(), OkHttpHelper.okHttpClient, SettingUtils.appApiBase)
                .create(AppApi::class.java)
    }

    @Singleton
    @Provides
    fun provideMainApi(): MainApi {
        // Same client as AppApi but a different base, so the two APIs may point at different
        // hosts.
        return Api().createRetrofit(Retrofit.Builder(), OkHttpHelper.okHttpClient, SettingUtils.dataApiBase)
                .create(MainApi::class.java)
    }

    @Singleton
    @Provides
    fun provideRetrofitHelper(appApi: AppApi, mainApi: MainApi): RetrofitHelper {
        return RetrofitHelper(appApi, mainApi)
    }
}
