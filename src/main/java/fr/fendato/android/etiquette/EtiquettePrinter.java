/*
 * Turns the current label template into a PDF page and sends it to the label printer. Each print
 * path calls buildPdfFile, whose pdfContent runs the template's SQL query and puts each row in a
 * table cell, then hands the file to a BackgroundTask. Zebra printers get the file through
 * printRepeated with a centring margin; others get it rasterised into bitmaps on a receipt printed
 * with retry. The per-order-line path temporarily extends the shared template's query.
 */
package fr.fendato.android.etiquette;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import fr.fendato.android.ND2.R;
import unnamed.DatabaseProvider;
import unnamed.SessionManager;
import unnamed.StringUtils2;
import unnamed.ReceiptWriter;
import unnamed.EventLogger2;
import unnamed.DialogUtils;
import unnamed.ProgressMode;
import unnamed.BackgroundTask;
import unnamed.ArchiveReader;
import unnamed.BitmapUtils;
import unnamed.PrinterModel;
import unnamed.StringUtils3;
import fr.fendato.android.utilitaires.PreferenceUtils;

/**
 * Builds a label PDF from the template and sends it to the label printer of the settings, handling
 * Zebra and other printers differently.
 */
public class EtiquettePrinter {
    /**
     * Shared with the background tasks; buildAndPrint edits its sqlQuery while printing.
     */
    private final Etiquette etiquette;
    private final Context context;

    /**
     * Each pair holds an order line number and the number of copies to print for that line.
     */
    public void managePrint(int noorder, List<Pair<Integer, Integer>> nbEtiquetteNoorderlineList) {
        buildAndPrint(noorder, nbEtiquetteNoorderlineList);
    }

    public EtiquettePrinter(Context context, Etiquette etiquette) {
        this.context = context;
        this.etiquette = etiquette;
    }
    /**
     * Looks up the template whose id is stored in the default shared preferences. When the
     * preference is unset, "-1" is parsed and, unless some template has id -1, getEtiquetteById
     * supplies its default template.
     */
    public EtiquettePrinter(Context context) {
        this(
                context,
                StringUtils3.loadEtiquetteModels(context).getEtiquetteById(Long.parseLong(PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .getString(
                                context.getString(R.string
                                        .fr_fendato_android_etiquette_pref_paramEtiquetteId), "-1")))
        );
    }

