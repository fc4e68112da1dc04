/*
 * Checks the step order returned by GetNextTroubleshootingStepUseCase and the icon of the phone
 * reset option. Reader selection and reader not found both lead to the Bluetooth reset option, the
 * reset option leads to connection failure, and connection failure leads back to reader selection,
 * so the flow loops. The icon test turns the resource id into its entry name, so it compares a
 * stable name rather than a generated id.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import static org.junit.Assert.assertEquals;

import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption;
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetNextTroubleshootingStepUseCaseTest {

    @Test
    public void troubleshootingStepsCycleThroughResetAndConnectionFailureBackToSelection() {
        GetNextTroubleshootingStepUseCase next = new GetNextTroubleshootingStepUseCase();

        assertEquals(TroubleshootingStep.BT_RESET_OPTION, next.invoke(TroubleshootingStep.READER_SELECTION));
        assertEquals(TroubleshootingStep.BT_RESET_OPTION, next.invoke(TroubleshootingStep.READER_NOT_FOUND));
        assertEquals(TroubleshootingStep.BT_CONNECTION_FAILURE, next.invoke(TroubleshootingStep.BT_RESET_OPTION));
        assertEquals(TroubleshootingStep.READER_SELECTION, next.invoke(TroubleshootingStep.BT_CONNECTION_FAILURE));
    }

    @Test
    public void phoneResetOptionShowsThePhoneIcon() {
        assertEquals("ic_bluetooth_flash_phone", RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(new BtResetOption.Phone(false).getIcon()));
    }
}
