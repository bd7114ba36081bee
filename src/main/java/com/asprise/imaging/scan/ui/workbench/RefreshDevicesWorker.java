/*
 * Stores the listed scanners in panel.devices before applying them with the previously selected
 * one. A failure is logged, then the refresh button leaves its busy state and the message shows,
 * both on the event dispatch thread.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.util.List;

import javax.swing.SwingUtilities;

import com.asprise.imaging.core.scan.twain.Source;

/** Lists the scanners off the event dispatch thread and hands them to the panel */
class RefreshDevicesWorker implements Runnable {
	final PanelScan panel;
	final Source selected;

	RefreshDevicesWorker(PanelScan panel, Source selected) {
		this.panel = panel;
		this.selected = selected;
	}

	public void run() {
		try {
			List<Source> sources = panel.getImaging().getSources();
			panel.devices = sources;
			panel.applyDeviceList(sources, selected);
		} catch (Throwable t) {
			panel.log(t);
			SwingUtilities.invokeLater(() -> {
				panel.refreshButton.setBusy(false);
				PanelScan.showMessage(panel, t.getMessage());
			});
		}
	}
}
