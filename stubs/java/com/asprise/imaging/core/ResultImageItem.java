// Stand-in for the imaging library's result image item, written for this project.
package com.asprise.imaging.core;

import java.awt.image.BufferedImage;
import java.io.File;

/** One page of a result: its image and the file it was written to (may be null). */
public class ResultImageItem {
	BufferedImage image;
	File file;

	public ResultImageItem(BufferedImage image, File file) {
		this.image = image;
		this.file = file;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public File getFile() {
		return file;
	}
}
