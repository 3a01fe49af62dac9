// Stand-in for VectorChildFinder: puts a drawable into an ImageView and hands out its paths to recolour.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class VectorChildFinder {
    private final Drawable mDrawable;

    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        mDrawable = ContextCompat.getDrawable(context, vectorRes).mutate();
        imageView.setImageDrawable(mDrawable);
    }

    /** The stand-in cannot reach inside the drawable: the named path stands for the whole image. */
    public VectorDrawableCompat.VFullPath findPathByName(String pathName) {
        return new VectorDrawableCompat.VFullPath(mDrawable);
    }
}
