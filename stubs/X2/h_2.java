// Stand-in under ZXing's minified WriterException name (X2.h_2).
package X2;

public class h_2 extends Exception
{
    public h_2(Throwable cause)
    {
        super(cause);
    }
}
