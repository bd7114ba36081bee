package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Wraps the thumbnails again to the new width of their scroll pane.
 */
class ResizeListener extends ComponentAdapter {
    final FrameScanDemo frame;

    ResizeListener(FrameScanDemo frame) {
        this.frame = frame;
    }

    public void componentResized(ComponentEvent e) {
        FrameScanDemo.getThumbnailPane(frame).revalidate();
    }
}
