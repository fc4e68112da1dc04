package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.microsoft.identity.common.internal.broker.InstallCertActivityLauncher;
import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

import fr.fendato.android.nd2.Act_CustomerEncours;
import fr.fendato.android.nd2.Act_ExecuteQueries;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.splio.entities.Orders;
import fr.fendato.android.splio.repository.SplioRepository;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Library code that R8 had merged into ProxyCallback: nimbus' shaded gson object constructors,
 * Crashlytics' native component hook and its latch continuation, the credentials library's success
 * callback, MSAL's certificate-install result and a provider of new PageableState instances.
 * Nothing in the app calls it; like the other library copies in this package it stays out of the
 * build (build/excluded-sources.txt).
 */
public final class ProxyCallbackLibraryParts implements ObjectConstructor, ProviderHandler, OnSuccessListener, Continuation, InstanceProvider {
   public final int kind;
   public final Object target;

   public ProxyCallbackLibraryParts(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public Object construct() {
      // Kind 3 means target is a Constructor; every other kind treats target as a String.
      switch(this.kind) {
         case 3:
            return ConstructorConstructor.e((Constructor)this.target);
         default:
            return ConstructorConstructor.i((String)this.target);
      }
   }

   @Override
   public void handle(ComponentProvider instance) {
      NativeComponentProxy localCrashlytics = (NativeComponentProxy) target;
      // Level 3 is Log.DEBUG.
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
         Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
      }
      localCrashlytics.availableComponent.set((NativeComponentProxy)instance.get());
   }

   @Override
   public void onSuccess(Object o) {
      HiddenActivity.$r8$lambda$XnByCOhdw6M3NUVrPdK9IYFdcaQ((Callback3) target, o);
   }

   @Override
   public Object then(Task task) {
      ((CountDownLatch) target).countDown();
      return null;
   }

   @Override
   public void onActivityResult(Object o) {
      InstallCertActivityLauncher.k((InstallCertActivityLauncher)this.target, (ActivityResultData)o);
   }

   @Override
   public Object get() {
      PageableState pageable = new PageableState();
      return pageable;
   }
}
