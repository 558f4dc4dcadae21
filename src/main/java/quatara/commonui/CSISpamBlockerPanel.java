/*
 * Builds a settings panel for mail from unknown senders and writes the edited values back.
 * Construction reads the current values from CSIProcess._process._outmail once and lays them out.
 * A GridBag form with two check boxes, a folder field and labels goes in the North region, and a
 * scrolling text area for the reply message goes in the Center. Save checks that a non-empty
 * folder name resolves to an existing mailbox folder. Only then does it copy every control's value
 * into _outmail and call saveFile, so a failed check leaves the stored settings untouched.
 */
package quatara.commonui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CSISpamBlockerPanel extends JPanel {
    private boolean changed = false;
    private JTextField smtpHostField;
    private JTextField returnAddressField;
    private JTextArea signatureField;

    private JScrollPane _scroller;
    private JCheckBox _blockUnknownMailField;
    private JTextField _unknownMailFolderField;
    private JCheckBox _replyField;
    private JTextArea replyMsgField;

    public CSISpamBlockerPanel() {
        super();

        // The controls are filled only here, so they show the _outmail values as they were when
        // the panel was created.
        establishContents();
    }

    // The anchor argument is accepted but not applied to the constraints.
    static void addToGridBag(JPanel panel, Component comp,
                             int fill, int anchor,
                             int x, int y, int w, int h,
                             double weightx, double weighty,
                             Insets insets) {
        GridBagLayout gbl;
        GridBagConstraints c;

        // The panel must already have a GridBagLayout; any other layout manager makes this cast
        // throw ClassCastException.
        gbl = (GridBagLayout) panel.getLayout();
        // A new constraints object is built on every call, so settings for one component never
        // carry over to the next.
        c = new GridBagConstraints();
        c.fill = fill;
        c.gridx = x; c.gridy = y;
        c.gridwidth = w; c.gridheight = h;
        c.weightx = weightx; c.weighty = weighty;
        c.insets = insets;
        panel.add(comp);
        gbl.setConstraints(comp, c);
    }

    private void establishContents() {
        // BorderLayout lets the form keep its preferred height in North while the reply editor
        // fills the rest in Center.
        setLayout(new BorderLayout());

        JPanel cont = new JPanel();
        cont.setLayout(new GridBagLayout());
        int row = 0;

    //  Remaining goodies
        JPanel fieldPan2 = new JPanel();
        fieldPan2.setLayout(new GridBagLayout());
        fieldPan2.setBackground(Color.white);
        fieldPan2.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
                                               new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
                                                                  new EmptyBorder(4, 4, 4, 4))));
        addToGridBag(cont, fieldPan2,
                     GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
                     0, row++, 1, 1,
                     0.7, 0.0,
                     new Insets(0, 0, 0, 0));
        // subRow2 is advanced only after the last cell of a row. The folder label (column 0) and
        // folder field (column 1) therefore share row 1, and the rows run 0 to 3.
        int subRow2 = 0;

        _blockUnknownMailField = new JCheckBox("Block Unknown Mail");
        _blockUnknownMailField.setSelected(CSIProcess._process._outmail.isBlockUnknownEmail());
        addToGridBag(fieldPan2, _blockUnknownMailField,
                     GridBagConstraints.NONE, GridBagConstraints.WEST,
                     0, subRow2++, 2, 1,
                     1.0, 0.0,
                     new Insets(5, 5, 5, 5));

        JLabel lbl = new JLabel("Deposit Unknown Mail in :");
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl,
                     GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                     0, subRow2, 1, 1,
                     0.0, 0.0,
                     new Insets(5, 5, 5, 5));

        _unknownMailFolderField = new JTextField(CSIProcess._process._outmail.getUnknownMailFolder(), 30);
        addToGridBag(fieldPan2, _unknownMailFolderField,
                     GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                     1, subRow2++, 1, 1,
                     1.0, 0.0,
                     new Insets(5, 5, 5, 5));

        _replyField = new JCheckBox("Reply to Unknown Mail");
        _replyField.setSelected(CSIProcess._process._outmail.isReplyUnknownEmail());
        addToGridBag(fieldPan2, _replyField,
                     GridBagConstraints.NONE, GridBagConstraints.WEST,
                     0, subRow2++, 2, 1,
                     1.0, 0.0,
                     new Insets(5, 5, 5, 5));

        lbl = new JLabel("Reply to unknown message with this message:");
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl,
                     GridBagConstraints.NONE, GridBagConstraints.WEST,
                     0, subRow2++, 1, 1,
                     0.0, 0.0,
                     new Insets(5, 5, 5, 5));

        add("North", cont);

        JPanel editorPan = new JPanel();
        editorPan.setLayout(new BorderLayout());
        editorPan.setBorder(new EmptyBorder(4, 4, 4, 4));
        editorPan.setBackground(Color.white);

        replyMsgField = new JTextArea();
        replyMsgField.setText(CSIProcess._process._outmail.getReplyMsg());

        // The fixed preferred size of 203 by 153 means that, in the North of editorPan's
        // BorderLayout, the editor keeps a 153-pixel height while its width stretches to the
        // panel.
        _scroller = new JScrollPane(){
          public Dimension getPreferredSize() { return new Dimension(203, 153); }

          public float getAlignmentX() { return 0.0f; }
        };

        _scroller.setBounds(0,0,203,153);
        replyMsgField.setBounds(0,0,200,150);
        // Adding the text area to the viewport makes it the scrolled view.
        _scroller.getViewport().add(replyMsgField);
        editorPan.add("North", _scroller);
        add("Center", editorPan);
    }

    public boolean Save() {
        // An empty folder name skips the existence check and is saved as is.
        if (_unknownMailFolderField.getText().compareTo("") != 0) {
            //  Folder must already exist.
            CSIPanelFolder blockMsgFolder = CSIProcess._process._mailbox.findFolder(_unknownMailFolderField.getText());
            // On an unknown folder the method returns false before any setter runs, so _outmail
            // and its file stay unchanged.
            if (blockMsgFolder == null) {
                CSIProcess._messageBox.ErrorMessageBox(CSIProcess._keethaFrame, "Folder " + _unknownMailFolderField.getText() + " does not exist", "Invalid folder");
                return false;
            }
        }

        CSIProcess._process._outmail.setReplyMsg(replyMsgField.getText());
        CSIProcess._process._outmail.setBlockUnknownEmail(_blockUnknownMailField.isSelected());
        CSIProcess._process._outmail.setReplyUnknownEmail(_replyField.isSelected());
        CSIProcess._process._outmail.setUnknownMailFolder(_unknownMailFolderField.getText());

        // All four values are set on _outmail before it is written, so the save includes every
        // field edited on this panel.
        CSIProcess._process._outmail.saveFile("");
        return true;
    }
}
