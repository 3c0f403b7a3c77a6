/*
 * Stand-in for ARouter's launcher (com.alibaba:arouter-api is served, but it finds its route tables by
 * scanning the APK's dex files, which Robolectric has none of, so it cannot start there). Routes are
 * registered by route groups; a postcard navigates to its activity with its extras.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static ARouter instance;
    private final Map<String, RouteMeta> routes = new HashMap<>();

    public static synchronized void init(Application application) {
        if (instance == null) instance = new ARouter();
    }

    public static ARouter getInstance() {
        if (instance == null) throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        return instance;
    }

    public synchronized boolean addRouteGroup(IRouteGroup group) {
        group.loadInto(routes);
        return true;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Starts the postcard's activity; an unknown path does nothing, as a lost route does. */
    public Object navigation(Context context, Postcard postcard) {
        RouteMeta meta;
        synchronized (this) {
            meta = routes.get(postcard.getPath());
        }
        if (meta == null) return null;
        context.startActivity(postcard.toIntent(context, meta.getDestination()));
        return null;
    }
}
