/*
 * A white form shows the mail-collection settings held in the shared CSIProcess._process._outmail
 * object, and Save writes them back. The constructor calls establishContents, which creates each
 * checkbox and text field already filled with the current value from that object. Save reads the
 * widgets, copies their values onto the same object, and then calls saveFile("") to persist them.
 * Save depends on the fields that establishContents creates, so it can only run on a fully
 * constructed panel.
 */
package quatara.commonui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CSIGeneralMailOptionsPanel extends JPanel {


  private boolean changed = false;
  private JTextField smtpHostField;
  private JTextField returnAddressField;
  private JTextArea signatureField;
  private JScrollPane _scroller;
  private JCheckBox _manualEMailCollection;
  private JTextField _collectionTimeField;
  private JCheckBox _audioNotification;
  private JTextField _homePageField, _sportsPageField, _newsPageField, _financePageField;
  /**
   * Background for both the outer grid panel and the bordered field panel. Field initializers run
   * before the constructor body, so the colour is already set when establishContents reads it.
   */
  private Color _backGroundColor = Color.white;

  public CSIGeneralMailOptionsPanel()
  {
     super();
 
     establishContents();
  }

  /**
   * Adds comp to panel and registers a fresh GridBagConstraints built from the given fill, cell
   * (x, y), span (w, h) and weights. The panel must already use GridBagLayout, otherwise the cast
   * throws ClassCastException.
   */
  static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty) {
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

  /**
   * The outer panel holds one bordered sub-panel at cell (1,1). Inside it, labels go in column 0,
   * fields in column 1, and checkboxes span both columns. subRow2 advances only after the second
   * cell of a row, giving rows 0 (manual checkbox), 1 (interval), 2 (audio), then 3 to 6 for the
   * four page fields.
   */
  private void establishContents() {
    setLayout(new BorderLayout());
    JPanel cont = new JPanel();
    cont.setLayout(new GridBagLayout());
    cont.setBackground(_backGroundColor);

//pan for fields
    int row = 0;
    JPanel fieldPan2 = new JPanel();
    fieldPan2.setLayout(new GridBagLayout());
    fieldPan2.setBackground(_backGroundColor);
    fieldPan2.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
    addToGridBag(cont, fieldPan2, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1, 1, 1, 0.7, .3);
    int subRow2 = 0;
    _manualEMailCollection = new JCheckBox("Manual Email collection on this system");
    // Every widget is seeded from CSIProcess._process._outmail, so that object must exist before
    // the panel is built.
    _manualEMailCollection.setSelected(CSIProcess._process._outmail.isManualEmailCollection());
    addToGridBag(fieldPan2, _manualEMailCollection, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, subRow2++, 2, 1, 1, 0);

    JLabel lbl = new JLabel("Collect Email every(mins):");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    lbl.setForeground(Color.black);
    addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow2, 1, 1, 0, 0);
    // The interval is shown as plain decimal text; for example, 15 appears as "15".
    String tmp1 = Integer.toString(CSIProcess._process._outmail.getConnectionTimeInterval());
    _collectionTimeField = new JTextField(tmp1, 30);
    addToGridBag(fieldPan2, _collectionTimeField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow2++, 1, 1, 1.0, 0);

    _audioNotification = new JCheckBox("Audio notification of new messages");
    _audioNotification.setSelected(CSIProcess._process._outmail.isAudioNotification());
    addToGridBag(fieldPan2, _audioNotification, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, subRow2++, 2, 1, 1, 0);

    lbl = new JLabel("Home Page:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    lbl.setForeground(Color.black);
    addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow2, 1, 1, 0, 0);
    _homePageField = new JTextField(CSIProcess._process._outmail._homePage, 30);
    addToGridBag(fieldPan2, _homePageField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow2++, 1, 1, 1.0, 0);

    lbl = new JLabel("News Page:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    lbl.setForeground(Color.black);
    addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow2, 1, 1, 0, 0);
    _newsPageField = new JTextField(CSIProcess._process._outmail._newsPage, 30);
    addToGridBag(fieldPan2, _newsPageField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow2++, 1, 1, 1.0, 0);

    lbl = new JLabel("Sports Page:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    lbl.setForeground(Color.black);
    addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow2, 1, 1, 0, 0);
    _sportsPageField = new JTextField(CSIProcess._process._outmail._sportsPage, 30);
    addToGridBag(fieldPan2, _sportsPageField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow2++, 1, 1, 1.0, 0);

    lbl = new JLabel("Finance Page:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    lbl.setForeground(Color.black);
    addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow2, 1, 1, 0, 0);
    _financePageField = new JTextField(CSIProcess._process._outmail._financePage, 30);
    addToGridBag(fieldPan2, _financePageField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow2++, 1, 1, 1.0, 0);

    // Placing the grid in the North region keeps it at its preferred height instead of stretching
    // it to fill the panel.
    add("North", cont);
  }

  /**
   * Copies every widget value back to the shared outmail object, then saves it. Only the interval
   * field can be rejected; the checkboxes and page fields are always written.
   */
  public void Save()
  {

    CSIProcess._process._outmail.setManualEmailCollection(_manualEMailCollection.isSelected());

    try {
      // Text such as "15" becomes 15. Empty text, "abc" or " 15" (with a space) throws
      // NumberFormatException, so the setter is skipped and the previous interval survives.
      Integer tmp1 = new Integer(_collectionTimeField.getText());
      CSIProcess._process._outmail.setConnectionTimeInterval(tmp1);
    } catch (NumberFormatException e) {
      // keep the current collection interval
    }

    CSIProcess._process._outmail.setAudioNotification(_audioNotification.isSelected());

    CSIProcess._process._outmail._homePage = _homePageField.getText();

    CSIProcess._process._outmail._newsPage = _newsPageField.getText();

    CSIProcess._process._outmail._sportsPage = _sportsPageField.getText();

    CSIProcess._process._outmail._financePage = _financePageField.getText();

    // This runs after all assignments, so the saved state includes every value copied above.
    CSIProcess._process._outmail.saveFile("");
  }
}
