/*
 * Base for named actions, with two shared static fields and a helper that places a window relative
 * to a component.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Component;
import java.awt.Window;

import javax.swing.AbstractAction;

/**
 * Base class of the actions of the scan windows.
 */
public abstract class ScanControlAction extends AbstractAction {
    public static int state;
    public static int count;

    public ScanControlAction(String name) {
        super(name);
    }

    /** Centers the window over the component, or on the screen when the component is null. */
    public static void placeRelativeTo(Window window, Component component) {
        // setLocationRelativeTo centers the window on the screen for a null component, and over
        // the component when it is showing.
        window.setLocationRelativeTo(component);
    }
}
