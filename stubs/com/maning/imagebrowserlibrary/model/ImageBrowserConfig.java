// Part of the MNImageBrowser stand-in (see ../MNImageBrowser.java).
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {
    public enum ScreenOrientationType { ScreenOrientation_Portrait }
}
