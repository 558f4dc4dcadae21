// Stand-in for the Wintertree SSCE spelling library (com.wintertree.ssce), which no registry serves:
// a lexicon read from a plain word list, one word a line, matched without regard to case.
package com.wintertree.ssce;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Lexicon
{
	// lower-case word -> word as the list spells it (the lower-case spelling wins a tie)
	protected Map<String, String> words = new HashMap<String, String>();

	protected Lexicon()
	{
	}

	public Lexicon(URL url) throws IOException
	{
		read(url.openStream());
	}

	protected void read(InputStream in) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.length() > 0)
					put(line);
			}
		}
		finally
		{
			reader.close();
		}
	}

	protected void put(String word)
	{
		String lower = word.toLowerCase();
		if (word.equals(lower) || !words.containsKey(lower))
			words.put(lower, word);
	}

	public boolean contains(String word)
	{
		return words.containsKey(word.toLowerCase());
	}

	public Collection<String> words()
	{
		return words.values();
	}
}
