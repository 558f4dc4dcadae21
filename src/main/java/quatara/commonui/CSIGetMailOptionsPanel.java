/*
 * A panel manages a list of mail server connection settings kept as CSIMailServerConfig entries in
 * a CSIAppFolder. The list on the left shows the entry names read from the folder. Selecting a row
 * loads that entry into the form and stores it in _mailServerConfig. The Add/Update, Clear and
 * Delete buttons all go to actionPerformed, which uses _mailServerConfig to choose between
 * creating a new entry and editing the selected one, then refreshes the list and empties the form.
 * List row i is always looked up as the folder's i-th object, so list order and folder order must
 * agree.
 */
package quatara.commonui;

import quatara.common.CSIMailServerConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.mail.URLName;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
Panel for editing the KeethaMail Get Mail options
*/
public class CSIGetMailOptionsPanel extends JPanel implements ActionListener
{
/** List providers to be displayed in combo box*/
  protected String[] prov = { "pop3", "imap"};
/** List of namespaces*/
  private static final String[] NAMESPC_COMBO_DEFAULT = {"", "#mh/%", "%"};
/** Set when a connection is added, updated or deleted*/
  private boolean changed = false;
/** List of mail connection names*/
  private JList storeList;
/** Connection name */
  private JTextField nameField;
/** Host name */
  private JTextField hostField;
/** Login */
  private JTextField userField;
/** Login password*/
  private JPasswordField passField;
/** Delete messages on the server*/
  private JCheckBox _deleteMessages;
  /**
   * Its state is copied to and from the selected configuration's disable-collection flag.
   */
  private JCheckBox _disableMailCollection;
/** List of supported protocols*/
  private JComboBox providerCombo;
/** Currently selected mail server configuration, null when none*/
  public  CSIMailServerConfig _mailServerConfig;
  /**
   * List rows are mapped to folder entries through getNth with the row index.
   */
  public CSIAppFolder _folder;

/** Creates a new instance of CSIGetMailOptionsPanel*/
  public CSIGetMailOptionsPanel(CSIAppFolder folder)
  {
    super();

    // This must come before establishContents, because that method calls getNameList, which reads
    // _folder.
    _folder = folder;
    establishContents();
  }

/** Action Listener for the Add/Update, Clear and Delete buttons*/
  public void actionPerformed(ActionEvent event)
  {
    String command = event.getActionCommand();

    // Add/Update and Delete share the empty-name guard: with a blank name field neither does
    // anything, even when a list row is selected.
    if (command.equals("Add/Update") || command.equals("Delete"))
    {
      boolean saving = command.equals("Add/Update");
      String storeName = nameField.getText();

      if (storeName.length() < 1)
        return;

      changed = true;

      if(saving)
      {
        boolean newConfig = false;
        // A null value means no row is selected, so a new configuration is created for the current
        // user's login. Otherwise the selected entry is edited in place. For example, selecting
        // "Work" and changing the host updates that entry, while after Clear typing "Home" adds a
        // new one.
        if(_mailServerConfig == null)
        {
          newConfig = true;
          _mailServerConfig = new CSIMailServerConfig(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
        }
        _mailServerConfig.setName(nameField.getText());
        _mailServerConfig.setProtocol((String)providerCombo.getSelectedItem());
        _mailServerConfig.setHostName(hostField.getText());
        _mailServerConfig.setLogin(userField.getText());
        _mailServerConfig.setPassword(passField.getText());
        _mailServerConfig.setDeleteMessages(_deleteMessages.isSelected());
        _mailServerConfig.setDisableMailCollection(_disableMailCollection.isSelected());

        if(newConfig)
        {
          _folder.add(_mailServerConfig,false);
        }
        else
        {
          _folder.updateElement(_mailServerConfig);
        }

        // The list is rebuilt from the folder and then the saved name is selected. That selection
        // fires SelectionListener, which reloads the form, but the clearFields call that follows
        // empties it again.
        storeList.setListData(getNameList());
        storeList.setSelectedValue(storeName, true);
        storeList.repaint(100);
        storeList.setBackground(Color.white);
      }
      else
      {
        // Delete ignores the typed name and removes whichever folder entry matches the selected
        // list row, using that entry's own _position.
        int index = storeList.getSelectedIndex();
        if (index >= 0)
        {
          _mailServerConfig = (CSIMailServerConfig)_folder.getNth(index);
          if(_mailServerConfig != null)
          {
            _folder.remove(_mailServerConfig, _mailServerConfig._position, true);
          }
        }
        storeList.setListData(getNameList());
        storeList.repaint(100);
        clearFields();
          _mailServerConfig = null;
      }

      // Both branches reach this point, so after any Add/Update or Delete the form is empty, the
      // list selection is cleared and _mailServerConfig is null. The next Add/Update therefore
      // creates a new entry unless a row is selected first.
      clearFields();
      _mailServerConfig = null;
    }
    else if (command.equals("Clear"))
    {
      clearFields();
      _mailServerConfig = null;
    }
  }

  /**
   * Collects the names of the non-null folder entries in index order, for indexes 0 to
   * getNumberOfObjects()-1. The vector starts with capacity 1 and grows by 1. An empty folder
   * gives an empty vector, never null.
   */
  private Vector getNameList()
  {
    Vector list = new Vector(1, 1);

    for(int index = 0; index < _folder.getNumberOfObjects(); index++)
    {
      CSIMailServerConfig config = (CSIMailServerConfig)_folder.getNth(index);
      if(config != null)
        list.addElement(config.getName());
    }

    return list;
  }

/** Called when a connection field changes; currently does nothing*/
  private void updateURL()
  {
  }

/** get the url for use*/
  private String getStoreURL(boolean hidePassword)
  {
    String prov = (String)providerCombo.getSelectedItem();
    String host = hostField.getText();
    String user = userField.getText();
    char[] passCh = passField.getPassword();
    if (hidePassword)
    {
      for (int i=0; i<passCh.length; i++) {
        passCh[i] = '*';
      }
    }
    String pass = new String(passCh);
    String file = new String("");
    URLName url = new URLName(prov, host, -1, file, user, pass);
    return url.toString();
  }

/** Resets the dialog*/
  private void clearFields()
  {
    // The combo is reset to index 0, the first protocol ("pop3"). Clearing the list selection
    // fires SelectionListener with index -1, which it ignores, so the emptied fields stay empty.
    nameField.setText("");
    hostField.setText("");
    userField.setText("");
    passField.setText("");
    providerCombo.setSelectedIndex(0);
    storeList.getSelectionModel().clearSelection();
    nameField.requestFocus();
    providerCombo.repaint(50);
    _deleteMessages.setSelected(false);
    _disableMailCollection.setSelected(false);
  }

/** Helper function for adding components to the panel*/
  static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty)
  {
    // Works the same way as the helper in the general options panel: it adds comp and sets
    // constraints for the given cell, span, fill and weights. The panel must use GridBagLayout.
    GridBagLayout gbl = (GridBagLayout)panel.getLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = fill;
    c.gridx = x;
    c.gridy = y;
    c.gridwidth = w;
    c.gridheight = h;
    c.weightx = weightx;
    c.weighty = weighty;
    panel.add(comp);
    gbl.setConstraints(comp, c);
  }

/** Establishes the layout and widgets for the JPanel*/
  private void establishContents()
  {
    // The outer grid has three parts. The list panel is at column 0 and spans two rows with
    // vertical weight 1. The field panel is at (1,0) and the button panel at (1,1), both
    // stretching only horizontally.
    setLayout(new BorderLayout());
    JPanel cont = new JPanel();
    cont.setLayout(new GridBagLayout());
    cont.setBackground(Color.white);
    int row = 0;

//pan for list of connections
    JPanel listPan = new JPanel();
    listPan.setLayout(new GridBagLayout());
    listPan.setBorder(new EmptyBorder(4, 4, 4, 4));
    addToGridBag(cont, listPan, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0, 0, 1, 2, 0.5, 1);

    Vector nameList = getNameList();
    if (nameList == null)
    {
      storeList = new JList();
    }
    else
    {
      storeList = new JList(nameList);
    }

    // Selecting a row is what loads a configuration into the form and sets _mailServerConfig.
    storeList.addListSelectionListener(new SelectionListener());
    storeList.setToolTipText("Connection list");

    JScrollPane scroller = new JScrollPane();
    scroller.setBackground(Color.white);
    scroller.getViewport().add(storeList);
    addToGridBag(listPan, scroller, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0, 0, 1, 1, 1, 1);

//pan for fields
    JPanel fieldPan = new JPanel();
    fieldPan.setLayout(new GridBagLayout());
    fieldPan.setBackground(Color.white);
    fieldPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
    addToGridBag(cont, fieldPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0);
    int subRow = 0;
    JLabel lbl = new JLabel("Mail Connection Name:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    lbl.setForeground(Color.black);
    addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
    nameField = new JTextField("");
    addToGridBag(fieldPan, nameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

    lbl = new JLabel("Connection Protocol:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    lbl.setForeground(Color.black);
    addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
    // The combo items follow the order of prov, so index 0 is "pop3", which clearFields depends
    // on.
    Vector providers = new Vector();
    for(int i = 0; i < prov.length; i++)
    {
      providers.addElement(prov[i]);
    }
    providerCombo = new JComboBox(providers);
    providerCombo.setEditable(false);
    providerCombo.setToolTipText("List of KeethaMail protocols");
    providerCombo.addItemListener(new ComboItemListener());
    providerCombo.setForeground(Color.black);
    addToGridBag(fieldPan, providerCombo, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

    lbl = new JLabel("Mail Server:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    lbl.setForeground(Color.black);
    addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
    hostField = new JTextField("");
    // The host, login and password fields each report edits to updateURL through their own
    // TextFieldDocListen.
    hostField.getDocument().addDocumentListener(new TextFieldDocListen());
    addToGridBag(fieldPan, hostField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

    lbl = new JLabel("Server Login:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    lbl.setForeground(Color.black);
    addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
    userField = new JTextField("");
    userField.getDocument().addDocumentListener(new TextFieldDocListen());
    addToGridBag(fieldPan, userField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

    lbl = new JLabel("Server Password:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    lbl.setForeground(Color.black);
    addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
    passField = new JPasswordField("");
    passField.getDocument().addDocumentListener(new TextFieldDocListen());
    addToGridBag(fieldPan, passField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

    _deleteMessages = new JCheckBox("Delete messages on server");
    _disableMailCollection = new JCheckBox("Disable Mail Collection for this connection");
    _disableMailCollection.setForeground(Color.black);
    // The disable-collection checkbox occupies the last row and spans both columns.
    addToGridBag(fieldPan, _disableMailCollection, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, subRow++, 2, 1, 1, 0);

//buttons
    JPanel btnPan = new JPanel();
    btnPan.setBackground(Color.white);
    // This is a 2x2 grid with 10-pixel gaps. The three buttons fill it left to right, top to
    // bottom, leaving the bottom-right cell empty.
    btnPan.setLayout(new GridLayout(2, 2, 10, 10));
    btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
    addToGridBag(cont, btnPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1, 1, 1, 0.7, 0);
    JButton btn;

    btn = new JButton("Add/Update");
    // A button's label is its action command, which actionPerformed compares as a string, so
    // renaming a button also requires changing those comparisons.
    btn.addActionListener(this);
    btnPan.add(btn);

    btn = new JButton("Clear");
    btn.addActionListener(this);
    btnPan.add(btn);

    btn = new JButton("Delete");
    btn.addActionListener(this);
    btnPan.add(btn);

    add("North", cont);
  }

  /**
   * Skips events while a selection is still being adjusted and ignores index -1, so only a settled
   * selection of a real row loads a configuration.
   */
  private class SelectionListener implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent event)
    {
      if (!event.getValueIsAdjusting())
      {
        int index = storeList.getSelectedIndex();
        if (index >= 0)
        {
          _mailServerConfig = (CSIMailServerConfig)_folder.getNth(index);
          if(_mailServerConfig != null)
          {
            nameField.setText(_mailServerConfig.getName());
            // The combo is not editable, so a protocol that is not in its list does not change the
            // current selection.
            providerCombo.setSelectedItem(_mailServerConfig.getProtocol());
            hostField.setText(_mailServerConfig.getHostName());
            userField.setText(_mailServerConfig.getLogin());
            passField.setText(_mailServerConfig.getPassword());
            _deleteMessages.setSelected(_mailServerConfig.isDeleteMessages());
            _deleteMessages.setSelected(_mailServerConfig.isDeleteMessages());
            _disableMailCollection.setSelected(_mailServerConfig.isDisableMailCollection());
            nameField.requestFocus();
            providerCombo.repaint(50);
          }
        }
      }
    }
  }

  /**
   * Inserts and removals both forward to updateURL. changedUpdate reports attribute changes, which
   * plain text fields do not produce, so it is left empty.
   */
  private class TextFieldDocListen implements DocumentListener
  {
    public void insertUpdate(DocumentEvent event)
    {
      updateURL();
    }

    public void removeUpdate(DocumentEvent event)
    {
      updateURL();
    }

    public void changedUpdate(DocumentEvent event) {}
  }

  private class ComboItemListener implements ItemListener
  {
    /**
     * Choosing a new item fires DESELECTED for the old item and SELECTED for the new one;
     * filtering on SELECTED makes updateURL run once per change.
     */
    public void itemStateChanged(ItemEvent event)
    {
      if (event.getStateChange() == ItemEvent.SELECTED)
      {
        updateURL();
      }
    }
  }
} //class CSIGetMailOptionsPanel
