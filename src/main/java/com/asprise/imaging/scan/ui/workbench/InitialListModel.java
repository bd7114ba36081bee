/*
 * Holds one row, the caption, while ui.waiting is true and none otherwise; every index returns the
 * caption.
 */
package com.asprise.imaging.scan.ui.workbench;

import javax.swing.AbstractListModel;

/**
 * The list before the scanners arrive: the caption while waiting
 */
class InitialListModel extends AbstractListModel {
	final ScannerSelectUI ui;

	InitialListModel(ScannerSelectUI ui) {
		this.ui = ui;
	}

	public int getSize() {
		return ui.waiting ? 1 : 0;
	}

	public Object getElementAt(int index) {
		return ui.caption;
	}
}
