/*
 * Parse error whose message can carry a location taken from a Parser's source(); the Parser-taking
 * constructors record it at once, and Parser.parse adds it through setSource to exceptions
 * rethrown from line parsers.
 */
package dip.util.io;

public class ParseException extends Exception {
    private String mParseSource;

    public ParseException(String aMessage) {
        super(aMessage);
    }

    public ParseException(Exception aException) {
        super(aException);
    }

    public ParseException(String aMessage, Exception aException) {
        super(aMessage, aException);
    }

    public ParseException(Parser aParser, String aMessage) {
        super(aMessage);
        setSource(aParser);
    }

    public ParseException(Parser aParser, Exception aException) {
        super(aException);
        setSource(aParser);
    }

    public ParseException(Parser aParser, String aMessage, Exception aException) {
        super(aMessage, aException);
        setSource(aParser);
    }

    /**
     * Sets the source.
     */
    protected void setSource(Parser aParser)
    {
        assert(aParser != null);
        mParseSource = aParser.source();
    }

    public String getMessage()
    {
        if(mParseSource == null) {
            return super.getMessage();
        }
        return mParseSource + ": " + super.getMessage();
    }
}
