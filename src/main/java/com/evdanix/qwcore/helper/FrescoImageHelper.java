/*
 * Points Fresco SimpleDraweeViews at images given as a string, a Uri, or a drawable resource id.
 */
package com.evdanix.qwcore.helper;

import android.net.Uri;
import android.support.annotation.DrawableRes;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoImageHelper
{

    public static void setImage(SimpleDraweeView draweeView, Object object)
    {
        // Null and any other type leave the view unchanged.
        if (object != null)
        {
            if (object instanceof String)
            {
                Uri uri;
                // Parse or load errors are swallowed, so a bad string leaves the view as it was.
                try {
                    uri = Uri.parse((String) object);
                    draweeView.setImageURI(uri);
                } catch (Exception e) {
                }
            }
            else if (object instanceof Uri)
            {
                draweeView.setImageURI((Uri) object);
            }
            else if (object instanceof Integer)
            {
                Uri uri;
                try {
                    uri = Uri.parse("res:///" + object);
                    draweeView.setImageURI(uri);
                } catch (Exception e) {
                }
            }
        }

    }
    
    public static void setResImage(SimpleDraweeView draweeView, @DrawableRes int res)
    {
        Uri uri = Uri.parse("res:///" + res);
        // Builds a controller instead of calling setImageURI so that animated images start playing
        // automatically.
        draweeView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());
    }
}
