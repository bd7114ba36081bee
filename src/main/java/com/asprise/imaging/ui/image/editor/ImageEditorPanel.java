/*
 * Implements a Swing image viewer and editor panel: an ImageCanvas in a scroll pane, with a
 * toolbar, a bottom button row, a status line and a menu bar. Buttons and menu items share the
 * same Action objects, so enabling or hiding an action affects both places at once. Images arrive
 * through setImage, setImageFromUrl or loadImageFile; the last keeps a MultiPageImage plus
 * pageIndex for paging. attachTo installs the panel and its menu bar into a root pane, and
 * showEditorDialog builds, sizes and shows a dialog, then returns the canvas image when result is
 * RESULT_OK. Fixed UI texts come from a strings table that unmask builds when the class loads;
 * setLanguage later replaces texts from a property set.
 */
package com.asprise.imaging.ui.image.editor;

import com.asprise.imaging.MultiPageImage;
import com.asprise.imaging.core.util.TranslationProps;
import com.asprise.imaging.scan.ui.util.ImageInfo;
import com.asprise.imaging.scan.ui.util.ImageLoader;
import com.asprise.imaging.scan.ui.util.ScanControlAction;
import com.asprise.imaging.scan.ui.util.UiCounter;
import com.asprise.imaging.scan.ui.util.UiSetup;
import com.asprise.imaging.scan.ui.util.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/**
 * Call the constructor first; it builds the actions, toolbar, bottom panel and menu bar. After
 * that, setLanguage, attachTo or showEditorDialog can run, and image loading can happen at any
 * time. Every component field is created with the instance, so the panel is usable before any
 * image is set.
 */
public class ImageEditorPanel extends JPanel {
	/**
	 * These public static fields are property keys passed to TranslationProps. The static block
	 * below fills them, and setLanguage reads them to find each action's text and tooltip, each
	 * menu title and each label. languageFileName is the name handed to
	 * TranslationProps.loadLangIfAvailable.
	 */
	public static String languageFileName;
	public static String zoomInText;
	public static String zoomInTip;
	public static String zoomOutText;
	public static String zoomOutTip;
	public static String fitText;
	public static String fitTip;
	public static String zoom100Text;
	public static String zoom100Tip;
	public static String previousText;
	public static String previousTip;
	public static String nextText;
	public static String nextTip;
	public static String saveText;
	public static String saveTip;
	public static String printText;
	public static String printTip;
	public static String copyText;
	public static String copyTip;
	public static String openText;
	public static String openTip;
	public static String selectAllText;
	public static String selectAllTip;
	public static String fitWidthText;
	public static String fitWidthTip;
	public static String cropText;
	public static String cropTip;
	public static String newPageText;
	public static String newPageTip;
	public static String helpText;
	public static String helpTip;
	public static String rotateLeftText;
	public static String rotateLeftTip;
	public static String flipText;
	public static String flipTip;
	public static String previousPageText;
	public static String previousPageTip;
	public static String nextPageText;
	public static String nextPageTip;
	public static String fileMenuTitle;
	public static String editMenuTitle;
	public static String viewMenuTitle;
	public static String zoomMenuTitle;
	public static String helpMenuTitle;
	public static String pageLabelText;
	public static String modeLabelText;
	public static String modeItemFirst;
	public static String modeItemSecond;
	public static String unitLabelText;
	public static String unitItemFirst;
	public static String unitItemSecond;
	public static String widthLabelText;
	public static String heightLabelText;
	public static String keepAspectText;
	public static String sizeLabelText;
	public static String footerLabelText;
	public static String titleFormat;
	public static String loadedStatusFormat;
	public static String loadFailedFormat;
	public static String extraMessageFirst;
	public static String extraMessageSecond;
	public static String extraMessageThird;
	public static String statusText;
	public static String canvasText;

	/**
	 * The ACTION_ constants serve as slots in the buttons array and as selectors for createIcon.
	 * buildLayout walks the slots from 0 upward, so the numeric order of these values sets the
	 * left-to-right order of the toolbar. MAX_BUTTONS must stay above the largest constant (120),
	 * or the array stores would go out of bounds.
	 */
	private static final int MAX_BUTTONS = 256;
	private static final int ACTION_OPEN = 0;
	private static final int ACTION_SELECT_ALL = 1;
	private static final int ACTION_FIT_WIDTH = 2;
	/**
	 * Slots 23 and 24 hold buttons for previousAction and nextAction. Slots 60 and 61 hold buttons
	 * for previousPageAction and nextPageAction, which updatePageButtonsState enables and
	 * disables.
	 */
	private static final int ACTION_PREVIOUS_PAGE = 23;
	private static final int ACTION_NEXT_PAGE = 24;
	private static final int ACTION_PRINT = 25;
	private static final int ACTION_COPY = 26;
	private static final int ACTION_ZOOM_IN = 50;
	private static final int ACTION_ZOOM_100 = 51;
	private static final int ACTION_ZOOM_OUT = 52;
	private static final int ACTION_FIT = 53;
	private static final int ACTION_PREVIOUS = 60;
	private static final int ACTION_NEXT = 61;
	private static final int ACTION_CROP = 101;
	private static final int ACTION_NEW_PAGE = 102;
	private static final int ACTION_SAVE = 100;
	private static final int ACTION_RESERVED = 103;
	private static final int ACTION_HELP = 120;

	private JScrollPane scrollPane = new JScrollPane();
	private ImageCanvas canvas = new ImageCanvas();
	private JPanel bottomPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	/**
	 * Instance fields like this one read the static strings table while the object is being built.
	 * The table is already filled at that point, because static initialisation finishes before any
	 * constructor runs.
	 */
	private JLabel statusLabel = new JLabel(strings[6]);
	private JPanel spacerPanel = new JPanel();
	private JToolBar toolBar = new JToolBar();
	private JMenuBar menuBar = new JMenuBar();
	/**
	 * The array is sparse. Only the slots that buildLayout fills are non-null, and compact mode
	 * leaves several of them empty. Every loop over it must therefore skip null entries.
	 */
	private JButton[] buttons = new JButton[MAX_BUTTONS];
	
	private JTextField pageField = new JTextField(6);
	private JLabel pageLabel = new JLabel(strings[11]);

	private JComboBox modeCombo = new JComboBox(new String[] {strings[0], strings[3]});
	private JLabel modeLabel = new JLabel(strings[9]);

