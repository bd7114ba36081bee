/*
 * Builds the demo frame, gives it a 1000x760 size, centres it on the screen and shows it.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.Dimension;

/**
 * Creates and shows the demo window.
 */
class LauncherTask implements Runnable {

    public void run() {
        FrameScanDemo frame = new FrameScanDemo();
        frame.setSize(new Dimension(1000, 760));
        // Comes after setSize because centring uses the frame's current size.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
