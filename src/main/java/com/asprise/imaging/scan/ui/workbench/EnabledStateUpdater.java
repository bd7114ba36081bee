/*
 * Captures a flag so that the panel's setEnabled call can run later as a queued Runnable.
 */
package com.asprise.imaging.scan.ui.workbench;

/** Enables or disables the panel on the event dispatch thread */
class EnabledStateUpdater implements Runnable {
	final PanelScan panel;
	final boolean enabled;

	EnabledStateUpdater(PanelScan panel, boolean enabled) {
		this.panel = panel;
		this.enabled = enabled;
	}

	public void run() {
		panel.setEnabled(enabled);
	}
}
