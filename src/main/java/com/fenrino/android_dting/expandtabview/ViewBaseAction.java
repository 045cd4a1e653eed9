/*
 * Declares the show and hide calls that jiageView and leixingView implement.
 */
package com.fenrino.android_dting.expandtabview;

/**
 * 所有模块需要实现的基本动作
 *
 */
public interface ViewBaseAction {
	public void show();
	public void hide();
}
