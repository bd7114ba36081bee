/*
 * Drives the scan dialog end to end against scanners read from a temporary directory, where three
 * PNG pages of widths 30, 31 and 32 serve as a feeder's output, so each page is known by its
 * width. Each test opens the dialog on a background future, fires the scan action on the event
 * thread, then ends with a button whose click completes the future. Page order, reordering by
 * dragging, deletion and editing through thumbnail menus, a failing conversion and cancelling are
 * checked.
 */
package com.asprise.imaging.scan.ui.workbench;

import static com.asprise.imaging.scan.ui.workbench.PanelScanTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.asprise.imaging.core.Request;
import com.asprise.imaging.core.RequestOutputItem;
import com.asprise.imaging.core.Result;
import com.asprise.imaging.core.ResultImageItem;
import com.asprise.imaging.core.scan.twain.TwainConstants;
import com.asprise.imaging.ui.image.editor.ImageCanvas;

class AspriseScanUITest {
	@TempDir
	static Path tmp;

	AspriseScanUI ui;
	CompletableFuture<Object> shown;

	/** Three pages told apart by their widths: 30, 31, 32 */
	@BeforeAll
	static void setUp() throws Exception {
		// Both properties are set before any dialog is built, so preferences and the scanner files
		// come from the temporary directory.
		System.setProperty("java.util.prefs.userRoot", tmp.resolve("prefs").toString());
		System.setProperty("scanner.dir", tmp.resolve("scanners").toString());
		Path dir = Files.createDirectories(tmp.resolve("scanners").resolve("feeder"));
		for (int i = 0; i < 3; i++) {
			ImageIO.write(new BufferedImage(30 + i, 40, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("p" + i + ".png").toFile());
		}
	}

	/** Opens the dialog for the request and scans the three pages */
	void openAndScan(Request request) throws Exception {
		// The feeder capability is enabled so that the one scan action below is expected to yield
		// all three pages.
		request.setTwainCap(TwainConstants.CAP_FEEDERENABLED, 1);
		SwingUtilities.invokeAndWait(() -> {
			ui = new AspriseScanUI();
			ui.reset();
			ui.setRequest(request);
		});
		// showDialog runs off the event thread, since the dialog is modal; its return value
		// completes the future that click later reads.
		shown = CompletableFuture.supplyAsync(() -> ui.showDialog(null, "", true, null));
		// The scan action is fired only once the dialog is showing and the action is enabled.
		waitFor(() -> ui.getDialog() != null && ui.getDialog().isShowing() && ui.imagingProvider.scanAction.isEnabled());
		SwingUtilities.invokeAndWait(() -> ui.imagingProvider.scanAction.actionPerformed(new ActionEvent(ui, 0, null)));
		waitFor(() -> ui.thumbPane.getComponentCount() == 3);
	}

	Object click(AbstractButton button) throws Exception {
		// doClick runs on the event thread; the future then yields what showDialog returned, and a
		// TimeoutException fails the test after 20 seconds.
		SwingUtilities.invokeAndWait(button::doClick);
		return shown.get(20, TimeUnit.SECONDS);
	}

	static List<Integer> widths(List<ResultImageItem> items) {
		List<Integer> widths = new ArrayList<Integer>();
		for (ResultImageItem item : items) {
			widths.add(item.getImage().getWidth());
		}
		return widths;
	}

	ImageThumbnail thumb(int i) {
		return (ImageThumbnail) ui.thumbPane.getComponent(i);
	}

	void menu(int thumb, int item) throws Exception {
		// Item indices follow the popup menu order: the tests use 0 to edit and 1 to delete.
		JMenuItem menuItem = (JMenuItem) ImageThumbnail.getThumbPanel(thumb(thumb)).getComponentPopupMenu().getComponent(item);
		// invokeLater returns at once, so the test thread can go on to look for a window the item
		// opens instead of waiting for the click to finish.
		SwingUtilities.invokeLater(menuItem::doClick);
	}

	@Test
	void scannedPagesAreConvertedInPageOrder() throws Exception {
		Path out = tmp.resolve("out").resolve("page.png");
		openAndScan(new Request().addOutputItem(new RequestOutputItem("save", "png").setSavePath(out.toString())));
		Result result = (Result) click(ui.finishButton);
		// Widths 30, 31, 32 show that the pages came back in file order.
		assertEquals(List.of(30, 31, 32), widths(result.getImageItems()));
		assertEquals("feeder", result.getDevice());
		// The single saved file holds the first page, of width 30.
		assertEquals(30, ImageIO.read(out.toFile()).getWidth());
	}

	@Test
	void draggingDeletingAndEditingChangeTheResult() throws Exception {
		Path out = tmp.resolve("edited").resolve("doc.png");
		openAndScan(new Request().addOutputItem(new RequestOutputItem("save", "png").setSavePath(out.toString())));
		// drag the last page in front of the first
		Robot robot = new Robot();
		Point from = thumb(2).getLocationOnScreen();
		Point to = thumb(0).getLocationOnScreen();
		// Pressing 20 pixels inside the last thumbnail and moving left in 10-pixel steps with
		// pauses gives the drag handler a series of motion events to follow.
		robot.mouseMove(from.x + 20, from.y + 20);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int x = from.x + 20; x > to.x + 5; x -= 10) {
			robot.mouseMove(x, to.y + 20);
			robot.delay(20);
		}
		robot.mouseMove(to.x + 5, to.y + 20);
		robot.delay(200);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Moving the page of width 32 to the front gives 32, 30, 31.
		waitFor(() -> widths(ui.getImageItems()).equals(List.of(32, 30, 31)));

		menu(1, 1); // delete the page of width 30
		waitFor(() -> ui.thumbPane.getComponentCount() == 2);

		menu(0, 0); // edit the first page: crop it to 10 x 8 and close the editor
		JDialog[] editor = new JDialog[1];
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				// Any other showing dialog is taken to be the editor the menu item opened.
				if (window.isShowing() && window != ui.getDialog() && window instanceof JDialog) {
					editor[0] = (JDialog) window;
				}
			}
			return editor[0] != null;
		});
		SwingUtilities.invokeAndWait(() -> {
			find(editor[0], ImageCanvas.class).get(0).setSelection(new Rectangle(0, 0, 10, 8));
			for (AbstractButton button : find(editor[0], AbstractButton.class)) {
				// The crop button is found by its action's simple class name.
				if (button.getAction() != null && button.getAction().getClass().getSimpleName().equals("CropAction")) {
					button.doClick();
				}
			}
			// Dispatching WINDOW_CLOSING closes the editor the way its close button would, and the
			// edited page should then reach the thumbnail.
			editor[0].dispatchEvent(new WindowEvent(editor[0], WindowEvent.WINDOW_CLOSING));
		});
		waitFor(() -> thumb(0).getThumbnail().getWidth() == 10);

		Result result = (Result) click(ui.finishButton);
		// After deleting width 30 and cropping width 32 down to 10, the pages are 10 and 31, in
		// the image items and in the saved files alike.
		assertEquals(List.of(10, 31), widths(result.getImageItems()));
		List<Integer> fileWidths = new ArrayList<Integer>();
		for (java.io.File file : result.getImageFiles()) {
			fileWidths.add(ImageIO.read(file).getWidth());
		}
		assertEquals(List.of(10, 31), fileWidths);
	}

	/**
	 * Searches the component tree depth first, adding each parent before its children.
	 */
	static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) c).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	@Test
	void failingConversionShowsTheErrorAndReturnsIt() throws Exception {
		openAndScan(new Request());
		// A format name that no writer knows makes the conversion at finish fail.
		Request unwritable = new Request().addOutputItem(new RequestOutputItem("save", "no-such-format"));
		SwingUtilities.invokeAndWait(() -> ui.setRequest(unwritable));
		Object value = click(ui.finishButton);
		// Finish returns the Throwable itself instead of a Result, and the error label must show
		// its toString.
		assertInstanceOf(Throwable.class, value);
		waitFor(() -> ui.errorLabel.getText().equals(value.toString()));
	}

	@Test
	void cancelReturnsNull() throws Exception {
		openAndScan(new Request());
		// Cancel returns null and hides the dialog.
		assertNull(click(ui.cancelButton));
		assertFalse(ui.getDialog().isShowing());
	}
}
