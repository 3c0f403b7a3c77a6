// Stands in for MNImageBrowser (com.github.maning0303:MNImageBrowser, on JitPack only, not served): an image
// browser that shows the pictures of a list one at a time in a full-screen dialog over the caller's activity,
// the caller's shade view on top; a tap pages on (reporting the page), a long press reports the picture.
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import java.util.ArrayList;

public class MNImageBrowser {
    public interface OnLongClickListener { void onLongClick(Activity activity, View view, int position, String url); }
    public interface OnPageChangeListener { void onPageSelected(int position); }

    private static Activity currentActivity;
    private static int currentPosition;
    private final Context context;
    private ImageEngine engine;
    private ArrayList<String> images = new ArrayList<>();
    private int position;
    private View shadeView;
    private OnLongClickListener longClickListener;
    private OnPageChangeListener pageChangeListener;

    private MNImageBrowser(Context context) { this.context = context; }

    public static MNImageBrowser with(Context context) { return new MNImageBrowser(context); }
    public MNImageBrowser setImageEngine(ImageEngine engine) { this.engine = engine; return this; }
    public MNImageBrowser setImageList(ArrayList<String> images) { this.images = images; return this; }
    public MNImageBrowser setCurrentPosition(int position) { this.position = position; return this; }
    /**
     * The orientation is ignored here, while the library applies it to its browser screen.
     */
    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) { return this; }
    public MNImageBrowser setCustomShadeView(View view) { this.shadeView = view; return this; }
    public MNImageBrowser setOnLongClickListener(OnLongClickListener l) { this.longClickListener = l; return this; }
    public MNImageBrowser setOnPageChangeListener(OnPageChangeListener l) { this.pageChangeListener = l; return this; }

    /**
     * Here this is the caller's activity, since the pictures show in a dialog rather than in a
     * browser activity of their own.
     */
    public static Activity getCurrentActivity() { return currentActivity; }
    public static int getCurrentPosition() { return currentPosition; }

    /** Opens the browser at the current position; [from] is where the picture was tapped. */
    public void show(View from) {
        Activity activity = (Activity) context;
        currentActivity = activity;
        currentPosition = position;
        FrameLayout root = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (shadeView != null) root.addView(shadeView);
        // A tap steps to the next picture and wraps around: with 3 pictures, position 2 goes to 0.
        // The library pages by swiping.
        image.setOnClickListener(v -> {
            if (images.size() < 2) return;
            currentPosition = (currentPosition + 1) % images.size();
            engine.loadImage(activity, images.get(currentPosition), image);
            if (pageChangeListener != null) pageChangeListener.onPageSelected(currentPosition);
        });
        image.setOnLongClickListener(v -> {
            if (longClickListener != null) longClickListener.onLongClick(activity, image, currentPosition, images.get(currentPosition));
            return true;
        });
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.show();
        engine.loadImage(activity, images.get(currentPosition), image);
    }
}
