/*
 * Plain holder of a preset name and snippet, read from numbered Properties keys.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A preset of the control panel's language combo: its name and the script snippet it puts in the editor.
 * Properties hold the presets as N.name and N.snippet, N counting from 0; the first one picks nothing.
 */
class LanguageOption {

    String name;
    String snippet;

    static List<LanguageOption> loadAll(Properties props) {
        List<LanguageOption> options = new ArrayList<LanguageOption>();
        // Numbering must be unbroken: reading stops at the first missing N.name, so keys 0, 1 and
        // 3 yield two options. A missing snippet becomes an empty string.
        for (int i = 0; props.getProperty(i + ".name") != null; i++) {
            LanguageOption o = new LanguageOption();
            o.name = props.getProperty(i + ".name");
            o.snippet = props.getProperty(i + ".snippet", "");
            options.add(o);
        }
        return options;
    }

    String getSnippet() {
        return snippet;
    }

    public String toString() {
        // The combo shows this name.
        return name;
    }
}
