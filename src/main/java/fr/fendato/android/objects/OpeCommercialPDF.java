/*
 * Renders one order held by a DM_Order into an A4 PDF file. The title, file name and header change
 * with a print-type code: 2001, 2003 and 2005 each get their own, and any other code falls back to
 * the offer layout. generateOpeCommercialPDF picks the output file, opens an iText writer with a
 * page-event handler, and calls buildDoc. buildDoc stacks four sub-tables (company header,
 * customer block, order lines, and the deposit/VAT/tax/totals summary) as rows of one
 * single-column table. Each builder reads values straight from the DM_Order data sets and moves
 * their row cursors as it goes. The page total is estimated before the content is added, because
 * the inner HeaderFooter handler needs it for every page label.
 */
package fr.fendato.android.objects;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Order;
import fr.fendato.android.pdf.PdfUtils;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * The constructor preloads the tax-group data set and, for print type 2001, the invoice number and
 * date. Those values reflect the order as it stood at construction time, while every other section
 * is read when generateOpeCommercialPDF runs.
 */
public class OpeCommercialPDF {

    /**
     * Set in generateOpeCommercialPDF and reused by buildFooter to draw on the current page, so
     * buildFooter only works while a document is being generated.
     */
    private PdfWriter _myPdfWriter;
    private Context _myContext;
    private DM_Order _myDM_Order;
    /**
     * Print-type code. 2001, 2003 and 2005 select their own file name and header title, 2004 and
     * 2005 drop the footer text, and any other value takes the offer branch.
     */
    private int _myCodeJobPrintType;

    /**
     * Written by buildDoc before the content is added and read by HeaderFooter.onEndPage for the
     * "of N" part of each page label.
     */
    private int _myPageTotalNumber;
    /**
     * False unless setIsDelivery is called. When true, the 2003 title uses the delivery label and
     * the customer block shows the delivery address.
     */
    private boolean _myIsDelivery;

    /**
     * Filled only for print type 2001, and only when the invoice cursor returns a row; otherwise
     * both fields stay null.
     */
    private String _myInvoiceNum;
    private String _myInvoiceDate;
    /**
     * Tax-group rows built once in the constructor. Their row count decides whether the tax table
     * and its extra summary row appear.
     */
    private ClientDataSet _myCDSTaxesGroup;


    /**
     * Italic 8-point font shared by grey table headings and by designation and subtotal text.
     */
    private Font _myFontHeaderTables;
    private BaseColor _myColorHeaderTables;

    private Font _myFontInfo;
    /**
     * Usable page height, used as the divisor when estimating the page count.
     */
    private float _myPageHeight;

    /**
     * Shared "0.00" pattern, so 19.6 prints as "19.60". It is passed to Utils.formatFloat and also
     * used directly for VAT rates, deposit totals and payments.
     */
    private DecimalFormat _myDecimalFormat;

    /**
     * Number of decimals for quantity columns, read from preferences once here.
     */
    private int _myPrefQtyFloatNumber;

    /**
     * Everything else the builders read from pDM_StoreOrder (order, customer, delivery, lines,
     * deposits, VAT) is read later, so those data sets must be filled by the time
     * generateOpeCommercialPDF runs.
     */
    public OpeCommercialPDF(Context pContext, DM_Order pDM_StoreOrder, int pCodeJobprintType) {

        _myContext = pContext;

        _myDM_Order = pDM_StoreOrder;
        _myCodeJobPrintType = pCodeJobprintType;

        // Built here rather than inside buildTableRedevance because
        // buildTables_Consignes_Tva_Redevance needs the row count to choose its layout before the
        // tax table is built.
        _myCDSTaxesGroup = _myDM_Order.fillCDSOfTaxes();

        // Init fonts/colors
        _myFontHeaderTables = new Font(Font.FontFamily.HELVETICA, 8, Font.ITALIC, BaseColor.BLACK);
        _myColorHeaderTables = BaseColor.LIGHT_GRAY;

        _myFontInfo = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL, BaseColor.BLACK);

        // A4 is 842 points tall; subtracting the 20-point top and bottom margins gives 802.
        _myPageHeight = PageSize.A4.getHeight() - 40; // Remove margins
        _myDecimalFormat = new DecimalFormat("0.00");

        _myPrefQtyFloatNumber = PreferenceUtils.getQtyFloatNumber(_myContext);

