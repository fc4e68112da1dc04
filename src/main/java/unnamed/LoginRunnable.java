package unnamed;

import com.fenvevo.merchant.reader.api.SumUpAPI;

/**
 * Posted on the main thread when the SumUp protocol is asked whether its terminal is there: with a
 * signed-in account the reader is woken for the payment to come; without one nothing is done here,
 * the sign-in is asked at checkout (SumUpLoginActivity).
 */
public final class LoginRunnable implements Runnable {
    public final Object protocol;
    public final int kind;

    public LoginRunnable(Object protocol, int kind) {
        this.protocol = protocol;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (SumUpAPI.isLoggedIn()) {
            SumUpAPI.prepareForCheckout();
        }
    }
}
