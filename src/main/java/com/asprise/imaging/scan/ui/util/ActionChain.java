/*
 * Runs up to three actions in a fixed order against one text component, or passes that component's
 * text to TextActionSupport.handleText in place of the actions. The handoff happens when the first
 * or second action is null. It can also happen after the third action runs, depending on
 * ActionOptions.fallbackMode.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.text.JTextComponent;

final class ActionChain extends AbstractAction {
    final JTextComponent targetComponent;
    final Action firstAction;
    final Action secondAction;
    final Action thirdAction;

    /**
     * The before, middle and after actions run in that order on each event, and any of them may be
     * null.
     */
    ActionChain(String name, Action before, Action middle, Action after, JTextComponent component) {
        this.firstAction = before;
        this.secondAction = middle;
        this.thirdAction = after;
        this.targetComponent = component;
        super(name);
    }

    public void actionPerformed(ActionEvent event) {
        // If either of the first two actions is null, none of the three actions runs and only the
        // text handoff happens, so the null checks below only guard the third action.
        if (this.firstAction == null || this.secondAction == null) {
            TextActionSupport.handleText(this.targetComponent.getText());
            return;
        }
        if (this.firstAction != null) {
            this.firstAction.actionPerformed(event);
        }
        if (this.secondAction != null) {
            this.secondAction.actionPerformed(event);
        }
        if (this.thirdAction != null) {
            this.thirdAction.actionPerformed(event);
            // Any nonzero fallbackMode also hands the text on after the third action, and this is
            // reached only when all three actions are set.
            if (ActionOptions.fallbackMode != 0) {
                TextActionSupport.handleText(this.targetComponent.getText());
            }
        }
    }
}
