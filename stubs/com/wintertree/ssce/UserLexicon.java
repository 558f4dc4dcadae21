// Stand-in for the Wintertree SSCE spelling library (com.wintertree.ssce), which no registry serves:
// the user's own lexicon, a word list file that words added to it are appended to, read again at the next start.
package com.wintertree.ssce;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class UserLexicon extends Lexicon
{
	private File file;

	public UserLexicon(File file) throws IOException
	{
		this.file = file;
		if (file.exists())
			read(new FileInputStream(file));
	}

	public void addWord(String word) throws IOException
	{
		Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
		try
		{
			out.write(word + "\n");
		}
		finally
		{
			out.close();
		}
		put(word);
	}
}
