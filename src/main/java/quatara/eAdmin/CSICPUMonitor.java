package quatara.eAdmin;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;

/**
 * Dashboard gauge of the CPU load: the Keetha server's once it has reported it,
 * else this machine's (OperatingSystemMXBean), sampled every two seconds while shown.
 */
public class CSICPUMonitor extends CSIMemoryMonitor
{
	public CSICPUMonitor()
	{
		super("CPU");
		_unit = "% load";
	}

	void sample(Surface s)
	{
		// The server counts as having reported once its total physical memory is above zero; the
		// CPU figure itself is not checked.
		if (_system != null && _system._totalPhysMemory > 0)
		{
			s._percent = _system._CpuUsage;
			s._detail = "Server " + _system._hostName;
		}
		else
		{
			OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
			// Either figure is a fraction of full load, e.g. a load average of 3.0 on 4 processors
			// gives 0.75; a negative value, meaning unavailable, is clamped to 0 below.
			double load = os instanceof com.sun.management.OperatingSystemMXBean
					? ((com.sun.management.OperatingSystemMXBean) os).getCpuLoad()
					: os.getSystemLoadAverage() / os.getAvailableProcessors();
			s._percent = (int) Math.max(0, Math.min(100, load * 100));
			s._detail = os.getAvailableProcessors() + " processors";
		}
	}
}
