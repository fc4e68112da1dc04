/*
 * Runs one of two jobs, chosen by the constructor through mode. Mode 0 logs in over FTP with the
 * stored settings and downloads the system log file into the cache directory, from a remote folder
 * built from string resources plus the terminal id. Its onPostExecute then copies the file over
 * the ReplaceTarget's file, resets SystemLogState and runs the done callback. Mode 1 sends each
 * BluetoothMessage through the Act_StoreOrder held in result, logs any failure and shows a toast
 * for it. The shared result field holds the activity in mode 1 and the downloaded File in mode 0.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.os.Looper;
import android.widget.Toast;

import fr.ralrevex.android.fwk.connections.BluetoothMessage;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_StoreOrder;

import java.io.File;
import java.io.FileNotFoundException;

public final class AsyncTaskRunner extends BackgroundTask {

    public final int mode;
    public final Object payload;
    /**
     * Mode 1 keeps the Act_StoreOrder here from the start; mode 0 starts with null and later holds
     * the downloaded File, so onPostExecute casts it according to mode.
     */
    public Object result;

    public AsyncTaskRunner(Act_StoreOrder activity,Act_StoreOrder myContext,BluetoothMessage[] payload){
        super(myContext, ProgressMode.PROGRESS_OFF);
        mode = 1;
        result = activity;
        this.payload = payload;
    }

    public AsyncTaskRunner(Act_ManageSpace activity, ProgressMode progressMode, ReplaceTarget target){
        super(activity,progressMode, R.string.errorCannotGetFtpFiles);
        mode = 0;
        result = null;
        this.payload = target;
    }

    @Override
    public final String doInBackground(Object... params) {
        switch (mode) {
            case 0:
                String errorMsg = "";
                String systemLogPath = _myContext.getCacheDir().getAbsolutePath();
                /** nom du fichier systemLog.csv sur le serveur */
                String file = _myContext.getString(R.string.systemFileName);
                ArchiveReader ftpClient = new ArchiveReader(15);
                try {
                    ExportSession myFtpObj4Read = ExportHelper.loadFtpSettings(_myContext, true);
                    ftpClient.connect(myFtpObj4Read, _myContext);
                    String path4Remote =  _myContext.getString(R.string.systemdirectory)+
                    _myContext.getString(R.string.applisubdirectory)+
                    myFtpObj4Read.terminalId;
                    // A missing remote file becomes an exception so it goes through the same catch
                    // as connection failures and produces an error message.
                    if(!ftpClient.exists(file, path4Remote))
                        throw new FileNotFoundException("Le fichier "+file+" n'existe pas sur le FTP à l'emplacement "+path4Remote);

                    ftpClient.download(path4Remote + "/" + file, systemLogPath, file,null);
                    // Kept for onPostExecute, which copies this file to the target only when the
                    // returned message is empty.
                    result = new File(systemLogPath, file);

                }catch(Exception e ){
                    // Disconnect errors are swallowed so that the original exception still becomes
                    // the returned error message.
                    if(ftpClient.isConnected())
                        try {
                            /** Attention très important il ne faut surtout pas planter dans le catch !!*/
                            ftpClient.disconnect();
                        } catch (Exception exp) {
                            /** Nothing to do*/
                        }

                    StringBuilder errorMsgBuilder = new StringBuilder();
                    return SqlBuilder.buildErrorMessage(_myContext,
                            R.string.errorCannotDownloadRemoteFilesInto,errorMsgBuilder,
                            " systemlog.csv : ",e);
                }
                try{
                    ftpClient.logout();
                }catch(Exception e ){/** Rien à faire */}
                // An empty string tells onPostExecute that the download succeeded.
                return errorMsg;

            default:
                Act_StoreOrder activity = (Act_StoreOrder)result;
                BluetoothMessage[] values = (BluetoothMessage[]) payload;
                try {
                    for (BluetoothMessage value : values) {
                        activity.sendMessage(value);
                    }
                }catch (Exception e){
                    EventLogger2.log(_myContext,
                            "sendInfosToSecondMonitor",
                            "ERROR",StringUtils2.stackTraceToString(e), activity.appConfig.currentUser);
                    // A failure stops the loop, so the messages after the failing one are not
                    // sent, and the non-empty return makes onPostExecute show a toast.
                    return "ERROR";
                }
                break;
        }
        return "";
    }

    @Override
    public final void onPostExecute(String errorMsg) {
        switch (mode) {
            case 0:
                ReplaceTarget results = (ReplaceTarget) payload;
                super.onPostExecute(errorMsg);

                // Each branch ends by running done, whether the download failed, the local copy is
                // missing or the copy was made.
                if (errorMsg != null && !errorMsg.isEmpty()) {
                    /** pas d'importation de fichier */
                    results.done.run();
                } else {
                    /** si la copie téléchargée existe, on la copie vers le fichier cible */
                    if ((File) result != null && ((File) result).exists()) {
                        FileUtils.copyFile((File) result, results.file);
                        SystemLogState.reset(results.space.activity);
                        results.done.run();
                    } else results.done.run();
                }
                break;

            default:
                Act_StoreOrder activity = (Act_StoreOrder)result;
                super.onPostExecute(errorMsg);
                // The toast is shown only when an error was returned and the current looper is the
                // main one; otherwise nothing is displayed.
                if (!"".equals(errorMsg) && Looper.myLooper() == Looper.getMainLooper()) {
                    SqlBuilder.showToast(activity,R.string.errorSettingsParsing,Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
