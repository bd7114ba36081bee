/*
 * Applies the look and feel chosen in a HeaderPanel's selector: the selected index picks an entry
 * from the panel's lookAndFeels array, UIManager switches to that class, and the window holding
 * the panel is refreshed as a FrameScanDemo.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.UIManager;

import com.asprise.imaging.scan.ui.util.WindowUtils;

class LookAndFeelAction implements ActionListener {
    final HeaderPanel chooser;

    LookAndFeelAction(HeaderPanel chooser) {
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            int i = HeaderPanel.getLookAndFeelSelector(chooser).getSelectedIndex();
            UIManager.setLookAndFeel(chooser.lookAndFeels[i].getClassName());
            ((FrameScanDemo) WindowUtils.getWindow(chooser))
                    .refreshLookAndFeel();
        } catch (Exception exc) {
            // Any failure here, such as an unloadable class name or a window that is not a
            // FrameScanDemo, is only printed and the previous look and feel stays.
            exc.printStackTrace();
        }
    }
}
