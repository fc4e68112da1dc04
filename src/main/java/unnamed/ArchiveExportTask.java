/*
 * Builds a fiscal archive for one society over a custom date range and uploads it, reporting each
 * step through publishProgress. buildResult drives the run: it initializes the formatter, loads
 * the transfer session, configures an ArchiveReader, sends the cached system log once, then for
 * each request fills the report tables and hands them to exportArchive. exportArchive calls
 * exportCsv once per table, zips the collected CSV files, uploads the zip and deletes the local
 * copies. The progress field is a step counter shared by all of these methods, and
 * getProgressTotal gives its end value. Any exception is caught in buildResult and returned as a
 * message; success returns the empty string.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public final class ArchiveExportTask extends ProgressTaskBase {
	/**
	 * The constructor always fills this with exactly one PERSONALISE request built from the given
	 * society and dates.
	 */
	public final List<FiscalExportRequest> items;
	/**
	 * Step counter shared by buildResult, exportCsv, exportArchive and sendSystemLog; it is
	 * pre-incremented before publishing, so each published value is the number of steps done.
	 */
	public int progress = 0;

	public ArchiveExportTask(final Context context, final int society, final LocalDate startDate, final LocalDate endDate) {
		super(context);
		final var item = new FiscalExportRequest(society, ExportPeriod.PERSONALISE, startDate, endDate);
		this.items = List.of(item);
	}

	/**
	 * Publishes the value as the fourth progress argument with three empty strings; reportFraction
	 * does exactly the same, so the two produce identical updates.
	 */
	public static void reportPercent(final ArchiveExportTask task, final float value) {
		task.publishProgress("", "", "", String.valueOf(value));
	}

	public static void reportFraction(final ArchiveExportTask task, final float value) {
		task.publishProgress("", "", "", String.valueOf(value));
	}

	@Override
	public final int getProgressTotal() {
		// Twelve steps per request plus ten fixed ones: with the single request from the
		// constructor this is 1 * 12 + 10 = 22, the value published when there is nothing to
		// export and at the end.
		return (this.items.size() * 12) + 10;
	}

	@Override
	public final String buildResult() {
		final var list = this.items;
		final var sessionMgr = SessionManager.getInstance(this._myContext);

		try {
			// The status message is published only when no sync is running or the sync has not yet
			// reached 1.
			if (!BaseFormatter.syncRunning || BaseFormatter.syncProgress < 1) {
				this.publishProgress(this._myContext.getString(2132019849), "");
			}

			BaseFormatter.initialize(this._myContext);
			this.publishProgress(this._myContext.getString(2132019919), Integer.toString(++this.progress));

			final var session = ExportHelper.loadFtpSettings(this._myContext, true);

			// The attempt limit is set on the session before it is passed to the terminal-file
			// checks and to the reader's settings.
			session.maxAttempts = 3;
			ExportHelper.ensureTerminalFileAbsent(session, this._myContext);
			ExportHelper.ensureTerminalFileAbsent(session, this._myContext);

			// With no requests, the bar is set straight to the total and the method returns before
			// any reader is created or log written.
			if (list.isEmpty()) {
				this.publishProgress("Aucune donnée fiscale à exporter", Integer.toString(this.getProgressTotal()));
				return "";
			}

			final var archiveReader = new ArchiveReader(15);

			archiveReader.applySettings(session, this._myContext);
			EventLogger2.log(this._myContext, "ThreadExportDateArchiveFiscal", "EXPORT", "Début d'export de l'archive fiscale", sessionMgr.currentUser);
			// The system log is sent once, before and independent of the per-society exports.
			this.sendSystemLog(archiveReader, session);

			for (final FiscalExportRequest item : list) {
				final int societyId = item.societyId;
				this.publishProgress("Export des données fiscales pour la société ...: " + societyId, Integer.toString(++this.progress));

				// fillTables must run before exportArchive, which only reads the tables' record
				// sets.
				final var tables = new ExportReportTables(this._myContext, societyId, item.startDate, item.endDate);

				tables.fillTables();
				this.exportArchive(tables, item, archiveReader);
				this.publishProgress("Export des données fiscales " + item.period + " pour la société " + societyId + " OK !", Integer.toString(++this.progress));
			}

			this.publishProgress("Fin exportation données fiscales", Integer.toString(this.getProgressTotal()));
			archiveReader.disconnect();
			return "";
		} catch (final Exception e) {
			// Builds the failure message from a resource string, " : " and the exception, logs the
			// full stack trace, and returns that message instead of the empty string.
			final var sb = new StringBuilder();
			final var result = SqlBuilder.buildErrorMessage(this._myContext, 2132018427, sb, " : ", e);
			EventLogger2.log(this._myContext, "ThreadExportDateArchiveFiscal", "ERROR", StringUtils2.getStackTrace(e), sessionMgr.currentUser);
			return result;
		}
	}

	/**
	 * Writes one table as fileName.csv into destFolder and records its path in archiveFiles; an
	 * empty table produces no file and no progress step.
	 */
	public final void exportCsv(final String destFolder, final ArrayList<String> archiveFiles, final ClientDataSet table, final String fileName) throws Exception {
		if (!table.records.isEmpty()) {
			this.publishProgress(this._myContext.getString(2132018275) + " " + fileName + "...", Integer.toString(this.progress));

			final String fullCsv = fileName + ".csv";

			// A failed write throws with the file name, which aborts the whole archive through
			// buildResult's catch.
			if (!ColumnRegistry.exportToCsv(this._myContext, table, fullCsv, false, destFolder, true, false)) {
				throw new Exception(this._myContext.getString(2132018073) + " (" + fullCsv + ")");
			}

			// The recorded path is what the zip step packs and what the cleanup loop later
			// deletes.
			archiveFiles.add(destFolder + fullCsv);
			this.publishProgress(this._myContext.getString(2132018068), Integer.toString(++this.progress));
		} else {
			this.publishProgress(ColumnRegistry.formatMessage(2132018276, this._myContext, fileName, "!!", new StringBuilder()), "");
		}
	}

	public final void exportArchive(final ExportReportTables tables, final FiscalExportRequest item, final ArchiveReader archiveReader) throws Exception {
		final var sessionMgr = SessionManager.getInstance(this._myContext);
		final String destFolder = sessionMgr.getExportFolder(this._myContext);
		final var archiveFiles = new ArrayList<String>();

		// The twelve tables are written in this fixed order; each non-empty one adds one entry to
		// archiveFiles.
		this.exportCsv(destFolder, archiveFiles, tables.invoiceTable, "INVOICE");
		this.exportCsv(destFolder, archiveFiles, tables.logPrintTable, "LOGPRINT");
		this.exportCsv(destFolder, archiveFiles, tables.storeHugeTotalTable, "STOREHUGETOTAL");
		this.exportCsv(destFolder, archiveFiles, tables.storeHtVatTable, "STOREHTVAT");
		this.exportCsv(destFolder, archiveFiles, tables.storeStateTable, "STORESTATE");
		this.exportCsv(destFolder, archiveFiles, tables.tvaTotalTable, "TOTALTVAINV");
		this.exportCsv(destFolder, archiveFiles, tables.societyTable, "SOCIETY");
		this.exportCsv(destFolder, archiveFiles, tables.ordersTable, "ORDERS");
		this.exportCsv(destFolder, archiveFiles, tables.orderLineTable, "ORDERLINE");
		this.exportCsv(destFolder, archiveFiles, tables.orderLinePriceTable, "ORDERLINEPRICEDEF");
		this.exportCsv(destFolder, archiveFiles, tables.paymentTable, "PAYMENT");
		this.exportCsv(destFolder, archiveFiles, tables.systemLogTable, "SYSTEMLOG");

		this.publishProgress(this._myContext.getString(2132018278), Integer.toString(this.progress));

		final int socId = item.societyId;
		final LocalDate startDate = item.startDate;
		// The name starts as social reason, society id and tablet id, each followed by "_", before
		// the period suffix is appended.
		var zipName = ZipUtils.loadSocietyInfo(this._myContext, socId).socialReason + "_" + socId + "_" + StringUtils3.getTabletId(this._myContext) + "_";
		final ExportPeriod filterType = item.period;

		// Daily appends the start date as yyyyMMdd, monthly as yyyyMM, annual as yyyy; a period
		// outside these four cases adds no date part.
		switch (filterType) {
			case JOURNALIER:
				zipName = ColumnRegistry.newBuilder(zipName).append(DateUtils.formatDate(startDate, "yyyyMMdd")).toString();
				break;
			case MENSUEL:
				zipName = ColumnRegistry.newBuilder(zipName).append(DateUtils.formatDate(startDate, "yyyyMM")).toString();
				break;
			case ANNUEL:
				zipName = ColumnRegistry.newBuilder(zipName).append(DateUtils.formatDate(startDate, "yyyy")).toString();
				break;
			case PERSONALISE:
				// Custom ranges add both dates and the current timestamp, so two exports of the
				// same range get different names.
				zipName = ColumnRegistry.newBuilder(zipName).append(DateUtils.formatDate(startDate, "yyyyMMdd")).append("_").append(DateUtils.formatDate(item.endDate, "yyyyMMdd"))
						.append("_").append(DateUtils.formatDateTime(LocalDateTime.now(), "yyyyMMdd-HHmmss")).toString();
				break;
		}

		zipName = zipName + ".zip";

		// A failed compression throws before any upload, leaving the CSV files in place.
		if (!ZipUtils.zipFiles(zipName, destFolder, archiveFiles.toArray(new String[0]))) {
			throw new Exception("Erreur lors de la compression de l'archive.");
		}

		this.publishProgress(this._myContext.getString(2132018070), Integer.toString(this.progress));
		this.publishProgress(this._myContext.getString(2132018277), Integer.toString(this.progress));

		String filterLabel = null;

		// Annual, monthly and daily each get their own label; every other period, PERSONALISE
		// included, falls to the last string.
		if (filterType == ExportPeriod.ANNUEL) {
			filterLabel = this._myContext.getString(2132017537);
		} else if (filterType == ExportPeriod.MENSUEL) {
			filterLabel = this._myContext.getString(2132017539);
		} else {
			final var daily = ExportPeriod.JOURNALIER;
			final Context ctx = this._myContext;
			filterLabel = filterType == daily ? ctx.getString(2132017538) : this._myContext.getString(2132017540);
		}

		final String emailSubject = ColumnHelper.appendText(this._myContext.getString(2132017569) + this._myContext.getString(2132017567), filterLabel);
		FileUtils.installOrFail(this._myContext, archiveReader, emailSubject);
		// The upload reports its progress as a GestureCallback; the task's ProgressListener takes it.
		archiveReader.uploadFile(destFolder + "/" + zipName, zipName, emailSubject, new ProxyCallback(this, 11)::onProgress);
		// Cleanup runs only after uploadFile returns normally; if the upload throws, the zip and
		// CSV files stay in the export folder.
		FileUtils.deleteFile(this._myContext, new File(destFolder, zipName));
		for(final var file: archiveFiles){
			FileUtils.deleteFile(file);
		}
	}

	/**
	 * Uploads the log file from the cache directory; whether or not it exists, exactly one
	 * progress step is counted.
	 */
	public final void sendSystemLog(final ArchiveReader archiveReader, final ExportSession session) throws Exception {
		this.publishProgress("Envoi de SystemLog.csv: ...", Integer.toString(this.progress));

		final var sessionMgr = SessionManager.getInstance(this._myContext);
		final String logFile = sessionMgr.appContext.getString(2132018536);
		final String cacheDir = sessionMgr.getCacheDirectory(sessionMgr.appContext);
		final File file = new File(cacheDir, logFile);

		// A missing file is reported and skipped without touching the reader.
		if (!file.exists()) {
			this.publishProgress("SystemLog.csv: fichier vide !", Integer.toString(++this.progress));
			return;
		}

		// Unlike the archive subject, this one ends with the session's terminal id instead of a
		// period label.
		final String subject = this._myContext.getString(2132017569) + this._myContext.getString(2132017567) + session.terminalId;
		FileUtils.installOrFail(this._myContext, archiveReader, subject);
		archiveReader.uploadFile(file.getAbsolutePath(), file.getName(), subject, new CallbackAdapter(this)::onProgress);
		this.publishProgress("Envoi de SystemLog.csv: OK!", Integer.toString(++this.progress));
	}
}
