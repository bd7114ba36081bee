/*
 * Carries a line and a column to SuggestionEditorPane.highlightRange as a Runnable, so that the
 * call can be queued and run later instead of at once.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

/** Marks a line and moves the caret there, on the event dispatch thread */
class CaretHighlightTask implements Runnable {
    final SuggestionEditorPane pane;
    final int line;
    final int column;

    CaretHighlightTask(SuggestionEditorPane pane, int line, int column) {
        this.pane = pane;
        this.line = line;
        this.column = column;
    }

    public void run() {
        pane.highlightRange(line, column);
    }
}
