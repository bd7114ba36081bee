/*
 * Lists the scanner names in the frame's result area, one per line, each followed by a line break.
 * Each click makes a fresh Imaging. Any Throwable is printed, and its message is appended after
 * the names gathered so far, so a partial list still shows.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import com.asprise.imaging.core.Imaging;
import com.asprise.imaging.core.scan.twain.Source;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Detects the scanners and lists their names in the result area.
 */
class DetectListener implements ActionListener {
    final FrameScanDemo frame;

    DetectListener(FrameScanDemo frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        StringBuilder names = new StringBuilder();
        try {
            for (Source source : new Imaging(frame).getSources()) {
                names.append(source.getSourceName()).append('\n');
            }
        } catch (Throwable t) {
            t.printStackTrace();
            names.append(t.getMessage());
        }
        frame.showResult(names.toString());
    }
}
