/*
 * Abstract animation effect: subclasses fill the one AnimatorSet each instance owns in
 * setupAnimation, and getAnimatorSet returns that same set.
 */
package com.velneza.easiuweb.time;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 动画效果的基类：子类在 setupAnimation 里往 AnimatorSet 中放入动画
 */
public abstract class BaseEffects {

	protected long mDuration = 700;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}
}
