package com.tormeren.manhua.di.components;

import com.tormeren.manhua.api.AppApi;
import com.tormeren.manhua.api.MainApi;
import com.tormeren.manhua.di.modules.ApiModule;
import com.tormeren.manhua.di.modules.ApiModule_ProvideAppApiFactory;
import com.tormeren.manhua.di.modules.ApiModule_ProvideMainApiFactory;
import com.tormeren.manhua.di.modules.ApiModule_ProvideRetrofitHelperFactory;
import com.tormeren.manhua.di.modules.AppModule;
import com.tormeren.utils.http.RetrofitHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The AppComponent graph: the APIs and the RetrofitHelper are @Singleton, so each is built once,
 * on first use, and kept for the component's life.
 */
public final class DaggerAppComponent implements AppComponent {
    private Provider<AppApi> provideAppApiProvider;
    private Provider<MainApi> provideMainApiProvider;
    private Provider<RetrofitHelper> provideRetrofitHelperProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // DoubleCheck builds the value on first get() and hands back that one instance after that,
        // also across threads.
        this.provideAppApiProvider = DoubleCheck.provider(ApiModule_ProvideAppApiFactory.create(builder.apiModule));
        this.provideMainApiProvider = DoubleCheck.provider(ApiModule_ProvideMainApiFactory.create(builder.apiModule));
        // Takes the two wrapped providers, not the raw factories, so the helper shares the one
        // AppApi and MainApi; it must come after them.
        this.provideRetrofitHelperProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitHelperFactory.create(
                builder.apiModule, provideAppApiProvider, provideMainApiProvider));
    }

    @Override
    public RetrofitHelper getRetrofitHelper() {
        // The first call builds the helper and both APIs; later calls return the same helper.
        return provideRetrofitHelperProvider.get();
    }

    public static final class Builder {
        private ApiModule apiModule;

        private Builder() {
        }

        public AppComponent build() {
            // ApiModule has a no-argument constructor, so a missing one is created here.
            if (apiModule == null) {
                this.apiModule = new ApiModule();
            }
            return new DaggerAppComponent(this);
        }

        public Builder apiModule(ApiModule apiModule) {
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component.
         */
        @Deprecated
        public Builder appModule(AppModule appModule) {
            // Only checked for null; the module and its application are dropped, since no binding
            // uses them.
            Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
