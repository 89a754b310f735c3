/*
 * Plays a slit entrance: the view turns from edge-on to facing front while it grows from nothing
 * to full size and fades in.
 */
package com.velneza.easiuweb.time;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
       getAnimatorSet().playTogether(
    		   ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88,45,0).setDuration(mDuration),
    		   ObjectAnimator.ofFloat(view, "alpha", 0,0.4f,0.8f,1).setDuration(mDuration*3/2),
    		   ObjectAnimator.ofFloat(view, "scaleX",  0,0.5f,0.9f,0.9f,1f).setDuration(mDuration),//放大缩小效果 
    		   ObjectAnimator.ofFloat(view, "scaleY", 0,0.5f,0.9f,0.9f,1f).setDuration(mDuration)//放大缩小效果 
    		   );
    }
}
