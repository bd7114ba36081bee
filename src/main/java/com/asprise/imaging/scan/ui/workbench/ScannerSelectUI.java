/*
 * Shows the scan sources in a list inside a dialog and returns the one the user picks. The
 * constructor builds the layout, wires the actions and starts a listing. populateSources then
 * fills the list and preselects a source: an initial name, else the one selected before, else the
 * saved preference, falling back to the default source. showSourceDialog wraps the panel in a
 * dialog that is built once and reused, and returns chosenSource once the dialog has been shown;
 * select chains these steps. Several methods re-post themselves to the event dispatch thread, and
 * saveSelection persists the choice and the WIA checkbox state.
 */
package com.asprise.imaging.scan.ui.workbench;

import com.asprise.imaging.core.Imaging;
import com.asprise.imaging.core.ImagingException;
import com.asprise.imaging.core.Request;
import com.asprise.imaging.core.prefs.FileSystemPreferencesFactory;
import com.asprise.imaging.core.scan.twain.Source;
import com.asprise.imaging.core.util.TranslationProps;
import com.asprise.imaging.scan.ui.util.IconButton;
import com.asprise.imaging.scan.ui.util.ImageLoader;
import com.asprise.imaging.scan.ui.util.LayoutUtil;
import com.asprise.imaging.scan.ui.util.ScanControlAction;
import com.asprise.imaging.scan.ui.util.SourceListModel;
import com.asprise.imaging.scan.ui.util.UiSetup;
import com.asprise.imaging.scan.ui.util.WindowUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

/**
 * Scanner selection
 */
public class ScannerSelectUI extends JPanel {

	/**
	 * Preferences node named after this class; saveSelection writes it, while populateSources and
	 * configureControls read it.
	 */
	static Preferences prefs = new FileSystemPreferencesFactory().userRoot().node(ScannerSelectUI.class.getSimpleName());
	/**
	 * Key under which the last selected source name is stored.
	 */
	static String prefSourceKey = decodeString(toXorChars(""));
	/**
	 * Key under which the checkbox state is stored.
	 */
	static String prefWiaKey = decodeString(toXorChars(""));
	static BufferedImage selectedIcon = ImageLoader.loadImage(decodeString(toXorChars("")), -1, true);
	static BufferedImage defaultIcon = ImageLoader.loadImage(decodeString(toXorChars("")), -1, true);

	String caption = strings[18];
	/**
	 * Returned by showSourceDialog once the dialog has been shown.
	 */
	Source chosenSource;
	SourceListModel sourceListModel = new SourceListModel();
	boolean waiting;
	ScanControlAction refreshAction = new RefreshSourcesAction(this, strings[2]);
	ScanControlAction selectAction = new SelectSourceAction(this, strings[3]);
	ScanControlAction cancelAction = new CancelSelectAction(this, strings[1]);
	/**
	 * Last source flagged as default by a listing; a listing with no flagged source leaves the old
	 * value.
	 */
	Source defaultSource;
	Source currentSource;
	/**
	 * Name to preselect on the next listing; populateSources uses it once and then clears it.
	 */
	String initialSourceName;
	/**
	 * Created on the first showSourceDialog call and reused by later calls.
	 */
	JDialog dialog;
	Properties translations;

