package unnamed;

/**
 * The designation step's validate (DeliveryFragment3), the delivery's last step: in the background
 * the expedition's tour row is flagged delivered (OrderDeposit.markTourDelivery, read by the tour
 * list, the menu's checks and the end-of-day control), then its delivery report is mailed to the
 * chosen recipients (DeliveryReport.sendDeliveryEmail, which flags the tour row as mailed); at the
 * end an error is shown and the step's list is reloaded.
 */
public final class DismissingTask extends BackgroundTask {
    public final DeliveryFragment3 owner;
    public final int expeditionNumber;
    public final int customerNumber;
    public final boolean sendMail;
    public final String[] mails;

    public DismissingTask(DeliveryFragment3 owner, androidx.fragment.app.FragmentActivity activity, int expeditionNumber, int customerNumber, boolean sendMail, String[] mails) {
        super(activity, ProgressMode.PROGRESS_ON);
        this.owner = owner;
        this.expeditionNumber = expeditionNumber;
        this.customerNumber = customerNumber;
        this.sendMail = sendMail;
        this.mails = mails;
    }

    @Override
    public final String doInBackground(Object... params) {
        this.owner.dataSource.markTourDelivery();
        if (!this.sendMail) {
            return "";
        }
        DeliveryReport report = new DeliveryReport(this._myContext, this.expeditionNumber, this.customerNumber);
        try {
            return report.sendDeliveryEmail(this.customerNumber, this.expeditionNumber, this.mails);
        } catch (Exception e) {
            return StringUtils2.getErrorMessage(e);
        } finally {
            report.close();
        }
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null && !result.isEmpty()) {
            DialogUtils.showMessage(this._myContext, result);
        }
        // The step's list is reloaded as when the fragment is shown.
        new ScreenTask(this.owner, this.owner.context).execute();
    }
}
