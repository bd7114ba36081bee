/*
 * Writes the action command of the event into the panel's log.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;

import com.asprise.imaging.scan.ui.util.ScanControlAction;

/** Spare action of the panel; it is attached to no control */
class ExtraAction extends ScanControlAction {
	final PanelScan panel;

	ExtraAction(PanelScan panel, String name) {
		super(name);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.log(e.getActionCommand());
	}
}
