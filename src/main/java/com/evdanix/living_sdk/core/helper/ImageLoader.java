package com.evdanix.living_sdk.core.helper;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows an image in a SimpleDraweeView from a drawable id (Integer), a Uri or a url string.
 */
public class ImageLoader {

    public static void display(SimpleDraweeView view, Object image) {
        if (view == null || image == null) {
            return;
        }
        if (image instanceof Integer) {
            view.setImageURI(new Uri.Builder().scheme("res").authority("").path("/" + image).build());
        } else if (image instanceof Uri) {
            view.setImageURI((Uri) image);
        } else {
            view.setImageURI(Uri.parse(image.toString()));
        }
    }
}
