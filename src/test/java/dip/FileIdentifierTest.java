/*
 * Checks that FileIdentifier.calcType picks the file kind by reading each file's content, using
 * bundled game, map and variant resources and small text files written on the spot.
 */
package dip;

import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.Test;

public class FileIdentifierTest
{
	/**
	 * File > Open tells game, situation, map, variant and other files apart by their first
	 * header, whatever comes before it.
	 */
	@Test
	public void eachKindOfFileIsToldByItsHeader() throws Exception
	{
		assertSame(FileIdentifier.GAME, FileIdentifier.calcType(resource("/dip/game/io/sailho-1902.game")));
		assertSame(FileIdentifier.MAP, FileIdentifier.calcType(resource("/maps/sailho.map")));
		assertSame(FileIdentifier.VARIANT, FileIdentifier.calcType(resource("/maps/sailho.variant")));
		// A comment and a blank line come before the TacTest header here, while a turn-style
		// header and an empty file must both come out UNKNOWN.
		assertSame(FileIdentifier.SITUATION, FileIdentifier.calcType(temp("# a test\n\n[ TacTest : Info ]\nName: x\n")));
		assertSame(FileIdentifier.UNKNOWN, FileIdentifier.calcType(temp("[S1901M:UNITS]\nFRA: A Par\n")));
		assertSame(FileIdentifier.UNKNOWN, FileIdentifier.calcType(temp("")));
	}

	private File resource(String name) throws Exception
	{
		// The classpath URL becomes a File through its URI, which works only while the resources
		// sit in a directory rather than inside a jar.
		return new File(getClass().getResource(name).toURI());
	}

	private static File temp(String text) throws Exception
	{
		// Each file is deleted when the JVM exits, so repeated runs leave nothing behind.
		File file = File.createTempFile("ident", ".txt");
		file.deleteOnExit();
		Writer out = new FileWriter(file);
		out.write(text);
		out.close();
		return file;
	}
}
