/*
 * Unlike Nokia's FullCanvas, declares none of its key-code constants.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * 替身：Nokia UI API 的 FullCanvas（无公开的包可用）。只是占满整个屏幕的 Canvas。
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
