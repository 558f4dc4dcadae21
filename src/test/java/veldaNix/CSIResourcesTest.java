/*
 * Walks every .java file under src/main/java with a regex and collects each match's first group.
 * One test checks each literal getString key against the resources.veldaNix bundle; the other
 * checks that each quoted .gif name is a file under images/. The minimum counts make a pattern or
 * path that matches nothing fail.
 */
package veldaNix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Every key the code reads with getString("...") is in the resources.veldaNix bundle, and every
 * image name the code loads (images/ is relative to the working directory, the repo root) exists.
 */
class CSIResourcesTest
{
	private List<String> matches(String regex) throws IOException
	{
		List<String> found = new ArrayList<String>();
		Pattern pattern = Pattern.compile(regex);
		try (Stream<Path> files = Files.walk(Path.of("src/main/java")))
		{
			for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator)
			{
				// ISO-8859-1 maps every byte to a character, so no source file fails to decode;
				// duplicate matches are kept.
				Matcher m = pattern.matcher(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1));
				while (m.find())
					found.add(m.group(1));
			}
		}
		return found;
	}

	@Test
	void bundleHoldsEveryKey() throws IOException
	{
		ResourceBundle bundle = ResourceBundle.getBundle("resources.veldaNix");
		// Only a literal argument matches, e.g. getString("Ready") gives Ready; keys passed in
		// variables are not checked.
		List<String> keys = matches("\\.\\s*getString\\s*\\(\\s*\"([^\"]*)\"\\s*\\)");
		assertTrue(keys.size() > 200);
		for (String key : keys)
			assertTrue(bundle.containsKey(key), "missing key " + key);
	}

	@Test
	void everyImageExists() throws IOException
	{
		// The optional images/ prefix is dropped, so "images/a.gif" and "a.gif" both give a.gif.
		List<String> names = matches("[\"|](?:images/)?([\\w.-]+\\.gif)[\"|]");
		assertTrue(names.size() > 100);
		for (String name : names)
			assertTrue(new File("images", name).isFile(), "missing images/" + name);
	}
}
