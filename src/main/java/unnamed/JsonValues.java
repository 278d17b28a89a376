package unnamed;

/**
 * Writes values back as JSON text.
 */
public final class JsonValues
{
    /**
     * A string quoted and escaped, null as null, anything else (a number, a boolean, an array) by
     * its own toString.
     */
    public static String valueToString(Object value)
    {
        if (value == null)
        {
            return "null";
        }
        // Numbers, booleans and arrays are written as their toString gives them.
        if (!(value instanceof String))
        {
            return value.toString();
        }
        String text = (String) value;
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
            // Quote and backslash get a backslash before them: a"b becomes "a\"b".
            case '"':
            case '\\':
                sb.append('\\').append(c);
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            default:
                if (c < ' ')
                {
                    String hex = Integer.toHexString(c);
                    sb.append("\\u").append("0000".substring(hex.length())).append(hex);
                }
                else
                {
                    sb.append(c);
                }
            }
        }
        return sb.append('"').toString();
    }
}