    private void buildAndPrint(int noorder, List<Pair<Integer, Integer>> nbEtiquetteNoorderlineList) {
        // The work runs off the UI thread; the string that doInBackground returns, either the
        // result or the error text, is shown as a long Toast in onPostExecute.
        new BackgroundTask(context, ProgressMode.PROGRESS_ON, R.string.ms_loadingPrintTitle) {
            @Override
            public String doInBackground(Object... args) {
                try {
                    ArchiveReader cll = SessionManager.loadLabelPrinter(context);
                    ReceiptWriter receipt = ArchiveReader.getPrintBuilder();
                    PrinterModel pr;
                    pr = receipt.settings;
                    // Saved so that every order line appends its clause to the unmodified query.
                    String sqlQuery = etiquette.getSqlQuery();
                    String result = "";
                    for (Pair<Integer, Integer> pair : nbEtiquetteNoorderlineList) {
                        String where = " WHERE ODLNOORDER = " + noorder + " AND ODLNOORDERLINE = "
                                + pair.first;
                        etiquette.setSqlQuery(etiquette.getSqlQuery() + where);
                        File fl = buildPdfFile(false, String.valueOf(pair.first));
                        if (isEpsonPrinter(receipt)) {
                            // Bitmaps for all lines accumulate in the one receipt, which is
                            // printed once after the loop.
                            printPdf(fl, pair.second, receipt);
                        } else {
                            // Centres the label: an 80 mm paper and a 51 mm label give (80 - 51) /
                            // 2 = 14 mm after integer division, which at 8 dots per millimetre
                            // becomes 112 dots.
                            int mrg = (pr.getWidth() - etiquette.getWidth()) / 2;
                            // Zebra lines print right away, and result keeps only the last line's
                            // return value.
                            result = cll.printRepeated(
                                    mrg * pr.getDotsPerMillimetre(), 0, fl.getAbsolutePath(), pair.second,
                                    PreferenceUtils.isShareTicketPrinterEnabled(context));
                        }
                        etiquette.setSqlQuery(sqlQuery);
                    }
                    if (isEpsonPrinter(receipt)) {
                        result = ArchiveReader.printWithRetry(receipt, PreferenceUtils.isShareTicketPrinterEnabled(context));
                    }
                    return result;
                } catch (Exception e) {
                    // The error is logged with its stack trace and the current user, and its
                    // message becomes the Toast text.
                    String title = context.getString(R.string.ms_errorPrinting) + StringUtils2.getMessage(e);
                    EventLogger2.log(context, "ThreadEtiquettePrint", "ERROR", StringUtils2.getStackTrace(e)
                            ,SessionManager.getInstance(context).currentUser);
                    return title;
                }
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    private boolean isEpsonPrinter(ReceiptWriter receipt) {
        // any printer other than Zebra is handled as an Epson printer
        return !"zebra".equalsIgnoreCase(receipt.settings.getConstructor().getName());
    }

    /**
     * Adds the label's PDF to the receipt as pictures, one per page, as wide as the paper, once per
     * copy.
     */
    private static void printPdf(File file, int copies, ReceiptWriter receipt) {
        PrinterModel pr = receipt.settings;
        // Renders pages at the paper width in dots, so 80 mm at 8 dots per millimetre gives 640; a
        // copy count below one appends nothing.
        List bitmaps = BitmapUtils.loadBitmaps(file, pr.getWidth() * pr.getDotsPerMillimetre());
        for (int copy = 0; copy < copies; copy++) {
            for (Object page : bitmaps) {
                Bitmap bitmap = (Bitmap) page;
                receipt.appendBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    private PdfPTable pdfContent(int totalWidth, boolean isPreview) throws
            EtiquetteException {
        // The column count comes from the template table; the locked width makes the table exactly
        // totalWidth points wide.
        PdfPTable table = new PdfPTable(this.etiquette.getTable().getNbCellPerLine());
        table.setTotalWidth(totalWidth);
        table.setLockedWidth(true);
        // Only the preview keeps the default cell borders, so the layout grid stays visible on
        // screen.
        if (!isPreview) {
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        }
        List<EtiquetteRow> etiquetteRowList = this.etiquette.getTable().getEtiquetteRowList();
        // The rows' fields are read from the query's first row.
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(this.etiquette.getSqlQuery(), null);
        cursor.moveToFirst();
        for (EtiquetteRow row : etiquetteRowList) {
            PdfPCell cell;
            cell = new PdfPCell(row.getRowContent(context, isPreview, cursor));
            if (isPreview && etiquetteRowList.indexOf(row) == etiquetteRowList.size() - 1) {
                cell.setBackgroundColor(new BaseColor(0, 255, 0));
            }
            table.addCell(cell);
        }
        // Pads the last table line with empty default cells, so five rows in three columns get one
        // filler cell.
        table.completeRow();
        return table;
    }

    /**
     * A null file means the PDF could not be built; a copy count below one only reports that
     * printing is finished, without printing anything.
     */
    private void print(final File file, final int nbExemplaire) {
        if (file == null) {
            Toast.makeText(context.getApplicationContext(), "Error lors de la génération de PDF",
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (nbExemplaire < 1) {
            Toast.makeText(context.getApplicationContext(), "Impression Terminé",
                    Toast.LENGTH_LONG).show();
            return;
        }
        new BackgroundTask(context, ProgressMode.PROGRESS_ON,
                R.string.ms_loadingPrintTitle) {
            @Override
            public String doInBackground(Object... args) {
                try {
                    ArchiveReader cll = SessionManager.loadLabelPrinter(context);
                    ReceiptWriter receipt = ArchiveReader.getPrintBuilder();
                    PrinterModel pr = receipt.settings;
                    // Same two paths as buildAndPrint, but for a single file printed nbExemplaire
                    // times.
                    if (isEpsonPrinter(receipt)) {
                        printPdf(file, nbExemplaire, receipt);
                        return ArchiveReader.printWithRetry(receipt,
                                PreferenceUtils.isShareTicketPrinterEnabled(context));
                    } else {
                        int mrg = (pr.getWidth() - etiquette.getWidth()) / 2;
                        return cll.printRepeated(pr.getDotsPerMillimetre() * mrg, 0,
                                file.getAbsolutePath(), nbExemplaire,
                                PreferenceUtils.isShareTicketPrinterEnabled(context));
                    }
                } catch (Exception e) {
                    String title = context.getString(R.string.ms_errorPrinting) + StringUtils2.getMessage(e);
                    EventLogger2.log(context, "ThreadTicketPrintDataOrder", "ERROR", StringUtils2.getStackTrace(e)
                            ,SessionManager.getInstance(context).currentUser);
                    return title;
                }
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    /**
     * The page is exactly the label size in points, with no margins: 51 × 10 mm gives 144 × 28
     * after truncation. The query runs in pdfContent before the file opens, and a file name reused
     * on a later call overwrites the earlier PDF.
     */
    public File buildPdfFile(boolean isPreview, String idOrderline) throws
            EtiquetteException {
        int totalWidth = (int) (this.etiquette.getWidth() * 2.83F);
        int totalHeight = (int) (this.etiquette.getHeight() * 2.83F);

        final File file;
        if (idOrderline != null) {
            idOrderline = idOrderline.concat("etiquette.pdf");
            file = new File(context.getCacheDir(), idOrderline);
        } else {
            file = new File(context.getCacheDir(), "etiquette.pdf");
        }

        PdfPTable table = pdfContent(totalWidth, isPreview);

        Rectangle rect = new Rectangle(totalWidth, totalHeight);
        if (isPreview) {
            // Preview pages are pale yellow, printed pages white.
            rect.setBackgroundColor(new BaseColor(255, 255, 222));
        } else {
            rect.setBackgroundColor(new BaseColor(255, 255, 255));
        }

        Document doc = new Document(rect, 0, 0, 0, 0);
        PdfWriter writer;
        try {
            writer = PdfWriter.getInstance(doc, new FileOutputStream(file));
            doc.open();
            doc.add(table);
        } catch (Exception e) {
            // Failures while opening the writer or adding the table are rethrown with their
            // message only.
            throw new EtiquetteException(e.getMessage());
        }
        doc.addTitle(context.getString(R.string.fr_fendato_android_etiquette_app_name));
        doc.addAuthor(context.getString(R.string.libs_app_from));
        doc.close();
        writer.close();
        return file;
    }

    /**
     * Builds one PDF from the query as stored. If that fails, a dialog shows the error, and print
     * then receives null and reports the PDF error as well.
     */
    public void managePrint(int nbEtiquette) {
        File file = null;
        try {
            file = buildPdfFile(false, null);
        } catch (Exception e) {
            DialogUtils.showDialog(context, "Erreur", e.getMessage());
        }
        print(file, nbEtiquette);
    }
}
