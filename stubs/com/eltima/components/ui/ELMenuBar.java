// Stand-in for the Eltima ELMenuBar, which no registry serves: an Outlook-style bar of
// collapsible menus stacked one under the other.
package com.eltima.components.ui;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * A vertical stack of ELMenus, each a caption that opens or closes its list of items.
 */
public class ELMenuBar extends JComponent {
	public ELMenuBar() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/** Adds a new menu with the given caption at the bottom of the bar. */
	public ELMenu addMenu(String caption) {
		ELMenu menu = new ELMenu(caption);
		add(menu);
		revalidate();
		return menu;
	}
}