	/**
	 * Off the event dispatch thread this only queues a RefreshSourcesTask and returns. On that
	 * thread it marks the refresh button busy and runs LoadSourcesTask in place; populateSources
	 * clears the busy flag when it fills the list.
	 */
	void refreshSources() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new RefreshSourcesTask(this));
			return;
		}

		refreshButton.setBusy(true); // begin refreshing
		(new LoadSourcesTask(this)).run();
	}

	// fills the list on the event dispatch thread
	protected void populateSources(List<Source> sources) {
		// Read before the thread check; when it is non-zero, the loop below stops after the first
		// source, so only one source is listed.
		int modeFlag = AspriseScanUI.modeFlag;

		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new ScannerListUpdateTask(this, sources));
			return;
		}

		// Two lists are built so that the checkbox can choose between them: includingWia holds
		// each listed source, and excludingWia only those whose names do not start with
		// strings[17].
		List<Source> includingWia = new ArrayList<Source>();
		List<Source> excludingWia = new ArrayList<Source>();
		// Priority for the name to preselect: initialSourceName, then the source selected before
		// this refresh, then the name saved in prefs. For example, with no initial name and
		// nothing selected yet, the saved name is used; if no listed source matches it,
		// defaultSource is taken below.
		String currentSourceName = currentSource == null ? null : currentSource.getSourceName();
		currentSource = null;
		if (initialSourceName != null) {
			currentSourceName = initialSourceName;
			initialSourceName = null;
		}
		if (currentSourceName == null) {
			currentSourceName = prefs.get(prefSourceKey, null);
		}

		for (Source s : sources) {
			// A later source flagged as default replaces an earlier one.
			if (s.isDefaultSource()) {
				defaultSource = s;
			}
			if (s.getSourceName().equals(currentSourceName)) {
				currentSource = s;
			}

			includingWia.add(s);
			if (!s.getSourceName().startsWith(strings[17])) {
				excludingWia.add(s);
			}
			if (modeFlag != 0) {
				break;
			}
		}

		// select default source if none found
		if (null == currentSource) {
			currentSource = defaultSource;
		}

		// currentSource can be filtered out, for example a name starting with strings[17] while
		// the checkbox is clear; the model still receives it, but no row is selected.
		List<Source> showing = wiaCheckBox.isSelected() ? includingWia : excludingWia;
		sourceListModel.setSources(showing, currentSource);

		if (null != currentSource && showing.contains(currentSource)) {
			sourceList.setSelectedIndex(showing.indexOf(currentSource));
		}
		refreshButton.setBusy(false); // end refreshing
	}

	ScannerSelectUI setWaiting(boolean waiting) {
		this.waiting = waiting;
		return this;
	}

	/**
	 * Stores a name for populateSources to preselect and returns this panel for chaining.
	 */
	ScannerSelectUI setInitialSource(String source) {
		this.initialSourceName = source;
		if (source != null) {
			refreshSources(); // the listing that the constructor began may end before the initial source is set
		}
		return this;
	}

	// Create a JDialog wrapper
	Source showSourceDialog(final Component parent, String title, boolean modal, Dimension desiredSize) {
		// From another thread the same call runs on the dispatch thread through invokeAndWait, and
		// result[0] carries either the Source or a Throwable. A Throwable is turned into an
		// ImagingException, which the catch below wraps, like any other failure, in a
		// RuntimeException.
		if (!SwingUtilities.isEventDispatchThread()) {
			final Object[] result = new Object[1];
			try {
				SwingUtilities.invokeAndWait(new ScannerInvokeTask(this, result, parent, title, modal, desiredSize));
				if (result[0] instanceof Throwable) {
					throw (result[0] instanceof ImagingException) ? (ImagingException) result[0]
						: new ImagingException((Throwable) result[0]);
				}
				return (Source) result[0];
			} catch (Throwable t) {
				throw new RuntimeException(t);
			}
		}

		// On first use the panel goes into a GridBagLayout wrapper with 4-pixel insets, the size
		// defaults to 420x220, closing the window does nothing by itself, and window events go to
		// SourceDialogWindowListener; later calls only set the title.
		if (null == dialog) {
			JPanel dialogPanel = new JPanel(new GridBagLayout());
			LayoutUtil.addGrid(new GridBagConstraints(), dialogPanel, this, 0, 0, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4));
			dialog = WindowUtils.createDialog(parent, dialogPanel, title == null ? strings[16]
				: title, modal, desiredSize == null ? new Dimension(420, 220) : desiredSize);
			dialog.getContentPane().setLayout(new GridLayout(1, 1, 20, 20));
			dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			dialog.addWindowListener(new SourceDialogWindowListener(this, parent));
			if (AspriseScanUI.modeFlag != 0) {
				dialog.setTitle(title == null ? strings[16] : title);
			}
		} else {
			dialog.setTitle(title == null ? strings[16] : title);
		}

		// With no usable title, TranslationProps is given the select-source title key so that the
		// translations can supply the dialog title.
		if (null == title || title.trim().length() == 0) {
			TranslationProps.setI18n(dialog, translations, Request.I18N_SELECT_SOURCE_TITLE);
		}
		// For a modal dialog setVisible blocks until the dialog closes, so the value returned is
		// the choice made by then; for a non-modal one it returns at once.
		dialog.setVisible(true);
		return chosenSource;
	}

	JDialog getDialog() {
		return dialog;
	}

	/**
	 * Second stage of construction: it replaces the texts set in buildLayout, attaches the
	 * actions, swaps InitialListModel for sourceListModel and starts the first listing. The
	 * checkbox shares refreshAction, so toggling it fires the same action as the refresh button.
	 */
	void configureControls() {
		sourcesLabel.setFont(sourcesLabel.getFont().deriveFont(12f));
		sourcesLabel.setText(strings[6]);
		sourcesLabel.setToolTipText(strings[5]);
		sourcesLabel.addMouseListener(new SourcesLabelMouseListener(this));

		selectAction.setEnabled(false);
		refreshButton.setAction(refreshAction);
		selectButton.setAction(selectAction);
		cancelButton.setAction(cancelAction);

		refreshButton.setToolTipText(strings[9]);

		// The saved state (false when nothing is stored) is restored before the first listing, so
		// populateSources filters with it.
		wiaCheckBox.setSelected(prefs.getBoolean(prefWiaKey, false));
		wiaCheckBox.setToolTipText(strings[7]);
		wiaCheckBox.setAction(refreshAction);
		wiaCheckBox.setText(strings[10]);

		refreshButton.setFontSize(11);
		cancelButton.setFontSize(11);
		refreshButton.setColors(new Color(0xdddddd), new Color(0xeeeeee));
		cancelButton.setColors(new Color(0xdddddd), new Color(0xeeeeee));
		selectButton.setFontSize(13);

		sourceList.setFont(new Font(strings[8], Font.PLAIN, 13));
		sourceList.setModel(sourceListModel);
		sourceList.addListSelectionListener(new SourceSelectionListener(this));
		sourceList.setCellRenderer(new SourceCellRenderer(this));

		refreshSources();
	}

	/**
	 * Null props leave all texts as they are, and off the dispatch thread the update is queued as
	 * a SelectUiI18nTask. translations is kept so that showSourceDialog can translate the title of
	 * a dialog created later, since dialog may still be null here.
	 */
	public void setI18n(Properties props) {
		if (null == props) {
			return;
		}
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new SelectUiI18nTask(this, props));
			return;
		}
		this.translations = props;
		TranslationProps.setI18n(selectAction, props, Request.I18N_SELECT_SOURCE_SELECT);
		TranslationProps.setI18n(refreshAction, props, Request.I18N_SELECT_SOURCE_REFRESH);
		TranslationProps.setI18n(cancelAction, props, Request.I18N_SELECT_SOURCE_CANCEL);
		TranslationProps.setI18n(sourcesLabel, props, Request.I18N_SELECT_SOURCE_SOURCES);
		TranslationProps.setI18n(dialog, props, Request.I18N_SELECT_SOURCE_TITLE);
		TranslationProps.setI18n(wiaCheckBox, props, Request.I18N_SELECT_SOURCE_WIA_SOURCES);

		// lay out again after the texts changed
		this.revalidate();
	}

	/**
	 * Builds the panel, applies the language properties and shows a modal dialog with the default
	 * title and size. The result becomes a name: a Source gives its source name, a String is
	 * returned as it is, and anything else gives null.
	 */
	public static String select(Component parent, String initialSource, Properties langProps) {
		ScannerSelectUI ssui = new ScannerSelectUI().setInitialSource(initialSource);
		ssui.setI18n(TranslationProps.loadLangIfAvailable(langProps, Request.I18N_PROPS_PREFIX));
		Object s = ssui.setWaiting(true).showSourceDialog(parent, null, true, null);
		return (s instanceof Source) ? ((Source) s).getSourceName() : (s instanceof String ? (String) s : null);
	}

	/**
	 * buildLayout must run first because configureControls uses the components that it creates.
	 */
	ScannerSelectUI() {
		buildLayout();
		configureControls();
	}

	/**
	 * source must not be null, since Preferences.put rejects null values; a failure to flush is
	 * only printed.
	 */
	void saveSelection(String source, boolean includingWia) {
		prefs.put(prefSourceKey, source);
		prefs.putBoolean(prefWiaKey, includingWia);
		try {
			prefs.flush();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private JLabel sourcesLabel;
	private JScrollPane sourceScroll;
	private JList sourceList;
	private IconButton cancelButton;
	private IconButton selectButton;
	private IconButton refreshButton;
	private JCheckBox wiaCheckBox;

	/**
	 * Column 0 holds the label in row 0, and the list spans columns 0 and 1 over rows 1 to 4,
	 * taking the spare width and height. Column 2 holds refresh in row 1, the checkbox in row 2,
	 * select in row 3 and cancel in row 4; select anchors to the bottom of its row, whose weighty
	 * takes the spare height, so it sits just above cancel.
	 */
	private void buildLayout() {
		sourcesLabel = new JLabel();
		sourceScroll = new JScrollPane();
		sourceList = new JList();
		cancelButton = new IconButton();
		selectButton = new IconButton();
		refreshButton = new IconButton();
		wiaCheckBox = new JCheckBox();

		this.setLayout(new GridBagLayout());

		sourcesLabel.setText(strings[4]);
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 4, 0);
		this.add(sourcesLabel, gridBagConstraints);

		// This model stays in place until configureControls installs sourceListModel.
		sourceList.setModel(new InitialListModel(this));
		sourceScroll.setViewportView(sourceList);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 10, 10, 10);
		this.add(sourceScroll, gridBagConstraints);

		cancelButton.setText(strings[1]);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(8, 0, 10, 10);
		this.add(cancelButton, gridBagConstraints);

		selectButton.setText(strings[3]);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipady = 8;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		this.add(selectButton, gridBagConstraints);

		refreshButton.setText(strings[2]);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		this.add(refreshButton, gridBagConstraints);

		wiaCheckBox.setText(strings[0]);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(3, 0, 0, 10);
		this.add(wiaCheckBox, gridBagConstraints);
	}

	public static void main(String[] args) throws ClassNotFoundException, UnsupportedLookAndFeelException,
			InstantiationException, IllegalAccessException {
		System.getProperties().setProperty(strings[13], strings[11]);
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		UiSetup.init(null, null);
		Imaging.configureNativeLogging(4, strings[14]);
		String source = ScannerSelectUI.select(null, null, null);
		System.out.println(strings[15] + source);

		System.out.println(strings[12]);
	}

	
	/**
	 * Gives other classes in the package access to the private source list.
	 */
	static JList getSourceList(ScannerSelectUI ui) {
		return ui.sourceList;
	}

	
	/**
	 * Gives other classes in the package access to the private checkbox.
	 */
	static JCheckBox getWiaCheckBox(ScannerSelectUI ui) {
		return ui.wiaCheckBox;
	}

	/**
	 * Texts used throughout the class, looked up only by index. Being static, the array is filled
	 * during class initialization, before any instance field initializer such as caption reads it.
	 */
	private final static String strings[] = {
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))
	};

	/**
	 * The break makes the loop run at most once, so it works as an if; inputs of any length other
	 * than one come back unchanged as chars.
	 */
	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		while (cs.length == 1) {
			cs[0] ^= 111; // a single character gets an extra XOR
			break;
		}
		return cs;
	}

	/**
	 * XORs each char in place with a key chosen by its position modulo 5, so positions 0 and 5
	 * both use 56 and position 1 uses 106. The result is interned so that equal texts share one
	 * String, and the array passed in is overwritten.
	 */
	private static String decodeString(char[] cs) {
		int i = 0;
		while (i < cs.length) {
			cs[i] = (char) (cs[i] ^ (i % 5 == 0 ? 56 : (i % 5 == 1 ? 106 : (i % 5 == 2 ? 94 : (i % 5 == 3 ? 121 : 111)))));
			i++;
		}
		return new String(cs).intern();
	}
}
