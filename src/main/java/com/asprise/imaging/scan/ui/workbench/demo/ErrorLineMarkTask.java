/*
 * Paints each listed line in translucent red through the pane's highlighter.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.Color;
import java.util.List;

/** Marks the lines (counted from 0) that the source text flagged as errors */
class ErrorLineMarkTask implements Runnable {
    final SuggestionEditorPane pane;
    final List<Integer> lines;

    ErrorLineMarkTask(SuggestionEditorPane pane, List<Integer> lines) {
        this.pane = pane;
        this.lines = lines;
    }

    public void run() {
        for (int line : lines) {
            pane.highlighter.highlight(line + 1, 1, new Color(255, 0, 0, 85));
        }
    }
}
