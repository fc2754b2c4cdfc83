// Stand-in for Google Play services' ApiException (minified r1.a_2).
package r1;

public class a_2 extends Exception
{
    private final int statusCode;

    public a_2(int statusCode, String message)
    {
        super(message);
        this.statusCode = statusCode;
    }

    public int b()
    {
        return statusCode;
    }
}
