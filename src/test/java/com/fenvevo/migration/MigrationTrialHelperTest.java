/*
 * Checks the retry wait of MigrationTrialHelper, which keeps its trial history through
 * MigrationTrialPreferencesManager backed by Gson. canTry takes the current time in milliseconds,
 * and recordFailedTrial takes the failure time and an intensity.
 */
package com.fenvevo.migration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvevo.merchant.reader.identitylib.managers.MigrationTrialPreferencesManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationTrialHelperTest {
    /**
     * One day in milliseconds, the unit the times passed here are in.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * A fixed starting instant keeps the tests independent of the real clock.
     */
    private static final long T0 = 1_700_000_000_000L;

    private MigrationTrialHelper helper;

    @Before
    public void setUp() {
        helper = new MigrationTrialHelper(new MigrationTrialPreferencesManager(RuntimeEnvironment.getApplication(), new Gson()));
    }

    @Test
    public void failedSoftTrialsWaitOneTwoFourThenSevenDaysAndSuccessClearsTheWait() {
        assertTrue(helper.canTry(T0));

        long t = T0;
        // Each soft failure is recorded at t, and the wait must last exactly days*DAY: the try is
        // blocked at t+days*DAY and allowed 1 ms later, and then t moves to that instant. The
        // waits grow 1, 2, 4, 7 and then stay at 7. For example, the second failure at T0+DAY+1
        // blocks until T0+3*DAY+1.
        for (long days : new long[] {1, 2, 4, 7, 7}) {
            helper.recordFailedTrial(t, MigrationTrialIntensity.SOFT);
            assertFalse("blocked " + days + " days", helper.canTry(t + days * DAY));
            assertTrue("allowed after " + days + " days", helper.canTry(t + days * DAY + 1));
            t += days * DAY + 1;
        }

        helper.recordSuccessfulTrial();
        assertTrue(helper.canTry(t));
    }

    @Test
    public void roughTrialWaitsOneDayWhateverCameBefore() {
        // Two soft failures alone would mean a two-day wait. After a rough failure at the same
        // instant, a try must already be allowed at T0+DAY+1.
        helper.recordFailedTrial(T0, MigrationTrialIntensity.SOFT);
        helper.recordFailedTrial(T0, MigrationTrialIntensity.SOFT);
        helper.recordFailedTrial(T0, MigrationTrialIntensity.ROUGH);

        assertTrue(helper.canTry(T0 + DAY + 1));
    }
}
