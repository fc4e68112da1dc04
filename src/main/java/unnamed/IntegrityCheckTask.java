/*
 * Runs five integrity check steps on a background thread and shows their progress in the
 * controller's dataset, progress bar and status text. doInBackground calls runStep for each step
 * in a fixed order. Each step publishes PENDING, then any RUNNING updates sent through
 * reportProgress, then FINISHED, and onProgressUpdate turns these updates into dataset rows. The
 * stepFailed flag links those updates: PENDING clears it, a failed item sets it, and FINISHED
 * writes its inverse to the step's row. The first four result maps go into the written report, and
 * any exception ends the run with an error message instead of a report file.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.os.AsyncTask;
import android.view.View;

import fr.fendato.android.nd2.Act_IntegrityControle;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IntegrityCheckTask extends AsyncTask<String, ProgressUpdate, CheckResult> {

    public final Act_IntegrityControle controller;
    /**
     * One map per step, filled in doInBackground order by merging the map each worker's collect
     * returns.
     */
    public final HashMap firstResults = new HashMap();
    public final HashMap secondResults = new HashMap();
    public final HashMap thirdResults = new HashMap();
    public final HashMap fourthResults = new HashMap();
    public final HashMap fifthResults = new HashMap();
    /**
     * Cleared at each PENDING update and set by a RUNNING update that reports a failed item. It is
     * read at FINISHED to mark the step's row, and only onProgressUpdate touches it.
     */
    private boolean stepFailed;

    public IntegrityCheckTask(Act_IntegrityControle controle) {
        this.controller = controle;
    }

    /**
     * Publishes the progress of a running step.
     */
    public static void reportProgress(IntegrityCheckTask task, String name, Progress progress) {
        // Static so code holding the task can report progress under a step name; each call
        // publishes a RUNNING update.
        task.publishProgress(new ProgressUpdate(name, Status.RUNNING, progress));
    }

    @Override
    public void onPreExecute() {
        // Disables the controls and resets the dataset and progress display before the background
        // work starts; onPostExecute re-enables actionButton and titleView.
        controller.titleView.setEnabled(false);
        controller.summaryView.setVisibility(View.GONE);
        controller.integrityModel.dataSet.clear();
        controller.progressBar.setProgressDrawable(controller.progressDrawable);
        controller.progressBar.setProgress(0);
        controller.progressBar.setMax(100);
        controller.statusView.setText("0 %");
        controller.actionButton.setEnabled(false);
        super.onPreExecute();
    }

    public void runStep(String name, HashMap map, Fetcher worker) throws IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        controller.progressBar.setProgress(0);
        publishProgress(new ProgressUpdate(name, Status.PENDING, null));
        // collect receives the start date and a callback bound to this step's name. An exception
        // here skips this step's FINISHED update and all later steps.
        map.putAll(worker.collect(controller.startDate, new ClosureCallback(this, name)));
        publishProgress(new ProgressUpdate(name, Status.FINISHED, null));
    }

    @Override
    public CheckResult doInBackground(String[] strings) {
        HashMap m4 = this.fourthResults;
        HashMap m3 = this.thirdResults;
        HashMap m2 = this.secondResults;
        HashMap m1 = this.firstResults;
        try {
            runStep(controller.getString(R.string.M_LBL_ITG_IMAGES), m1, new ActionCallback(this, 1));
            runStep(controller.getString(R.string.M_LBL_ITG_PHOTOS), m2, new TitleFetcher(this));
            runStep(controller.getString(R.string.M_LBL_ITG_NOTES), m3, new ArticleCache(this, 0));
            runStep(controller.getString(R.string.M_LBL_ITG_LOCATIONS), m4, new AlarmChangeCallback(this, 1));
            runStep(controller.getString(R.string.M_LBL_ITG_DOCS), fifthResults, new CallbackAdapter(this));

            // writeReport receives the first four steps' maps in step order, each keyed by its
            // title; LinkedHashMap keeps that order.
            Map<String, HashMap> sections = new LinkedHashMap<>();
            sections.put(this.controller.getString(R.string.M_LBL_ITG_IMAGES), m1);
            sections.put(this.controller.getString(R.string.M_LBL_ITG_PHOTOS), m2);
            sections.put(this.controller.getString(R.string.M_LBL_ITG_NOTES), m3);
            sections.put(this.controller.getString(R.string.M_LBL_ITG_LOCATIONS), m4);
            File report = this.controller.integrityModel.writeReport(controller.startDate, sections);
            return new CheckResult(report, null);
        } catch (Exception e) {
            // Any exception from a step or from writing the report gives a result with no file and
            // the exception's message, which onPostExecute shows as an error.
            return new CheckResult(null, e.getMessage());
        }
    }

    @Override
    public void onProgressUpdate(ProgressUpdate[] progressUpdates) {
        super.onProgressUpdate(progressUpdates);
        // Only the first update of each call is read.
        if (progressUpdates == null || progressUpdates.length == 0) {
            return;
        }
        ProgressUpdate first = progressUpdates[0];
        String title = first.title;
        Progress progress = first.progress;
        Status status = first.status;
        // PENDING adds the step's row with ID set to title.hashCode(), the value that FINISHED
        // later searches for.
        if (status == Status.PENDING) {
            stepFailed = false;
            // One row per step, identified by the hash of its title
            controller.integrityModel.dataSet.append();
            controller.integrityModel.dataSet.fieldByName("TITLE").setString(title);
            controller.integrityModel.dataSet.fieldByName("ID").setInt(title.hashCode());
            controller.integrityModel.dataSet.save(true);
        } else if (status == Status.FINISHED) {
            // indexOf compares strings, so the hash is searched as text; for example, a hash of
            // -12345 is searched as "-12345". If no row matches, only the 100 % display is
            // updated.
            int row = controller.integrityModel.dataSet.indexOf(new String[]{"ID"}, new String[]{"" + title.hashCode()});
            if (row >= 0) {
                // The step is OK unless a failed row was added after its own row
                // The dataset must be in edit state before the field is set; edit() is called only
                // when it is not already editing.
                if (controller.integrityModel.dataSet.state != EditMode.EDIT) {
                    controller.integrityModel.dataSet.edit();
                }
                controller.integrityModel.dataSet.getRecord(row).getField("isOK").setBoolean(!stepFailed);
            }
            controller.statusView.setText("100 %");
            controller.progressBar.setProgress(100);
        } else {
            if (progress == null) {
                return;
            }
            int j = progress.itemId;
            int percent = 0;
            int i = progress.total;
            if (i != 0) {
                // Adding one to index makes the last item reach 100: index 4 of total 10 gives 5 *
                // 100.0 / 10 = 50. A total of 0 shows 0 %.
                percent = (int) ((progress.index + 1) * 100.0 / i);
            }
            controller.statusView.setText(percent + " %");
            controller.progressBar.setProgress(percent);
            String text = controller.getString(R.string.M_LBL_ITG_ALERT) + j;
            Boolean ok = progress.ok;
            // Only an explicit false adds a failure row, keyed by the item id j. A null or true
            // value leaves the step's flag unchanged.
            if (ok != null && !ok) {
                stepFailed = true;
                controller.integrityModel.dataSet.append();
                controller.integrityModel.dataSet.fieldByName("ID").setInt(j);
                controller.integrityModel.dataSet.fieldByName("TextContent").setString(text);
                controller.integrityModel.dataSet.fieldByName("isOK").setValue("0");
                controller.integrityModel.dataSet.save(true);
            }
        }
    }

    @Override
    public void onPostExecute(CheckResult checkResult) {
        super.onPostExecute(checkResult);
        // The activity may be closing when the background work ends; in that case no view is
        // touched.
        if (controller.isFinishing() || controller.isDestroyed()) {
            return;
        }
        controller.actionButton.setEnabled(true);
        controller.titleView.setEnabled(true);
        File reportFile = checkResult.reportFile;
        String errorMessage = checkResult.errorMessage;
        if (errorMessage != null) {
            // On an error the progress bar's drawable is swapped for another resource before the
            // message dialog is shown.
            controller.progressBar.setProgressDrawable(controller.getDrawable(2131230870));
            DialogUtils.showError(controller.activity, checkResult.errorMessage);
        }
        if (reportFile != null) {
            controller.summaryView.setVisibility(View.VISIBLE);
            controller.summaryView.setText(controller.getString(R.string.M_LBL_ITG_REPORT_ENDED) + " " + reportFile.getAbsolutePath());
        }
    }
}