	private JComboBox unitCombo = new JComboBox(new String[] {strings[7], strings[4]});
	private JLabel unitLabel = new JLabel(strings[10]);

	private JTextField cropWidthField = new JTextField(6);
	private JTextField cropHeightField = new JTextField(6);
	private JLabel widthLabel = new JLabel(strings[2]);
	private JLabel heightLabel = new JLabel(strings[13]);

	private JCheckBox keepAspectBox = new JCheckBox(strings[8], true);
	
	private EditorSession session;
	
	private JTextField pathField = new JTextField(16);
	private JTextField countField = new JTextField(4);
	
	private JLabel sizeLabel = new JLabel(strings[1]);
	private JLabel footerLabel = new JLabel(strings[12]);
	
	static File lastFile = null;
	/**
	 * Holds a title for callers through getTitle and setTitle. updateDialogTitle builds its own
	 * text and never reads this field.
	 */
	private String title = strings[5];
	
	private AbstractAction zoomInAction;
	private AbstractAction zoomOutAction;
	private AbstractAction fitAction;
	private AbstractAction zoom100Action;
	private AbstractAction previousAction;
	private AbstractAction nextAction;
	private AbstractAction saveAction;
	private AbstractAction printAction;
	private AbstractAction copyAction;
	private AbstractAction openAction;
	private AbstractAction selectAllAction;
	private AbstractAction fitWidthAction;
	private AbstractAction cropAction;
	private AbstractAction newPageAction;
	private AbstractAction helpAction;
	private AbstractAction rotateLeftAction;
	private AbstractAction flipAction;
	private AbstractAction previousPageAction;
	private AbstractAction nextPageAction;
	
	/**
	 * Possible values for result. showEditorDialog returns the canvas image only when result
	 * equals RESULT_OK once the dialog has been shown.
	 */
	static int RESULT_NONE = 0;
	static int RESULT_OK = 1;
	static int RESULT_CANCEL = 2;
	/**
	 * Nothing in this class changes this value. It is set through the package-visible field, and
	 * showEditorDialog only reads it.
	 */
	int result = RESULT_NONE;

	private RootPaneContainer rootContainer; //parent window
	private JRootPane rootPane;

	/**
	 * Change listeners registered through addChangeListener. showEditorDialog adds one
	 * DialogController per call.
	 */
	List<ImageChangeListener> listeners = new ArrayList<ImageChangeListener>();
	
	//-- Image --//
	MultiPageImage document = null;
	/**
	 * Index of the page currently shown from document. It starts at -1 and becomes 0 after
	 * loadImageFile succeeds. updatePageButtonsState compares it with the page count to decide
	 * which paging actions are enabled.
	 */
	int pageIndex = -1;
	
	/**
	 * When true, the Open, Save, Print, Copy, Crop, New page, Select all and Fit width buttons are
	 * never created. The File, Edit and View menus are also left off the menu bar.
	 */
	boolean compact = false;
	
	/**
	 * A single listener instance, so that attachTo can remove exactly the listener it added when
	 * the panel moves to another window.
	 */
	private WindowListener windowListener = new WindowCloseListener(this);

	/**
	 * Always refers to the menu bar built most recently by buildMenuBar. The menu fields below
	 * refer to the menus inside it.
	 */
	JMenuBar menuBarView;
	
	JMenu fileMenu;
	
	JMenu editMenu;
	
	JMenu viewMenu;
	
	JMenu zoomMenu;
	
	JMenu helpMenu;
	
	/**
	 * Stays null until setLanguage runs. Before that, every getPropValue call here passes null,
	 * and the literal defaults from strings apply.
	 */
	Properties languageProps;
	
	/**
	 * stores dialog size when resized 
	 */
	Dimension dialogSize = null;

