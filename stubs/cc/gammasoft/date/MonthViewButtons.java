// Stand-in for the gammasoft MonthViewButtons, which no registry serves: the buttons
// that move a MonthView by a month or a year.
package cc.gammasoft.date;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The four navigation buttons of a MonthView, marked with single and double arrows.
 */
public class MonthViewButtons {
	public JButton buttonPreviousYear = button(-2);
	public JButton buttonPreviousMonth = button(-1);
	public JButton buttonNextMonth = button(1);
	public JButton buttonNextYear = button(2);

	/** A button with as many arrows as the absolute steps, pointing left when negative. */
	private static JButton button(final int steps) {
		JButton button = new JButton(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());
				for (int i = 0; i < Math.abs(steps); i++) {
					int left = x + i * 4;
					if (steps < 0)
						g.fillPolygon(new int[] { left, left + 4, left + 4 }, new int[] { y + 4, y, y + 8 }, 3);
					else
						g.fillPolygon(new int[] { left, left + 4, left }, new int[] { y, y + 4, y + 8 }, 3);
				}
			}

			public int getIconWidth() {
				return Math.abs(steps) * 4 + 1;
			}

			public int getIconHeight() {
				return 9;
			}
		});
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusable(false);
		return button;
	}
}
