// Part of the MNImageBrowser stand-in (see MNImageBrowser.java): how the browser loads a picture.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
