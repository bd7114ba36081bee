// Stand-in for the imaging library's scan/convert request, written for this project.
package com.asprise.imaging.core;

import com.asprise.imaging.core.scan.twain.TwainUtil;
import com.fasterxml.jackson.jr.ob.JSON;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** A scan or convert request; written to and read from JSON. */
public class Request implements Cloneable {

	public static final String I18N_PROPS_PREFIX = "i18n.";
	public static final String I18N_LANG = "lang";

	public static final String I18N_SCAN_PANEL_SCANNER = "i18n.scan_panel.scanner";
	public static final String I18N_SCAN_PANEL_PAPER_SOURCE = "i18n.scan_panel.paper_source";
	public static final String I18N_SCAN_PANEL_PAPER_SOURCE_ELEMENTS = "i18n.scan_panel.paper_source.elements";
	public static final String I18N_SCAN_PANEL_PAPER_SIZE = "i18n.scan_panel.paper_size";
	public static final String I18N_SCAN_PANEL_PAPER_SIZE_ELEMENTS = "i18n.scan_panel.paper_size.elements";
	public static final String I18N_SCAN_PANEL_COLOR_MODE = "i18n.scan_panel.color_mode";
	public static final String I18N_SCAN_PANEL_COLOR_MODE_ELEMENTS = "i18n.scan_panel.color_mode.elements";
	public static final String I18N_SCAN_PANEL_RESOLUTION = "i18n.scan_panel.resolution";
	public static final String I18N_SCAN_PANEL_RESOLUTION_FORMAT = "i18n.scan_panel.resolution.format";
	public static final String I18N_SCAN_PANEL_BRIGHTNESS = "i18n.scan_panel.brightness";
	public static final String I18N_SCAN_PANEL_CONTRAST = "i18n.scan_panel.contrast";
	public static final String I18N_SCAN_PANEL_PROMPT_SCAN_MORE = "i18n.scan_panel.prompt_scan_more";
	public static final String I18N_SCAN_PANEL_REMOVE_BLANK = "i18n.scan_panel.remove_blank";
	public static final String I18N_SCAN_PANEL_SCANNER_UI = "i18n.scan_panel.scanner_ui";
	public static final String I18N_SCAN_PANEL_SCAN = "i18n.scan_panel.scan";
	public static final String I18N_SCAN_PANEL_SCAN_TOOLTIP = "i18n.scan_panel.scan.tooltip";
	public static final String I18N_SCAN_PANEL_REFRESH_TOOLTIP = "i18n.scan_panel.refresh.tooltip";

	public static final String I18N_SELECT_SOURCE_TITLE = "i18n.select_source.title";
	public static final String I18N_SELECT_SOURCE_SOURCES = "i18n.select_source.sources";
	public static final String I18N_SELECT_SOURCE_WIA_SOURCES = "i18n.select_source.wia_sources";
	public static final String I18N_SELECT_SOURCE_SELECT = "i18n.select_source.select";
	public static final String I18N_SELECT_SOURCE_REFRESH = "i18n.select_source.refresh";
	public static final String I18N_SELECT_SOURCE_CANCEL = "i18n.select_source.cancel";

	public static final String I18N_IMAGE_THUMB_EDIT = "i18n.image_thumb.edit";
	public static final String I18N_IMAGE_THUMB_DELETE = "i18n.image_thumb.delete";
	public static final String I18N_IMAGE_THUMB_MARK_DOC_SEP = "i18n.image_thumb.mark_doc_sep";
	public static final String I18N_IMAGE_THUMB_MARK_NEW_DOC = "i18n.image_thumb.mark_new_doc";
	public static final String I18N_IMAGE_THUMB_UNMARK = "i18n.image_thumb.unmark";
	public static final String I18N_IMAGE_THUMB_TOOLTIP_DND = "i18n.image_thumb.tooltip_dnd";

