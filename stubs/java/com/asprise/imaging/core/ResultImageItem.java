// Stand-in for the imaging library's result image item, written for this project.
package com.asprise.imaging.core;

import java.awt.image.BufferedImage;

/** One page of a result: its image. */
public class ResultImageItem {
	BufferedImage image;

	public ResultImageItem(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}
}
