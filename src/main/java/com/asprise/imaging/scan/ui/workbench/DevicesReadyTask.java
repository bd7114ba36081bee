/*
 * Captures the listed scanners and the device to select when built, so that applyDeviceList can
 * run later as a queued Runnable with those values.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.util.List;

import com.asprise.imaging.core.scan.twain.Source;

/** Applies the listed scanners on the event dispatch thread */
class DevicesReadyTask implements Runnable {
	final PanelScan panel;
	final List<Source> sources;
	final Source device;

	DevicesReadyTask(PanelScan panel, List<Source> sources, Source device) {
		this.panel = panel;
		this.sources = sources;
		this.device = device;
	}

	public void run() {
		panel.applyDeviceList(sources, device);
	}
}
