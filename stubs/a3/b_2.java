// Stand-in under ZXing's minified BitMatrix name (a3.b_2); hands on to com.google.zxing.
package a3;

import com.google.zxing.common.BitMatrix;

public class b_2
{
    private final BitMatrix matrix;

    public b_2(BitMatrix matrix)
    {
        this.matrix = matrix;
    }

    /**
     * Whether the module at (x, y) is dark.
     */
    public boolean e(int x, int y)
    {
        return matrix.get(x, y);
    }
}
