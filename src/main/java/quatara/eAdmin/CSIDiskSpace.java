package quatara.eAdmin;

import quatara.common.CSIKeethaSystemConfig;
import quatara.common.CSIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * Dashboard gauge of the disk space in use: the Keetha server's once it has reported it,
 * else that of the disk holding the program's user files, sampled every two seconds while shown.
 */
public class CSIDiskSpace extends JPanel
{
	public Surface surf = new Surface();
	CSIKeethaSystemConfig _system;

	public CSIDiskSpace()
	{
		setLayout(new BorderLayout());
		setBorder(new TitledBorder("Disk Space"));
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
			if (_system != null && _system._totalDiskSpace > 0)
			{
				_percent = (int) ((_system._totalDiskSpace - (long) _system._freeDiskSpace) * 100 / _system._totalDiskSpace);
				_detail = "Server " + _system._hostName;
			}
			else
			{
				File root = new File(CSIUtil.getRootUserDirectory());
				long total = root.getTotalSpace();
				_percent = total > 0 ? (int) ((total - root.getUsableSpace()) * 100 / total) : 0;
				_detail = (root.getUsableSpace() >> 30) + " GB free of " + (total >> 30) + " GB";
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
			g.drawString(_percent + "% used", 40, 25);
			g.drawString(_detail, 40, 45);
		}
	}
}
