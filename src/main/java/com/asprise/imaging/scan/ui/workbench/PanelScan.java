/*
 * Provides a Swing panel for choosing a TWAIN scanner and its scan settings, then builds a scan
 * Request and submits it on a background executor. The constructor runs initComponents, which
 * creates and lays out the widgets, and then init, which binds the combo models, actions and
 * listeners. refreshDevices hands the device lookup to a worker on the executor, and
 * applyDeviceList then picks the device to select and fills deviceModel. refreshOptionModels
 * rebuilds the option lists and sliders from the selected device's capabilities, falling back to
 * configured defaults, the original request and saved preferences. updateControls derives each
 * control's enabled and visible state from the panel's enabled flag, the selected device and the
 * enabledStates map. Methods that change Swing state re-post themselves with invokeLater when
 * called off the event dispatch thread, and savePreferences writes the current choices to a static
 * Preferences node shared by every panel.
 */
package com.asprise.imaging.scan.ui.workbench;

import com.asprise.imaging.core.Imaging;
import com.asprise.imaging.core.Request;
import com.asprise.imaging.core.RequestOutputItem;
import com.asprise.imaging.core.prefs.FileSystemPreferencesFactory;
import com.asprise.imaging.core.scan.twain.CapOptions;
import com.asprise.imaging.core.scan.twain.CapOptions.CapOptionItem;
import com.asprise.imaging.core.scan.twain.CapOptions.CapOptionsComboBoxModel;
import com.asprise.imaging.core.scan.twain.Source;
import com.asprise.imaging.core.scan.twain.Source.CapValueRange;
import com.asprise.imaging.core.scan.twain.Source.Capability;
import com.asprise.imaging.core.scan.twain.TwainConstants;
import com.asprise.imaging.core.scan.twain.TwainNative;
import com.asprise.imaging.core.scan.twain.TwainUtil;
import com.asprise.imaging.core.util.TranslationProps;
import com.asprise.imaging.core.util.system.LogAdapter;
import com.asprise.imaging.core.util.system.StringUtils;
import com.asprise.imaging.core.util.system.Utils;
import com.asprise.imaging.scan.ui.util.IconButton;
import com.asprise.imaging.scan.ui.util.ImagePanel;
import com.asprise.imaging.scan.ui.util.ScanControlAction;
import com.asprise.imaging.scan.ui.util.SourceListModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

/**
 * Simple panel for scanning using the TWAIN library. Developer can customize 
 * UI elements as necessary.
 */
public class PanelScan extends JPanel {
	/**
	 * One preferences node shared by all PanelScan instances, backed by the file-system
	 * preferences factory. savePreferences writes to it and getSavedValue reads from it. The
	 * static fields here and the strings array further down all initialize when the class loads,
	 * before any instance field initializer runs.
	 */
	static Preferences prefs = new FileSystemPreferencesFactory().userRoot().node(decode(toChars("")));
	/**
	 * Keys in the shared preferences node. The device key holds a product name; the other keys
	 * hold the ints and booleans written by savePreferences. getSavedValue reads back only the
	 * device, paper source, paper size, pixel type and resolution keys.
	 */
	static String PREF_KEY_DEVICE_NAME = decode(toChars(""));
	static String PREF_KEY_PAPER_SOURCE = decode(toChars(""));
	static String PREF_KEY_PAPER_SIZE = decode(toChars(""));
	static String PREF_KEY_PIXEL_TYPE = decode(toChars(""));
	static String PREF_KEY_RESOLUTION = decode(toChars(""));
	static String PREF_KEY_CONTRAST = decode(toChars(""));
	static String PREF_KEY_BRIGHTNESS = decode(toChars(""));
	static String PREF_KEY_PROMPT_SCAN_MORE = decode(toChars(""));
	static String PREF_KEY_REMOVE_BLANKS = decode(toChars(""));
	static String PREF_KEY_SHOW_UI = decode(toChars(""));
	
	/**
	 * When this is non-empty, getSavedValue returns it for the device model ahead of any saved
	 * device name.
	 */
	String defaultDevice; // default device name
	/**
	 * -1 marks an int default as not configured. getSavedValue treats any value >= 0 as set, so 0
	 * counts as a real choice, and a set value wins over both the original request and the saved
	 * preference.
	 */
	int defaultPaperSource = -1;
	int defaultPaperSize = -1;
	int defaultPixelType = -1;
	int defaultResolution = -1;
	int defaultContrast = -1;
	int defaultBrightness = -1;
	boolean defaultPromptScanMore = true;
	boolean defaultRemoveBlanks = false;
	boolean defaultDisplayUI = false;
	
	/**
	 * Visibility flags for optional controls. They are read only in updateControls, so a setter
	 * call shows or hides its control at the next updateControls run (for example through
	 * setEnabled or refreshOptionModels).
	 */
	boolean paperSourceVisible = true;
	boolean paperSizeVisible = true;
	boolean pixelTypeVisible = true;
	boolean resolutionVisible = true;
	boolean contrastVisible = true;
	boolean brightnessVisible = true;
	boolean promptMorePageVisible = true;
	boolean removeBlankPageVisible = true;
	boolean scanButtonVisible = true;

	/** Original request to be cloned for setting up scan settings */
	Request originalRequest;

	/** Delegate to TWAIN library for scanning */
	volatile Imaging imaging;

	/** Scan listener */
	AspriseScanListener listener;
	
	/** Logging adapter */
	LogAdapter logAdapter;
	
	/** Device (scanner) list */ 
	List<Source> devices;
	
	/** Currently selected device */
	Source device;
	
	public AspriseScanListener getListener() {
		return listener;
	}

	public void setListener(AspriseScanListener listener) {
		this.listener = listener;
	}
	
	public LogAdapter getLogAdapter() {
		return logAdapter;
	}

	public void setLogAdapter(LogAdapter logAdapter) {
		this.logAdapter = logAdapter;
	}

	/** Model for available devices */
	SourceListModel deviceModel = new SourceListModel();

	/** Paper source model */
	CapOptionsComboBoxModel paperSourceModel = new CapOptionsComboBoxModel(); 
	/** Supported page sizes model */
	CapOptionsComboBoxModel paperSizeModel = new CapOptionsComboBoxModel(); 
	/** Supported color modes model */
	CapOptionsComboBoxModel pixelTypeModel = new CapOptionsComboBoxModel(); 
	/** Supported resolutions model */
	CapOptionsComboBoxModel resolutionModel = new CapOptionsComboBoxModel(); 
	
