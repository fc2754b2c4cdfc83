// Stand-in for the Parse SDK's ParseException, with the codes that the stand-in answers.
package com.parse;

public class ParseException extends Exception
{
    public static final int OTHER_CAUSE = -1;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int SCRIPT_ERROR = 141;
    public static final int INVALID_SESSION_TOKEN = 209;

    private final int code;

    public ParseException(int code, String message, Throwable cause)
    {
        super(message, cause);
        this.code = code;
    }

    public ParseException(int code, String message)
    {
        this(code, message, null);
    }

    public int getCode()
    {
        return code;
    }
}
