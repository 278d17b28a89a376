package unnamed;

/**
 * Thrown when a JSON text cannot be read, or a value asked for is not there.
 */
public final class JsonException extends Exception
{
    public JsonException(String message)
    {
        // The position is part of the message; syntaxError appends "at character n".
        super(message);
    }
}
