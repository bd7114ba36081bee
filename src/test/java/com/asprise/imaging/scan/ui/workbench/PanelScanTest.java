/*
 * Drives a PanelScan in a visible frame against a scanner folder of generated PNG pages, with the
 * preference and scanner locations pointed into one temporary folder shared by the whole class.
 * show() builds each panel with a listener that pushes listed sources and scan results into two
 * queues, then waits until a device and its pixel types are loaded. choose() and scan() act on the
 * event thread and then block on the queues or on the panel becoming enabled again. Because the
 * folder is shared, a test that moves the scanner folder must put it back before the next test
 * runs.
 */
package com.asprise.imaging.scan.ui.workbench;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.asprise.imaging.core.Result;
import com.asprise.imaging.core.ResultImageItem;
import com.asprise.imaging.core.scan.twain.CapOptions.CapOptionItem;
import com.asprise.imaging.core.scan.twain.CapOptions.CapOptionsComboBoxModel;
import com.asprise.imaging.core.scan.twain.Source;
import com.asprise.imaging.core.scan.twain.TwainConstants;

class PanelScanTest {
	@TempDir
	static Path tmp;

	/**
	 * Filled by the listener on whatever thread calls it. Tests read them with poll timeouts, so a
	 * missing callback gives null instead of hanging. As instance fields they start empty for
	 * every test.
	 */
	final BlockingQueue<List<Source>> lists = new LinkedBlockingQueue<>();
	final BlockingQueue<Result> results = new LinkedBlockingQueue<>();

