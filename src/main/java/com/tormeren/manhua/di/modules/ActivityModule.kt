/*
 * Dagger module built from an Activity; it declares no provides methods.
 */
package com.tormeren.manhua.di.modules

import android.app.Activity

import dagger.Module

@Module
class ActivityModule(activity: Activity)
