/*
 * Applet that hosts the scanning UI and links it to the page through a SettingsStore. Class
 * loading decodes the string constants and copies a bundled resource into a system property. init
 * sets up logging, the look and feel and the store, and runs verifyActivation, whose flags and
 * domain list are kept in static fields. start reports the library version and, once activation
 * succeeded, starts the worker thread only when the page address matches an allowed domain.
 * destroy stops that worker, and authenticate and setDialogVisible serve the worker and helper
 * tasks.
 */
package com.asprise.imaging.scan.ui.web;

import com.asprise.imaging.core.Imaging;
import com.asprise.imaging.core.util.JsonUtils;
import com.asprise.imaging.core.util.system.LogAdapter;
import com.asprise.imaging.core.util.system.StringUtils;
import com.asprise.imaging.core.util.system.Utils;
import com.asprise.imaging.scan.ui.util.ScanControlAction;
import com.asprise.imaging.scan.ui.util.UiUtil;
import com.asprise.imaging.scan.ui.util.WindowUtils;
import com.asprise.imaging.scan.ui.workbench.AspriseScanUI;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ScanApplet extends JApplet implements AppletHost {
    private Object lastResponse;
    private boolean initialized;
    Thread worker;
    /**
     * Set to 100 by the constructor.
     */
    long timeoutMs;
    /**
     * Created lazily by createStore in whichever of init, start or authenticate runs first, and
     * reused after that.
     */
    SettingsStore store;
    static String configKey;
    static String eventName;
    static String tokenKey;
    static String expectedToken;
    static String tokenValue;
    static String updateUrl;
    static String licenseKey;
    static String productName;
    static String vendorName;
    static String emailAddress;
    static String contactKey;
    static String versionKey;
    static String trialKey;
    static String lookAndFeelKey;
    /**
     * These activation flags are cleared and then set only by verifyActivation, and start reads
     * licensed to decide whether the domain check applies.
     */
    private static volatile boolean licensed;
    private static volatile boolean proMode;
    private static volatile boolean demoMode;
    private static volatile boolean evalMode;
    private static volatile boolean sandboxed;
    /**
     * The second field of the activation property; start splits it into the list of allowed
     * domains.
     */
    private static volatile String domainSuffix;
    /**
     * Makes loadResourceConfig run its body at most once per class load, whether or not the
     * resource was found.
     */
    private static boolean resourcesLoaded;
    AspriseScanUI scanUI;
    /**
     * Created on first show and then reused; setDialogVisible touches it only on the event
     * dispatch thread.
     */
    volatile ScanDialog scanDialog;
    private boolean fileLogging;
    private File logFile;
    /**
     * When null, logMessage writes plain lines to standard output. When set, it writes formatted,
     * timestamped lines. init sets it to System.out unless file logging already supplied a stream.
     */
    private PrintStream logStream;
    /**
     * When true, the loops in this class stop after their first pass, and some calls that depend
     * on it change behaviour.
     */
    public static boolean debugMode;
    /**
     * Filled once in the static initialiser; methods throughout the class read fixed indices from
     * it, so the order of entries matters.
     */
    private static final String[] encodedStrings;

    public ScanApplet() {
        this.timeoutMs = 100;
    }

    /**
     * Reads the class's bundled resource text and stores it, trimmed, as a system property.
     * Diagnostics go to standard error only when a given environment variable exists.
     */
    private static void loadResourceConfig() {
        if (resourcesLoaded) {
            return;
        }
        try {
            InputStream is = ScanApplet.class.getResourceAsStream(ScanApplet.class.getSimpleName().concat(encodedStrings[10]));
            if (is != null) {
                BufferedReader contentReader = new BufferedReader(new InputStreamReader(is, encodedStrings[9]));
                StringBuilder contentBuilder = new StringBuilder();
                try {
                    String line = contentReader.readLine();
                    while (line != null) {
                        // Joins the lines with newline separators but adds none before the first
                        // line or after the last.
                        if (contentBuilder.length() > 0) {
                            contentBuilder.append("\n");
                        }
                        contentBuilder.append(line);
                        line = contentReader.readLine();
                    }
                } catch (IOException e) {
                } finally {
                    // An IOException during reading is swallowed, so whatever was read up to that
                    // point is still stored, and the reader is always closed.
                    contentReader.close();
                }
                String runtimeData = contentBuilder.toString().trim();
                System.getProperties().setProperty(encodedStrings[5], runtimeData);
                if (System.getenv(encodedStrings[8]) != null) {
                    System.err.println(encodedStrings[4] + runtimeData);
                }
            } else if (System.getenv(encodedStrings[8]) != null) {
                System.err.println(encodedStrings[7]);
            }
        } catch (IOException e) {
            if (System.getenv(encodedStrings[8]) != null) {
                System.err.println(encodedStrings[6] + e);
                e.printStackTrace();
            }
        }
        // Set even when the resource was missing or failed to load, so a failed attempt is never
        // retried.
        resourcesLoaded = true;
    }

    /**
     * Prints the message only when it is non-empty and the stack trace only when the error is
     * non-null; either may be omitted.
     */
    private static void logError(String message, Throwable error) {
        if (message != null && message.length() > 0) {
            System.err.println(message);
        }
        if (error != null) {
            error.printStackTrace();
        }
    }

    /**
     * Checks the activation property named after the class and returns true only when its
     * signature matches; all flags are cleared first, so any early return leaves them false.
     */
    private static boolean verifyActivation() {
        proMode = false;
        demoMode = false;
        evalMode = false;
        sandboxed = false;
        licensed = false;
        String metadata = System.getProperty(ScanApplet.class.getSimpleName());
        if (metadata == null || metadata.trim().length() == 0) {
            return false;
        }
        String[] configParts = StringUtils.split(metadata, "");
        // At least three fields are needed, in order: flag, allowed domains, signature; any
        // further fields are ignored.
        if (configParts.length < 3) {
            return false;
        }
        int index = 0;
        String flag = configParts[index++];
        // Assigned before the signature is checked, so domainSuffix keeps this field even when
        // false is returned.
        domainSuffix = configParts[index++];
        String signature = configParts[index++];
        // Signatures shorter than 10 characters after trimming are rejected outright.
        if (signature.trim().length() < 10) {
            return false;
        }
        String expectedSignature = md5Hex(flag + domainSuffix + ScanApplet.class.getSimpleName()).toUpperCase();
        // The stored signature may be any prefix, of 10 or more characters, of the uppercase MD5
        // hex of flag plus domains plus the simple class name. The comparison ignores case.
        if (!expectedSignature.startsWith(signature.toUpperCase())) {
            return false;
        }
        licensed = true;
        sandboxed = flag.toUpperCase().startsWith("");
        proMode = flag.toUpperCase().startsWith("");
        demoMode = flag.toUpperCase().startsWith("");
        demoMode = flag.toUpperCase().startsWith("");
        System.getProperties().setProperty(encodedStrings[12], encodedStrings[11]);
        return true;
    }

    /**
     * Returns the uppercase hex MD5 of the input. Checked exceptions are wrapped in
     * RuntimeException, and runtime exceptions are rethrown unchanged.
     */
    private static String md5Hex(String input) {
        try {
            String text = input;
            MessageDigest digest = MessageDigest.getInstance(encodedStrings[0]);
            digest.reset();
            // getBytes uses the platform default charset, so the digest of non-ASCII input can
            // differ between machines.
            digest.update(text.getBytes());
            byte[] hash = digest.digest();
            // BigInteger with signum 1 reads the hash as unsigned; its hex form drops leading zero
            // digits, so a hash starting with a zero byte gives fewer than 32 digits.
            String hex = new BigInteger(1, hash).toString(16);
            while (hex.length() < 32) {
                hex = "" + hex;
                if (debugMode) {
                    break;
                }
            }
            return hex.toUpperCase();
        } catch (Throwable error) {
            throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
        }
    }

    /**
     * Packs the outcome into a seven-slot argument array for the store's event call; slot 4 is
     * always 1. It returns success unchanged so callers can return the call's result directly.
     */
    private boolean sendEvent(boolean success, String label, String status, String type, String severity, String details) {
        Object[] args = new Object[7];
        args[0] = success;
        args[1] = label;
        args[2] = status;
        args[3] = type;
        args[4] = 1;
        args[5] = severity;
        args[6] = details;
        store.call(eventName, args);
        return success;
    }

    /**
     * Runs only when the store holds the expected token, compared without case. It then reads a
     * JSON configuration and asks AuthFactory for a result, which is reported back through
     * sendEvent.
     */
    private boolean authenticate() {
        if (store == null) {
            store = createStore();
        }
        String token = store.getValue(tokenKey, (String) null);
        if (!expectedToken.equalsIgnoreCase(token)) {
            // A missing or different token returns false without sending any event.
            return false;
        }
        // The token is replaced before any further step, so a later call reads tokenValue instead
        // of the value just checked.
        store.setValue(tokenKey, tokenValue);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        new LogAdapter(new PrintStream(buffer));
        String configValue = store.getValue(configKey, (String) null);
        if (configValue == null) {
            // A missing configuration and a JSON parse failure are both reported as failure
            // events, and the parse error's text is added to the label.
            return sendEvent(false, encodedStrings[25], null, null, null, null);
        }
        Map credentials = null;
        try {
            credentials = JsonUtils.parseJson(configValue);
        } catch (IOException e) {
            return sendEvent(false, encodedStrings[24] + e, null, null, null, null);
        }
        // Each value is cast to its expected type, so a JSON field of another type throws
        // ClassCastException.
        String brand = (String) credentials.get(encodedStrings[27]);
        List keys = (List) credentials.get(encodedStrings[26]);
        String request = (String) credentials.get(encodedStrings[30]);
        String sender = (String) credentials.get(encodedStrings[28]);
        AuthResult result = AuthFactory.request(this,
                null,
                encodedStrings[29],
                (int) Utils.getOwningWindowHandle(this),
                this,
                brand,
                keys);
        // The sender field from the configuration goes out as the event details.
        return sendEvent(result.success, result.label, null, result.type, result.severity, sender);
    }

    /**
     * Keeps one AspriseScanUI per applet; every call after the first resets it before returning,
     * and the first call resets it only in debug mode.
     */
    public AspriseScanUI getAspriseScanUI(Object source) {
        if (scanUI == null) {
            scanUI = new AspriseScanUI();
            if (debugMode) {
                scanUI.reset();
            }
        } else {
            scanUI.reset();
        }
        return scanUI;
    }

    /**
     * Returns a new Imaging bound to this applet on each call; the three parameters are not used.
     */
    public Imaging createImaging(Object caller, String target, int mode) {
        return new Imaging(this);
    }

    /**
     * Shows or hides the scan dialog. Calls made off the event dispatch thread are re-posted there
     * through VisibilityTask and return at once.
     */
    void setDialogVisible(boolean visible) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new VisibilityTask(this, visible));
            return;
        }
        // A show request for a dialog already visible does nothing, and a hide request for one not
        // visible does nothing.
        if (scanDialog != null && scanDialog.isVisible()) {
            if (!visible) {
                scanDialog.setVisible(false);
                return;
            }
            return;
        }
        if (!visible) {
            return;
        }
        // The dialog is built, packed and positioned only once, so later shows reuse its size and
        // position.
        if (scanDialog == null) {
            scanDialog = new ScanDialog(WindowUtils.getOwnerFrame(this), true);
            scanDialog.pack();
            ScanControlAction.placeRelativeTo(scanDialog, null);
        }
        scanDialog.setVisible(true);
    }

    /**
     * Parses brace-wrapped key:value text into Properties. Null or blank input gives an empty set,
     * and at most one leading brace and one trailing brace are removed.
     */
    static Properties parseProperties(String content) {
        Properties props = new Properties();
        if (content == null || content.trim().length() == 0) {
            return props;
        }
        String cleaned = content.trim();
        if (cleaned.charAt(0) == '{') {
            cleaned = cleaned.substring(1);
        }
        if (cleaned.length() > 0 && cleaned.charAt(cleaned.length() - 1) == '}') {
            cleaned = cleaned.substring(0, cleaned.length() - 1);
        }
        String[] entries = StringUtils.split(cleaned, "");
        int arrayLen = entries.length;
        int index = 0;
        while (index < arrayLen) {
            String entry = entries[index];
            // Each entry is split at its first colon, so values may themselves contain colons, and
            // entries without a colon are skipped.
            int separatorIndex = entry == null ? -1 : entry.indexOf(':');
            String[] pair = separatorIndex == -1 ? new String[0] : new String[]{stripQuotes(entry.substring(0, separatorIndex)).trim(), stripQuotes(entry.substring(separatorIndex + 1))};
            if (pair.length == 2) {
                // A repeated key overwrites the earlier value.
                props.setProperty(pair[0].replace("", ""), pair[1].replace("", ""));
            }
            index++;
            if (debugMode) {
                break;
            }
        }
        return props;
    }

    /**
     * Trims the value and removes a matching pair of surrounding single or double quotes. For
     * example, 'abc' gives abc, "abc gives abc with no closing quote needed, a lone quote gives an
     * empty string, and x' is returned unchanged.
     */
    static String stripQuotes(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        if (text.length() == 0) {
            return text;
        }
        char quote = text.charAt(0);
        if (quote != '\'' && quote != '\"') {
            return text;
        }
        if (text.length() == 1) {
            return "";
        }
        if (text.charAt(text.length() - 1) == quote) {
            return text.substring(1, text.length() - 1);
        }
        return text.substring(1);
    }

    /**
     * Writes each image to its own new temp file and returns the files in input order. Null or
     * empty input gives an empty array, and deleting the files is left to the caller.
     */
    static File[] saveImagesToTempFiles(BufferedImage[] images) throws IOException {
        if (images == null || images.length == 0) {
            return new File[0];
        }
        File[] files = new File[images.length];
        int index = 0;
        while (index < images.length) {
            File temp = File.createTempFile(encodedStrings[2], encodedStrings[2]);
            // An IOException stops the loop and propagates, and files already written stay on
            // disk.
            ImageIO.write(images[index], encodedStrings[3], temp);
            files[index] = temp;
            index++;
            if (debugMode) {
                break;
            }
        }
        return files;
    }

    /**
     * Round-trips the image through a temp file so TextExtractor can read it. It returns null for
     * a null image or when writing or extracting throws an IOException.
     */
    static String imageToText(BufferedImage image) {
        if (image == null) {
            return null;
        }
        try {
            File temp = File.createTempFile(encodedStrings[2], encodedStrings[2]);
            ImageIO.write(image, encodedStrings[3], temp);
            String text = fileToText(temp);
            // Deleted once the text has been extracted, and not kept.
            temp.delete();
            return text;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null file; otherwise the result and any IOException come straight from
     * TextExtractor.
     */
    static String fileToText(File file) throws IOException {
        if (file == null) {
            return null;
        }
        return TextExtractor.extract(file);
    }

    private void log(String message) {
        logMessage(message, null);
    }

    /**
     * Each line is flushed immediately, so output is not lost if the applet stops abruptly.
     */
    private void logMessage(String message, Throwable error) {
        if (logStream == null) {
            System.out.println(message);
            if (error != null) {
                error.printStackTrace(System.out);
            }
            return;
        }
        // The format receives, in order, a calendar for the timestamp, the current thread's name,
        // a fixed tag and the message.
        logStream.println(String.format(encodedStrings[13],
                new GregorianCalendar(),
                Thread.currentThread().getName(),
                encodedStrings[14],
                message));
        if (error != null) {
            error.printStackTrace(logStream);
        }
        logStream.flush();
    }

    @Override
    public void init() {
        // In an IDE, a fixed path is stored as a system property before the imaging library is
        // touched.
        if (Utils.isInIde()) {
            String path = encodedStrings[17];
            System.out.println(encodedStrings[20] + path);
            System.getProperties().setProperty(encodedStrings[21], path);
        }
        Imaging.getLibraryVersion();
        // The presence of an environment variable turns on native logging at level 4 into a new
        // temp file; any failure there is printed and does not stop init.
        if (System.getenv(encodedStrings[14]) != null) {
            try {
                File tempLog = File.createTempFile(encodedStrings[16], encodedStrings[19]);
                System.out.println(encodedStrings[22] + tempLog.getAbsolutePath());
                Imaging.configureNativeLogging(4, tempLog.getAbsolutePath());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        Imaging.setGlobalClientConnectionObj(this);
        // The result is not used here; start reads the flags this sets.
        verifyActivation();
        if (logStream == null || !fileLogging) {
            logStream = System.out;
        }
        try {
            // Looks the class up without initialising it. Its absence aborts init with a
            // RuntimeException, before the store and look and feel are set up.
            Class.forName(encodedStrings[18], false, ScanApplet.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(encodedStrings[15]);
        }
        if (store == null) {
            store = createStore();
        }
        try {
            // The store may name a look-and-feel class, with the system one as default; any
            // failure leaves the current look and feel in place.
            String lafClass = store.getValue(lookAndFeelKey, UIManager.getSystemLookAndFeelClassName());
            UIManager.setLookAndFeel(lafClass);
        } catch (Throwable e) {
        }
        try {
            Window hostWindow = WindowUtils.getWindow(this);
            if (hostWindow != null) {
                hostWindow.setIconImages(UiUtil.loadIcons());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new worker when there is none or the old one has ended, and starts it only while
     * it is still NEW, so calling this again while the worker is alive does nothing.
     */
    void startWorker() {
        if (worker == null || !worker.isAlive()) {
            worker = new Thread(new WorkerTask(this));
        }
        if (worker.getState() == Thread.State.NEW) {
            worker.start();
        }
    }

    /**
     * Interrupts the worker, then checks every 100 ms for up to 2000 ms whether it has ended. It
     * returns either way and leaves the worker field set.
     */
    void stopWorker() {
        if (worker == null) {
            return;
        }
        worker.interrupt();
        long shutdownWindow = 2_000;
        long startedAt = System.currentTimeMillis();
        while (System.currentTimeMillis() - startedAt < shutdownWindow && worker.isAlive()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // If the calling thread is interrupted while waiting, it stops waiting at once.
                return;
            }
        }
    }

    /**
     * Chooses the store's backend from the page address: pages whose document base has a given
     * prefix get a LocalClient-backed store plus two system properties, and all others use the
     * applet itself.
     */
    SettingsStore createStore() {
        boolean isEmbeddedClient = getDocumentBase().toString().startsWith(encodedStrings[38]);
        if (isEmbeddedClient) {
            System.getProperties().setProperty(encodedStrings[21], encodedStrings[17]);
            System.getProperties().setProperty(encodedStrings[37], encodedStrings[36]);
            return new SettingsStore(new LocalClient(this));
        }
        return new SettingsStore(this);
    }

    /**
     * Returns capture group 1 of the pattern's first match in the address, or null for a null or
     * empty address or no match.
     */
    private static String extractVersion(String baseUrl) {
        if (baseUrl == null || baseUrl.length() == 0) {
            return null;
        }
        Matcher matcher = Pattern.compile(encodedStrings[1]).matcher(baseUrl);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    @Override
    public void start() {
        // The library version is reported through the store first; a failure there is printed and
        // does not stop start.
        log(encodedStrings[32] + getDocumentBase());
        if (store == null) {
            store = createStore();
        }
        try {
            store.call(encodedStrings[31], new Object[]{Imaging.getLibraryVersion()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a successful activation the worker starts with no domain check. With one, the
        // page must match an allowed domain or an error dialog is shown instead.
        if (licensed) {
            String incomingDomain = extractVersion(String.valueOf(getDocumentBase()));
            String[] allowedDomains = StringUtils.split(domainSuffix, "");
            boolean domainAllowed = false;
            if (allowedDomains != null) {
                String[] stringsArray = allowedDomains;
                int domainCount = stringsArray.length;
                int position = 0;
                while (position < domainCount) {
                    String allowedDomain = stringsArray[position];
                    boolean exactMatch = allowedDomain.equalsIgnoreCase(incomingDomain);
                    if (exactMatch) {
                        domainAllowed = true;
                    }
                    // An entry with the special two-character prefix also matches any domain that
                    // ends with the rest of the entry, compared without case, so subdomains are
                    // accepted.
                    if ((!exactMatch || debugMode) && allowedDomain.startsWith(encodedStrings[35]) && incomingDomain.toLowerCase().endsWith(allowedDomain.substring(2).toLowerCase())) {
                        domainAllowed = true;
                    }
                    position++;
                    if (debugMode) {
                        break;
                    }
                }
            }
            if (domainAllowed) {
                log(incomingDomain);
                if (!debugMode) {
                    startWorker();
                    return;
                }
            }
            // Reached when no entry matched. The title names the rejected domain, and the worker
            // is not started.
            String title = encodedStrings[34] + incomingDomain;
            String body = encodedStrings[33];
            log(title + "\n" + body);
            JOptionPane.showMessageDialog(this, body, title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        startWorker();
    }

    @Override
    public void destroy() {
        stopWorker();
    }

    @Override
    public String getAppletInfo() {
        return encodedStrings[23];
    }

    /**
     * Lets code that holds a ScanApplet reach the private log method.
     */
    static void logTo(ScanApplet owner, String message) {
        owner.log(message);
    }

    /**
     * Lets code that holds a ScanApplet run the private authenticate method.
     */
    static boolean authenticateApplet(ScanApplet owner) {
        return owner.authenticate();
    }

    static {
        configKey = decodeString(xorDecodeChars(""));
        eventName = decodeString(xorDecodeChars(""));
        tokenKey = decodeString(xorDecodeChars(""));
        expectedToken = decodeString(xorDecodeChars(""));
        tokenValue = decodeString(xorDecodeChars(""));
        updateUrl = decodeString(xorDecodeChars(""));
        licenseKey = decodeString(xorDecodeChars(""));
        productName = decodeString(xorDecodeChars(""));
        vendorName = decodeString(xorDecodeChars(""));
        emailAddress = decodeString(xorDecodeChars(""));
        contactKey = decodeString(xorDecodeChars(""));
        versionKey = decodeString(xorDecodeChars(""));
        trialKey = decodeString(xorDecodeChars(""));
        lookAndFeelKey = decodeString(xorDecodeChars(""));
        licensed = false;
        proMode = false;
        demoMode = false;
        evalMode = false;
        sandboxed = false;
        resourcesLoaded = false;
        // The array must be filled before loadResourceConfig runs below, because that method reads
        // its entries.
        encodedStrings = new String[]{decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars("")),
                decodeString(xorDecodeChars(""))};
        try {
            // Sets the system look and feel when the class loads; init may replace it later with
            // the one named in the store.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Any failure is swallowed so that class loading itself never fails here.
            loadResourceConfig();
        } catch (Throwable ignored) {
        }
    }

    // Values of two or more characters pass through; a single character gets an extra mask.
    private static char[] xorDecodeChars(String value) {
        char[] chars = value.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // Example: a one-character value gets this mask and then index 0's key 89 in decodeString,
        // a combined XOR of 61 ^ 89 = 100, so 'A' (65) becomes 65 ^ 100 = 37.
        chars[0] = (char) (chars[0] ^ 61);
        return chars;
    }

    // XORs every character with a key that cycles through five values.
    private static String decodeString(char[] chars) {
        // The array is changed in place; since XOR undoes itself, running the same key sequence
        // again restores the input.
        int length = chars.length;
        int index = 0;
        while (index < length) {
            // The key depends on the position modulo 5. For example, index 7 gives 7 % 5 = 2, so
            // that character is XORed with 49.
            chars[index] = (char) (chars[index] ^ switch (index % 5) {
                case 0 -> 89;
                case 1 -> 58;
                case 2 -> 49;
                case 3 -> 14;
                default -> 61;
            });
            index++;
        }
        // Interning returns the pooled instance, so equal decoded constants share one String
        // object.
        return new String(chars).intern();
    }
}
