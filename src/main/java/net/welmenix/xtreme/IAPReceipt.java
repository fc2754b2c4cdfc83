package net.welmenix.xtreme;

/**
 * A purchase as IAPHelper hands it to native code, which reads the fields. purchaseTime is in
 * milliseconds since the epoch, 0 when the store's date could not be read.
 */
public class IAPReceipt
{
    public final String sku;
    public final String paymentId;
    public final String purchaseToken;
    public final String orderId;
    public final String receiptId;
    public final long purchaseTime;
    public final boolean consumable;
    public final boolean verified;

    public IAPReceipt(String sku, String paymentId, String purchaseToken, String orderId, String receiptId,
                      long purchaseTime, boolean consumable, boolean verified)
    {
        this.sku = sku;
        this.paymentId = paymentId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.receiptId = receiptId;
        this.purchaseTime = purchaseTime;
        this.consumable = consumable;
        this.verified = verified;
    }
}
