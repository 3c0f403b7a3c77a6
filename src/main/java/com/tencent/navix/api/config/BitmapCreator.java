/*
 * Puts off making a bitmap until it is asked for; the resource version keeps only a drawable id.
 */
package com.tencent.navix.api.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.navix.api.NavigatorZygote;

/**
 * Supplies a bitmap on demand.
 */
public interface BitmapCreator {
    Bitmap getBitmap();

    /** Decodes a drawable resource of the application. */
    class ResourceBitmapCreator implements BitmapCreator {
        private final int resId;

        public ResourceBitmapCreator(int resId) {
            this.resId = resId;
        }

        @Override
        public Bitmap getBitmap() {
            // NavigatorZygote.applicationContext must be set before the first call; each call
            // decodes a new bitmap.
            return BitmapFactory.decodeResource(NavigatorZygote.applicationContext.getResources(), resId);
        }
    }
}
