package quatara.eAdmin;

import quatara.common.CSIUtil;

import java.io.File;

/**
 * Dashboard gauge of the disk space in use: the Keetha server's once it has reported it,
 * else that of the disk holding the program's user files, sampled every two seconds while shown.
 */
public class CSIDiskSpace extends CSIMemoryMonitor
{
	public CSIDiskSpace()
	{
		super("Disk Space");
	}

	void sample(Surface s)
	{
		if (_system != null && _system._totalDiskSpace > 0)
		{
			// The free space is widened to long before the multiplication by 100, so large sizes
			// do not overflow; e.g. 500 total and 125 free gives 75.
			s._percent = (int) ((_system._totalDiskSpace - (long) _system._freeDiskSpace) * 100 / _system._totalDiskSpace);
			s._detail = "Server " + _system._hostName;
		}
		else
		{
			File root = new File(CSIUtil.getRootUserDirectory());
			long total = root.getTotalSpace();
			// getTotalSpace is 0 when the path names no partition, so the gauge then shows 0
			// instead of dividing by zero.
			s._percent = total > 0 ? (int) ((total - root.getUsableSpace()) * 100 / total) : 0;
			// Shifting by 30 gives whole gigabytes, rounded down.
			s._detail = (root.getUsableSpace() >> 30) + " GB free of " + (total >> 30) + " GB";
		}
	}
}
