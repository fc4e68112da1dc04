/*
 * Supplies LogoutReaderUtils instances to Dagger from eight raw providers, one for each
 * constructor dependency. The constructor and create only store the providers, and nothing is
 * resolved until get. get reads each provider once per call, casts the results to their concrete
 * types and passes them to newInstance. newInstance is the one place that calls the
 * LogoutReaderUtils constructor, so the provider route and direct calls with ready values share
 * one argument order.
 */
package com.fenvevo.merchant.reader.util;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;

import unnamed.AuthRequestProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LogoutReaderUtils_Factory implements Factory {
  /**
   * Held as a raw Provider, so the element type is checked only by the cast in get.
   */
  private final Provider identityModelProvider;

  private final Provider identityAuthLoginToggleProvider;

  private final Provider readerPreferencesManagerProvider;

  private final Provider identityPreferencesManagerProvider;

  /**
   * Like the other fields, this holds a Provider. Its get result is cast to AuthRequestProvider,
   * the injected type itself, despite the shared naming pattern.
   */
  private final Provider authRequestProvider;

  private final Provider affiliateModelProvider;

  private final Provider rpcReaderManagerProvider;

  private final Provider readerCoreManagerProvider;

  /**
   * The parameter order here must match the order used in create and in the LogoutReaderUtils
   * constructor, because all eight are the same raw Provider type and a swapped pair still
   * compiles.
   */
  public LogoutReaderUtils_Factory(Provider identityModelProvider,
      Provider identityAuthLoginToggleProvider,
      Provider readerPreferencesManagerProvider,
      Provider identityPreferencesManagerProvider,
      Provider authRequestProvider,
      Provider affiliateModelProvider,
      Provider rpcReaderManagerProvider,
      Provider readerCoreManagerProvider) {
    this.identityModelProvider = identityModelProvider;
    this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
    this.authRequestProvider = authRequestProvider;
    this.affiliateModelProvider = affiliateModelProvider;
    this.rpcReaderManagerProvider = rpcReaderManagerProvider;
    this.readerCoreManagerProvider = readerCoreManagerProvider;
  }

  @Override
  public LogoutReaderUtils get() {
    // Java evaluates the arguments left to right, so the providers are read in parameter order and
    // all of them before the constructor runs. If any get throws, no LogoutReaderUtils is built
    // and the later providers are not read. Every call makes a new instance, and whether
    // dependencies are shared between instances depends on the providers passed in.
    return newInstance((IdentityModel) identityModelProvider.get(), (IdentityAuthLoginToggle) identityAuthLoginToggleProvider.get(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get(), (IdentityPreferencesManager) identityPreferencesManagerProvider.get(), (AuthRequestProvider) authRequestProvider.get(), (AffiliateModel) affiliateModelProvider.get(), (rpcReaderManager) rpcReaderManagerProvider.get(), (ReaderCoreManager) readerCoreManagerProvider.get());
  }

  /**
   * Static entry point that only stores the providers. A null provider is accepted here and fails
   * later, when get dereferences it.
   */
  public static LogoutReaderUtils_Factory create(
      Provider identityModelProvider,
      Provider identityAuthLoginToggleProvider,
      Provider readerPreferencesManagerProvider,
      Provider identityPreferencesManagerProvider,
      Provider authRequestProvider,
      Provider affiliateModelProvider,
      Provider rpcReaderManagerProvider,
      Provider readerCoreManagerProvider) {
    return new LogoutReaderUtils_Factory(identityModelProvider, identityAuthLoginToggleProvider, readerPreferencesManagerProvider, identityPreferencesManagerProvider, authRequestProvider, affiliateModelProvider, rpcReaderManagerProvider, readerCoreManagerProvider);
  }

  /**
   * Builds directly from resolved values without touching any provider, for callers that already
   * hold all eight dependencies.
   */
  public static LogoutReaderUtils newInstance(IdentityModel identityModel,
      IdentityAuthLoginToggle identityAuthLoginToggle,
      ReaderPreferencesManager readerPreferencesManager,
      IdentityPreferencesManager identityPreferencesManager,
      AuthRequestProvider authRequestProvider, AffiliateModel affiliateModel,
      rpcReaderManager rpcReaderManager, ReaderCoreManager readerCoreManager) {
    return new LogoutReaderUtils(identityModel, identityAuthLoginToggle, readerPreferencesManager, identityPreferencesManager, authRequestProvider, affiliateModel, rpcReaderManager, readerCoreManager);
  }
}
