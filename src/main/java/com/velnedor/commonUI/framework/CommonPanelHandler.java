/*
 * Callback for showing or hiding the drag panel; LayerDrawableHandler calls unloadDragPanel after
 * each successful add.
 */
package com.velnedor.commonUI.framework;

public interface CommonPanelHandler {
	public void loadDragPanel();
	public void unloadDragPanel();
}
