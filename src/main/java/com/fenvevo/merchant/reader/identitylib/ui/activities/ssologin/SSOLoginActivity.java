package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin;

import androidx.appcompat.app.AppCompatActivity;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import unnamed.AuthRequestProvider;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class SSOLoginActivity extends AppCompatActivity {
    public AuthRequestProvider authRequestProvider;
    public EventBusWrapper eventBusWrapper;
    public LocationManager locationManager;
    public LoginIntentProvider loginIntentProvider;
    public PermissionUtils permissionUtils;
    public ReaderAffiliateHelper readerAffiliateHelper;
    public SSOLoginViewModel.Factory viewModelFactory;
}
