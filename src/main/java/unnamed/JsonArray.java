/*
 * Parses a bracketed list of values from a JsonTokenizer into a Vector and writes it back out as
 * text. The tokenizer constructor works through the characters in order: nextClean reads the next
 * significant character, and back pushes it back before nextValue reads an element. toString
 * rebuilds the text by joining each element's JsonValues.valueToString output with commas.
 */
package unnamed;

import java.util.Vector;

public final class JsonArray
{
    /**
     * Elements in source order; an empty slot before a separator is stored as null.
     */
    private Vector items = new Vector();

    
    public JsonArray()
    {
    }
    
  
    public JsonArray(JsonTokenizer jt) throws JsonException
    {
        this();
  
        if (jt.nextClean() != '[')
        {
            throw jt.syntaxError("A JSONArray text must start with '['");
        }
  
        if (jt.nextClean() == ']')
        {
            return;
        }
  
        jt.back();
  
        //loop until end of array
        while (true)
        {
            // A comma where a value should be, as in [,1], records a null element; the comma is
            // pushed back so the switch below reads it as the separator.
            if (jt.nextClean() == ',')
            {
                jt.back();
                items.addElement(null);
            }
            else
            {
                jt.back();
                items.addElement(jt.nextValue());
            }
  
            switch (jt.nextClean())
            {
            
            case ',':
            case ';':
                // A trailing separator is accepted: in [1,] the ']' after the comma ends the array
                // with one element.
                if (jt.nextClean() == ']')
                {
                    return;
                }
                jt.back();
                break;
            
            case ']':
                return;
            
            default:
                throw jt.syntaxError("Expected a ',' or ']'");
            }
        }
    }
  
    public JsonArray(String source) throws JsonException
    {
        this(new JsonTokenizer(source));
    }
  
  
    public final String getString(int index) throws JsonException
    {
  
        // An index outside 0 to size-1 and a stored null both end in the same not-found exception.
        Object object = ((index >= 0) && (index < items.size())) ? items.elementAt(index) : null;
  
        if (object == null)
        {
            throw new JsonException( "JSONArray[" + index + "] not found." );
        }
        
        return object.toString();
    }
  
  
    private String join(String separator) throws JsonException
    {
        int len = items.size();
        StringBuffer sb = new StringBuffer();
  
        for (int i = 0; i < len; i += 1)
        {
            if (i > 0)
            {
                sb.append(separator);
            }
            sb.append(JsonValues.valueToString(items.elementAt(i)));
        }
  
        return sb.toString();
    }
  
  
    public final int length()
    {
        return items.size();
    }
    
   
    public final String toString()
    {
        try
        {
            return '[' + join(",") + ']';
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
}
