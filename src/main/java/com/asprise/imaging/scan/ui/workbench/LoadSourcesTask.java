/*
 * Run on the event dispatch thread, it resubmits itself to the scanning executor and returns. Off
 * it, a failed listing prints its stack trace and leaves the list empty, so populateSources runs
 * either way.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import com.asprise.imaging.core.Imaging;
import com.asprise.imaging.core.scan.twain.Source;

/**
 * Lists the scanners off the event dispatch thread and hands them to the UI
 */
class LoadSourcesTask implements Runnable {
	final ScannerSelectUI ui;

	LoadSourcesTask(ScannerSelectUI ui) {
		this.ui = ui;
	}

	public void run() {
		if (SwingUtilities.isEventDispatchThread()) {
			Imaging.getDefaultExecutorServiceForScanning().submit(this);
			return;
		}

		List<Source> sources = new ArrayList<Source>();
		try {
			sources = new Imaging(ui).getSources();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		ui.populateSources(sources);
	}
}
