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
 * One callback object that plays many roles. kind and the runtime type of target decide which
 * method a caller may use; each method casts target to the type it expects.
 */
public final class ProxyCallback implements ValueMapper, ProgressListener, WindowHelper, ObjectConstructor, ProviderHandler, TextCallback, PairCallback, OnSuccessListener, ResultCallback, InstanceProvider, ActionCallback2, Continuation {
   public final int kind;
   public final Object target;

   public ProxyCallback(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onProgress(float value, float maxValue, int avoiding) {
      ArchiveExportTask.reportFraction((ArchiveExportTask)this.target, maxValue);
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
   public void onText(String data) {
      ((SearchDialog) this.target).search(data);
   }

   @Override
   public void onResult(String key, String value) {
      Context context = (Act_ManageSpace) this.target;
      context.startActivity(new Intent(context, Act_ExecuteQueries.class));
      ActivityTransitions.applyOpenTransition(context);
   }

   @Override
   public void onAction() {
      Act_CustomerEncours customerEncours = ((CustomerEncoursListener)this.target).activity;
      Act_CustomerEncours owner = customerEncours.activity;
      EventLogger2.log(owner, "TPE", "TRACE", "Validation du paiement sans attendre la r\u00e9ponse du service TPE", SessionManager.getInstance(owner).currentUser);
      customerEncours.resultMessage = null;
      Act_CustomerEncours.closePaymentDialogs(customerEncours);
   }

   @Override
   public void onDetachedFromWindow() {
      Act_StoreOrder context = (Act_StoreOrder) target;
      context.titleText.setText(context.appConfig.currentUser.name);
      // The creator field is set to the account name with a stored preference value in
      // parentheses; the dataset is moved out of browse mode first, because the field is only set
      // while editing.
      String var2 = context.preferences.getString(context.resources.getString(2132020837), context.resources.getString(2132020835));
      NXField dataset = context.orderController.dataset;
      if (dataset.state == EditMode.BROWSE) {
         dataset.edit();
      }
      context.orderController.dataset.fieldByName("ORDCREATOR").setValue(ColumnHelper.concat(new StringBuilder(), context.appConfig.currentUser.name, " (", var2, ")"));
   }

   @Override
   public void onSuccess(Object o) {
      HiddenActivity.$r8$lambda$XnByCOhdw6M3NUVrPdK9IYFdcaQ((Callback3) target, o);
   }

   @Override
   public Object apply(Object orders) {
      return SplioRepository.withElements((Orders) target, (List) orders);
   }

   @Override
   public Object then(Task task) {
      ((CountDownLatch) target).countDown();
      return null;
   }

   @Override
   public Object get() {
      PageableState pageable = new PageableState();
      return pageable;
   }

   @Override
   public void onActivityResult(Object o) {
      InstallCertActivityLauncher.k((InstallCertActivityLauncher)this.target, (ActivityResultData)o);
   }
}
