/*
 * Anything selected that is not a Source, such as null, leaves the panel's device null;
 * refreshOptionModels then rebuilds the option lists for that device.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.asprise.imaging.core.scan.twain.Source;

/** Makes the selected scanner the panel's device and fills its options */
class DeviceSelectionListener implements ActionListener {
	final PanelScan panel;

	DeviceSelectionListener(PanelScan panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		Object selected = PanelScan.getDeviceCombo(panel).getSelectedItem();
		panel.device = selected instanceof Source ? (Source) selected : null;
		panel.refreshOptionModels();
	}
}
