// Stand-in for MPAndroidChart's Easing: the easing curves the app names (the stand-in charts draw at once).
package com.github.mikephil.charting.animation;

public enum Easing {
    EaseInOutQuad
}
