/*
 * Sets the Swing look and feel and adds UI defaults. Components made before the call keep their
 * old look, since nothing here updates them.
 */
package com.asprise.imaging.scan.ui.util;

import java.util.Map;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Sets up the look and feel and the UI defaults.
 */
public final class UiSetup {

    /**
     * @param lookAndFeel a LookAndFeel or its class name to use, or null to keep the current one
     * @param defaults a Map of UI defaults to put, or null
     */
    public static void init(Object lookAndFeel, Object defaults) {
        try {
            if (lookAndFeel instanceof LookAndFeel) {
                UIManager.setLookAndFeel((LookAndFeel) lookAndFeel);
            } else if (lookAndFeel != null) {
                // Any other non-null object is used as a class name, through its toString.
                UIManager.setLookAndFeel(lookAndFeel.toString());
            }
        } catch (Exception e) {
            // If the change fails, the exception is printed, the current look and feel stays, and
            // the defaults are still applied.
            e.printStackTrace();
        }
        if (defaults instanceof Map) {
            // The entries go into UIManager's defaults and apply to components created afterwards.
            UIManager.getDefaults().putAll((Map<?, ?>) defaults);
        }
    }
}
