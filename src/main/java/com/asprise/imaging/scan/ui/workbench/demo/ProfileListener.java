/*
 * One listener per profile button: it remembers its button and, on any action, asks the frame to
 * select that button, so the frame learns which profile was picked.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import com.asprise.imaging.scan.ui.util.IconButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileListener implements ActionListener {
    final FrameScanDemo frame;
    final IconButton button;

    ProfileListener(FrameScanDemo frame, IconButton button) {
        this.frame = frame;
        this.button = button;
    }

    public void actionPerformed(ActionEvent e) {
        frame.selectProfileButton(button);
    }
}
