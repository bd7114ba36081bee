/*
 * Builds a standard edit menu for a text component, installs it as the component's popup menu and
 * returns it.
 */
package com.asprise.imaging.scan.ui.util;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Right-click menus of the text components.
 */
public final class EditPopupMenus {

    /** @return the edit menu of the text component: cut, copy, paste, select all, copy all and clear */
    public static JPopupMenu create(JTextComponent component) {
        Action copy = new DefaultEditorKit.CopyAction();
        // Select-all comes from the component's own action map, and the same instance serves both
        // the Select All item and Copy All.
        Action selectAll = component.getActionMap().get(DefaultEditorKit.selectAllAction);
        JPopupMenu menu = new JPopupMenu();
        menu.add(new DefaultEditorKit.CutAction()).setText("Cut");
        menu.add(copy).setText("Copy");
        menu.add(new DefaultEditorKit.PasteAction()).setText("Paste");
        menu.addSeparator();
        menu.add(selectAll).setText("Select All");
        // Copy All chains the select-all action and then the shared copy action, so the whole text
        // ends up on the clipboard.
        menu.add(new ActionChain("Copy All", selectAll, copy, null, component));
        menu.addSeparator();
        menu.add(new ClearTextAction("Clear", component));
        // Once installed, right-clicks on the component open the menu without any mouse listener
        // being added.
        component.setComponentPopupMenu(menu);
        return menu;
    }
}
