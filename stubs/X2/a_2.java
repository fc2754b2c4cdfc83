// Stand-in under ZXing's minified BarcodeFormat name (X2.a_2); hands on to com.google.zxing.
package X2;

public enum a_2
{
    QR_CODE
}
