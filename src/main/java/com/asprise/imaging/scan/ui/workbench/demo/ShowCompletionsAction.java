/*
 * Menu action that refreshes the completion list through the static
 * SuggestionEditorPane.refreshCompletions, just as Ctrl+Space does in EditorKeyListener.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Editor menu entry: offers the completions for the word at the caret */
class ShowCompletionsAction extends AbstractAction {
    final SuggestionEditorPane pane;

    ShowCompletionsAction(SuggestionEditorPane pane, String name) {
        super(name);
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        SuggestionEditorPane.refreshCompletions(pane);
    }
}
