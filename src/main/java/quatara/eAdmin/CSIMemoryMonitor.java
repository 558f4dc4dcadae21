package quatara.eAdmin;

import quatara.common.CSIKeethaSystemConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * Dashboard gauge of the memory in use: the Keetha server's once it has reported it,
 * else this program's (the JVM heap), sampled every two seconds while shown.
 */
public class CSIMemoryMonitor extends JPanel
{
	public Surface surf = new Surface();
	/**
	 * Null until setSystem is called; until then, and until the server reports, the gauge shows
	 * this program's figures.
	 */
	CSIKeethaSystemConfig _system;

	String _unit = "% used";

	public CSIMemoryMonitor()
	{
		this("Memory");
	}

	/** The gauge with its title; CSICPUMonitor and CSIDiskSpace sample other figures into it */
	CSIMemoryMonitor(String title)
	{
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(title));
		add("Center", surf);
	}

	public void setSystem(CSIKeethaSystemConfig system)
	{
		_system = system;
	}

	/** Puts the server's figures, once it has reported them, or else this program's in the gauge */
	void sample(Surface s)
	{
		if (_system != null && _system._totalPhysMemory > 0)
		{
			s._percent = _system._memoryPercent;
			s._detail = "Server " + _system._hostName;
		}
		else
		{
			Runtime rt = Runtime.getRuntime();
			long used = rt.totalMemory() - rt.freeMemory();
			// Measured against maxMemory, the most the heap may grow to, not its present size;
			// e.g. 256 MB used of a 1024 MB limit gives 25.
			s._percent = (int) (used * 100 / rt.maxMemory());
			s._detail = (used >> 20) + " MB of " + (rt.maxMemory() >> 20) + " MB";
		}
	}

	public class Surface extends JComponent implements ActionListener
	{
		/**
		 * Fires every two seconds on the Swing event thread and calls actionPerformed with a
		 * non-null event.
		 */
		Timer _timer = new Timer(2000, this);
		int _percent = 0;
		String _detail = "";

		public Surface()
		{
			setPreferredSize(new Dimension(CSISystemInfoView.SYS_PANEL_WIDTH, CSISystemInfoView.SYS_PANEL_HEIGHT));
		}

		public void start()
		{
			// Samples at once, so a newly shown gauge does not wait two seconds for its first
			// figure; the timer is started only when it is not already running.
			actionPerformed(null);
			if (!_timer.isRunning())
				_timer.start();
		}

		public void actionPerformed(ActionEvent e)
		{
			// A null event is the direct call from start, which samples even while hidden; a tick
			// on a hidden gauge stops the timer, so start must be called again once it is shown.
			if (e != null && !isShowing())
			{
				_timer.stop();
				return;
			}
			sample(this);
			repaint();
		}

		public void paintComponent(Graphics g)
		{
			// The bar is 20 px wide with 10 px margins and fills from the bottom: a height of 120
			// gives h 100, and 75 percent fills 75 px starting at y 35.
			int h = getHeight() - 20;
			g.setColor(Color.black);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(Color.green);
			g.drawRect(10, 10, 20, h);
			g.fillRect(10, 10 + h - h * _percent / 100, 20, h * _percent / 100);
			g.drawString(_percent + _unit, 40, 25);
			g.drawString(_detail, 40, 45);
		}
	}
}
