/*
 * Wraps refreshDevices as a Runnable so it can be queued.
 */
package com.asprise.imaging.scan.ui.workbench;

/** Starts listing the scanners on the event dispatch thread */
class RefreshDevicesTask implements Runnable {
	final PanelScan panel;

	RefreshDevicesTask(PanelScan panel) {
		this.panel = panel;
	}

	public void run() {
		panel.refreshDevices();
	}
}
