/*
 * Nested scroll view whose bottom fading-edge strength is always 0, so when fading edges are
 * enabled only the top edge fades while the bottom stays sharp.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class TopFadeEdgeScrollView extends NestedScrollView {

    public TopFadeEdgeScrollView(Context context) {
        super(context);
    }

    public TopFadeEdgeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopFadeEdgeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.f;
    }
}
