/*
 * Lists the scanners again each time the action fires, ignoring the event.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;

import com.asprise.imaging.scan.ui.util.ScanControlAction;

/**
 * Lists the scanners again
 */
class RefreshSourcesAction extends ScanControlAction {
	final ScannerSelectUI ui;

	RefreshSourcesAction(ScannerSelectUI ui, String name) {
		super(name);
		this.ui = ui;
	}

	public void actionPerformed(ActionEvent e) {
		ui.refreshSources();
	}
}