	/** Image panel */
	ImagePanel imagePanel = new ImagePanel();
	
	/**
	 * These actions are built from the panel and label entries of the static strings array, which
	 * is already filled when the class loads, so instance initializers can index it. init attaches
	 * refreshAction and scanAction to their buttons, and updateControls enables or disables both
	 * actions.
	 */
	ScanControlAction refreshAction = new RefreshAction(this, strings[10]);
	ScanControlAction scanAction = new ScanAction(this, strings[7]);
	Action extraAction = new ExtraAction(this, strings[31]);

	/**
	 * Remembers the capability-based enabled state of the sliders and the show-UI checkbox for the
	 * current device. updateControls combines the stored state with isEnabled(), so disabling and
	 * then re-enabling the panel restores each control as the device allows. A component with no
	 * entry stays disabled.
	 */
	private Map<JComponent, Boolean> enabledStates = new HashMap<JComponent, Boolean>();
	
	// translations also applied to the option lists whenever they are refreshed
	Properties translations; 

	/**
	 * Exposed through isAutoRefreshDevicesOnStart and the static isAutoRefreshOf accessor; the
	 * panel itself only stores the flag.
	 */
	private boolean autoRefreshDevicesOnStart = true;

	/**
	 * Runs at the end of applyDeviceList. It passes the devices field to the listener and is
	 * skipped when no listener is set.
	 */
	void notifyScannersRetrieved() {
		if(listener != null) {
			listener.onScannersRetrieved(devices);
		}
	}
	
	/**
	 * Copies the request's blank-page setting into the checkbox, then rebuilds the option models
	 * so the request's paper size, pixel type and resolution can act as defaults. If no device is
	 * selected yet, refreshOptionModels returns at once and the options are filled later.
	 */
	public void setOriginalRequest(Request originalRequest) {
		this.originalRequest = originalRequest;
		if(originalRequest != null) {
			removeBlanksCheckBox.setSelected(originalRequest.isDetectBlankPages());
		}
		refreshOptionModels();
	}

	/**
	 * Builds the scan request from the current control values and hands it to the executor. It
	 * works on originalRequest.clone() or a new Request, never on originalRequest itself, so each
	 * scan starts from the same base settings.
	 */
	void startScan() throws CloneNotSupportedException {
		// The device name passed to the task falls back to a fixed label entry when no device is
		// selected.
		final String deviceName = getDevice() == null ? strings[1] : getDevice().getProductName();
		
		Request req = originalRequest == null ? new Request() : originalRequest.clone();
		
		// Gives each scan a new id made of a fixed prefix followed by six random alphanumeric
		// characters.
		req.setId(strings[0] + StringUtils.randomAlphanumeric(6));
		// Copies the two checkbox states, then registers five capability codes via retrieveCap:
		// pixel type, bit depth, X resolution, units and frames.
		req.setDetectBlankPages(removeBlanksCheckBox.isSelected())
		.setPromptScanMore(promptScanMoreCheckBox.isSelected())
		.retrieveCap(TwainConstants.ICAP_PIXELTYPE)
		.retrieveCap(TwainConstants.ICAP_BITDEPTH)
		.retrieveCap(TwainConstants.ICAP_XRESOLUTION)
		.retrieveCap(TwainConstants.ICAP_UNITS)
		.retrieveCap(TwainConstants.ICAP_FRAMES);
		
		// Set paper source: flatbed, feeder front side, feeder both sides or not specified
		int paperSource = getPaperSource();
		// Maps the paper-source choice onto feeder and duplex capabilities. Flatbed sets the
		// feeder to 0; feeder front side sets the feeder to 1 and duplex to 0; both sides sets
		// both to 1. Any other value, including -1 for no selection, sets neither capability.
		if (paperSource == CapOptions.PAPER_SOURCE_FLATBED) {
			req.setTwainCap(TwainConstants.CAP_FEEDERENABLED, 0);
		} else if(paperSource == CapOptions.PAPER_SOURCE_FEEDER_FRONT_SIDE) {
			req.setTwainCap(TwainConstants.CAP_FEEDERENABLED, 1);
			req.setTwainCap(TwainConstants.CAP_DUPLEXENABLED, 0);
		} else if(paperSource == CapOptions.PAPER_SOURCE_FEEDER_BOTH_SIDES) {
			req.setTwainCap(TwainConstants.CAP_FEEDERENABLED, 1);
			req.setTwainCap(TwainConstants.CAP_DUPLEXENABLED, 1);
		}
		
		// -1 means nothing is selected and 0 is the "not specified" entry, so in both cases no
		// paper size is sent.
		if(getPaperSize() != -1 && getPaperSize() != 0) { // 0: not specified
			req.setTwainCap(TwainConstants.ICAP_SUPPORTEDSIZES, getPaperSize());
		}
		// Each int getter returns -1 when its combo has no selection, and the matching capability
		// is then left off the request.
		if(getPixelType() != -1) {
			req.setTwainCap(TwainConstants.ICAP_PIXELTYPE, getPixelType());
		}
		// The single resolution choice is applied to both axes, so selecting 300 requests 300 x
		// 300.
		if(getResolution() != -1) {
			req.setTwainCap(TwainConstants.ICAP_XRESOLUTION, getResolution());
			req.setTwainCap(TwainConstants.ICAP_YRESOLUTION, getResolution());
		}
		// Brightness and contrast read -1 whenever their slider is disabled, either because the
		// device reported no range or because the whole panel is disabled. In those cases they are
		// not sent.
		if(getBrightness() != -1) {
			req.setTwainCap(TwainConstants.ICAP_BRIGHTNESS, getBrightness());
		}
		if(getContrast() != -1) {
			req.setTwainCap(TwainConstants.ICAP_CONTRAST, getContrast());
		}
		
		// The task runs on the shared scanning executor, so startScan returns without waiting for
		// the scan, and the calling thread (typically the UI thread) is not held.
		ScanTask task = new ScanTask(this, req, deviceName);
		
		getExecutorService().submit(task);
	}

