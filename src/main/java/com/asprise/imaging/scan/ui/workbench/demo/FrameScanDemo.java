/*
 * Runs a Swing window for building and trying scan requests. Profiles read from a bundled
 * properties resource become buttons on the left. Picking one loads its script into the editor,
 * and the scan action either opens the AspriseScanUI dialog or submits a ScanTask with a new
 * Imaging to the shared scanning executor. Whatever comes back (a message, a file list or a
 * Result) goes to showResult, which fills the thumbnail pane and log area. Preferences hold the
 * check boxes, the look-and-feel class, the profile index and the pending editor text:
 * savePreferences writes them, main reads the look and feel, and initUi restores the rest.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import com.asprise.imaging.core.Imaging;
import com.asprise.imaging.core.Request;
import com.asprise.imaging.core.Result;
import com.asprise.imaging.core.prefs.FileSystemPreferencesFactory;
import com.asprise.imaging.core.util.TranslationProps.Lang;
import com.asprise.imaging.core.util.system.StringUtils;
import com.asprise.imaging.core.util.system.Utils;
import com.asprise.imaging.scan.ui.util.AppConfig;
import com.asprise.imaging.scan.ui.util.ColorUtil;
import com.asprise.imaging.scan.ui.util.IconButton;
import com.asprise.imaging.scan.ui.util.LayoutUtil;
import com.asprise.imaging.scan.ui.util.LogoPanel;
import com.asprise.imaging.scan.ui.util.RoundedTitledBorder;
import com.asprise.imaging.scan.ui.util.ScanControlAction;
import com.asprise.imaging.scan.ui.util.UiUtil;
import com.asprise.imaging.scan.ui.util.WrapLayout;
import com.asprise.imaging.scan.ui.workbench.AspriseScanUI;
import com.asprise.imaging.ui.image.editor.BrowserLaunch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Demo frame for scanning with the imaging library.
 */
public class FrameScanDemo extends JFrame {
    
    /**
     * Shared by static main, which reads the look and feel before any frame exists, and by the
     * instance methods. It is a node named after the class's simple name under the file-system
     * preferences user root.
     */
    static Preferences prefs = new FileSystemPreferencesFactory().userRoot().node(FrameScanDemo.class.getSimpleName());
    /**
     * The preference keys below are computed once at class initialization by running decodeString
     * and then xorChars.
     */
    static String lookAndFeelKey = xorChars(decodeString(""));
    static String profileIndexKey = xorChars(decodeString(""));
    static String queryKey = xorChars(decodeString(""));
    static String showUiKey = xorChars(decodeString(""));
    static String useAspriseKey = xorChars(decodeString(""));
    /**
     * Alpha 0 makes this colour fully transparent, whatever its red component.
     */
    static Color transparent = new Color(255, 0, 0, 0);

    /**
     * Parallel to profileButtons: button i belongs to profile i. selectProfile and
     * selectProfileButton map between the two lists by index.
     */
    List<ScanProfile> profiles; // available scan profiles
    List<IconButton> profileButtons;
    /**
     * Stays null until a profile is chosen. While it is null, selectProfile keeps scanAction
     * disabled.
     */
    ScanProfile selectedProfile;

    List<LanguageOption> languages; // available preset language options

    /**
     * Created in initUi, not in createComponents. It must exist before any profile is selected.
     */
    SuggestionEditorPane inputPanel; // the text editor allowing user to change the API calls
    HeaderPanel headerPanel;
    /**
     * Created on the first scan that shows a UI, then reset and reused on later scans.
     */
    AspriseScanUI scanDialog;
    /**
     * Instance initializers run after the class's static initialization, so strings is already
     * filled when these actions are built.
     */
    ScanControlAction scanAction = new ScanAction(this, strings[10]);
    ScanControlAction rescanAction = new RescanAction(this, strings[37]);
    
    /**
     * Holds the editor text of an editable profile while another profile is shown. initUi fills it
     * from the stored query.
     */
    String pendingText = ""; // pending query text for editable profiles
    boolean pendingLoading; // pending query loading state for editable profiles
    boolean scanning;

    /**
     * Filled lazily by getSettings and then shared by every caller.
     */
    static Properties settings;

    /**
     * Leaves a language that the request already carries untouched. The cast needs the combo to
     * hold Lang items, which is true once initUi has replaced its model. getI18n must not be null
     * here.
     */
    void applyLanguage(Request r) {
        if (r.getI18n().getProperty(Request.I18N_LANG) == null) {
            Lang lang = (Lang)languageCombo.getSelectedItem();
            r.setI18n(Request.I18N_LANG, lang.code);
        }
    }
    
    // ---------------------------------------- Scanning ----------------------------------------