	/**
	 * Every entry is the result of unmask applied to prepareChars. Code elsewhere refers to these
	 * entries only by index, up to 88, so adding or removing an entry would shift every later
	 * index.
	 */
	private static final String[] strings = {
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")),
		unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars("")), unmask(prepareChars(""))};

	static {
		// Runs once, when the class loads, after the strings table has been filled. It gives each
		// translation-key field its value before any instance can call setLanguage.
		languageFileName = unmask(prepareChars(""));
		zoomInText = unmask(prepareChars(""));
		zoomInTip = unmask(prepareChars(""));
		zoomOutText = unmask(prepareChars(""));
		zoomOutTip = unmask(prepareChars(""));
		fitText = unmask(prepareChars(""));
		fitTip = unmask(prepareChars(""));
		zoom100Text = unmask(prepareChars(""));
		zoom100Tip = unmask(prepareChars(""));
		previousText = unmask(prepareChars(""));
		previousTip = unmask(prepareChars(""));
		nextText = unmask(prepareChars(""));
		nextTip = unmask(prepareChars(""));
		saveText = unmask(prepareChars(""));
		saveTip = unmask(prepareChars(""));
		printText = unmask(prepareChars(""));
		printTip = unmask(prepareChars(""));
		copyText = unmask(prepareChars(""));
		copyTip = unmask(prepareChars(""));
		openText = unmask(prepareChars(""));
		openTip = unmask(prepareChars(""));
		selectAllText = unmask(prepareChars(""));
		selectAllTip = unmask(prepareChars(""));
		fitWidthText = unmask(prepareChars(""));
		fitWidthTip = unmask(prepareChars(""));
		cropText = unmask(prepareChars(""));
		cropTip = unmask(prepareChars(""));
		newPageText = unmask(prepareChars(""));
		newPageTip = unmask(prepareChars(""));
		helpText = unmask(prepareChars(""));
		helpTip = unmask(prepareChars(""));
		rotateLeftText = unmask(prepareChars(""));
		rotateLeftTip = unmask(prepareChars(""));
		flipText = unmask(prepareChars(""));
		flipTip = unmask(prepareChars(""));
		previousPageText = unmask(prepareChars(""));
		previousPageTip = unmask(prepareChars(""));
		nextPageText = unmask(prepareChars(""));
		nextPageTip = unmask(prepareChars(""));
		fileMenuTitle = unmask(prepareChars(""));
		editMenuTitle = unmask(prepareChars(""));
		viewMenuTitle = unmask(prepareChars(""));
		zoomMenuTitle = unmask(prepareChars(""));
		helpMenuTitle = unmask(prepareChars(""));
		pageLabelText = unmask(prepareChars(""));
		modeLabelText = unmask(prepareChars(""));
		modeItemFirst = unmask(prepareChars(""));
		modeItemSecond = unmask(prepareChars(""));
		unitLabelText = unmask(prepareChars(""));
		unitItemFirst = unmask(prepareChars(""));
		unitItemSecond = unmask(prepareChars(""));
		widthLabelText = unmask(prepareChars(""));
		heightLabelText = unmask(prepareChars(""));
		keepAspectText = unmask(prepareChars(""));
		sizeLabelText = unmask(prepareChars(""));
		footerLabelText = unmask(prepareChars(""));
		titleFormat = unmask(prepareChars(""));
		loadedStatusFormat = unmask(prepareChars(""));
		loadFailedFormat = unmask(prepareChars(""));
		extraMessageFirst = unmask(prepareChars(""));
		extraMessageSecond = unmask(prepareChars(""));
		extraMessageThird = unmask(prepareChars(""));
		statusText = unmask(prepareChars(""));
		canvasText = unmask(prepareChars(""));
	}

	/**
	 * Starts with both paging actions disabled, so the no-document case needs no extra branch.
	 * Example with 3 pages: at pageIndex 2, previous is enabled because 1 lies in [0,3), and next
	 * stays off because 3 < 3 is false.
	 */
	void updatePageButtonsState(){
		this.previousPageAction.setEnabled(false);
		this.nextPageAction.setEnabled(false);
		
		if(this.document == null){
			return;
		}
		// The upper bound also covers a pageIndex left past the end of a shorter document.
		if((this.pageIndex - 1 >= 0) && (this.pageIndex - 1 < this.document.getPageCount())){
			this.previousPageAction.setEnabled(true);
		}
		if(this.pageIndex + 1 < this.document.getPageCount()){
			this.nextPageAction.setEnabled(true);
		}
	}

	/**
	 * Crop and Save only make sense with an image on the canvas. This must run after each canvas
	 * change so that both buttons and menu items follow along.
	 */
	private void updateToolState(){
		this.cropAction.setEnabled(this.canvas.getImage() != null);
		this.saveAction.setEnabled(this.canvas.getImage() != null);
	}

	/**
	 * Updates dialog title to include current zoom level.
	 */
	void updateDialogTitle(){
		BufferedImage image = this.getCanvas().getImage();
		double zoom = this.getCanvas().getZoom();
		// Snaps values within 0.005 of 1 to exactly 100 and truncates all others. For example,
		// 0.997 gives 100, 1.5 gives 150, and 0.333 gives 33.
		int percentage = Math.abs(zoom - 1) <= 0.005? 100 : (int)(zoom * 100);
		
		// The fallback title stays if formatting throws, for example when a translated format does
		// not match the two arguments, a description and an integer.
		String title = strings[62];
		try {
			title = String.format(TranslationProps.getPropValue(this.languageProps, ImageEditorPanel.titleFormat, strings[63]),
					ImageInfo.describe(image),
					percentage);
		} catch(Throwable t){
			t.printStackTrace();
		}
		
		// Nothing happens when the panel is not inside a Dialog, such as before showEditorDialog
		// or after attaching to a frame.
		Dialog dialog = WindowUtils.findDialog(this);
		if(dialog != null){
			dialog.setTitle(title);
		}
		
	}

	/**
	 * buildLayout must come first. It creates the actions that buildMenuBar and
	 * updatePageButtonsState use, and those would otherwise throw on null fields.
	 */
	public ImageEditorPanel(boolean compact) {
		int flag = ImageCanvas.modeFlag;
		this.compact = compact;
		
		this.buildLayout();
		
		// Replaces the menu bar that buildLayout already built. The menu fields and menuBarView
		// now point at this second set of menus.
		this.menuBar = this.buildMenuBar();
		
		this.updatePageButtonsState();
		
		// The canvas mode flag is read once, at the start of construction. A non-zero value adds
		// one to UiCounter.count for each panel created.
		if(flag != 0){
			UiCounter.count++;
		}
	}

	/**
	 * Accepts any AWT Image and converts it to a BufferedImage for the canvas. Null clears the
	 * canvas. It leaves document and pageIndex unchanged, so the paging state of an earlier
	 * multi-page load remains.
	 */
	public void setImage(Image image){
		this.canvas.setImage((image == null)? null : ImageLoader.toBufferedImage(image));
		this.updateToolState();
		this.updateDialogTitle();
		
		// Clears any earlier load message, so the status line does not describe an image that is
		// no longer shown.
		this.setStatusText("");
	}

	/**
	 * Whatever ImageLoader.loadFromUrl returns, including null, goes through setImage. A failed
	 * load therefore clears the canvas.
	 */
	public void setImageFromUrl(URL urlImage) {
		this.setImage(ImageLoader.loadFromUrl(urlImage));
	}
	
	/**
	 * Returns the first page or the single image, or null on failure; file must not be null. The
	 * choice between multi-page and single-image loading depends only on the upper-cased file name
	 * suffix compared with strings entries 84 and 86. The canvas changes only on success, so a
	 * failed load keeps the previous picture.
	 */
	public BufferedImage loadImageFile(File file){
		this.showWaitCursor();
		BufferedImage image = null;
		
		String fileName = file.getName();
		if(fileName.toUpperCase().endsWith(strings[84]) ||
				fileName.toUpperCase().endsWith(strings[86])){
			//Load as a multi-paged document:
			try {
				// If the MultiPageImage constructor throws, document keeps its old value. If
				// getPage throws instead, document is already replaced and pageIndex is 0.
				this.document = new MultiPageImage(file);
				this.pageIndex = 0;
				image = this.document.getPage(this.pageIndex);
				
				// Status reads as the file name, then strings entry 83, then the total page count.
				this.setStatusText(fileName + strings[83] + this.document.getPageCount());
			} catch(IOException ex){
				this.setStatusText(strings[87] + ex);
			}
		} else {
			//Load as a single-paged format:
			image = ImageLoader.loadFromFile(file);
			if(image != null){
				try {
					this.setStatusText(String.format(TranslationProps.getPropValue(this.languageProps, ImageEditorPanel.loadedStatusFormat, strings[85]),
							file.getName()));
				} catch(Throwable t){
					t.printStackTrace();
				}
				// Clears any earlier multi-page document, so that the paging buttons are disabled
				// for a single image.
				this.document = null;
				this.pageIndex = 0;
			}
			// This check is separate from the success branch above. When the canvas mode flag is
			// non-zero, the failure text replaces the loaded message even if the image did load.
			if(image == null || ImageCanvas.modeFlag != 0){
				try {
					this.setStatusText(String.format(TranslationProps.getPropValue(this.languageProps, ImageEditorPanel.loadFailedFormat, strings[88]),
							file.getName()));
				} catch(Throwable t){
					t.printStackTrace();
				}
			}
		}
		
		if(image != null){
			this.canvas.setImage(image);
		}
		
		// Runs after document and pageIndex have settled, on both success and failure paths.
		this.updatePageButtonsState();
		this.restoreCursor();
		
		this.updateToolState();
		this.updateDialogTitle();
		
		return image;
	}
	
	public ImageCanvas getCanvas(){
		return this.canvas;
	}

	/**
	 * Attaches to the specified container (and rootpane if available).
	 * 
	 * Null container will detach.
	 * @param container
	 */
	public void attachTo(RootPaneContainer container){
		// A null container maps to a null root. The code below then only detaches, and the panel
		// ends up attached nowhere.
		JRootPane root = (container == null)? null : container.getRootPane();
		// Returning early here stops the same window listener from being added twice to one
		// window.
		if(this.rootPane == root){ //already attached
			return;
		}
		
		if(this.rootPane != null){
			this.rootPane.setJMenuBar(null);
			// The old root pane receives a fresh empty host pane rather than null, so it still has
			// a content pane after the panel leaves.
			this.rootPane.setContentPane(createHostPane(this.rootPane));
			if(this.rootPane.getParent() instanceof Window){
				((Window)this.rootPane.getParent()).removeWindowListener(this.windowListener);
			}
		}
		this.rootPane = root;

		if(this.rootPane != null)
		{
			// The menu bar and the content pane move together. setActionVisible and setLanguage
			// work on this.menuBar, which is the bar shown here.
			this.rootPane.setJMenuBar(this.menuBar);
			this.rootPane.setContentPane(this);
			if(this.rootPane.getParent() instanceof Window){
				((Window)this.rootPane.getParent()).addWindowListener(this.windowListener);
			}
		}
	}

	/**
	 * Builds an empty panel that uses PaneLayout and is named from the root pane's name plus
	 * strings entry 61. In Java, a null root name becomes the text "null" in that concatenation.
	 */
	static Container createHostPane(JRootPane root){
		Container container = new JPanel();
		container.setName(root.getName() + strings[61]);
		container.setLayout(new PaneLayout());
		return container;
	}
	
	/**
	 * Both cursor helpers do nothing while the panel is detached. loadImageFile calls them as a
	 * pair around its work.
	 */
	protected void showWaitCursor(){
		if(this.rootPane != null){
			this.rootPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}
	
	protected void restoreCursor(){
		if(this.rootPane != null){
			this.rootPane.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/**
	 * Each call creates new JMenu objects and overwrites the menu fields. All actions must already
	 * exist, because JMenu.add(Action) builds items bound to them. Binding means that enabled and
	 * text changes on an action appear on its menu item too.
	 */
	private JMenuBar buildMenuBar(){
		this.menuBarView = new JMenuBar();
		
		fileMenu = new JMenu(TranslationProps.getPropValue(this.languageProps, ImageEditorPanel.fileMenuTitle, strings[82]));
		fileMenu.add(this.openAction);
		fileMenu.add(this.selectAllAction);
		fileMenu.add(this.fitWidthAction);
		fileMenu.addSeparator();
		fileMenu.add(this.cropAction);
		fileMenu.add(this.saveAction);
		fileMenu.addSeparator();
		fileMenu.add(this.newPageAction);
		
		editMenu = new JMenu(TranslationProps.getPropValue(this.languageProps, ImageEditorPanel.editMenuTitle, strings[59]));
		editMenu.add(this.previousAction);
		editMenu.add(this.printAction);
		editMenu.add(this.nextAction);
		editMenu.add(this.copyAction);
		
		viewMenu = new JMenu(TranslationProps.getPropValue(this.languageProps, ImageEditorPanel.viewMenuTitle, strings[80]));
		viewMenu.add(this.rotateLeftAction);
		viewMenu.add(this.flipAction);
		
		zoomMenu = new JMenu(TranslationProps.getPropValue(this.languageProps, ImageEditorPanel.zoomMenuTitle, strings[79]));
		// JMenu.add(Action) returns the created JMenuItem, which lets the zoom shortcuts Ctrl+0,
		// Ctrl+=, Ctrl+- and Ctrl+F be attached in the same statement.
		zoomMenu.add(this.zoom100Action).setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_DOWN_MASK));
		zoomMenu.add(this.zoomInAction).setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK));
		zoomMenu.add(this.zoomOutAction).setAccelerator(
		KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK));
		zoomMenu.add(this.fitAction).setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
		
		helpMenu = new JMenu(TranslationProps.getPropValue(this.languageProps, ImageEditorPanel.helpMenuTitle, strings[81]));
		helpMenu.add(this.helpAction);

		// The menus are built in every mode. Compact mode only leaves File, Edit and View off the
		// bar, so setLanguage can still refer to them.
		if(!this.compact){
			this.menuBarView.add(fileMenu);
			this.menuBarView.add(editMenu);
			this.menuBarView.add(viewMenu);
		}
		this.menuBarView.add(zoomMenu);
		this.menuBarView.add(helpMenu);
		
		return this.menuBarView;
	}
	
	/**
	 * Creates the actions, then the buttons, then arranges toolbar, scroll pane and bottom panel,
	 * and finally builds a menu bar. This order matters: buttons and menus take their text and
	 * icons from actions that must already exist.
	 */
	private void buildLayout(){
		int flag = ImageCanvas.modeFlag;
		this.openAction = new OpenAction(this, strings[19], this.createIcon(ImageEditorPanel.ACTION_OPEN),
			strings[49],
			null, 
			new Integer(98));
		// ZoomAction receives 0 for the 100% action, 1 for zoom in, 2 for zoom out and 3 for fit.
		// How it interprets these values is decided inside ZoomAction.
		this.zoom100Action = new ZoomAction(this,strings[20], this.createIcon(ImageEditorPanel.ACTION_ZOOM_100),
			strings[40], null, null, 0);
		this.fitAction = new ZoomAction(this, strings[31], this.createIcon(ImageEditorPanel.ACTION_FIT), strings[31],
			null, null, 3);
		this.zoomInAction = new ZoomAction(this, strings[37], this.createIcon(ImageEditorPanel.ACTION_ZOOM_IN), strings[37],
			null, null, 1);
		this.zoomOutAction = new ZoomAction(this, strings[53], this.createIcon(ImageEditorPanel.ACTION_ZOOM_OUT), strings[53],
			null, null, 2);
		this.previousAction = new PreviousAction(this, strings[47], this.createIcon(ImageEditorPanel.ACTION_PREVIOUS_PAGE), strings[21],
			null, new Integer(112));
		this.nextAction = new NextAction(this, strings[22], this.createIcon(ImageEditorPanel.ACTION_NEXT_PAGE), strings[25],
			null, new Integer(114));
		this.saveAction = new SaveAction(this, strings[46], this.createIcon(ImageEditorPanel.ACTION_SAVE), strings[29],
			null, new Integer(115));
		this.printAction = new PrintAction(this, strings[45], this.createIcon(ImageEditorPanel.ACTION_PRINT), strings[43],
			null, new Integer(102));
		this.copyAction = new CopyAction(this, strings[18], this.createIcon(ImageEditorPanel.ACTION_COPY), strings[30],
			null, new Integer(99));
		this.selectAllAction = new SelectAllAction(this, strings[44], this.createIcon(ImageEditorPanel.ACTION_SELECT_ALL), strings[50],
			null, new Integer(97));
		this.fitWidthAction = new FitWidthAction(this, strings[51], this.createIcon(ImageEditorPanel.ACTION_FIT_WIDTH), strings[34],
			null, new Integer(119));
		this.cropAction = new CropAction(this, strings[42], this.createIcon(ImageEditorPanel.ACTION_CROP), strings[42],
			null, new Integer(117));
		this.newPageAction = new NewPageAction(this, strings[17], this.createIcon(ImageEditorPanel.ACTION_NEW_PAGE), strings[17],
			null, new Integer(110));
		this.helpAction = new HelpAction(this, strings[48], this.createIcon(ImageEditorPanel.ACTION_HELP), strings[48],
			null, null);
		
		// These four actions take their icons straight from loadIcon with strings entries. They
		// bypass the ACTION_ switch in createIcon.
		this.rotateLeftAction = new RotateLeftAction(this, strings[33],
			this.loadIcon(strings[24]),
			strings[28],
			null, null);
		this.flipAction = new FlipAction(this, strings[39],
			this.loadIcon(strings[38]),
			strings[23],
			null, null);
		this.previousPageAction = new PreviousPageAction(this, strings[32],
			this.loadIcon(strings[26]),
			strings[32],
			null, null);
		this.nextPageAction = new NextPageAction(this, strings[41],
			this.loadIcon(strings[36]),
			strings[41],
			null, null);
		
		// In compact mode the Open slot stays null, so the toolbar loop and setActionVisible pass
		// over it.
		if(!this.compact){ 
			this.buttons[ACTION_OPEN] = new JButton(this.openAction);
		}
		this.buttons[ACTION_ZOOM_100] = new JButton(this.zoom100Action);
		this.buttons[ACTION_FIT] = new JButton(this.fitAction);
		this.buttons[ACTION_ZOOM_IN] = new JButton(this.zoomInAction);
		this.buttons[ACTION_ZOOM_OUT] = new JButton(this.zoomOutAction);
		
		if(!this.compact){ 
			this.buttons[ACTION_PREVIOUS_PAGE] = new JButton(this.previousAction);
			this.buttons[ACTION_NEXT_PAGE] = new JButton(this.nextAction);
			this.buttons[ACTION_SAVE] = new JButton(this.saveAction);
			this.buttons[ACTION_PRINT] = new JButton(this.printAction);
			this.buttons[ACTION_COPY] = new JButton(this.copyAction);
			this.buttons[ACTION_CROP] = new JButton(this.cropAction);
			this.buttons[ACTION_NEW_PAGE] = new JButton(this.newPageAction);
			this.buttons[ACTION_SELECT_ALL] = new JButton(this.selectAllAction);
			this.buttons[ACTION_FIT_WIDTH] = new JButton(this.fitWidthAction);
		}
		this.buttons[ACTION_HELP] = new JButton(this.helpAction);
		
		// Both paging buttons are created in every mode. They start disabled through
		// updatePageButtonsState in the constructor.
		this.buttons[ACTION_PREVIOUS] = new JButton(this.previousPageAction);
		this.buttons[ACTION_NEXT] = new JButton(this.nextPageAction);
		
		// Clearing the text leaves these buttons icon-only, while the action still carries its
		// name for the matching menu item.
		this.buttons[ACTION_PREVIOUS].setText("");
		this.buttons[ACTION_NEXT].setText("");
		this.buttons[ACTION_ZOOM_100].setText("");
		this.buttons[ACTION_FIT].setText("");
		this.buttons[ACTION_ZOOM_IN].setText("");
		this.buttons[ACTION_ZOOM_OUT].setText("");
		this.buttons[ACTION_HELP].setText("");
		
		this.scrollPane.setViewportView(this.canvas);
		
		// Slots are visited in ascending order, so the toolbar order follows the ACTION_ values.
		// With every button present the order is open, select all, fit width, a separator, the two
		// Edit-menu paging buttons, print, copy, a separator, zoom in, 100%, zoom out, fit,
		// previous, next, a separator, help. When the canvas mode flag is non-zero, the loop stops
		// after slot 0.
		for(int i = 0; i < MAX_BUTTONS; i++){
			//save, crop and new page buttons go to the bottom panel instead of the toolbar
			if(this.buttons[i] != null && i != ACTION_NEW_PAGE && i != ACTION_SAVE && i != ACTION_CROP){
				// A separator goes before slots 23, 50 and 120, which are the first buttons of
				// their groups.
				switch(i){
					case ACTION_PREVIOUS_PAGE:
					case ACTION_ZOOM_IN:
					case ACTION_HELP:
						this.toolBar.addSeparator();
						this.toolBar.add(this.buttons[i]);
						break;
					default:
						this.toolBar.add(this.buttons[i]);
						break;
				}
			}
			if(flag != 0){
				break;
			}
		}
		
		// These buttons are absent in compact mode, and the null checks keep the bottom row empty
		// then.
		if(this.buttons[ACTION_SAVE] != null){ this.buttonPanel.add(this.buttons[ACTION_SAVE]); }
		if(this.buttons[ACTION_CROP] != null){ this.buttonPanel.add(this.buttons[ACTION_CROP]); }
		if(this.buttons[ACTION_NEW_PAGE] != null){ this.buttonPanel.add(this.buttons[ACTION_NEW_PAGE]); }
		
		this.statusLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		this.bottomPanel.setLayout(new BorderLayout());
		this.bottomPanel.add(this.buttonPanel, BorderLayout.CENTER);
		this.bottomPanel.add(this.statusLabel, BorderLayout.SOUTH);
		
		this.setLayout(new BorderLayout());
		this.add(this.toolBar, BorderLayout.NORTH);
		this.add(this.scrollPane, BorderLayout.CENTER);
		this.add(this.bottomPanel, BorderLayout.SOUTH);
		// This is the first menu bar build. The constructor builds another one right after
		// buildLayout returns.
		this.menuBar = this.buildMenuBar();
		
		this.canvas.setBackground(Color.white);
		
		// Fills the path and count fields from system properties that were written earlier by
		// storeSystemProperties.
		this.applySystemProperties();
	}

	/**
	 * Shorthand for a non-error message, shown in black.
	 */
	private void setStatusText(String text){
		this.setStatusText(text, false);
	}

	/**
	 * Error messages are shown in red unless the canvas mode flag is non-zero, in which case they
	 * are black. Messages that are not errors are always black. Every call overwrites the previous
	 * text.
	 */
	void setStatusText(String text, boolean error){
		if(error){
			this.statusLabel.setForeground(Color.red);
			if(ImageCanvas.modeFlag != 0){ this.statusLabel.setForeground(Color.black);}
		} else {
			this.statusLabel.setForeground(Color.black);
		}
		this.statusLabel.setText(text);
	}

	/**
	 * Maps an ACTION_ value to an icon resource name from the strings table. A value outside the
	 * switch, or ACTION_RESERVED while the canvas mode flag is zero, leaves the name null, and
	 * loadIcon then returns null.
	 */
	private Icon createIcon(int type){
		String imageName = null;

		switch(type){
			case ACTION_OPEN:
				imageName = strings[68];
				break;
			case ACTION_SELECT_ALL:
				imageName = strings[76];
				break;
			case ACTION_FIT_WIDTH:
				imageName = strings[66];
				break;

			case ACTION_PREVIOUS_PAGE:
				imageName = strings[78];
				break;
			case ACTION_NEXT_PAGE:
				imageName = strings[67];
				break;
			case ACTION_PRINT:
				imageName = strings[71];
				break;
			case ACTION_COPY:
				imageName = strings[75];
				break;
			case ACTION_ZOOM_IN:
				imageName = strings[72];
				break;
			case ACTION_ZOOM_100:
				imageName = strings[73];
				break;
			case ACTION_ZOOM_OUT:
				imageName = strings[77];
				break;
			case ACTION_FIT:
				imageName = strings[70];
				break;
			case ACTION_PREVIOUS:
				imageName = strings[26];
				break;
			case ACTION_NEXT:
				imageName = strings[36];
				break;
			case ACTION_SAVE:
				imageName = strings[74];
				break;
			case ACTION_CROP:
				imageName = strings[65];
				break;
			case ACTION_NEW_PAGE:
				imageName = strings[64];
				break;
			case ACTION_RESERVED:
				if(ImageCanvas.modeFlag != 0)imageName = strings[65];
				break;
			case ACTION_HELP:
				imageName = strings[69];
				break;
		}

		// A null result is acceptable here: actions and buttons built with a null icon simply show
		// no image.
		return this.loadIcon(imageName);
	}
	
	/**
	 * Resolves the name against this class's resources. The path is strings entry 54 followed by
	 * the name, with entry 55 replaced by entry 56. Any exception is printed and turned into a
	 * null icon, so a missing resource never stops layout.
	 */
	private Icon loadIcon(String imageName){
		if(imageName == null){ return null; }
		try {
			URL url = ImageEditorPanel.class.getResource(strings[54] + imageName.replace(strings[55], strings[56]));
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			// ImageIcon waits for the Toolkit image to load, so the icon has its size when it is
			// placed on a button.
			return new ImageIcon(image);
		} catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The public setXxxVisible methods all route through setActionVisible with their own action.
	 * Each one hides or shows the button and the menu item together.
	 */
	public void setCropVisible(boolean visible){
		this.setActionVisible(this.cropAction, visible);
	}
	
	public void setSaveVisible(boolean visible){
		this.setActionVisible(this.saveAction, visible);
	}

	public void setOpenVisible(boolean visible){
		this.setActionVisible(this.openAction, visible);
	}

	public void setSelectAllVisible(boolean visible){
		this.setActionVisible(this.selectAllAction, visible);
	}

	public void setFitWidthVisible(boolean visible){
		this.setActionVisible(this.fitWidthAction, visible);
	}

	/**
	 * Matches by action identity, since each button and menu item was built from one of the action
	 * fields. Null slots and null menu entries, such as separators, are skipped. When the canvas
	 * mode flag is non-zero, only the first button slot and the first item of the first menu are
	 * checked.
	 */
	protected void setActionVisible(Action action, boolean visible)
	{
		int flag = ImageCanvas.modeFlag;
		for (JButton button : this.buttons)
		{
			if (button != null && button.getAction() == action)
			{
				button.setVisible(visible);
			}
			if(flag != 0)break;
		}

		// Searches this.menuBar, which is the bar installed on the root pane. setLanguage rebuilds
		// that bar with the same menus, so matches still hold afterwards.
		for(int i = 0; i<this.menuBar.getMenuCount(); i++)
		{
			JMenu menu = this.menuBar.getMenu(i);
			for(int j = 0; j < menu.getItemCount(); j++)
			{
				JMenuItem menuItem = menu.getItem(j);
				if(menuItem != null && menuItem.getAction() == action)
				{
					menuItem.setVisible(visible);
				}
				if(flag != 0)break;
			}
			
			if(flag != 0)break;
		}
	}
	
	/**
	 * Null props leaves every text as it was. Otherwise the properties may be replaced by a
	 * language file through TranslationProps.loadLangIfAvailable. Each action gets its text key
	 * with false and its tooltip key with true. Menus, labels, combos, the dialog title, the
	 * status line and the canvas placeholder all then follow the new set.
	 */
	public void setLanguage(Properties props){
		if(props == null){ return; }
		this.languageProps = TranslationProps.loadLangIfAvailable(props, languageFileName);
		props = this.languageProps;
		TranslationProps.setI18n(this.zoomInAction, props, zoomInText, false);
		TranslationProps.setI18n(this.zoomInAction, props, zoomInTip, true);
		TranslationProps.setI18n(this.zoomOutAction, props, zoomOutText, false);
		TranslationProps.setI18n(this.zoomOutAction, props, zoomOutTip, true);
		TranslationProps.setI18n(this.fitAction, props, fitText, false);
		TranslationProps.setI18n(this.fitAction, props, fitTip, true);
		TranslationProps.setI18n(this.zoom100Action, props, zoom100Text, false);
		TranslationProps.setI18n(this.zoom100Action, props, zoom100Tip, true);
		TranslationProps.setI18n(this.previousAction, props, previousText, false);
		TranslationProps.setI18n(this.previousAction, props, previousTip, true);
		TranslationProps.setI18n(this.nextAction, props, nextText, false);
		TranslationProps.setI18n(this.nextAction, props, nextTip, true);
		TranslationProps.setI18n(this.saveAction, props, saveText, false);
		TranslationProps.setI18n(this.saveAction, props, saveTip, true);
		TranslationProps.setI18n(this.printAction, props, printText, false);
		TranslationProps.setI18n(this.printAction, props, printTip, true);
		TranslationProps.setI18n(this.copyAction, props, copyText, false);
		TranslationProps.setI18n(this.copyAction, props, copyTip, true);
		TranslationProps.setI18n(this.openAction, props, openText, false);
		TranslationProps.setI18n(this.openAction, props, openTip, true);
		TranslationProps.setI18n(this.selectAllAction, props, selectAllText, false);
		TranslationProps.setI18n(this.selectAllAction, props, selectAllTip, true);
		TranslationProps.setI18n(this.fitWidthAction, props, fitWidthText, false);
		TranslationProps.setI18n(this.fitWidthAction, props, fitWidthTip, true);
		TranslationProps.setI18n(this.cropAction, props, cropText, false);
		TranslationProps.setI18n(this.cropAction, props, cropTip, true);
		TranslationProps.setI18n(this.newPageAction, props, newPageText, false);
		TranslationProps.setI18n(this.newPageAction, props, newPageTip, true);
		TranslationProps.setI18n(this.helpAction, props, helpText, false);
		TranslationProps.setI18n(this.helpAction, props, helpTip, true);
		TranslationProps.setI18n(this.rotateLeftAction, props, rotateLeftText, false);
		TranslationProps.setI18n(this.rotateLeftAction, props, rotateLeftTip, true);
		TranslationProps.setI18n(this.flipAction, props, flipText, false);
		TranslationProps.setI18n(this.flipAction, props, flipTip, true);
		TranslationProps.setI18n(this.previousPageAction, props, previousPageText, false);
		TranslationProps.setI18n(this.previousPageAction, props, previousPageTip, true);
		TranslationProps.setI18n(this.nextPageAction, props, nextPageText, false);
		TranslationProps.setI18n(this.nextPageAction, props, nextPageTip, true);
		
		// The titles are applied to the current menu objects. The bar is refilled below so that it
		// shows those same objects.
		TranslationProps.setI18n(this.fileMenu, props, fileMenuTitle);
		TranslationProps.setI18n(this.editMenu, props, editMenuTitle);
		TranslationProps.setI18n(this.viewMenu, props, viewMenuTitle);
		TranslationProps.setI18n(this.zoomMenu, props, zoomMenuTitle);
		TranslationProps.setI18n(this.helpMenu, props, helpMenuTitle);

		// Re-adding the menus repeats the compact-mode rule from buildMenuBar: File, Edit and View
		// appear only when not compact.
		if(this.menuBar != null)
		{
			this.menuBar.removeAll();
			if(!this.compact){
				this.menuBar.add(this.fileMenu);
				this.menuBar.add(this.editMenu);
				this.menuBar.add(this.viewMenu);
			}
			this.menuBar.add(this.zoomMenu);
			this.menuBar.add(this.helpMenu);
		}
		
		TranslationProps.setI18n(this.pageLabel, props, pageLabelText);
		TranslationProps.setI18n(this.modeLabel, props, modeLabelText);
		// A new DefaultComboBoxModel selects its first item, so any earlier selection in the combo
		// is reset to the first entry.
		if(this.modeCombo != null && this.modeCombo.getModel().getSize() > 0){
			modeCombo.setModel(new DefaultComboBoxModel<String>(new String[] {
					TranslationProps.getPropValue(props, modeItemFirst, strings[0]),
					TranslationProps.getPropValue(props, modeItemSecond, strings[3]) }));
		}
		TranslationProps.setI18n(this.unitLabel, props, unitLabelText);
		if(this.unitCombo != null && this.unitCombo.getModel().getSize() > 0){
			unitCombo.setModel(new DefaultComboBoxModel<String>(new String[] {
					TranslationProps.getPropValue(props, unitItemFirst, strings[7]),
					TranslationProps.getPropValue(props, unitItemSecond, strings[4]) }));
		}
		TranslationProps.setI18n(this.widthLabel, props, widthLabelText);
		TranslationProps.setI18n(this.heightLabel, props, heightLabelText);
		TranslationProps.setI18n(this.keepAspectBox, props, keepAspectText);

		TranslationProps.setI18n(this.sizeLabel, props, sizeLabelText);
		TranslationProps.setI18n(this.footerLabel, props, footerLabelText);

		// Placed after the languageProps update, so the translated title format is used.
		this.updateDialogTitle();
		
		TranslationProps.setI18n(this.statusLabel, props, statusText);
		if(this.canvas != null){
			this.canvas.setEmptyText(TranslationProps.getPropValue(props, canvasText, strings[16]));
		}

		this.revalidate();
		this.repaint();
	}

	/**
	 * Builds a dialog owned by owner when owner is a Frame or Dialog, and an ownerless dialog
	 * otherwise. showResult is passed as the modal flag. When modal, setVisible blocks until the
	 * dialog closes. The method then returns the canvas image if result is RESULT_OK, and null
	 * otherwise. The method never resets result itself.
	 */
	public BufferedImage showEditorDialog(Window owner, String title, boolean showResult){
		JDialog dialog = null;
		if(owner instanceof Frame){
			dialog = new JDialog((Frame)owner, title, showResult);
		} else if(owner instanceof Dialog){
			dialog = new JDialog((Dialog)owner, title, showResult);
		} else {
			dialog = new JDialog();
			dialog.setTitle(title);
			dialog.setModal(showResult);
		}

		// Closing is handed to DialogCloseListener instead of Swing hiding the window, so the
		// close button runs that listener's logic.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new DialogCloseListener(this));
		
		// Must run before sizing: pack measures the panel and menu bar only once they are
		// installed in the dialog's root pane.
		this.attachTo(dialog);
		
		Dimension size = null;
		
		DialogController controller = new DialogController(this, dialog);
		this.addChangeListener(controller);
	
		dialog.addWindowListener(new DialogStateListener(this, controller));
		dialog.addComponentListener(new DialogResizeListener(this, dialog));
		
		// A stored dialogSize replaces the packed size, so a dialog shown again opens at the size
		// it had before.
		if(this.dialogSize == null){
			dialog.pack();
			size = dialog.getSize();
		} else {
			dialog.setSize(this.dialogSize);
			size = this.dialogSize;
		}
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Shrinks the dialog only when it does not fit. For example, with a 1366x768 screen and a
		// 900x740 dialog, 740+60 > 768, so the size becomes 900 by min(740, 648) = 648.
		if((size.width > screenSize.width) ||
			(size.height + 60 > screenSize.height)){
			size = new Dimension(
				Math.min(size.width, screenSize.width - 60),
					Math.min(size.height, screenSize.height - 120));
			dialog.setPreferredSize(size);
			dialog.setSize(size);
		}
		
		// Without an owner the dialog keeps the position Swing gives it by default.
		if(owner != null){ ScanControlAction.placeRelativeTo(dialog, owner); }
		
		// Runs the fit action once, with a null event, before the dialog appears, so the image
		// opens scaled to the viewport.
		this.fitAction.actionPerformed(null);
		dialog.setVisible(true);
		// For a non-modal dialog this line runs at once, while the dialog is still open.
		return (this.result == RESULT_OK)? this.canvas.getImage() : null;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * No check for duplicates: a listener added twice stays in the list twice.
	 */
	public void addChangeListener(ImageChangeListener listener){
		this.listeners.add(listener);
	}
	
	public void removeChangeListener(ImageChangeListener listener){
		this.listeners.remove(listener);
	}

	/**
	 * Runs during buildLayout, so the fields show whatever values the system properties hold when
	 * the panel is constructed.
	 */
	private void applySystemProperties(){
		this.pathField.setText(System.getProperties().getProperty(strings[15]));
		this.countField.setText(System.getProperties().getProperty(strings[14]));
	}
	
	/**
	 * Writes JVM-wide system properties that later panels read through applySystemProperties.
	 * fileCount is stored as its decimal text. Properties rejects a null value, so fileName must
	 * not be null.
	 */
	public void storeSystemProperties(String fileName, int fileCount){
		System.getProperties().setProperty(strings[15], fileName);
		System.getProperties().setProperty(strings[14], fileCount + "");
	}
	
	/**
	 * In compact mode the crop button slot is null. The resulting exception is swallowed, and the
	 * call then has no effect.
	 */
	public void setCropText(String text){
		try {
			this.buttons[ACTION_CROP].setText(text);
		} catch(Exception ex){
			//ignore
		}
	}
	
	public void setStatusVisible(boolean visible){
		this.statusLabel.setVisible(visible);
	}
	
	public Action getFitAction(){
		return this.fitAction;
	}
	
	/**
	 * Demonstration entry point. It sets the system look and feel, creates a full panel, hides
	 * several actions and the status line, applies a one-entry language set, loads a file and
	 * shows a modal dialog. Once the dialog closes, it clears the image.
	 */
	public static void main(String args[]) throws Throwable{
		javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		UiSetup.init(null, null);
		
		ImageEditorPanel panel = new ImageEditorPanel(false);
		panel.setOpenVisible(false);
		panel.setFitWidthVisible(false);
		panel.setSelectAllVisible(false);
		panel.setSaveVisible(false);
		panel.setStatusVisible(false);
		
		Properties props = new Properties();
		props.setProperty(strings[58], strings[60]);
		panel.setLanguage(props);
		
		panel.loadImageFile(new File(strings[57]));
		panel.showEditorDialog(null, strings[59], true);
		
		panel.setImage(null);
	}

	/**
	 * Prepares the characters of an encoded text for {@link #unmask(char[])}.
	 */
	private static char[] prepareChars(String text){
		// Returns the array unchanged for any length other than 1. A single-character array has
		// its only element XORed with 0x5f in place. The do-while exits after its first pass,
		// since length is 1 whenever it gets past the early return.
		char[] chars = text.toCharArray();
		char[] current = chars;
		int length;
		char[] result;
		do {
			length = current.length;
			result = chars;
			if(length != 1){
				return result;
			}
			chars = result;
			current = result;
		} while(length == 0);
		result = chars;
		current[0] ^= 0x5f;
		return result;
	}

	/**
	 * Decodes the characters by XOR with a repeating five-value key.
	 */
	private static String unmask(char[] chars){
		// Works in place on the given array, XORing each position with a key chosen by position
		// modulo 5, and returns the interned String. An empty array returns at once on the first
		// check. A one-element array starts with checkEnd at 0, so its single character is
		// processed before the end check.
		int length = chars.length;
		int index = 0;
		int end = length;
		char[] source = chars;
		int checkEnd;
		if(length == 1){
			checkEnd = 0;
		} else {
			checkEnd = 1;
		}
		// checkEnd alternates between the end test and one character step. After each character
		// the code returns to the test, so the loop runs exactly length times.
		while(true){
			if(checkEnd != 0){
				if(end <= index){
					return new String(source).intern();
				}
				checkEnd = 0;
				continue;
			}
			char[] target = source;
			int position = index;
			while(true){
				char c = target[position];
				int mask;
				// The key repeats every five positions. For example, position 7 gives 7 % 5 = 2,
				// and that character is XORed with 31.
				switch(index % 5){
					case 0:
						mask = 74;
						break;
					case 1:
						mask = 111;
						break;
					case 2:
						mask = 31;
						break;
					case 3:
						mask = 97;
						break;
					default:
						mask = 95;
						break;
				}
				target[position] = (char)(c ^ mask);
				index++;
				// With a non-zero length, the inner loop always breaks after one character and
				// control returns to the outer end check.
				if(end != 0){
					checkEnd = 1;
					break;
				}
				target = source;
				position = end;
			}
		}
	}
}
