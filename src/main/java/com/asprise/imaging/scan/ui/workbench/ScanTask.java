/*
 * Scans off the event dispatch thread through the panel's Imaging, using its showUI flag. Only a
 * successful scan saves preferences and reaches the listener, which receives the result on this
 * worker thread.
 */
package com.asprise.imaging.scan.ui.workbench;

import javax.swing.SwingUtilities;

import com.asprise.imaging.core.Request;
import com.asprise.imaging.core.Result;

/** Scans with the request on the named device and hands the result to the panel's listener */
class ScanTask implements Runnable {
	final PanelScan panel;
	final Request request;
	final String deviceName;

	ScanTask(PanelScan panel, Request request, String deviceName) {
		this.panel = panel;
		this.request = request;
		this.deviceName = deviceName;
	}

	public void run() {
		panel.setEnabled(false);
		try {
			Result result = panel.getImaging().scan(request, deviceName, panel.getShowUI());
			panel.savePreferences();
			if(panel.getListener() != null) {
				panel.getListener().onScanResult(result);
			}
		} catch (Throwable t) {
			panel.log(t);
			SwingUtilities.invokeLater(() -> PanelScan.showMessage(panel, t.getMessage()));
		} finally {
			// The finally block re-enables the panel after success or failure.
			panel.setEnabled(true);
		}
	}
}
