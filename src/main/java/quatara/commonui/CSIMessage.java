/*
 * A mail message as the UI layer uses it: it extends CSIMessageObject, can be dragged as a
 * single-flavor Transferable, can be printed, and builds the editor pane that displays its body.
 * Every constructor passes the process-wide server connection and login name from CSIProcess to
 * the superclass. print sets fonts and hints and hands off to printObject. printObject draws the
 * header on page 0 and walks _text line by line through nextStringToPrint, which shares the _index
 * cursor. Later pages offset their body by _headerHeight, which is set only when page 0 has been
 * printed on the same instance. getDisplayPane prefers the locally saved body file and falls back
 * to the in-memory text.
 */
package quatara.commonui;

import quatara.common.CSIFile;
import quatara.common.CSIFolder;
import quatara.common.CSIMessageObject;
import quatara.common.CSIUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.StyledDocument;

public class CSIMessage extends CSIMessageObject
        implements Transferable, Serializable, Printable {

    /**
     * The only flavor in flavors; its representation class is CSIMessage itself.
     */
    public final static DataFlavor MESSAGE_INFO_FLAVOR =
            new DataFlavor(CSIMessage.class, "Message Information");

    /**
     * Returned as is by getTransferDataFlavors, so every instance and caller shares this one
     * array.
     */
    static DataFlavor[] flavors =
            {MESSAGE_INFO_FLAVOR};

    /**
     * Set from the constructor argument in the two folder-taking constructors, null in the others;
     * show passes it to the view frame.
     */
    public CSIFolder _folder;
    /**
     * Assigned by show for message types other than 1 and 2.
     */
    public CSIViewMessageFrame _viewFrame;
    /**
     * Assigned by show for message types 1 (outbox) and 2 (draft).
     */
    public CSISendMessageFrame _sendFrame;

    //- For Printing only

    private int _index;
    /**
     * Recreated on every print call and read by printObject for the body and most header lines.
     */
    public Font _plainFont;
    /**
     * Used only for the "from:" header line on page 0.
     */
    public Font _headerFont;

    public final int MAX_ATTACHMENT_LENGTH = 100;
    public final int MAX_DATE_LENGTH = 50;
    public final int MAX_STATUS_LENGTH = 25;
    public final int MAX_FROM_LENGTH = 100;
    public final int MAX_SUBJECT_LENGTH = 200;
    public final int MAX_TO_LENGTH = 200;
    public final int MAX_FILENAME_LENGTH = 100;

    /**
     * The login name is passed twice, once in each of two superclass parameter slots; the
     * CSIPanelFolder is stored as the message's folder.
     */
    public CSIMessage(Date dt, int status, int msgType, String from, String to,
                      String subject, String text, CSIPanelFolder folder) {
        super(dt, status, msgType, from, to, subject, text,
                CSIProcess._user.getLoginName(),
                CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
        _folder = folder;
    }

    public CSIMessage(String returnAddress, String owner) {
        super(returnAddress, owner, CSIProcess._keethaServerConnection,
                CSIProcess._user.getLoginName());
        _folder = null;
    }


    /**
     * Copies RHS through the superclass with the move flag; the copy belongs to no folder.
     */
    public CSIMessage(CSIMessage RHS, boolean bMove) {
        super(RHS, bMove,
                CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName(), true);
        _folder = null;
    }

    public CSIMessage(CSIMessageObject RHS, CSIFolder folder) {
        super(RHS,
                CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName(), true);
        _folder = folder;
    }

    /**
     * Builds the superclass exactly as the two-argument copy constructor does; the int only
     * selects this overload.
     */
    public CSIMessage(CSIMessage RHS, boolean bMove, int temp) {
        super(RHS, bMove,
                CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName(), true);
        _folder = null;
    }

    /**
     * Loads the message from a stored file; _folder keeps its default null.
     */
    public CSIMessage(CSIFile f, int version)
            throws IOException {

        //- For getting the message Object from the file
        super(f, version, CSIProcess._keethaServerConnection,
                CSIProcess._user.getLoginName());
    }

    /**
     * Marks the status as 1 before handing the message to the outbound transport, and returns the
     * transport's result unchanged.
     */
    public int send(CSIProcess process, Frame frame) {
        setStatus(1);
        return CSIOutmailTransport.sendMail(this, process, frame);
    }

    //-- Implement Transferable interface.

    // Returns true if the requested DataFlavor is supported.
    public boolean isDataFlavorSupported(DataFlavor df) {
        return df.equals(MESSAGE_INFO_FLAVOR);
    }

    // If the requested flavor is supported by this object,
    // return the requested data object. Otherwise, throw UnsupportedFlavorException.
    public Object getTransferData(DataFlavor df)
            throws UnsupportedFlavorException, IOException {
        // Hands back this same instance, so a drop target works on the dragged object rather than
        // on a copy.
        if (df.equals(MESSAGE_INFO_FLAVOR))
            return this;
        else throw new UnsupportedFlavorException(df);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    // for seriazable interface
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // Only default serialization of the non-transient fields; no extra data is written, so
        // readObject must stay symmetric.
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

    /**
     * Column count comes from the width of 'C': for example, a 468-point imageable width with a
     * 6-point 'C' gives 78 characters per line in printObject.
     */
    public int print(Graphics g, PageFormat pageFormat, final int pageIndex) {

        // Initialize
        Graphics2D g2d = (Graphics2D) g;
        _plainFont = new Font("Arial", Font.PLAIN, 8);
        _headerFont = new Font("Arial", Font.BOLD, 10);


        final int pageImgHeight = (int) pageFormat.getImageableHeight();
        final int pageImgWidth = (int) pageFormat.getImageableWidth();
        int pageHeight = (int) pageFormat.getHeight();

        // Moves the origin to the imageable area, so all later y values are relative to its top.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        g2d.setFont(_plainFont);
        g2d.setColor(Color.black);

        // Turn on antialiasing using hints
        RenderingHints hints = new RenderingHints(
                RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Both hints are collected first and applied together after the metrics are read.
        hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        FontMetrics fm = g2d.getFontMetrics(_plainFont);

        final int charHeight = fm.getHeight();
        final int charWidth = fm.charWidth('C');

        g2d.setRenderingHints(hints);

        return printObject(g2d, pageIndex, pageImgHeight, charHeight,
                pageImgWidth, charWidth);
    }

    /**
     * Returns the next printable line of _text starting at _index and advances _index past it. A
     * newline inside the window ends the line and is skipped. A full window not ending in a space
     * is cut at its last space after position 0, leaving that space at the start of the next line.
     * Example with width 8 on "hello world foo": "hello" (_index 5), " world" (_index 11), " foo"
     * (_index 15). With no space, the whole window is kept.
     */
    private String nextStringToPrint(int numberOfCharacters) {
        String string;
        int i;

        if (_index < 0) {
            return new String("");
        }

        // Clamps the window to the end of the text, so the last line can be shorter than
        // numberOfCharacters.
        string = (_index + numberOfCharacters > _text.length()) ?
                (_text.substring(_index)) :
                (_text.substring(_index, _index + numberOfCharacters));

        if ((i = string.indexOf('\n')) >= 0) {
            string = string.substring(0, i);
            _index += (string.length() + 1);
        } else if ((string.length() == numberOfCharacters) &&
                (string.charAt(numberOfCharacters - 1) != ' ')) {
            for (i = numberOfCharacters - 1; i > 0; i--) {
                if (string.charAt(i) == ' ') {
                    string = _text.substring(_index, _index + i);
                    break;
                }
            }

            _index += string.length();
        } else {
            _index += string.length();
        }

        return (string);
    }

    /**
     * Breaks the string into hard chunks of numberOfCharacters, with no word boundaries, and draws
     * each one a line lower. y is advanced before drawing, because drawString takes a baseline.
     * Returns the new y, and an empty string leaves y unchanged.
     */
    private int printString(Graphics2D g, String string, int charWidth, int y,
                            int charHeight, int numberOfCharacters,
                            Color background, Color foreground, Font font) {
        int index = 0;
        String holdString;

        while (index < string.length()) {
            holdString = (index + numberOfCharacters > string.length()) ?
                    (string.substring(index)) :
                    (string.substring(index, index + numberOfCharacters));
            index += holdString.length();

            y += charHeight;
            g.setFont(font);
            g.setColor(foreground);
            g.setBackground(background);
            g.drawString(holdString, charWidth, y);
        }

        return (y);
    }

    /**
     * y after the page-0 header; later pages add it to their virtual position so their line breaks
     * match the pass that printed page 0.
     */
    private int _headerHeight = 0;

    /**
     * yp tracks a virtual position over the whole message body, and each page shows the band
     * [pitop, pibot). Each band is pageImgHeight minus two line heights tall: with 648 and 12,
     * page 1 covers yp 624 to 1248. Lines above the band are consumed without drawing to keep
     * _index in step. Page 0 always exists. A later page exists only if some body line falls in
     * its band.
     */
    public int printObject(Graphics2D g, int pageIndex, int pageImgHeight,
                           int charHeight, int pageImgWidth, int charWidth) {
        int y = 0;
        int yp = charHeight;
        int yh = charHeight;
        int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
        int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);
        int numberOfCharacters = pageImgWidth / charWidth;
        String holdString;
        boolean
                modified = false;


        // A red sunken bar 400 points wide sits behind the first header line, which is drawn in
        // white in the bold header font.
        if (pageIndex == 0) {
            g.setColor(Color.red);
            g.fill3DRect(charWidth, y + 2, 400, charHeight, false);
            y = printString(g,
                    "from:    " + _from, charWidth, y, charHeight,
                    numberOfCharacters, Color.black, Color.white, _headerFont);
            y = printString(g,
                    "to:      " + _to, charWidth, y, charHeight,
                    numberOfCharacters, Color.white, Color.black, _plainFont);
            y = printString(g,
                    "subject: " + _subject, charWidth, y, charHeight,
                    numberOfCharacters, Color.white, Color.black, _plainFont);
            y = printString(g,
                    "date:    " + _date.toString(), charWidth, y, charHeight,
                    numberOfCharacters, Color.white, Color.black, _plainFont);
            y = printString(g,
                    "cc:      " + _cc, charWidth, y, charHeight,
                    numberOfCharacters, Color.white, Color.black, _plainFont);
            y = printString(g,
                    "bcc:     " + _bcc, charWidth, y, charHeight,
                    numberOfCharacters, Color.white, Color.black, _plainFont);

            if (IsVoiceMailMessage())
                y = printString(g,
                        "This is a voice message", charWidth, y, charHeight,
                        numberOfCharacters, Color.white, Color.black, _plainFont);

            if (IsFaxMessage())
                y = printString(g,
                        "This is a fax message", charWidth, y, charHeight,
                        numberOfCharacters, Color.white, Color.black, _plainFont);

            // Each attachment is listed by the part of its path after the last "/".
            if (getNumberOfAttachments() > 0) {
                y = printString(g,
                        "Attachments:     ", charWidth, y, charHeight,
                        numberOfCharacters, Color.white, Color.black, _plainFont);

                for (int i = 0; i < getNumberOfAttachments(); i++) {
                    y = printString(g,
                            "     " + CSIUtil.ExtractFileName(getNthAttachment(i), "/"),
                            charWidth, y, charHeight, numberOfCharacters, Color.white,
                            Color.black, _plainFont);
                }
            }
            // Marks page 0 as existing even with no body, and makes its first body line follow the
            // header by a single line height.
            modified = true;
            _headerHeight = y;
        }
        yp += _headerHeight;

        // Reset on every call, so each page re-scans the text from the start.
        _index = 0;

        // With no text only the header prints, and pages after 0 report NO_SUCH_PAGE.
        if (_text != null) {
            while (_index < _text.length()) {

                // The next line would fall below this page's band, so text remains and the page is
                // reported as existing.
                if (yp >= pibot)
                    return (Printable.PAGE_EXISTS);

                if (yp < pitop) {
                    nextStringToPrint(numberOfCharacters);
                    yp += charHeight;
                    continue;
                }

                // On pages after 0, y starts at 0, so the first line goes down by the blank top
                // margin plus one line.
                if (!modified) {
                    y += (yh + charHeight);
                } else {
                    y += charHeight;
                }
                modified = true;

                if ((holdString = nextStringToPrint(numberOfCharacters)).length() > 0)
                    g.drawString(holdString, charWidth, y);

                yp += charHeight;
            }

        }


        if (modified)
            return (Printable.PAGE_EXISTS);
        else
            return (Printable.NO_SUCH_PAGE);
    }

    /**
     * Parses the Date.toString layout "weekday month day hh:mm:ss zone year". The weekday and zone
     * are ignored, and the fields are read in the default calendar zone. Fewer than four tokens
     * yields the current time. All six tokens are needed to get through the parse, and an unknown
     * month name leaves month 0. Milliseconds keep the value from the current time.
     */
    public static Date convertDateString(String dateStr) {

        Calendar rightNow = Calendar.getInstance();

        String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        int year;
        int month = 0;
        int date;
        int hour;
        int minutes;
        int seconds;

        StringTokenizer st = new StringTokenizer(dateStr);

        if (st.countTokens() < 4) return new Date();

        st.nextToken(); // Ignore Day of week

        String monthStr = st.nextToken();

        for (int index = 0; index < 12; index++) {
            if (monthStr.compareTo(months[index]) == 0) {
                month = index;
                break;
            }
        }

        date = Integer.parseInt(st.nextToken());

        StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
        hour = Integer.parseInt(st2.nextToken());
        minutes = Integer.parseInt(st2.nextToken());
        seconds = Integer.parseInt(st2.nextToken());

        st.nextToken(); // Ignore Time zone

        year = Integer.parseInt(st.nextToken());

        rightNow.set(year, month, date, hour, minutes, seconds);

        return rightNow.getTime();
    }

    /**
     * Type 1 opens an outbox send frame and type 2 a draft send frame; any other value opens a
     * read-only view frame on _folder.
     */
    public void show(CSIProcess process, int msgType) {
        if (msgType == 1) {
            //- show an Out/Sent message
            _sendFrame = new CSISendMessageFrame(process, "Outbox Message",
                    this, null);
        } else if (msgType == 2) {
            //- show it as a draft message
            _sendFrame = new CSISendMessageFrame(process, "Draft Message",
                    this, null);
        }

        //- Else show the message in a view message frame
        else {
            _viewFrame = new CSIViewMessageFrame(process, this, _folder);
        }
    }

    /**
     * When _text is null, the body is fetched via getText and returned, with "" if still null, and
     * no file is written. Otherwise _text is written to the local file in the platform default
     * encoding, ignoring write errors, before it is returned.
     */
    public String getMessage() {
        String filename;
        if (_text == null) {
            getText(true, -1);
            if (_text == null)
                return new String("");
            else
                return _text;
        }
        filename = getLocalFilename(CSIProcess._keethaServerConnection);
        try {
            FileOutputStream out = new FileOutputStream(filename);
            out.write(_text.getBytes());
            out.close();
        } catch (Exception e) {
        }
        return _text;
    }

    /**
     * Unlike getMessage, a body fetched here is also written to the local file. getDisplayPane
     * relies on this to load from disk.
     */
    public String getDisplayMessage() {
        String filename;
        if (_text == null || _text == "")
            getText(true, -1);

        if (_text == null)
            return new String("");
        else {
            filename = getLocalFilename(CSIProcess._keethaServerConnection);
            try {
                FileOutputStream out = new FileOutputStream(filename);
                out.write(_text.getBytes());
                out.close();
            } catch (Exception e) {
            }
            return _text;
        }
    }

    /**
     * Content types: values below 1001 are treated as plain text; 1002 builds an HTML pane with
     * clickable links and 1003 an RTF pane. For non-local clients the body is fetched and saved
     * first, so the file branch below can find it. Content is read from the local file when it
     * exists, otherwise from the in-memory text.
     */
    public JEditorPane getDisplayPane(JEditorPane oldPane,
                                      boolean previewWindow) {
        EditorKit editor = null;
        Document doc = null;
        JEditorPane pane = null;

        // 1001 = plain text, 1002 = HTML, 1003 = RTF
        if (_contentType < 1001)
            _contentType = 1001;

        if (!CSIProcess._process._localClient)    //For on-demand mail
            getDisplayMessage();

        String filename;


        try {
            if (_contentType == 1002) {

                CSIProcess._process._statusBar.setStatusText(
                        "Launching HTML ...", false);

                if (CSIProcess.isApplet()) {
                    File file = new File("keethamail\\temp.html");
                    String urlName = "file:" + file.getAbsolutePath();

                    pane = new JEditorPane();
                    pane.setContentType("text/html");
                    editor = pane.getEditorKit();
                    doc = editor.createDefaultDocument();
                    pane.addHyperlinkListener(new IHyperlinkListener());
                    pane.setEditable(false);
                } else {
                    pane = new JEditorPane();
                    pane.setContentType("text/html");
                    pane.setEditable(false);

                    editor = pane.getEditorKit();
                    doc = editor.createDefaultDocument();
                    pane.addHyperlinkListener(new IHyperlinkListener());
                }
                CSIProcess._process._statusBar.setStatusText("Ready", false);
            } else if (_contentType == 1003) {
                pane = new JEditorPane();
                pane.setContentType("text/rtf");
                editor = pane.getEditorKit();
                doc = editor.createDefaultDocument();
            } else if (_contentType == 1001) {
                doc = new DefaultStyledDocument();
                pane = new JTextPane((StyledDocument) doc);
                editor = pane.getEditorKit();
                pane.setText("");
            }

            // A missing file name means the fetched text is used; a name with no file on disk
            // falls back to _text, or "" if that is null.
            if (pane != null && doc != null) {
                filename = getLocalFilename(CSIProcess._keethaServerConnection);

                if (filename == null) {
                    StringReader contRdr = new StringReader(getDisplayMessage());
                    editor.read(contRdr, doc, 0);
                } else {
                    if (!CSIUtil.isFileExist(filename)) {
                        StringReader contRdr = new StringReader("");
                        if (_text != null)
                            contRdr = new StringReader(_text);

                        editor.read(contRdr, doc, 0);
                    } else {
                        // The file is decoded with the platform default charset.
                        File textFile = new File(filename);

                        FileInputStream fin =
                                new FileInputStream(textFile);

                        InputStreamReader isr =
                                new InputStreamReader(fin);

                        BufferedReader reader =
                                new BufferedReader(isr);

                        editor.read(reader, doc, 0);

                        reader.close();
                        isr.close();
                        fin.close();
                    }
                }
                pane.setDocument(doc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            try {
                // If HTML loading failed, a copy of the saved file is shown with setPage instead
                // of being parsed into a document.
                if (_contentType == 1002) {
                    String filename2 = CSIUtil.CopyHTMLFile(
                            getLocalFilename(CSIProcess._keethaServerConnection));

                    File file = new File(filename2);

                    pane = new JEditorPane();
                    pane.setPage("file:" + file.getAbsolutePath());
                    pane.setEditable(false);
                    return pane;
                } else {
                    // Any other failure rebuilds a plain styled pane and reads the body as plain
                    // text.
                    doc = new DefaultStyledDocument();
                    pane = new JTextPane((StyledDocument) doc);
                    editor = pane.getEditorKit();
                    pane.setText("");
                    filename = getLocalFilename(CSIProcess._keethaServerConnection);

                    if (filename == null) {
                        StringReader contRdr = new StringReader(getText(true, -1));
                        editor.read(contRdr, doc, 0);
                    } else {
                        File textFile = new File(filename);

                        FileInputStream fin =
                                new FileInputStream(textFile);

                        InputStreamReader isr =
                                new InputStreamReader(fin);

                        BufferedReader reader =
                                new BufferedReader(isr);

                        editor.read(reader, doc, 0);

                        reader.close();
                        isr.close();
                        fin.close();
                    }
                }

            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }

        // Leaves the view at the top of the message and read-only in every path that reaches here.
        pane.setCaretPosition(0);
        pane.setEditable(false);
        return pane;
    }

    /**
     * Only ACTIVATED links act, opening the URL through CSIBrowserLaunch; entering and leaving a
     * link do nothing.
     */
    private class IHyperlinkListener implements HyperlinkListener {
        public void hyperlinkUpdate(HyperlinkEvent event) {
            HyperlinkEvent.EventType type = event.getEventType();
            event.getSource();
            URL url = event.getURL();
            if (type ==
                    HyperlinkEvent.EventType.ACTIVATED) {
                CSIBrowserLaunch.openURL(url.toString());
            } else if (type ==
                    HyperlinkEvent.EventType.ENTERED) {
            } else if (type ==
                    HyperlinkEvent.EventType.EXITED) {
            }
        }
    }


} // --- END CSIMessage Class