	/** @return default value for the model: the configured default, the original request's value or the saved value */
	Object getSavedValue(Object listModel) {
		// Picks the preferred value for a model by its identity. The order is the configured
		// default first, then (for paper size, pixel type and resolution only) the original
		// request's capability value, then the saved preference, with -1 or null when nothing is
		// found. For example, with defaultPixelType at -1 and a request pixel type of 2, it
		// returns 2 without reading preferences.
		if(listModel == deviceModel) {
			// An empty configured device falls through to the saved name; if that is empty too,
			// null lets applyDeviceList choose by other means.
			if(!StringUtils.isEmpty(defaultDevice)) {
				return defaultDevice;
			} else if(!StringUtils.isEmpty(prefs.get(PREF_KEY_DEVICE_NAME, null))) {
				return prefs.get(PREF_KEY_DEVICE_NAME, null);
			} else {
				return null;
			}
		} else if(listModel == paperSourceModel) {
			if(defaultPaperSource >= 0) {
				return defaultPaperSource;
			} else {
				return prefs.getInt(PREF_KEY_PAPER_SOURCE, -1);
			}
		} else if(listModel == paperSizeModel) {
			if(defaultPaperSize >= 0) {
				return defaultPaperSize;
			} else {
				if(originalRequest != null) {
					// A negative request value counts as absent and falls through to the
					// preference. A value of 0 is returned, which for paper size is the "not
					// specified" entry.
					int idx = originalRequest.getTwainCapValueAsInt(TwainConstants.ICAP_SUPPORTEDSIZES);
					if(idx >= 0) {
						return idx;
					}
				}
				return prefs.getInt(PREF_KEY_PAPER_SIZE, -1);
			}
		} else if(listModel == pixelTypeModel) {
			if(defaultPixelType >= 0) {
				return defaultPixelType;
			} else {
				if(originalRequest != null) {
					int idx = originalRequest.getTwainCapValueAsInt(TwainConstants.ICAP_PIXELTYPE);
					if(idx >= 0) {
						return idx;
					}
				}
				return prefs.getInt(PREF_KEY_PIXEL_TYPE, -1);
			}
		} else if(listModel == resolutionModel) {
			if(defaultResolution >= 0) {
				return defaultResolution;
			} else {
				if(originalRequest != null) {
					int idx = originalRequest.getTwainCapValueAsInt(TwainConstants.ICAP_XRESOLUTION);
					if(idx >= 0) {
						return idx;
					}
				}
				return prefs.getInt(PREF_KEY_RESOLUTION, -1);
			}
		}
		// Reached for any model other than the five handled above.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * With no device this returns immediately, so the option models and sliders keep their
	 * previous contents. Otherwise each model gets the full option catalogue, the device's
	 * matching capability, a flag and the preferred value from getSavedValue.
	 */
	void refreshOptionModels() {
		if(device == null) {
			return;
		}
		// Paper source has no single capability here, so one is synthesized from hasFlatbed and
		// hasFeeder. It is null when the device reports neither.
		paperSourceModel.setList(device == null ? CapOptions.EMPTY_LIST : CapOptions.getPaperSource(),  
				(device != null && (device.hasFlatbed() || device.hasFeeder())) ? CapOptions.createSyntheticCapForPaperSource(device.hasFlatbed(), device.hasFeeder()) : null, 
				true, getSavedValue(paperSourceModel));
		paperSizeModel.setList(device == null ? CapOptions.EMPTY_LIST : CapOptions.getPaperSizes(), device == null ? null : device.getCap(TwainConstants.ICAP_SUPPORTEDSIZES), 
				true, getSavedValue(paperSizeModel));
		pixelTypeModel.setList(device == null ? CapOptions.EMPTY_LIST : CapOptions.getPixelTypes(), device == null ? null : device.getCap(TwainConstants.ICAP_PIXELTYPE), 
				true, getSavedValue(pixelTypeModel));
		resolutionModel.setList(device == null ? CapOptions.EMPTY_LIST : CapOptions.getResolutions(), device == null ? null : device.getCap(TwainConstants.ICAP_XRESOLUTION), 
				true, getSavedValue(resolutionModel));
		
		// Set i18n
		if(translations != null) {
			TranslationProps.setI18n(paperSourceCombo, translations, Request.I18N_SCAN_PANEL_PAPER_SOURCE_ELEMENTS);
			TranslationProps.setI18n(paperSizeCombo, translations, Request.I18N_SCAN_PANEL_PAPER_SIZE_ELEMENTS);
			TranslationProps.setI18n(pixelTypeCombo, translations, Request.I18N_SCAN_PANEL_COLOR_MODE_ELEMENTS);
			String format = TranslationProps.getPropValueIfObjectNonNull(resolutionCombo, translations, Request.I18N_SCAN_PANEL_RESOLUTION_FORMAT);
			TranslationProps.setI18n(resolutionCombo, format);
		}
		
		// Set slider's range
		updateSlider(contrastSlider, device == null ? null : device.getCap(TwainConstants.ICAP_CONTRAST), contrastValueLabel);
		updateSlider(brightnessSlider, device == null ? null : device.getCap(TwainConstants.ICAP_BRIGHTNESS), brightnessValueLabel);
		
		// Show UI - UI controllable
		Capability cap = device.getCap(TwainConstants.CAP_UICONTROLLABLE);
		showUICheckBox.setSelected(cap != null && TwainUtil.toInteger(cap.getCurrentValue(), 1) == 0);
		showUICheckBox.setEnabled(isEnabled() && device != null && (cap == null || TwainUtil.toInteger(cap.getCurrentValue(), 1) == 1));
		enabledStates.put(showUICheckBox, showUICheckBox.isEnabled());

		// Re-applies the request's blank-page setting on every refresh, replacing whatever the
		// user had checked.
		if(originalRequest != null) {
			removeBlanksCheckBox.setSelected(originalRequest.isDetectBlankPages());
		}

		// Runs last so that enabled and visible states reflect the newly loaded device and the
		// recorded slider and checkbox states.
		updateControls();
	}
	
	/**
	 * A slider is enabled only when the capability's value is a range. Its minimum, maximum and
	 * position come from that range; for example, min -1000, max 1000 and current 0 put the slider
	 * at 0 and the label at "0". A missing capability or any other value type disables the slider
	 * and clears its label. Either way, the result is recorded in enabledStates.
	 */
	protected void updateSlider(JSlider slider, Capability cap, JLabel valueLabel) {
		if(cap != null && cap.getValue() instanceof CapValueRange) {
			CapValueRange range = (CapValueRange) cap.getValue();
			
			slider.setMinimum(range.getMin().intValue());
			slider.setMaximum(range.getMax().intValue());
			// The range's current value must be a Number, because it is cast before its int value
			// is taken.
			slider.setValue(((Number) range.getCurrentValue()).intValue());
			slider.setEnabled(true);
			if(valueLabel != null) {
				valueLabel.setText(String.valueOf(slider.getValue()));
			}
		} else {
			slider.setEnabled(false);
			if(valueLabel != null) {
				valueLabel.setText("");
			}
		}
		enabledStates.put(slider, slider.isEnabled());
	}
	
	/**
	 * On the event dispatch thread, the panel's flag is set and every child control is recomputed
	 * at once. From any other thread, the work is handed to an EnabledStateUpdater through
	 * invokeLater, so the Swing changes happen on the event thread.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if(SwingUtilities.isEventDispatchThread()) {
			super.setEnabled(enabled);
			updateControls();
		} else {
			SwingUtilities.invokeLater(new EnabledStateUpdater(this, enabled));
		}
	}
	
	/**
	 * Recomputes every control from isEnabled() and the presence of a device list or device. The
	 * sliders and the show-UI checkbox use their stored enabledStates entries rather than
	 * re-reading capabilities. The spare combos follow the device as well, but init has hidden
	 * them.
	 */
	void updateControls() {
		deviceCombo.setEnabled(isEnabled() && devices != null);
		paperSourceCombo.setEnabled(isEnabled() && device != null);
		pixelTypeCombo.setEnabled(isEnabled() && device != null);
		resolutionCombo.setEnabled(isEnabled() && device != null);
		spareComboAlt.setEnabled(isEnabled() && device != null);
		paperSizeCombo.setEnabled(isEnabled() && device != null);
		spareCombo.setEnabled(isEnabled() && device != null);
		
		// The containsKey check stops get() from returning null for a component with no recorded
		// state; unboxing that null in the && expression would throw a NullPointerException.
		brightnessSlider.setEnabled(isEnabled() && enabledStates.containsKey(brightnessSlider) && enabledStates.get(brightnessSlider));
		contrastSlider.setEnabled(isEnabled() && enabledStates.containsKey(contrastSlider) && enabledStates.get(contrastSlider));
		promptScanMoreCheckBox.setEnabled(isEnabled() && device != null);
		removeBlanksCheckBox.setEnabled(isEnabled() && device != null);
		showUICheckBox.setEnabled(isEnabled() && enabledStates.containsKey(showUICheckBox) && enabledStates.get(showUICheckBox));
		refreshAction.setEnabled(isEnabled());
		scanAction.setEnabled(isEnabled() && device != null);
		
		paperSourceLabel.setVisible(paperSourceVisible);
		paperSourceCombo.setVisible(paperSourceVisible);
		paperSizeLabel.setVisible(paperSizeVisible);
		paperSizeCombo.setVisible(paperSizeVisible);
		colorModeLabel.setVisible(pixelTypeVisible);
		pixelTypeCombo.setVisible(pixelTypeVisible);
		resolutionLabel.setVisible(resolutionVisible);
		resolutionCombo.setVisible(resolutionVisible);
		contrastLabel.setVisible(contrastVisible);
		contrastSlider.setVisible(contrastVisible);
		brightnessLabel.setVisible(brightnessVisible);
		brightnessSlider.setVisible(brightnessVisible);
		promptScanMoreCheckBox.setVisible(promptMorePageVisible);
		removeBlanksCheckBox.setVisible(removeBlankPageVisible);
		scanButton.setVisible(scanButtonVisible);
	}

	/**
	 * ImageIO.read returns null for a format it cannot read, and any throwable is printed and also
	 * leaves img null. Both cases show a message dialog with the file's absolute path instead of
	 * changing the image panel.
	 */
	void loadImageFile(File imgFile) {
		BufferedImage img = null;
		try {
			img = ImageIO.read(imgFile);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if(img == null) {
			JOptionPane.showMessageDialog(this, strings[21] + imgFile.getAbsolutePath());
		} else {
			imagePanel.setImage(img);
		}
	}
	
	/**
	 * Creates the Imaging delegate lazily with double-checked locking. The volatile field lets the
	 * unsynchronized fast path see a fully constructed instance. The check inside
	 * synchronized(this) ensures that two threads racing here create only one instance.
	 */
	public Imaging getImaging() {
		if(imaging != null) {
			return imaging;
		}
		synchronized(this) {
			if(imaging == null) {
				imaging = new Imaging(strings[2], 0);
			}
			return imaging;
		}
	}
	
	/**
	 * Returns null if getImaging has never run, so callers can check for an instance without
	 * creating one.
	 */
	public Imaging getImagingNoCreate() {
		return imaging;
	}
	
	public List<Source> getDevices() {
		return devices;
	}
	
	public Source getDevice() {
		return device;
	}
	
	/**
	 * Each combo getter returns -1 when nothing is selected. The selected item must be a
	 * CapOptionItem, or the cast fails.
	 */
	public int getPaperSource() {
		CapOptionItem item = (CapOptionItem) paperSourceCombo.getSelectedItem();
		return item == null ? -1 : item.getValueAsInt();
	}
	
	public int getPaperSize() {
		CapOptionItem item = (CapOptionItem) paperSizeCombo.getSelectedItem();
		return item == null ? -1 : item.getValueAsInt();
	}
	
	public int getPixelType() {
		CapOptionItem item = (CapOptionItem) pixelTypeCombo.getSelectedItem();
		return item == null ? -1 : item.getValueAsInt();
	}
	
	public int getResolution() {
		CapOptionItem item = (CapOptionItem) resolutionCombo.getSelectedItem();
		return item == null ? -1 : item.getValueAsInt();
	}
	
	/**
	 * Returns -1 whenever the slider is disabled. Because updateControls disables the sliders
	 * while the panel is disabled, a scan built from a disabled panel sends no contrast or
	 * brightness.
	 */
	public int getContrast() {
		return contrastSlider.isEnabled() ? contrastSlider.getValue() : -1;
	}
	
	public int getBrightness() {
		return brightnessSlider.isEnabled() ? brightnessSlider.getValue() : -1;
	}
	
	public boolean getShowUI() {
		return showUICheckBox.isSelected();
	}
	
	public boolean getRemoveBlanks() {
		return removeBlanksCheckBox.isSelected();
	}
	
	public boolean getPromptScanMore() {
		return promptScanMoreCheckBox.isSelected();
	}
	
	/**
	 * Saves the current choices to the shared node. With no device selected, it writes neutral
	 * values instead (-1 for the ints, true for prompt-scan-more, false for the other two flags).
	 * A failed flush is printed rather than thrown, so the values written so far may not reach
	 * storage.
	 */
	protected void savePreferences() {
		String deviceName = device == null ? null : device.getProductName();
		if(deviceName == null) {
			// Preferences do not accept null values
			prefs.remove(PREF_KEY_DEVICE_NAME);
		} else {
			prefs.put(PREF_KEY_DEVICE_NAME, deviceName);
		}
		prefs.putInt(PREF_KEY_PAPER_SOURCE, device == null ? -1 : getPaperSource());
		prefs.putInt(PREF_KEY_PAPER_SIZE, device == null ? -1 : getPaperSize());
		prefs.putInt(PREF_KEY_PIXEL_TYPE, device == null ? -1 : getPixelType());
		prefs.putInt(PREF_KEY_RESOLUTION, device == null ? -1 : getResolution());
		prefs.putInt(PREF_KEY_CONTRAST, device == null ? -1 : getContrast());
		prefs.putInt(PREF_KEY_BRIGHTNESS, device == null ? -1 : getBrightness());
		prefs.putBoolean(PREF_KEY_PROMPT_SCAN_MORE, device == null ? true : promptScanMoreCheckBox.isSelected());
		prefs.putBoolean(PREF_KEY_REMOVE_BLANKS, device == null ? false : removeBlanksCheckBox.isSelected());
		prefs.putBoolean(PREF_KEY_SHOW_UI, device == null ? false : showUICheckBox.isSelected());
		try {
			prefs.flush();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Falls back to standard output when no log adapter is set.
	 */
	public void log(String message) {
		if(logAdapter == null) {
			System.out.println(message);
		} else {
			logAdapter.info(message, null);
		}
	}
	
	/**
	 * Prints the stack trace when no log adapter is set; otherwise logs the throwable's message
	 * with the throwable at error level.
	 */
	public void log(Throwable t) {
		if(logAdapter == null) {
			t.printStackTrace();
		} else {
			logAdapter.error(t.getMessage(), t);
		}
	}

	/**
	 * Applies a freshly read device list on the event dispatch thread, re-posting itself as a
	 * DevicesReadyTask when called from elsewhere. The device to select is chosen by newDevice's
	 * name, then the default or saved name, then the first source flagged as default, then the
	 * first source; an empty list gives null. For example, with sources [A, B(default)], a null
	 * newDevice and a saved name matching neither, B is selected. sources must not be null.
	 */
	protected void applyDeviceList(List<Source> sources, Source newDevice) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new DevicesReadyTask(
					this, sources, newDevice));
		} else {
			String deviceName = newDevice == null ? null : newDevice.getProductName();
			if(deviceName == null) {
				deviceName = (String) getSavedValue(deviceModel);
			}

			Source toUse = Source.getSourceByName(sources, deviceName);
			if (toUse == null) {
				for (Source source : sources) {
					if (source.isDefaultSource()) {
						toUse = source;
						break;
					}
				}
			}
			// Only reached when no name match and no default-flagged source was found.
			if (toUse == null && sources.size() > 0) {
				toUse = sources.get(0);
			}
			
			// Updates the device model, informs the listener, and ends the busy state on the
			// refresh button that refreshDevices set.
			deviceModel.setDevices(sources, toUse);
			notifyScannersRetrieved();
			refreshButton.setBusy(false);
		}
	}

	/**
	 * Starts a background device lookup, re-posting itself through invokeLater when called off the
	 * event dispatch thread. The refresh button stays busy until applyDeviceList clears it.
	 */
	public void refreshDevices() {
		if(!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new RefreshDevicesTask(this));
		} else {
			refreshButton.setBusy(true);
			
			// Refresh devices in a thread
			Source selected = deviceCombo.getSelectedItem() instanceof Source ? ((Source) deviceCombo.getSelectedItem()) : null;
			RefreshDevicesWorker worker = new RefreshDevicesWorker(this, selected);
			// The lookup runs on the same executor as scans.
			getExecutorService().submit(worker);
		}
	}

