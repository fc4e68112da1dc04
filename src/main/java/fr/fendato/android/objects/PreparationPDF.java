/*
 * Builds an A4 PDF that lists a store order's lines for preparation, writes it to the
 * generated-PDF folder and returns the file. The constructor loads fonts, the usable page size and
 * the invoice number and date. generatePDF then names the file, opens an iText writer with a page
 * event and calls buildDoc, which nests the company header, the customer addresses and the
 * order-line table as rows of one outer table. buildDoc measures that outer table to get the page
 * total, and the page event prints this total in every footer, so the total must be set before the
 * table is added. The order lines come from the store order's line dataset, read row by row, with
 * a barcode and package quantities for each line.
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
import com.itextpdf.text.Font.FontFamily;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BarcodeEAN;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_StoreOrder;
import fr.fendato.android.pdf.PdfUtils;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Holds one store order and turns it into a PDF. The writer and the page total are kept in fields
 * during generatePDF, so each call replaces the values left by the previous one.
 */
public class PreparationPDF {
	
	/**
	 * Margin in points on all four sides. On A4 (595 x 842 points) it leaves a 555 x 802 area,
	 * which matches the 555-point widths locked on the inner tables.
	 */
	private static final int PAGE_MARGIN = 20;
	/**
	 * Base size from which other fonts are derived: the header title uses it doubled (16), the
	 * company address times 1.5 (12) and the footer date times 0.75 (6).
	 */
	private static final int FONT_SIZE = 8;

	private Context _myContext;
	private DM_StoreOrder _myDM_StoreOrder;
	/**
	 * Print type code. buildPDFHeader compares it with 2002 to choose what the title block shows.
	 */
	private int _myCodeJobPrintType;
	private Font _myFontHeaderTables;
	private BaseColor _myColorHeaderTables;
	private Font _myFontInfo;
	/**
	 * Set in generatePDF before buildDoc runs. Barcode images are drawn through its direct
	 * content, so it must exist before any order-line cell is built.
	 */
	private PdfWriter _myPdfWriter;
	private float _myPageWidth;
	private float _myPageHeight;
	/**
	 * Computed in buildDoc from the outer table's height and read by the page event for the "page
	 * n of total" text.
	 */
	private int _myPageTotalNumber;
	/**
	 * Stays null when the order has no invoice row. The file name and the header title then use
	 * the order number instead.
	 */
	private String _myInvoiceNum;
	/**
	 * Falls back to the order entry date in buildPDFHeader when no invoice date was found.
	 */
	private String _myInvoiceDate;
	private DecimalFormat _myDecimalFormat;
	/**
	 * Number of decimals used for ordered quantities, read once from preferences.
	 */
	private int _myPrefQtyFloatNumber;

	// ================================================================================================
	public PreparationPDF(Context pContext,DM_StoreOrder pDM_StoreOrder,  int pCodeJobprintType) {
	// ================================================================================================	
		this._myContext = pContext;
		this._myDM_StoreOrder = pDM_StoreOrder;
		this._myCodeJobPrintType = pCodeJobprintType;
		this._myFontHeaderTables = new Font(FontFamily.HELVETICA, FONT_SIZE, Font.ITALIC, BaseColor.BLACK);
		this._myColorHeaderTables = BaseColor.LIGHT_GRAY;
		this._myFontInfo = new Font(FontFamily.HELVETICA, FONT_SIZE, Font.NORMAL, BaseColor.BLACK);
		// Usable area inside the margins: 595 - 40 = 555 wide and 842 - 40 = 802 high.
		this._myPageWidth = PageSize.A4.getWidth() - (PAGE_MARGIN*2);
		this._myPageHeight = PageSize.A4.getHeight() - (PAGE_MARGIN*2);
		this._myDecimalFormat = new DecimalFormat("0.00");
		this._myPrefQtyFloatNumber = PreferenceUtils.getQtyFloatNumber(_myContext);
		// Runs here so that the invoice number is known before generatePDF builds the file name.
		this.initInvoiceNumAndDate();
	}
	
