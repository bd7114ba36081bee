/*
 * Holds string values in a map guarded by the store's lock, and routes named calls: call goes to
 * the LocalClient when one was given, otherwise the name and arguments become text such as name[a,
 * b] for ScanApplet.logTo.
 */
package com.asprise.imaging.scan.ui.web;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the values that the page and the applet exchange, and passes calls to its client:
 * the embedded page, or else the applet, which logs them.
 */
class SettingsStore {
    private final Map<String, String> values = new HashMap<String, String>();
    final ScanApplet applet;
    final LocalClient client;

    SettingsStore(ScanApplet applet) {
        this.applet = applet;
        this.client = null;
    }

    SettingsStore(LocalClient client) {
        this.applet = null;
        this.client = client;
    }

    synchronized String getValue(String key, String defaultValue) {
        // containsKey keeps a key stored with null apart from a missing key: the former returns
        // null, not the default.
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }

    synchronized void setValue(String key, String value) {
        values.put(key, value);
    }

    void call(String name, Object[] args) {
        if (client != null) {
            client.call(name, args);
        } else {
            ScanApplet.logTo(applet, name + Arrays.toString(args));
        }
    }
}
