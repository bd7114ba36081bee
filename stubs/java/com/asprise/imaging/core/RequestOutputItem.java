// Stand-in for the imaging library's request output item, written for this project.
package com.asprise.imaging.core;

/** Where and how a request's pages are written: type, image format and save path. */
public class RequestOutputItem {
	String type;
	String format;
	String savePath;

	public RequestOutputItem(String type, String format) {
		this.type = type;
		this.format = format;
	}

	public RequestOutputItem setSavePath(String savePath) {
		this.savePath = savePath;
		return this;
	}
}
