/*
 * init registers one instance per Application, which counts started activities and tells each
 * registered listener when the count leaves 0 or returns to 0. registerListener and
 * unregisterListener act on that instance, so init must run first. Listeners sit in a
 * CopyOnWriteArrayList, so a listener can unregister itself during a callback without breaking the
 * loop.
 */
package com.draravio.ad.adsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听应用进入前台和后台：数着已启动的 Activity，从 0 到 1 是进入前台，回到 0 是进入后台
 */
public class Foreback implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onApplicationEnterForeground(Activity activity);

        void onApplicationEnterBackground(Activity activity);
    }

    private static Application application;
    private static Foreback instance;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int started;

    public static void init(Application app) {
        // Calling again with the same Application does nothing. A different one gets a fresh
        // instance and a new registration, while the old callbacks stay registered with the old
        // app.
        if (application != app) {
            application = app;
            instance = new Foreback();
            app.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static void registerListener(Listener listener) {
        // Duplicates are ignored, so a listener hears each change once.
        if (!instance.listeners.contains(listener)) instance.listeners.add(listener);
    }

    public static void unregisterListener(Listener listener) {
        instance.listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value: going from 0 to 1 reports foreground with the
        // activity that just started.
        if (started++ == 0) {
            for (Listener l : listeners) l.onApplicationEnterForeground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: the stop that brings the count back to 0 reports background.
        if (--started == 0) {
            for (Listener l : listeners) l.onApplicationEnterBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
