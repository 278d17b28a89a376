package unnamed;

/**
 * Reads a JSON text one character or one value at a time.
 */
public final class JsonTokenizer
{
    private String source;
    /**
     * Index of the next character to read; it may run past the end, see next().
     */
    private int index = 0;

    public JsonTokenizer(String source)
    {
        this.source = source;
    }

    /**
     * Steps back one character, so that the last one read is read again.
     */
    public void back()
    {
        // At the start there is nothing to step back over.
        if (index > 0)
        {
            index--;
        }
    }

    /**
     * Returns 0 past the end; the position still moves, so back() stays paired with it.
     */
    private char next()
    {
        // 0 doubles as the end marker, so a NUL character in the text also reads as the end.
        char c = index < source.length() ? source.charAt(index) : 0;
        index++;
        return c;
    }

    /**
     * The next character that is not white space, or 0 at the end.
     */
    public char nextClean()
    {
        char c;
        do
        {
            c = next();
        }
        while (c != 0 && c <= ' ');
        return c;
    }

    /**
     * A quoted string, a nested array, or an unquoted token: a number, true, false or null.
     */
    public Object nextValue() throws JsonException
    {
        char c = nextClean();
        if (c == '"')
        {
            return nextString(c);
        }
        if (c == '[')
        {
            // The array reads its own '[', so step back before handing over.
            back();
            return new JsonArray(this);
        }
        StringBuffer sb = new StringBuffer();
        // A token ends at white space, a structural character, a quote, or the 0 at the end.
        while (c > ' ' && ",:]}[{;\"".indexOf(c) < 0)
        {
            sb.append(c);
            c = next();
        }
        // Leave the terminator unread for the caller, e.g. the ',' in "1,2".
        back();
        String token = sb.toString();
        if (token.length() == 0)
        {
            // Reached on "[}" or a bare ",": nothing stands before the terminator.
            throw syntaxError("Missing value");
        }
        if (token.equals("true"))
        {
            return Boolean.TRUE;
        }
        if (token.equals("false"))
        {
            return Boolean.FALSE;
        }
        if (token.equals("null"))
        {
            return null;
        }
        try
        {
            // Integers come back as Long; "2.5" fails here and becomes a Double below.
            return new Long(Long.parseLong(token));
        }
        catch (NumberFormatException e)
        {
        }
        try
        {
            return Double.valueOf(token);
        }
        catch (NumberFormatException e)
        {
            throw syntaxError("Bad value " + token);
        }
    }

    private String nextString(char quote) throws JsonException
    {
        StringBuffer sb = new StringBuffer();
        while (true)
        {
            char c = next();
            if (c == quote)
            {
                return sb.toString();
            }
            // Strings may not span lines; a raw line break is an error, not content.
            if (c == 0 || c == '\n' || c == '\r')
            {
                throw syntaxError("Unterminated string");
            }
            if (c == '\\')
            {
                c = next();
                // Escapes not listed, such as a quote, backslash or slash after the backslash,
                // keep the character itself.
                switch (c)
                {
                case 'b':
                    c = '\b';
                    break;
                case 'f':
                    c = '\f';
                    break;
                case 'n':
                    c = '\n';
                    break;
                case 'r':
                    c = '\r';
                    break;
                case 't':
                    c = '\t';
                    break;
                case 'u':
                    if (index + 4 > source.length())
                    {
                        throw syntaxError("Bad escape");
                    }
                    c = (char) Integer.parseInt(source.substring(index, index + 4), 16);
                    index += 4;
                    break;
                }
            }
            sb.append(c);
        }
    }

    public JsonException syntaxError(String message)
    {
        // index is one past the offending character, so "[1 2]" reports character 4.
        return new JsonException(message + " at character " + index);
    }
}
