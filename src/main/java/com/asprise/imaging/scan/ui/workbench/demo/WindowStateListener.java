/*
 * Acts when the window is first made visible: if the frame's scanning flag is set, the input
 * panel's editor gets keyboard focus; otherwise nothing happens.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Once the window shows, gives the editor the focus when the selected profile is being edited.
 */
class WindowStateListener extends WindowAdapter {
    final FrameScanDemo frame;

    WindowStateListener(FrameScanDemo frame) {
        this.frame = frame;
    }

    public void windowOpened(WindowEvent e) {
        if (frame.scanning) {
            frame.inputPanel.getEditor().requestFocus();
        }
    }
}
