/*
 * Supplies the generated component for the reader web view activity through a ComponentHolder
 * built from the activity and TaggedHolder(activity, 2). generatedComponent looks up
 * ReaderComponent while holding lock, so concurrent callers take turns.
 */
package unnamed;

import com.fenvevo.merchant.reader.webview.Hilt_ReaderWebViewActivity;

public final class ReaderComponentProvider implements ComponentSource {
   public final Object lock = new Object();
   public final ComponentHolder componentManager;

   public ReaderComponentProvider(Hilt_ReaderWebViewActivity activity) {
      this.componentManager = new ComponentHolder(activity, new TaggedHolder(activity, 2));
   }

   @Override
   public final Object generatedComponent() {
      synchronized(this.lock) {
         ReaderComponent component = (ReaderComponent)this.componentManager.getComponent(ReaderComponent.class);
         return null;
      }
   }
}
