/*
 * Dagger module built from the SinApp application; it declares no provides methods.
 */
package com.tormeren.manhua.di.modules

import com.tormeren.manhua.SinApp

import dagger.Module

@Module
class AppModule(application: SinApp)
