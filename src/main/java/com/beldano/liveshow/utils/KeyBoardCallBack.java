/*
 * Receives the keyboard height and two bottom positions when the keyboard shows, and a plain call
 * when it hides.
 */
package com.beldano.liveshow.utils;

public interface KeyBoardCallBack {
	public void onKeyShow(int keyHeight, int hideBottom, int visbleBottom);
	public void onKeyHide();
}
