/*
 * Clears chosenSource before disposing the dialog, so a reader of the choice sees null afterwards;
 * the window's close button reaches this too, with a null event.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;

import com.asprise.imaging.scan.ui.util.ScanControlAction;

/**
 * Closes the dialog without a scanner
 */
class CancelSelectAction extends ScanControlAction {
	final ScannerSelectUI ui;

	CancelSelectAction(ScannerSelectUI ui, String name) {
		super(name);
		this.ui = ui;
	}

	public void actionPerformed(ActionEvent e) {
		ui.chosenSource = null;
		ui.getDialog().dispose();
	}
}
