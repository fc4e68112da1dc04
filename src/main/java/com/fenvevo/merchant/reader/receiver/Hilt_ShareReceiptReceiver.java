/*
 * Injects a ShareReceiptReceiver's fields from the application's generated component when the
 * receiver gets its first broadcast. onReceive calls inject, which checks the volatile injected
 * flag, then checks it again while holding injectedLock, so racing calls inject only once. A
 * subclass that overrides onReceive gets its fields only if it calls this onReceive first.
 */
package com.fenvevo.merchant.reader.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ComponentHolder;
import unnamed.DateUtils;

public abstract class Hilt_ShareReceiptReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  private final boolean onReceiveBytecodeInjectionMarker;

  public Hilt_ShareReceiptReceiver() {
    onReceiveBytecodeInjectionMarker = false;
  }

  public void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          Application application = DateUtils.toApplication(context.getApplicationContext());
          boolean hasComponent = application instanceof ComponentHolder;
          Class<?> applicationClass = application.getClass();
          // Only an application that implements ComponentHolder can supply the component cast
          // below. Any other application stops with an IllegalArgumentException naming the class
          // it found.
          if (!hasComponent) {
            throw new IllegalArgumentException("Hilt BroadcastReceiver must be attached to an @AndroidEntryPoint Application. Found: "
                + applicationClass);
          }
          ((ShareReceiptReceiver_GeneratedInjector) ((ComponentHolder) application).generatedComponent())
              .injectShareReceiptReceiver((ShareReceiptReceiver) this);
          // Set only after injection returns, so a throw leaves the flag false and the next
          // broadcast tries again.
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }
}