	// JSON names
	static final String K_ID = "id";
	static final String K_PROMPT_SCAN_MORE = "prompt_scan_more";
	static final String K_DETECT_BLANK_PAGES = "detect_blank_pages";
	static final String K_I18N = "i18n";
	static final String K_TWAIN_CAP_SETTING = "twain_cap_setting";
	static final String K_RETRIEVE_CAPS = "retrieve_caps";
	static final String K_OUTPUT = "output";
	static final String K_OUTPUT_TYPE = "type";
	static final String K_OUTPUT_FORMAT = "format";
	static final String K_OUTPUT_SAVE_PATH = "save_path";

	static final String[] KEYWORDS = { K_ID, K_PROMPT_SCAN_MORE, K_DETECT_BLANK_PAGES, K_I18N,
			K_TWAIN_CAP_SETTING, K_RETRIEVE_CAPS, K_OUTPUT };
	static final String[] OUTPUT_KEYWORDS = { K_OUTPUT_TYPE, K_OUTPUT_FORMAT, K_OUTPUT_SAVE_PATH };

	String id;
	boolean promptScanMore;
	boolean detectBlankPages;
	Properties i18n = new Properties();
	Map<Integer, Object> twainCaps = new LinkedHashMap<Integer, Object>();
	List<Integer> retrieveCaps = new ArrayList<Integer>();
	List<RequestOutputItem> outputItems = new ArrayList<RequestOutputItem>();
	List<BufferedImage> inputImages = new ArrayList<BufferedImage>();

	/** @return the request's own JSON names */
	public static String[] getKeywords() {
		return KEYWORDS.clone();
	}

	/** @return the JSON names with the nested ones: output item names and capability names */
	public static String[] getKeywordsWithExtras() {
		List<String> words = new ArrayList<String>(Arrays.asList(KEYWORDS));
		words.addAll(Arrays.asList(OUTPUT_KEYWORDS));
		words.addAll(TwainUtil.getCapNames());
		return words.toArray(new String[0]);
	}

	public String getId() {
		return id;
	}

	public Request setId(String id) {
		this.id = id;
		return this;
	}

	public Request setPromptScanMore(boolean promptScanMore) {
		this.promptScanMore = promptScanMore;
		return this;
	}

	public boolean isDetectBlankPages() {
		return detectBlankPages;
	}

	public Request setDetectBlankPages(boolean detectBlankPages) {
		this.detectBlankPages = detectBlankPages;
		return this;
	}

	public Properties getI18n() {
		return i18n;
	}

	public Request setI18n(String key, String value) {
		i18n.setProperty(key, value);
		return this;
	}

	/** Asks for the current value of the capability to be retrieved. */
	public Request retrieveCap(int cap) {
		if (!retrieveCaps.contains(cap)) {
			retrieveCaps.add(cap);
		}
		return this;
	}

	public Request setTwainCap(int cap, int value) {
		twainCaps.put(cap, value);
		return this;
	}

	/** @return the capability's value as int, -1 when it is not set */
	public int getTwainCapValueAsInt(int cap) {
		return TwainUtil.toInteger(twainCaps.get(cap), -1);
	}

	public Request addOutputItem(RequestOutputItem item) {
		outputItems.add(item);
		return this;
	}

	public List<RequestOutputItem> getOutputItems() {
		return outputItems;
	}

	/** @return the images that {@link Imaging#convert(Request)} writes; not part of the JSON */
	public List<BufferedImage> getInputImages() {
		return inputImages;
	}

	public Request setInputImages(List<BufferedImage> inputImages) {
		this.inputImages = inputImages == null ? new ArrayList<BufferedImage>() : inputImages;
		return this;
	}

	@Override
	public Request clone() {
		try {
			Request r = (Request) super.clone();
			r.i18n = (Properties) i18n.clone();
			r.twainCaps = new LinkedHashMap<Integer, Object>(twainCaps);
			r.retrieveCaps = new ArrayList<Integer>(retrieveCaps);
			r.outputItems = new ArrayList<RequestOutputItem>();
			for (RequestOutputItem item : outputItems) {
				r.outputItems.add(new RequestOutputItem(item.type, item.format).setSavePath(item.savePath));
			}
			r.inputImages = new ArrayList<BufferedImage>(inputImages);
			return r;
		} catch (CloneNotSupportedException e) {
			throw new ImagingException(e);
		}
	}

