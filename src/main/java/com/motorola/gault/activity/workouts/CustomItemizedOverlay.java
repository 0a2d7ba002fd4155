/*
 * Map overlay that keeps a growing list of OverlayItems, all drawn with one marker image.
 */
package com.motorola.gault.activity.workouts;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {
    private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
    private Context context;

    private CustomItemizedOverlay(final Drawable defaultImageDrawable) {
        // boundCenterBottom sets the marker bounds so that the image's bottom centre sits on the
        // item's point.
        super(ItemizedOverlay.boundCenterBottom(defaultImageDrawable));
    }

    public CustomItemizedOverlay(final Drawable defaultImageDrawable, final Context context) {
        this(defaultImageDrawable);
        this.context = context;
    }

    @Override
    protected OverlayItem createItem(final int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public final void addItem(final OverlayItem item) {
        items.add(item);
        // populate reads size and createItem for every index, so each new item becomes visible.
        populate(); //make sure we populate to create the bounding boxes for our OverlayItems
    }
}
