/*
 * Opens the scanner source dialog through ScannerSelectUI.showSourceDialog when run, and writes
 * the outcome into slot 0 of the caller's array. That slot holds either the returned value or any
 * Throwable thrown. The caller must therefore check the slot's type before using it.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.Component;
import java.awt.Dimension;

class ScannerInvokeTask implements Runnable {
    final Object[] resultHolder;
    final ScannerSelectUI ui;
    final Component component;
    final String message;
    final boolean allIncluded;
    final Dimension size;
    ScannerInvokeTask(ScannerSelectUI ui,
                             Object[] resultHolder,
                             Component component,
                             String message,
                             boolean allIncluded,
                             Dimension size) {
        this.ui = ui;
        this.resultHolder = resultHolder;
        this.component = component;
        this.message = message;
        this.allIncluded = allIncluded;
        this.size = size;
    }

    public void run() {
        try {
            // Catching Throwable keeps a failure from escaping the thread that runs this task; the
            // caller finds it in the slot instead.
            resultHolder[0] = ui.showSourceDialog(component, message, allIncluded, size);
        } catch(Throwable t) {
            resultHolder[0] = t;
        }
    }
}
