/*
 * Lets PanelScan.onRefreshClicked see the event first, then starts listing the scanners.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;

import com.asprise.imaging.scan.ui.util.ScanControlAction;

/** Lists the scanners again */
class RefreshAction extends ScanControlAction {
	final PanelScan panel;

	RefreshAction(PanelScan panel, String name) {
		super(name);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		PanelScan.onRefreshClicked(panel, e);
		panel.refreshDevices();
	}
}
