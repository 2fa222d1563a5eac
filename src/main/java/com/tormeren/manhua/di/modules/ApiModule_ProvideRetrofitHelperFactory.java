/*
 * Builds a RetrofitHelper by pulling an AppApi and a MainApi from their providers and passing both
 * to the module's provideRetrofitHelper.
 */
package com.tormeren.manhua.di.modules;

import com.tormeren.manhua.api.AppApi;
import com.tormeren.manhua.api.MainApi;
import com.tormeren.utils.http.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls ApiModule.provideRetrofitHelper for Dagger; the module decides what is built, the component
 * decides whether the result is kept.
 */
public final class ApiModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {
    private final ApiModule module;
    private final Provider<AppApi> appApiProvider;
    private final Provider<MainApi> mainApiProvider;

    public ApiModule_ProvideRetrofitHelperFactory(ApiModule module, Provider<AppApi> appApiProvider, Provider<MainApi> mainApiProvider) {
        this.module = module;
        this.appApiProvider = appApiProvider;
        this.mainApiProvider = mainApiProvider;
    }

    @Override
    public RetrofitHelper get() {
        // Both APIs are requested on every get. DaggerAppComponent wraps this factory and both API
        // providers in DoubleCheck, so there this runs once. A null result throws
        // NullPointerException instead of reaching a caller.
        return Preconditions.checkNotNull(module.provideRetrofitHelper(appApiProvider.get(), mainApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RetrofitHelper> create(ApiModule module, Provider<AppApi> appApiProvider, Provider<MainApi> mainApiProvider) {
        return new ApiModule_ProvideRetrofitHelperFactory(module, appApiProvider, mainApiProvider);
    }
}
