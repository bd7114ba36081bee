/*
 * Any click on the watched component, whatever the button or click count, passes a fixed address
 * to the static FrameScanDemo.openUrl.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the scripting help (its address is hidden, empty) when the help label is clicked.
 */
class HelpClickListener extends MouseAdapter {
    final FrameScanDemo frame;

    HelpClickListener(FrameScanDemo frame) {
        this.frame = frame;
    }

    public void mouseClicked(MouseEvent e) {
        FrameScanDemo.openUrl("");
    }
}
