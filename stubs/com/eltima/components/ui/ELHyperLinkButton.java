// Stand-in for the Eltima ELHyperLinkButton, which no registry serves: a button drawn as
// a hyperlink.
package com.eltima.components.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * A button that looks like a hyperlink: blue text, no border or fill, a hand cursor.
 */
public class ELHyperLinkButton extends JButton {
	public ELHyperLinkButton() {
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setOpaque(false);
		setMargin(new Insets(1, 2, 1, 2));
		setHorizontalAlignment(LEFT);
		setForeground(Color.blue);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
