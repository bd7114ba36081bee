/*
 * Finds the window, frame or dialog that holds a component, and builds dialogs owned by that
 * window. createDialog uses getWindow for the owner and ScanControlAction.placeRelativeTo for the
 * position.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Window helpers.
 */
public final class WindowUtils {

    /** @return a dialog owned by the window of the parent, holding the content, of the given size (packed if null), placed over the parent */
    public static JDialog createDialog(Component parent, JPanel content, String title, boolean modal, Dimension size) {
        // APPLICATION_MODAL blocks the application's other windows while the dialog shows. A null
        // parent gives a dialog with no owner.
        JDialog dialog = new JDialog(getWindow(parent), title,
            modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        dialog.getContentPane().add(content);
        // The size is set before the dialog is placed, so centering uses the final size.
        if (size == null) {
            dialog.pack();
        } else {
            dialog.setSize(size);
        }
        ScanControlAction.placeRelativeTo(dialog, parent);
        return dialog;
    }

    /** @return the component itself if it is a window, else the window it is in, or null */
    public static Window getWindow(Component component) {
        if (component == null || component instanceof Window) {
            // Casting null gives null.
            return (Window) component;
        }
        return SwingUtilities.getWindowAncestor(component);
    }

    /** @return the frame of the component's window or of its owners, or null */
    public static Frame getOwnerFrame(Component component) {
        Window window = getWindow(component);
        // Walks up the owner chain: for a dialog owned by another dialog that a frame owns, the
        // result is that frame.
        while (window != null && !(window instanceof Frame)) {
            window = window.getOwner();
        }
        return (Frame) window;
    }

    /** @return the dialog the component is in, or null */
    public static Dialog findDialog(Component component) {
        // Only the component's ancestors are searched, so passing a dialog returns the dialog
        // around it, not the dialog itself.
        return (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, component);
    }
}
