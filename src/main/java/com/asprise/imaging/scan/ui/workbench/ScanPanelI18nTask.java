/*
 * Applies stored translation properties to a PanelScan when run, so that the update can be queued
 * to run on another thread.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.util.Properties;

class ScanPanelI18nTask implements Runnable {
	final PanelScan scanPanel;
	final Properties properties;

	ScanPanelI18nTask(PanelScan scanPanelInstance, Properties props) {
		scanPanel = scanPanelInstance;
		properties = props;
	}

	public void run() {
		scanPanel.setI18n(properties);
	}
}