    /**
     * Starts scanning: shows the scan dialog if showUI is set, otherwise scans with Imaging in the background.
     */
    void startScan(final String script, final Request request, boolean showUI, final boolean useAsprise) {
        // With showUI set, the scan runs in the dialog and its returned value goes straight to
        // showResult. Otherwise the scan is handed to the executor so it does not run on the
        // calling thread. When debugFlag is set, the dialog path also continues into the Imaging
        // path.
        boolean debug = debugFlag;
        if (showUI) {
            if (scanDialog == null) {
                scanDialog = new AspriseScanUI();
                if (debug) {
                    scanDialog.reset();
                }
            } else {
                // Resetting a reused dialog clears the state left by the previous scan before the
                // new request is set.
                scanDialog.reset();
            }

            scanDialog.setRequest(request);
            Object result = scanDialog.showDialog(this, selectedProfile.getTitle(), true, new Dimension(860, 700));
            showResult(result);
            if (!debug) {
                return;
            }
        }
        
        // Use Imaging directly
        final Imaging imaging = new Imaging(this);
        // I18n entries are copied only when the request has at least one, so an empty map leaves
        // Imaging with its own defaults.
        if (request.getI18n() != null && request.getI18n().size() > 0) {
            imaging.setI18n(request.getI18n());
        }
        Imaging.getDefaultExecutorServiceForScanning().submit(new ScanTask(this, imaging, request, useAsprise));
    }

