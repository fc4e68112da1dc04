/*
 * Runnable wrapping a single SumUpAPI.logout call.
 */
package unnamed;

import com.fenvevo.merchant.reader.api.SumUpAPI;

public final class LogoutTask implements Runnable {
    @Override
    public final void run() {
        SumUpAPI.logout();
    }
}