	/**
	 * Demonstration entry point. It sets a system property to an absolute path, prints the library
	 * version, deletes a directory, builds a panel with a listener and a base request, configures
	 * native logging, and shows the panel in a frame.
	 */
	public static void main(String[] args) throws Exception {
		System.getProperties().setProperty(strings[27], new File(strings[26]).getAbsolutePath());
		System.out.println(Imaging.getLibraryVersion());

		Utils.deleteDirectory(new File(strings[22]), true);
		
		MainScanListener listener = new MainScanListener();
		
		PanelScan panelScan = new PanelScan();
		panelScan.setListener(listener);

		// The base request carries one output item with a save path. At this point no device has
		// been selected, so setOriginalRequest only updates the blank-page checkbox and returns
		// from refreshOptionModels early.
		Request request = new Request().addOutputItem(new RequestOutputItem(
				strings[29], 
				strings[28]).setSavePath(
						strings[24]));
		panelScan.setOriginalRequest(request);
		
		TwainNative.configureLogging(4, strings[30]);
		
		JFrame frame = new JFrame(strings[25]);
		// Closing the frame ends the JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(panelScan);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * Set panel string resources from <code>props</code>. The resulting strings 
	 * are used for the UI labels, tooltips and option lists.
	 *  
	 * @param props translations; ignored if <code>null</code>
	 * 
	 * @see Request#I18N_SCAN_PANEL_COLOR_MODE_ELEMENTS
	 * @see Request#I18N_SCAN_PANEL_PAPER_SIZE_ELEMENTS
	 * @see Request#I18N_SCAN_PANEL_PAPER_SOURCE_ELEMENTS
	 */
	public void setI18n(Properties props) {
		// Off the event dispatch thread, this re-posts itself as a ScanPanelI18nTask. A null props
		// is ignored, and earlier translations stay in place.
		if(!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new ScanPanelI18nTask(this, props));
		} else {
			if(props == null) {
				return;
			}
			// Kept so that refreshOptionModels can re-translate the option lists each time the
			// device changes.
			translations = props;
			
			TranslationProps.setI18n(scannerLabel, props, Request.I18N_SCAN_PANEL_SCANNER);
			TranslationProps.setI18n(paperSourceLabel, props, Request.I18N_SCAN_PANEL_PAPER_SOURCE);
			TranslationProps.setI18n(paperSizeLabel, props, Request.I18N_SCAN_PANEL_PAPER_SIZE);
			TranslationProps.setI18n(colorModeLabel, props, Request.I18N_SCAN_PANEL_COLOR_MODE);
			TranslationProps.setI18n(resolutionLabel, props, Request.I18N_SCAN_PANEL_RESOLUTION);
			TranslationProps.setI18n(brightnessLabel, props, Request.I18N_SCAN_PANEL_BRIGHTNESS);
			TranslationProps.setI18n(contrastLabel, props, Request.I18N_SCAN_PANEL_CONTRAST);
			TranslationProps.setI18n(promptScanMoreCheckBox, props, Request.I18N_SCAN_PANEL_PROMPT_SCAN_MORE);
			TranslationProps.setI18n(removeBlanksCheckBox, props, Request.I18N_SCAN_PANEL_REMOVE_BLANK);
			TranslationProps.setI18n(showUICheckBox, props, Request.I18N_SCAN_PANEL_SCANNER_UI);
			TranslationProps.setI18n(scanAction, props, Request.I18N_SCAN_PANEL_SCAN); // translates <code>scanButton</code>
			TranslationProps.setI18n(scanButton, true, props, Request.I18N_SCAN_PANEL_SCAN_TOOLTIP);
			
			TranslationProps.setI18n(refreshButton, true, props, Request.I18N_SCAN_PANEL_REFRESH_TOOLTIP);
			
			// Set i18n
			TranslationProps.setI18n(paperSourceCombo, props, Request.I18N_SCAN_PANEL_PAPER_SOURCE_ELEMENTS);
			TranslationProps.setI18n(paperSizeCombo, props, Request.I18N_SCAN_PANEL_PAPER_SIZE_ELEMENTS);
			TranslationProps.setI18n(pixelTypeCombo, props, Request.I18N_SCAN_PANEL_COLOR_MODE_ELEMENTS);
			// The resolution items take a format string looked up from the properties rather than
			// a per-item translation.
			String format = TranslationProps.getPropValueIfObjectNonNull(resolutionCombo, props, Request.I18N_SCAN_PANEL_RESOLUTION_FORMAT);
			TranslationProps.setI18n(resolutionCombo, format);
			
			// Translated texts can change component sizes, so the layout is redone and the panel
			// repainted.
			revalidate();
			repaint();
		}
	}

