/*
 * A borderless window that shows a heading, a status label and a horizontal bar for reporting
 * progress as a percentage. Callers build it, call showWindow, feed setProgressInfo as work
 * advances, then call hideWindow.
 */
package quatara.commonui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class CSIProgressWindow extends JWindow
{
	public JProgressBar		_progressBar;
	public JLabel			_label;

	public CSIProgressWindow( Frame frame, String heading )
	{
		super(frame);

		JPanel mainPan = new JPanel();
		mainPan.setBorder(new TitledBorder(new EtchedBorder(), heading));
		mainPan.setLayout(new BorderLayout());

		_label = new JLabel("Status");
		mainPan.add("North", _label);

		// fixed preferred size for the bar
		_progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100)
			{
				// pack() reads this size when it lays out the window.
				public Dimension getPreferredSize()
					{
						return new Dimension(100, 10);
					}
			};
		_progressBar.setBackground(Color.lightGray);

		mainPan.add("Center", _progressBar);
		this.getContentPane().add(mainPan, BorderLayout.NORTH);

		// The size is fixed by pack() before the window is placed at screen position 150,100,
		// which is not relative to the owner frame.
		pack();
		this.setLocation(150, 100);
	}


	public void	setProgressInfo( int percentDone )
	{
		// The bar runs from 0 to 100, so the argument is a percentage, and the bar's model clamps
		// values outside that range.
		_progressBar.setValue(percentDone);
		repaint();
	}


	public void showWindow()
	{
		repaint();
		this.setVisible(true);
	}


	public void hideWindow()
	{
		this.setVisible(false);
		repaint();
	}
}
