// Stand-in for the device-utilities library com.keloop.device (not served): keeps the Application
// it is initialised with.
package com.keloop.device;

import android.app.Application;

public class UtilsApp {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }
}
