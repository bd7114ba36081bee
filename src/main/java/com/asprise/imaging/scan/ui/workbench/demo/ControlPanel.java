/*
 * Bar of scan controls laid out from the right: two check boxes, the preset combo and two icon
 * buttons. The frame reaches them through the getters to wire them up and read them. The panel
 * itself handles only the combo, passing its selected index to the enclosing FrameScanDemo, and
 * setBusy switches its cursor between wait and default.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import com.asprise.imaging.scan.ui.util.IconButton;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Scan options (scan dialog, device dialog), preset snippets, detect and rescan buttons.
 */
class ControlPanel extends JPanel implements ActionListener {

    private JCheckBox showUiBox = new JCheckBox();
    private JCheckBox useAspriseBox = new JCheckBox();
    private JComboBox languageCombo = new JComboBox();
    private IconButton detectButton = new IconButton();
    private IconButton rescanButton = new IconButton();

    ControlPanel() {
        // Right-aligned flow with 6 px between components and no vertical gap; the panel and boxes
        // are not opaque, so the parent's background shows behind them.
        super(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        setOpaque(false);
        showUiBox.setOpaque(false);
        useAspriseBox.setOpaque(false);
        // Selecting an item in code with setSelectedIndex fires this listener too. The panel must
        // then sit inside a FrameScanDemo window, because the handler casts its window ancestor to
        // one.
        languageCombo.addActionListener(this);
        add(showUiBox);
        add(useAspriseBox);
        add(languageCombo);
        add(detectButton);
        add(rescanButton);
    }

    /**
     * Applies the preset snippet picked in the language combo.
     */
    public void actionPerformed(ActionEvent e) {
        ((FrameScanDemo) SwingUtilities.getWindowAncestor(this)).applyPreset(languageCombo.getSelectedIndex());
    }

    void setBusy(boolean busy) {
        setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    JCheckBox getShowUiBox() {
        return showUiBox;
    }

    JCheckBox getUseAspriseBox() {
        return useAspriseBox;
    }

    JComboBox getLanguageCombo() {
        return languageCombo;
    }

    IconButton getDetectButton() {
        return detectButton;
    }

    IconButton getRescanButton() {
        return rescanButton;
    }
}
