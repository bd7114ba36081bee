/*
 * Fills a selector with the names of the installed looks and feels, in the order of the
 * lookAndFeels array, and preselects the one now in use.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Header of the demo window: the title and the look and feel selector.
 */
class HeaderPanel extends JPanel {

    UIManager.LookAndFeelInfo[] lookAndFeels = UIManager.getInstalledLookAndFeels();
    private JLabel titleLabel = new JLabel();
    private JComboBox lookAndFeelSelector = new JComboBox();

    HeaderPanel() {
        // Right-aligned flow, 10 px apart and 6 px from top and bottom; not opaque, so the parent
        // shows through.
        super(new FlowLayout(FlowLayout.RIGHT, 10, 6));
        setOpaque(false);
        String current = UIManager.getLookAndFeel().getClass().getName();
        for (int i = 0; i < lookAndFeels.length; i++) {
            lookAndFeelSelector.addItem(lookAndFeels[i].getName());
            if (lookAndFeels[i].getClassName().equals(current)) {
                lookAndFeelSelector.setSelectedIndex(i);
            }
        }
        // The listener is added only after the loop, so preselecting the current look and feel
        // doesn't fire LookAndFeelAction. Item i names lookAndFeels[i], so a selected index maps
        // straight back to the array.
        lookAndFeelSelector.addActionListener(new LookAndFeelAction(this));
        add(titleLabel);
        add(lookAndFeelSelector);
    }

    JLabel getTitleLabel() {
        return titleLabel;
    }

    static JComboBox getLookAndFeelSelector(HeaderPanel panel) {
        return panel.lookAndFeelSelector;
    }
}
