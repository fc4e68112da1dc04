/*
 * Runs a picture import as a background task. It loads the transfer settings, connects through an
 * ArchiveReader and moves into a directory named after the terminal, then checks two marker
 * entries and uploads an empty connector file. If a pictures archive exists, it downloads and
 * unzips it and swaps it in as the photo directory. Each step publishes a message and a
 * percentage, and any exception becomes the returned text. The pre- and post-execute hooks show
 * and update a notification, where an empty result means success.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;

public final class ImportArticlePicturesTask extends ProgressTaskBase {

	public final Resources resources;
	public NotificationManager notificationManager;
	public Notification.Builder notificationBuilder;
	public final boolean showNotification;

	/**
	 * showNotification decides whether the pre- and post-execute hooks touch the notification
	 * fields; when it is false those fields stay null.
	 */
	public ImportArticlePicturesTask(Context _myContext, boolean showNotification) {
		super(_myContext);

		this.resources = this._myContext.getResources();
		this.showNotification = showNotification;
	}

	// Lets callbacks outside this class report progress on this task
	public static void publishValues(ImportArticlePicturesTask task, String[] values) {
		task.publishProgress(values);
	}

	@Override
	public final int getProgressTotal() {
		return 0;
	}

	@Override
	public final String buildResult() {
		Resources resources = this.resources;

		SessionManager sessionManager = SessionManager.getInstance(_myContext);

		EventLogger2.log(_myContext, "ThreadImportArticlePictures", "", "Début d'import des images", sessionManager.currentUser);

		ArchiveReader archive = new ArchiveReader(15);

		try {
			// Progress values are a two-element array: the message text, then the percentage as a
			// decimal string. The first message carries the start time.
			this.publishProgress(new String[] {this.resources.getString(2132019860) + " " + DateUtils.currentDate(), "0"});
			this.publishProgress(new String[] {this.resources.getString(2132019884), "10"});

			ExportSession exportSession = ExportHelper.loadFtpSettings(_myContext, true);

			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
			String imagesFolder = defaultSharedPreferences.getString("ImagesFolder", "Images");
			// With the default folder name "Images", internalStorageDocs becomes "/" + two
			// resource strings + "Images/", and archiveDir appends "Images.zip", so it ends in
			// "Images/Images.zip".
			String internalStorageDocs = "/" + this.resources.getString(2132017568) + this.resources.getString(2132017567) + imagesFolder + "/";
			String archiveDir = internalStorageDocs + imagesFolder + ".zip";
			// The remote working directory is the same two resource strings followed by the
			// terminal id, so each terminal reads its own directory.
			String fileName = this.resources.getString(2132017568) + this.resources.getString(2132017567) + exportSession.terminalId;

			// Each remote call is wrapped so that its failure is rethrown with a resource message
			// naming the step; the outer catch turns that into the returned text.
			try {
				archive.applySettings(exportSession, _myContext);
			}
			catch(Exception e) {
				throw new Exception(this.resources.getString(2132019948) + " : " + StringUtils2.describe(e));
			}

			try {
				archive.changeWorkingDirectory(fileName);
			}
			catch(Exception e) {
				throw new Exception(this.resources.getString(2132019947) + " " + fileName + " : " + StringUtils2.describe(e));
			}

			String articleFilename = resources.getString(2132022049);
			boolean articleFileFound;

			try {
				articleFileFound = archive.directoryExists(articleFilename, fileName);
			}
			catch(Exception e) {
				throw new Exception(this.resources.getString(2132018521) + " : " + StringUtils2.describe(e));
			}

			// An existing article entry stops the import. The preference flag is written only if
			// it is not already true, and then an exception ends the run.
			if(articleFileFound) {
				if(!defaultSharedPreferences.getBoolean(this.resources.getString(2132020840), false)) {
					SharedPreferences.Editor editor = defaultSharedPreferences.edit();

					editor.putBoolean(this.resources.getString(2132020840), true);
					editor.apply();
				}

				throw new Exception(this.resources.getString(2132018521));
			}

			boolean optionsFileFound;
			String optionsFilename = this.resources.getString(2132018525);

			try {
				optionsFileFound = archive.directoryExists(optionsFilename, fileName);
			}
			catch(Exception e) {
				throw new Exception(this.resources.getString(2132018087) + " : " + StringUtils2.describe(e));
			}

			// The import continues only when the options entry is absent; otherwise the final else
			// branch throws.
			if(!optionsFileFound) {
				String connectorFilename = this.resources.getString(2132018577);
				String dataDirectory = sessionManager.getDataDirectory(_myContext);

				// An empty connector file is created locally and uploaded into the terminal
				// directory before any download.
				FileUtils.createEmptyFileIn(dataDirectory, connectorFilename);

				try {
					archive.uploadFile(dataDirectory.concat(connectorFilename), connectorFilename, fileName, null);
				}
				catch(Exception e) {
					throw new Exception(this.resources.getString(2132017414) + " : " + StringUtils2.describe(e));
				}

				String connectorDestDirectory = sessionManager.getPhotoDirectory(_myContext);
				File photoDir = new File(connectorDestDirectory);

				this.publishProgress(new String[] {this.resources.getString(2132019850), "18"});
				// The photo directory is replaced only after the new pictures have been extracted,
				// so a failure before that point leaves the old photos in place.
				this.publishProgress(new String[] {this.resources.getString(2132019920), "28"});
				this.publishProgress(new String[] {this.resources.getString(2132019944), "38"});
				this.publishProgress(new String[] {this.resources.getString(2132019856), "56"});

				boolean picturesFound;

				try {
					try {
						picturesFound = archive.directoryExists(this.resources.getString(2132017533), internalStorageDocs);

						if(picturesFound) {
							archive.downloadFile(archiveDir, dataDirectory, this.resources.getString(2132017533), new CustomerEncoursRef(this, 13));
						}
					}
					catch(Exception e) {
						throw new Exception(this.resources.getString(2132019951) + ": " + StringUtils2.describe(e));
					}

					if(!picturesFound) {
						this.publishProgress(new String[] {this.resources.getString(2132019967), "80"});
					}
				}
				finally {
					// Cleanup runs whether the download succeeded, failed or was skipped, so it is
					// called in every case with the connector name and terminal directory.
					ExportHelper.cleanup(_myContext, archive, connectorFilename, fileName);
				}

				try {
					archive.enablePassiveMode();
				}
				catch(Exception e) {
					throw new Exception(this.resources.getString(2132019946) + " : " + StringUtils2.describe(e));
				}

				// Without an archive, the run still reports 100 and returns success, leaving the
				// photo directory untouched.
				if(picturesFound) {
					this.publishProgress(new String[] {this.resources.getString(2132019926), "66"});

					String photoDirectory = sessionManager.getPhotoDirectory(_myContext);

					this.publishProgress(new String[] {this.resources.getString(2132019871), "72"});

					// The staging directory sits beside the photo directory with ".import" added,
					// so a directory named Photos gets Photos.import. It is wiped first so that
					// files left by an earlier run are not mixed in.
					File stagingDir = new File(photoDir.getParentFile(), photoDir.getName() + ".import");
					FileUtils.deleteRecursively(stagingDir);
					stagingDir.mkdirs();

					if(!ZipUtils.unzip(new File(dataDirectory, this.resources.getString(2132017533)).getPath(), stagingDir.getPath())) {
						throw new Exception(this.resources.getString(2132019963));
					}

					// The old directory is removed so the staging directory can be renamed onto
					// its path. A failed rename throws the same message as a failed unzip.
					FileUtils.deleteRecursively(photoDir);

					if(!stagingDir.renameTo(photoDir)) {
						throw new Exception(this.resources.getString(2132019963));
					}

					this.publishProgress(new String[] {this.resources.getString(2132019941), "88"});
					this.publishProgress(new String[] {this.resources.getString(2132019863), "90"});

					// The export session is finished only when file access is available, and its
					// message is sent with an empty percentage.
					if(StringUtils2.canAccessFiles()) {
						this.publishProgress(new String[] {this.resources.getString(2132019876), ""});
						ExportHelper.finishSession(exportSession, _myContext);
						this.publishProgress(new String[] {this.resources.getString(2132019942), "92"});
					}

					this.publishProgress(new String[] {this.resources.getString(2132019933), "95"});
				}

				String completedLabel = this.resources.getString(2132019929);

				this.publishProgress(new String[] {completedLabel + " " + DateUtils.currentDate(), "100"});

				return "";
			}
			else {
				throw new Exception(this.resources.getString(2132018087));
			}
		}
		catch(Exception e) {
			// Every failure above ends here. Passive mode is turned off only if the archive
			// connection is still open, and the error is logged with its stack trace and returned
			// as text instead of being thrown.
			if(archive.isConnected()) {
				try {
					archive.disablePassiveMode();
				}
				catch(Exception ignored) {
					// a failed abort does not change the reported error
				}
			}

			String errorMessage = resources.getString(2132018071) + " " + StringUtils2.describe(e);

			EventLogger2.log(_myContext, "ThreadImportArticlePictures", "ERROR", StringUtils2.stackTraceOf(e), sessionManager.currentUser);

			return errorMessage;
		}
	}

	@Override
	public final void onPostExecute(String result) {
		super.onPostExecute(result);

		if(this.showNotification) {
			Uri notificationSound = Uri.parse("android.resource://" + this._myContext.getPackageName() + "/" + 2131951617);

			// An empty result picks the success text and sound; any other result is shown as the
			// error text with the default sound.
			if("".equals(result)) {
				Uri successSound = Uri.parse("android.resource://" + this._myContext.getPackageName() + "/" + 2131951625);

				this.notificationBuilder.setContentText(this.resources.getString(2132019926)).setSound(successSound);
			}
			else {
				this.notificationBuilder.setContentText(result).setSound(notificationSound);
			}

			// Notification id 2 matches onPreExecute, so this replaces the notification posted at
			// the start.
			this.notificationManager.notify(2, this.notificationBuilder.build());
		}
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();

		if(this.showNotification) {
			// The notification fields are set only here under showNotification, and onPostExecute
			// uses them under the same flag, so the two checks must stay in step.
			this.notificationManager = (NotificationManager)this._myContext.getSystemService("notification");
			this.notificationBuilder = new Notification.Builder(this._myContext);
			this.notificationBuilder.setContentTitle(this.resources.getString(2132020040));
			this.notificationBuilder.setSmallIcon(2131231113);
			this.notificationBuilder.setAutoCancel(true);

			String notificationId = "importPictures";
			// A high-importance channel is registered on every run under the "importPictures" id
			// and attached to the builder before the first notify.
			NotificationChannel channel = new NotificationChannel(notificationId, resources.getString(2132020040), NotificationManager.IMPORTANCE_HIGH);

			this.notificationManager.createNotificationChannel(channel);
			this.notificationBuilder.setChannelId(notificationId);
			this.notificationManager.notify(2, this.notificationBuilder.build());
		}
	}
}
