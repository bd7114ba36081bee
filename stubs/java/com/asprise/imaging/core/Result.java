// Stand-in for the imaging library's scan/convert result, written for this project.
package com.asprise.imaging.core;

import com.fasterxml.jackson.jr.ob.JSON;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The outcome of a scan or convert: the pages and the files written for them; toString() gives its JSON. */
public class Result {
	static final int THUMB_SIZE = 200;

	String requestId;
	String device;
	int lastTransferResultCode = -1;
	int imageCount;
	List<ResultImageItem> imageItems = new ArrayList<ResultImageItem>();
	List<File> imageFiles = new ArrayList<File>();
	List<File> thumbnailFiles = new ArrayList<File>();
	List<String> barcodes = new ArrayList<String>();
	String uploadResponse;

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public int getLastTransferResultCode() {
		return lastTransferResultCode;
	}

	public void setLastTransferResultCode(int lastTransferResultCode) {
		this.lastTransferResultCode = lastTransferResultCode;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public List<ResultImageItem> getImageItems() {
		return imageItems;
	}

	/** @return the files written for the pages, in page order */
	public List<File> getImageFiles() {
		return imageFiles;
	}

	/** @return the image of item i scaled to fit a square of THUMB_SIZE pixels */
	public BufferedImage getThumbnail(int i) {
		ResultImageItem item = imageItems.get(i);
		BufferedImage image = item.getImage();
		double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(image.getWidth(), image.getHeight()));
		int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
		int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
		BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		return thumb;
	}

	public List<File> getThumbnailFiles() {
		return thumbnailFiles;
	}

	public List<String> getBarcodes() {
		return barcodes;
	}

	public String getUploadResponse() {
		return uploadResponse;
	}

	@Override
	public String toString() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("request_id", requestId);
		map.put("device", device);
		map.put("last_transfer_result_code", lastTransferResultCode);
		map.put("image_count", imageCount);
		List<String> files = new ArrayList<String>();
		for (File f : getImageFiles()) {
			files.add(f.getAbsolutePath());
		}
		map.put("image_files", files);
		map.put("barcodes", barcodes);
		map.put("upload_response", uploadResponse);
		try {
			return JSON.std.with(JSON.Feature.PRETTY_PRINT_OUTPUT).asString(map);
		} catch (IOException e) {
			throw new ImagingException(e);
		}
	}
}
