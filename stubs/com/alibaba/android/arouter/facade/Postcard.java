/* Stand-in for ARouter's postcard (see launcher/ARouter): a route path with its extras. */
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Object navigation(Context context) {
        return ARouter.getInstance().navigation(context, this);
    }

    /**
     * ARouter's Postcard has no such method; this stub's launcher builds the activity intent here.
     */
    public Intent toIntent(Context context, Class<?> destination) {
        Intent intent = new Intent(context, destination).putExtras(extras);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
