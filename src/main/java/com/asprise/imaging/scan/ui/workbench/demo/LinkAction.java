/*
 * Action whose every run passes a fixed address to the static FrameScanDemo.openUrl; the event is
 * not read, and the name goes to ScanControlAction.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import com.asprise.imaging.scan.ui.util.ScanControlAction;

import java.awt.event.ActionEvent;

/**
 * Opens the link's address (hidden, empty) from the button under the profiles.
 */
class LinkAction extends ScanControlAction {
    final FrameScanDemo frame;

    LinkAction(FrameScanDemo frame, String name) {
        super(name);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        FrameScanDemo.openUrl("");
    }
}
