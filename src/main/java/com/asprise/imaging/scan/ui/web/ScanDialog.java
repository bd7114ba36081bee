/*
 * A dialog whose content is the workbench that the global client connection object, used as an
 * AppletHost, builds for it.
 */
package com.asprise.imaging.scan.ui.web;

import com.asprise.imaging.core.Imaging;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The applet's scan dialog, holding the scan workbench of the host the library calls back.
 */
class ScanDialog extends JDialog {
    ScanDialog(Frame owner, boolean modal) {
        super(owner, modal);
        // Throws ClassCastException unless the global object implements AppletHost.
        getContentPane().add(((AppletHost) Imaging.getGlobalClientConnectionObj()).getAspriseScanUI(this));
    }
}
