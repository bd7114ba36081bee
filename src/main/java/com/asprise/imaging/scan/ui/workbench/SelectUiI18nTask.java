/*
 * Captures the translations so that ui.setI18n can run later as a queued Runnable.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.util.Properties;

/**
 * Applies translations on the event dispatch thread
 */
class SelectUiI18nTask implements Runnable {
	final ScannerSelectUI ui;
	final Properties props;

	SelectUiI18nTask(ScannerSelectUI ui, Properties props) {
		this.ui = ui;
		this.props = props;
	}

	public void run() {
		ui.setI18n(props);
	}
}
