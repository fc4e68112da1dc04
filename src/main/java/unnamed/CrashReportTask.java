/*
 * Background task that emails a crash report when StringUtils2.canSendReport allows it. It builds
 * an HTML body with the app version, the stored account and tablet identifiers, the Android
 * release and the device model, attaches a zip from the session cache directory and sends it
 * through MailSender. Progress steps run from 0 to 3, matching getProgressTotal. An empty result
 * string means success; any failure, including a refused send, is turned into a returned error
 * message.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.File;

public final class CrashReportTask extends BaseProgressTask
{
	@Override
	public final int getProgressTotal() {
		return 3;
	}
	
	@Override
	public final String buildResult()
	{
		try
		{
			if (StringUtils2.canSendReport(_myContext))
			{
				publishProgress(new String[] { _myContext.getString(2132017293) + " " + DateUtils.getCurrentDateTime(), Integer.toString(0) });
				
				SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(_myContext);
				// Both preference keys and their fallback values come from string resources, so a
				// missing preference yields the resource default.
				String accountName = pf.getString(_myContext.getString(2132020480), _myContext.getString(2132020479));
				String tabletId = pf.getString(_myContext.getString(2132020837), _myContext.getString(2132020835));
				
				String[] recipients = new String[]{
					_myContext
						.getString(2132017298)
				};
				
				String subject = "Erreur application " + _myContext
					.getString(2132018272);
				
				// If the device model already starts with the manufacturer name, only the
				// capitalized model is shown; otherwise the capitalized manufacturer is put in
				// front. For example, manufacturer "abc" with model "abc X1" shows only the model,
				// while model "X1" gets the manufacturer prefixed.
				String body =
					"<html><body>"
						+ "Une erreur bloquante est survenue."
						+ "<br><br><b>Version du programme :</b> "
						+ StringUtils2.getVersionName(_myContext)
						+ " "
						+ _myContext
							.getString(2132017384)
						+ "<br><b>Compte FTP :</b> "
						+ accountName
						+ "<br><b>Identifiant de la tablette :</b> "
						+ tabletId
						+ "<br><b>Version d'android :</b> "
						+ Build.VERSION.RELEASE
						+ " <br><b>Modèle de tablette:</b> "
						+ ((Build.MODEL.startsWith(Build.MANUFACTURER))
						? StringUtils2.capitalize(Build.MODEL)
						: StringUtils2.capitalize(Build.MANUFACTURER) + " " + Build.MODEL)
						+ " "
						+ "</body></html>";
					
				String sourceDir =
					BaseSession
						.getInstance()
						.getCacheDirectory(_myContext);
						
				String zipFileName =
					_myContext
						.getString(2132017420)
						+ ".zip";
					
				publishProgress(new String[] { _myContext.getString(2132017297) + " " + recipients[0], Integer.toString(1) });
				
				final File file =
					new File(
						sourceDir,
						zipFileName
					);
					
				MailSender sender =
					new MailSender(
						DocumentType2.RAPPORT_CRASH,
						_myContext,
						recipients,
						subject,
						body,
						new File[] { file }
					);
					
				String errorMessage =
					sender
						.send();
						
				// The zip is deleted only after a successful send, so a failed attempt leaves the
				// file in the cache directory.
				if (errorMessage.equals(""))
					FileUtils.deleteFile(
						_myContext,
						sourceDir,
						zipFileName
					);
					
				// A non-empty error is rethrown so that the catch below turns it into the task's
				// result and the remaining progress steps are skipped.
				if (!errorMessage.isEmpty())
					throw new Exception(errorMessage);
						
				publishProgress(new String[] { _myContext.getString(2132017296), Integer.toString(2) });
				publishProgress(new String[] { _myContext.getString(2132017294) + " "
					+ DateUtils.getCurrentDateTime(), Integer.toString(3) });
					
				return "";
			}
			else
				if (StringUtils2.useAlternateError)
					throw new Exception(_myContext.getString(2132020044) + " : " + _myContext.getString(2132019970));
				else
					throw new Exception(_myContext.getString(2132020125) + " : " + _myContext.getString(2132020631));
		}
		catch (Exception e)
		{
			return _myContext.getString(2132018071)
				+ " " + e.getMessage() + ".\n"
				+ _myContext.getString(2132017295);
		}
	}
	
	public CrashReportTask(final Context context) {
		super(context);
	}
}
