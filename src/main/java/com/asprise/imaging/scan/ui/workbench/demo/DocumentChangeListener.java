/*
 * Calls the pane's finishLoad on every insert or removal of text, whatever its offset or length.
 * Attribute-only changes, such as those setCharacterAttributes fires when restyling, never reach
 * it.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Tells the editor pane that its text was changed */
class DocumentChangeListener implements DocumentListener {
    final SuggestionEditorPane pane;

    DocumentChangeListener(SuggestionEditorPane pane) {
        this.pane = pane;
    }

    public void insertUpdate(DocumentEvent e) {
        pane.finishLoad();
    }

    public void removeUpdate(DocumentEvent e) {
        pane.finishLoad();
    }

    public void changedUpdate(DocumentEvent e) {
        // a change of style only: the text stays the same
    }
}
