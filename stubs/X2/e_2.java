// Stand-in under ZXing's minified QRCodeWriter name (X2.e_2); com.google.zxing does the encoding.
package X2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

public class e_2
{
    public a3.b_2 b(String contents, a_2 format, int width, int height) throws h_2
    {
        try
        {
            return new a3.b_2(new MultiFormatWriter().encode(contents, BarcodeFormat.valueOf(format.name()), width, height));
        }
        catch (WriterException e)
        {
            throw new h_2(e);
        }
    }
}