	public String toJson(boolean pretty) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (id != null) {
			map.put(K_ID, id);
		}
		map.put(K_PROMPT_SCAN_MORE, promptScanMore);
		map.put(K_DETECT_BLANK_PAGES, detectBlankPages);
		if (!i18n.isEmpty()) {
			map.put(K_I18N, new LinkedHashMap<Object, Object>(i18n));
		}
		Map<String, Object> caps = new LinkedHashMap<String, Object>();
		for (Map.Entry<Integer, Object> e : twainCaps.entrySet()) {
			caps.put(TwainUtil.getCapName(e.getKey()), e.getValue());
		}
		map.put(K_TWAIN_CAP_SETTING, caps);
		List<String> retrieve = new ArrayList<String>();
		for (Integer cap : retrieveCaps) {
			retrieve.add(TwainUtil.getCapName(cap));
		}
		map.put(K_RETRIEVE_CAPS, retrieve);
		List<Map<String, Object>> outputs = new ArrayList<Map<String, Object>>();
		for (RequestOutputItem item : outputItems) {
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put(K_OUTPUT_TYPE, item.type);
			o.put(K_OUTPUT_FORMAT, item.format);
			if (item.savePath != null) {
				o.put(K_OUTPUT_SAVE_PATH, item.savePath);
			}
			outputs.add(o);
		}
		map.put(K_OUTPUT, outputs);
		try {
			return (pretty ? JSON.std.with(JSON.Feature.PRETTY_PRINT_OUTPUT) : JSON.std).asString(map);
		} catch (IOException e) {
			throw new ImagingException(e);
		}
	}

	/**
	 * @throws ImagingException if the text is not JSON
	 * @throws IllegalArgumentException if a value has the wrong type or names an unknown capability
	 */
	public static Request fromJson(String json) {
		Map<String, Object> map;
		try {
			map = JSON.std.mapFrom(json);
		} catch (IOException e) {
			throw new ImagingException(e);
		}
		if (map == null) {
			throw new ImagingException("Empty request");
		}
		Request r = new Request();
		try {
			r.id = (String) map.get(K_ID);
			r.promptScanMore = Boolean.TRUE.equals(map.get(K_PROMPT_SCAN_MORE));
			r.detectBlankPages = Boolean.TRUE.equals(map.get(K_DETECT_BLANK_PAGES));
			Map<?, ?> i18n = (Map<?, ?>) map.get(K_I18N);
			if (i18n != null) {
				for (Map.Entry<?, ?> e : i18n.entrySet()) {
					r.i18n.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
			Map<?, ?> caps = (Map<?, ?>) map.get(K_TWAIN_CAP_SETTING);
			if (caps != null) {
				for (Map.Entry<?, ?> e : caps.entrySet()) {
					r.twainCaps.put(TwainUtil.getCapCode(String.valueOf(e.getKey())), e.getValue());
				}
			}
			List<?> retrieve = (List<?>) map.get(K_RETRIEVE_CAPS);
			if (retrieve != null) {
				for (Object cap : retrieve) {
					r.retrieveCap(TwainUtil.getCapCode(String.valueOf(cap)));
				}
			}
			List<?> outputs = (List<?>) map.get(K_OUTPUT);
			if (outputs != null) {
				for (Object o : outputs) {
					Map<?, ?> item = (Map<?, ?>) o;
					r.addOutputItem(new RequestOutputItem((String) item.get(K_OUTPUT_TYPE), (String) item.get(K_OUTPUT_FORMAT))
							.setSavePath((String) item.get(K_OUTPUT_SAVE_PATH)));
				}
			}
		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Wrong value type in request: " + e.getMessage(), e);
		}
		return r;
	}
}
