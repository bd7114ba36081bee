/*
 * Runs on the panel's executor after finish has stored the page images in ui.request: it converts
 * them, fills a missing device or negative transfer code from the last scan, then replaces the
 * result's items with the pane's items in order. Both the success and the failure path end in
 * showResult.
 */
package com.asprise.imaging.scan.ui.workbench;

import com.asprise.imaging.core.Result;
import com.asprise.imaging.core.ResultImageItem;
import com.asprise.imaging.core.util.system.StringUtils;

import java.util.List;

/** Converts the dialog's pages with its request and hands the result to the dialog */
class ConvertTask implements Runnable {
	/** Swing component for status update */
	final AspriseScanUI ui;

	private static final String ERROR_PREFIX;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		ERROR_PREFIX = new String(chars).intern();
	}
	
	ConvertTask(AspriseScanUI ui) {
		this.ui = ui;
	}
	public void run() {
		// Read once, so a change during the conversion does not affect this run.
		int state = LicHelper.state;
		try {
			ui.setBusy(true);
			System.out.println(ui.request.toJson(true));
			Result result = ui.getImaging().convert(ui.request);
			if(StringUtils.isEmpty(result.getDevice())) {
				result.setDevice(ui.device);
			}
			if(result.getLastTransferResultCode() < 0) {
				result.setLastTransferResultCode(ui.transferResultCode);
			}
			// refill the result's image items from the UI
			result.getImageItems().clear();
			List<ResultImageItem> imageItems = ui.getImageItems();
			for(ResultImageItem imageItem : imageItems) {
				if(imageItem != null) {
					result.getImageItems().add(imageItem);
				}
				// With a nonzero state the loop stops after the first item: three pages leave one
				// item in the result.
				if(state != 0) {
					break;
				}
			}
			// The count is the pane's size, including null items and any cut by the break.
			result.setImageCount(imageItems.size());
			result.setRequestId(ui.session == null ? null : ui.session.getId());
			ui.setBusy(false);
			ui.showResult(result);
		} catch(Throwable t) {			
			// Re-enabling comes first; the error then shows in the label and the log, and the
			// Throwable becomes the dialog's value.
			ui.setBusy(false);
			AspriseScanUI.showErrorText(ui, ERROR_PREFIX + t);
			ui.showError(t);
			ui.showResult(t);
		}
	}
}
