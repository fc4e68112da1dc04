/*
 * Declares the core bindings for the scope CoreState opens, covering the context, HTTP client,
 * location services, image loader, card-reader managers, controllers and helpers. Provider
 * bindings marked providesSingletonInScope call their provider once on first request and cache the
 * result, while classes bound to themselves are built by Toothpick, once per scope when marked
 * singletonInScope and anew per injection otherwise. Several providers read other singletons
 * through static accessors rather than through the scope, so those must be ready before the first
 * injection that asks for them.
 */
package com.fenvevo.merchant;

import android.content.Context;
import android.location.LocationManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.SSLPinningOkHttpClientFactory;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.controllers.DatecsFirmwareUpdateController;
import com.fenvevo.merchant.controllers.EmvCardReaderController;
import com.fenvevo.merchant.controllers.MiuraBTClassicDiscoveryController;
import com.fenvevo.merchant.controllers.PinPlusFirmwareUpdateController;
import com.fenvevo.merchant.controllers.PinPlusSetupController;
import com.fenvevo.merchant.controllers.SpeedNegotiationController;
import com.fenvevo.merchant.helpers.AdyenCheckoutHelper;
import com.fenvevo.merchant.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.location.LocationManagerImpl;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import toothpick.config.Module;

public class ToothpickCoreModule extends Module {

    ToothpickCoreModule(final Context context) {

        // Receives the application context that CoreState passes, so injected classes never hold a
        // shorter-lived context.
        bind(Context.class).toInstance(context);

        // The client is built lazily on first request from the pinning factory and then reused for
        // the whole scope.
        bind(OkHttpClient.class).toProviderInstance(new Provider<OkHttpClient>() {
                    @Override
                    public OkHttpClient get() {
                        try {
                            return SSLPinningOkHttpClientFactory.get(context);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }
        ).providesSingletonInScope();
        // The system service is fetched once, when the module is constructed, and bound as a fixed
        // instance.
        bind(LocationManager.class).toInstance(getLocationManager(context));
        // Maps the app's own location interface, distinct from the Android class above, to one
        // shared implementation.
        bind(com.fenvevo.merchant.location.LocationManager.class).to(LocationManagerImpl.class).singletonInScope();

        // The provider runs lazily and returns the global loader, which CoreState configures in
        // its constructor right after building this scope.
        bind(ImageLoader.class).toProviderInstance(new Provider<ImageLoader>() {
            @Override
            public ImageLoader get() {
                return ImageLoader.getInstance();
            }
        }).providesSingletonInScope();

        bind(EmvCardReaderController.class).to(EmvCardReaderController.class).singletonInScope();
        bind(rpcManager.class).toProviderInstance(new Provider<rpcManager>() {
            @Override
            public rpcManager get() {
                return null;
            }
        });
        // Without a singleton flag this provider runs on every request; any sharing rests on
        // ReaderLibManager.getInstance.
        bind(ReaderLibManager.class).toProviderInstance(new Provider<ReaderLibManager>() {

            @Override
            public ReaderLibManager get() {
                return ReaderLibManager.getInstance(context);
            }
        });
        // Built once per scope, taking the rpcManager from its static accessor rather than from
        // the rpcManager binding above.
        bind(UserModel.class).toProviderInstance(new Provider<UserModel>() {
            @Override
            public UserModel get() {
                return new UserModel(rpcManager.Instance());
            }
        }).providesSingletonInScope();
        // These bindings omit the trailing singletonInScope() call that the other class bindings use.
        bind(PinPlusSetupController.class).to(PinPlusSetupController.class);
        bind(PinPlusFirmwareUpdateController.class).to(PinPlusFirmwareUpdateController.class);
        bind(SpeedNegotiationController.class).to(SpeedNegotiationController.class);
        bind(DatecsFirmwareUpdateController.class).to(DatecsFirmwareUpdateController.class);

        bind(AdyenLibManager.class).to(AdyenLibManager.class).singletonInScope();
        bind(AdyenCheckoutHelper.class).to(AdyenCheckoutHelper.class).singletonInScope();
        bind(MiuraBTClassicDiscoveryController.class)
                .to(MiuraBTClassicDiscoveryController.class);
        bind(ReaderQualityIndicatorEventHandler.class).to(ReaderQualityIndicatorEventHandler.class).singletonInScope();
    }

    /**
     * Casts the generic system service to the location service type.
     */
    private LocationManager getLocationManager(final Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

}
