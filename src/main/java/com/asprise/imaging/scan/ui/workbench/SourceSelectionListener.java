/*
 * currentSource keeps the last non-null selection: clearing the selection disables Select but
 * leaves currentSource as it was.
 */
package com.asprise.imaging.scan.ui.workbench;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.asprise.imaging.core.scan.twain.Source;

/**
 * Keeps the current scanner and enables Select only while one is selected
 */
class SourceSelectionListener implements ListSelectionListener {
	final ScannerSelectUI ui;

	SourceSelectionListener(ScannerSelectUI ui) {
		this.ui = ui;
	}

	public void valueChanged(ListSelectionEvent e) {
		Object selected = ScannerSelectUI.getSourceList(ui).getSelectedValue();
		ui.selectAction.setEnabled(selected != null);
		if (selected != null) {
			ui.currentSource = (Source) selected;
		}
	}
}
