package net.welmenix.xtreme;

/**
 * A store product as IAPHelper hands it to native code, which reads the fields.
 */
public class IAPProduct
{
    public final String productId;
    public final String title;
    public final String price;

    public IAPProduct(String productId, String title, String price)
    {
        this.productId = productId;
        this.title = title;
        this.price = price;
    }
}
