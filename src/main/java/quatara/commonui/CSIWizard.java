/*
 * Runs a modal, card-layout dialog over CSIWizardPanelDescriptors that are registered by
 * identifier. Each descriptor's component becomes a card named by that identifier, and the
 * descriptor is kept in a table under the same key. Back and Next ask the current descriptor for
 * the neighbouring identifier and switch cards through setCurrentPanel, which also updates the
 * buttons. Navigation reads _currentPanel, so a starting panel is set with setCurrentPanel before
 * showModalDialog. showModalDialog blocks until Finish, Cancel or closing the window, then returns
 * the result code.
 */
package quatara.commonui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * A modal dialog that steps through registered CSIWizardPanelDescriptors
 * with Back, Next (Finish on the last panel) and Cancel buttons.
 */
public class CSIWizard implements ActionListener
{
	/**
	 * These are the codes showModalDialog returns: 0 when Finish is pressed, and 1 for Cancel or
	 * for closing the window.
	 */
	private static final int FINISH_RETURN_CODE = 0;
	private static final int CANCEL_RETURN_CODE = 1;

	private JDialog		_dialog;
	private JPanel		_cardPanel;
	private CardLayout	_cardLayout;
	private JButton		_backButton;
	private JButton		_nextButton;
	/**
	 * Keys are the panel identifiers, which are the same strings used as card names in _cardPanel.
	 */
	private Hashtable	_panels = new Hashtable();
	private CSIWizardPanelDescriptor _currentPanel = null;
	private int			_returnCode = CANCEL_RETURN_CODE;

	public CSIWizard(Frame owner)
	{
		_dialog = new JDialog(owner, true);
		_dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		_cardLayout = new CardLayout();
		_cardPanel = new JPanel(_cardLayout);
		_cardPanel.setBorder(new EmptyBorder(4, 4, 4, 4));

		JPanel btnPan = new JPanel();
		btnPan.setLayout(new GridLayout(1, 3, 10, 10));
		btnPan.setBackground(Color.white);
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
							new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
										new EmptyBorder(4, 4, 4, 4))));

		// Back and Cancel have no explicit action command, so their command is their text, which
		// actionPerformed compares against.
		_backButton = new JButton("Back");
		_backButton.addActionListener(this);
		btnPan.add(_backButton);

		_nextButton = new JButton("Next");
		// The command is fixed to "Next" because the button's text changes to "Finish" on the last
		// panel. Without this, a click there would send "Finish" and match no branch.
		_nextButton.setActionCommand("Next");
		_nextButton.addActionListener(this);
		btnPan.add(_nextButton);
		// Enter presses Next.
		_dialog.getRootPane().setDefaultButton(_nextButton);

		JButton btn = new JButton("Cancel");
		btn.addActionListener(this);
		btnPan.add(btn);

		JPanel south = new JPanel(new BorderLayout());
		south.add(btnPan, BorderLayout.EAST);

		_dialog.getContentPane().setLayout(new BorderLayout());
		_dialog.getContentPane().add(_cardPanel, BorderLayout.CENTER);
		_dialog.getContentPane().add(south, BorderLayout.SOUTH);
	}

	public JDialog getDialog()
	{
		return _dialog;
	}

	public void registerWizardPanel(String identifier, CSIWizardPanelDescriptor descriptor)
	{
		// The descriptor gets a reference to this wizard, and its component is added as a card
		// under the same identifier used as the table key.
		descriptor._wizard = this;
		_cardPanel.add(descriptor.getPanelComponent(), identifier);
		_panels.put(identifier, descriptor);
	}

	/** The descriptor registered under the identifier */
	public CSIWizardPanelDescriptor getPanelDescriptor(Object identifier)
	{
		CSIWizardPanelDescriptor descriptor = null;
		if (identifier != null)
			descriptor = (CSIWizardPanelDescriptor) _panels.get(identifier);
		// Both a null identifier and an unregistered one throw CSIWizardPanelNotFoundException.
		if (descriptor == null)
			throw new CSIWizardPanelNotFoundException();
		return descriptor;
	}

	public void setCurrentPanel(Object identifier)
	{
		CSIWizardPanelDescriptor descriptor = getPanelDescriptor(identifier);

		// aboutToDisplayPanel runs before _currentPanel changes and before the card is shown.
		descriptor.aboutToDisplayPanel();
		_currentPanel = descriptor;
		// The card is found by identifier.toString(), so it must equal the string the panel was
		// registered under.
		_cardLayout.show(_cardPanel, identifier.toString());

		Object next = descriptor.getNextPanelDescriptor();
		// Back is enabled only if a previous panel exists, and Next only if a next one does. Next
		// reads "Finish" when the next identifier equals FINISH.
		_backButton.setEnabled(descriptor.getBackPanelDescriptor() != null);
		_nextButton.setEnabled(next != null);
		if (CSIWizardPanelDescriptor.FINISH.equals(next))
			_nextButton.setText("Finish");
		else
			_nextButton.setText("Next");
	}

	/**
	 * Shows the wizard and waits until it is closed.
	 * Returns FINISH_RETURN_CODE (0) on Finish, CANCEL_RETURN_CODE (1) on Cancel or close.
	 */
	public int showModalDialog()
	{
		// The code is reset to cancel on each showing, so closing the window without Finish
		// returns 1.
		_returnCode = CANCEL_RETURN_CODE;
		_dialog.pack();
		_dialog.setLocationRelativeTo(_dialog.getOwner());
		// For a modal dialog this call blocks until dispose() runs in actionPerformed or the
		// window is closed.
		_dialog.setVisible(true);
		return _returnCode;
	}

	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();

		if (command.equals("Cancel"))
		{
			_returnCode = CANCEL_RETURN_CODE;
			_dialog.dispose();
		}
		else if (command.equals("Back"))
		{
			setCurrentPanel(_currentPanel.getBackPanelDescriptor());
		}
		else if (command.equals("Next"))
		{
			// If validation fails, the wizard stays on the current panel. A descriptor may do work
			// here: the user info step saves its user in isDataValid.
			if (_currentPanel.isDataValid() == false)
				return;

			Object next = _currentPanel.getNextPanelDescriptor();
			// FINISH records code 0 and closes the dialog; any other identifier moves to that
			// panel.
			if (CSIWizardPanelDescriptor.FINISH.equals(next))
			{
				_returnCode = FINISH_RETURN_CODE;
				_dialog.dispose();
			}
			else
				setCurrentPanel(next);
		}
	}
}
