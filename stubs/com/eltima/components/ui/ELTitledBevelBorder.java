// Stand-in for the Eltima ELTitledBevelBorder, which no registry serves: a bevel border
// with a title.
package com.eltima.components.ui;

import java.awt.Color;

import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * A BevelBorder of the given type (BevelBorder.RAISED, LOWERED) painted with the four
 * colours given, carrying a title with the given TitledBorder justification; the title
 * is drawn in the outer shadow colour.
 */
public class ELTitledBevelBorder extends TitledBorder {
	public ELTitledBevelBorder(int bevelType, int titleJustification, String title, Color highlightOuter,
			Color highlightInner, Color shadowOuter, Color shadowInner) {
		super(new BevelBorder(bevelType, highlightOuter, highlightInner, shadowOuter, shadowInner), title,
				titleJustification, DEFAULT_POSITION, null, shadowOuter);
	}
}
