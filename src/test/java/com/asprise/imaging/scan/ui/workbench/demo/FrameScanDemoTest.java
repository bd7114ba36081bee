/*
 * Tests FrameScanDemo with two profiles defined in a Properties object. "Fixed" runs a script that
 * saves the scan as a PNG file, and "Own" is editable and starts as {}. window() builds the frame
 * on the event thread and swaps in these profiles with one button per profile. select() imitates a
 * profile button click through ProfileListener. Scans read one test scanner folder holding a
 * single page, and each result shows up as an ImageThumbnail in the thumbnail pane, which
 * awaitThumbnail polls. Preferences live in the temporary folder and are cleared before each test.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.asprise.imaging.scan.ui.util.IconButton;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FrameScanDemoTest {
    @TempDir
    static Path dir;
    /**
     * Keys have the form index.title, index.source and index.editable, and ScanProfile.loadAll
     * reads them. Index 0 becomes the first profile.
     */
    static Properties profiles = new Properties();
    static File output;

    @BeforeAll
    static void setUp() throws Exception {
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString());
        System.setProperty("scanner.dir", dir.resolve("scanners").toString());
        File scanner = dir.resolve("scanners/Test Scanner").toFile();
        scanner.mkdirs();
        BufferedImage page = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        // A black page with one white pixel at (10,10).
        page.setRGB(10, 10, Color.white.getRGB());
        ImageIO.write(page, "png", new File(scanner, "page-1.png"));
        output = dir.resolve("out/scan.png").toFile();
        profiles.setProperty("0.title", "Fixed");
        // The script has one save output in png format whose save_path is the output file, so a
        // completed scan can be checked on disk.
        profiles.setProperty("0.source", "{\"output\":[{\"type\":\"save\",\"format\":\"png\",\"save_path\":\"" + output + "\"}]}");
        profiles.setProperty("1.title", "Own");
        profiles.setProperty("1.source", "{}");
        profiles.setProperty("1.editable", "true");
    }

    @BeforeEach
    void clearPreferences() throws Exception {
        FrameScanDemo.prefs.clear();
    }

    /** A window holding the test's profiles; its ProfileLoader then selects the first one. */
    static FrameScanDemo window() throws Exception {
        // One IconButton is added per profile, so button i matches profile i for select().
        FrameScanDemo[] f = new FrameScanDemo[1];
        SwingUtilities.invokeAndWait(() -> {
            f[0] = new FrameScanDemo();
            f[0].profiles = ScanProfile.loadAll(profiles);
            f[0].profileButtons = new ArrayList<IconButton>();
            for (int i = 0; i < f[0].profiles.size(); i++) {
                f[0].profileButtons.add(new IconButton());
            }
        });
        return f[0];
    }

    static void select(FrameScanDemo f, int i) {
        // Calls the listener directly with a null event; callers run it on the event thread.
        new ProfileListener(f, f.profileButtons.get(i)).actionPerformed(null);
    }

    static void awaitThumbnail(Container pane) throws Exception {
        // Up to 100 tries at 100 ms each. The empty invokeAndWait lets queued event-thread work
        // run before the next check. It returns quietly on timeout, so callers check the pane
        // afterwards.
        for (int i = 0; i < 100 && pane.getComponentCount() == 0; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    @Test
    void scanRunsTheProfileScriptAndShowsItsFiles() throws Exception {
        FrameScanDemo f = window();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(profiles.getProperty("0.source"), f.inputPanel.getEditor().getText());
            // Rescan is disabled until a first scan has run.
            assertFalse(f.rescanAction.isEnabled());
            // The scan runs with the show UI box cleared.
            FrameScanDemo.getControlPanel(f).getShowUiBox().setSelected(false);
            f.scanAction.actionPerformed(null);
        });
        Container pane = FrameScanDemo.getThumbnailPane(f);
        awaitThumbnail(pane);
        ImageThumbnail thumb = (ImageThumbnail) pane.getComponent(0);
        assertEquals("scan.png", thumb.nameLabel.getText());
        assertNotNull(thumb.imageLabel.getIcon());

        // Rescan writes the same output again
        assertTrue(output.delete());
        SwingUtilities.invokeAndWait(() -> {
            pane.removeAll();
            f.rescanAction.actionPerformed(null);
        });
        awaitThumbnail(pane);
        assertTrue(output.isFile());
    }

    @Test
    void editableProfileKeepsTheUsersText() throws Exception {
        FrameScanDemo f = window();
        SwingUtilities.invokeAndWait(() -> {
            // Text typed into the editable profile must survive a switch to the fixed profile,
            // which shows its own read-only script, and back again.
            select(f, 1);
            assertEquals("{}", f.inputPanel.getEditor().getText());
            assertTrue(f.inputPanel.getEditor().isEditable());
            f.inputPanel.getEditor().setText("{\"id\":\"mine\"}");
            select(f, 0);
            assertEquals(profiles.getProperty("0.source"), f.inputPanel.getEditor().getText());
            assertFalse(f.inputPanel.getEditor().isEditable());
            select(f, 1);
            assertEquals("{\"id\":\"mine\"}", f.inputPanel.getEditor().getText());
        });
    }

    @Test
    void closingSavesThePreferencesThatANewWindowRestores() throws Exception {
        FrameScanDemo f = window();
        SwingUtilities.invokeAndWait(() -> {
            select(f, 1);
            f.inputPanel.getEditor().setText("{\"id\":\"kept\"}");
            // Every window listener gets windowClosing directly instead of the frame being closed.
            // Afterwards the selected index 1 must be stored and a properties file written under
            // prefs/FrameScanDemo.
            for (WindowListener l : f.getWindowListeners()) {
                l.windowClosing(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
            }
        });
        assertEquals(1, FrameScanDemo.prefs.getInt(FrameScanDemo.profileIndexKey, -1));
        assertTrue(Files.isRegularFile(dir.resolve("prefs/FrameScanDemo/prefs.properties")));
        FrameScanDemo g = window();
        // A new window must pick up the stored query text as its pendingText.
        assertEquals(FrameScanDemo.prefs.get(FrameScanDemo.queryKey, null), g.pendingText);
    }
}
