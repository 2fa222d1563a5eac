/*
 * Builds a Retrofit instance from a given builder, client and base URL. It adds an RxJava2 call
 * adapter and a Gson converter, so service methods can return Rx types parsed from JSON.
 */
package com.tormeren.utils.http

import dagger.Module

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class Api {

    fun createRetrofit(builder: Retrofit.Builder, client: OkHttpClient, url: String): Retrofit {

        return builder
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }


}
