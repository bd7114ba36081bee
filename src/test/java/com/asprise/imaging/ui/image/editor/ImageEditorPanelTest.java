/*
 * Tests ImageEditorPanel by finding its toolbar buttons or menu items through the Action class
 * they carry, and clicking them on the event thread. Test images are small RGB pictures with one
 * red pixel at the top left, so rotation and flipping can be traced by where that pixel ends up.
 * Modal dialogs are handled by user(): a background thread waits for the dialog, acts in it and
 * closes it, while the test thread blocks inside the modal call. The timeout fails any test stuck
 * on a dialog, and all windows are disposed after each test.
 */
package com.asprise.imaging.ui.image.editor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.Consumer;
import javax.imageio.*;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * SEPARATE_THREAD, so the timeout can end a test that is blocked inside a modal dialog.
 */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ImageEditorPanelTest {
	@TempDir File dir;
	ImageEditorPanel panel;

	BufferedImage image(int w, int h) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// Marker pixel: 0xff0000 at (0,0) on an otherwise black image.
		image.setRGB(0, 0, 0xff0000);
		return image;
	}

	File png(String name, int w, int h) throws Exception {
		File file = new File(dir, name);
		ImageIO.write(image(w, h), "png", file);
		return file;
	}

	/**
	 * Builds the panel on the event thread and loads the file only when one is given. With show
	 * set it opens a non-modal dialog titled "t".
	 */
	void open(File file, boolean show) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			panel = new ImageEditorPanel(false);
			if (file != null) panel.loadImageFile(file);
			if (show) panel.showEditorDialog(null, "t", false);
		});
	}

	/**
	 * Depth-first search that returns the first component of the type in child order, or null.
	 */
	static <T> T first(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			T found = type.isInstance(k) ? type.cast(k) : k instanceof Container ? first((Container) k, type) : null;
			if (found != null) return found;
		}
		return null;
	}

	/** The button, else the menu item, of the action; zoom: the ZoomAction type, or -1. */
	AbstractButton button(Class<?> type, int zoom) {
		// Searches the panel first, then the whole root pane, which also holds the menu bar.
		AbstractButton b = button(panel, type, zoom);
		return b != null ? b : button(SwingUtilities.getRootPane(panel), type, zoom);
	}

	static AbstractButton button(Container c, Class<?> type, int zoom) {
		// A JMenu's items are reached through getMenuComponents, not as ordinary children. A zoom
		// of -1 accepts any action of the class; otherwise only a ZoomAction whose type equals
		// zoom matches.
		for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			Action a = k instanceof AbstractButton ? ((AbstractButton) k).getAction() : null;
			AbstractButton found = type.isInstance(a) && (zoom < 0 || ((ZoomAction) a).type == zoom) ? (AbstractButton) k
				: k instanceof Container ? button((Container) k, type, zoom) : null;
			if (found != null) return found;
		}
		return null;
	}

	void click(Class<?> type, int zoom) throws Exception {
		SwingUtilities.invokeAndWait(() -> button(type, zoom).doClick());
		// The second, empty call waits for anything the action queued with invokeLater.
		SwingUtilities.invokeAndWait(() -> { });
	}

	BufferedImage shown() {
		return panel.getCanvas().getImage();
	}

	/** Once a dialog holding a component of the class shows, does the actions there, then presses its close button. */
	static void user(Class<? extends Component> in, Consumer<Window> actions) {
		// Polls every 100 ms for a showing window that contains the component class. The 300 ms
		// pauses let the dialog settle before acting and before the close event is sent.
		new Thread(() -> {
			try {
				Window dialog = null;
				while (dialog == null) {
					Thread.sleep(100);
					for (Window w : Window.getWindows()) dialog = w.isShowing() && first(w, in) != null ? w : dialog;
				}
				Thread.sleep(300);
				Window w = dialog;
				SwingUtilities.invokeAndWait(() -> actions.accept(w));
				Thread.sleep(300);
				SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	@Test
	void multiPageTiffStepsThroughPagesAndStopsAtTheLast() throws Exception {
		File file = new File(dir, "pages.tif");
		// A two-page TIFF with pages 30 and 40 pixels wide, so the width shows which page is
		// displayed.
		try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
			ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
			writer.setOutput(out);
			writer.prepareWriteSequence(null);
			writer.writeToSequence(new IIOImage(image(30, 20), null, null), null);
			writer.writeToSequence(new IIOImage(image(40, 20), null, null), null);
			writer.endWriteSequence();
		}
		open(file, true);
		assertEquals(30, shown().getWidth());
		// Previous-page is disabled on the first page and next-page on the last. NextAction on the
		// last page stays at width 40, and PreviousAction returns to 30.
		assertFalse(button(PreviousPageAction.class, -1).isEnabled());
		click(NextPageAction.class, -1);
		assertEquals(40, shown().getWidth());
		assertFalse(button(NextPageAction.class, -1).isEnabled());
		click(NextAction.class, -1);
		assertEquals(40, shown().getWidth());
		click(PreviousAction.class, -1);
		assertEquals(30, shown().getWidth());
	}

	@Test
	void unreadableFileKeepsTheImageAndSaysSoInTheStatusLine() throws Exception {
		open(png("a.png", 30, 20), true);
		File bad = new File(dir, "bad.png");
		Files.writeString(bad.toPath(), "no image");
		// An unreadable file must give null, leave the displayed image unchanged, and name the
		// file in the status label (the first JLabel).
		assertNull(panel.loadImageFile(bad));
		assertEquals(30, shown().getWidth());
		assertTrue(first(panel, JLabel.class).getText().contains("bad.png"));
	}

	@Test
	void zoomAndFitFollowedByTheTitle() throws Exception {
		open(png("tall.png", 20, 40), true);
		Properties props = new Properties();
		// The title format "%2$d" makes the title the second format argument, which the asserted
		// titles show to be the zoom percent.
		props.setProperty(ImageEditorPanel.titleFormat, "%2$d");
		Dialog dialog = (Dialog) SwingUtilities.getWindowAncestor(panel);
		SwingUtilities.invokeAndWait(() -> { panel.setLanguage(props); dialog.setSize(500, 400); dialog.validate(); });
		// Zoom types traced: 0 gives 100, 1 gives 125 and 2 goes back to 100. Type 3 fits the
		// 40-pixel height to the viewport (40 × zoom ≈ height, within 1). Type 4 fits the 20-pixel
		// width, which needs a larger zoom because the image is tall.
		click(ZoomAction.class, 0);
		assertEquals("100", dialog.getTitle());
		click(ZoomAction.class, 1);
		assertEquals("125", dialog.getTitle());
		click(ZoomAction.class, 2);
		assertEquals("100", dialog.getTitle());
		click(ZoomAction.class, 3);
		JViewport view = first(panel, JViewport.class);
		double fit = panel.getCanvas().getZoom();
		assertEquals(view.getHeight(), 40 * fit, 1);
		click(ZoomAction.class, 4);
		assertTrue(panel.getCanvas().getZoom() > fit);
		assertEquals(view.getWidth(), 20 * panel.getCanvas().getZoom(), 1);
	}

	@Test
	void modalDialogAnswersTheEditedImageOnlyAndReopensAtItsSize() throws Exception {
		open(png("a.png", 30, 20), false);
		// The 30x20 image rotated left becomes 20 wide and 30 high, and after the flip the red
		// marker must sit at (19,29). The window is resized so the next opening can be checked.
		user(ImageEditorPanel.class, w -> {
			button(RotateLeftAction.class, -1).doClick();
			button(FlipAction.class, -1).doClick();
			w.setSize(350, 300);
		});
		BufferedImage edited = panel.showEditorDialog(null, "t", true);
		assertEquals(20, edited.getWidth());
		assertEquals(0xff0000, edited.getRGB(19, 29) & 0xffffff);
		Dimension[] size = new Dimension[1];
		user(ImageEditorPanel.class, w -> size[0] = w.getSize());
		// Closed without edits, the modal dialog returns null and must reopen at the 350x300 size
		// left by the first one.
		assertNull(panel.showEditorDialog(null, "t", true));
		assertEquals(new Dimension(350, 300), size[0]);
	}

	@Test
	void cropNeedsASelectionAndCopyTakesTheSelectAll() throws Exception {
		open(png("a.png", 30, 20), true);
		BufferedImage before = shown();
		// Crop with no selection must leave the very same image object in place.
		click(CropAction.class, -1);
		assertSame(before, shown());
		click(ZoomAction.class, 0);
		SwingUtilities.invokeAndWait(() -> {
			ImageCanvas c = panel.getCanvas();
			// At 100% zoom, a press at (2,3) and a drag to (12,8) select a 10x5 area, which the
			// crop then keeps. Select-all followed by copy must put that 10-wide image on the
			// clipboard.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 3, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 12, 8, 1, false, MouseEvent.BUTTON1));
		});
		click(CropAction.class, -1);
		assertEquals(new Dimension(10, 5), new Dimension(shown().getWidth(), shown().getHeight()));
		click(SelectAllAction.class, -1);
		click(CopyAction.class, -1);
		Image copy = (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
		assertEquals(10, copy.getWidth(null));
	}

	@Test
	void openAndSaveThroughTheFileChooser() throws Exception {
		File in = png("in.png", 30, 20), out = new File(dir, "out.bmp");
		open(null, true);
		// For each file, a helper thread fills the chooser and approves it while the click blocks.
		// in.png is opened, and out.bmp is saved and then read back at 30 pixels wide.
		for (File file : new File[] {in, out}) {
			user(JFileChooser.class, w -> {
				first(w, JFileChooser.class).setSelectedFile(file);
				first(w, JFileChooser.class).approveSelection();
			});
			click(file == in ? OpenAction.class : SaveAction.class, -1);
		}
		assertEquals(30, shown().getWidth());
		assertEquals(30, ImageIO.read(out).getWidth());
	}

	@Test
	void visibilityCropTextAndSystemProperties() throws Exception {
		open(png("a.png", 30, 20), true);
		panel.setOpenVisible(false);
		panel.setCropText("Cut");
		panel.setStatusVisible(false);
		// After the visibility and crop-text setters, the language is reapplied. The Open button
		// and its menu item must stay hidden, the crop text must read Cut, and the status label
		// must stay hidden.
		SwingUtilities.invokeAndWait(() -> panel.setLanguage(new Properties()));
		assertFalse(button(OpenAction.class, -1).isVisible());
		assertFalse(button(SwingUtilities.getRootPane(panel).getJMenuBar(), OpenAction.class, -1).isVisible());
		assertEquals("Cut", button(CropAction.class, -1).getText());
		assertFalse(first(panel, JLabel.class).isVisible());
		// storeSystemProperties must publish the given count 2 as a system property value.
		panel.storeSystemProperties("a.png", 2);
		assertEquals("2", System.getProperties().getProperty(""));
	}

	@Test
	void mainOpensTheEditorDialogAndEndsWhenItIsClosed() throws Throwable {
		// The helper closes the dialog as soon as it shows, so main can return and the test can
		// end.
		user(ImageEditorPanel.class, w -> { });
		ImageEditorPanel.main(new String[0]);
	}
}
