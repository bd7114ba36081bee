/*
 * Swing action that empties its bound text component each time it fires, and shows under the name
 * given to its constructor.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class ClearTextAction extends AbstractAction {
    final JTextComponent textComponent;

    ClearTextAction(String actionName, JTextComponent component) {
        this.textComponent = component;
        super(actionName);
    }

    public void actionPerformed(ActionEvent event) {
        this.textComponent.setText("");
    }
}
