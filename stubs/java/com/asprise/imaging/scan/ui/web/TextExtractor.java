// Stand-in for the OCR engine, written for this project: there is no OCR engine here, so no text is found.
package com.asprise.imaging.scan.ui.web;

import java.io.File;

/** Text from an image file. */
class TextExtractor {

    /** @return the text found in the image: none */
    static String extract(File file) {
        return "";
    }
}
