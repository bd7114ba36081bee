/*
 * Runnable that is meant to run twice, first off and then on the event dispatch thread.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import com.asprise.imaging.core.Imaging;
import com.asprise.imaging.core.Request;

import javax.swing.SwingUtilities;

/**
 * Scans with the default scanner off the event thread, then shows the result (or the error's message) on it.
 */
class ScanTask implements Runnable {

    final FrameScanDemo frame;
    final Imaging imaging;
    final Request request;
    final boolean showDeviceUI;
    Object result;

    ScanTask(FrameScanDemo frame, Imaging imaging, Request request, boolean showDeviceUI) {
        this.frame = frame;
        this.imaging = imaging;
        this.request = request;
        this.showDeviceUI = showDeviceUI;
    }

    /**
     * On a worker thread, the first run scans and stores the result or the error's message, then
     * queues itself with invokeLater. That second run, on the event thread, only shows the result.
     * Started on the event thread, it would show null without scanning.
     */
    public void run() {
        if (SwingUtilities.isEventDispatchThread()) {
            frame.showResult(result);
            return;
        }
        try {
            result = imaging.scan(request, null, showDeviceUI);
        } catch (Throwable t) {
            t.printStackTrace();
            result = t.getMessage();
        }
        SwingUtilities.invokeLater(this);
    }
}
