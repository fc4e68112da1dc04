/*
 * Connects the Pure Data service to the library singleton. On connect it stores the service, makes
 * the library the Pd receiver, opens the bundled patch from a cache copy, then initializes and
 * starts audio. It reads the library's context, which init() sets before binding. Any failure
 * calls cleanup() on the library.
 */
package com.fenvevo.readerlib.pinplus.comm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.IBinder;
import android.util.Log;

import com.fenvevo.R;

import java.io.File;
import java.io.IOException;

import org.puredata.android.service.PdService;
import org.puredata.core.PdBase;
import org.puredata.core.utils.IoUtils;

class YouTransactorServiceConnection implements ServiceConnection {

    YouTransactorAndroidLib mYouTransactorAndroidLib = YouTransactorAndroidLib.getInstance();

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("PdServiceConnection", "onServiceConnected");

        mYouTransactorAndroidLib.mPdService = ((PdService.PdBinder) service).getService();
        Resources res = mYouTransactorAndroidLib.mContext.getResources();
        File patchFile = null;
        try {
            PdBase.setReceiver(mYouTransactorAndroidLib);
            PdBase.subscribe("message-received");
            // The patch is copied to the cache directory because Pd opens patches from a file; the
            // finally block deletes the copy once it has been opened.
            patchFile = IoUtils.extractResource(res.openRawResource(R.raw.a), "a.pd", mYouTransactorAndroidLib.mContext.getCacheDir());
            PdBase.openPatch(patchFile);
        } catch (IOException e) {
            e.printStackTrace();
            mYouTransactorAndroidLib.cleanup();
        } finally {
            if (patchFile != null && patchFile.exists())
                patchFile.delete();
        }

        // cleanup() after a patch error nulls mPdService, so this check also stops audio setup on
        // that path.
        if (mYouTransactorAndroidLib.mPdService == null) {
            Log.e("PdServiceConnection", "PdService is null : unable to initialize PdService. Aborting YouTransactor Lib Initialisation (PD is not usable)");
            return;
        }

        try {
            mYouTransactorAndroidLib.mPdService.initAudio(44100, -1, -1, -1.0F);
            mYouTransactorAndroidLib.startAudio();
        } catch (Exception e) {
            e.printStackTrace();
            mYouTransactorAndroidLib.cleanup();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
