/*
 * Shows a modal licence-agreement window whose text is a fixed agreement with the product name
 * from CSIProductInfo inserted. The reader's choice either closes the dialog or ends the whole
 * program. The constructor calls establishContents, which uses the static addToGridBag helper to
 * lay out a scrolled, read-only text area above a row of two buttons, and then sizes the window.
 * Both buttons report to actionPerformed on this same object, which tells them apart by label
 * text, so the captions and the strings compared there must stay identical.
 */
package quatara.commonui;

import quatara.common.CSIProductInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CSILicenceDialog extends JDialog implements ActionListener {

	private boolean changed = false; 

	
	public CSILicenceDialog(Frame parent) {
	
		// Passing true makes the dialog modal, so a caller's setVisible(true) blocks until
		// actionPerformed disposes it. Closing the window frame also ends the wait with neither
		// button chosen, since JDialog hides on close by default.
		super(parent, true);

		this.establishContents();
		this.pack();
		
		Dimension size = this.getSize();

		int w = 100;
		int h = 200;

		// pack sizes the window to the layout's preferred sizes. setBounds then replaces that size
		// with a fixed 500 by 500 window at screen position 100,100.
		this.setBounds(100, 100, 500, 500);
		
	}

	
	/**
	 * Commands are matched by button label, and any other command falls through both tests and
	 * does nothing.
	 */
	public void actionPerformed(ActionEvent evt) {

		String comm = evt.getActionCommand();
		
		if (comm.equals("I Disagree")){
			
			dispose();
			// Exits the JVM with a normal status instead of returning to the caller. "I Agree"
			// below only disposes, so the caller's modal wait ends and the program carries on.
			System.exit(0);

		}

		if (comm.equals("I Agree")){
		 
			dispose();

		}
		
	}


	// The anchor argument is accepted but not applied to the constraints.
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty) {

		// The cast requires the panel to already use GridBagLayout; any other layout throws
		// ClassCastException before anything is added.
		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
        GridBagConstraints cons = new GridBagConstraints();

        cons.fill = fill;

        cons.gridx = x;
        cons.gridy = y;

        cons.gridwidth = w;
        cons.gridheight = h;
       
        // With weight 0 in a direction a component's cell gets no share of extra space there,
        // while cells with positive weight take the surplus.
        cons.weightx = weightx;
        cons.weighty = weighty;

        // The component is added without constraints and registered with setConstraints
        // afterwards. GridBagLayout reads the constraints when it next lays out the panel, so both
        // steps only need to happen before that layout.
        panel.add(comp);
        gbl.setConstraints(comp, cons);

	}


	private void establishContents() {
		
		this.setTitle("veldaNix Licensing Agreement");
	    
		Container cont = this.getContentPane();
	    cont.setLayout(new GridBagLayout());
	    
	    int row = 0;
	
	    // The text carries its own \r\n line breaks and the text area does not wrap by default, so
	    // each line keeps its width here and long lines scroll sideways.
	    final String licText = new String("Software License and Limited Warranty for " + CSIProductInfo._productName + "\r\n" +
	    		"a product of Examplesoft Corp..\r\n\r\n" + 
	    		"IMPORTANT - READ CAREFULLY: THIS IS A LEGAL AGREEMENT.\r\n" +
	    		"BY DOWNLOADING, INSTALLING, COPYING, SAVING ON YOUR COMPUTER,\r\n" +
	    		"OR OTHERWISE USING THIS SOFTWARE, YOU (AS DEFINED BELOW) ARE\r\n" +
	    		"BECOMING A PARTY TO THIS AGREEMENT AND YOU ARE CONSENTING TO BE\r\n" +
	    		"BOUND BY ALL THE TERMS AND CONDITIONS OF THIS AGREEMENT.\r\n\r\n" +
	    		"This is a legally binding agreement between you and\r\n" +
	    		"Examplesoft Corp.. (\"Examplesoft\"). By installing, downloading\r\n" +
	    		"and/or using this software, you are agreeing to become bound by the\r\n" +
	    		"terms of this agreement.\r\n\r\n" +
	    		"IF YOU DO NOT AGREE TO THE TERMS AND CONDITIONS OF THIS AGREEMENT,\r\n" +
	    		"THEN YOU SHOULD NOT DOWNLOAD OR INSTALL THE SOFTWARE, YOU SHOULD\r\n" +
	    		"NOT USE THE SOFTWARE, AND IF YOU ALREADY DOWNLOADED OR\r\n" +
	    		"INSTALLED THE SOFTWARE YOU SHOULD REMOVE THE SOFTWARE FROM\r\n" +
	    		"YOUR SYSTEM AND DESTROY ALL COPIES.\r\n\r\n" +
	    		"GRANT OF LICENSE.\r\n" +
	    		"Examplesoft grants to you a non-exclusive right to\r\n" +
	    		"use the veldaNix program (hereinafter the \"Software\") in accordance with\r\n" +
	    		"the terms contained in this Agreement. You may use the Software on a single\r\n" +
	    		"computer. If you have purchased a site license, you may use the\r\n" +
	    		"Software on the number of computers defined by and in accordance with the site\r\n" +
	    		"license.\r\n\r\n" +
	    		"UPGRADES.\r\n" +
	    		"If you acquired this Software as an upgrade of a previous version,\r\n" +
	    		"this Agreement replaces and supersedes any prior Agreements. You may not\r\n" +
	    		"continue to use any prior versions of the Software.\r\n\r\n" +
	    		"OWNERSHIP OF SOFTWARE.\r\n" +
	    		"Examplesoft and its suppliers retain the copyright,\r\n" +
	    		"title and ownership of the Software and the written materials.\r\n\r\n" +
	    		"COPIES.\r\n" +
	    		"You may make one (1) copy of the Software solely for backup purposes.\r\n" +
	    		"You must reproduce and include the copyright notice on the backup copy. No\r\n" +
	    		"other copying is permitted. You may not distribute copies of the Software\r\n" +
	    		"or accompanying written materials to others.\r\n\r\n" +
	    		"TRANSFERS.\r\n" +
	    		"You may transfer the Software to another person provided that\r\n" +
	    		"you notify Examplesoft of the transfer and the person to whom you transfer the\r\n" +
	    		"Software agrees to be bound by this Agreement. You may also transfer the\r\n" +
	    		"Software from one of your computers to another. Upon a transfer, you must\r\n" +
	    		"remove all copies of the Software from the computer from which it was\r\n" +
	    		"transferred. Upon a transfer to a third party you must destroy all backups.\r\n" +
	    		"In no event may you transfer, assign, rent, lease, sell or otherwise dispose\r\n" +
	    		"of the Software on a temporary basis.\r\n\r\n" +
	    		"TERMINATION.\r\n" +
	    		"This Agreement is effective until terminated. This Agreement will\r\n" +
	    		"terminate automatically without notice from Examplesoft if you fail\r\n" +
	    		"to comply with any provision of this Agreement. Upon termination\r\n" +
	    		"you shall destroy the written materials and all copies of the Software,\r\n" +
	    		"including modified copies, if any.\r\n\r\n" +
	    		"LIMITED WARRANTY.\r\n" +
	    		"Examplesoft warrants the media on which the Software is furnished to be free\r\n" +
	    		"of defects in material and workmanship, under normal use, for a period of\r\n" +
	    		"ninety (90) days following the date of delivery to you. In the event of defects,\r\n" +
	    		"Examplesoft's sole liability shall be to (a) replace the defective media or\r\n" +
	    		"(b) refund the purchase price, at Examplesoft's option. You must return the\r\n" +
	    		"Software to Examplesoft or an authorized dealer with your dated invoice\r\n" +
	    		"during the 90-day warranty period in order to receive a refund or replacement.\r\n\r\n" + 
	    		"DISCLAIMER OF WARRANTIES.\r\n" +
	    		"EXAMPLESOFT DISCLAIMS ALL OTHER WARRANTIES, EXPRESS OR IMPLIED,\r\n" +
	    		"INCLUDING, BUT NOT LIMITED TO, ANY IMPLIED WARRANTIES OF\r\n" +
	    		"MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND\r\n\r\n" +
	    		"NONINFRINGEMENT.\r\n\r\n" +
	    		"OTHER WARRANTIES EXCLUDED.\r\n" +
	    		"EXAMPLESOFT SHALL NOT BE LIABLE FOR ANY DIRECT, INDIRECT,\r\n" +
	    		"CONSEQUENTIAL, EXEMPLARY, PUNITIVE OR INCIDENTAL DAMAGES ARISING\r\n" +
	    		"FROM ANY CAUSE EVEN IF EXAMPLESOFT HAS BEEN ADVISED OF THE\r\n" +
	    		"POSSIBILITY OF SUCH DAMAGES. CERTAIN JURISDICTIONS DO NOT PERMIT THE\r\n" +
	    		"LIMITATION OR EXCLUSION OF INCIDENTAL DAMAGES, SO THIS\r\n" +
	    		"LIMITATION MAY NOT APPLY TO YOU.\r\n\r\n" +
	    		"IN NO EVENT WILL EXAMPLESOFT BE LIABLE FOR ANY AMOUNT GREATER THAN\r\n" +
	    		"WHAT YOU ACTUALLY PAID FOR THE SOFTWARE. Should any other warranties be\r\n" +
	    		"found to exist, such warranties shall be limited in duration to ninety (90) days\r\n" +
	    		"following the date you receive the Software.\r\n\r\n" +
	    		"EXPORT LAWS.\r\n" +
	    		"You agree that you will not export the Software or documentation\r\n" +
	    		"except in compliance with the laws and regulations of the United States.\r\n\r\n" +
	    		"US GENERAL.\r\n" +
	    		"This Agreement shall be governed by and construed in accordance\r\n" +
	    		"with the laws of the State of Massachusetts and the Federal\r\n" +
	    		"Arbitration Act and shall benefit Examplesoft, its successors and assigns.\r\n" +
	    		"Any claim or dispute between you and Examplesoft or against any agent,\r\n" +
	    		"employee, successor or assign of Examplesoft related to this\r\n" +
	    		"Agreement or the Software shall be resolved by binding arbitration\r\n" +
	    		"in Boston, MA by and under the rules of the American Arbitration\r\n" +
	    		"Association. Any award of the arbitrator(s) may be entered as a\r\n" +
	    		"judgment in any court of competent jurisdiction. The United Nations\r\n" +
	    		"Convention on Contracts for the International Sale of Goods shall not\r\n" +
	    		"apply to this Agreement.\r\n");

	    //
	    // Licence text
	    //
	    
	    final JTextArea licTextArea = new JTextArea();
	    licTextArea.setText(licText);
	    // Once the text area is the viewport's view, the viewport layout sets its size, so these
	    // bounds do not decide what is shown.
	    licTextArea.setBounds(0,0,357,377);
	    licTextArea.setEditable(false);
	    
	    final JScrollPane jScrollPane = new JScrollPane(){  
	         
        	// This fixed 357 by 377 is what GridBagLayout gets when it asks the scroll pane for
        	// its preferred size.
        	public Dimension getPreferredSize() {  
                return new Dimension(357,377);  
            }  
	         
	         // 0.0 asks alignment-aware layouts such as BoxLayout to left-align the pane;
	         // GridBagLayout does not use it.
	         public float getAlignmentX() {  
	             return 0.0f;  
	         }
	     };

	     jScrollPane.setBounds(0,0,360,380);
	     jScrollPane.getViewport().add(licTextArea);
	     jScrollPane.setPreferredSize(new Dimension(380, 400));

	    JPanel licPan = new JPanel();
	    licPan.setLayout(new GridBagLayout());
	    licPan.setBorder(new EmptyBorder(4, 4, 4, 4));
    	// Row 0 has weightx 1.0 and HORIZONTAL fill, so the text panel spans the window's width.
    	// Its weighty 0.5 against the button row's 0 gives this row all the extra height. Without
    	// vertical fill, the panel keeps its preferred height, centred in that space. The cast
    	// relies on JDialog's default content pane being a JPanel.
    	addToGridBag((JPanel)cont, licPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
   		         0, 0, 1, 1, 1.0, 0.5);
    	// Inside the 4 pixel padded panel the scroll pane fills its single cell both ways,
    	// widening with licPan.
    	addToGridBag(licPan, jScrollPane, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
    			         0, 0, 1, 1, 1, 1.0);

    	//
    	// Main buttons
    	//
    	
    	JPanel btnPan = new JPanel();
	    // One row and zero columns make GridLayout add a column per button, all equal width with
	    // 10 pixel gaps. With two buttons, each takes half the width less 5 pixels.
	    btnPan.setLayout(new GridLayout(1, 0, 10, 10));
	    // From outside in: a 4 pixel margin, a raised etched line, then 4 pixels of padding around
	    // the buttons.
	    btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
	                                        new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
									                           new EmptyBorder(4, 4, 4, 4))));


	    // The agree button

		JButton btn = new JButton("I Agree");
		// The label doubles as the action command that actionPerformed compares, so renaming a
		// button means changing that test too.
		btn.addActionListener(this);
		btnPan.add(btn);

	    // The disagree button

		btn = new JButton("I Disagree");
		btn.addActionListener(this);
		btnPan.add(btn);

	    // Add button panel to dialog

    	addToGridBag((JPanel)cont, btnPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
   		         0, 1, 1, 1, 0, 0);


	}

}
