/*
 * Hands the stored list to ScannerSelectUI.populateSources when run, so the list update can be
 * queued and run later.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.util.List;

/**
 * Update scanner list
 *
 */
class ScannerListUpdateTask implements Runnable {
    final ScannerSelectUI ui;
    final List items;

    ScannerListUpdateTask(ScannerSelectUI ui, List items) {
        this.ui = ui;
        this.items = items;
    }

    public void run() {
        ui.populateSources(items);
    }
}
