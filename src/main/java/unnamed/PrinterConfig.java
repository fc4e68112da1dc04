package unnamed;

import java.math.BigDecimal;

/**
 * The data of one card payment through the card-reader SDK: the account's affiliate key, the
 * receipt's recipient, what the app calls itself, and the transaction's id and amount.
 */
public final class PrinterConfig {
    public String accountKey;
    public String deviceName;
    public String applicationName;
    public String reference;
    public String source;
    public String email;
    public String phone;
    public String title;
    public String foreignTransactionId;
    public BigDecimal total;
}
