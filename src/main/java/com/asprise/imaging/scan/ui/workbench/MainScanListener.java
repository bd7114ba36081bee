/*
 * Prints each listed scanner's name and each scan result to standard output; it stands in for a
 * real listener when PanelScan runs on its own.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.util.List;

import com.asprise.imaging.core.Result;
import com.asprise.imaging.core.scan.twain.Source;

/**
 * Scan listener of {@link PanelScan#main(String[])}: prints what it receives.
 */
class MainScanListener implements AspriseScanListener {

	public void onScannersRetrieved(List<Source> sources) {
		for(Source source : sources) {
			System.out.println(source.getSourceName());
		}
	}

	public void onScanResult(Result result) {
		System.out.println(result);
	}
}
