// Stand-in for ViewTooltip: shows a text balloon by an anchor view in a PopupWindow.
package com.github.florent37.viewtooltip;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ViewTooltip {
    public enum Position {
        TOP
    }

    private final View mAnchor;
    private final TextView mText;
    private final GradientDrawable mBackground = new GradientDrawable();
    private boolean mAutoHide;
    private long mDuration;

    private ViewTooltip(View anchor) {
        mAnchor = anchor;
        mText = new TextView(anchor.getContext());
        int padding = (int) (10 * anchor.getResources().getDisplayMetrics().density);
        mText.setPadding(padding, padding, padding, padding);
        mText.setBackground(mBackground);
    }

    public static ViewTooltip on(View view) {
        return new ViewTooltip(view);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        mAutoHide = autoHide;
        mDuration = duration;
        return this;
    }

    public ViewTooltip corner(int corner) {
        mBackground.setCornerRadius(corner);
        return this;
    }

    /** TOP is the only side asked for. */
    public ViewTooltip position(Position position) {
        // The argument is ignored in this stub and the balloon always goes above the anchor,
        // whereas ViewTooltip places it on the given side.
        return this;
    }

    public ViewTooltip text(String text) {
        mText.setText(text);
        return this;
    }

    public ViewTooltip textColor(int color) {
        mText.setTextColor(color);
        return this;
    }

    public ViewTooltip color(int color) {
        mBackground.setColor(color);
        return this;
    }

    /** Shows the balloon above the anchor, closing it after the auto-hide delay. */
    public void show() {
        final PopupWindow popup = new PopupWindow(mText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup.showAsDropDown(mAnchor, 0, -(mAnchor.getHeight() + mText.getMeasuredHeight()));
        if (mAutoHide) mAnchor.postDelayed(popup::dismiss, mDuration);
    }
}
