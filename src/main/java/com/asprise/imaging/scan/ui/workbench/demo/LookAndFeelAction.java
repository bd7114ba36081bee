package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.UIManager;

class LookAndFeelAction implements ActionListener {
    final HeaderPanel chooser;

    LookAndFeelAction(HeaderPanel demolafchooser) {
        this.chooser = demolafchooser;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            int i = HeaderPanel.getLookAndFeelSelector(chooser).getSelectedIndex();
            UIManager.setLookAndFeel(chooser.lookAndFeels[i].getClassName());
            ((FrameScanDemo) com.asprise.imaging.scan.ui.util.WindowUtils.getWindow(chooser))
                    .refreshLookAndFeel();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
