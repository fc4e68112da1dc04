package fr.fendato.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import dagger.android.DispatchingAndroidInjector;

@RunWith(RobolectricTestRunner.class)
public class Application_ND2Test {

    /**
     * The manifest's Application starts: Dagger fills its activity injector, and the asset font
     * replaces the default face (FontUtils logs when it can't).
     */
    @Test
    public void startsWithInjectorAndFont() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application_ND2);
        Application_ND2 app = (Application_ND2) RuntimeEnvironment.getApplication();
        assertTrue(app.androidInjector() instanceof DispatchingAndroidInjector);
        assertSame(app.getApplicationContext(), Application_ND2.getAppContext());
        assertEquals(0, ShadowLog.getLogsForTag("FontUtils").size());
    }
}
