/*
 * Parses the editor's text with Request.fromJson and starts a scan with it. On a parse failure the
 * error goes to the input panel and nothing else changes: the stored script, the stored request
 * and the rescan button all keep their state.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import com.asprise.imaging.core.Request;
import com.asprise.imaging.scan.ui.util.ScanControlAction;

import java.awt.event.ActionEvent;

/**
 * Turns the editor's script into a request and scans with it; an invalid script shows its error in the editor.
 */
class ScanAction extends ScanControlAction {

    final FrameScanDemo frame;
    String lastScript;
    Request lastRequest;

    ScanAction(FrameScanDemo frame, String name) {
        super(name);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        String script = frame.inputPanel.getEditor().getText();
        Request request;
        try {
            request = Request.fromJson(script);
        } catch (Throwable t) {
            frame.inputPanel.showError(t);
            return;
        }
        // The request is stored only after applyLanguage has been given it, so a rescan repeats
        // the same request object that was scanned.
        frame.applyLanguage(request);
        lastScript = script;
        lastRequest = request;
        frame.rescanAction.setEnabled(true);
        scan(frame, script, request);
    }

    /**
     * Scans with the control panel's options: the first box shows the scan dialog, the second the device's own.
     */
    static void scan(FrameScanDemo frame, String script, Request request) {
        ControlPanel controls = FrameScanDemo.getControlPanel(frame);
        // The boxes are read on every call, so a rescan uses the current settings rather than
        // those of the first scan.
        frame.startScan(script, request, controls.getShowUiBox().isSelected(), controls.getUseAspriseBox().isSelected());
    }
}
