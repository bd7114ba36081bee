/*
 * Single clicks are ignored; only a click count of exactly 2 lists the scanners again.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on the label lists the scanners again
 */
class SourcesLabelMouseListener extends MouseAdapter {
	final ScannerSelectUI ui;

	SourcesLabelMouseListener(ScannerSelectUI ui) {
		this.ui = ui;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			ui.refreshSources();
		}
	}
}
