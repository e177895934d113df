package dip.util.io;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;

public abstract class Parser {
    private final LineNumberReader mInput;
    private final String mDisplayFilename;

    /**
     * Implements a parser
     * <code>aDisplayFilename</code> is optional, and may be
     * <code>null</code>.
     */
    protected Parser(Reader aInput, String aDisplayFilename)
    {
        assert(aInput != null);
        assert(aDisplayFilename == null || aDisplayFilename.length() > 0);

        mInput = new LineNumberReader(aInput);
        mDisplayFilename = aDisplayFilename;
    }

    /**
     * Provides a way to get the source file information (such as in case
     * of an error). It may look something like this:
     * <br>
     * <br>wonders.txt line 24
     * <br>or
     * <br>line 24
     */
    public String source()
    {
        final StringBuffer s = new StringBuffer();
        if(mDisplayFilename != null) {
            s.append(mDisplayFilename);
            s.append(' ');
        }
        s.append("line ");
        // After a line has been read this is its 1-based number, so errors point at the current
        // line; before the first read it is 0.
        s.append(mInput.getLineNumber());

        return s.toString();
    }

    public String toString()
    {
        return source();
    }

    /**
     * Parses the file by reading a line. If it is a section line, the
     * associated section parser must find a matching section parser
     * to delegate to. It is an error to not specify a section first.
     * <p>
     * Lines are trimmed before being processed.
     * <br>
     * <br>lines that begin with * or # are considered comments
     * <br>lines that are completely blank are treated as comments
     * <br>
     * @see #getLineParser
     */
    public void parse() throws ParseException {

        final String COMMENT_BEGIN_CHAR   = "*";
        final String COMMENT_BEGIN_CHAR2  = "#";
        final String SECTION_BEGIN_CHAR   = "[";

        String s;
        // Stays null until the first section header; data lines before it are rejected.
        LineParser lineparser = null;
        String line;

        try {
            while( (s = mInput.readLine()) != null) {

                // Trimming comes before every test, so indented comments and headers are
                // recognised, and line parsers always receive trimmed text.
                line = s.trim();
                if( line.length() == 0) {
                    continue;
                } else if( line.startsWith(COMMENT_BEGIN_CHAR)) {
                    continue;
                } else if( line.startsWith(COMMENT_BEGIN_CHAR2)) {
                    continue;
                } else if( line.startsWith(SECTION_BEGIN_CHAR)) {
                    // new line parser
                    lineparser = parseSectionLine(line);
                    // The header itself goes to no line parser; later data lines go to the parser
                    // it selected until the next header.
                    continue;
                } else {
                    // regular line
                    if(lineparser == null) {
                        throw new ParseException(this, "invalid file format");
                    }
                }

                // if we get here, then we are parsing regular file data
                try {
                    // Any exception from the line parser gets this file and line stamped on it,
                    // replacing an earlier location.
                    lineparser.parseLine(line);
                } catch( ParseException e) {
                    // extend the exception w/source, and pass it up
                    e.setSource(this);
                    throw e;
                }
            }
        } catch( IOException e) {
            // I/O failures are wrapped so callers handle one exception type; the location reports
            // the last line read.
            throw new ParseException(this, e);
        }
    }

    /**
     * Determines what line parser we should use; returns that parser
     */
    private LineParser parseSectionLine(String aLine) throws ParseException
    {
        assert(aLine != null);
        assert(aLine.length() > 0);

        // A line such as "[name" without the closing bracket is rejected.
        if(!aLine.endsWith("]"))
        {
            throw new ParseException(this, "no closing ] for section name");
        }

        // line parser identifier
        final String section = aLine.substring(1, aLine.length() -1).trim().toUpperCase();
        if(section.length() == 0) {
            throw new ParseException(this, "section name not found between []");
        }

        // find the line parser
        final LineParser parser = getLineParser(section);
        if(parser == null) {
            throw new ParseException(this, "unknown section name: " + section);
        }

        return parser;
    }

    /**
     * Obtains (instantiates) a line parser according to <code>aSectionName</code>.
     * Returns <code>null</code> if the section name is unknown.
     *
     * @param aSectionName The section to obtain a line parser for.
     * @return The parser which corresponds to <code>aSectionName</code>
     */
    protected abstract LineParser getLineParser(String aSectionName)
        throws ParseException;

}
