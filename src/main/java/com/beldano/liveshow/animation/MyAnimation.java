/*
 * Static helpers that attach 500 ms view animations: four translations slide a view down, up,
 * right or left, and three scales grow or shrink it around a pivot. The translation helpers call
 * start() after setAnimation, while the scale helpers only set the animation on the view.
 */
package com.beldano.liveshow.animation;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class MyAnimation {
	

	/**
	 * 设置控件移动的动画
	 */
	/**设置向下移动的动画*/
	public static void setTranslationAnimationToBottom(View v){
		TranslateAnimation animation = new TranslateAnimation(v.getTranslationX(), 
				v.getTranslationX(), v.getTranslationY(), v.getBottom());
		animation.setDuration(500);
		v.setAnimation(animation);
		animation.start();
	}
	
	/**设置向上移动的动画*/
	public static void setTranslationAnimationToTop(View v){
		TranslateAnimation animation = new TranslateAnimation(v.getTranslationX(), 
				v.getTranslationX(), v.getTranslationY(), -v.getBottom());
		animation.setDuration(500);
		v.setAnimation(animation);
		animation.start();
	}
	
	/**设置向右移动的动画*/
	public static void setTranslationAnimationToRight(View v){
		// The end offset is getX()+getWidth(); a 200 px wide view at x 50 slides 250 px right.
		TranslateAnimation animation = new TranslateAnimation(v.getTranslationX(), 
				v.getX()+v.getWidth(), v.getTranslationY(), v.getTranslationY());
		animation.setDuration(500);
		v.setAnimation(animation);
		animation.start();
	}
	
	/**设置向左移动的动画*/
	public static void setTranslationAnimationToLeft(View v){
		TranslateAnimation animation = new TranslateAnimation(v.getTranslationX(), 
				-v.getX()-v.getWidth(), v.getTranslationY(), v.getTranslationY());
		animation.setDuration(500);
		v.setAnimation(animation);
		animation.start();
	}
	
	/*********************************
	 * 设置放大缩小动画开始*************
	 */
	/**
	 * 打开动画，只有设置了x，y后，动画才好进行。才产生动画。
	 * @param v
	 */
	public static void openScaleAnimationToPivot(View v){
		// The pivot arguments are absolute pixels, so the view grows from size 0 out of its
		// current pivot point.
		ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, v.getPivotX(), v.getPivotY());
		animation.setDuration(500);
		v.setAnimation(animation);
	}
	
	/**
	 * 关闭动画，只有设置了x，y后，动画才好进行。才产生动画。
	 * @param v
	 */
	public static void closeScaleAnimationToPivot(View v){
		ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, v.getPivotX(), v.getPivotY());
		animation.setDuration(500);
		v.setAnimation(animation);
	}
	
	/**
	 * 设置改对象设置为指定的位置，然后设置这个方法，将会产生一个动画将这个控件都没了
	 * @param v
	 */
	public static void setScaleAnimationToRightAndTop(View v){
		// The pivot sits at translationX+width and translationY, so an untranslated view shrinks
		// toward its top-right corner.
		ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, v.getTranslationX()+v.getWidth(), v.getTranslationY());
		animation.setDuration(500);
		v.setAnimation(animation);
	}
	
	
	/**
	 * 设置放大缩小动画结束****************
	 */
	
	
}
