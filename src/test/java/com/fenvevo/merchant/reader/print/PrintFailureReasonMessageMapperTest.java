/*
 * Checks how PrintFailureReasonMessageMapper builds the text shown for a print failure from string
 * resources. For a failure with a title, such as the printer being offline, the expected text is
 * the error template formatted with the title and then the description. For a failure without a
 * title, such as empty paper, the expected text is its message string alone. The expected strings
 * are read from the same resources, so the tests hold for whatever text those resources contain.
 */
package com.fenvevo.merchant.reader.print;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fenvevo.print.contract.model.FailureReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrintFailureReasonMessageMapperTest {
    private final PrintFailureReasonMessageMapper mapper = new PrintFailureReasonMessageMapper();

    @Test
    public void soloPrinterFailureShowsItsTitleThenItsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        String expected = context.getString(com.fenvevo.merchant.reader.R.string.sumup_l10n_printer_error_snackbar_template,
                context.getString(com.fenvevo.merchant.reader.R.string.sumup_l10n_solo_printer_not_found_title),
                context.getString(com.fenvevo.merchant.reader.R.string.sumup_l10n_solo_printer_offline_description));

        assertEquals(expected, mapper.getFullMessage(context, FailureReason.SoloPrinterOffline));
    }

    @Test
    public void failureWithoutTitleShowsTheMessageAlone() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(context.getString(com.fenvevo.merchant.reader.R.string.sumup_l10n_print_failed_paper_empty),
                mapper.getFullMessage(context, FailureReason.PaperEmpty));
    }
}
