/*
 * Tests the modal ScannerSelectUI.select by running it on a pool thread through CompletableFuture,
 * which leaves the test thread free to find the open dialog among all windows and press its
 * actions. A scanners folder with two one-page devices and an empty folder are created once.
 * Before each test, scanner.dir is pointed back at the scanners folder and the class's preferences
 * are cleared, so no choice leaks between tests. until() evaluates every check on the event thread
 * and polls until it yields something other than null or false.
 */
package com.asprise.imaging.scan.ui.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScannerSelectUITest {
	@TempDir
	static Path tmp;

	@BeforeAll
	static void scanners() throws Exception {
		System.setProperty("java.util.prefs.userRoot", tmp.resolve("prefs").toString());
		for (String name : new String[] { "Alpha", "Beta" }) {
			Path dir = Files.createDirectories(tmp.resolve("scanners").resolve(name));
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("1.png").toFile());
		}
		// A folder with no scanners, used to make a refresh list nothing.
		Files.createDirectories(tmp.resolve("empty"));
	}

	@BeforeEach
	void reset() throws Exception {
		// Reset here because one test switches scanner.dir to the empty folder partway through.
		System.setProperty("scanner.dir", tmp.resolve("scanners").toString());
		ScannerSelectUI.prefs.clear();
	}

	/** The scanner name and the check box share one hidden (empty) preference key: the check box comes back */
	@Test
	void selectReturnsTheChosenScannerAndRemembersTheBox() throws Exception {
		Future<String> result = select();
		ScannerSelectUI ui = until(ScannerSelectUITest::openUi);
		tickAndPick(ui, 1);
		onEdt(() -> ui.selectAction.actionPerformed(null));
		assertEquals("Beta", result.get(10, TimeUnit.SECONDS));

		result = select();
		ScannerSelectUI next = until(ScannerSelectUITest::openUi);
		// The box state is checked only after the list holds both scanners, so the reopened dialog
		// has finished its listing first.
		until(() -> list(next).getModel().getSize() == 2);
		assertTrue(ScannerSelectUI.getWiaCheckBox(next).isSelected());
		onEdt(() -> next.cancelAction.actionPerformed(null));
		assertNull(result.get(10, TimeUnit.SECONDS));
	}

	@Test
	void cancelAndCloseReturnNullAndNoScannerLeavesSelectOff() throws Exception {
		Future<String> result = select();
		ScannerSelectUI ui = until(ScannerSelectUITest::openUi);
		tickAndPick(ui, 1);
		// With the folder switched to one that holds no scanners, a refresh must empty the list
		// and disable Select. Cancel then makes select return null.
		System.setProperty("scanner.dir", tmp.resolve("empty").toString());
		onEdt(() -> ui.refreshAction.actionPerformed(null));
		until(() -> list(ui).getModel().getSize() == 0);
		assertFalse(ui.selectAction.isEnabled());
		onEdt(() -> ui.cancelAction.actionPerformed(null));
		assertNull(result.get(10, TimeUnit.SECONDS));

		result = select();
		ScannerSelectUI closing = until(ScannerSelectUITest::openUi);
		// Dispatching WINDOW_CLOSING mimics the title-bar close button, which must also make
		// select return null.
		onEdt(() -> closing.getDialog().dispatchEvent(new WindowEvent(closing.getDialog(), WindowEvent.WINDOW_CLOSING)));
		assertNull(result.get(10, TimeUnit.SECONDS));
	}

	@Test
	void theCallersInitialScannerIsPreselected() throws Exception {
		Future<String> result = select("Beta");
		ScannerSelectUI ui = until(ScannerSelectUITest::openUi);
		// Beta is passed as the initial source and no row is picked. Select must still return Beta
		// once the ticked box lists both scanners.
		until(() -> ui.defaultSource);
		onEdt(() -> ScannerSelectUI.getWiaCheckBox(ui).doClick());
		until(() -> list(ui).getModel().getSize() == 2);
		onEdt(() -> ui.selectAction.actionPerformed(null));
		assertEquals("Beta", result.get(10, TimeUnit.SECONDS));
	}

	static Future<String> select() {
		return select(null);
	}

	static Future<String> select(String initialSource) {
		// select blocks until the dialog ends, so the future completes with the chosen name, or
		// null when nothing is chosen.
		return CompletableFuture.supplyAsync(() -> ScannerSelectUI.select(null, initialSource, null));
	}

	/** Waits for the first listing (the box unticked shows none), ticks the box and picks a row */
	static void tickAndPick(ScannerSelectUI ui, int row) throws Exception {
		until(() -> ui.defaultSource);
		onEdt(() -> ScannerSelectUI.getWiaCheckBox(ui).doClick());
		until(() -> list(ui).getModel().getSize() == 2);
		onEdt(() -> list(ui).setSelectedIndex(row));
	}

	static JList list(ScannerSelectUI ui) {
		return ScannerSelectUI.getSourceList(ui);
	}

	/**
	 * Returns the first ScannerSelectUI found in any showing window, and null when there is none,
	 * which keeps until() polling.
	 */
	static ScannerSelectUI openUi() {
		for (Window w : Window.getWindows()) {
			ScannerSelectUI ui = w.isShowing() ? find(w) : null;
			if (ui != null) {
				return ui;
			}
		}
		return null;
	}

	/**
	 * Depth-first search; a component that is not a Container contributes no children.
	 */
	static ScannerSelectUI find(Component c) {
		if (c instanceof ScannerSelectUI) {
			return (ScannerSelectUI) c;
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			ScannerSelectUI ui = find(child);
			if (ui != null) {
				return ui;
			}
		}
		return null;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Polls on the event thread until the check gives a value other than null or false */
	static <T> T until(Callable<T> check) throws Exception {
		// Up to 200 tries at 50 ms each (about 10 seconds). The FutureTask runs the check on the
		// event thread, and get() rethrows anything the check threw. For example, Boolean.TRUE or
		// a found component is returned, while null or Boolean.FALSE means try again.
		for (int i = 0; i < 200; i++) {
			FutureTask<T> task = new FutureTask<T>(check);
			SwingUtilities.invokeAndWait(task);
			T value = task.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
