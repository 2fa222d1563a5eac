package com.tormeren.manhua.di.components;

import com.tormeren.manhua.di.modules.ApiModule;
import com.tormeren.manhua.di.modules.AppModule;
import com.tormeren.utils.http.RetrofitHelper;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Application-wide graph. A Java getter, so Kotlin callers may use both getRetrofitHelper() and
 * the property form retrofitHelper.
 */
@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent {
    // Never null: the factory behind it rejects null, and DaggerActivityComponent and
    // DaggerFragmentComponent check it again on each get().
    RetrofitHelper getRetrofitHelper();
}
