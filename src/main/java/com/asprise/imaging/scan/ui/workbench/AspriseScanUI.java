/*
 * Lays out a PanelScan, a wrapping pane of page thumbnails and a status and button row. The panel
 * reports scans through onScanResult, which appends one thumbnail per page, and drags handled by
 * ImageDropListener reorder them through getDropIndex, showDropLine and moveThumbnail. Finishing
 * copies the pages into a clone of the caller's request and submits a ConvertTask, which reports
 * back through setBusy, showErrorText and showResult. Every child of thumbPane is an
 * ImageThumbnail holding its ResultImageItem, and pane order is page order.
 */
package com.asprise.imaging.scan.ui.workbench;

import com.asprise.imaging.core.Imaging;
import com.asprise.imaging.core.Request;
import com.asprise.imaging.core.Result;
import com.asprise.imaging.core.ResultImageItem;
import com.asprise.imaging.core.scan.twain.Source;
import com.asprise.imaging.scan.ui.util.WindowUtils;
import com.asprise.imaging.scan.ui.util.WrapLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Scan dialog: a scan panel beside the thumbnails of the scanned pages, which can be reordered, edited
 * and deleted; the finishing button converts the pages with the request and the dialog returns the Result.
 */
public class AspriseScanUI extends JPanel implements AspriseScanListener {

	/** Size of the thumbnails */
	public static int thumbWidth = 120;
	/**
	 * Both sizes are read when a thumbnail is made and when the constructor sizes the scroll pane:
	 * the defaults give 4 * 120 + 60 = 540 by 3 * 150 + 40 = 490 pixels.
	 */
	public static int thumbHeight = 150;

	static int modeFlag;

	/** Scan panel; this is its listener */
	PanelScan imagingProvider = new PanelScan();

	/** The thumbnails, in page order */
	JPanel thumbPane = new JPanel(new WrapLayout(FlowLayout.LEFT, 8, 8));
	JLabel instructionLabel = new JLabel(" ");
	JLabel errorLabel = new JLabel(" ");
	JButton finishButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

	/** The caller's request; the request converted on finishing (a copy holding the pages) */
	Request session;
	Request request;

	/** Device and transfer result code of the last scan */
	String device;
	int transferResultCode = -1;

	/** The action of the finishing button */
	int action;

	JDialog dialog;
	/**
	 * Set by showResult, possibly from a worker thread, and read by showDialog once setVisible
	 * returns.
	 */
	Object dialogResult;
	ImageThumbnail draggedThumbnail;
	Rectangle dropLine;

	public AspriseScanUI() {
		super(new BorderLayout());
		imagingProvider.setListener(this);
		// The drop target registers itself on thumbPane, so no reference is kept; thumbnails clear
		// their own targets so that drops reach the pane.
		new DropTarget(thumbPane, new ImageDropListener(this));
		errorLabel.setForeground(Color.red);
		finishButton.addActionListener(e -> finish());
		cancelButton.addActionListener(e -> showResult((Object) null));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(instructionLabel, BorderLayout.NORTH);
		bottomPanel.add(errorLabel, BorderLayout.CENTER);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);

