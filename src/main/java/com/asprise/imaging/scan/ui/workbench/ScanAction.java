/*
 * Lets PanelScan.onScanClicked see the event, then starts the scan; a CloneNotSupportedException
 * from startScan is only logged.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;

import com.asprise.imaging.scan.ui.util.ScanControlAction;

/** Scans with the chosen options */
class ScanAction extends ScanControlAction {
	final PanelScan panel;

	ScanAction(PanelScan panel, String name) {
		super(name);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		PanelScan.onScanClicked(panel, e);
		try {
			panel.startScan();
		} catch (CloneNotSupportedException ex) {
			panel.log(ex);
		}
	}
}