    /**
     * Displays the given scan result, which can be a message, a list of image files or a Result.
     */
    void showResult(Object result) {
        // Clears both output areas and hides both scroll panes first, so every call replaces the
        // previous output. The result type picks the branch: null or String goes to the log, a
        // List goes to thumbnails, and a Result produces images, its upload response and barcodes.
        // The shown flag keeps later branches from running once one has handled the value.
        boolean debug = debugFlag;
        boolean shown = false;
        thumbnailPane.removeAll();
        logArea.setText("");
        thumbnailScroll.setVisible(false);
        logScroll.setVisible(false);
        if (result == null || result instanceof String) {
            // A null result still shows text, using a fixed fallback message in place of the
            // missing value.
            logArea.setText(result == null ? strings[17] : (String) result);
            logScroll.setVisible(true);
            if (!debug) {
                shown = true;
            }
        }
        if (!shown) {
            if (result instanceof List) {
                showImages((List)result, null);
                thumbnailScroll.setVisible(true);
                if (!debug) {
                    shown = true;
                }
            }
        }
        if (!shown) {
            if(result instanceof Result) {
            	Result scanResult = (Result) result;
				// For a Result with three image files and no thumbnail files, the loop below calls
				// getThumbnail(0) to getThumbnail(2) and passes the three images to showImages.
				List<File> files = scanResult.getImageFiles(); // get all scanned files
				
				// Upload result:
				String uploadResult = scanResult.getUploadResponse();
				
				// Barcode result:
				String barcodes = barcodeText(scanResult);
				
				// Display images:
				if (files != null) {
					// The list may hold thumbnail Files or in-memory BufferedImages. addThumbnail
					// accepts both kinds.
					List thumbnails = scanResult.getThumbnailFiles(); // get the list of thumbnail files
					if (thumbnails == null || thumbnails.size() == 0) {
						// In case the thumbnails have not been generated, we can generate in memory
						thumbnails = new ArrayList<Object>();
						for (int i = 0; i < files.size(); i ++) {
							thumbnails.add(scanResult.getThumbnail(i));
							if (debug) {
								break;
							}
						}
					}
					showImages(files, thumbnails);
				}
	
				// Display the upload result:
				if (!StringUtils.isEmpty(uploadResult)) {
					// The response text is written to a temp file with a fixed charset and added
					// as a thumbnail with no image. It then appears beside the scanned files. Any
					// failure is printed and its message is put in the log.
					try {
						// Save upload response to a temp file and present it as a scanned image file
						File f = File.createTempFile(strings[14], strings[16]);
						OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(f), Charset.forName(strings[15]));
						w.write(uploadResult);
						w.close();
						addThumbnail(f, null);
					} catch (Throwable t) {
						t.printStackTrace();
						logArea.setText(t.getMessage());
						logScroll.setVisible(true);
					}
				}
				
				// Display barcodes text:
				if (!StringUtils.isEmpty(barcodes)) {
					// Appends to the log rather than replacing it, so an upload error message
					// written just above stays in front of the barcodes.
					logArea.append(strings[13] + barcodes);
					logScroll.setVisible(true);
				}
            }
        }
        // Also covers a Result that has only an upload response, where no earlier branch made the
        // thumbnail pane visible.
        if (thumbnailPane.getComponentCount() > 0) {
            thumbnailScroll.setVisible(true);
        }
        thumbnailPane.revalidate();
        // Add scrollbar for the overflow:
        resultContainer.doLayout();
        resultContainer.revalidate();
        resultContainer.repaint();
    }
    
    /**
     * Shows a list of images in thumbnailPane.
     */
    void showImages(List<File> files,
			List<?> thumbnails) {
		// Pairs files with thumbnails by position. A position past the end of a shorter or null
		// thumbnail list gets null. For example, three files and two thumbnails give the third
		// file no thumbnail.
		boolean debug = debugFlag;
		for (int i = 0; i < files.size(); i++) {
			addThumbnail(files.get(i), thumbnails != null && thumbnails.size() > i ? thumbnails
					.get(i) : null);
			if (debug) {
				break;
			}
		}
	}
    
    /**
     * Adds a thumbnail to the display pane for the given image file. If thumb is provided, it can either be a BufferedImage
     * or a File for the thumbnail image.
     */
    void addThumbnail(File file, Object thumb) {
        // Every panel gets the same size, taken from AspriseScanUI. A null file adds nothing. A
        // thumb of any type other than File or BufferedImage raises IllegalArgumentException
        // naming its class.
        boolean debug = debugFlag;
        if (file == null) {
            return;
        }
        ImageThumbnail imagePanel = new ImageThumbnail();
        imagePanel.setPreferredSize(new Dimension(AspriseScanUI.thumbWidth, AspriseScanUI.thumbHeight));
        imagePanel.setFile(file);
        if (thumb instanceof File) {
            imagePanel.setThumbnailFile((File) thumb);
            if (!debug) {
                thumbnailPane.add(imagePanel);
                return;
            }
        }
        if (thumb instanceof BufferedImage) {
            imagePanel.setImage((BufferedImage) thumb);
            if (!debug) {
                thumbnailPane.add(imagePanel);
                return;
            }
        }
        if (thumb == null) {
            thumbnailPane.add(imagePanel);
            return;
        } else {
            throw new IllegalArgumentException(strings[39] + thumb.getClass());
        }
    }
    
    /**
     * Returns the barcode texts of the given result, one per line.
     */
    static String barcodeText(Result scan) {
        // Joins the codes with a newline only between entries, so there is no trailing newline. An
        // empty list gives an empty string, which showResult skips. getBarcodes must not return
        // null.
        boolean debug = debugFlag;
    	StringBuilder b = new StringBuilder();
		List<String> barcodes = scan.getBarcodes();
		for (int i = 0; i < barcodes.size(); i++) {
			String code = barcodes.get(i);
			if (b.length() > 0) {
				b.append("\n");
			}
			b.append(code);
			if (debug) {
				break;
			}
		}
        return b.toString();
    }

	// ---------------------------------------- Profiles ----------------------------------------

	/**
	 * Creates profile buttons for all the profiles.
	 */
	void buildProfileButtons() {
		// Loads the profile definitions from a class-path resource. An IOException is printed, and
		// the possibly empty properties are still handed to ScanProfile.loadAll. Each button takes
		// its colours from getSettings, with one shared default, and is placed in profileContainer
		// at the running index i.
		boolean debug = debugFlag;
		Properties props = new Properties();
		try {
			InputStream in = FrameScanDemo.class.getResourceAsStream(strings[4]);
			props.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		profiles = ScanProfile.loadAll(props);
		profileButtons = new ArrayList<IconButton>();
		int i = 0;
		for (ScanProfile p : profiles) {
			IconButton b = new IconButton(0, Color.blue,
					ColorUtil.parse(getSettings().getProperty(strings[1], strings[2])),
					ColorUtil.parse(getSettings().getProperty(strings[1], strings[2])));
			b.setBorder(new EmptyBorder(5, 10, 5, 10));
			b.applyProperties(getSettings(), strings[0]);
			// Unselected buttons take the icon colour stored under this key. selectProfile
			// switches to a different key for the selected button.
			b.setIcon(p.iconFor(ColorUtil.parse(getSettings().getProperty(strings[3], strings[2]))));
			profileButtons.add(b);
			b.setText(p.getTitle());
			b.setHorizontalAlignment(SwingConstants.LEFT);
			b.setPreferredSize(new Dimension(100, 40));
			b.setFont(new Font(strings[5], Font.PLAIN, 14));
			b.setMargin(new Insets(6, 16, 6, 6));
			// Each button gets its own listener holding both the frame and the button.
			// selectProfileButton looks the button up in profileButtons.
			b.addActionListener(new ProfileListener(this, b));
			LayoutUtil.addGrid(null, profileContainer, b, i++, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
			if (debug) {
				break;
			}
		}
		// Placed after the last button with fill BOTH, so it takes the leftover height and the
		// buttons keep their natural 40-pixel height.
		JPanel panel = new JPanel(); // place holder panel to absorb extra height
		panel.setOpaque(false);
		LayoutUtil.addGrid(null, profileContainer, panel, i++, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		// No profile is selected yet, so scanning starts disabled.
		scanAction.setEnabled(false);
	}

	/**
	 * Select the given profile.
	 */
	public void selectProfile(ScanProfile p) {
		// p must be null or an element of profiles, because its button is found through
		// profiles.indexOf. The loop then restyles every button: the selected one gets the
		// selected icon colour and a bold font, and the others revert to plain. For an editable
		// profile, the editor shows pendingText if any and otherwise the profile's own source.
		boolean debug = debugFlag;
		IconButton given = p == null ? null : profileButtons.get(profiles.indexOf(p));
		int i = 0;
		while (i < profileButtons.size()) {
			IconButton b = profileButtons.get(i);
			b.setSelected(b == given);
			b.setIcon(profiles.get(i).iconFor(ColorUtil.parse(getSettings().getProperty(b.isSelected() ? strings[7]
							: strings[3], strings[2]))));
			b.setFont(new Font(strings[5], b.isSelected() ? Font.BOLD : Font.PLAIN, 14));
			i++;
			if (debug) {
				break;
			}
        }
        // Returning from an editable profile brings back its edited text and loading flag. For
        // example, after editing profile A and switching to B, reselecting A shows the edited text
        // again rather than A's original script.
        if (p != null && p.isEditable()) {
            if (StringUtils.isEmpty(pendingText)) {
                // Use the regular script for editable profile
                inputPanel.setSource(p.getSource());
                if (!debug) {
                    scanAction.setEnabled(p != null);
                    selectedProfile = p;
                    return;
                }
            }
            // Use the query or file from system preferences
            inputPanel.setSource(pendingText);
            inputPanel.loading = pendingLoading;
            if (!debug) {
                scanAction.setEnabled(p != null);
                selectedProfile = p;
                return;
            }
        }
        // Saves the editable profile's current text before the setSource below overwrites the
        // editor. Without this step the edits would be lost.
        if (selectedProfile != null && selectedProfile.isEditable()) {
            pendingText = inputPanel.getEditor().getText();
            pendingLoading = inputPanel.isLoading();
        }
        inputPanel.setSource(p == null ? "" : p.getSource());
        scanAction.setEnabled(p != null);
        selectedProfile = p;
    }
    
    /**
     * Selects the given profile button.
     */
    void selectProfileButton(IconButton b) {
        // Ignores buttons that are not in the list, and a click on the profile already selected,
        // so its edits are not reloaded. The later setScanning call decides the final state of the
        // scan action and the editor.
        int i = profileButtons.indexOf(b);
        if (i < 0) {
            return;
        } else if (selectedProfile == profiles.get(i)) {
            return;
        }
        selectProfile(profiles.get(i));
        if (selectedProfile != null && selectedProfile.isEditable()) {
            // setScanning(true) is what makes the editor editable, so only editable profiles reach
            // an editable editor here.
            setScanning(true);
            if (!debugFlag) {
                return;
            }
        }
        setScanning(false);
    }
    
    /**
     * Sets the busy state of the control panel and the editability of the editor from the same
     * flag. true makes the editor editable with a white background and disables scanAction. false
     * makes it read-only on light grey and enables scanAction.
     */
    void setScanning(boolean scanning) {
        this.scanning = scanning;
        controlPanel.setBusy(scanning);
        scanAction.setEnabled(!scanning);
        inputPanel.setEditable(scanning);
        inputPanel.setBackground(scanning ? Color.white : new Color(248, 248, 248));
        if (scanning) {
            inputPanel.getEditor().requestFocus();
        }
    }

    // ---------------------------------------- Preferences ----------------------------------------
    void refreshLookAndFeel() {
        // Reapplies the current look and feel to the frame and, if it has been created, to the
        // scan dialog.
        SwingUtilities.updateComponentTreeUI(this);
        if (scanDialog != null && scanDialog.getDialog() != null) {
            SwingUtilities.updateComponentTreeUI(scanDialog.getDialog());
        }
        // Detaching and then reattaching the highlighter makes it bind again to the editor after
        // its UI delegate has been replaced.
        inputPanel.highlighter.setTextComponent(null);
        inputPanel.highlighter.setTextComponent(inputPanel.editor);
    }

    // ---------------------------------------- UI Creation ----------------------------------------
    
    public FrameScanDemo() {
        // The order is required: createComponents allocates every private component that initUi
        // styles and fills.
        createComponents();
        initUi();
    }

	/**
	 * Fills the control panel's language combo, which is not the languageCombo field, with options
	 * from a bundled resource. ProfileLoader is queued with invokeLater, so it runs on the event
	 * dispatch thread after the current work, including the rest of initUi, has finished.
	 */
	void loadLanguages() {
		Properties props = new Properties();
		try {
			InputStream in = FrameScanDemo.class.getResourceAsStream(strings[6]);
			props.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.languages = LanguageOption.loadAll(props);
		controlPanel.getLanguageCombo().setModel(new DefaultComboBoxModel(languages.toArray()));
		SwingUtilities.invokeLater(new ProfileLoader(this));
	}

	/**
	 * Index 0, indexes past the end and a null list all do nothing. The preset snippet replaces
	 * the editor text at once when the editor is not loading or is empty. Otherwise it does so
	 * only if the user confirms with OK in an OK/Cancel dialog.
	 */
	void applyPreset(int i) {
		LanguageOption lo = languages != null && i < languages.size() && i > 0 ? languages.get(i) : null;
		if (lo == null)
			return;
		else if (!inputPanel.isLoading() || StringUtils.isEmpty(inputPanel.getEditor().getText())
				|| JOptionPane.showConfirmDialog(this, strings[19], strings[18],
						JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			inputPanel.setSource(lo.getSnippet());
		}
	}

    /**
     * Restyles the components built by createComponents and then wires behaviour. The steps depend
     * on each other: inputPanel must exist before profiles and languages are loaded, and the
     * initial text is set before the saved profile is restored so that profile's source wins.
     * pendingText is read before the profile is reselected so an editable profile gets back its
     * stored query.
     */
    void initUi() {
        boolean debug = debugFlag;
        headerContainer.setPreferredSize(null);
        // Replaces the placeholder GroupLayout from createComponents, so the logo and header panel
        // can be placed by grid constraints.
        headerContainer.setLayout(new GridBagLayout());
        headerContainer.setBorder(new EmptyBorder(0, 0, 0, 0));
        headerPanel = new HeaderPanel();
        headerPanel.getTitleLabel().setForeground(new Color(255, 255, 255, 170));
        LogoPanel logoPanel = new LogoPanel();
        logoPanel.setOpaque(false);
		try {
			logoPanel.setImage(ImageIO.read(FrameScanDemo.class
					.getResource(strings[35])));
			logoPanel.setAlignment(SwingConstants.LEFT);
		} catch (IOException e) {
			// A logo that fails to load only prints a message. The header still shows its panel.
			System.err.println(strings[21]);
		}
		LayoutUtil.addGrid(null, headerContainer, logoPanel, 0, 0, 1, 1, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(20, 20, 10, 10));
        LayoutUtil.addGrid(null, headerContainer, headerPanel, 0, 1, 1, 1, GridBagConstraints.SOUTHEAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        Border outside = BorderFactory.createEmptyBorder(6, 6, 6, 6);
        ((JPanel)getContentPane()).setBorder(outside);
        // Style the panels
        setPanelTitle(profileContainer, strings[34]);
        // Both gradient colours come from settings, falling back to the same default.
        profileContainer.setGradient(ColorUtil.parse(getSettings().getProperty(strings[30], strings[36])), ColorUtil.parse(getSettings().getProperty(strings[23], strings[36])));
        profileContainer.setBackground(Color.white);
        profileContainer.setOpaque(false);
        setPanelTitle(inputContainer, strings[31]);
        inputContainer.setGradient(Color.white, new Color(240, 250, 255));
        inputContainer.setBackground(Color.white);
        inputContainer.setOpaque(false);
        setPanelTitle(resultContainer, strings[24]);
        resultContainer.setGradient(Color.white, new Color(240, 250, 255));
        resultContainer.setBackground(Color.white);
        resultContainer.setOpaque(false);
        thumbnailPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        thumbnailPane.setPreferredSize(null);
        thumbnailPane.setGradient(Color.white, Color.white);
        thumbnailPane.setOpaque(false);
        // Together with the horizontal scrollbar turned off below, the wrap layout flows
        // thumbnails into rows at the viewport width and scrolls only vertically.
        thumbnailPane.setLayout(new WrapLayout(FlowLayout.LEFT, 10, 10));
        thumbnailScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Listen to size changes of the thumbnail scroll pane:
        thumbnailScroll.addComponentListener(new ResizeListener(this));
        logArea.setEditable(false);
        UiUtil.applyStyle(logArea);
        thumbnailScroll.setBorder(new EmptyBorder(0, 0, 0, 0));
        logScroll.setBorder(new EmptyBorder(0, 0, 0, 0));
        thumbnailScroll.setVisible(true);
        logScroll.setVisible(false);
        // Style the buttons
        scanButton.setMargin(new Insets(4, 26, 4, 26));
        languageCombo.setFont(new Font(strings[5], Font.PLAIN, 14));
        languageCombo.setToolTipText(strings[22]);
        languageCombo.setForeground(new Color(0, 48, 128));
        
        // Add script editor
        inputPanel = new SuggestionEditorPane();
        LayoutUtil.addGrid(null, inputContainer, inputPanel, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        // Starts read-only. Only selecting an editable profile makes it editable, through
        // setScanning.
        inputPanel.setEditable(false);
        // Keywords to highlight
        inputPanel.setShortWords(Request.getKeywords());
        inputPanel.setLongWords(Request.getKeywordsWithExtras());

        // Create profile buttons
        buildProfileButtons();
        // Create language options
        loadLanguages();
        // Initial text:
        inputPanel.setSource(strings[27]);
        footerPanel.setVisible(false);
        
        // Scan buttons:
        scanButton.setAction(scanAction);
        controlPanel.getRescanButton().setAction(rescanAction);
        controlPanel.getRescanButton().setMargin(scanButton.getMargin());
        addWindowListener(new WindowCloseListener(this));
        controlPanel.getDetectButton().addActionListener(new DetectListener(this));
        // Sets the idle state before preferences are restored, so a profile restored below can
        // change it.
        setScanning(false);
        // Load check settings
        controlPanel.getShowUiBox().setSelected(prefs.getBoolean(showUiKey, true));
        controlPanel.getUseAspriseBox().setSelected(prefs.getBoolean(useAspriseKey, false));
        // Select pending query
        pendingText = prefs.get(queryKey, "");
        // Select previously selected profile button
        int i = prefs.getInt(profileIndexKey, -1);
        // A stored index that is outside the current profile list, for example after the resource
        // changed, is ignored.
        if (i >= 0 && i < profiles.size()) {
            selectProfileButton(profileButtons.get(i));
        }
        
        // Create the link on the RoundBorder of the script panel
        addWindowListener(new WindowStateListener(this));
        JLabel helpLabel = new JLabel(strings[25]);
        helpLabel.setFont(new Font(strings[5], Font.PLAIN, 12));
        helpLabel.setForeground(ColorUtil.parse(strings[28]));
        helpLabel.addMouseListener(new HelpClickListener(this));
        // The cast relies on setPanelTitle having given inputContainer a RoundedTitledBorder
        // earlier in this method.
        RoundedTitledBorder roundBorder = (RoundedTitledBorder) inputContainer.getBorder();
        roundBorder.attachLabel(helpLabel);

        // Create the link-button on the bottom of the left profile container
        JPanel linkPanel = new JPanel(new BorderLayout());
        linkPanel.setOpaque(false);
        IconButton linkButton = new IconButton(new LinkAction(this, strings[26]));
        linkButton.setMargin(new Insets(6, 0, 6, 0));
        linkButton.setFontSize(14);
        linkPanel.add(linkButton);
        // Uses the same position argument as the profile buttons, at 22. That stays after the
        // placeholder panel as long as there are at most 21 profiles.
        LayoutUtil.addGrid(null, profileContainer, linkPanel, 22, 0, 1, 1,
                GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10));

        setTitle(strings[33]);
        // Initial result dialog:
        showResult(strings[32]);
        // Built in icons
        setIconImages(UiUtil.loadIcons());
        // List languages:
        List<Lang> langs = Lang.getLangs();
        // Replaces the four initial string entries from createComponents. From here on
        // applyLanguage can cast the selection to Lang.
        ComboBoxModel cbModel = new DefaultComboBoxModel(langs.toArray());
        languageCombo.setModel(cbModel);
        // The language reported by the system is selected only when it is non-blank and found
        // among the available languages. Otherwise the combo keeps its first entry.
        String sysLang = Imaging.getSystemInfo().getProperty(strings[29]);
        if (sysLang != null && sysLang.trim().length() > 0) {
            int i1 = Lang.getIndex(langs, sysLang);
            if (i1 >= 0) {
                languageCombo.setSelectedIndex(i1);
            }
        }
        if (debug) {
            ScanControlAction.count = ScanControlAction.count + 1;
        }
    }

    /**
     * A failure to open the browser is only printed, and the caller carries on.
     */
    static void openUrl(String url) {
        try {
            BrowserLaunch.openUrl(url);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Save current state to the preferences.
     */
    protected void savePreferences() {
        // The stored query is the live editor text when the current profile is editable. Otherwise
        // it is pendingText, the text set aside from the last editable profile. With no selected
        // profile, or no profile list, the index is stored as -1, which initUi ignores on the next
        // start.
        boolean editable = selectedProfile == null ? false : selectedProfile.isEditable();
        prefs.put(queryKey, editable ? inputPanel.getEditor().getText() : pendingText);
        prefs.putBoolean(showUiKey, controlPanel.getShowUiBox().isSelected());
        prefs.putBoolean(useAspriseKey, controlPanel.getUseAspriseBox().isSelected());
        prefs.put(lookAndFeelKey, UIManager.getLookAndFeel().getClass().getName());
        prefs.putInt(profileIndexKey, selectedProfile == null || profiles == null ? -1 : profiles.indexOf(selectedProfile));
        try {
            // flush pushes the stored values to the backing store. Any failure is printed and
            // otherwise ignored.
            prefs.flush();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Retitles an existing RoundedTitledBorder in place. Otherwise it installs a new one with
     * fixed colours and a 16-point plain font. When debugFlag is set, a panel that already has
     * such a border also gets a new border.
     */
    static void setPanelTitle(JPanel panel, String title) {
        if (panel.getBorder() instanceof RoundedTitledBorder) {
            ((RoundedTitledBorder) panel.getBorder()).setTitle(title);
            panel.repaint();
            if (!debugFlag) {
                return;
            }
        }
        Color c1 = new Color(0xcceeff);
        Color c2 = new Color(0xfafaff);
        Color c3 = new Color(0xcfd7e3);
        Color c4 = new Color(0x6699aa);
        Font font = new Font(strings[5], Font.PLAIN, 16);
        Border roundBorder = new RoundedTitledBorder(8, c3, title, c1, c2, c4, font);
        panel.setBorder(roundBorder);
    }

    /**
     * Loads the settings once on first use and returns the cached object on every later call.
     */
    static Properties getSettings() {
        if (settings != null) {
            return settings;
        }
        settings = Utils.loadProperties(strings[20], false);
        return settings;
    }

    public static void main(String[] args) throws ClassNotFoundException, UnsupportedLookAndFeelException,
            InstantiationException, IllegalAccessException {
        // Sets the look and feel before any component is created, so the frame is built with it.
        // The stored class name takes priority over the system default, and lookup failures end
        // main with the declared exceptions.
        UIManager.setLookAndFeel(prefs.get(lookAndFeelKey, UIManager.getSystemLookAndFeelClassName()));
        // Frame construction is queued on the AWT event queue rather than run on the main thread.
        java.awt.EventQueue.invokeLater(new LauncherTask());
    }

    static boolean isClassAvailable() {
        try {
            // Class.forName never returns null, so this is true whenever the class loads and false
            // only on ClassNotFoundException.
            return Class.forName(strings[38]) != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * These static accessors let code that holds only a frame instance reach its private
     * components.
     */
    static ControlPanel getControlPanel(FrameScanDemo instance) {
        return instance.controlPanel;
    }

    static JScrollPane getThumbnailScroll(FrameScanDemo instance) {
        return instance.thumbnailScroll;
    }

    static AppConfig getThumbnailPane(FrameScanDemo instance) {
        return instance.thumbnailPane;
    }



    /**
     * Allocates every private component and lays out the content pane on a grid. The header spans
     * row 0, the profile column and main panel share row 1, and the footer spans row 2. pack at
     * the end computes the initial window size from these preferred sizes.
     */
    private void createComponents() {
        profileContainer = new AppConfig();
        mainPanel = new JPanel();
        inputContainer = new AppConfig();
        controlPanel = new ControlPanel();
        resultContainer = new AppConfig();
        thumbnailScroll = new JScrollPane();
        thumbnailPane = new AppConfig();
        logScroll = new JScrollPane();
        logArea = new JTextArea();
        toolbarPanel = new JPanel();
        scanButton = new IconButton();
        languageCombo = new JComboBox();
        footerPanel = new JPanel();
        headerContainer = new AppConfig();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        // The preferred width of 360 fixes the profile column. Its small height does not matter,
        // because fill VERTICAL and weighty 1 stretch it to the row.
        profileContainer.setPreferredSize(new Dimension(360, 20));
        profileContainer.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 10);
        getContentPane().add(profileContainer, gridBagConstraints);

        mainPanel.setPreferredSize(new Dimension(200, 200));
        mainPanel.setLayout(new GridBagLayout());
        inputContainer.setPreferredSize(new Dimension(100, 100));
        inputContainer.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The input container spans both columns and has both weights, so it takes most of the
        // main panel's extra space.
        mainPanel.add(inputContainer, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(6, 18, 0, 0);
        mainPanel.add(controlPanel, gridBagConstraints);

        // Minimum and preferred heights of 220 keep the result area at a fixed height. Its cell
        // fills only horizontally and has no vertical weight, so extra height goes to the input
        // container.
        resultContainer.setMinimumSize(new Dimension(100, 220));
        resultContainer.setPreferredSize(new Dimension(200, 220));
        resultContainer.setLayout(new GridBagLayout());

        // Placeholder layout only: initUi replaces it with a WrapLayout.
        GroupLayout thumbnailPaneLayout = new GroupLayout(thumbnailPane);
        thumbnailPane.setLayout(thumbnailPaneLayout);
        thumbnailPaneLayout.setHorizontalGroup(
            thumbnailPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 912, Short.MAX_VALUE)
        );
        thumbnailPaneLayout.setVerticalGroup(
            thumbnailPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 221, Short.MAX_VALUE)
        );

        thumbnailScroll.setViewportView(thumbnailPane);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Thumbnails and log share the result area with equal vertical weight, so each gets half
        // the height when both are visible.
        resultContainer.add(thumbnailScroll, gridBagConstraints);

        logArea.setColumns(20);
        logArea.setRows(5);
        logScroll.setViewportView(logArea);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        resultContainer.add(logScroll, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(16, 0, 0, 0);
        mainPanel.add(resultContainer, gridBagConstraints);

        toolbarPanel.setLayout(new GridBagLayout());

        scanButton.setText(strings[10]);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 8;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.insets = new Insets(0, 4, 0, 2);
        toolbarPanel.add(scanButton, gridBagConstraints);

        languageCombo.setBackground(new Color(51, 255, 102));
        // Initial entries only. initUi replaces this model with the Lang list.
        languageCombo.setModel(new DefaultComboBoxModel(new String[] { strings[9], strings[12], strings[8], strings[11] }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        toolbarPanel.add(languageCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        mainPanel.add(toolbarPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        getContentPane().add(mainPanel, gridBagConstraints);

        footerPanel.setMinimumSize(new Dimension(40, 40));
        footerPanel.setPreferredSize(new Dimension(40, 40));

        // The footer keeps this placeholder layout, and initUi hides the footer.
        GroupLayout footerPanelLayout = new GroupLayout(footerPanel);
        footerPanel.setLayout(footerPanelLayout);
        footerPanelLayout.setHorizontalGroup(
            footerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 947, Short.MAX_VALUE)
        );
        footerPanelLayout.setVerticalGroup(
            footerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 40, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        getContentPane().add(footerPanel, gridBagConstraints);

        headerContainer.setBackground(new Color(0, 51, 153));
        headerContainer.setPreferredSize(new Dimension(60, 80));

        // Placeholder layout that initUi replaces with a GridBagLayout for the logo and header
        // panel.
        GroupLayout headerContainerLayout = new GroupLayout(headerContainer);
        headerContainer.setLayout(headerContainerLayout);
        headerContainerLayout.setHorizontalGroup(
            headerContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 945, Short.MAX_VALUE)
        );
        headerContainerLayout.setVerticalGroup(
            headerContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(headerContainer, gridBagConstraints);

        pack();
    }

    private IconButton scanButton;
    private JComboBox languageCombo;
    private JPanel mainPanel;
    private AppConfig inputContainer;
    private AppConfig profileContainer;
    private JPanel toolbarPanel;
    private JPanel footerPanel;
    private AppConfig resultContainer;
    private AppConfig thumbnailPane;
    private ControlPanel controlPanel;
    private AppConfig headerContainer;
    private JScrollPane thumbnailScroll;
    private JScrollPane logScroll;
    private JTextArea logArea;


    /**
     * Public and static, and read at the start of many methods. When set, loops over profiles,
     * files, thumbnails and barcodes stop after their first item, and some early returns are
     * skipped.
     */
    public static boolean debugFlag = false;
    
	/**
	 * Every text this class uses comes from this table by index, from 0 to 39. All 40 entries are
	 * computed at class initialization by decodeString and then xorChars.
	 */
	private static final String[] strings = {
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")), xorChars(decodeString("")), xorChars(decodeString("")),
			xorChars(decodeString("")) };

	/**
	 * Converts an encoded string to its characters; a single character is additionally masked.
	 */
	private static char[] decodeString(String s) {
		// Returns the characters of s. Only a one-character string is also XORed with 0xc, so
		// after xorChars its single character has been XORed with 0x0C and 0x5B, which is 0x57 in
		// total.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0xc;
		}
		return chars;
	}

	/**
	 * Unmasks the characters with a repeating five-value key and returns the interned string.
	 */
	private static String xorChars(char[] chars) {
		// Position i is XORed with the key for i % 5: 91, 124, 53, 56 and 12 in turn, then
		// repeating. For example, position 7 gives 7 % 5 = 2 and uses 53. XOR undoes itself, so
		// applying the same mask twice gives the input back. The array is changed in place.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the canonical instance, so equal results share one String object.
		return new String(chars).intern();
	}
}
