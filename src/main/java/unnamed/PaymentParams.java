package unnamed;

/**
 * The payment terminal family a terminal belongs to, as chosen in the terminal settings; it picks
 * the connection protocol (Concert, Ingenico PCL, SumUp).
 */
public enum PaymentParams {
    CONCERT,
    PCL,
    SUMUP
}
