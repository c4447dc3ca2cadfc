/*
 * Banner image loader that makes each page a Fresco SimpleDraweeView and binds it to an
 * ADBannerEntity. Each bind builds a placeholder hierarchy with FIT_XY scaling, picks the layer
 * type, fixes the aspect ratio and uses full width. It then loads the course picture base URL plus
 * the entity's image path and routes taps to an optional BannerClickListener. displayImage casts
 * the view to SimpleDraweeView, so createImageView must keep returning that type.
 */
package com.evdanix.qwcore.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.DeviceUtils;
import com.evdanix.image.util.ImageUriUtils;
import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.http.KeTangHttpUtils;
import com.evdanix.qwcore.view.banner.loader.ImageLoader;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class BannerImageLoader extends ImageLoader {

    private BannerClickListener clickListener;

    @Override
    public View createView(Context context) {
        return createImageView(context);
    }

    @Override
    public void displayImage(Context context, Object path, final ImageView imageView) {
        // The banner's data items must be ADBannerEntity, or this cast throws ClassCastException.
        final ADBannerEntity entity = (ADBannerEntity) path;
        GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        // A fade duration of 0 shows the image with no fade-in. The hierarchy is rebuilt on every
        // bind.
        GenericDraweeHierarchy hierarchy = genericDraweeHierarchyBuilder.setFadeDuration(0)
                .setPlaceholderImage(AppResources.DrawableRes2.qw_ad_placeholder)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        ((SimpleDraweeView) imageView).setHierarchy(hierarchy);

        // Uses a hardware layer on Lollipop or later when the device is not rooted, and a software
        // layer otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !DeviceUtils.isDeviceRooted()) {
            ((SimpleDraweeView) imageView).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            ((SimpleDraweeView) imageView).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ((SimpleDraweeView) imageView).setAspectRatio(3.7222223F);//根据宽高比设置
        // Width matches the parent and height wraps. With the aspect ratio above, the drawee
        // derives its height from its width, so 1080 px wide gives about 290 px high.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);

        ((SimpleDraweeView) imageView).setImageURI(
                ImageUriUtils.toUri(KeTangHttpUtils.getKeTangPicBaseUrl() + entity.getImage()));

        // clickListener is read at click time, so a listener set after binding still applies. The
        // entity is captured per bind.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBannerClick(entity);
                }
            }
        });

    }


    @Override
    public ImageView createImageView(Context context) {
        // Must stay a SimpleDraweeView because displayImage casts to it.
        ImageView imageView = new SimpleDraweeView(context);
        return imageView;
    }

    /**
     * Returns this as ImageLoader so it can be passed straight into the banner's setImageLoader
     * chain.
     */
    public ImageLoader setClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface BannerClickListener {

        void onBannerClick(ADBannerEntity entity);
    }
}
