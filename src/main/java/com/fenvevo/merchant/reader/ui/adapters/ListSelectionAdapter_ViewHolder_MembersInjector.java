/*
 * Sets the ImageLoader field of a ListSelectionAdapter.ViewHolder through Dagger. create wraps one
 * provider, and each injectMembers call fetches a loader from it and assigns it through the static
 * setter.
 */
package com.fenvevo.merchant.reader.ui.adapters;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ListSelectionAdapter_ViewHolder_MembersInjector
  implements MembersInjector
{
  private final Provider mImageLoaderProvider;
  
  public void injectMembers(Object o)
  {
    injectMembers((ListSelectionAdapter.ViewHolder)o);
  }
  
  public ListSelectionAdapter_ViewHolder_MembersInjector(Provider mImageLoaderProvider)
  {
    this.mImageLoaderProvider = mImageLoaderProvider;
  }
  
  public static MembersInjector create(Provider imageLoaderProvider)
  {
    return new ListSelectionAdapter_ViewHolder_MembersInjector(imageLoaderProvider);
  }
  
  public static void injectMImageLoader(ListSelectionAdapter.ViewHolder holder, ImageLoader mImageLoader)
  {
    holder.mImageLoader = mImageLoader;
  }
  
  /**
   * Calls get() once per holder. A null holder throws NullPointerException when the field is
   * assigned.
   */
  public void injectMembers(ListSelectionAdapter.ViewHolder holder)
  {
    injectMImageLoader(holder, (ImageLoader)this.mImageLoaderProvider.get());
  }
}
