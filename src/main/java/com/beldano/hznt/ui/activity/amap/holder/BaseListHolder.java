/*
 * Base for list row holders: the constructor builds the row through initHolderView and tags the
 * view with the holder, so an adapter can reuse it.
 */
package com.beldano.hznt.ui.activity.amap.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseListHolder<T> {
	
	public Context context;
	public LayoutInflater inflater;
	public View holderView;
	
	public BaseListHolder(Context context) {
		inflater = LayoutInflater.from(context);
		// Runs inside the base constructor, before subclass field initializers.
		holderView = initHolderView();
		holderView.setTag(this);
	}
	public View getHolderView(){
		return holderView;
	}
	
	public abstract View initHolderView();
	
	public abstract void bindData(T t,int position);

}
