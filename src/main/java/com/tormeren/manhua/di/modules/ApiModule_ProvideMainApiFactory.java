package com.tormeren.manhua.di.modules;

import com.tormeren.manhua.api.MainApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls ApiModule.provideMainApi for Dagger; the module decides what is built, the component
 * decides whether the result is kept.
 */
public final class ApiModule_ProvideMainApiFactory implements Factory<MainApi> {
    private final ApiModule module;

    public ApiModule_ProvideMainApiFactory(ApiModule module) {
        this.module = module;
    }

    @Override
    public MainApi get() {
        // A null from the module fails here, before DoubleCheck could keep it as the single
        // instance.
        return Preconditions.checkNotNull(module.provideMainApi(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Makes a new factory per call; sharing of results comes only from the DoubleCheck wrap.
     */
    public static Factory<MainApi> create(ApiModule module) {
        return new ApiModule_ProvideMainApiFactory(module);
    }
}
