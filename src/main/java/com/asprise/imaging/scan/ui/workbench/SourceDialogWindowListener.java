/*
 * Turns the window's close button into the cancel action, passing a null event, so closing also
 * clears chosenSource.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The close button of the dialog cancels the selection
 */
class SourceDialogWindowListener extends WindowAdapter {
	final ScannerSelectUI ui;
	final Component parent;

	SourceDialogWindowListener(ScannerSelectUI ui, Component parent) {
		this.ui = ui;
		this.parent = parent;
	}

	public void windowClosing(WindowEvent e) {
		ui.cancelAction.actionPerformed(null);
	}
}
