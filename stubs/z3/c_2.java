// Stand-in for Samsung IAP's ErrorVo (minified z3.c_2): code 0 is success.
package z3;

public class c_2
{
    private final int errorCode;
    private final String errorString;

    public c_2(int errorCode, String errorString)
    {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    public int b()
    {
        return errorCode;
    }

    public String d()
    {
        return errorString;
    }
}
