/*
 * Copies the contrast slider's current value into its label on every change, reaching both through
 * PanelScan's static accessors.
 */
package com.asprise.imaging.scan.ui.workbench;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the contrast value beside its slider */
class ContrastChangeListener implements ChangeListener {
	final PanelScan panel;

	ContrastChangeListener(PanelScan panel) {
		this.panel = panel;
	}

	public void stateChanged(ChangeEvent e) {
		PanelScan.getContrastValueLabel(panel).setText(String.valueOf(PanelScan.getContrastSlider(panel).getValue()));
	}
}
