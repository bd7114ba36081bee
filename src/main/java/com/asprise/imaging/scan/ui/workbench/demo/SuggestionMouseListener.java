package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on a completion completes the word with it */
class SuggestionMouseListener extends MouseAdapter {
    final SuggestionEditorPane pane;

    SuggestionMouseListener(SuggestionEditorPane pane) {
        this.pane = pane;
    }

    public void mouseClicked(MouseEvent e) {
        SuggestionKeyListener.complete(pane);
    }
}
