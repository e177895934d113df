/*
 * Loads a situation from a file. It opens the file, parses it into a new situation named after the
 * file, marks it complete and logs the time taken. IO and parse errors are logged and rethrown as
 * SituationException, and the reader is closed on every path.
 */
package dip.tactics.io;

import dip.tactics.Situation;
import dip.tactics.SituationException;
import dip.util.io.ParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.apache.log4j.Logger;

public class SituationLoader {
	private final File mFilename;

    private static final Logger sLogger = Logger.getLogger(SituationLoader.class);

	
	public SituationLoader(File filename) {
		super();
		assert(filename != null);
		mFilename = filename;
	}
	
	public File filename() {
		assert(mFilename != null);
		return mFilename;
	}
	
	
	public Situation create() throws SituationException {
		Reader input = null;
		try {
            sLogger.debug("Loading situation filename: " + filename().getPath());
            long start = System.currentTimeMillis();

			input = new BufferedReader(new FileReader(filename()));
			
			// The situation takes the file's base name, while the parser gets the full path as its
			// display filename.
			Situation situation = new Situation( filename().getName() );
			
			SituationParser parser = new SituationParser(situation, input, filename().getPath());
			parser.parse();
			
			// Reached only when parsing finished without error, so a failed file never yields a
			// completed situation.
			situation.markComplete();

            sLogger.info("Loaded " + situation +
			        " in "+ (System.currentTimeMillis()-start) + "ms");
			return situation;
			
		} catch (IOException e) {
            sLogger.warn("IO error while loading situation " + filename().getPath(), e);
			throw new SituationException("Can not open or read file", e);
			
		} catch (ParseException e) {
            sLogger.warn("Parse error while loading situation", e);
			throw new SituationException("Invalid file format", e);
			
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e2) {
					sLogger.warn("Couldn't close input", e2);
				}
			}
		}
	}
}
