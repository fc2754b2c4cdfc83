// Stand-in for Samsung IAP's PurchaseVo (minified z3.f_2): the answer to a payment.
package z3;

public class f_2 extends a_2
{
    private final String paymentId;
    private final String orderId;
    private final String purchaseDate;
    private final String purchaseId;

    public f_2(a_2 item, String paymentId, String orderId, String purchaseDate, String purchaseId)
    {
        super(item);
        this.paymentId = paymentId;
        this.orderId = orderId;
        this.purchaseDate = purchaseDate;
        this.purchaseId = purchaseId;
    }

    public String o()
    {
        return paymentId;
    }

    public String p()
    {
        return orderId;
    }

    /**
     * The purchase date, "yyyy-MM-dd HH:mm:ss".
     */
    public String q()
    {
        return purchaseDate;
    }

    public String r()
    {
        return purchaseId;
    }
}
