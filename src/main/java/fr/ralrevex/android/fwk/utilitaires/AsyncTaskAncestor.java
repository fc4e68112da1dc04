/*
 * A base AsyncTask that holds a partial wake lock from onPreExecute until the task finishes or is
 * cancelled, optionally with a progress dialog shown meanwhile. The constructor decides whether
 * the dialog exists, and every dialog setter ignores calls when it does not. Subclasses override
 * doInBackground, which returns null here. The first string of each progress update becomes the
 * dialog message. A custom title is applied only in onPreExecute, so it must be set before
 * execute.
 */
package fr.ralrevex.android.fwk.utilitaires;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.PowerManager;

import fr.ralrevex.android.fwk.R;

public class AsyncTaskAncestor extends AsyncTask<Object, String, String>
{
	/**
	 * Null when built with PROGRESS_OFF.
	 */
	private ProgressDialog  _myProgress  ;

	private String          _myProgressTitle;
    
	protected final Context         _myContext;

	/**
	 * A partial wake lock keeps the CPU running while the screen is off. It needs the WAKE_LOCK
	 * permission.
	 */
	private final PowerManager.WakeLock          _myWakeLock;
	
    public AsyncTaskAncestor(Context pContext, DisplayProgresStatus pDisplayMode)
    {
        _myContext = pContext;
        
        PowerManager lPowerManager = (PowerManager) _myContext.getSystemService(Context.POWER_SERVICE);

        _myWakeLock = lPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ThreadImportData");

        if (pDisplayMode == DisplayProgresStatus.PROGRESS_ON)
        {
            _myProgress = new ProgressDialog(pContext);
            _myProgress.setTitle(R.string.LOADING);
            // The dialog starts non-cancellable.
            setProgressCancelable(false);
        }
    }
    
    
    public void setProgressTitle(String pProgressTitle){
        _myProgressTitle = pProgressTitle;
    }
    
    public AsyncTaskAncestor(Context pContext, DisplayProgresStatus pDisplayMode,
            int pProgressMessage)
    {
        this(pContext, pDisplayMode);
        
        setProgressMessage(pProgressMessage);
    }
    
    public void setProgressMessage(String pMessage)
    {
        if (_myProgress != null) _myProgress.setMessage(pMessage);
    }
    
    public void setProgressMessage(int pMsgResId)
    {
        setProgressMessage(_myContext.getString(pMsgResId));
    }
    

    public void setProgressCancelable(boolean pCancelable)
    {
        if(_myProgress != null){
            _myProgress.setCancelable(pCancelable);
            _myProgress.setCanceledOnTouchOutside(pCancelable);
            // When cancellable, back or a touch outside cancels the task and interrupts its
            // thread. When not cancellable, the listener is removed.
            _myProgress.setOnCancelListener(pCancelable ? new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface pDialog)
                {
                    cancel(true);
                }
            } : null);
        }
    }
    

    @Override
    protected String doInBackground(Object... pParams)
    {
        return null;
    }
    
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Acquired without a timeout, so it stays held until onPostExecute or onCancelled releases
        // it.
        _myWakeLock.acquire();
        
        if (_myProgressTitle != null && _myProgress != null){
            _myProgress.setTitle(_myProgressTitle);
        }

        if (_myProgress != null)
        {
            _myProgress.show();
        }
    }

    
    
    public enum DisplayProgresStatus
    {
        PROGRESS_ON, PROGRESS_OFF
    }
    
    
    @Override
    protected void onPostExecute(String pResult)
    {
        super.onPostExecute(pResult);

        if (_myProgress != null && _myProgress.isShowing())
        {
            _myProgress.dismiss();
        }
        
        // Releasing an unheld lock throws, hence the isHeld check here and in onCancelled.
        if (_myWakeLock.isHeld())
        {
            _myWakeLock.release();
        }
    }
    
    
    @Override
    protected void onCancelled()
    {
        super.onCancelled();

        if (_myWakeLock.isHeld())
        {
            _myWakeLock.release();
        }
    }
    
    
    @Override
    protected void onProgressUpdate(String... values)
    {
        super.onProgressUpdate(values);
        
        // A publishProgress call with no values leaves the message unchanged.
        if (values.length > 0)
        {
            setProgressMessage(values[0]);
        }
    }

}
