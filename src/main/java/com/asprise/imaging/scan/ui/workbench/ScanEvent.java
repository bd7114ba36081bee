package com.asprise.imaging.scan.ui.workbench;

/**
 * Scan event: the actions of the scan dialog.
 */
public class ScanEvent {

	/** Use the pages selected in the dialog: the ones kept in its pane, in their order */
	public static final int ACTION_USE_SELECTED = 1;
}
