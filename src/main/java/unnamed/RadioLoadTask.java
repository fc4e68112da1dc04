/*
 * Rebuilds a delivery export for the fragment's selected radio option on a background thread, then
 * refreshes the fragment's list. Each radio change sets selectedOption, starts a new task and
 * refreshes the fragment. On success the task rebuilds the adapter and registers itself as the
 * radio group's listener.
 */
package unnamed;

import android.content.Context;
import android.widget.RadioGroup;

public final class RadioLoadTask extends BackgroundTask implements RadioGroup.OnCheckedChangeListener {
   public final DeliveryEditFragment fragment;

   @Override
   public final String doInBackground(Object... params) {
      DeliveryEditFragment fragment = this.fragment;

      try {
         // The exporter is created on first use and kept on the fragment for later runs.
         if (fragment.exporter == null) {
            fragment.exporter = new DeliveryExporter(this._myContext, 1);
         }

         DeliveryExporter exporter = fragment.exporter;
         // table.enabled stays false after a failed query, because only the success path in
         // onPostExecute sets it back to true.
         exporter.table.enabled = false;
         exporter.buildExportQuery(fragment.selectedOption);
         // An empty string tells onPostExecute the query succeeded; any exception becomes its
         // message instead.
         return "";
      } catch (Exception e) {
         return StringUtils2.getMessageFromException(e);
      }
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      DeliveryEditFragment fragment = this.fragment;
      if (checkedId == 2131428172) {
         fragment.selectedOption = 0;
      } else if (checkedId == 2131428171) {
         fragment.selectedOption = 1;
      } else if (checkedId == 2131428170) {
         fragment.selectedOption = 2;
      }

      (new RadioLoadTask(fragment, this._myContext)).execute();
      fragment.refresh();
   }

   @Override
   public final void onPostExecute(String errorMessage) {
      // When the activity is gone or finishing, only the base post-execute runs, so no dialog or
      // view is touched.
      if (!(this.fragment.getActivity() != null) || this.fragment.getActivity().isFinishing() || this.fragment.getActivity().isDestroyed()) {
         super.onPostExecute(errorMessage);
      } else {
         if (!errorMessage.equals("")) {
            DialogUtils.showMessage(this._myContext, "Error", errorMessage);
         } else {
            DeliveryEditFragment fragment = this.fragment;
            fragment.rebuildAdapter();
            fragment.listView.setDivider(null);
            fragment.listView.setScrollbarFadingEnabled(false);
            fragment.exporter.table.enabled = true;
            fragment.adapter.notifyDataSetChanged();
            fragment.radioGroup.setOnCheckedChangeListener(this);
         }

         super.onPostExecute(errorMessage);
      }

   }

   public RadioLoadTask(DeliveryEditFragment fragment, Context context) {
      this.fragment = fragment;
      super(context, ProgressMode.PROGRESS_ON, 2132019214);
   }
}
