/*
 * Installs bindings into Hilt's SingletonComponent that map reader-side interfaces to their
 * implementations. These cover login state, expired-token handling, access-token checks, the Solo
 * printer controller, USB plug-and-play, USB power cycling and the Bluetooth troubleshooting
 * presenter. Although the module sits in the singleton component, none of these @Binds methods
 * carries a scope. Each injection site therefore gets a fresh implementation unless the
 * implementing class is annotated with a scope itself.
 */
package com.fenvevo.merchant.reader.di.hilt

import com.fenvevo.base.common.config.LoginStateProvider
import com.fenvevo.base.common.token.AccessTokenChecker
import com.fenvevo.base.common.token.ExpiredTokenHandler
import com.fenvevo.merchant.reader.controllers.SoloPrinterController
import com.fenvevo.merchant.reader.controllers.SoloPrinterControllerApi
import com.fenvevo.merchant.reader.identitylib.helpers.AccessTokenHelper
import com.fenvevo.merchant.reader.identitylib.helpers.ExpiredTokenCallback
import com.fenvevo.merchant.reader.identitylib.helpers.UserLoginStateProvider
import com.fenvevo.merchant.reader.plugandplay.UsbPlugAndPlay
import com.fenvevo.merchant.reader.plugandplay.UsbPlugAndPlayController
import com.fenvevo.merchant.reader.plugandplay.UsbPowerCycleManager
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingPresenter
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import unnamed.UsbPowerCycleApi

@Module
@InstallIn(SingletonComponent::class)
interface HiltReaderDependenciesModule {

    @Binds
    fun bindLoginStateProvider(loginStateProvider: UserLoginStateProvider): LoginStateProvider

    @Binds
    fun bindBtTroubleshootingContractPresenter(
        btTroubleshootingContract: BtTroubleshootingPresenter
    ): BtTroubleshootingContract.Presenter

    @Binds
    fun bindExpiredTokenHandler(expiredTokenHandler: ExpiredTokenCallback): ExpiredTokenHandler

    @Binds
    fun bindAccessTokenChecker(accessTokenChecker: AccessTokenHelper): AccessTokenChecker

    @Binds
    fun bindSoloPrinterController(soloPrinterController: SoloPrinterController): SoloPrinterControllerApi

    @Binds
    fun bindUsbPlugAndPlayController(
        usbPlugAndPlayController: UsbPlugAndPlayController
    ): UsbPlugAndPlay

    /**
     * The parameter is named usbPowerCycleApi, but it receives the concrete UsbPowerCycleManager,
     * and the method returns the UsbPowerCycleApi interface.
     */
    @Binds
    fun bindUsbPowerCycleManager(
        usbPowerCycleApi: UsbPowerCycleManager
    ): UsbPowerCycleApi
}
