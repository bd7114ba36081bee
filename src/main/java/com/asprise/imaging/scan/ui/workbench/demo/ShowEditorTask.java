/*
 * Drops every mark the pane's highlighter holds, then revalidates and repaints the row header's
 * view so that its size and content follow the text.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

/** Shows the editor as changed: its marks no longer hold and its line numbers are updated */
class ShowEditorTask implements Runnable {
    final SuggestionEditorPane pane;

    ShowEditorTask(SuggestionEditorPane pane) {
        this.pane = pane;
    }

    public void run() {
        pane.highlighter.clear();
        pane.getRowHeader().getView().revalidate();
        pane.getRowHeader().getView().repaint();
    }
}