	/**
	 * Initialize UI. 
	 */
	public void init() {
		// Runs after initComponents, which must already have created every component used here.
		// The spare combos are hidden; they are not linked to the request in startScan.
		spareComboAlt.setVisible(false);
		spareCombo.setVisible(false);

		// setAction takes the button's text from the action, so the refresh button's text is
		// cleared further down only after this call.
		refreshButton.setAction(refreshAction);
		scanButton.setAction(scanAction);

		// The combos share the panel's models, so setList calls in refreshOptionModels and
		// applyDeviceList update them directly.
		deviceCombo.setModel(deviceModel);
		paperSourceCombo.setModel(paperSourceModel);
		paperSizeCombo.setModel(paperSizeModel);
		pixelTypeCombo.setModel(pixelTypeModel);
		resolutionCombo.setModel(resolutionModel);
		
		// deviceCombo change handler
		deviceCombo.addActionListener(new DeviceSelectionListener(this));

		// At this point devices and device are both null, so the combos, checkboxes and scan
		// action start disabled.
		updateControls();
		
		ImageIcon refreshHoverIcon = new ImageIcon(PanelScan.class.getResource(strings[19]));
		ImageIcon refreshIcon = new ImageIcon(PanelScan.class.getResource(strings[18]));
		refreshButton.setIcon(refreshIcon);
		refreshButton.setIconTextGap(2);
		refreshButton.setHoverIcon(refreshHoverIcon);
		refreshButton.setMargin(new Insets(4, 2, 4, 3));
		refreshButton.setColors(Color.white, Color.white);
		// Clears the text set by setAction, leaving an icon-only refresh button that shows its
		// tooltip on hover.
		refreshButton.setText("");
		refreshButton.setToolTipText(strings[17]);
		
		brightnessValueLabel.setText("");
		contrastValueLabel.setText("");
		// Slider changes are passed to listener objects that hold this panel.
		brightnessSlider.addChangeListener(new BrightnessChangeListener(this));
		contrastSlider.addChangeListener(new ContrastChangeListener(this));
		// The sliders and the show-UI checkbox start disabled with no enabledStates entry, so
		// updateControls keeps them off until refreshOptionModels records a capability-based
		// state.
		brightnessSlider.setEnabled(false);
		contrastSlider.setEnabled(false);
		
		showUICheckBox.setEnabled(false);
		
		// Reserves a 40-pixel width for each slider's value text.
		contrastValueLabel.setMinimumSize(new Dimension(40, 10));
		brightnessValueLabel.setMinimumSize(new Dimension(40, 10));
		
		scanButton.setToolTipText(strings[20]);
		
		// Resize events for the panel go to a ComponentSizeListener holding this panel.
		addComponentListener(new ComponentSizeListener(this));
	}

