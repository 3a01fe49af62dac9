// Stand-in for VectorChildFinder's VectorDrawableCompat: only its path type, which recolours the drawable it was found in.
package com.devs.vectorchildfinder;

import android.graphics.drawable.Drawable;

public class VectorDrawableCompat {
    public static class VFullPath {
        private final Drawable mDrawable;

        VFullPath(Drawable drawable) {
            mDrawable = drawable;
        }

        public void setFillColor(int fillColor) {
            mDrawable.setTint(fillColor);
        }
    }
}
