/*
 * Fills six fields of a PaymentSettingsFragment: the reader configuration model, the reader
 * preferences manager, the use case for the card reader setup activity intent, the reader core
 * manager, the config provider and the RPC reader manager. injectMembers pulls one value from each
 * provider in constructor order and writes it through the matching static setter. Those setters
 * can also be called alone to set one field.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.merchant.reader.usecase.GetCardReaderSetupActivityIntentUseCase;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fields are listed alphabetically, while the constructor takes them in another order. Names, not
 * positions, tie each provider to its setter.
 */
public final class PaymentSettingsFragment_MembersInjector implements MembersInjector {
   private final Provider mConfigProvider;
   private final Provider mGetCardReaderSetupActivityIntentUseCaseProvider;
   private final Provider mReaderConfigurationModelProvider;
   private final Provider mReaderCoreManagerProvider;
   private final Provider mReaderPreferencesManagerProvider;
   private final Provider mRpcReaderManagerProvider;

   public void injectMembers(Object instance) {
      this.injectMembers((PaymentSettingsFragment)instance);
   }

   /**
    * Parameter order is configuration model, preferences manager, setup intent use case, core
    * manager, config, then RPC manager. All are raw Provider, so a caller that swaps two still
    * compiles and then fails with ClassCastException at the matching cast in injectMembers.
    */
   public PaymentSettingsFragment_MembersInjector(Provider mReaderConfigurationModelProvider, Provider mReaderPreferencesManagerProvider, Provider mGetCardReaderSetupActivityIntentUseCaseProvider, Provider mReaderCoreManagerProvider, Provider mConfigProvider, Provider mRpcReaderManagerProvider) {
      this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
      this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
      this.mGetCardReaderSetupActivityIntentUseCaseProvider = mGetCardReaderSetupActivityIntentUseCaseProvider;
      this.mReaderCoreManagerProvider = mReaderCoreManagerProvider;
      this.mConfigProvider = mConfigProvider;
      this.mRpcReaderManagerProvider = mRpcReaderManagerProvider;
   }

   /**
    * Static factory matching the constructor, with the same parameter order.
    */
   public static MembersInjector create(Provider mReaderConfigurationModelProvider, Provider mReaderPreferencesManagerProvider, Provider mGetCardReaderSetupActivityIntentUseCaseProvider, Provider mReaderCoreManagerProvider, Provider mConfigProvider, Provider mRpcReaderManagerProvider) {
      return new PaymentSettingsFragment_MembersInjector(mReaderConfigurationModelProvider, mReaderPreferencesManagerProvider, mGetCardReaderSetupActivityIntentUseCaseProvider, mReaderCoreManagerProvider, mConfigProvider, mRpcReaderManagerProvider);
   }

   /**
    * Each static setter only writes its own field; it neither checks for null nor touches the
    * other fields.
    */
   public static void injectMConfigProvider(PaymentSettingsFragment fragment, ConfigProvider mConfigProvider) {
      fragment.mConfigProvider = mConfigProvider;
   }

   public static void injectMGetCardReaderSetupActivityIntentUseCase(PaymentSettingsFragment fragment, GetCardReaderSetupActivityIntentUseCase mGetCardReaderSetupActivityIntentUseCase) {
      fragment.mGetCardReaderSetupActivityIntentUseCase = mGetCardReaderSetupActivityIntentUseCase;
   }

   public static void injectMReaderConfigurationModel(PaymentSettingsFragment fragment, ReaderConfigurationModel mReaderConfigurationModel) {
      fragment.mReaderConfigurationModel = mReaderConfigurationModel;
   }

   public static void injectMReaderCoreManager(PaymentSettingsFragment fragment, ReaderCoreManager mReaderCoreManager) {
      fragment.mReaderCoreManager = mReaderCoreManager;
   }

   public static void injectMReaderPreferencesManager(PaymentSettingsFragment fragment, ReaderPreferencesManager mReaderPreferencesManager) {
      fragment.mReaderPreferencesManager = mReaderPreferencesManager;
   }

   public static void injectMRpcReaderManager(PaymentSettingsFragment fragment, rpcReaderManager mRpcReaderManager) {
      fragment.mRpcReaderManager = mRpcReaderManager;
   }

   /**
    * One provider call happens per field per injection. If a provider throws, the fields before it
    * stay set and the rest keep their old values.
    */
   public void injectMembers(PaymentSettingsFragment fragment) {
      injectMReaderConfigurationModel(fragment, (ReaderConfigurationModel)this.mReaderConfigurationModelProvider.get());
      injectMReaderPreferencesManager(fragment, (ReaderPreferencesManager)this.mReaderPreferencesManagerProvider.get());
      injectMGetCardReaderSetupActivityIntentUseCase(fragment, (GetCardReaderSetupActivityIntentUseCase)this.mGetCardReaderSetupActivityIntentUseCaseProvider.get());
      injectMReaderCoreManager(fragment, (ReaderCoreManager)this.mReaderCoreManagerProvider.get());
      injectMConfigProvider(fragment, (ConfigProvider)this.mConfigProvider.get());
      injectMRpcReaderManager(fragment, (rpcReaderManager)this.mRpcReaderManagerProvider.get());
   }
}
