/*
 * Dagger members injector that fills four fields of a ReaderModuleCoreState: a ConfigProvider, a
 * ReaderCoreManager, a LogoutReaderUtils and an EnvironmentHandler. injectMembers reads each
 * provider, casts the value and stores it through a static helper that assigns the field directly,
 * so those fields must be visible from this package. create() builds a new injector on each call.
 */
package com.fenvevo.merchant.reader;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.util.LogoutReaderUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReaderModuleCoreState_MembersInjector implements MembersInjector {
  private final Provider mConfigProvider;

  private final Provider mReaderCoreManagerProvider;

  private final Provider mLogoutReaderUtilsProvider;

  private final Provider mEnvironmentHandlerProvider;

  public ReaderModuleCoreState_MembersInjector(Provider mConfigProvider,
      Provider mReaderCoreManagerProvider,
      Provider mLogoutReaderUtilsProvider,
      Provider mEnvironmentHandlerProvider) {
    this.mConfigProvider = mConfigProvider;
    this.mReaderCoreManagerProvider = mReaderCoreManagerProvider;
    this.mLogoutReaderUtilsProvider = mLogoutReaderUtilsProvider;
    this.mEnvironmentHandlerProvider = mEnvironmentHandlerProvider;
  }

  public static MembersInjector create(
      Provider mConfigProvider,
      Provider mReaderCoreManagerProvider,
      Provider mLogoutReaderUtilsProvider,
      Provider mEnvironmentHandlerProvider) {
    return new ReaderModuleCoreState_MembersInjector(mConfigProvider, mReaderCoreManagerProvider, mLogoutReaderUtilsProvider, mEnvironmentHandlerProvider);
  }

  public void injectMembers(Object instance) {
    // Untyped entry point. An argument that is not a ReaderModuleCoreState fails here with
    // ClassCastException.
    injectMembers((ReaderModuleCoreState) instance);
  }

  public void injectMembers(ReaderModuleCoreState instance) {
    // The four fields are set in order. Each provider is read again on every injection, so whether
    // two instances share objects depends on the providers.
    injectMConfigProvider(instance, (ConfigProvider) mConfigProvider.get());
    injectMReaderCoreManager(instance, (ReaderCoreManager) mReaderCoreManagerProvider.get());
    injectMLogoutReaderUtilsProvider(instance, (LogoutReaderUtils) mLogoutReaderUtilsProvider.get());
    injectMEnvironmentHandler(instance, (EnvironmentHandler) mEnvironmentHandlerProvider.get());
  }

  /**
   * The helpers are public and static, so a single field can be set without building an injector.
   */
  public static void injectMConfigProvider(ReaderModuleCoreState instance,
      ConfigProvider mConfigProvider) {
    instance.mConfigProvider = mConfigProvider;
  }

  public static void injectMReaderCoreManager(ReaderModuleCoreState instance,
      ReaderCoreManager mReaderCoreManager) {
    instance.mReaderCoreManager = mReaderCoreManager;
  }

  public static void injectMLogoutReaderUtilsProvider(ReaderModuleCoreState instance,
      LogoutReaderUtils mLogoutReaderUtilsProvider) {
    // Although the field is named mLogoutReaderUtilsProvider, the value stored in it is a
    // LogoutReaderUtils object.
    instance.mLogoutReaderUtilsProvider = mLogoutReaderUtilsProvider;
  }

  public static void injectMEnvironmentHandler(ReaderModuleCoreState instance,
      EnvironmentHandler mEnvironmentHandler) {
    instance.mEnvironmentHandler = mEnvironmentHandler;
  }
}
