// Stand-in for the Wintertree SSCE spelling library (com.wintertree.ssce), which no registry serves:
// a spelling session set up from properties (SpellChecker.properties):
//   MainLexicons    word list files, comma separated (relative names against the base URL or the working directory)
//   UserLexicons    the user's word list files, comma separated; words added go to the first
//   Options         option bits, 4096 = check the parts of hyphenated words apart
//   MinSuggestDepth edits a suggestion may be away from the word at least
package com.wintertree.ssce;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class PropSpellingSession
{
	public WordComparator comparator = new WordComparator();
	public UserLexicon[] userLexicons;
	public int minSuggestDepth;
	private Lexicon[] lexicons;
	private int options;

	public PropSpellingSession(Properties properties) throws IOException
	{
		this(properties, null);
	}

	public PropSpellingSession(Properties properties, URL base) throws IOException
	{
		String[] names = names(properties, "MainLexicons");
		lexicons = new Lexicon[names.length];
		for (int i = 0; i < names.length; i++)
			lexicons[i] = new Lexicon(base == null ? new File(names[i]).toURI().toURL() : new URL(base, names[i]));
		names = names(properties, "UserLexicons");
		userLexicons = new UserLexicon[names.length];
		for (int i = 0; i < names.length; i++)
			userLexicons[i] = new UserLexicon(new File(names[i]));
		options = Integer.parseInt(properties.getProperty("Options", "0").trim());
		minSuggestDepth = Integer.parseInt(properties.getProperty("MinSuggestDepth", "1").trim());
	}

	private static String[] names(Properties properties, String key)
	{
		List<String> names = new ArrayList<String>();
		for (String name : properties.getProperty(key, "").split(","))
			if (name.trim().length() > 0)
				names.add(name.trim());
		return names.toArray(new String[names.size()]);
	}

	public boolean getOption(int option)
	{
		return (options & option) != 0;
	}

	// True when a main or a user lexicon holds the word.
	public boolean checkWord(String word)
	{
		for (Lexicon lexicon : lexicons)
			if (lexicon.contains(word))
				return true;
		for (Lexicon lexicon : userLexicons)
			if (lexicon.contains(word))
				return true;
		return false;
	}

	// Up to count words near the given one, nearest first, in its case (capitalised or all capitals).
	// Searches depth edits deep, deeper when nothing is that near.
	public String[] suggest(String word, int depth, int count)
	{
		List<List<String>> byDistance = new ArrayList<List<String>>();
		for (int d = 0; d <= word.length(); d++)
			byDistance.add(new ArrayList<String>());
		List<Lexicon> all = new ArrayList<Lexicon>();
		Collections.addAll(all, lexicons);
		Collections.addAll(all, userLexicons);
		for (Lexicon lexicon : all)
		{
			for (String w : lexicon.words())
			{
				if (Math.abs(w.length() - word.length()) >= word.length())
					continue;
				int d = comparator.distance(word, w);
				if (d < word.length())
					byDistance.get(d).add(w);
			}
		}
		Set<String> found = new LinkedHashSet<String>();
		boolean capital = Character.isUpperCase(word.charAt(0));
		boolean allCapitals = word.length() > 1 && word.equals(word.toUpperCase());
		for (int d = 0; d < byDistance.size() && found.size() < count && (d <= depth || found.isEmpty()); d++)
		{
			// equally near: the longer the beginning shared with the word, the better
			List<String> near = byDistance.get(d);
			Collections.sort(near, comparator);
			Collections.sort(near, (a, b) -> sharedStart(word, b) - sharedStart(word, a));
			for (String w : near)
			{
				if (allCapitals)
					w = w.toUpperCase();
				else if (capital)
					w = Character.toUpperCase(w.charAt(0)) + w.substring(1);
				if (found.size() < count)
					found.add(w);
			}
		}
		return found.toArray(new String[found.size()]);
	}

	private static int sharedStart(String a, String b)
	{
		int i = 0;
		while (i < a.length() && i < b.length() && Character.toLowerCase(a.charAt(i)) == Character.toLowerCase(b.charAt(i)))
			i++;
		return i;
	}
}
