package com.asprise.imaging.scan.ui.workbench;

import java.util.List;

import com.asprise.imaging.core.Result;
import com.asprise.imaging.core.scan.twain.Source;

/**
 * Receives the scanners listed and the scan results of a {@link PanelScan}.
 */
public interface AspriseScanListener {

	/**
	 * Called once the scanners have been listed.
	 * @param sources the scanners found
	 */
	void onScannersRetrieved(List<Source> sources);

	/**
	 * Called with the result of a successful scan (off the event dispatch thread).
	 * @param result the scan result
	 */
	void onScanResult(Result result);
}
