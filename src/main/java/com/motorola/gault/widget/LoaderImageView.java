package com.motorola.gault.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that loads its picture from a URL on a background thread and shows the error
 * resource when there is no URL or the picture cannot be loaded.
 */
public class LoaderImageView extends ImageView {

    private int errorResource;
    private String url;

    public LoaderImageView(Context context) {
        super(context);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorResource(int errorResource) {
        this.errorResource = errorResource;
    }

    public void setImageDrawable(final String imageUrl) {
        // A recycled row may still be loading an older URL; only the latest one is shown.
        url = imageUrl;
        setImageResource(errorResource);
        if (imageUrl == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(imageUrl).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    // the error resource stays
                }
                final Bitmap loaded = bitmap;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null && imageUrl.equals(url)) {
                            setImageBitmap(loaded);
                        }
                    }
                });
            }
        }.start();
    }
}
