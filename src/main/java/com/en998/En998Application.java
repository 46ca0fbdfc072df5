package com.en998;

import android.app.Application;
import android.content.Context;

import com.en998.cache.PersistenceUtil;

public class En998Application extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // PersistenceUtil reads this field directly, so it is set before any page runs.
        PersistenceUtil.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
