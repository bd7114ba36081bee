/*
 * Button action that opens the owner's source dialog and shows what it returns as text. Before
 * opening, it sets the owner's UI mode from the combo box and sets the use-selected action.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import com.asprise.imaging.scan.ui.util.ScanControlAction;

final class UseSourceAction extends ScanControlAction {

	final AspriseScanUI owner;
	final JComboBox sourceCombo;
	final JTextArea resultArea;
	final JFrame parentFrame;

	private static final String label;

	static {
		// Builds the dialog title once, when the class loads, using a position-based XOR like
		// ScannerSelectUI.decodeString but with a different five-key cycle.
		char[] cs = "".toCharArray();
		int i = 0;
		while (i < cs.length) {
			cs[i] = (char) (cs[i] ^ (i % 5 == 0 ? 87 : (i % 5 == 1 ? 74 : (i % 5 == 2 ? 28 : (i % 5 == 3 ? 68 : 17)))));
			i++;
		}
		label = new String(cs).intern();
	}

	UseSourceAction(String actionName, AspriseScanUI owner, JComboBox sourceCombo, JTextArea resultArea, JFrame parentFrame) {
		super(actionName);
		this.owner = owner;
		this.sourceCombo = sourceCombo;
		this.resultArea = resultArea;
		this.parentFrame = parentFrame;
	}

	public void actionPerformed(ActionEvent e) {
		// Index 0 gives mode 2; any other index gives mode 1, including -1 when nothing is
		// selected.
		owner.setUiMode(sourceCombo.getSelectedIndex() == 0 ? 2 : 1);
		owner.setAction(ScanEvent.ACTION_USE_SELECTED);
		// String.valueOf writes "null" when showDialog returns null.
		resultArea.setText(String.valueOf(owner.showDialog(parentFrame, label, true, null)));
	}
}
