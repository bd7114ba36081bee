/*
 * Shows a modal error dialog with no title, placed relative to the pane; run blocks until the user
 * closes it.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import javax.swing.JOptionPane;

/** Shows an error message over the editor pane */
class ShowErrorTask implements Runnable {
    final SuggestionEditorPane pane;
    final String message;

    ShowErrorTask(SuggestionEditorPane pane, String message) {
        this.pane = pane;
        this.message = message;
    }

    public void run() {
        JOptionPane.showMessageDialog(pane, message, null, JOptionPane.ERROR_MESSAGE);
    }
}
