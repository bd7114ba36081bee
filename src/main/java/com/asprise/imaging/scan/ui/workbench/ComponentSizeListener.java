/*
 * Fires once: it removes itself on the first resize, before checking the auto-refresh flag, so
 * later resizes never list scanners even when that flag is off.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lists the scanners when the panel is first laid out, if the panel refreshes on start */
class ComponentSizeListener extends ComponentAdapter {
	final PanelScan panel;

	ComponentSizeListener(PanelScan panel) {
		this.panel = panel;
	}

	public void componentResized(ComponentEvent e) {
		panel.removeComponentListener(this);
		if(PanelScan.isAutoRefreshOf(panel)) {
			panel.refreshDevices();
		}
	}
}