		add(imagingProvider, BorderLayout.WEST);
		JScrollPane scrollPane = new JScrollPane(thumbPane);
		scrollPane.setPreferredSize(new Dimension(4 * thumbWidth + 60, 3 * thumbHeight + 40));
		add(scrollPane, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);
	}

	/** Opens the dialog; @return the Result, the Throwable of a failed finish, or null on cancel or close */
	public Object showDialog(Component parent, String title, boolean modal, Dimension size) {
		dialogResult = null;
		dialog = WindowUtils.createDialog(parent, this, title, modal, size);
		// For a modal dialog setVisible blocks until showResult hides it, so the next line sees
		// the stored value; a non-modal dialog returns at once, normally with null.
		dialog.setVisible(true);
		return dialogResult;
	}

	public JDialog getDialog() {
		return dialog;
	}

	/** Clears the pages, the instruction and the error */
	public void reset() {
		thumbPane.removeAll();
		thumbPane.revalidate();
		thumbPane.repaint();
		setInstruction(" ");
		showErrorText(this, " ");
		device = null;
		transferResultCode = -1;
	}

	/** Sets the request whose settings the scans use and that the pages are converted with */
	public void setRequest(Request request) {
		session = request;
		imagingProvider.setOriginalRequest(request);
		imagingProvider.setI18n(request == null ? null : request.getI18n());
		for (Component c : thumbPane.getComponents()) {
			((ImageThumbnail) c).setI18n(request == null ? null : request.getI18n());
		}
	}

	public void setInstruction(String instruction) {
		// Off the event dispatch thread the text is queued through SetInstructionTask and appears
		// only once that thread runs it.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new SetInstructionTask(this, instruction));
			return;
		}
		instructionLabel.setText(instruction);
	}

	/** @param uiMode number of columns: 2 puts the scan panel beside the thumbnails, 1 above them */
	public void setUiMode(int uiMode) {
		// Adding a component that is already a child moves it, so the panel leaves its old slot;
		// any value but 1 gives WEST.
		add(imagingProvider, uiMode == 1 ? BorderLayout.NORTH : BorderLayout.WEST);
		revalidate();
	}

	/** @param action the action of the finishing button, {@link ScanEvent#ACTION_USE_SELECTED} */
	public void setAction(int action) {
		this.action = action;
	}

	public void onScannersRetrieved(List<Source> sources) {
		for (Source source : sources) {
			imagingProvider.log(source.getSourceName());
		}
	}

	/** Adds a thumbnail for each page scanned */
	public void onScanResult(final Result result) {
		if (!SwingUtilities.isEventDispatchThread()) {
			// Results come from ScanTask's worker thread, so the method re-posts itself and builds
			// the thumbnails on the event dispatch thread.
			SwingUtilities.invokeLater(() -> onScanResult(result));
			return;
		}
		// Each scan overwrites these, so only the last scan's device and code reach ConvertTask.
		device = result.getDevice();
		transferResultCode = result.getLastTransferResultCode();
		for (ResultImageItem item : result.getImageItems()) {
			ImageThumbnail thumbnail = new ImageThumbnail(item.getImage(), true);
			thumbnail.setUserObject(item);
			thumbnail.setPreferredSize(new Dimension(thumbWidth, thumbHeight));
			thumbnail.setI18n(session == null ? null : session.getI18n());
			thumbnail.setDropTarget(null); // drops go to the pane
			thumbPane.add(thumbnail);
		}
		thumbPane.revalidate();
		thumbPane.repaint();
	}

	/** @return the pages in pane order */
	List<ResultImageItem> getImageItems() {
		List<ResultImageItem> items = new ArrayList<ResultImageItem>();
		for (Component c : thumbPane.getComponents()) {
			items.add((ResultImageItem) ((ImageThumbnail) c).getUserObject());
		}
		return items;
	}

	Imaging getImaging() {
		return imagingProvider.getImaging();
	}

	/** Converts the pages with a copy of the request, on a thread */
	void finish() {
		List<BufferedImage> pages = new ArrayList<BufferedImage>();
		for (ResultImageItem item : getImageItems()) {
			pages.add(item.getImage());
		}
		// Cloning leaves the caller's request untouched, so finishing twice starts from the same
		// settings; without one a new default Request is used.
		request = (session == null ? new Request() : session.clone()).setInputImages(pages);
		showErrorText(this, " ");
		imagingProvider.getExecutorService().submit(new ConvertTask(this));
	}

	void setBusy(boolean busy) {
		// Both the scan panel and the finish button are disabled while busy; only the button
		// change is queued to the event dispatch thread.
		imagingProvider.setEnabled(!busy);
		SwingUtilities.invokeLater(() -> finishButton.setEnabled(!busy));
	}

	static void showErrorText(AspriseScanUI ui, String text) {
		SwingUtilities.invokeLater(() -> ui.errorLabel.setText(text));
	}

	void showError(Throwable t) {
		imagingProvider.log(t);
	}

	void showResult(Result result) {
		showResult((Object) result);
	}

	/** Closes the dialog, which returns the value */
	void showResult(Object value) {
		// The value is stored before the hide is queued, so a modal showDialog wakes to it; with
		// no dialog yet only the value is kept.
		dialogResult = value;
		SwingUtilities.invokeLater(() -> {
			if (dialog != null) {
				dialog.setVisible(false);
			}
		});
	}

	void setDraggedThumbnail(ImageThumbnail thumbnail) {
		if (draggedThumbnail != null) {
			draggedThumbnail.setHighlighted(false);
		}
		draggedThumbnail = thumbnail;
		if (thumbnail != null) {
			thumbnail.setHighlighted(true);
		}
	}

	/** @return the index in the pane before which a drop at the point (in pane coordinates) goes */
	int getDropIndex(Point p) {
		Component[] thumbnails = thumbPane.getComponents();
		for (int i = 0; i < thumbnails.length; i++) {
			Rectangle r = thumbnails[i].getBounds();
			// Thumbnails are checked in pane order: a point above a thumbnail's row, or inside its
			// row and left of its centre, goes before it. With two thumbnails 120 wide at x 8 and
			// 136 in a row from y 8 to 158, the point (150, 50) is right of the first centre 68
			// but left of the second centre 196, giving 1; (300, 50) passes both and gives 2, the
			// end.
			if (p.y < r.y || (p.y < r.y + r.height && p.x < r.getCenterX())) {
				return i;
			}
		}
		return thumbnails.length;
	}

	/** Shows a line where a drop at the point would go; null hides it */
	void showDropLine(Point p) {
		dropLine = null;
		int count = thumbPane.getComponentCount();
		if (p != null && count > 0) {
			int index = getDropIndex(p);
			// An index equal to count means after the last thumbnail, so its bounds are used and
			// the bar sits 3 pixels right of it; otherwise it sits 5 pixels left of the target,
			// converted to this panel's coordinates for paint.
			Rectangle r = thumbPane.getComponent(Math.min(index, count - 1)).getBounds();
			int x = index < count ? r.x - 5 : r.x + r.width + 3;
			dropLine = SwingUtilities.convertRectangle(thumbPane, new Rectangle(x, r.y, 3, r.height), this);
		}
		repaint();
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (dropLine != null) {
			g.setColor(Color.blue);
			g.fillRect(dropLine.x, dropLine.y, dropLine.width, dropLine.height);
		}
	}

	/** Moves the thumbnail to go before the one at the index of the pane */
	void moveThumbnail(ImageThumbnail thumbnail, int index) {
		// Removing first shifts later indices down by one: moving page 0 before index 3 lowers the
		// target to 2, landing it after the old third page; its own index or the next one leaves
		// the order unchanged.
		if (index > thumbPane.getComponentZOrder(thumbnail)) {
			index--;
		}
		thumbPane.remove(thumbnail);
		thumbPane.add(thumbnail, index);
		thumbPane.revalidate();
		thumbPane.repaint();
	}

	/** Opens the scan dialog from a frame with a source list and shows what it returns */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		JComboBox<String> sourceCombo = new JComboBox<String>(new String[] {BorderLayout.WEST, BorderLayout.NORTH});
		JTextArea resultArea = new JTextArea(20, 60);
		JButton button = new JButton(new UseSourceAction(UIManager.getString("FileChooser.openButtonText"), new AspriseScanUI(), sourceCombo, resultArea, frame));
		JPanel topPanel = new JPanel();
		topPanel.add(sourceCombo);
		topPanel.add(button);
		frame.add(topPanel, BorderLayout.NORTH);
		frame.add(new JScrollPane(resultArea), BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
