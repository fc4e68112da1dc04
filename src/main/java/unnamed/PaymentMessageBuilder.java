package unnamed;

import java.util.Locale;

/**
 * The payment request sent to a Concert terminal for an amount in euros: over the network the
 * tagged form (two-letter tag, three-digit length, value) that the reply is read back in; over USB
 * the fixed-width form (till 01, amount in cents on eight digits, answer wanted, card, debit or
 * credit, euro, private data, immediate, authorisation forced by the terminal) framed by STX, ETX
 * and LRC. A refund (a returned ticket's amount, 0 or less, as the PCL protocol takes it) is a
 * credit of the amount without its sign.
 */
public final class PaymentMessageBuilder {
    public final String message;

    public PaymentMessageBuilder(TransportType transport, PaymentParams terminal, float amount) {
        long cents = Math.abs(Math.round(amount * 100.0));
        String operation = amount > 0 ? "0" : "1";
        if (transport == TransportType.NETWORK) {
            this.message = tag("CZ", "0300") + tag("CA", "01") + tag("CB", String.valueOf(cents)) + tag("CD", operation)
                    + tag("CE", "978");
        } else {
            String data = "01" + String.format(Locale.US, "%08d", cents) + "11" + operation + "978" + "          " + "AB" + '\u0003';
            int lrc = 0;
            for (int i = 0; i < data.length(); i++) {
                lrc ^= data.charAt(i);
            }
            this.message = '\u0002' + data + (char) lrc;
        }
    }

    private static String tag(String name, String value) {
        return name + String.format(Locale.US, "%03d", value.length()) + value;
    }
}
