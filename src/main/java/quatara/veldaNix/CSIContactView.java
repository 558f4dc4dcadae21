/*
 * Shows the contacts of one contact folder, grouped by the first letter of the last name. A letter
 * list sits on the west, a names list in the center, and a preview of the chosen contact on the
 * east. Picking a letter calls displayContacts, which rebuilds the parallel _names and _contacts
 * arrays. The click, key, delete and print code all index into those arrays by row. The radio
 * buttons swap the folder, reload it and reset the letter to "all". Printing walks the same
 * selection, and three fields carry its position from one page call to the next.
 */
package quatara.veldaNix;

import quatara.common.CSIContact;
import quatara.common.CSIUtil;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIContactFolder;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;
import quatara.commonui.CSIViewContactFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Acts as a key listener for its own names list and as the Printable that prints the contacts of
 * the selected letter.
 */
public class CSIContactView extends CSIView  implements KeyListener, Printable {

    /**
     * Folder that every list, delete and print step reads from; RadioListener replaces it when
     * another folder button is chosen.
     */
    CSIContactFolder _folder;	//folder object
    /**
     * The view itself, handed to the folder and to every contact frame this view opens.
     */
    CSIContactView	_view;
    /**
     * Parallel to _names: slot i holds the contact shown on row i of the names list; each
     * displayContacts call builds a new array.
     */
    CSIContact[]	_contacts;

    protected String[] _folderList=	{"Personal","Business"
    };

    protected String[] _folderListPro=	{"Personal","Business","Company"};

    //flag used to show Linux diff in mouseclick
    private boolean _alreadyClicked = false;
    /**
     * Row of the last single click; set to -1 after a Linux click pair opens a contact, so a third
     * click starts a new pair.
     */
    private int _alreadyClickedRow = 0;

    /**
     * The category list shows _category and the names list shows _names; both have their transfer
     * handlers removed in the constructor.
     */
    JList _categoryList,_namesList;

    /**
     * Number of rows in the current names list, set by displayContacts; the single-click handler
     * compares clicked rows against it.
     */
    int _numberOfEntries = 3;


    /**
     * Both fonts are created again on every print call, 8 point plain for text and 10 point bold
     * for headers.
     */
    public Font _plainFont;
    public Font _headerFont;

    /**
     * Folder index of the contact printing should resume from; set when a page is produced and
     * reset to 0 once nothing is left to print.
     */
    public int _printIndex = 0;
    /**
     * The contact last printed and the page index it started on, so pageIndex minus
     * _lastObjectPage is the page within that contact; a contact started on page 3 is asked for
     * its page 2 when page 5 is printed.
     */
    public int _lastIndex = 0;
    public int _lastObjectPage;
    /**
     * Dial buttons for the business, home and mobile numbers; previewFirst creates them beside
     * their phone labels.
     */
    public JButton _dialBPhone = null;
    public JButton _dialHPhone = null;
    public JButton _dialMPhone = null;
    /**
     * Value labels that previewFirst creates and places, and that previewPanel overwrites for each
     * contact shown.
     */
    JLabel _nameField, _addressField, _address2Field,_cityField,_stateField,_zipField,_countryField;
    public JLabel _busPhoneField;
    JLabel _homePhoneField,_FAXField,_homeFaxField,_mobileField,_emailField;
    /**
     * Entry 0 "all" lists every contact of the folder; for any other entry, its first character is
     * matched against the first letter of each last name.
     */
    Object[] _category =
    {
        "all",
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z"
    };

    /**
     * Full names shown in the names list; empty until the constructor's first displayContacts
     * call.
     */
    Object[] _names=new Object[0];
    /**
     * _contactPreview holds the grid of labels; _contactButton holds the scroller with the text
     * area.
     */
    JPanel	_contactPreview,_contactButton;
    /**
     * Read-only area filled by previewPanel with contact.getText(true,-1).
     */
    JTextArea _previewWindow;

    /**
     * All three share one ButtonGroup, so only one folder is selected at a time; _companyButton
     * exists only outside the email edition.
     */
    JRadioButton _personalButton,_businessButton,_companyButton;

