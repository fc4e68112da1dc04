package com.fenvevo.merchant;

import android.content.Context;
import android.location.LocationManager;

import c.v;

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

import toothpick.a.b_2;

/**
 * Bindings for the core graph. The context given here should be the application context, since it
 * is bound as the Context singleton.
 */
public class ToothpickCoreModule extends b_2 {

    ToothpickCoreModule(final Context context) {

        bind(Context.class).a(context);

        // The provider returns null if building the pinned client fails with a security or I/O
        // error, so injection targets may receive null.
        bind(v.class).a(new Provider<v>() {
                    @Override
                    public v get() {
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
        ).a();
        // The system service is looked up once when the module is built and bound as an instance.
        bind(LocationManager.class).a(getLocationManager(context));
        bind(com.fenvevo.merchant.location.LocationManager.class).a(LocationManagerImpl.class).a();

        bind(ImageLoader.class).a(new Provider<ImageLoader>() {
            @Override
            public ImageLoader get() {
                return ImageLoader.getInstance();
            }
        }).a();

        bind(EmvCardReaderController.class).a(EmvCardReaderController.class).a();
        // This provider always returns null. Code that needs the RPC manager uses
        // rpcManager.Instance() directly, as the UserModel provider does.
        bind(rpcManager.class).a(new Provider<rpcManager>() {
            @Override
            public rpcManager get() {
                return null;
            }
        });
        bind(ReaderLibManager.class).a(new Provider<ReaderLibManager>() {

            @Override
            public ReaderLibManager get() {
                return ReaderLibManager.getInstance(context);
            }
        });
        bind(UserModel.class).a(new Provider<UserModel>() {
            @Override
            public UserModel get() {
                // UserModel is constructed with the static RPC manager, not the one bound above.
                return new UserModel(rpcManager.Instance());
            }
        }).a();
        // These bindings omit the trailing .a() call that the other class bindings use.
        bind(PinPlusSetupController.class).a(PinPlusSetupController.class);
        bind(PinPlusFirmwareUpdateController.class).a(PinPlusFirmwareUpdateController.class);
        bind(SpeedNegotiationController.class).a(SpeedNegotiationController.class);
        bind(DatecsFirmwareUpdateController.class).a(DatecsFirmwareUpdateController.class);

        bind(AdyenLibManager.class).a(AdyenLibManager.class).a();
        bind(AdyenCheckoutHelper.class).a(AdyenCheckoutHelper.class).a();
        bind(MiuraBTClassicDiscoveryController.class)
                .a(MiuraBTClassicDiscoveryController.class);
        bind(ReaderQualityIndicatorEventHandler.class).a(ReaderQualityIndicatorEventHandler.class).a();
    }

    private LocationManager getLocationManager(final Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

}
