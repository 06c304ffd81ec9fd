/*
 * Starts the app through TinkerApplication, passing 7, the ApplicationLike class name, the
 * TinkerLoader class name and false.
 */
package com.alvevel.reading.app;

import com.tencent.tinker.loader.app.TinkerApplication;

public class Application extends TinkerApplication {
    public Application() {
        super(7, "com.alvevel.reading.app.ApplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