	public boolean isAutoRefreshDevicesOnStart() {
		return autoRefreshDevicesOnStart;
	}

	public void setAutoRefreshDevicesOnStart(boolean autoRefreshDevicesOnStart) {
		this.autoRefreshDevicesOnStart = autoRefreshDevicesOnStart;
	}
	
	private void showMessage(String message) {
		JOptionPane.showMessageDialog(this, message);
	}

	/**
	 * Construct scan panel. 
	 */
	public PanelScan() {
		// initComponents must come first, because init reads the components it creates. The
		// constructor itself starts no device lookup.
		initComponents();
		
		init();
	}

	/**
	 * Both scans and device lookups use the library's default executor for scanning, not one owned
	 * by the panel.
	 */
	public ExecutorService getExecutorService() {
		return Imaging.getDefaultExecutorServiceForScanning();
	}
	
	/**
	 * The default setters only store values; they take effect the next time getSavedValue is
	 * called, which happens in refreshOptionModels or applyDeviceList.
	 */
	public void setDefaultDevice(String defaultDevice) {
		this.defaultDevice = defaultDevice;
	}

	/**
	 * Set default/initial paper source. The selection has higher priority
	 * than the saved value.
	 * 
	 * @param defaultPaperSource paper source value. 
	 */
	public void setDefaultPaperSource(int defaultPaperSource) {
		this.defaultPaperSource = defaultPaperSource;
	}

