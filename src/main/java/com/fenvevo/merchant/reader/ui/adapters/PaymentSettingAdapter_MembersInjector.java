/*
 * Follows the same pattern for PaymentSettingAdapter: one provider is kept from creation, and each
 * injectMembers call pulls an ImageLoader from it and stores it in the adapter's field.
 */
package com.fenvevo.merchant.reader.ui.adapters;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class PaymentSettingAdapter_MembersInjector
  implements MembersInjector
{
  private final Provider mImageLoaderProvider;
  
  /**
   * The narrowing cast means any object other than a PaymentSettingAdapter fails with
   * ClassCastException.
   */
  public void injectMembers(Object o)
  {
    injectMembers((PaymentSettingAdapter)o);
  }
  
  public PaymentSettingAdapter_MembersInjector(Provider mImageLoaderProvider)
  {
    this.mImageLoaderProvider = mImageLoaderProvider;
  }
  
  public static MembersInjector create(Provider imageLoaderProvider)
  {
    return new PaymentSettingAdapter_MembersInjector(imageLoaderProvider);
  }
  
  public static void injectMImageLoader(PaymentSettingAdapter adapter, ImageLoader mImageLoader)
  {
    adapter.mImageLoader = mImageLoader;
  }
  
  public void injectMembers(PaymentSettingAdapter adapter)
  {
    injectMImageLoader(adapter, (ImageLoader)this.mImageLoaderProvider.get());
  }
}