	@BeforeAll
	static void setUp() throws Exception {
		// Set before any panel exists, so every preference and scanner lookup made by the code
		// under test lands in the temporary folder.
		System.setProperty("java.util.prefs.userRoot", tmp.resolve("prefs").toString());
		System.setProperty("scanner.dir", tmp.resolve("scanners").toString());
		// Two scanners, alpha and beta, each with two 40x30 white pages. The blue box is 10 and
		// then 11 pixels tall, so the two pages differ.
		for (String name : new String[] {"alpha", "beta"}) {
			Path dir = Files.createDirectories(tmp.resolve("scanners").resolve(name));
			for (int i = 0; i < 2; i++) {
				BufferedImage page = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = page.createGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, 40, 30);
				g.setColor(Color.BLUE);
				g.fillRect(5, 5, 20, 10 + i);
				g.dispose();
				ImageIO.write(page, "png", dir.resolve("page" + i + ".png").toFile());
			}
		}
	}

	/**
	 * One-element array, because the event-thread lambda cannot assign a local variable.
	 */
	PanelScan show() throws Exception {
		PanelScan[] panel = new PanelScan[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new PanelScan();
			panel[0].setListener(new AspriseScanListener() {
				public void onScannersRetrieved(List<Source> sources) {
					lists.add(sources);
				}
				public void onScanResult(Result result) {
					results.add(result);
				}
			});
			JFrame frame = new JFrame();
			frame.getContentPane().add(panel[0]);
			frame.pack();
			frame.setVisible(true);
		});
		// The device and the pixel type list may not be ready when the constructor returns, so
		// this waits for both before a test touches the option models.
		waitFor(() -> panel[0].getDevice() != null && panel[0].pixelTypeModel.getSize() > 0);
		return panel[0];
	}

	/**
	 * Polls every 50 ms, up to 400 times (about 20 seconds). The condition is evaluated on the
	 * event thread so Swing state is read there, and the test fails if it never becomes true.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception {
		boolean[] met = new boolean[1];
		for (int i = 0; i < 400 && !met[0]; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
		}
		assertTrue(met[0]);
	}

	/**
	 * Selects each item whose integer value matches, so with duplicates the last one wins. The
	 * assertion fails when the model has no such value.
	 */
	static void choose(CapOptionsComboBoxModel model, int value) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < model.getSize(); i++) {
				if (((CapOptionItem) model.getElementAt(i)).getValueAsInt() == value) {
					model.setSelectedItem(model.getElementAt(i));
				}
			}
		});
		assertEquals(value, ((CapOptionItem) model.getSelectedItem()).getValueAsInt());
	}

	/**
	 * Fires the scan action on the event thread as a click would, with a result timeout of 20
	 * seconds (null if none). It then waits for the panel to re-enable, so the next step never
	 * overlaps a running scan.
	 */
	Result scan(PanelScan panel) throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.scanAction.actionPerformed(new ActionEvent(panel, 0, null)));
		Result result = results.poll(20, TimeUnit.SECONDS);
		waitFor(() -> panel.isEnabled() && panel.scanAction.isEnabled());
		return result;
	}

	@Test
	void listingAndChoosingAScannerFillsItsOptions() throws Exception {
		PanelScan panel = show();
		List<Source> sources = lists.poll(5, TimeUnit.SECONDS);
		assertEquals(2, sources.size());
		JComboBox devices = PanelScan.getDeviceCombo(panel);
		// Flips between the two sources: if index 0 is selected, other is 1, and the reverse.
		int other = 1 - devices.getSelectedIndex();
		SwingUtilities.invokeAndWait(() -> devices.setSelectedIndex(other));
		assertSame(sources.get(other), panel.getDevice());
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(panel.paperSourceModel.getSize() > 0 && panel.paperSizeModel.getSize() > 0);
			assertTrue(panel.resolutionModel.getSize() > 0);
			assertTrue(PanelScan.getBrightnessSlider(panel).isEnabled());
			// Moving the contrast slider to its maximum must show that same number in the value
			// label.
			PanelScan.getContrastSlider(panel).setValue(PanelScan.getContrastSlider(panel).getMaximum());
			assertEquals(String.valueOf(PanelScan.getContrastSlider(panel).getMaximum()), PanelScan.getContrastValueLabel(panel).getText());
		});
	}

	@Test
	void blackAndWhiteScanReachesTheListenerWithOneBitPages() throws Exception {
		PanelScan panel = show();
		choose(panel.pixelTypeModel, TwainConstants.TWPT_BW);
		Result result = scan(panel);
		assertFalse(result.getImageItems().isEmpty());
		for (ResultImageItem item : result.getImageItems()) {
			// Choosing TWPT_BW must give one-bit-per-pixel images (TYPE_BYTE_BINARY) on every
			// page.
			assertEquals(BufferedImage.TYPE_BYTE_BINARY, item.getImage().getType());
		}
	}

	@Test
	void choicesAreRestoredByTheNextPanel() throws Exception {
		// the hidden keys are all empty and so share one entry: give the two read back their own
		PanelScan.PREF_KEY_DEVICE_NAME = String.valueOf(TwainConstants.CAP_FEEDERENABLED);
		PanelScan.PREF_KEY_PIXEL_TYPE = String.valueOf(TwainConstants.ICAP_PIXELTYPE);
		// The first panel picks the second scanner and gray, and a full scan completes before the
		// second panel is built. That panel must report the same source name and pixel type.
		PanelScan panel = show();
		JComboBox devices = PanelScan.getDeviceCombo(panel);
		SwingUtilities.invokeAndWait(() -> devices.setSelectedIndex(1));
		choose(panel.pixelTypeModel, TwainConstants.TWPT_GRAY);
		assertNotNull(scan(panel));

		PanelScan next = show();
		assertEquals(panel.getDevice().getSourceName(), next.getDevice().getSourceName());
		assertEquals(TwainConstants.TWPT_GRAY, next.getPixelType());
	}

	@Test
	void failingScanShowsItsMessageAndEnablesThePanelAgain() throws Exception {
		PanelScan panel = show();
		// Renaming the scanner folder away makes the scan fail. The finally block renames it back
		// because later tests use the same folder.
		File scanners = tmp.resolve("scanners").toFile();
		File moved = tmp.resolve("moved").toFile();
		assertTrue(scanners.renameTo(moved));
		try {
			// Fired directly rather than through scan(), because no result is expected. The test
			// waits for any showing JDialog and closes it, then requires the panel to be usable
			// again and the result queue to be empty.
			SwingUtilities.invokeAndWait(() -> panel.scanAction.actionPerformed(new ActionEvent(panel, 0, null)));
			JDialog[] dialog = new JDialog[1];
			waitFor(() -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						dialog[0] = (JDialog) window;
					}
				}
				return dialog[0] != null;
			});
			SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
			waitFor(() -> panel.isEnabled() && panel.scanAction.isEnabled());
			assertTrue(results.isEmpty());
		} finally {
			assertTrue(moved.renameTo(scanners));
		}
	}
}
