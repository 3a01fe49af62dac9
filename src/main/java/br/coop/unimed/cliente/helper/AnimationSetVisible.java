/*
 * Toggles a view between GONE and VISIBLE behind a two-second alpha animation. The direction comes
 * from the view's current visibility, and the final visibility is set only in the animation's end
 * callback.
 */
package br.coop.unimed.cliente.helper;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

public class AnimationSetVisible {

    /**
     * A view that is GONE takes the show path; VISIBLE or INVISIBLE takes the hide path.
     */
    public void setVisibilidadeLinearLayout (View ll, int valueVisible) {
        ll.measure(0, 0);
        if (ll.getVisibility() == View.GONE) {
            showLinearLayout(ll, valueVisible);
        } else {
            hideLinearLayout(ll, valueVisible);
        }
    }

    private void showLinearLayout(View ll, int valueVisible) {
        startAnimationLinearLayout(ll, valueVisible, true);
    }

    private void hideLinearLayout(View ll, int valueVisible) {
        startAnimationLinearLayout(ll, valueVisible, false);
    }

    private void startAnimationLinearLayout(final View ll, int valueVisible, boolean b) {
        if (b) {
            //Fade in view
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(1000);

            //Wait 1 second
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(1000);
            fadeOut.setDuration(1000);

            // AnimationSet(false) lets each child keep its own interpolator. Both alphas run in
            // one set: the fade-in covers 0 to 1000 ms and the fade-out 1000 to 2000 ms, so the
            // set lasts 2000 ms before VISIBLE is set.
            AnimationSet animation = new AnimationSet(false);
            animation.addAnimation(fadeIn);
            animation.addAnimation(fadeOut);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ll.startAnimation(animation);
        } else {
            // Mirror of the show path: the fade-out covers the first 1000 ms and the fade-in the
            // next 1000 ms, then the view becomes GONE.
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new DecelerateInterpolator());
            fadeOut.setDuration(1000);

            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new AccelerateInterpolator());
            fadeIn.setStartOffset(1000);
            fadeIn.setDuration(1000);

            AnimationSet animation = new AnimationSet(false);

            animation.addAnimation(fadeIn);
            animation.addAnimation(fadeOut);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ll.startAnimation(animation);
        }
    }

}
