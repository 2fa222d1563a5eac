package com.tormeren.manhua.di.modules;

import com.tormeren.manhua.api.AppApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls ApiModule.provideAppApi for Dagger; the module decides what is built, the component
 * decides whether the result is kept.
 */
public final class ApiModule_ProvideAppApiFactory implements Factory<AppApi> {
    private final ApiModule module;

    public ApiModule_ProvideAppApiFactory(ApiModule module) {
        this.module = module;
    }

    @Override
    public AppApi get() {
        // A null from the module fails here, before DoubleCheck could keep it as the single
        // instance.
        return Preconditions.checkNotNull(module.provideAppApi(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Makes a new factory per call; sharing of results comes only from the DoubleCheck wrap.
     */
    public static Factory<AppApi> create(ApiModule module) {
        return new ApiModule_ProvideAppApiFactory(module);
    }
}
