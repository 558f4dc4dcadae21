package quatara.eAdmin;

import quatara.common.CSIKeethaSystemConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * Dashboard gauge of the CPU load: the Keetha server's once it has reported it,
 * else this machine's (OperatingSystemMXBean), sampled every two seconds while shown.
 */
public class CSICPUMonitor extends JPanel
{
	public Surface surf = new Surface();
	CSIKeethaSystemConfig _system;

	public CSICPUMonitor()
	{
		setLayout(new BorderLayout());
		setBorder(new TitledBorder("CPU"));
		add("Center", surf);
	}

	public void setSystem(CSIKeethaSystemConfig system)
	{
		_system = system;
	}

	public class Surface extends JComponent implements ActionListener
	{
		Timer _timer = new Timer(2000, this);
		int _percent = 0;
		String _detail = "";

		public Surface()
		{
			setPreferredSize(new Dimension(CSISystemInfoView.SYS_PANEL_WIDTH, CSISystemInfoView.SYS_PANEL_HEIGHT));
		}

		public void start()
		{
			actionPerformed(null);
			if (!_timer.isRunning())
				_timer.start();
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e != null && !isShowing())
			{
				_timer.stop();
				return;
			}
			if (_system != null && _system._totalPhysMemory > 0)
			{
				_percent = _system._CpuUsage;
				_detail = "Server " + _system._hostName;
			}
			else
			{
				OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
				double load = os instanceof com.sun.management.OperatingSystemMXBean
						? ((com.sun.management.OperatingSystemMXBean) os).getCpuLoad()
						: os.getSystemLoadAverage() / os.getAvailableProcessors();
				_percent = (int) Math.max(0, Math.min(100, load * 100));
				_detail = os.getAvailableProcessors() + " processors";
			}
			repaint();
		}

		public void paintComponent(Graphics g)
		{
			int h = getHeight() - 20;
			g.setColor(Color.black);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(Color.green);
			g.drawRect(10, 10, 20, h);
			g.fillRect(10, 10 + h - h * _percent / 100, 20, h * _percent / 100);
			g.drawString(_percent + "% load", 40, 25);
			g.drawString(_detail, 40, 45);
		}
	}
}
