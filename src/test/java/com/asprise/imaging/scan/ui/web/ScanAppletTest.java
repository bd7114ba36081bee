/*
 * Tests the applet's worker thread against a host stub rooted in a temporary directory: start must
 * launch a live worker and destroy must end it, and a token written to the store must make the
 * worker send the page a reply.
 */
package com.asprise.imaging.scan.ui.web;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.asprise.imaging.core.Imaging;

class ScanAppletTest {
    @TempDir
    Path tmp;

    ScanApplet applet;

    @BeforeEach
    void setUp() throws Exception {
        applet = new ScanApplet();
        applet.setStub(new AppletHostExample(tmp.toUri().toURL()));
    }

    @Test
    void startRunsTheWorkerAndDestroyStopsIt() throws Exception {
        applet.start();
        Thread worker = applet.worker;
        assertTrue(worker.isAlive());
        // Waiting five times timeoutMs gives the worker ample time, so the check below shows that
        // nothing followed the start call.
        Thread.sleep(5 * applet.timeoutMs);
        // the page has set no token: the worker serves nothing, the page holds only the start call
        assertArrayEquals(new Object[] {Imaging.getLibraryVersion()}, applet.store.client.lastArgs);
        applet.destroy();
        assertFalse(worker.isAlive());
    }

    @Test
    void workerServesThePageRequestThroughAuthenticate() throws Exception {
        applet.start();
        LocalClient page = applet.store.client;
        applet.store.setValue(ScanApplet.tokenKey, ScanApplet.expectedToken);
        long end = System.currentTimeMillis() + 5000;
        // Checks every 20 ms, for up to five seconds, until the page receives more than the single
        // start argument.
        while (page.lastArgs.length == 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        applet.destroy();
        // the token key is also the request's key, so the request read is the token: not a JSON object
        Object[] event = page.lastArgs;
        // The reply must have seven arguments, false first and the error text second, and that
        // text must mention "No content to map".
        assertEquals(7, event.length);
        assertEquals(false, event[0]);
        assertTrue(((String) event[1]).contains("No content to map"), (String) event[1]);
    }
}