	// ================================================================
	private void initInvoiceNumAndDate() {
	// ================================================================	
		Cursor myCursor = _myDM_StoreOrder.getInfoInvoice();
		// Only the first invoice row is read. With no row, both the number and the date stay null.
		if(myCursor.moveToNext()) {
			this._myInvoiceNum = myCursor.getString(myCursor.getColumnIndex("INVINVOICENUMBER"));
			String myDate = myCursor.getString(myCursor.getColumnIndex("INVVALIDATE"));
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			// The SQLite date text is parsed by the shared utility and printed as day/month/year.
			this._myInvoiceDate = dateFormat.format(Utils.getDateFromSqliteDateFormat(_myContext, myDate));
		}
		// The cursor is closed whether or not a row was found.
		myCursor.close();
	}
	
	
	// ================================================================
	/**
	 * @return the pdf
	 * @throws FileNotFoundException
	 * @throws DocumentException
	 */
	public File generatePDF() throws FileNotFoundException, DocumentException {
	// ================================================================	
		// step 1
		String myPdfFileName = _myContext.getString(R.string.PDF_Preparation_PDF_Name)+ "_";
		// With an invoice number the name is prefix_number.pdf. Without one it becomes
		// prefix_tabletId_orderNumber.pdf, so the file still gets a name specific to the order.
		if(this._myInvoiceNum != null && this._myInvoiceNum.length() > 0) {
			myPdfFileName += this._myInvoiceNum;
		} else {
			// Pas de numéro de facture : identifiant de la tablette et numéro de commande
			myPdfFileName += ContextND2.getInstance(_myContext).getMyIdTablet() + "_" + _myDM_StoreOrder.myCDS_Order.fieldByName("ORDNOORDER").asString(); 
		}
		myPdfFileName += ".pdf";
		// The folder comes from the app context singleton. A file already at that path is
		// overwritten by the output stream.
		File pdf = new File(ContextND2.getInstance(_myContext).getLocalPath_GeneratedPdf(_myContext), myPdfFileName);
		
		// The margins given here set document.bottom() and document.right(), which the page event
		// uses to place the footer.
		Document document = new Document(PageSize.A4, PAGE_MARGIN, PAGE_MARGIN, PAGE_MARGIN, PAGE_MARGIN);
		// step 2
		this._myPdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pdf));
		// The page event is registered before open so that every page, including the first, gets
		// the footer and page number.
		this._myPdfWriter.setPageEvent(new HeaderFooter());
		// step 3
		document.open();
		// step 4
		this.buildDoc(document);
		
		//step 5: we add some meta information to the PDF
		document.addTitle(_myContext.getString(R.string.PDF_Invoice_PDF_Name));
		// The title and author are stored as document metadata, not shown on the pages.
		document.addAuthor(_myContext.getString(R.string.order_sum_pdf_author));
		// END
		document.close();
		// The returned file is complete only once close() has run above.
		return pdf;
	}
	
	/**
	 * Stacks the three section tables as borderless rows of a one-column outer table. It measures
	 * that table to estimate the page count, then adds it as a single element.
	 */
	private void buildDoc (Document pDocument) throws DocumentException {
		// Build table for the page
		PdfPTable myTableHeader = buildPDFHeader();
		PdfPTable myTableInfoClient = buildInfoClient();
		PdfPTable myTableOrderLines = buildTableOrderLines();
		// Building the table for the page
		PdfPTable myTable = new PdfPTable(1);
		// The total width lets the outer table lay out its rows, so getTotalHeight below can
		// measure them.
		myTable.setTotalWidth(this._myPageWidth);
		
		PdfPCell cell = new PdfPCell(myTableHeader);
		cell.setBorderWidth(0.0f);
		myTable.addCell(cell);
		
		cell = new PdfPCell(myTableInfoClient);
		cell.setBorderWidth(0.0f);
		myTable.addCell(cell);
		
		cell = new PdfPCell(myTableOrderLines);
		cell.setBorderWidth(0.0f);
		myTable.addCell(cell);
		
		// Determine the number of pages for this page
		double totalPageNumber = myTable.getTotalHeight() / this._myPageHeight;
		this._myPageTotalNumber = (int)Math.ceil(totalPageNumber);
		// Then, add the table
		pDocument.add(myTable);
	}

	// =============================================================
	 //Build header with Social informations
	private PdfPTable buildPDFHeader() {
	// =============================================================	 
		// Pas de date de facture : on prend la date de saisie de la commande
		if(_myInvoiceDate == null) {
			// Without an invoice date, the order entry date is used. Writing it to the field means
			// the title block below always has a date.
			String myDate = _myDM_StoreOrder.myCDS_Order.fieldByName("ORDENTRYDATE").asDate();
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			_myInvoiceDate = dateFormat.format(Utils.getDateFromSqliteDateFormat(_myContext, myDate));
		}
		
		// Table de l'en-tete
		PdfPTable myTableHeader = new PdfPTable(4);
		// Widths 90 + 135 + 180 + 150 = 555, locked to the usable page width. The four cells are
		// added below in the same order: logo, name and address, company details, title block.
		myTableHeader.setTotalWidth(555);
		myTableHeader.setLockedWidth(true);
		float[] columnWidths = new float[] {90f, 135f, 180f, 150f};
		try {
			// setWidths throws when the array length differs from the column count. Here the error
			// is only printed.
			myTableHeader.setWidths(columnWidths);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		// Fonts
		Font myFontInvoiceNum = new Font(FontFamily.HELVETICA, (float)(FONT_SIZE*2), Font.BOLD, BaseColor.BLACK);
		Font myFontName = new Font(FontFamily.HELVETICA, (float)11.0, Font.BOLD, BaseColor.BLACK);
		Font myFontInvoiceDate = new Font(FontFamily.HELVETICA, (float)10.0, Font.NORMAL, BaseColor.BLACK);
		Font myFontNameSoc = new Font(FontFamily.TIMES_ROMAN, (float)15.0, Font.BOLDITALIC, BaseColor.BLACK);
		Font myFontAdressSoc = new Font(FontFamily.TIMES_ROMAN, (float)(FONT_SIZE*1.5), Font.NORMAL, BaseColor.BLACK);
		PdfPCell myCell = null;
		// Table du facturier
		PdfPTable myTableInvoiceNumAndDate = new PdfPTable(1);
		// Bon de préparation
		if(_myCodeJobPrintType == 2002) {
			myCell = new PdfPCell(new Phrase(_myContext.getString(R.string.PDF_BonPrep),myFontInvoiceNum));
			myCell.setBorderWidth(0.0f);
			myCell.setHorizontalAlignment(1); // center
			myTableInvoiceNumAndDate.addCell(myCell);
			// Uses the invoice number when one is present and non-empty; otherwise it uses the
			// order number.
			myCell = new PdfPCell(new Phrase(this._myInvoiceNum != null && this._myInvoiceNum.length() > 0 ? this._myInvoiceNum :
					_myDM_StoreOrder.myCDS_Order.fieldByName("ORDNOORDER").asString() + "\n\n",myFontInvoiceNum));
			myCell.setHorizontalAlignment(1); // center
			myCell.setBorderWidth(0.0f);
			myTableInvoiceNumAndDate.addCell(myCell);
			myCell = new PdfPCell(new Phrase("   " + _myContext.getString(R.string.PDF_Date) + " " + this._myInvoiceDate + "\n\n",myFontInvoiceDate));
			myCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
			myCell.setHorizontalAlignment(1); // center
			myCell.setBorderWidth(0.0f);
			myTableInvoiceNumAndDate.addCell(myCell);
		} else {
			myCell = new PdfPCell(new Phrase(ContextND2.getInstance(_myContext).getMyIdTablet(),myFontInvoiceNum));
			myCell.setBorderWidth(0.0f);
			myCell.setHorizontalAlignment(1); // center
			myTableInvoiceNumAndDate.addCell(myCell);
			myCell = new PdfPCell(new Phrase(_myDM_StoreOrder.myCDS_Order.fieldByName("ORDNOORDER").asString()+ "\n\n",myFontInvoiceNum));
			myCell.setHorizontalAlignment(1); // center
			myCell.setBorderWidth(0.0f);
			myTableInvoiceNumAndDate.addCell(myCell);
			myCell = new PdfPCell(new Phrase("   " + _myContext.getString(R.string.PDF_Date) + " " + this._myInvoiceDate + "\n\n",myFontInvoiceDate));
			myCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
			myCell.setHorizontalAlignment(1); // center
			myCell.setBorderWidth(0.0f);
			myTableInvoiceNumAndDate.addCell(myCell);
		}
		
		// Informations Sociétés
		Cursor myCursor = this._myDM_StoreOrder.getCursorInfoSoc();
		try {
			// When the company query returns no row, no cell is added and the header table is
			// returned empty. The title block built above is then not used.
			if(myCursor.getCount() != 0) {
				myCursor.moveToFirst();
				PdfPTable myTableInfoSoc = new PdfPTable(2);
				
				// Blank two-column row that pushes the company details down.
				myCell = new PdfPCell(new Phrase("\n\n"));
				myCell.setColspan(2);
				myCell.setBorderWidth(0.0f);
				myTableInfoSoc.addCell(myCell);
				
				// Six label/value pairs, one per row of the two-column table: phone, fax, email,
				// SIRET, APE, VAT id and excise number.
				myTableInfoSoc.addCell(this.createCellForInfoSoc(_myContext.getString(R.string.PDF_Tel)));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(myCursor.getString(myCursor.getColumnIndex("SOCPHONE"))));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(_myContext.getString(R.string.PDF_Fax)));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(myCursor.getString(myCursor.getColumnIndex("SOCFAX"))));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(_myContext.getString(R.string.PDF_Email)));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(myCursor.getString(myCursor.getColumnIndex("SOCEMAIL"))));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(_myContext.getString(R.string.PDF_SIret)));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(myCursor.getString(myCursor.getColumnIndex("SOCNOSIRET"))));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(_myContext.getString(R.string.PDF_APE)));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(myCursor.getString(myCursor.getColumnIndex("SOCCODEAPE"))));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(_myContext.getString(R.string.PDF_IdentTVA)));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(myCursor.getString(myCursor.getColumnIndex("SOCNOTVA"))));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(_myContext.getString(R.string.PDF_Accise)));
				myTableInfoSoc.addCell(this.createCellForInfoSoc(myCursor.getString(myCursor.getColumnIndex("SOCNOACCISE"))));
				
				// The closing spacer row draws the bottom rule under the details.
				myCell = new PdfPCell(new Phrase("\n"));
				myCell.setColspan(2);
				myCell.setBorderWidth(0.0f);	
				myCell.setBorderWidthBottom(1.0f);
				myTableInfoSoc.addCell(myCell);	
				
				// Nom, adresse et site de la société
				PdfPTable myTableSocNameAdressSite = new PdfPTable(1);
				String mySocialReason = myCursor.getString(myCursor.getColumnIndex("SOCSOCIALREASON"));
				
				myCell = new PdfPCell(new Phrase(mySocialReason,myFontNameSoc));
				myCell.setBorderWidth(0.0f);
				// The company name stays on one line instead of wrapping inside its 135-point
				// column.
				myCell.setNoWrap(true);
				myTableSocNameAdressSite.addCell(myCell);
				String mySocAdress = myCursor.getString(myCursor.getColumnIndex("SOCADDRESS1"))+"\n"
								   + myCursor.getString(myCursor.getColumnIndex("SOCADDRESS2"))+"\n"
								   + myCursor.getString(myCursor.getColumnIndex("SOCZIPCODE"))+" "
								   + myCursor.getString(myCursor.getColumnIndex("SOCCITY"))+"\n"
								   + myCursor.getString(myCursor.getColumnIndex("SOCCOUNTRY"));
				myCell = new PdfPCell(new Phrase(mySocAdress +"\n\n",myFontAdressSoc));
				myCell.setBorderWidth(0.0f);
				myTableSocNameAdressSite.addCell(myCell);
				
				myCell = new PdfPCell(new Phrase("Site:  " +myCursor.getString(myCursor.getColumnIndex("SOCURL"))+"\n\n",_myFontInfo));
				myCell.setBorderWidth(0.0f);
				myTableSocNameAdressSite.addCell(myCell);
				
				Image image = null;
				try {
					String mySourceFileName = ContextND2.getInstance(_myContext).myLogoSociety;
					Bitmap bm = null;
					// The logo is decoded only when a file name is set. decodeFile returns null
					// for a missing or unreadable file, which leaves the image null.
					if(mySourceFileName != null && !mySourceFileName.equals("")) {
						bm = BitmapFactory.decodeFile(ContextND2.getInstance(_myContext).getLocalPath_Images(_myContext) + mySourceFileName);
					}
					if(bm != null) {
						byte[] buffer = PdfUtils.getBitmapBytes(bm);
						image = Image.getInstance(buffer);
					}
				} catch (IOException | BadElementException e) {
					Utils.printStackTrace(e);
				}
				if(image != null) {
					// With fit set to true, the logo is scaled to the cell's width.
					myCell = new PdfPCell(image,true);
				} else {
					myCell = new PdfPCell();
				}
				myCell.setBorderWidth(0.0f);
				myCell.setBorderWidthBottom(1.0f);
				// The fixed height and the top padding set the height of the header row, whatever
				// the logo's size.
				myCell.setFixedHeight(125.0f);
				myCell.setPaddingTop(30);
				myCell.setPaddingRight(10);
				myCell.setPaddingLeft(0.0f);
				// FIN Image...
				myCell.setVerticalAlignment(Element.ALIGN_CENTER);
				myTableHeader.addCell(myCell);
				myCell = new PdfPCell(myTableSocNameAdressSite);
				myCell.setBorderWidth(0.0f);
				myCell.setBorderWidthBottom(1.0f);
				myTableHeader.addCell(myCell);
				myCell = new PdfPCell(myTableInfoSoc);
				myCell.setBorderWidth(0.0f);
				myCell.setBorderWidthBottom(1.0f);
				myTableHeader.addCell(myCell);
				myCell = new PdfPCell(myTableInvoiceNumAndDate);
				myCell.setBorderWidth(0.0f);
				myCell.setBorderWidthBottom(1.0f);
				myTableHeader.addCell(myCell);
			}
		} finally {
			// The cursor is closed even when cell building throws.
			myCursor.close();
		}
		return myTableHeader;
	}
	
	// =============================================================================
	private PdfPCell createCellForInfoSoc(final String text) {
	// =============================================================================
		// Informations Sociétés
		Font myFontInfo = new Font(FontFamily.HELVETICA, (float)9.0, Font.NORMAL, BaseColor.BLACK);
		PdfPCell myCell = new PdfPCell(new Phrase(text,myFontInfo));
		myCell.setBorderWidth(0.0f);
		myCell.setNoWrap(true);
		return myCell;
	}
	
	// ====================================================================================================
	private PdfPTable buildInfoClient() {
	// ====================================================================================================	
		PdfPTable myTable = new PdfPTable(2);
		// Relative widths 225:230 are scaled to the locked 555 points, giving about 274 and 281.
		myTable.setTotalWidth(555);
		myTable.setLockedWidth(true);
		float[] columnWidths = new float[] {225f, 230f};
		try {
			myTable.setWidths(columnWidths);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		// Table adresseClient
		String myText = _myContext.getString(R.string.PDF_Client_DeliveryAdress)+"\n" +
				_myDM_StoreOrder.getDeliveryAdress();
		PdfPCell myCellAdressLivraison = new PdfPCell(new Phrase(myText, _myFontInfo));
		myCellAdressLivraison.setBorderWidth(0.0f);				
		myTable.addCell(myCellAdressLivraison);
		// Informations Client
		myText = _myDM_StoreOrder.myCDS_Customer.fieldByName("CUSTUMERLONGNAME").asString()+"\n" +
					 _myDM_StoreOrder.myCDS_Customer.fieldByName("CUSADDRESS1").asString()+"\n" +
					 _myDM_StoreOrder.myCDS_Customer.fieldByName("CUSADDRESS2").asString()+"\n" +
					 _myDM_StoreOrder.myCDS_Customer.fieldByName("CUSZIPCODE").asString()+" "+ 
					 _myDM_StoreOrder.myCDS_Customer.fieldByName("CUSCITY").asString() +"\n";
		PdfPCell myCellAdresseClient = new PdfPCell(new Phrase(myText, _myFontInfo));
		myCellAdresseClient.setBorderWidth(0.0f);
		myTable.addCell(myCellAdresseClient);
		return myTable;
	}
	

	// =================================================================================================
	private PdfPTable buildTableOrderLines() {
	// =================================================================================================	
		this._myDM_StoreOrder.myCDS_Order.fieldByName("ORDCUSCAT").asString().equals("BIG");
		// Fonts
		Font myFontTotal = new Font(FontFamily.HELVETICA, (float)13.0, Font.NORMAL, BaseColor.BLACK);
		float[] columnWidths;
		// Table
		PdfPTable myTable = new PdfPTable(6);
		myTable.setHorizontalAlignment(Element.ALIGN_CENTER);
		myTable.setTotalWidth(555);
		myTable.setLockedWidth(true);
		// Widths 37 + 100 + 230 + 60 + 60 + 68 = 555, matching the locked total width.
		columnWidths = new float[] {37f, 100f, 230f, 60f, 60f, 68f};	
		try {
			myTable.setWidths(columnWidths);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		// Headers of Tables
		String title;
		
			// The six header cells fill the first row in the same order as the cells of each line
			// below.
			title = _myContext.getString(R.string.PDF_Article_Num);
			PdfPCell myCellNumArticle = this.createCellForHeaderTables(title);
			myTable.addCell(myCellNumArticle);
			title = _myContext.getString(R.string.PDF_Article_CodeBar);
			myCellNumArticle = this.createCellForHeaderTables(title);
			myTable.addCell(myCellNumArticle);
			title = _myContext.getString(R.string.PDF_Article_Des);
			myCellNumArticle = this.createCellForHeaderTables(title);
			myTable.addCell(myCellNumArticle);
			title = _myContext.getString(R.string.PDF_Article_UniteVente);
			myCellNumArticle = this.createCellForHeaderTables(title);
			myTable.addCell(myCellNumArticle);
	
			title = _myContext.getString(R.string.PDF_Article_Qtes);
			myCellNumArticle = this.createCellForHeaderTables(title);
			myTable.addCell(myCellNumArticle);
			
			title = _myContext.getString(R.string.PDF_Article_Emballages);
			myCellNumArticle = this.createCellForHeaderTables(title);
			myTable.addCell(myCellNumArticle);
		
		// Lignes de la commande
		PdfPCell myCellArticle;
		// Moves the shared order-line dataset to its first row and walks it to the end. Afterwards
		// the dataset is positioned after its last row.
		_myDM_StoreOrder.myCDS_OrderLine.first();	
		while(! _myDM_StoreOrder.myCDS_OrderLine.isAfterLast) {
			myCellArticle = this.createCellForTable(_myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLNOARTICLE").asString());
			myTable.addCell(myCellArticle);
			// The barcode is a nested one-cell table, so the barcode image's padding stays inside
			// the column.
			myCellArticle = new PdfPCell(this.buildCellForCodeBar());
			myTable.addCell(myCellArticle);
			myCellArticle = new PdfPCell(new Phrase(_myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLARTDESIGN").asString(), _myFontInfo));
			myTable.addCell(myCellArticle);
			
			// The sales unit is read from the store order for the row the dataset is currently on,
			// so this call must stay before nextRow.
			myCellArticle = this.createCellForTable(_myDM_StoreOrder.getUnVteForCurrentOrderLine());
			myTable.addCell(myCellArticle);
			
			// The ordered quantity is formatted with the decimal count taken from preferences.
			myCellArticle = this.createCellForTable(getFormattedNumber(_myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLQUANTITYORDER").asFloat(), this._myPrefQtyFloatNumber));
			myTable.addCell(myCellArticle);
			
			// Nested table of package name/quantity pairs for the current row.
			myTable.addCell(this.buildCellForPackages());
			
			// Advances the dataset. Without this call the loop would never reach the end.
			_myDM_StoreOrder.myCDS_OrderLine.nextRow();
		}
		// Carriage return
		myCellArticle = new PdfPCell(new Phrase("\n\n",myFontTotal));
		myCellArticle.setBorderWidth(0);
		myCellArticle.setColspan(2);
		myTable.addCell(myCellArticle);
		return myTable;
	}
	

	// ================================================================
	// build the cell for the code bar in barcode EAN-13 format 
	// ================================================================
	private PdfPTable buildCellForCodeBar() {
		// Returns a one-cell table holding either the EAN-13 image or an empty cell. A null or
		// empty barcode, or a DocumentException or IOException while building the image, gives the
		// empty cell.
		PdfPTable myTable = new PdfPTable(1);
		PdfPCell myCellArticle;
		String myBarcode = _myDM_StoreOrder.getBarcodeForCurrentOrderLine();
		if(myBarcode != null && ! myBarcode.equals("")) {
			try {
				myCellArticle = this.createBarcode(_myPdfWriter, myBarcode);
			} catch (DocumentException | IOException e) {
				myCellArticle = new PdfPCell(new Phrase("",_myFontInfo));
			}
		} else {
			myCellArticle = new PdfPCell(new Phrase("",_myFontInfo));
		}
		myCellArticle.setBorderWidth(0);
		myTable.addCell(myCellArticle);
		return myTable;
	}
	
	/**
	 * Builds an EAN-13 barcode for the given code and wraps its image in a padded cell.
	 */
	private PdfPCell createBarcode(PdfWriter writer, String product_code) throws DocumentException, IOException {
	    BarcodeEAN codeEAN = new BarcodeEAN();
	    codeEAN.setCodeType(BarcodeEAN.EAN13);
	    codeEAN.setCode(product_code);
	    // The image is created on the writer's direct content, with black bars and gray text.
	    // fit=true scales it to the cell width.
	    PdfPCell cell = new PdfPCell(
	    	codeEAN.createImageWithBarcode(
	    		writer.getDirectContent(), 
	    		BaseColor.BLACK, 
	    		BaseColor.GRAY),
	    	true);
	    cell.setPadding(10f);
	    return cell;
	}

	/**
	 * Builds a two-column table for the current line, adding one name/quantity row per package
	 * slot, from slot 5 down to slot 1. Slots with a null or empty name are skipped, so a line
	 * without packages gets an empty table.
	 */
	private PdfPTable buildCellForPackages() {
		// Packages of the current order line
		PdfPTable myTable = new PdfPTable(2);
		String myPackageRef = _myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLPACKAGE5").asString();
		if(myPackageRef != null && !myPackageRef.equals("")) {
			this.buildCellForPackages(myTable, 
					myPackageRef,
					_myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLQTEPACKAGE5").asString());
		}
		myPackageRef = _myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLPACKAGE4").asString();
		if(myPackageRef != null && !myPackageRef.equals("")) {
			this.buildCellForPackages(myTable, 
					myPackageRef,
					_myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLQTEPACKAGE4").asString());
		}
		myPackageRef = _myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLPACKAGE3").asString();
		if(myPackageRef != null && !myPackageRef.equals("")) {
			this.buildCellForPackages(myTable, 
					myPackageRef,
					_myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLQTEPACKAGE3").asString());
		}
		myPackageRef = _myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLPACKAGE2").asString();
		if(myPackageRef != null && !myPackageRef.equals("")) {
			this.buildCellForPackages(myTable, 
					myPackageRef,
					_myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLQTEPACKAGE2").asString());
		}
		myPackageRef = _myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLPACKAGE1").asString();
		if(myPackageRef != null && !myPackageRef.equals("")) {
			this.buildCellForPackages(myTable, 
					myPackageRef,
					_myDM_StoreOrder.myCDS_OrderLine.fieldByName("ODLQTEPACKAGE1").asString());
		}
		return myTable;
	}
	
	// ========================================================================================
	private void buildCellForPackages(final PdfPTable pTable, final String pPackage, final String pQty) {
	// ========================================================================================		
		PdfPCell myCellPackage = new PdfPCell(new Phrase(pPackage,_myFontHeaderTables));
		myCellPackage.setBorderWidth(0.0f);
		myCellPackage.setHorizontalAlignment(Element.ALIGN_LEFT);
		pTable.addCell(myCellPackage);
		PdfPCell myCellPackageQte = new PdfPCell(new Phrase(pQty,_myFontHeaderTables));
		myCellPackageQte.setBorderWidth(0.0f);
		myCellPackageQte.setHorizontalAlignment(Element.ALIGN_RIGHT);
		pTable.addCell(myCellPackageQte);
	}
	
	/**
	 * Formats the number through the shared utility with the class's "0.00" format and the
	 * requested number of decimals.
	 */
	private String getFormattedNumber(final float number, int nbDecimal) {
		return Utils.formatFloat(number, this._myDecimalFormat, nbDecimal);
	}
	
	// ===============================================================
	private PdfPCell createCellForHeaderTables(final String text) {
	// ===============================================================	
		PdfPCell pCell = new PdfPCell(new Phrase(text,_myFontHeaderTables));
		pCell.setBackgroundColor(_myColorHeaderTables);
		pCell.setHorizontalAlignment(Element.ALIGN_CENTER);	
		return pCell;
	}
	
	// ===============================================================
	private PdfPCell createCellForTable(final String text) {
	// ===============================================================
		PdfPCell myCell = new PdfPCell(new Phrase(text,_myFontInfo));
		myCell.setHorizontalAlignment(Element.ALIGN_CENTER);	
		return myCell;
	}
	
	// ====================================================
	// ====================================================
		/*
		 * Inner class to add a header and a footer.
		 */
		private class HeaderFooter extends PdfPageEventHelper {
		      
			/**
			 * @param writer The Object that receives the PDF data.
			 */
			@Override
			public void onStartPage(final PdfWriter writer, final Document document) {
		        super.onStartPage(writer, document);
			}

			// ===========================================================================================
		    @Override
			public void onEndPage(final PdfWriter pWriter, final Document pDocument) {
			// ===========================================================================================
				PdfContentByte myContent = pWriter.getDirectContent();
				// table Footer
				Font myFontDate = new Font(FontFamily.HELVETICA, (float)(FONT_SIZE*0.75), Font.NORMAL, BaseColor.BLACK);
				// The edition date is the current date and time when each page ends, so every page
				// carries its own print time.
				PdfPCell myCellFooter = new PdfPCell(new Phrase(_myContext.getString(R.string.PDF_Invoice_DateEdition) +" " + Utils.getCurrentDateTime(), myFontDate));
				myCellFooter.setBorderWidth(0.0f);
				myCellFooter.setBorderWidthTop(1.0f);
				myCellFooter.setColspan(2);
				myCellFooter.setPadding(3.0f);
				myCellFooter.setHorizontalAlignment(Element.ALIGN_RIGHT);
				PdfPTable myTableFooter = new PdfPTable(1);
				myTableFooter.addCell(myCellFooter);
				myTableFooter.setTotalWidth(_myPageWidth);
				// Writes the single footer row at x = 20 with its top at bottom() + 40. With a
				// 20-point margin that is y = 60, above the bottom margin.
				myTableFooter.writeSelectedRows(0, 1, PAGE_MARGIN, pDocument.bottom() + (PAGE_MARGIN*2), myContent);
		    	// Ecriture du numéro de la page sur la page à partir des coo du document
		        Font myFont = new Font(FontFamily.HELVETICA, FONT_SIZE, Font.NORMAL, BaseColor.BLACK);
		        // "Page n of total" combines the writer's current page number with the total
		        // computed in buildDoc.
		        Phrase myNumPage = new Phrase(_myContext.getString(R.string.PDF_Invoice_Page) + " " + pWriter.getPageNumber() + " " + _myContext.getString(R.string.PDF_Invoice_PageDe) + " " + _myPageTotalNumber, myFont);
		        // Right-aligned at right() - 2 and bottom() - 2, which is x = 573 and y = 18 on
		        // A4, so the number sits inside the bottom margin.
		        ColumnText.showTextAligned(myContent, Element.ALIGN_RIGHT, myNumPage,
		                pDocument.right() - 2, pDocument.bottom() - 2, 0);
		    }
		};	
}
