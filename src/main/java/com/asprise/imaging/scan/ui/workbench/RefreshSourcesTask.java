/*
 * Wraps refreshSources as a Runnable so it can be queued.
 */
package com.asprise.imaging.scan.ui.workbench;

/**
 * Refreshes the scanner list on the event dispatch thread
 */
class RefreshSourcesTask implements Runnable {
	final ScannerSelectUI ui;

	RefreshSourcesTask(ScannerSelectUI ui) {
		this.ui = ui;
	}

	public void run() {
		ui.refreshSources();
	}
}
