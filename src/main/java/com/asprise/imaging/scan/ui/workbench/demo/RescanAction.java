/*
 * Repeats the scan with the script and request that ScanAction stored at its last successful
 * parse, not with the editor's current text. The control panel's boxes are read anew each time.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import com.asprise.imaging.scan.ui.util.ScanControlAction;

import java.awt.event.ActionEvent;

/**
 * Runs the last scan again; enabled once a scan has run.
 */
class RescanAction extends ScanControlAction {

    final FrameScanDemo frame;

    RescanAction(FrameScanDemo frame, String name) {
        super(name);
        this.frame = frame;
        // Starts disabled; ScanAction enables it once a script has parsed.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        ScanAction last = (ScanAction) frame.scanAction;
        ScanAction.scan(frame, last.lastScript, last.lastRequest);
    }
}
