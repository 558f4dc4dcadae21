// Stand-in for the Wintertree SSCE spelling library (com.wintertree.ssce), which no registry serves:
// compares words without regard to case, and measures how near two words are for suggestions.
package com.wintertree.ssce;

import java.util.Comparator;

public class WordComparator implements Comparator<String>
{
	public int compare(String a, String b)
	{
		return a.compareToIgnoreCase(b);
	}

	// Edits (insert, delete, change, swap of two neighbours) that turn one word into the other, case ignored.
	public int distance(String a, String b)
	{
		a = a.toLowerCase();
		b = b.toLowerCase();
		int[][] d = new int[a.length() + 1][b.length() + 1];
		for (int i = 0; i <= a.length(); i++)
			d[i][0] = i;
		for (int j = 0; j <= b.length(); j++)
			d[0][j] = j;
		for (int i = 1; i <= a.length(); i++)
		{
			for (int j = 1; j <= b.length(); j++)
			{
				int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
				d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
				if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1))
					d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
			}
		}
		return d[a.length()][b.length()];
	}
}
