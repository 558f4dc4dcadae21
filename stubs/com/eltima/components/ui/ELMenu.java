// Stand-in for the Eltima ELMenu, which no registry serves: one menu of an ELMenuBar, a
// gradient caption that opens or closes a gradient body holding the items.
package com.eltima.components.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A menu of an ELMenuBar. Caption and body are painted with a gradient from colour 1 to
 * colour 2 in the given number of bands (cycles), top to bottom for direction 1 and left
 * to right otherwise. A click on the caption opens or closes the body.
 */
public class ELMenu extends JComponent {
	private JLabel _caption;
	private JPanel _body;
	private boolean _opened = true;

	private int _captionCycles = 1;
	private Color _captionColor1 = Color.white;
	private Color _captionColor2 = Color.lightGray;
	private int _captionDirection = 1;

	private int _bodyCycles = 1;
	private Color _bodyColor1 = Color.white;
	private Color _bodyColor2 = Color.white;
	private int _bodyDirection = 1;

	ELMenu(String caption) {
		setLayout(new BorderLayout());
		_caption = new JLabel(caption) {
			protected void paintComponent(Graphics g) {
				paintGradient(g, getWidth(), getHeight(), _captionColor1, _captionColor2, _captionCycles, _captionDirection);
				super.paintComponent(g);
			}
		};
		_caption.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
		_caption.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setOpened(!_opened);
			}
		});
		_body = new JPanel() {
			protected void paintComponent(Graphics g) {
				paintGradient(g, getWidth(), getHeight(), _bodyColor1, _bodyColor2, _bodyCycles, _bodyDirection);
			}
		};
		_body.setLayout(new BoxLayout(_body, BoxLayout.Y_AXIS));
		_body.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 4));
		add(_caption, BorderLayout.NORTH);
		add(_body, BorderLayout.CENTER);
	}

	/** Paints a gradient from c1 to c2 in the given number of bands. */
	static void paintGradient(Graphics g, int width, int height, Color c1, Color c2, int cycles, int direction) {
		int bands = Math.max(cycles, 1);
		int length = direction == 1 ? height : width;
		for (int i = 0; i < bands; i++) {
			float f = bands == 1 ? 0 : (float) i / (bands - 1);
			g.setColor(new Color(
					Math.round(c1.getRed() + f * (c2.getRed() - c1.getRed())),
					Math.round(c1.getGreen() + f * (c2.getGreen() - c1.getGreen())),
					Math.round(c1.getBlue() + f * (c2.getBlue() - c1.getBlue()))));
			int from = i * length / bands;
			int to = (i + 1) * length / bands;
			if (direction == 1)
				g.fillRect(0, from, width, to - from);
			else
				g.fillRect(from, 0, to - from, height);
		}
	}

	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}

	public void addItem(ELHyperLinkButton item) {
		_body.add(item);
		revalidate();
	}

	public void setOpened(boolean opened) {
		_opened = opened;
		_body.setVisible(opened);
		revalidate();
		repaint();
	}

	public void setCaptionNumberOfCycles(int cycles) {
		_captionCycles = cycles;
		repaint();
	}

	public void setCaptionGradientColor1(Color color) {
		_captionColor1 = color;
		repaint();
	}

	public void setCaptionGradientColor2(Color color) {
		_captionColor2 = color;
		repaint();
	}

	public void setCaptionGradientDirection(int direction) {
		_captionDirection = direction;
		repaint();
	}

	public void setBodyNumberOfCycles(int cycles) {
		_bodyCycles = cycles;
		repaint();
	}

	public void setBodyGradientColor1(Color color) {
		_bodyColor1 = color;
		repaint();
	}

	public void setBodyGradientColor2(Color color) {
		_bodyColor2 = color;
		repaint();
	}

	public void setBodyGradientDirection(int direction) {
		_bodyDirection = direction;
		repaint();
	}
}
