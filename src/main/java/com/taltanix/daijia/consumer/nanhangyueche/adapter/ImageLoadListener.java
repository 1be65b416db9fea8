package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * An image listener that keeps the ImageView the image is for.
 */
public abstract class ImageLoadListener implements ImageLoader.ImageListener {
    /**
     * Held for subclasses, which implement onResponse and onErrorResponse against it.
     */
    protected ImageView imageView;

    public ImageLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }
}
