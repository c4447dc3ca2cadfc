package com.evdanix.qwcore.view.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes and fills the page views of a Banner.
 */
public abstract class ImageLoader {

    public View createView(Context context) {
        return createImageView(context);
    }

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    /**
     * @param path the item given to Banner.setImages
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