    /**
     * Builds the View menu entry from the resource text and hands it to the main menu; viewItem is
     * a field inherited from CSIView.
     */
    public void registerViewObserver()
    {
        viewItem = new JMenuItem(CSIProcess._resources.getString("ViewContactItem"));
        CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
    }
    /**
     * Opens the contact frame for a row, then rebuilds the list for the current letter and
     * previews whatever contact sits at that index in the rebuilt array. A negative index, which
     * locationToIndex returns for an empty list, does nothing.
     */
    public void showObject(int index){

        if (index<0)
            return;

        CSIContact contact=_contacts[index];
        new CSIViewContactFrame(CSIProcess._process,contact,_folder,_view,false,null,"","","");
        displayContacts((String)_categoryList.getSelectedValue(),false);
        previewPanel(_contacts[index]);
    }

    /**
     * Builds the three columns, then selects "all" and fills the list. previewFirst must run
     * before anything calls previewPanel, because previewFirst creates the labels that
     * previewPanel writes to.
     */
    public CSIContactView(CSIProcess process,CSIActiveMenuBar menuBar,CSIContactFolder folder)
    {

        super(menuBar,"Contacts","Create a contact","Print All Contacts in the category","images/bcontact.gif");
        _folder=folder;
        _view=this;
        // Registers this view with the folder it shows.
        _folder.setView(_view);
        setLayout(new BorderLayout());
        setBackground(Color.gray);


        Vector folders = new Vector();
        for (int i=0;i<_folderList.length;i++){
            folders.addElement(_folderList[i]);
        }
        // Grouping the buttons makes choosing one clear the others.
        ButtonGroup contactsGroup = new ButtonGroup();

        _personalButton = new JRadioButton(CSIProcess._resources.getString("PersonalContacts"));
        _personalButton.setToolTipText(CSIProcess._resources.getString("PersonalContactsToolTIP"));
        _personalButton.setBackground(Color.white);
        contactsGroup.add(_personalButton);

        _businessButton = new JRadioButton(CSIProcess._resources.getString("BusinessContacts"));
        _businessButton.setToolTipText(CSIProcess._resources.getString("BusinessContactsToolTIP"));
        _businessButton.setBackground(Color.white);
        contactsGroup.add(_businessButton);


        // The email edition gets no company button, so each later use of _companyButton repeats
        // this test to avoid touching a null field.
        if(!CSIProcess._productInfo.isEmailEdition())
        {
            _companyButton = new JRadioButton(CSIProcess._resources.getString("CompanyContacts"));
            _companyButton.setToolTipText(CSIProcess._resources.getString("CompanyContactsToolTIP"));
            _companyButton.setBackground(Color.white);
            contactsGroup.add(_companyButton);
        }


        // One listener serves every button; it tells them apart by the action command, which is
        // the button's resource label.
        RadioListener myListener = new RadioListener();
        _personalButton.addActionListener(myListener);
        _businessButton.addActionListener(myListener);
        if(!CSIProcess._productInfo.isEmailEdition())
            _companyButton.addActionListener(myListener);

        _leftTopPanel.add(_personalButton );
        _leftTopPanel.add(_businessButton );
        if(!CSIProcess._productInfo.isEmailEdition())
            _leftTopPanel.add(_companyButton );

        // setSelected fires no action event, so the listener does not run here and the folder
        // passed to the constructor stays in use.
        _personalButton.setSelected(true);

        _leftTopPanel.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
            new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
                new EmptyBorder(4,4,4,4))));


        JPanel northPanel = new JPanel();
        northPanel.setPreferredSize(new Dimension(450,100));

        _categoryList = new JList(_category);
        _categoryList.setTransferHandler(null); // Ctrl+C is File/New/Contact, not the lists' copy
        _categoryList.setBackground(Color.lightGray);


        _categoryList.setCellRenderer(new MyCellRenderer(_view));
        // A single click on a letter refills the names list; a click that leaves nothing selected
        // is ignored.
        _categoryList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent ev) {
                if (ev.getClickCount() == 1) {
                    int newSel;
                    if ((newSel=_categoryList.getSelectedIndex())<0){
                        return;
                    }

                    displayContacts((String) _categoryList.getSelectedValue(),false);
                }
            }
        });

        // _height is inherited from CSIView.
        _categoryList.setPreferredSize(new Dimension(50,_height));
        add("West",_categoryList);
        _namesList = new JList(_names);
        _namesList.setTransferHandler(null);
        _namesList.setBackground(Color.white);
        // keyPressed handles Delete and Enter for the selected name.
        _namesList.addKeyListener(this);
        _namesList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent ev) {
                int clickCount = ev.getClickCount();

                // on Linux, two single clicks on the same row are treated as a double click
                String osPlatform = System.getProperty("os.name");
                CSIUtil.logf(2,osPlatform);
                if(osPlatform.compareTo("Linux")==0)
                {
                    // On Linux, a single click on the same row as the previous single click opens
                    // the contact. For example, clicking row 4 records row 4, and a later single
                    // click on row 4 opens it.
                    int row = _namesList.locationToIndex(ev.getPoint());

                    if((ev.getClickCount() == 1) && _alreadyClicked && row==_alreadyClickedRow)
                    {
                        int index = _namesList.locationToIndex(ev.getPoint());
                        showObject(index);
                        _alreadyClicked = false;
                        _alreadyClickedRow = -1;
                        return;
                    }
                }

                // Records the row for the Linux pairing first, then previews the clicked contact.
                if (clickCount == 1) {
                    int index = _namesList.locationToIndex(ev.getPoint());
                    _alreadyClicked = true;
                    _alreadyClickedRow = index;

                    // The row is recorded before this test, so a click on an empty list still
                    // updates the pairing state.
                    if ((index<0)||(index>_numberOfEntries))
                        return;
                    // setListData replaces the list model, which clears the selection, so the
                    // clicked row is selected again after the preview.
                    displayContacts((String) _categoryList.getSelectedValue(),false);
                    previewPanel(_contacts[index]);
                    _namesList.setSelectedIndex(index);
                }
                else if (clickCount == 2) {
                    int index = _namesList.locationToIndex(ev.getPoint());
                    showObject(index);
                    return;
                }
            }
        });

        // Its preferred size is fixed at 150 by 200 whatever the list holds.
        JScrollPane scrollpane =  new JScrollPane() {
            public Dimension getPreferredSize() {
                return new Dimension(150,200);
            }
        };
        scrollpane.getViewport().add(_namesList);
        scrollpane.setPreferredSize(new Dimension(150,200));

        add("Center",scrollpane);

        _contactPreview=new JPanel();


        // The preview panel is 75 pixels shorter than the inherited view height.
        _contactPreview.setPreferredSize(new Dimension(300,_height-75));
        // Builds the label grid from a new blank contact, so the labels exist before the first
        // displayContacts call previews a real one.
        previewFirst(new CSIContact(CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName()));

        _contactButton=new JPanel();
        _contactButton.setPreferredSize(new Dimension(350,90));

        JPanel contactPanel=new JPanel(new BorderLayout());
        contactPanel.add("North",_contactPreview);

        _previewWindow=new JTextArea("");
        _previewWindow.setEditable(false);

        // The scroller is fixed at 350 by 100 and aligned to the left edge.
        JScrollPane scroller=new JScrollPane() {
            public Dimension getPreferredSize() {
                return new Dimension(350,100);
            }

            public float getAlignmentX() {
                return new Float(0.0);
            }


        };

        scroller.getViewport().add(_previewWindow);
        _previewWindow.setFont(new Font("Dialog",Font.PLAIN,12));
        _previewWindow.getAccessibleContext().setAccessibleName("Editable text area");

        _contactButton.add("Center",scroller);

        contactPanel.add("Center",_contactButton);
        add("East",contactPanel);

        // Selecting "all" changes the list directly and fires no mouse event, so the list is
        // filled by an explicit call.
        _categoryList.setSelectedIndex(0);
        displayContacts((String)_categoryList.getSelectedValue(),false);
    }

    /**
     * Passes its arguments to the superclass only; the lists, labels and folder stay null.
     */
    public CSIContactView(CSIActiveMenuBar activeMenuBar,String viewButton,String viewToolTip,String viewPrintToolTip,String viewButtonImage)
    {
        super(activeMenuBar,viewButton,viewToolTip,viewPrintToolTip,viewButtonImage);
    }

    /**
     * Printable callback, called once per page index. It moves the origin to the printable area,
     * sets the font and text hints, and measures the line height and the width of 'C'.
     * printCategoryContacts then decides whether the page exists.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {

        Graphics2D g2d  = (Graphics2D) g;

        _plainFont = new Font("Arial", Font.PLAIN, 8);
        _headerFont = new Font("Arial", Font.BOLD, 10);


        int pageImgHeight = (int) pageFormat.getImageableHeight();
        int pageImgWidth = (int) pageFormat.getImageableWidth();
        int pageHeight = (int)pageFormat.getHeight();


        // After translating, (0,0) is the top-left corner of the printable area.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());


        g2d.setFont(_plainFont);
        g2d.setColor(Color.black);

        // Turns on text antialiasing and fractional metrics; setRenderingHints below replaces the
        // hints already set on the graphics object.
        RenderingHints hints =  new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);


        // Both measures come from the 8 point plain font and are passed to each contact's
        // printObject as layout units.
        FontMetrics fm = g2d.getFontMetrics(_plainFont);
        int charHeight = fm.getHeight();
        int charWidth = fm.charWidth('C');


        g2d.setRenderingHints(hints);
        return printCategoryContacts( g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);

    }
    /**
     * Loads the current folder's objects, passing false to the folder.
     */
    public void checkAndLoadObjects()
    {
        _folder.checkAndLoadObjects(false);
    }
    /**
     * Refills the list for whatever letter is selected now.
     */
    public void displayContacts(boolean isLoading)
    {
        displayContacts((String)_categoryList.getSelectedValue(),isLoading);
    }
    /**
     * A null contact and blank email and names give an empty frame for a new contact.
     */
    public void newContact(){

        new CSIViewContactFrame(CSIProcess._process,null,_folder,_view,false,null,"","","");
    }

    /**
     * Opens the same new-contact frame, prefilled with the given email address and names.
     */
    public void createContact(String emailAddress,String firstName,String lastName){
        new CSIViewContactFrame(CSIProcess._process,null,_folder,_view,false,null,emailAddress,firstName,lastName);
    }

    /**
     * Fills _names and _contacts for a category and previews a contact. For "all", it copies every
     * folder entry and skips nulls. For a letter, it starts at findPosition and counts the run of
     * contacts whose last name begins with that letter, in either case, then copies that run. An
     * unknown letter or an empty result previews a blank contact. isLoading suppresses the preview
     * of the first contact only in the "all" case.
     */
    public void displayContacts(String category, boolean isLoading){
        int position=0;
        int count=0;
        int index1,index;
        String lastName;

        CSIContact contact = null;

        CSIUtil.logf(2,"Category ["+category+"]");

        if (category.compareTo("all")==0){
            count = _folder.getNumberOfObjects();

            _names = new Object[count];
            _contacts = new CSIContact[count];

            _numberOfEntries = count;

            // index moves only for non-null contacts, so when nulls are skipped the tail slots of
            // both arrays stay null.
            for (index = 0,index1 = 0; index1 < count; index1++) {
                contact = (CSIContact) (_folder.getNth(index1));
                if (contact == null) {
                    continue;
                }
                _contacts[index] = contact;
                _names[index++] =contact.getFullName();
            }

            _namesList.setListData(_names);

            // An empty folder shows a blank contact, so the preview never keeps the previous
            // folder's data.
            if (count == 0) {
                contact = new CSIContact(CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName());

                previewPanel(contact);
            }
            else {
                if (!isLoading) {
                    previewPanel(_contacts[0]);
                }
            }
            return;
        }

        // A letter the folder cannot place leaves an empty list and a blank preview.
        if ( (position = _folder.findPosition(category)) < 0) {
            _numberOfEntries = 0;
            _names = new Object[0];
            _contacts = new CSIContact[0];
            _namesList.setListData(_names);
            contact = new CSIContact(CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName());

            previewPanel(contact);
            return;
        }
        count=0;
        // Stops at the first name that does not match. For category "M" at position 10 with
        // "Miller", "mason", "Nash", the count is 2. A null entry returns at once and leaves the
        // old arrays in place.
        for (index1 = position; index1 < (_folder.getNumberOfObjects()); index1++) {
            contact = (CSIContact) (_folder.getNth(index1));
            if (contact == null) {
                return;
            }
            lastName =contact.getLastName();
            CSIUtil.logf(2,"Lastname [" + lastName + "] Category ["+category+"]");

            // Matches when either the exact characters or their lower-case forms agree, so "m" and
            // "M" both match category "M".
            if(lastName.charAt(0)!=category.charAt(0) && (Character.toLowerCase(lastName.charAt(0)) != Character.toLowerCase(category.charAt(0))))
                break;
            count++;
        }
        _names = new Object[count];
        _contacts = new CSIContact[count];

        _numberOfEntries = count;

        // The second pass copies the same run counted above; index is the array slot and index1 is
        // the folder position.
        for (index = 0,index1 = position; index1 < (position+count); index1++) {
            contact = (CSIContact)(_folder.getNth(index1));

            if (contact == null) {
                return;
            }
            _contacts[index] = contact;

            _names[index++] = contact.getFullName();
        }

        _namesList.setListData(_names);

        // Unlike the "all" case, a letter always previews its first contact and ignores isLoading.
        if ( count == 0 ) {
            contact = new CSIContact(CSIProcess._keethaServerConnection,CSIProcess._user.getLoginName());

            previewPanel(contact);
        }
        else {
            previewPanel(_contacts[0]);
        }

    }// end displayContacts
    /**
     * Selects the same contacts as displayContacts and resumes at _printIndex. Each contact is
     * asked for its page pageIndex minus _lastObjectPage. The first contact that reports
     * PAGE_EXISTS ends the call and its folder index is stored. When no contact has the page,
     * _printIndex is reset and NO_SUCH_PAGE tells the print job to stop.
     */
    public int printCategoryContacts( Graphics2D g,
        int pageIndex,
        int pageImgHeight,
        int charHeight,
        int pageImgWidth,
        int charWidth) {
        int position = 0;
        int count =0;
        int index1;
        String lastName;
        String category=(String)_categoryList.getSelectedValue();

        // The "all" case indexes _contacts by folder position, so it relies on _contacts having
        // been filled for "all".
        if (category.compareTo("all")==0){
            count = _folder.getNumberOfObjects();

            for ( index1 = _printIndex; index1 < count; index1++ ) {

                // A contact met for the first time starts at this page. If contact 0 covers pages
                // 0 and 1, page 2 moves to contact 1 and stores 2 as its first page.
                if (_lastIndex != index1 ) {
                    _lastIndex = index1;
                    _lastObjectPage = pageIndex;
                }
                if ( _contacts[index1].printObject( g,
                    (pageIndex - _lastObjectPage),
                    pageImgHeight,
                    charHeight,
                    pageImgWidth,
                    charWidth) == PAGE_EXISTS )
                {

                    _printIndex = index1;

                    return(PAGE_EXISTS);
                }
            }
            _printIndex = 0;

            return (NO_SUCH_PAGE);
        }

        // A letter the folder cannot place prints nothing.
        if ( (position = _folder.findPosition(category)) < 0) {
            return (NO_SUCH_PAGE);
        }
        count=0;
        // Counts the same run as displayContacts, except that null entries are skipped here
        // instead of ending the count.
        for (index1 = position; index1 < (_folder.getNumberOfObjects()); index1++) {
            if (_folder.getNth(index1)==null)
                continue;
            lastName =((CSIContact) _folder.getNth(index1)).getLastName();
            if(lastName.charAt(0)!=category.charAt(0) && (Character.toLowerCase(lastName.charAt(0)) != Character.toLowerCase(category.charAt(0))))
                break;
            count++;
        }


        for ( index1 = position; index1 < (position + count); index1++ ) {

            // Jumps ahead to the resume point. With position 10 and _printIndex 12, index1 becomes
            // 11 and the loop's increment lands on 12; _printIndex holds a folder index, while the
            // array slot is index1 minus position.
            if (index1 < _printIndex){
                index1 = _printIndex - 1;
            }
            else {
                if (_contacts[index1 - position] == null)
                    continue;

                if (_lastIndex != index1 ) {
                    _lastIndex = index1;
                    _lastObjectPage = pageIndex;
                }

                if ( _contacts[index1 - position].printObject( g,
                    (pageIndex - _lastObjectPage),
                    pageImgHeight,
                    charHeight,
                    pageImgWidth,
                    charWidth) == PAGE_EXISTS )
                {

                    _printIndex = index1;

                    return(PAGE_EXISTS);
                }
            }
        }
        _printIndex = 0;

        return (NO_SUCH_PAGE);
    }

    /**
     * Holds no resources to release.
     */
    public void dispose()
    {
    }



    /**
     * Returns s unchanged when its byte length in the default charset is at most len. Otherwise it
     * returns a string decoded from the first len bytes, so "Main St" with len 4 gives "Main".
     */
    private String _truncateString(String s,int len) {

        byte array1[], array2[];

        array1 = s.getBytes();
        int l1 = array1.length;

        if (l1 <= len) {
            return (s);
        }
        array2 = new byte[len];

        int i, j;

        for (i = 0; i < l1 && i < len; i++) {
            array2[i] = array1[i];
        }

        for (j = i; j < len; j++) {
            array2[j] = 0;
        }

        String s1 = new String(array2);

        return (s1);
    }



    /**
     * The panel must use a GridBagLayout or the cast fails. Every cell gets 5-pixel insets and the
     * given fill, grid position, span and weights.
     */
    static void addToGridBag (JPanel contentPane,
        Component c,
        int fill,
        int anchor,
        int x, int y,
        int w, int h,
        double wx, double wy)
    {
        GridBagLayout gbl = (GridBagLayout)contentPane.getLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill       = fill;
        gbc.gridx      = x;
        gbc.gridy      = y;
        gbc.gridwidth  = w;
        gbc.gridheight = h;
        gbc.weightx    = wx;
        gbc.weighty    = wy;
        gbc.insets = new Insets( 5,5,5,5 );
        contentPane.add(c);
        // Setting the constraints after add works because GridBagLayout looks them up by component
        // when it lays out.
        gbl.setConstraints(c, gbc);
    }

    /**
     * Copies each field of the contact into its label and the full text into the area. It needs
     * previewFirst to have run, and its values are not truncated.
     */
    public void previewPanel(CSIContact contact){
        _nameField.setText(contact.getFullName());
        _addressField.setText(contact.getStreet());
        _cityField.setText(contact.getCity());
        _stateField.setText(contact.getState());
        _zipField.setText(contact.getZip());
        _countryField.setText(contact.getCountry());
        _busPhoneField.setText(contact.getBusinessPhone());
        _homePhoneField.setText(contact.getHomePhone());
        _FAXField.setText(contact.getBusinessFax());
        _homeFaxField.setText(contact.getHomeFax());
        _mobileField.setText(contact.getMobilePhone());
        _emailField.setText(contact.getEmail());
        _previewWindow.setText(contact.getText(true,-1));
    }


    /**
     * Builds the preview grid inside _contactPreview: labels in column 0, values in column 1 and
     * dial buttons in column 2 on the three phone rows. j moves to the next row only after a row's
     * last cell is placed. Only the first values shown pass through _truncateString with a limit
     * of 4.
     */
    public void previewFirst(CSIContact contact) {

        int row=0;
        JLabel lbl ;
        JPanel cont = _contactPreview;
        cont.setLayout(new GridBagLayout());

        cont.setBackground(CSIProcess._process._colors._contactPreviewBackground);

        JPanel fieldPan1 = new JPanel();
        fieldPan1.setLayout(new GridBagLayout());
        fieldPan1.setBorder(new EmptyBorder(4,4,4,4));
        fieldPan1.setBackground(CSIProcess._process._colors._contactPreviewBackground);
        // All field rows live in fieldPan1, which takes the single top cell of the preview panel.
        addToGridBag(cont, fieldPan1, GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTH, 0,0,1,1,0.0,0.0);

        int j = 0;

        lbl = new JLabel("Full Name: ",JLabel.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _nameField= new JLabel(contact.getFullName(), JLabel.RIGHT);
        addToGridBag(fieldPan1,_nameField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j++,1,1,0.5,0.0);

        lbl = new JLabel("Address: ",JLabel.LEFT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _addressField=new JLabel(_truncateString(contact.getStreet(),4));
        addToGridBag(fieldPan1,_addressField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j++,1,1,1.5,0.0);

        lbl = new JLabel("City",JLabel.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _cityField=new JLabel(_truncateString(contact.getCity(),4));
        addToGridBag(fieldPan1,_cityField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j++,1,1,0.5,0.0);

        lbl = new JLabel("State",JLabel.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _stateField=new JLabel(_truncateString(contact.getState(),4));
        addToGridBag(fieldPan1,_stateField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j++,1,1,0.5,0.0);

        lbl = new JLabel("ZIP",JLabel.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _zipField=new JLabel(_truncateString(contact.getZip(),4));
        addToGridBag(fieldPan1,_zipField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j++,1,1,0.5,0.0);

        lbl = new JLabel("Country ",JLabel.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _countryField=new JLabel(_truncateString(contact.getCountry(),4));
        addToGridBag(fieldPan1,_countryField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j++,1,1,0.5,0.0);

        lbl = new JLabel("B.Phone: ",JLabel.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _busPhoneField=new JLabel(_truncateString(contact.getBusinessPhone(),4));
        // j is not advanced yet, so the dial button below goes on this same row.
        addToGridBag(fieldPan1,_busPhoneField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j,1,1,0.5,0.0);

        ImageIcon dialIcon = CSIProcess._process.loadImageIcon("images/telephoneMini.gif");
        _dialBPhone = new JButton(dialIcon);
        _dialBPhone.setDefaultCapable(false);
        _dialBPhone.setToolTipText("Call Business Phone");
        _dialBPhone.setMargin(new Insets(0,0,0,0));
        // One listener instance is shared by all three dial buttons.
        SymAction lSymAction = new SymAction();
        _dialBPhone.addActionListener(lSymAction);
        addToGridBag(fieldPan1,_dialBPhone, GridBagConstraints.NONE,GridBagConstraints.WEST, 2,j++,1,1,0.0,0.0);

        lbl = new JLabel("H.Phone: ",JLabel.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _homePhoneField=new JLabel(_truncateString(contact.getHomePhone(),4));
        addToGridBag(fieldPan1,_homePhoneField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j,1,1,0.5,0.0);
        // Uses the same icon object as the business dial button, set after construction.
        _dialHPhone = new JButton("");
        _dialHPhone.setIcon(dialIcon);
        _dialHPhone.setDefaultCapable(false);
        _dialHPhone.setToolTipText("Call Home Phone");
        _dialHPhone.setMargin(new Insets(0,0,0,0));
        _dialHPhone.addActionListener(lSymAction);
        addToGridBag(fieldPan1,_dialHPhone, GridBagConstraints.NONE,GridBagConstraints.WEST, 2,j++,1,1,0.0,0.0);

        lbl = new JLabel("Fax: ",JLabel.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _FAXField=new JLabel(_truncateString(contact.getBusinessFax(),4));
        addToGridBag(fieldPan1,_FAXField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j++,1,1,0.5,0.0);

        lbl = new JLabel("H.Fax: ",JLabel.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _homeFaxField=new JLabel(_truncateString(contact.getHomeFax(),4));
        addToGridBag(fieldPan1,_homeFaxField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j++,1,1,0.5,0.0);

        lbl = new JLabel("M.Phone: ",JLabel.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _mobileField=new JLabel(_truncateString(contact.getMobilePhone(),4));
        addToGridBag(fieldPan1,_mobileField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j,1,1,0.5,0.0);
        _dialMPhone = new JButton("");
        _dialMPhone.setIcon(dialIcon);
        _dialMPhone.setDefaultCapable(false);
        _dialMPhone.setToolTipText("Call Mobile Phone");
        _dialMPhone.setMargin(new Insets(0,0,0,0));
        _dialMPhone.addActionListener(lSymAction);
        addToGridBag(fieldPan1,_dialMPhone, GridBagConstraints.NONE,GridBagConstraints.WEST, 2,j++,1,1,0.0,0.0);

        lbl = new JLabel("Email: ",JLabel.RIGHT);
        lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0,j,1,1,0.5,0.0);
        _emailField=new JLabel(_truncateString( contact.getEmail(),4));
        addToGridBag(fieldPan1,_emailField, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1,j++,1,1,0.5,0.0);




        // The border nests empty space, a lowered bevel, then empty space again, each empty layer
        // 2 pixels.
        EmptyBorder eb = new EmptyBorder(2,2,2,2);
        BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
        CompoundBorder cb = new CompoundBorder(eb,bb);

        _contactPreview.setBorder(new CompoundBorder(cb, eb));


    }  // first

    /**
     * Removes the selected row's contact from the folder and adds it to the mailbox trash can when
     * the process and the trash can exist. It then refreshes the current letter. With no selection
     * or a null slot, it does nothing.
     */
    public void deleteObject(){

        int newSel;
        if ((newSel=_namesList.getSelectedIndex())<0){
            return;
        }


        CSIContact contact=_contacts[newSel];
        if(contact==null)
            return;
        // The contact's stored _position tells the folder which entry to remove.
        _folder.remove(contact,contact._position,false);

        if (CSIProcess._process != null)
        {
            CSIPanelFolder trashFolder = CSIProcess._process.getMailbox().getTrashCan();
            if (trashFolder != null)
            {
                trashFolder.add(contact,false);
            }
        }

        // The refresh previews the first remaining contact, or a blank one if none are left.
        displayContacts(false);
    }



    /**
     * Delete removes the selected contact and Enter opens it; any other key is ignored.
     */
    public void keyPressed(KeyEvent e) {
        if  (e.getKeyCode()==KeyEvent.VK_DELETE)
            deleteObject();
        else  if  (e.getKeyCode()==KeyEvent.VK_ENTER){
            int newSel;
            if ((newSel=_namesList.getSelectedIndex())<0){
                return;
            }
            showObject(newSel);
        }
    }
    /**
     * Reads the key code and takes no action.
     */
    public void keyReleased(KeyEvent e) {
        e.getKeyCode();
    }
    /**
     * Reads the key code and takes no action.
     */
    public void keyTyped(KeyEvent e) {
        e.getKeyCode();
    }
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();

        }
    }//SymAction

    /**
     * Maps the clicked button's label to the personal, business or company folder from the process
     * folder list. A label matching none keeps the current folder. It then loads the folder and
     * shows all of its contacts.
     */
    class RadioListener implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            if(e.getActionCommand().compareTo(CSIProcess._resources.getString("PersonalContacts"))==0)
                _folder = CSIProcess._process.getFolderList().getContactFolder();
            else if(e.getActionCommand().compareTo(CSIProcess._resources.getString("BusinessContacts"))==0)
                _folder = CSIProcess._process.getFolderList().getBContactFolder();
            if(e.getActionCommand().compareTo(CSIProcess._resources.getString("CompanyContacts"))==0)
                _folder = CSIProcess._process.getFolderList().getCompanyFolder();

            // Loads the folder before listing it, so the list reflects the new folder's contents.
            _folder.checkAndLoadObjects(false);

            // setSelectedIndex fires no mouse event, so the list is refilled here explicitly.
            _categoryList.setSelectedIndex(0);
            displayContacts((String)_categoryList.getSelectedValue(),false);
        }//actionPerformed
    } //RadioListener

    /**
     * The view's generic create action opens a new, empty contact.
     */
    public void newObject() {
        newContact();
    }

}
