/*
 * Runnable that performs a UI action on the object it holds; the action code decides both the type
 * the object must have and the work done. Code 0 shows the keyboard for a store order's search
 * view. Code 1 starts the manage-space screen from a StoreValidation context and finishes that
 * context. Code 2 sets the text of an OTP activity's g field, and every other code sets the text
 * of a YubiKey prompt's g field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yubico.yubikit.android.ui.OtpActivity;
import com.yubico.yubikit.android.ui.YubiKeyPromptActivity;

import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_StoreOrder;

public final class UiActionTask
  implements Runnable
{
  public final int action;
  public final Object item;

  public UiActionTask(Object item, int action)
  {
    this.action = action;this.item = item;
  }
  
  @Override
  public final void run() {
    int i = action;Object item = this.item;
    switch (i)
    {
    case 0: 
      // Each cast throws ClassCastException if the item's type does not match the action code.
      Act_StoreOrder order = (Act_StoreOrder)item;
      int noFlags = Act_StoreOrder.NO_FLAGS;
      KeyboardUtils.showKeyboard(order.getApplicationContext(), order.searchView);
      
      break;
    case 2: 
      OtpActivity activity = (OtpActivity)item;
      int r = OtpActivity.r;
      activity.g.setText(activity.c ? 2132022193 : 2132022192);
      break;
    case 1: 
      StoreValidation oa = (StoreValidation)item;Context context = oa.context;
      Intent intent = new Intent(context, Act_ManageSpace.class);
      // A boolean true extra is added under a key read from string resources.
      intent.putExtra(context.getString(2132017469), true);
      intent.setFlags(335544320);
      context.startActivity(intent);
      // The context must be an Activity, because it is finished after the new screen is launched.
      StringUtils2.beforeFinish(context);
      ((Activity)context).finish();
      
      break;
    default: 
      YubiKeyPromptActivity promptActivity = (YubiKeyPromptActivity)item;
      promptActivity.g.setText(2132022196);
    }
  }
}
