/*
 * Copies the brightness slider's current value into its label on every change, reaching both
 * through PanelScan's static accessors.
 */
package com.asprise.imaging.scan.ui.workbench;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the brightness value beside its slider */
class BrightnessChangeListener implements ChangeListener {
	final PanelScan panel;

	BrightnessChangeListener(PanelScan panel) {
		this.panel = panel;
	}

	public void stateChanged(ChangeEvent e) {
		PanelScan.getBrightnessValueLabel(panel).setText(String.valueOf(PanelScan.getBrightnessSlider(panel).getValue()));
	}
}
