package com.asprise.imaging.scan.ui.workbench;

/**
 * A custom scan listener.
 * 
 */
public interface ScanListener {

	/**
	 * Handle scan event
	 * @param event
	 */
	void onEvent(ScanEvent event, Object data);
}
