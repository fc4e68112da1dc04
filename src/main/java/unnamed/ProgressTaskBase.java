/*
 * Base for background tasks that report into an AlertDialog2 reached through holder.owner.
 * Subclasses build a string result on the worker thread while a temporary uncaught-exception
 * handler is installed. An empty result counts as success and any other text as a failure message.
 * onPreExecute marks the dialog running, onProgressUpdate sends messages or percentages to it, and
 * onPostExecute styles the outcome and then calls runNext with holder.delegate. Every dialog step
 * is skipped while holder is null.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import java.util.LinkedList;

import net.sf.andpdf.pdfviewer.R;

public abstract class ProgressTaskBase extends BackgroundTask {
	
	public ProgressTaskBase(Context context, ProgressMode mode) {
		super(context, mode);
	}
	
	public ProgressTaskBase(Context context) {
		super(context, ProgressMode.PROGRESS_OFF);
	}
	
	public static Context getContext(ProgressTaskBase task){
		return task._myContext;
	}
	
	public ProgressHolder holder;

	public abstract int getProgressTotal();
	
	public abstract String buildResult();
	
	@Override
	public final String doInBackground(Object... params){
		// The handler is set before the result is built, so an exception thrown by buildResult
		// reaches TimeoutAwareExceptionHandler.
		final Thread thread = Thread.currentThread();
		
		Thread.UncaughtExceptionHandler defaultUEH = thread.getUncaughtExceptionHandler();
		// The previous handler of this thread is passed on so the new one can wrap it; it is put
		// back once the result is built.
		thread.setUncaughtExceptionHandler(new TimeoutAwareExceptionHandler(this, defaultUEH));

		final String sResult = buildResult();
		thread.setUncaughtExceptionHandler(defaultUEH);
		return sResult;
	}   
	
	/**
	 * Does nothing when there is no holder or no progress bar, or when max is zero or negative. In
	 * that case the bar keeps its previous maximum; for example, setProgressMax(0) changes
	 * nothing.
	 */
	public final void setProgressMax(int max){
		if(holder!=null){
			AlertDialog2 alert	= (AlertDialog2) holder.owner;
			if(alert.progressBar != null){
				if(max > 0){
					alert.progressBar.setMax(max);
				}
			}
		}
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if(holder!=null){
			AlertDialog2 alert	= (AlertDialog2) holder.owner;
			Resources  r 		= alert.resources;
			
			alert.running = false;
			
			// The result panel is shown after the last task or when a task fails.
			if(alert.pendingTasks.isEmpty() || !result.isEmpty())
				alert.hintText.setVisibility(View.VISIBLE);
			// Outside-touch cancelling is turned back on here, undoing onPreExecute, whether the
			// task succeeded or failed.
			alert.setCanceledOnTouchOutside(true);
			
			if (result.isEmpty()){
				int resId = alert.positiveButtonText;
				if(alert.titleView != null){
					alert.titleView.setText(resId);
					alert.titleView.setTextColor(r.getColor(R.color.Dark_Yellow));
				}
	
				// Only when no tasks are pending does success show the current time, switch to the
				// inverted drawable and call onDismissed.
				if(alert.pendingTasks.isEmpty()){
					alert.summaryView.setVisibility(View.VISIBLE);
					alert.summaryView.setText(DateUtils.currentTimeText());
					
					alert.progressBar.setProgressDrawable(r.getDrawable(R.drawable.progressbar_inverted_material));
					alert.onDismissed(alert);
				}
			}
			else { 
				alert.appendMessage(result,true,true);
				
				int resId = alert.negativeButtonText;
				if(alert.titleView != null){
					alert.titleView.setText(resId);
					alert.titleView.setTextColor(r.getColor(R.color.Red));
				}
				
				// swap the drawable but keep the bar's current bounds
				Rect bounds = alert.progressBar.getProgressDrawable().getBounds();
				alert.progressBar.setProgressDrawable(r.getDrawable(R.drawable.progressbar_material));
				alert.progressBar.getProgressDrawable().setBounds(bounds);
				
				alert.iconView.setBackgroundResource(R.drawable.success);
				// Messages are cleared after the result is appended, so only holder.delegate is
				// shown below.
				alert.pendingTasks.clear();				
									
				alert.onReady();
			}
			
			// runNext is reached on both the success and the failure path and receives
			// holder.delegate cast to LinkedList.
			alert.runNext((LinkedList)holder.delegate);
		}
	}
	
    @Override
    public void onPreExecute() { 
        super.onPreExecute();
        
		if(holder!=null){
			AlertDialog2 alert = (AlertDialog2) holder.owner;
			alert.running = true;
			alert.setCanceledOnTouchOutside(false);
		}
    }

	
	@Override
	public void onProgressUpdate(String... progress){
		super.onProgressUpdate(progress);
		
		if(holder!=null){
			AlertDialog2 alert = (AlertDialog2) holder.owner;
			Resources  r = alert.resources;
			
			if (progress != null) {
				
				switch (progress.length) {
					case 4:// update progress data in alert data-set
						// Four-element updates only refresh a percentage. progress[3] is parsed
						// and written into the last record's Progress_Percent as a truncated
						// integer, so "42.7" becomes "42%". The dataset cursor is then moved back
						// to the index it had before.
						int ix = (int) alert.dataSet.records.size() - 1;
						float percent = Float.parseFloat(progress[3]);
						int currentIndex = alert.dataSet.currentIndex;
						alert.dataSet.moveTo(ix);
						
						alert.dataSet.edit();
						alert.dataSet.getField("Progress_Percent").setValue((int)(percent) + "%");
						alert.dataSet.save(true);
						
						alert.dataSet.moveTo(currentIndex);
						
						alert.adapter.notifyDataSetChanged(); 	
						break;
					default:
						// Other lengths read progress[0] as the message, an optional progress[1]
						// as the progress value, and progress[2] and progress[3] as highlight
						// flags that match when equal to their string resources.
						String msg 			= progress[0];
						String sProgress 	= progress.length>1 ? progress[1] : "";
						boolean bHighlight1 = progress.length>2 ? progress[2].equals(r.getString(R.string.highlight__first)) : false;
						boolean bHighlight2	= progress.length>3 ? progress[3].equals(r.getString(R.string.highlight__second)) : false;
						alert.appendMessage(msg,bHighlight1,bHighlight2); 

						if(!sProgress.isEmpty()){
							// The value is truncated, then scaled against the bar's maximum with
							// integer division. For example, "37.9" with max 200 gives 37, and 37
							// * 100 / 200 shows "18 %".
							int nProgress = (int)Double.parseDouble(sProgress);
							alert.progressBar.setProgress(nProgress);
							alert.primaryText.setText(nProgress * 100 / alert.progressBar.getMax() + " %");
						}
						break;
				}
			}		
		}
	}
}
