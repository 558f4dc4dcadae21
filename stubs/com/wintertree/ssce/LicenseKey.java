// Stand-in for the Wintertree SSCE spelling library (com.wintertree.ssce), which no registry serves:
// the licence key the program sets at start. The stand-in needs none and only records it.
package com.wintertree.ssce;

public class LicenseKey
{
	private static int key;

	public static void setKey(int k)
	{
		key = k;
	}
}
