/*
 * Menu action tied to one SuggestionEditorPane: the name passed in becomes its menu label, and
 * each trigger hands the formatting over to the pane's formatJson.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Editor menu entry: formats the JSON script */
class FormatJsonAction extends AbstractAction {
    final SuggestionEditorPane pane;

    FormatJsonAction(SuggestionEditorPane pane, String name) {
        super(name);
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        pane.formatJson();
    }
}
