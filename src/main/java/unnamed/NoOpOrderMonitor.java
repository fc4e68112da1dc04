/*
 * Order monitor whose start, stop and payment callbacks all do nothing. Only the
 * AbstractOrderMonitor constructor runs, with the given order activity.
 */
package unnamed;

import com.fenvevo.merchant.reader.models.PaymentMethod;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class NoOpOrderMonitor extends AbstractOrderMonitor {
  public NoOpOrderMonitor(Act_StoreOrder orderActivity) {
    super(orderActivity);
    DeviceType state = DeviceType.NO_MONITOR;
  }

  @Override
  public final void stop() {}

  @Override
  public final void start() {}

  @Override
  public final void onPaymentMethodChanged(PaymentMethod paymentMethod, boolean state) {}

  @Override
  public final void onPaymentRestrictionChanged(PaymentRestriction paymentRestriction) {}
}
