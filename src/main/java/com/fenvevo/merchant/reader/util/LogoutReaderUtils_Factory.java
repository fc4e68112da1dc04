package com.fenvevo.merchant.reader.util;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;

import unnamed.AuthRequestProvider;
import unnamed.Provider2;

/**
 * Supplies LogoutReaderUtils from eight providers; each get call asks every provider once and
 * constructs a new instance.
 */
public final class LogoutReaderUtils_Factory implements Provider2 {
  private final Provider2 identityModelProvider;

  private final Provider2 identityAuthLoginToggleProvider;

  private final Provider2 readerPreferencesManagerProvider;

  private final Provider2 identityPreferencesManagerProvider;

  private final Provider2 authRequestProvider;

  private final Provider2 affiliateModelProvider;

  private final Provider2 rpcReaderManagerProvider;

  private final Provider2 readerCoreManagerProvider;

  /**
   * The parameter order here must match the order used in create and in the LogoutReaderUtils
   * constructor, because all eight are the same raw Provider2 type and a swapped pair still
   * compiles.
   */
  public LogoutReaderUtils_Factory(Provider2 identityModelProvider,
      Provider2 identityAuthLoginToggleProvider,
      Provider2 readerPreferencesManagerProvider,
      Provider2 identityPreferencesManagerProvider,
      Provider2 authRequestProvider,
      Provider2 affiliateModelProvider,
      Provider2 rpcReaderManagerProvider,
      Provider2 readerCoreManagerProvider) {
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
    // Each cast checks the provider's value at runtime; since the providers are untyped, a
    // provider wired to the wrong slot only fails here, with a ClassCastException, not at compile
    // time.
    return newInstance((IdentityModel) identityModelProvider.get(), (IdentityAuthLoginToggle) identityAuthLoginToggleProvider.get(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get(), (IdentityPreferencesManager) identityPreferencesManagerProvider.get(), (AuthRequestProvider) authRequestProvider.get(), (AffiliateModel) affiliateModelProvider.get(), (rpcReaderManager) rpcReaderManagerProvider.get(), (ReaderCoreManager) readerCoreManagerProvider.get());
  }

  /**
   * Static entry point that only forwards the eight providers in the same order to the
   * constructor; keep its order aligned with the constructor's.
   */
  public static LogoutReaderUtils_Factory create(
      Provider2 identityModelProvider,
      Provider2 identityAuthLoginToggleProvider,
      Provider2 readerPreferencesManagerProvider,
      Provider2 identityPreferencesManagerProvider,
      Provider2 authRequestProvider,
      Provider2 affiliateModelProvider,
      Provider2 rpcReaderManagerProvider,
      Provider2 readerCoreManagerProvider) {
    return new LogoutReaderUtils_Factory(identityModelProvider, identityAuthLoginToggleProvider, readerPreferencesManagerProvider, identityPreferencesManagerProvider, authRequestProvider, affiliateModelProvider, rpcReaderManagerProvider, readerCoreManagerProvider);
  }

  /**
   * Constructs LogoutReaderUtils from already resolved dependencies in constructor order, without
   * consulting any provider.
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
