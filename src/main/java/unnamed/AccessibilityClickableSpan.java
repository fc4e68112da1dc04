/*
 * A clickable text span that, when tapped, asks the wrapped node to perform the stored action,
 * passing this span's id in a Bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID so the receiver can
 * tell which span was clicked.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
   public final AccessibilityNodeInfoWrapper provider;
   public final int spanId;
   public final int action;

   public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoWrapper provider, int action) {
      this.spanId = spanId;
      this.provider = provider;
      this.action = action;
   }

   @Override
   public final void onClick(View widget) {
      Bundle arguments = new Bundle();
      arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
      this.provider.info.performAction(this.action, arguments);
   }
}
