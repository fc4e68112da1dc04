package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public final class ExportCorresTask extends ProgressTask {
    public final CorresDatabase database;

    public ExportCorresTask(Context context, String extraFilter) {
        super(context, ProgressMode.PROGRESS_OFF);
        this.database = new CorresDatabase(context);
        // New correspondents (CORISNEWCORRES=1) get CORNOCORRES reported as 0. The real number is
        // kept as INFONOCORRES, which the loop uses for file names and updates.
        String base = "SELECT CORNOCUSTOMER, CORNEEDEXPORT, CORISNEWCORRES,CORNAME, CORFIRSTNAME, CORPHONE, CORFUNCTION, CORFAX, COREMAIL, CORCOMMENT" +
                ", CORADDRESS1, CORADDRESS2, CORZIPCODE, CORCITY, CORCOUNTRY, CORCIVILITY, CORMOBILE" +
                ", CASE WHEN CORISNEWCORRES=1 THEN 0 ELSE CORNOCORRES END as CORNOCORRES, CORNOCORRES as INFONOCORRES" +
                " FROM CORRES WHERE CORNEEDEXPORT=1 ";
        // Both null and an empty filter leave the base query unchanged. Any other text is appended
        // verbatim as an extra AND condition.
        if (extraFilter != null && !extraFilter.equals(""))
            base += " AND " + extraFilter;

        this.database.corresTable.open(base);
    }

    @Override
    public final int getProgressTotal() {
        // The loop publishes seven numbered steps per row, after the two steps published before
        // it. For 3 rows this gives 3*7+2 = 23.
        return database.corresTable.records.size() * 7 + 2;
    }

    /**
     * Exécution export
     */
    @Override
    public final String buildResult() {
        String errorString = "";
        CorresDatabase db = this.database;
        SessionManager sessionManager = SessionManager.getInstance(_myContext);
        Context ctx = _myContext;
        EventLogger2.log(ctx, "ThreadExportDataCorres", "", "D\u00e9but d'export des correspondants",
                sessionManager.currentUser);

        Resources res = _myContext.getResources();
        String exportDir = sessionManager.getExportDirectory(_myContext);
        String currentTime = MessageFormatter.formatNow(new SimpleDateFormat("ddMMyyyy_HHmmss"));

        try {
            ExportSession session = ExportHelper.loadFtpSettings(_myContext, true);
            session.maxAttempts = 3;
            // Progress messages are skipped when progress is restricted and the level is already reached
            if (!BaseFormatter.restrictProgress || BaseFormatter.progressLevel < 1)
                publishProgress(res.getString(R.string.loading_pictures), "");
            try {
                BaseFormatter.initialize(_myContext);
            } catch (Exception ex) {
                throw new Exception(StringUtils2.getMessage(ex));
            }
            int progression = 0;
            try {
                if (!BaseFormatter.restrictProgress || BaseFormatter.progressLevel < 2)
                    publishProgress(res.getString(R.string.preparing_export_and_file), Integer.toString(progression));
                ExportHelper.prepareExport(session, _myContext);

                // With nothing to export, progress jumps to the total and an empty string is
                // returned, meaning success. No archive is created in this case.
                if (db.corresTable.records.size() == 0) {
                    publishProgress(res.getString(R.string.aucun_correspondant_a_exporter), Integer.toString(getProgressTotal()));
                    return errorString;
                }

                File globalExportFile = ExportHelper.getExportFile(_myContext);
                ArchiveReader globalArchive = new ArchiveReader(15);
                try {
                    globalArchive.create(session, _myContext);
                } catch (Exception ex) {
                    throw new Exception(res.getString(R.string.unable_to_create_archive) + " : " + StringUtils2.getMessage(ex));
                }
                String globalExportComment = _myContext.getString(R.string.resultat_export_correspondants) + _myContext.getString(R.string.code_site) + session.terminalId;

                try {
                    ExportHelper.fillArchive(_myContext, globalArchive, session);
                    globalArchive.addData(globalExportFile.getAbsolutePath(), globalExportFile.getName(), globalExportComment, null);
                } catch (Exception ex) {
                    throw new Exception(res.getString(R.string.unable_to_add_archive_data) + " : " + StringUtils2.getMessage(ex));
                }

                try {
                    globalArchive.save();
                } catch (Exception ex) {
                    throw new Exception(res.getString(R.string.unable_to_save_archive) + " : " + StringUtils2.getMessage(ex));
                }

                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                publishProgress(res.getString(R.string.file_created_at_) + " " + df.format(Calendar.getInstance().getTime()), Integer.toString(++progression));
                publishProgress(res.getString(R.string.scanning_for_correspondents_to_export), Integer.toString(++progression));
                // Each row is handled in its own try. A failure is recorded and logged, and the
                // loop moves on to the next correspondent.
                db.corresTable.moveToPosition(0);
                boolean errorDuringCorres = false;
                while (!db.corresTable.isAfterLast()) {
                    try {
                        String corresNumber = db.corresTable.getColumn("INFONOCORRES").asString();
                        String customerNumber = db.corresTable.getColumn("CORNOCUSTOMER").asString();
                        EventLogger2.log(_myContext, "ThreadExportDataCorres", "",
                                "D\u00e9but export correspondant N\u00b0" + corresNumber + " - client " + customerNumber,
                                sessionManager.currentUser);
                        String filename = "CorresExported_" + corresNumber + "_" + customerNumber + "_" + currentTime;
                        String filename2 = filename + ".csv";
                        String filename3 = filename + ".zip";
                        publishProgress(
                                res.getString(R.string.processing_corres_for_client_) + " : " + corresNumber + " (client " + customerNumber + ")",
                                Integer.toString(++progression)
                        );

                        // New correspondents are written from the current export row itself.
                        // Existing ones are reloaded by their real number before writing the CSV.
                        boolean cayY = db.corresTable.getColumn("CORISNEWCORRES").asInt() == 1
                                ? StringUtils2.writeCsv(_myContext, db.corresTable, filename2, true, exportDir, true, false)
                                : StringUtils2.writeCsv(_myContext, db.getCorres(db.corresTable.getColumn("INFONOCORRES").asInt()), filename2, true, exportDir, true, false);

                        if (!cayY)
                            throw new Exception(res.getString(R.string.unable_to_create_correspondent_export_file));
                        publishProgress(res.getString(R.string.export_update_fields), Integer.toString(++progression));
                        publishProgress(res.getString(R.string.processing_correspondent) + " : " + corresNumber, Integer.toString(++progression));
                        publishProgress(res.getString(R.string.creating_files_archive), Integer.toString(++progression));
                        if (!ZipUtils.createZip(filename3, exportDir, new String[]{exportDir + filename2}))
                            throw new Exception(res.getString(R.string.unable_to_create_archive_));
                        publishProgress(res.getString(R.string.deleting_already_processed_directory), Integer.toString(++progression));
                        publishProgress(res.getString(R.string.reading_archive), Integer.toString(++progression));
                        try {
                            List<String> tempExportList = List.of(exportDir),
                                    archiveList = List.of(filename3);
                            String tempArchiveComment = res.getString(R.string.synchronization_import_archive);
                            List<String> uuidList = List.of(res.getString(R.string.uuid));

                            ExportHelper.transferArchives(
                                    _myContext,
                                    tempExportList,
                                    archiveList,
                                    tempArchiveComment,
                                    uuidList,
                                    session,
                                    new CustomerEncoursHolder(this, 14)
                            );
                        } catch (Exception ex) {
                            throw new Exception(res.getString(2132018075) + " : " + StringUtils2.getMessage(ex));
                        }

                        publishProgress(res.getString(R.string.successful_processing), Integer.toString(++progression));
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat dff = new SimpleDateFormat("hh:mm:ss");
                        EventLogger2.log(_myContext, "CORRES", corresNumber, "Export à " + dff.format(calendar.getTime()), sessionManager.currentUser);

                        // The flags are reset only after the archive transfer succeeds, so a row
                        // that fails keeps CORNEEDEXPORT=1 and is picked up by the next export.
                        // parseInt throws if INFONOCORRES is not numeric, which lands in the
                        // per-row catch.
                        int corImp2 = Integer.parseInt(corresNumber), cayY2 = 0;
                        SqlExecutor.execute(_myContext, "UPDATE CORRES SET CORNEEDEXPORT = " + cayY2 + "  , CORISNEWCORRES = 0 WHERE CORNOCORRES = " + corImp2);
                        String delteQuery = "DELETE FROM CORRESUPDATEFIELDS WHERE CORUPDFIELDNOCORRES = " + Integer.parseInt(corresNumber);
                        SqlExecutor.execute(_myContext, delteQuery);
                        // The CSV and zip are removed only on success. After a failure they may
                        // stay in the export directory.
                        FileUtils.deleteFile(_myContext, exportDir, filename2);
                        FileUtils.deleteFile(_myContext, exportDir, filename3);
                    } catch (Exception ex) {
                        errorDuringCorres = true;
                        publishProgress(res.getString(R.string.unknown_error) + " : " + StringUtils2.getMessage(ex), "", res.getString(R.string.error_lower));
                        EventLogger2.log(_myContext, "ThreadExportDataCorres", "ERROR", StringUtils2.getStackTrace(ex), sessionManager.currentUser);
                    }
                    // This advance sits outside the per-row try, so an exception never stalls the
                    // loop on the same row.
                    db.corresTable.moveToNext();
                }

                // The global file is finalized before per-row errors are reported, so it is
                // finalized even when some correspondents failed.
                FileUtils.finalizeFile(_myContext, globalExportFile.getAbsolutePath());
                // Any single failed row turns the whole run into an error result, even though the
                // other rows were exported and cleared.
                if (errorDuringCorres)
                    throw new Exception(res.getString(2132019959));
                publishProgress(res.getString(2132018067));
            } catch (Exception ex) {
                // Every failure after initialization becomes a message returned to the caller.
                // Nothing is rethrown out of this method.
                errorString = res.getString(R.string.unknown_error) + " : " + StringUtils2.getMessage(ex);
                EventLogger2.log(_myContext, "ThreadExportDataOrders", "ERROR", StringUtils2.getStackTrace(ex), sessionManager.currentUser);
            }
        } catch (Exception ex) {
            errorString = res.getString(R.string.unknown_error) + " : " + StringUtils2.getMessage(ex);
            EventLogger2.log(_myContext, "ThreadExportDataOrders", "ERROR", StringUtils2.getStackTrace(ex), sessionManager.currentUser);

        }

        // An empty string means the export finished without error.
        return errorString;
    }

    @Override
    public final void onProgressUpdate(String... value) {
        super.onProgressUpdate(value);
    }
}
