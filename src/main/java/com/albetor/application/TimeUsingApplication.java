/*
 * Application subclass whose startup only runs the default Android initialization.
 */
package com.albetor.application;

import android.app.Application;

public class TimeUsingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
