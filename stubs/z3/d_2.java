// Stand-in for Samsung IAP's OwnedProductVo (minified z3.d_2): an item paid for and not consumed.
package z3;

public class d_2 extends a_2
{
    private final String paymentId;
    private final String purchaseDate;
    private final String purchaseId;

    public d_2(a_2 item, String paymentId, String purchaseDate, String purchaseId)
    {
        super(item);
        this.paymentId = paymentId;
        this.purchaseDate = purchaseDate;
        this.purchaseId = purchaseId;
    }

    public String o()
    {
        return paymentId;
    }

    /**
     * The purchase date, "yyyy-MM-dd HH:mm:ss".
     */
    public String p()
    {
        return purchaseDate;
    }

    public String q()
    {
        return purchaseId;
    }
}
