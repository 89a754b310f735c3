/*
 * Plays a side entrance on the view: it shrinks from double size, turns back from 25 degrees and
 * slides 80 pixels into place together, while fading in.
 */
package com.velneza.easiuweb.time;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/** 
 * 侧面突入动画效果;
 * 会改变元素的alpha属性
 */
public class SideFall extends BaseEffects{
	 @Override
	    protected void setupAnimation(View view) {
	       getAnimatorSet().playTogether(
	    		   ObjectAnimator.ofFloat(view, "scaleX",  2, 1.5f, 1.0f).setDuration(mDuration),//放大缩小效果 
	    		   ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1.0f).setDuration(mDuration),//放大缩小效果 
	    		   ObjectAnimator.ofFloat(view, "rotation", 25, 0f).setDuration(mDuration),//旋转角度效果 
	    		   ObjectAnimator.ofFloat(view, "translationX", 80, 0f).setDuration(mDuration),//偏移效果
	    		   ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f).setDuration(mDuration*3/2)
	    		   );
	    }
}