	/**
	 * Set default/initial paper size. For paper size definitions, check the
	 * TWAIN specification on <code>TWSS</code>s. The selection has higher priority
	 * than the saved value.
	 * 
	 * @param defaultPaperSize value of <code>TWSS</code>s.
	 */
	public void setDefaultPaperSize(int defaultPaperSize) {
		this.defaultPaperSize = defaultPaperSize;
	}

	/**
	 * Set default/initial pixel type. For pixel type definitions, check the
	 * TWAIN specification on <code>TWPT</code>s. The selection has higher priority
	 * than the saved value.
	 * 
	 * @param defaultPixelType The value of <code>TWPT</code>s. 
	 */
	public void setDefaultPixelType(int defaultPixelType) {
		this.defaultPixelType = defaultPixelType;
	}

	/**
	 * Set default/initial resolution. The selection has higher priority
	 * than the saved value. 
	 * @param defaultResolution
	 */
	public void setDefaultResolution(int defaultResolution) {
		this.defaultResolution = defaultResolution;
	}

	public void setDefaultContrast(int defaultContrast) {
		this.defaultContrast = defaultContrast;
	}

	public void setDefaultBrightness(int defaultBrightness) {
		this.defaultBrightness = defaultBrightness;
	}

	/**
	 * The visibility setters take effect at the next updateControls call.
	 */
	public void setPaperSourceVisible(boolean paperSourceVisible) {
		this.paperSourceVisible = paperSourceVisible;
	}

	public void setPaperSizeVisible(boolean paperSizeVisible) {
		this.paperSizeVisible = paperSizeVisible;
	}

	public void setPixelTypeVisible(boolean pixelTypeVisible) {
		this.pixelTypeVisible = pixelTypeVisible;
	}

	public void setResolutionVisible(boolean resolutionVisible) {
		this.resolutionVisible = resolutionVisible;
	}

	public void setContrastVisible(boolean contrastVisible) {
		this.contrastVisible = contrastVisible;
	}

	public void setBrightnessVisible(boolean brightnessVisible) {
		this.brightnessVisible = brightnessVisible;
	}

	public void setPromptMorePageVisible(boolean promptMorePageVisible) {
		this.promptMorePageVisible = promptMorePageVisible;
	}

	public void setRemoveBlankPageVisible(boolean removeBlankPageVisible) {
		this.removeBlankPageVisible = removeBlankPageVisible;
	}

	public void setScanButtonVisible(boolean scanButtonVisible) {
		this.scanButtonVisible = scanButtonVisible;
	}

	public void setDefaultPromptScanMore(boolean defaultPromptScanMore) {
		this.defaultPromptScanMore = defaultPromptScanMore;
	}

	public void setDefaultRemoveBlanks(boolean defaultRemoveBlanks) {
		this.defaultRemoveBlanks = defaultRemoveBlanks;
	}

	public void setDefaultDisplayUI(boolean defaultDisplayUI) {
		this.defaultDisplayUI = defaultDisplayUI;
	}

