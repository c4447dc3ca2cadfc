/*
 * Turns strings, file paths and resource ids into Uris, and loads a Uri into a SimpleDraweeView.
 * toUri, toImageUri and parseUri all delegate to getUri, so they share its empty-string rule.
 * loadImage builds the request, sets rounding on the view's own hierarchy, then puts in a new
 * controller.
 */
package com.evdanix.image.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import java.io.File;

/**
 * Uris for Fresco and a loader with resize and rounding.
 */
public class ImageUriUtils {

    /** res:///id */
    public static Uri getResUri(int resId) {
        return Uri.parse("res:///" + resId);
    }

    public static Uri getUri(String url) {
        // TextUtils.isEmpty treats null like an empty string, so both yield Uri.EMPTY instead of
        // going to Uri.parse.
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }

    public static Uri toUri(String url) {
        return getUri(url);
    }

    public static Uri toImageUri(String url) {
        return getUri(url);
    }

    public static Uri parseUri(String url) {
        return getUri(url);
    }

    public static Uri getUriFromPath(String path) {
        // new File throws NullPointerException for a null path, so callers must pass a real path.
        return Uri.fromFile(new File(path));
    }

    /**
     * Loads uri into view, decoded at width x height, with corner radius (px) and, when
     * asCircle, as a circle with a border of borderWidth/borderColor.
     */
    public static void loadImage(Context context, SimpleDraweeView view, Uri uri, int width, int height,
                                 Postprocessor postprocessor, ControllerListener listener, boolean asCircle,
                                 int radius, int borderWidth, int borderColor) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resizing applies only when both sizes are positive; a zero or negative size decodes at
        // full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        if (postprocessor != null) {
            builder.setPostprocessor(postprocessor);
        }
        ImageRequest request = builder.build();
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // With asCircle the radius is ignored; otherwise the same radius in pixels rounds all four
        // corners.
        RoundingParams rounding = asCircle ? RoundingParams.asCircle() : RoundingParams.fromCornersRadius(radius);
        // The border is added only for a positive width, in either rounding mode.
        if (borderWidth > 0) {
            rounding.setBorder(borderColor, borderWidth);
        }
        hierarchy.setRoundingParams(rounding);
        // Passing the view's current controller lets Fresco reuse it. Animated images start
        // playing on their own, and the listener may be null.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener(listener)
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);
    }
}
