/*
 * Ties the demo frame's window-closing event to its savePreferences call, so the preferences are
 * written as the close begins.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Saves the preferences when the window closes.
 */
class WindowCloseListener extends WindowAdapter {
    final FrameScanDemo frame;

    WindowCloseListener(FrameScanDemo frame) {
        this.frame = frame;
    }

    public void windowClosing(WindowEvent e) {
        frame.savePreferences();
    }
}
