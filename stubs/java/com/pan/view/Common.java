/*
 * Stand-in for the com.pan.view alphabet-list library's Common: the screen size the app hands
 * to the library, which sizes the letter bar of AlphabetListView from it (0 = not set).
 */
package com.pan.view;

public class Common {

	/** 屏幕宽度（像素） */
	public static int WIDTH_SCREEN;
	/** 屏幕高度（像素） */
	public static int HEIGHT_SCREEN;
}