        // 2001 : facture
        if (_myCodeJobPrintType == 2001) {

            // Must run before generation because generateOpeCommercialPDF puts _myInvoiceNum into
            // the file name before any header is built.
            initInvoiceNumAndDate();

        }

    }

    /**
     * Init de le caisse est une livraison ou pas
     *
     * @param pIsDelivery
     */
    public void setIsDelivery(boolean pIsDelivery) {

        // Only affects the output if called before generateOpeCommercialPDF, since buildPDFHeader
        // and buildInfoClient read the flag while building.
        _myIsDelivery = pIsDelivery;

    }

    /**
     * Generation du pdf
     *
     * @return
     * @throws FileNotFoundException
     * @throws DocumentException
     */
    @SuppressWarnings("deprecation")
    public File generateOpeCommercialPDF() throws FileNotFoundException, DocumentException {

        // Every branch writes into the generated-PDF directory. For 2001 the name is the invoice
        // label plus the invoice number; otherwise it is a type label, the tablet id and
        // ORDNOORDER. Since FileOutputStream truncates an existing file, regenerating the same
        // order replaces the earlier PDF.
        File lFile;
        // Facture
        if (_myCodeJobPrintType == 2001) {

            lFile = new File(ContextND2.getInstance(_myContext).getLocalPath_GeneratedPdf(_myContext),
                    _myContext.getString(R.string.PDF_Invoice_PDF_Name) + "_" + _myInvoiceNum + ".pdf");

            // Commande
        } else if (_myCodeJobPrintType == 2003) {

            lFile = new File(ContextND2.getInstance(_myContext).getLocalPath_GeneratedPdf(_myContext),
                    _myContext.getString(R.string.PDF_Commande_PDF_Name) + "_"
                            + ContextND2.getInstance(_myContext).getMyIdTablet() + "_"
                            + _myDM_Order.myCDS_Order.fieldByName("ORDNOORDER").asString() + ".pdf");

            // Reseravtion
        } else if (_myCodeJobPrintType == 2005) {

            lFile = new File(ContextND2.getInstance(_myContext).getLocalPath_GeneratedPdf(_myContext),
                    _myContext.getString(R.string.PDF_Reseravtion_PDF_Name) + "_"
                            + ContextND2.getInstance(_myContext).getMyIdTablet() + "_"
                            + _myDM_Order.myCDS_Order.fieldByName("ORDNOORDER").asString() + ".pdf");

            // Offre
        } else {

            // Reached by every code other than 2001, 2003 and 2005, including 2004.
            lFile = new File(ContextND2.getInstance(_myContext).getLocalPath_GeneratedPdf(_myContext),
                    _myContext.getString(R.string.PDF_Offre_PDF_Name) + "_"
                            + ContextND2.getInstance(_myContext).getMyIdTablet() + "_"
                            + _myDM_Order.myCDS_Order.fieldByName("ORDNOORDER").asString() + ".pdf");

        }

        // Step 1
        Document lDocument = new Document(PageSize.A4, 20, 20, 20, 20);

        // Step 2 - Create and open a writer
        _myPdfWriter = PdfWriter.getInstance(lDocument, new FileOutputStream(lFile));

        // Step 3 - Write header/footer
        HeaderFooter event = new HeaderFooter();
        // Registered before any content is added, so that every page, the first included, gets its
        // footer and page label through onEndPage.
        _myPdfWriter.setPageEvent(event);

        // Step 4 - Add stuff

        lDocument.open();

        // buildDoc computes _myPageTotalNumber and only then adds the content. Page-end events
        // fire while content is added, so the estimate is already in place when they read it.
        buildDoc(lDocument);

        // Step 5
        //Let's add meta data
        lDocument.addTitle(_myContext.getString(R.string.PDF_Invoice_PDF_Name));
        lDocument.addAuthor(_myContext.getString(R.string.order_sum_pdf_author));

        // Closing ends the last page, which fires its onEndPage footer, and finishes writing the
        // file. If an exception escapes before this point, the caller receives it instead of a
        // File.
        lDocument.close();

        return lFile;

    }

    /**
     * Construction du doc en le calquant sur une table à une cellule
     *
     * @param pDocument
     * @throws DocumentException
     */
    private void buildDoc(Document pDocument) throws DocumentException {

        // The sections are built in this order and each reads the shared DM_Order data sets. The
        // returned tables are then wrapped one per row.
        PdfPTable lTableHeader = buildPDFHeader();
        PdfPTable lTableInfoClient = buildInfoClient();
        PdfPTable lTableOrderLines = buildTableOrderLines();
        PdfPTable lTables_Consignes_Tva_Redevance = buildTables_Consignes_Tva_Redevance();

        // Putting the sections in one borderless single-column table gives them a common width and
        // lets their combined height be measured in one call.
        PdfPTable lTableDoc = new PdfPTable(1); // 1 column.
        // 595 - 40 = 555 points, the A4 width minus the 20-point side margins. Each inner table
        // divides the same 555 points.
        lTableDoc.setTotalWidth(PageSize.A4.getWidth() - 40); // - margins.

        PdfPCell lCell = new PdfPCell(lTableHeader);
        lCell.setBorderWidth(0);
        lTableDoc.addCell(lCell);

        lCell = new PdfPCell(lTableInfoClient);
        lCell.setBorderWidth(0);
        lTableDoc.addCell(lCell);

        lCell = new PdfPCell(lTableOrderLines);
        lCell.setBorderWidth(0);
        lTableDoc.addCell(lCell);

        lCell = new PdfPCell(lTables_Consignes_Tva_Redevance);
        // The last row is extended to the page bottom (see setExtendLastRow below). Combined with
        // that, this bottom alignment pushes the deposit, VAT, tax and totals block down to the
        // foot of the page.
        lCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        lCell.setBorderWidth(0);
        lTableDoc.addCell(lCell);

        lTableDoc.setExtendLastRow(true);

        // ici il va falloir déterminer le nombre de pages
        _myPageTotalNumber = (int) Math.ceil(lTableDoc.getTotalHeight() / _myPageHeight);

        pDocument.add(lTableDoc);

    }

    /**
     * Reads the first row of getInfoInvoice. The number is kept as stored; the INVVALIDATE value
     * is converted from the SQLite date format and reformatted as dd/MM/yyyy.
     */
    private void initInvoiceNumAndDate() {

        Cursor lCursor = _myDM_Order.getInfoInvoice();

        try {

            if (lCursor.getCount() != 0) {

                lCursor.moveToFirst();

                _myInvoiceNum = lCursor.getString(lCursor.getColumnIndex("INVINVOICENUMBER"));
                String lInvoiceDate =
                        lCursor.getString(lCursor.getColumnIndex("INVVALIDATE"));

                SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                _myInvoiceDate = lSimpleDateFormat.format(Utils.getDateFromSqliteDateFormat(_myContext, lInvoiceDate));

            }

        } finally {

            // The finally closes the cursor even if the date conversion or formatting throws.
            lCursor.close();

        }

    }

    /**
     * Builds a four-column band: logo, company name/address/site, company contact and registration
     * numbers, then the document title with its number and date. The title sub-table is always
     * built, but the four cells are only added when getCursorInfoSoc returns a row; with no
     * company row the returned table is empty.
     */
    private PdfPTable buildPDFHeader() {

        PdfPTable lTableHeader = new PdfPTable(4);
        lTableHeader.setTotalWidth(PageSize.A4.getWidth() - 40);
        lTableHeader.setLockedWidth(true);

        // Set Column widths
        float[] columnWidths = new float[]{100f, 145f, 210f, 100f};

        try {

            // The relative widths 100+145+210+100 add up to the locked 555, so each unit is one
            // point. If setWidths throws, the trace is printed and the columns keep iText's equal
            // default widths.
            lTableHeader.setWidths(columnWidths);

        } catch (DocumentException e1) {

            e1.printStackTrace();

        }

        Font lFontTitle = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD, BaseColor.BLACK);
        Font lFontInvoiceDate = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL, BaseColor.BLACK);
        Font lFontNameSoc = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLDITALIC, BaseColor.BLACK);
        Font lFontAdressSoc = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, BaseColor.BLACK);

        // ORDTTCTOTAL is read as an integer and only its sign is used here: a negative total
        // selects the PDF_Asset title instead of PDF_Invoice.
        int lTotatNetTTC = _myDM_Order.myCDS_Order.fieldByName("ORDTTCTOTAL").asInteger();

        PdfPCell lCell;

        // Construction de celulle facture + date
        PdfPTable lTableInvoiceNumAndDate = new PdfPTable(1);

        // Cellule pour Facture
        if (_myCodeJobPrintType == 2001) {

            // AVOIR = Montant TTC = -
            if (lTotatNetTTC < 0) {

                lCell = new PdfPCell(new Phrase(_myContext.getString(R.string.PDF_Asset), lFontTitle));

            } else {

                lCell = new PdfPCell(new Phrase(_myContext.getString(R.string.PDF_Invoice), lFontTitle));

            }

            lCell.setBorderWidth(0);
            lCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            lTableInvoiceNumAndDate.addCell(lCell);

            // The two trailing newlines pad the title cell so the date cell below sits lower.
            lCell = new PdfPCell(new Phrase(_myInvoiceNum + "\n\n", lFontTitle));
            lCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            lCell.setBorderWidth(0);
            lTableInvoiceNumAndDate.addCell(lCell);

            // Cellule pour Commande
        } else if (_myCodeJobPrintType == 2003) {

            String lTitlePDF = _myContext.getString(R.string.PDF_Commande);
            // The delivery flag only changes the title wording for print type 2003; the 2005 and
            // default branches ignore it.
            if (_myIsDelivery) {

                lTitlePDF = _myContext.getString(R.string.PDF_Livraison);

            }

            lCell = new PdfPCell(new Phrase(lTitlePDF + " n° "
                    + _myDM_Order.myCDS_Order.fieldByName("ORDNOORDER").asString(), lFontTitle));
            lCell.setBorderWidth(0);
            lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lTableInvoiceNumAndDate.addCell(lCell);

            lCell = new PdfPCell(new Phrase(_myContext.getString(R.string.PDF_Store) + " "
                    + ContextND2.getInstance(_myContext).getMyIdTablet() + "\n\n", lFontAdressSoc));
            lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lCell.setBorderWidth(0);
            // noWrap keeps the store label on one line even when it is wider than the 100-point
            // title column.
            lCell.setNoWrap(true);
            lTableInvoiceNumAndDate.addCell(lCell);

        // Cellule pour reservation
        } else if (_myCodeJobPrintType == 2005) {

            lCell = new PdfPCell(new Phrase(_myContext.getString(R.string.PDF_Reservation) + " n° "
                    + _myDM_Order.myCDS_Order.fieldByName("ORDNOORDER").asString(), lFontTitle));
            lCell.setBorderWidth(0);
            lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lTableInvoiceNumAndDate.addCell(lCell);

            lCell = new PdfPCell(new Phrase(_myContext.getString(R.string.PDF_Store) + " "
                    + ContextND2.getInstance(_myContext).getMyIdTablet() + "\n\n", lFontAdressSoc));
            lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lCell.setBorderWidth(0);
            lCell.setNoWrap(true); // à creuser
            lTableInvoiceNumAndDate.addCell(lCell);

            // Cellule pour Offre
        } else {

            lCell = new PdfPCell(new Phrase(_myContext.getString(R.string.PDF_Offre) + " n° "
                    + _myDM_Order.myCDS_Order.fieldByName("ORDNOORDER").asString(), lFontTitle));
            lCell.setBorderWidth(0);
            lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lTableInvoiceNumAndDate.addCell(lCell);

            lCell = new PdfPCell(new Phrase(_myContext.getString(R.string.PDF_Store) + " "
                    + ContextND2.getInstance(_myContext).getMyIdTablet() + "\n\n", lFontAdressSoc));
            lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            lCell.setBorderWidth(0);
            lCell.setNoWrap(true); // à creuser
            lTableInvoiceNumAndDate.addCell(lCell);

        }

        // 2eme cellule pour la date
        if (_myCodeJobPrintType == 2001) {

            // Print type 2001 shows the invoice validation date loaded in the constructor. Every
            // other type shows the order entry date from getCreationOrderDate.
            lCell = new PdfPCell(new Phrase("   " + _myContext.getString(R.string.PDF_Date) + " " + _myInvoiceDate + "\n\n", lFontInvoiceDate));
            lCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            lCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            lCell.setBorderWidth(0);
            lTableInvoiceNumAndDate.addCell(lCell);

        } else {

            lCell = new PdfPCell(new Phrase("   " + _myContext.getString(R.string.PDF_Date) + " " + getCreationOrderDate() + "\n\n", lFontInvoiceDate));
            lCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            lCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            lCell.setBorderWidth(0);
            lTableInvoiceNumAndDate.addCell(lCell);

        }

        // The cursor is closed in the finally below, so every read of its columns has to stay
        // inside this try.
        Cursor lCursor = _myDM_Order.getCursorInfoSoc();
        try {

            if (lCursor.getCount() != 0) {

                lCursor.moveToFirst();

                // Construction de la cellule pour : tel, mail...
                PdfPTable lTableInfoSoc = new PdfPTable(2);

                // A blank row spanning both columns pushes the contact rows down to line up with
                // the company name on the left.
                lCell = new PdfPCell(new Phrase("\n\n"));
                lCell.setColspan(2);
                lCell.setBorderWidth(0);
                lTableInfoSoc.addCell(lCell);

                // Labels and values fill the two columns row by row. They must stay added in
                // pairs, or every following label and value would swap columns.
                lTableInfoSoc.addCell(createCellForInfoSoc(_myContext.getString(R.string.PDF_Tel)));
                lTableInfoSoc.addCell(createCellForInfoSoc(lCursor.getString(lCursor.getColumnIndex("SOCPHONE"))));
                lTableInfoSoc.addCell(createCellForInfoSoc(_myContext.getString(R.string.PDF_Fax)));
                lTableInfoSoc.addCell(createCellForInfoSoc(lCursor.getString(lCursor.getColumnIndex("SOCFAX"))));
                lTableInfoSoc.addCell(createCellForInfoSoc(_myContext.getString(R.string.PDF_Email)));
                lTableInfoSoc.addCell(createCellForInfoSoc(lCursor.getString(lCursor.getColumnIndex("SOCEMAIL"))));
                lTableInfoSoc.addCell(createCellForInfoSoc(_myContext.getString(R.string.PDF_SIret)));
                lTableInfoSoc.addCell(createCellForInfoSoc(lCursor.getString(lCursor.getColumnIndex("SOCNOSIRET"))));
                lTableInfoSoc.addCell(createCellForInfoSoc(_myContext.getString(R.string.PDF_APE)));
                lTableInfoSoc.addCell(createCellForInfoSoc(lCursor.getString(lCursor.getColumnIndex("SOCCODEAPE"))));
                lTableInfoSoc.addCell(createCellForInfoSoc(_myContext.getString(R.string.PDF_IdentTVA)));
                lTableInfoSoc.addCell(createCellForInfoSoc(lCursor.getString(lCursor.getColumnIndex("SOCNOTVA"))));
                lTableInfoSoc.addCell(createCellForInfoSoc(_myContext.getString(R.string.PDF_Accise)));
                lTableInfoSoc.addCell(createCellForInfoSoc(lCursor.getString(lCursor.getColumnIndex("SOCNOACCISE"))));

                // This closing row carries the bottom rule that underlines the contact block.
                lCell = new PdfPCell(new Phrase("\n"));
                lCell.setColspan(2);
                lCell.setBorderWidth(0);
                lCell.setBorderWidthBottom(1);
                lTableInfoSoc.addCell(lCell);

                // Construction de la cellule pour nom, adresse et site de la societe
                PdfPTable lTableSocNameAdressSite = new PdfPTable(1);

                String lSocialReason = lCursor.getString(lCursor.getColumnIndex("SOCSOCIALREASON"));
                lCell = new PdfPCell(new Phrase(lSocialReason, lFontNameSoc));
                lCell.setBorderWidth(0);
                lCell.setNoWrap(true); // à creuser
                lTableSocNameAdressSite.addCell(lCell);

                // Address lines are joined with newlines: zip code and city share one line, and
                // the country comes last.
                String lAdress = lCursor.getString(lCursor.getColumnIndex("SOCADDRESS1")) + "\n"
                        + lCursor.getString(lCursor.getColumnIndex("SOCADDRESS2")) + "\n"
                        + lCursor.getString(lCursor.getColumnIndex("SOCZIPCODE")) + " "
                        + lCursor.getString(lCursor.getColumnIndex("SOCCITY")) + "\n"
                        + lCursor.getString(lCursor.getColumnIndex("SOCCOUNTRY"));
                lCell = new PdfPCell(new Phrase(lAdress + "\n\n", lFontAdressSoc));
                lCell.setBorderWidth(0);
                lTableSocNameAdressSite.addCell(lCell);

                lCell = new PdfPCell(new Phrase("Site:  " + lCursor.getString(lCursor.getColumnIndex("SOCURL")) + "\n\n", _myFontInfo));
                lCell.setBorderWidth(0);
                lTableSocNameAdressSite.addCell(lCell);

                // Ajout du logo de la societe
                Image lLogoImage = null;
                try {

                    // The logo file name from ContextND2 is appended directly to the images
                    // directory path. An empty or null name, or a file that BitmapFactory cannot
                    // decode, leaves the bitmap null and the logo cell empty.
                    String lLogoPath = ContextND2.getInstance(_myContext).myLogoSociety;
                    Bitmap lImageBitmap = null;

                    if (lLogoPath != null && !lLogoPath.equals("")) {

                        lImageBitmap = BitmapFactory.decodeFile(
                                ContextND2.getInstance(_myContext).getLocalPath_Images(_myContext) + lLogoPath);

                    }

                    if (lImageBitmap != null) {

                        lLogoImage = Image.getInstance(PdfUtils.getBitmapBytes(lImageBitmap));

                    }

                } catch (IOException | BadElementException e) {

                    // I/O or image errors are logged and the header is still built, with an empty
                    // logo cell.
                    Utils.printStackTrace(e);
                }

                if (lLogoImage != null) {

                    // The true argument makes iText scale the image to fit the cell.
                    lCell = new PdfPCell(lLogoImage, true);

                } else {

                    lCell = new PdfPCell();

                }
                lCell.setBorderWidth(0);
                lCell.setBorderWidthBottom(1);
                // The fixed 125-point height, with 30 points of top padding, sets the box the
                // scaled logo is fitted into.
                lCell.setFixedHeight(125); // auto ne fonctionne pas même avec image "on demand" de itextpdf
                lCell.setPaddingTop(30);
                lCell.setPaddingRight(10);
                lCell.setPaddingLeft(0);
                lCell.setVerticalAlignment(Element.ALIGN_CENTER);
                // Cells go left to right in the order of the column widths: logo, name/address,
                // contact info, title.
                lTableHeader.addCell(lCell);

                // Ajout de la cellule contenant Nom+Adr+Site
                lCell = new PdfPCell(lTableSocNameAdressSite);
                lCell.setBorderWidth(0);
                lCell.setBorderWidthBottom(1);
                lTableHeader.addCell(lCell);

                // Ajout de la cellule contenant les infos de la societe
                lCell = new PdfPCell(lTableInfoSoc);
                lCell.setBorderWidth(0);
                lCell.setBorderWidthBottom(1);
                lTableHeader.addCell(lCell);

                // Ajout de la cellule pour facture + date
                lCell = new PdfPCell(lTableInvoiceNumAndDate);
                lCell.setBorderWidth(0);
                lCell.setBorderWidthBottom(1);
                lTableHeader.addCell(lCell);

            }

        } finally {

            lCursor.close();

        }

        return lTableHeader;

    }

    /**
     * Creates a new 9-point font on each call. noWrap keeps phone numbers, emails and registration
     * numbers on one line even if they exceed their column.
     */
    private PdfPCell createCellForInfoSoc(String pText) {

        Font lFontInfo = new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL, BaseColor.BLACK);
        PdfPCell lCell = new PdfPCell(new Phrase(pText, lFontInfo));
        lCell.setBorderWidth(0);
        lCell.setNoWrap(true); // à creuser

        return lCell;

    }

    /**
     * Builds a one-column block: the customer number, then either the delivery address or the
     * customer's own address.
     */
    private PdfPTable buildInfoClient() {

        PdfPTable lTable = new PdfPTable(1);
        lTable.setTotalWidth(PageSize.A4.getWidth() - 40);
        lTable.setLockedWidth(true);

        // Set Column widths
        float[] columnWidths = new float[]{555f};

        try {

            // A single relative width of 555, matching the locked total width.
            lTable.setWidths(columnWidths);

        } catch (DocumentException e1) {

            e1.printStackTrace();

        }

        // CUSNOCUSTOMER is read as an integer so it can also be compared with the configured
        // default customer below.
        int lNumClient = _myDM_Order.myCDS_Customer.fieldByName("CUSNOCUSTOMER").asInteger();
        Font lFontNomClient = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD, BaseColor.BLACK);

        PdfPCell lCell;

        // Num
        lCell = new PdfPCell(new Phrase(_myContext.getString(R.string.PDF_Client_Num) + "  " + lNumClient + "\n\n", _myFontInfo));
        lCell.setBorderWidth(0);
        lCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        lTable.addCell(lCell);

        // Adresse
        String lStringInfoClient;

        // The delivery data set is used when the order is flagged as a delivery, or when the
        // customer number equals ContextND2's default customer. In all other cases the customer
        // data set is used.
        if (_myIsDelivery
                || lNumClient == ContextND2.getInstance(_myContext).myDefaultCustomer) {

            // Adresse de livraison
            lStringInfoClient = lNumClient + " - "
                    + _myDM_Order.myCDS_Delivery.fieldByName("DEONAME").asString()
                    + _myDM_Order.myCDS_Delivery.fieldByName("DEOFIRSTNAME").asString() + "\n"

                    + _myDM_Order.myCDS_Delivery.fieldByName("DEOADDRESS1").asString() + "\n"
                    + _myDM_Order.myCDS_Delivery.fieldByName("DEOADDRESS2").asString() + "\n"
                    + _myDM_Order.myCDS_Delivery.fieldByName("DEOZIPCODE").asString() + " "
                    + _myDM_Order.myCDS_Delivery.fieldByName("DEOCITY").asString() + "\n\n";

        } else {

            // Adresse du client
            lStringInfoClient = _myDM_Order.myCDS_Customer.fieldByName("CUSTUMERLONGNAME").asString() + "\n"

                    + _myDM_Order.myCDS_Customer.fieldByName("CUSADDRESS1").asString() + "\n"
                    + _myDM_Order.myCDS_Customer.fieldByName("CUSADDRESS2").asString() + "\n"
                    + _myDM_Order.myCDS_Customer.fieldByName("CUSZIPCODE").asString() + " "
                    + _myDM_Order.myCDS_Customer.fieldByName("CUSCITY").asString() + "\n\n";

        }

        lCell = new PdfPCell(new Phrase(lStringInfoClient, _myFontInfo));
        lCell.setBorderWidth(0);
        lCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        lCell.setLeft(100);
        lCell.setRight(100);
        lTable.addCell(lCell);

        return lTable;

    }

    /**
     * Formatage d'un float en String
     *
     * @param pFloat     float à formater
     * @param pDecimales Nombre de décimales
     * @return La chaîne formatée
     */
    private String getFormattedNumber(float pFloat, int pDecimales) {

        // Delegates to Utils.formatFloat with the shared "0.00" pattern and the requested decimal
        // count. Callers pass 2 for money and _myPrefQtyFloatNumber for quantities.
        return Utils.formatFloat(pFloat, _myDecimalFormat, pDecimales);

    }

    /**
     * Eight columns: article number, designation, quantity, packaging, gross unit price, VAT rate,
     * net unit price and line total. When ORDCUSCAT equals "BIG", every price heading and value
     * uses the HT fields; otherwise the TTC fields are used.
     */
    private PdfPTable buildTableOrderLines() {

        boolean lIsHtEnabled = _myDM_Order.myCDS_Order.fieldByName("ORDCUSCAT").asString()
                .equals("BIG");

        Font lFontTotal = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL, BaseColor.BLACK);

        float[] columnWidths = new float[]{37f, 230f, 38f, 55f, 55f, 30f, 55f, 55f};

        PdfPTable lTableOrderLines = new PdfPTable(8);
        lTableOrderLines.setHorizontalAlignment(Element.ALIGN_CENTER);// Aligne le tableau au centre de la page horizontalement
        lTableOrderLines.setTotalWidth(PageSize.A4.getWidth() - 40);
        lTableOrderLines.setLockedWidth(true);

        try {

            // 37+230+38+55+55+30+55+55 = 555, so the relative widths equal points at the locked
            // width.
            lTableOrderLines.setWidths(columnWidths);

        } catch (DocumentException e1) {

            e1.printStackTrace();

        }

        // Headers
        lTableOrderLines.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_Num)));
        lTableOrderLines.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_Des)));
        lTableOrderLines.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_Qtes)));
        lTableOrderLines.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_Emballages)));

        if (lIsHtEnabled) {

            lTableOrderLines.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_PrixBrutHT)));

        } else {

            lTableOrderLines.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_PrixBrutTTC)));

        }

        lTableOrderLines.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_TVA)));

        if (lIsHtEnabled) {

            lTableOrderLines.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_PrixNetHT)));

        } else {

            lTableOrderLines.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_PrixNetTTC)));

        }

        if (lIsHtEnabled) {

            lTableOrderLines.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_ValeurTotalHT)));

        } else {

            lTableOrderLines.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_ValeurTotalTTC)));

        }

        // Rewinds the shared order-line data set. buildCellForSubTotal and
        // buildCombinedCellForOrderLine read its current row, so they only give correct output
        // when called inside this loop.
        _myDM_Order.myCDS_OrderLine.first();
        while (!_myDM_Order.myCDS_OrderLine.isAfterLast) {

            // 9996 : ligne de sous-total
            if (_myDM_Order.myCDS_OrderLine.fieldByName("ODLNOARTICLE").asInteger() == 9996) {

                // A row whose ODLNOARTICLE is 9996 becomes one cell spanning all eight columns.
                // That cell holds a nested eight-column table with the same widths, so its values
                // line up with the columns above.
                PdfPCell lCell = new PdfPCell(buildCellForSubTotal());
                lCell.setColspan(8);
                lTableOrderLines.addCell(lCell);

            } else {

                // The eight cells of an ordinary line must be added in column order; dropping one
                // would shift every following cell into the wrong column.
                lTableOrderLines.addCell(createCellForTable(_myDM_Order.myCDS_OrderLine.fieldByName("ODLNOARTICLE").asString()));
                lTableOrderLines.addCell(buildCombinedCellForOrderLine());
                lTableOrderLines.addCell(createCellForTable(getFormattedNumber(_myDM_Order.myCDS_OrderLine.fieldByName("ODLQUANTITYORDER").asFloat(),
                        _myPrefQtyFloatNumber)));
                lTableOrderLines.addCell(createCellForTable(getFormattedNumber(_myDM_Order.myCDS_OrderLine.fieldByName("QteEmbArticle").asFloat(),
                        _myPrefQtyFloatNumber)));

                if (lIsHtEnabled) {

                    lTableOrderLines.addCell(createCellForTable(getFormattedNumber(_myDM_Order.myCDS_OrderLine.fieldByName("ODLHTCURUPRICE").asFloat(),
                            2)));

                } else {

                    lTableOrderLines.addCell(createCellForTable(getFormattedNumber(_myDM_Order.myCDS_OrderLine.fieldByName("ODLTTCCURUPRICE").asFloat(),
                            2)));

                }

                // The rate comes from getTVA, using the line's article and the order's ORDNATURE
                // rather than a line field. A rate of 5.5, for example, prints as "5.50".
                float lTvaRate = _myDM_Order.getTVA(_myDM_Order.myCDS_OrderLine.fieldByName("ODLNOARTICLE").asInteger(),
                        _myDM_Order.myCDS_Order.fieldByName("ORDNATURE").asInteger()).myRate;
                lTableOrderLines.addCell(createCellForTable(_myDecimalFormat.format(lTvaRate)));

                if (lIsHtEnabled) {

                    lTableOrderLines.addCell(createCellForTable(getFormattedNumber(_myDM_Order.myCDS_OrderLine.fieldByName("ODLHTNETCURPRICE").asFloat(),
                            2)));

                } else {

                    lTableOrderLines.addCell(createCellForTable(getFormattedNumber(_myDM_Order.myCDS_OrderLine.fieldByName("ODLTTCNETCURPRICE").asFloat(),
                            2)));

                }

                if (lIsHtEnabled) {

                    lTableOrderLines.addCell(createCellForTable(getFormattedNumber(_myDM_Order.myCDS_OrderLine.fieldByName("ODLHTCURPRICE").asFloat(),
                            2)));

                } else {

                    lTableOrderLines.addCell(createCellForTable(getFormattedNumber(_myDM_Order.myCDS_OrderLine.fieldByName("ODLTTCCURPRICE").asFloat(),
                            2)));

                }

            }

            // The advance sits outside the if, so subtotal rows also move the cursor forward and
            // the loop reaches the end.
            _myDM_Order.myCDS_OrderLine.nextRow();

        }

        String lCellTitle;
        String lTotal;

        if (lIsHtEnabled) {

            lCellTitle = _myContext.getString(R.string.PDF_Article_TotalHT);
            // The footer total is the data-set sum of the same line-total field shown in the last
            // column, rounded to 2 decimals.
            lTotal = _myDecimalFormat.format(Utils.roundFloat(_myDM_Order.myCDS_OrderLine.giveSumValues(
                            "ODLHTCURPRICE"), 2));

        } else {

            lCellTitle = _myContext.getString(R.string.PDF_Article_TotalTTC);
            lTotal = _myDecimalFormat.format(Utils.roundFloat(_myDM_Order.myCDS_OrderLine.giveSumValues(
                            "ODLTTCCURPRICE"), 2));

        }

        // The label spans 7 columns, so the total lands under the line-total column.
        PdfPCell lCell = new PdfPCell(new Phrase(lCellTitle, _myFontInfo));
        lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        lCell.setColspan(7);

        lTableOrderLines.addCell(lCell);
        lTableOrderLines.addCell(createCellForTable(lTotal));

        // Petite cell vide pour aérer l'ensemble... pas sûr que soit la bonne solution
        lCell = new PdfPCell(new Phrase("\n\n", lFontTotal));
        lCell.setBorderWidth(0);
        lCell.setColspan(2);
        lTableOrderLines.addCell(lCell);

        return lTableOrderLines;

    }

    /**
     * Builds the nested row for a subtotal line: an empty number cell, the designation, the
     * quantity, one empty cell spanning packaging, gross price, VAT and net price (4 columns),
     * then the HT or TTC line total. The column count is 1+1+1+4+1 = 8, matching the widths copied
     * from buildTableOrderLines.
     */
    private PdfPTable buildCellForSubTotal() {

        float[] columnWidths = new float[]{37f, 230f, 38f, 55f, 55f, 30f, 55f, 55f};

        PdfPTable lTableOrderLines = new PdfPTable(8);
        lTableOrderLines.setHorizontalAlignment(Element.ALIGN_CENTER);// Aligne le tableau au centre de la page horizontalement
        lTableOrderLines.setTotalWidth(PageSize.A4.getWidth() - 40);
        lTableOrderLines.setLockedWidth(true);

        try {

            lTableOrderLines.setWidths(columnWidths);

        } catch (DocumentException e1) {

            e1.printStackTrace();

        }

        // cellule vide pour le num
        PdfPCell lCell = new PdfPCell(new Phrase("", _myFontHeaderTables));
        lCell.setBorderWidth(0);
        lTableOrderLines.addCell(lCell);

        // Cellule pour le nom de l'article
        lCell = new PdfPCell(new Phrase(_myDM_Order.myCDS_OrderLine.fieldByName("ODLARTDESIGN").asString(), _myFontHeaderTables));
        lCell.setBorderWidth(0);
        lCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        lTableOrderLines.addCell(lCell);

        // Cellule pour la quantité
        lCell = new PdfPCell(new Phrase(getFormattedNumber(_myDM_Order.myCDS_OrderLine.fieldByName("ODLQUANTITYORDER").asFloat(),
                _myPrefQtyFloatNumber), _myFontHeaderTables));
        lCell.setBorderWidth(0);
        lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        lTableOrderLines.addCell(lCell);

        // Cellule vide pour embalage, prix brut, TVA & prixNet
        lCell = new PdfPCell(new Phrase("", _myFontHeaderTables));
        lCell.setBorderWidth(0);
        lCell.setColspan(4);
        lTableOrderLines.addCell(lCell);

        // Cellule pour la valeur totale

        if (_myDM_Order.myCDS_Order.fieldByName("ORDCUSCAT").asString()
                .equals("BIG")) {

            lCell = new PdfPCell(new Phrase(getFormattedNumber(_myDM_Order.myCDS_OrderLine.fieldByName("ODLHTCURPRICE").asFloat(),
                    2), _myFontHeaderTables));

        } else {

            lCell = new PdfPCell(new Phrase(getFormattedNumber(_myDM_Order.myCDS_OrderLine.fieldByName("ODLTTCCURPRICE").asFloat(),
                    2), _myFontHeaderTables));

        }

        lCell.setBorderWidth(0);
        lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        lTableOrderLines.addCell(lCell);

        return lTableOrderLines;

    }

    /**
     * Ten equal sub-columns: the designation takes 8 and the ODLCODETYPEFISCAL code takes the last
     * 2, right-aligned.
     */
    private PdfPTable buildCombinedCellForOrderLine() {

        PdfPTable lTable = new PdfPTable(10);

        // Cellule pour le nom de l'article
        PdfPCell lCell = new PdfPCell(new Phrase(_myDM_Order.myCDS_OrderLine.fieldByName("ODLARTDESIGN").asString(), _myFontHeaderTables));
        lCell.setBorderWidth(0);
        lCell.setColspan(8);
        lCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        lTable.addCell(lCell);

        // Cellule pour code fiscal
        lCell = new PdfPCell(new Phrase(_myDM_Order.myCDS_OrderLine.fieldByName("ODLCODETYPEFISCAL").asString(), _myFontHeaderTables));
        lCell.setBorderWidth(0);
        lCell.setColspan(2);
        lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        lTable.addCell(lCell);

        return lTable;

    }

    /**
     * Create cell with text and style for OrderLine tables
     *
     * @param pText
     * @return
     */
    private PdfPCell createCellForTable(String pText) {

        // Right-aligned and, unlike the header and total cells, keeps iText's default borders.
        PdfPCell lCell = new PdfPCell(new Phrase(pText, _myFontInfo));
        lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        return lCell;

    }

    /**
     * Lists the deposit lines (packaging code, effective quantity, HT unit price, HT amount) in a
     * 330-point table that fills the left column of the summary block; 150+60+60+60 = 330. Only
     * called when deposits are managed and at least one deposit line exists.
     */
    private PdfPTable buildTableConsigne() {

        float[] columnWidths = new float[]{150f, 60f, 60f, 60f};

        PdfPTable lTable = new PdfPTable(4);
        lTable.setTotalWidth(330);
        lTable.setLockedWidth(true);

        try {

            lTable.setWidths(columnWidths);

        } catch (DocumentException e1) {

            e1.printStackTrace();

        }

        // Headers
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_Consigne)));
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_ConsigneQte)));
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_ConsignePrix)));
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Article_ConsigneMontant)));

        // Rewinds the deposit data set; buildInfoTotalInvoice sums the same set afterwards.
        _myDM_Order.myCDS_DepositLine.first();
        while (!_myDM_Order.myCDS_DepositLine.isAfterLast) {

            PdfPCell lCell = new PdfPCell(new Phrase(
                    _myDM_Order.myCDS_DepositLine.fieldByName("MDLCODEPACKAGING").asString(), _myFontInfo));
            lCell.setHorizontalAlignment(Element.ALIGN_LEFT);

            lTable.addCell(lCell);

            // Quantities here use 2 decimals rather than the quantity preference used for order
            // lines.
            lTable.addCell(createCellForTable(getFormattedNumber(
                    _myDM_Order.myCDS_DepositLine.fieldByName("MDLQUANTITYEFFECTIVE").asFloat(),
                            2)));
            lTable.addCell(createCellForTable(getFormattedNumber(
                    _myDM_Order.myCDS_DepositLine.fieldByName("MDLHTCURUPRICE").asFloat(),
                            2)));
            lTable.addCell(createCellForTable(getFormattedNumber(
                    _myDM_Order.myCDS_DepositLine.fieldByName("MDLHTCURPRICE").asFloat(),
                            2)));

            _myDM_Order.myCDS_DepositLine.nextRow();

        }

        // Cellule vide pour aérer l'affichage
        PdfPCell lCell = new PdfPCell(new Phrase("\n\n", _myFontInfo));
        lCell.setBorderWidth(0);
        lCell.setColspan(4);
        lTable.addCell(lCell);

        return lTable;

    }

    /**
     * One row per myCDS_TVA entry: code, rate, total HT, total VAT, total TTC. No relative widths
     * are set, so the five columns share the width equally.
     */
    private PdfPTable buildTableTVA() {

        PdfPTable lTable = new PdfPTable(5);
        lTable.setTotalWidth(330);

        // Headers
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_InvoiceTVA_Tva)));
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_InvoiceTVA_Taux)));
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_InvoiceTVA_TotalHT)));
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_InvoiceTVA_TotalTVA)));
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_InvoiceTVA_TotalTTC)));

        _myDM_Order.myCDS_TVA.first();
        while (!_myDM_Order.myCDS_TVA.isAfterLast) {

            lTable.addCell(createCellForTable(
                    _myDM_Order.myCDS_TVA.fieldByName("TTOTVACODE").asString()));

            lTable.addCell(createCellForTable(getFormattedNumber(
                    _myDM_Order.myCDS_TVA.fieldByName("TTOTVARATE").asFloat(), 2)));
            lTable.addCell(createCellForTable(getFormattedNumber(
                    _myDM_Order.myCDS_TVA.fieldByName("TTOTOTALHT").asFloat(), 2)));
            lTable.addCell(createCellForTable(getFormattedNumber(
                    _myDM_Order.myCDS_TVA.fieldByName("TTOTOTALTVA").asFloat(), 2)));
            lTable.addCell(createCellForTable(getFormattedNumber(
                    _myDM_Order.myCDS_TVA.fieldByName("TTOTOTALTTC").asFloat(), 2)));

            _myDM_Order.myCDS_TVA.nextRow();

        }

        // Cellule vide pour aérer l'affichage
        PdfPCell lCell = new PdfPCell(new Phrase("\n\n", _myFontInfo));
        lCell.setBorderWidth(0);
        lCell.setColspan(5);
        lTable.addCell(lCell);

        return lTable;

    }

    /**
     * Create cell with text and style for table headers
     *
     * @param pText
     * @return
     */
    private PdfPCell createCellForHeaderTables(String pText) {

        // Grey background with centered italic 8-point text, used for the heading row of every
        // list table.
        PdfPCell lCell = new PdfPCell(new Phrase(pText, _myFontHeaderTables));
        lCell.setBackgroundColor(_myColorHeaderTables);
        lCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return lCell;
    }

    /**
     * Builds the right-hand totals as label/value pairs in a 150/75 split of 225 points. The rows
     * are the HT total; charges, shipping, discount and cash discount, each only when non-zero;
     * VAT and TTC totals; deposits; net payable; one row per payment; and the balance.
     */
    private PdfPTable buildInfoTotalInvoice() {

        PdfPTable lTableTotal = new PdfPTable(2);
        lTableTotal.setTotalWidth(225);
        lTableTotal.setLockedWidth(true);

        // Set Column widths
        float[] columnWidths = new float[]{150, 75};
        try {

            lTableTotal.setWidths(columnWidths);

        } catch (DocumentException e1) {

            e1.printStackTrace();
            
        }

        lTableTotal.addCell(createCellForTotalPDF(_myContext.getString(R.string.PDF_Invoice_TotalHT)));
        lTableTotal.addCell(createCellForTotalPDF(getFormattedNumber(
                _myDM_Order.myCDS_Order.fieldByName("ORDHTTOTAL").asFloat(), 2)));

        // Optional amounts equal to zero are left out rather than printed as 0.00.
        if (_myDM_Order.myCDS_Order.fieldByName("ORDINVOICECHARGESVALUECUR").asFloat() != 0) {
            lTableTotal.addCell(createCellForTotalPDF(_myContext.getString(R.string.PDF_Article_FraisFacturation)));
            lTableTotal.addCell(createCellForTotalPDF(getFormattedNumber(
                    _myDM_Order.myCDS_Order.fieldByName("ORDINVOICECHARGESVALUECUR").asFloat(),
                    2)));
        }

        float lFraisPort = _myDM_Order.myCDS_Order.fieldByName("ORDVALUEPORTTTC").asFloat();
        if (lFraisPort != 0) {

            lTableTotal.addCell(createCellForTotalPDF(_myContext.getString(R.string.PDF_Article_FraisPort)));
            lTableTotal.addCell(createCellForTotalPDF(getFormattedNumber(lFraisPort, 2)));

        }

        float lDiscount = _myDM_Order.myCDS_Order.fieldByName("ORDDISCOUNTNET").asFloat();
        if (lDiscount != 0) {

            lTableTotal.addCell(createCellForTotalPDF(_myContext.getString(R.string.PDF_Article_Discount)));
            lTableTotal.addCell(createCellForTotalPDF(getFormattedNumber(lDiscount, 2)));

        }

        float lEscompte = _myDM_Order.myCDS_Order.fieldByName("ORDESCOMPTENET").asFloat();
        if (lEscompte != 0) {

            lTableTotal.addCell(createCellForTotalPDF(_myContext.getString(R.string.PDF_Article_Escompte)));
            lTableTotal.addCell(createCellForTotalPDF(getFormattedNumber(lEscompte, 2)));

        }

        lTableTotal.addCell(createCellForTotalPDF(_myContext.getString(R.string.PDF_Invoice_TotalTVA)));
        lTableTotal.addCell(
                createCellForTotalPDF(getFormattedNumber(_myDM_Order.myCDS_Order.fieldByName("ORDTVATOTAL").asFloat(),
                        2)));

        lTableTotal.addCell(createCellForTotalPDF(_myContext.getString(R.string.PDF_Invoice_MontantTTC)));
        lTableTotal.addCell(
                createCellForTotalPDF(getFormattedNumber(_myDM_Order.myCDS_Order.fieldByName("ORDTTCTOTAL").asFloat(),
                        2)));

        // Stays 0 unless deposits are managed and deposit lines exist, in which case net payable
        // equals ORDTTCTOTAL.
        float lTotalConsigne = 0;
        if (ContextND2.getInstance(_myContext).myIsDepositManaged) {

            if (_myDM_Order.myCDS_DepositLine.getRowCount() != 0) {

                lTableTotal.addCell(createCellForTotalPDF(_myContext.getString(R.string.PDF_Invoice_TotalConsignes)));

                lTotalConsigne = _myDM_Order.myCDS_DepositLine.giveSumValues("MDLHTCURPRICE");
                lTableTotal.addCell(createCellForTotalPDF(_myDecimalFormat.format(lTotalConsigne)));

            }

        }

        lTableTotal.addCell(createCellForTotalPDF(_myContext.getString(R.string.PDF_Invoice_NetAPayer)));
        // For example, a TTC total of 100.00 plus deposits of 12.50 prints "112.50" followed by
        // the euro label.
        float lNetAPayer = _myDM_Order.myCDS_Order.fieldByName("ORDTTCTOTAL").asFloat() + lTotalConsigne;
        lTableTotal.addCell(createCellForTotalPDF(_myDecimalFormat.format(lNetAPayer) + " " + _myContext.getString(R.string.lab_Euro)));

        // Cellule de paiement...
        Cursor lCursor = _myDM_Order.getInfoPayment();
        String lRenduMonaieValue = "";
        String lDesRenduMonaie = _myContext.getString(R.string.lab_rendu);

        try {

            // On an empty cursor, moveToFirst fails and isAfterLast is true, so no payment rows
            // are added.
            lCursor.moveToFirst();

            while (!lCursor.isAfterLast()) {

                String lPayCode = lCursor.getString(lCursor.getColumnIndex("CPACODEPARAM"));
                String lPayDes = lCursor.getString(lCursor.getColumnIndex("CPADESIGNATION"));
                String lTotalCurPay;

                // A payment whose CPACODEPARAM equals the configured cash code shows
                // PAYTOTALPAYMENTESP and is followed by a change row. Any other method shows
                // PAYPAYMENTTTCCUR.
                if (lPayCode.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp)) {

                    lTotalCurPay = _myDecimalFormat.format(
                            lCursor.getFloat(lCursor.getColumnIndex("PAYTOTALPAYMENTESP")));

                    // Overwritten by each cash payment and printed right after it, so each change
                    // row belongs to the payment just above it.
                    lRenduMonaieValue = _myDecimalFormat.format(
                            lCursor.getFloat(lCursor.getColumnIndex("PAYRENDUMONNAIE")));

                } else {

                    lTotalCurPay = _myDecimalFormat.format(lCursor.getFloat(
                            lCursor.getColumnIndex("PAYPAYMENTTTCCUR")));

                }

                lTableTotal.addCell(createCellForTotalPDF(lPayDes + ":"));
                lTableTotal.addCell(createCellForTotalPDF(lTotalCurPay));

                // En cash ajout rendu de monnaie
                if (lPayCode.equals(ContextND2.getInstance(_myContext).myMobilStoreCodePaymentEsp)) {

                    lTableTotal.addCell(createCellForTotalPDF(lDesRenduMonaie + ":"));
                    lTableTotal.addCell(createCellForTotalPDF(lRenduMonaieValue));

                }

                lCursor.moveToNext();

            }

        } finally {

            // Closed in finally so the cursor is released even if a column read throws.
            lCursor.close();

        }

        // ORDBALANCE is shown as stored, not recomputed from the payments listed above.
        lTableTotal.addCell(createCellForTotalPDF(_myContext.getString(R.string.PDF_Invoice_Solde)));
        lTableTotal.addCell(createCellForTotalPDF(getFormattedNumber(
                _myDM_Order.myCDS_Order.fieldByName("ORDBALANCE").asFloat(),
                2) + " " + _myContext.getString(R.string.lab_Euro)));

        // Petite cell vide pour aérer l'ensemble... pas sûr que soit la bonne solution
        PdfPCell lCell = new PdfPCell(new Phrase("\n\n", _myFontInfo));
        lCell.setBorderWidth(0);
        lCell.setColspan(2);
        lTableTotal.addCell(lCell);

        return lTableTotal;

    }

    /**
     * 9-point bold, right-aligned and borderless. Labels and values both use it, so each pair
     * reads as two right-aligned columns.
     */
    private PdfPCell createCellForTotalPDF(String pText) {

        Font lFontTotal = new Font(Font.FontFamily.HELVETICA, 9, Font.BOLD, BaseColor.BLACK);
        PdfPCell lCell = new PdfPCell(new Phrase(pText, lFontTotal));
        lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        lCell.setBorderWidth(0);

        return lCell;

    }

    /**
     * One row per tax group: a combined code/designation cell, the total quantity, ODPCALCCOEF as
     * the unit price, and the HT amount. A total row follows; widths 150+60+60+60 = 330 to match
     * the left summary column.
     */
    private PdfPTable buildTableRedevance() {

        float[] columnWidths = new float[]{150f, 60f, 60f, 60f};

        PdfPTable lTable = new PdfPTable(4);
        lTable.setTotalWidth(330);
        lTable.setLockedWidth(true);

        try {

            lTable.setWidths(columnWidths);

        } catch (DocumentException e1) {

            e1.printStackTrace();

        }

        // Headers
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Invoice_Redevance)));
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Invoice_Qte)));
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Invoice_PrixUnit)));
        lTable.addCell(createCellForHeaderTables(_myContext.getString(R.string.PDF_Invoice_Montant)));

        // Rewinds _myCDSTaxesGroup. buildTables_Consignes_Tva_Redevance only calls this method
        // when the set has rows.
        _myCDSTaxesGroup.first();
        while (!_myCDSTaxesGroup.isAfterLast) {

            // celle qui produit des subdivisions pour le des taxe (1 pour le code, une 2e pour le nom)
            lTable.addCell(buildCombinedCellForRedevance());

            lTable.addCell(createCellForTable(getFormattedNumber(
                    _myCDSTaxesGroup.fieldByName("ODPTOTALQTY").asFloat(), 2)));
            lTable.addCell(createCellForTable(getFormattedNumber(
                    _myCDSTaxesGroup.fieldByName("ODPCALCCOEF").asFloat(), 2)));
            lTable.addCell(createCellForTable(getFormattedNumber(
                    _myCDSTaxesGroup.fieldByName("ODPTOTALHT").asFloat(), 2)));

            _myCDSTaxesGroup.nextRow();

        }

        // Petit texte total redevance après avec une grande cellule en fusion utilisé pour ça
        PdfPCell lCell = new PdfPCell(new Phrase(
                _myContext.getString(R.string.PDF_Invoice_Total), _myFontInfo));
        lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        // The label spans the first 3 of 4 columns, so the sum of ODPTOTALHT sits under the amount
        // column.
        lCell.setColspan(3);

        lTable.addCell(lCell);
        lTable.addCell(createCellForTable(String.valueOf(Utils.roundFloat(
                _myCDSTaxesGroup.giveSumValues("ODPTOTALHT"), 2))));

        // Cellule vide pour aérer l'affichage
        lCell = new PdfPCell(new Phrase("\n\n", _myFontInfo));
        lCell.setBorderWidth(0);
        lCell.setColspan(4);
        lTable.addCell(lCell);

        return lTable;

    }

    /**
     * Five equal sub-columns: the tax code in the first and FATDESIGNATION across the other four.
     */
    private PdfPTable buildCombinedCellForRedevance() {

        PdfPTable lTable = new PdfPTable(5);

        PdfPCell lCell = new PdfPCell(new Phrase(
                _myCDSTaxesGroup.fieldByName("ODPCODETAXE").asString(), _myFontInfo));
        lCell.setBorderWidth(0);
        lTable.addCell(lCell);

        // Cllule pour le nom de la taxe
        lCell = new PdfPCell(new Phrase(
                _myCDSTaxesGroup.fieldByName("FATDESIGNATION").asString(), _myFontInfo));
        lCell.setBorderWidth(0);
        lCell.setColspan(4);

        lTable.addCell(lCell);

        return lTable;

    }

    /**
     * Lays out the summary block in two columns of 330 and 225 points: the deposit, VAT and tax
     * tables stack on the left, and the totals table sits on the right. The totals cell uses a
     * rowspan so the right column stays filled whatever sections exist.
     */
    private PdfPTable buildTables_Consignes_Tva_Redevance() {

        PdfPTable lTable = new PdfPTable(2);
        lTable.setTotalWidth(PageSize.A4.getWidth() - 40);
        lTable.setLockedWidth(true);

        // Set Column widths
        float[] columnWidths = new float[]{330f, 225f};
        try {

            // 330 + 225 = 555, the locked width.
            lTable.setWidths(columnWidths);

        } catch (DocumentException e1) {

            e1.printStackTrace();

        }

        boolean lIsConsigneExists = false;
        if (ContextND2.getInstance(_myContext).myIsDepositManaged) {

            if (_myDM_Order.myCDS_DepositLine.getRowCount() != 0) {

                lIsConsigneExists = true;
                PdfPCell lCell = new PdfPCell(buildTableConsigne());
                lCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                lCell.setBorderWidth(0);
                lTable.addCell(lCell);

            }

        }

        // Gestion de la complexité de l'affichage
        boolean lIsTaxesExist;
        // Taxes count as present whenever the preloaded tax-group set has at least one row.
        if (_myCDSTaxesGroup.getRowCount() != 0) {

            lIsTaxesExist = true;

        } else {

            lIsTaxesExist = false;

        }

        PdfPCell lCell;

        // Cas où il y a des consignes et une 2eme ligne à présente
        if (lIsConsigneExists) {

            // Cellule pour total facture
            lCell = new PdfPCell(buildInfoTotalInvoice());
            lCell.setBorderWidth(0);

            if (lIsTaxesExist) {

                lCell.setRowspan(3);

            } else {

                lCell.setRowspan(2);

            }

            // Bottom alignment with 40 points of padding holds the totals at the foot of the rows
            // they span.
            lCell.setPaddingBottom(40);
            lCell.setPaddingLeft(10);
            lCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            lTable.addCell(lCell);

            // Cellule pour TVA
            lCell = new PdfPCell(buildTableTVA());
            lCell.setBorderWidth(0);
            lCell.setVerticalAlignment(Element.ALIGN_CENTER);
            lTable.addCell(lCell);

            // Cas où il n'y a pas de consignes ni 1 3eme ligne
        } else {

            // Without deposits, the VAT table opens row one on the left and the totals sit on its
            // right. The totals span 2 rows only when the tax table follows; with neither deposits
            // nor taxes, the block is a single row.
            lCell = new PdfPCell(buildTableTVA());
            lCell.setBorderWidth(0);
            lCell.setVerticalAlignment(Element.ALIGN_CENTER);
            lTable.addCell(lCell);

            // Cellule pour total facture
            lCell = new PdfPCell(buildInfoTotalInvoice());
            lCell.setBorderWidth(0);

            if (lIsTaxesExist) {

                lCell.setRowspan(2);

            }

            lCell.setPaddingBottom(40);
            lCell.setPaddingLeft(10);
            lCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            lTable.addCell(lCell);

        }


        //  ajout d'une 3eme cellule au tableau pour la redevance, si taxe
        if (lIsTaxesExist) {

            // The tax table always lands in a left cell, because the totals cell already covers
            // the right column of this row through its rowspan.
            lCell = new PdfPCell(buildTableRedevance());
            lCell.setBorderWidth(0);
            lCell.setPaddingBottom(40);
            lTable.addCell(lCell);

        }

        return lTable;

    }

    /**
     * Draws a two-row footer directly onto the current page, with its top at yPos: a text row with
     * a bottom rule, then the edition date and time right-aligned in 6-point type. It is called
     * from onEndPage, so _myPdfWriter must already be set.
     */
    private PdfPTable buildFooter(float yPos) {

        Font lFontInfo = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL, BaseColor.BLACK);
        Font lFontDate = new Font(Font.FontFamily.HELVETICA, 6, Font.NORMAL, BaseColor.BLACK);

        PdfPTable lTable = new PdfPTable(2);

        // Print types 2004 and 2005 keep the ruled row but leave its text empty; every other type
        // prints PDF_Invoice_Footer.
        if (_myCodeJobPrintType == 2004
                || _myCodeJobPrintType == 2005) {

            PdfPCell lCell = new PdfPCell(new Phrase("", lFontInfo));
            lCell.setBorderWidth(0);
            lCell.setColspan(2);
            lCell.setBorderWidthBottom(1);
            lCell.setPaddingBottom(5);
            lTable.addCell(lCell);

        } else {

            PdfPCell lCell = new PdfPCell(new Phrase(_myContext.getString(R.string.PDF_Invoice_Footer), lFontInfo));
            lCell.setBorderWidth(0);
            lCell.setColspan(2);
            lCell.setBorderWidthBottom(1);
            lCell.setPaddingBottom(5);
            lTable.addCell(lCell);


        }

        PdfPCell lCell = new PdfPCell(new Phrase(
                _myContext.getString(R.string.PDF_Invoice_DateEdition)
                        + " " + Utils.getCurrentDateTime(), lFontDate));
        lCell.setBorderWidth(0);
        lCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        lCell.setColspan(2);
        lCell.setPadding(3);
        lTable.addCell(lCell);

        // writeSelectedRows needs a total width to lay out the rows; 595 - 20 - 20 = 555. Rows 0
        // to 2 (end exclusive) are both rows, drawn from x = 22.
        lTable.setTotalWidth(PageSize.A4.getWidth() - 20 - 20);

        //                                 xPos, yPos
        lTable.writeSelectedRows(0, 2, 22, yPos, _myPdfWriter.getDirectContent());

        return lTable;

    }

    /**
     * Conversion des dates provenant de SQLite
     *
     * @return La date au format DD/MM/YYYY
     */
    private String getCreationOrderDate() {

        // ORDENTRYDATE is in the SQLite format. Utils converts it to a date, which is then printed
        // as dd/MM/yyyy.
        String lDate = _myDM_Order.myCDS_Order.fieldByName("ORDENTRYDATE").asDate();
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

        return lSimpleDateFormat.format(Utils.getDateFromSqliteDateFormat(_myContext, lDate));

    }

    /**
     * Header et footer
     */
    class HeaderFooter extends PdfPageEventHelper {

        /**
         * iText calls this at the end of each page, including the last one when the document
         * closes. The footer top is at bottom() + 35, i.e. 20 + 35 = 55 points above the page
         * edge. The page label is right-aligned at right() - 2 = 573 and bottom() - 2 = 18, inside
         * the bottom margin; its number comes from the writer and its total from buildDoc's
         * estimate.
         */
        @Override
        public void onEndPage(PdfWriter pPdfWriter, Document pDocument) {

            // Ajout du footer
            buildFooter((pDocument.bottom() + 35));

            Font lFont = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL, BaseColor.BLACK);
            PdfContentByte lPdfContentByte = pPdfWriter.getDirectContent();

            Phrase lPhrase1 = new Phrase(_myContext.getString(R.string.PDF_Invoice_Page)
                    + " " + pPdfWriter.getPageNumber() + " " + _myContext.getString(R.string.PDF_Invoice_PageDe) + " " + _myPageTotalNumber, lFont);

            ColumnText.showTextAligned(lPdfContentByte, Element.ALIGN_RIGHT, lPhrase1,
                    pDocument.right() - 2, pDocument.bottom() - 2, 0);

        }

    }

}