	/** Creates the components and lays them out. */
  private void initComponents() {

    // Every component field is assigned here, so all of them are null until the constructor calls
    // this method.
    spareLabel = new JLabel();
    spareLabelAlt = new JLabel();
    refreshButton = new IconButton();
    scannerLabel = new JLabel();
    deviceCombo = new JComboBox<>();
    paperSourceLabel = new JLabel();
    paperSourceCombo = new JComboBox<>();
    paperSizeLabel = new JLabel();
    paperSizeCombo = new JComboBox<>();
    pixelTypeCombo = new JComboBox<>();
    colorModeLabel = new JLabel();
    spareCombo = new JComboBox<>();
    brightnessLabel = new JLabel();
    contrastLabel = new JLabel();
    brightnessSlider = new JSlider();
    contrastSlider = new JSlider();
    resolutionLabel = new JLabel();
    resolutionCombo = new JComboBox<>();
    spareComboAlt = new JComboBox<>();
    scanButton = new IconButton();
    promptScanMoreCheckBox = new JCheckBox();
    removeBlanksCheckBox = new JCheckBox();
    brightnessValueLabel = new JLabel();
    contrastValueLabel = new JLabel();
    showUICheckBox = new JCheckBox();

    spareLabel.setText(strings[14]);

    spareLabelAlt.setText(strings[8]);

    setOpaque(false);

    refreshButton.setText(strings[10]);
    refreshButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        onRefreshClicked(evt);
      }
    });

    scannerLabel.setText(strings[4]);

    paperSourceLabel.setText(strings[6]);

    paperSizeLabel.setText(strings[15]);

    colorModeLabel.setText(strings[11]);

    brightnessLabel.setText(strings[16]);

    contrastLabel.setText(strings[12]);

    brightnessSlider.setOpaque(false);

    contrastSlider.setOpaque(false);

    resolutionLabel.setText(strings[9]);

    scanButton.setText(strings[7]);
    scanButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        onScanClicked(evt);
      }
    });

    // Prompt-scan-more starts checked; refreshOptionModels does not change it.
    promptScanMoreCheckBox.setSelected(true);
    promptScanMoreCheckBox.setText(strings[13]);
    promptScanMoreCheckBox.setOpaque(false);

    removeBlanksCheckBox.setText(strings[5]);
    removeBlanksCheckBox.setOpaque(false);

    showUICheckBox.setText(strings[3]);
    showUICheckBox.setOpaque(false);

    // The horizontal layout has a trailing-aligned label column, then a control column whose
    // combos and sliders stretch up to Short.MAX_VALUE, then a narrow column holding the refresh
    // button and the spare combos at their preferred size.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(Alignment.TRAILING)
            .addComponent(scannerLabel)
            .addComponent(paperSourceLabel)
            .addComponent(paperSizeLabel)
            .addComponent(colorModeLabel)
            .addComponent(resolutionLabel)
            .addComponent(brightnessLabel)
            .addComponent(contrastLabel))
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
              .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(removeBlanksCheckBox)
                .addComponent(promptScanMoreCheckBox)
                .addComponent(showUICheckBox)
                .addComponent(scanButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
              .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                .addComponent(pixelTypeCombo, Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(paperSizeCombo, Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(paperSourceCombo, Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(deviceCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(resolutionCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                  .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(contrastSlider, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(brightnessSlider, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(brightnessValueLabel, Alignment.TRAILING)
                    .addComponent(contrastValueLabel, Alignment.TRAILING))))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(refreshButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(spareCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(spareComboAlt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
          .addContainerGap())
    );
    // The vertical layout puts each label, combo and side control on one baseline-aligned row. It
    // stacks the two slider rows, the three checkboxes and the scan button below them, with a
    // bottom gap of at least 35 pixels that can grow.
    layout.setVerticalGroup(
      layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(scannerLabel)
            .addComponent(deviceCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(refreshButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addGroup(layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(paperSourceLabel)
            .addComponent(paperSourceCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addGroup(layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(paperSizeLabel)
            .addComponent(paperSizeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addGroup(layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(colorModeLabel)
            .addComponent(pixelTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(spareCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addGroup(layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(resolutionLabel)
            .addComponent(resolutionCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(spareComboAlt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addGroup(layout.createParallelGroup(Alignment.LEADING)
            .addComponent(brightnessLabel)
            .addComponent(brightnessSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(brightnessValueLabel))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(layout.createParallelGroup(Alignment.LEADING)
            .addComponent(contrastSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(contrastLabel)
            .addComponent(contrastValueLabel))
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addComponent(promptScanMoreCheckBox)
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addComponent(removeBlanksCheckBox)
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addComponent(showUICheckBox)
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addComponent(scanButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(35, Short.MAX_VALUE))
    );
  }

	private void onRefreshClicked(java.awt.event.ActionEvent evt) {
	}

	private void onScanClicked(java.awt.event.ActionEvent evt) {
	}
			
  /**
   * The widgets are private, and code elsewhere in the package reaches them through the static
   * accessors below. refreshButton is package-private.
   */
  private JLabel brightnessLabel;
  private JLabel brightnessValueLabel;
  private JSlider brightnessSlider;
  private JLabel colorModeLabel;
  private JLabel contrastLabel;
  private JLabel contrastValueLabel;
  private JSlider contrastSlider;
  private JComboBox deviceCombo;
  private JLabel paperSizeLabel;
  private JComboBox paperSizeCombo;
  private JLabel paperSourceLabel;
  private JComboBox paperSourceCombo;
  private JCheckBox promptScanMoreCheckBox;
  private JComboBox pixelTypeCombo;
  private JCheckBox removeBlanksCheckBox;
  IconButton refreshButton;
  private JLabel resolutionLabel;
  private JComboBox resolutionCombo;
  private IconButton scanButton;
  private JLabel scannerLabel;
  private JCheckBox showUICheckBox;
  private JLabel spareLabel;
  private JLabel spareLabelAlt;
  private JComboBox spareCombo;
  private JComboBox spareComboAlt;
  
	/**
	 * These static accessors take a panel reference and expose its private members and handlers to
	 * code elsewhere in the package.
	 */
	static void showMessage(PanelScan panelScan, String msg) {
		panelScan.showMessage(msg);
	}
	
	static JComboBox getDeviceCombo(PanelScan panelScan) {
		return panelScan.deviceCombo;
	}
	
	static JSlider getBrightnessSlider(PanelScan panelScan) {
		return panelScan.brightnessSlider;
	}
	
	static JLabel getBrightnessValueLabel(PanelScan panelScan) {
		return panelScan.brightnessValueLabel;
	}
	
	static JSlider getContrastSlider(PanelScan panelScan) {
		return panelScan.contrastSlider;
	}
	
	static JLabel getContrastValueLabel(PanelScan panelScan) {
		return panelScan.contrastValueLabel;
	}
	
	static boolean isAutoRefreshOf(PanelScan panelScan) {
		return panelScan.autoRefreshDevicesOnStart;
	}
	
	static void onRefreshClicked(PanelScan panelScan, ActionEvent evt) {
		panelScan.onRefreshClicked(evt);
	}
	
	static void onScanClicked(PanelScan panelScan, ActionEvent evt) {
		panelScan.onScanClicked(evt);
	}
	
	// Decoding of the encoded string constants
	private static char [] toChars(String s) {
		char [] c = s.toCharArray();
		if(c.length == 1) {
			c[0] ^= 0x50;
		}
		return c;
	}
	/**
	 * XORs each char in place with one of five keys chosen by its index modulo 5; index 7, for
	 * example, uses the key for 7 % 5 = 2. It then builds a string from the result.
	 */
	private static String decode(char [] c) {
		for(int i = 0; i < c.length; i++) {
			switch(i % 5) {
				case 0:
					c[i] ^= 64;
					break;
				case 1:
					c[i] ^= 19;
					break;
				case 2:
					c[i] ^= 119;
					break;
				case 3:
					c[i] ^= 52;
					break;
				default:
					c[i] ^= 80;
					break;
			}
		}
		// intern returns the pooled canonical instance of the decoded string.
		return new String(c).intern();
	}
	/**
	 * Shared string table filled once at class load and indexed throughout the class for labels,
	 * tooltips, resource names and property values. Static initializers run in textual order, so
	 * the preferences fields above are set before this array, but they call only the static
	 * helpers and never read it.
	 */
	private static String [] strings = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
	};
}
