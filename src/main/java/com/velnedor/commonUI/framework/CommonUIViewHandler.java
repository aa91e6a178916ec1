/*
 * Lifecycle calls shared by view handlers: switch debug logging and release held resources.
 */
package com.velnedor.commonUI.framework;

public interface CommonUIViewHandler {
	public void setDebugMode(boolean isDebug);
	public void cleanResources();
}
