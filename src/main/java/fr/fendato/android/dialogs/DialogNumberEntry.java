/*
 * Shows a modal keypad dialog for entering or changing an order line: paid and free quantities in
 * units or packages, a unit price and a discount, all stored in the shared DM_Order data module.
 * The constructor builds and shows the dialog, and a caller then fills it through initDialog and
 * setters such as setDisplayMode, setNbrUnitsPerPackage and checkAvailableStock. Digits and
 * separators typed on the keypad or the hardware keyboard build a string in _myTvQty, and
 * updateQtyFields copies that string into whichever edit field the checked radio button selects,
 * converting units to packages or back on the way. Validation hands the figures to an
 * OnActionListener that decides whether the dialog closes, and onDetachedFromWindow resets every
 * field and cancels any unposted order-line edit so the same instance can be shown again.
 */
package fr.fendato.android.dialogs;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.cacheUtility.ImageCache;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.dialogs.DialogChoixParam;
import fr.ralrevex.android.fwk.graphique.DialogGallery;
import fr.ralrevex.android.fwk.graphique.ImageViewLoader;
import fr.ralrevex.android.fwk.graphique.PopupMenu;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Order;
import fr.fendato.android.datamodules.DM_OrderEntry;
import fr.fendato.android.singleton.ContextND2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps two sets of state in step: the radio buttons and edit fields on screen, and mirror fields
 * such as _myQtyEntryChoice and _myDisplayMode that the click handlers read instead of querying
 * the widgets.
 */
public class DialogNumberEntry extends Dialog
{
	public static final int ID = 18;
	private static final int IMAGE_THUMB_SIZE = 200;
	/**
	 * Values held by _myQtyEntryChoice; the switch statements in updateQtyFields and
	 * refreshQuantities rely on these being distinct constants.
	 */
	private final int QTY_UNIT = 0;
	private final int QTY_PACKAGE = 1;
	/**
	 * Codes passed to activateRadio to choose which of the four value radios becomes checked.
	 */
	private final int RADIO_QTY_FREE = 0;
	private final int RADIO_QTY_PAY = 1;
	private final int RADIO_TARIF = 2;
	private final int RADIO_DISCOUNT = 3;
	private DM_Order _myDM_Order;
	private Button _myBtn0;
	private Button _myBtn1;
	private Button _myBtn2;
	private Button _myBtn3;
	private Button _myBtn4;
	private Button _myBtn5;
	private Button _myBtn6;
	private Button _myBtn7;
	private Button _myBtn8;
	private Button _myBtn9;
	private ImageViewLoader _myImgArticle;
	private Button _myBtnSeparator;
	private Button _myBtnSign;
	private Button _myBtnCancel;
	private Button _myBtnStock;
	private Button _myBtnTarif;
	private TextView _myTvPCBFree;
	private TextView _myTvPCBPay;
	/**
	 * Keypad display: every digit, separator, sign and clear action edits this text first, and
	 * updateQtyFields parses it with Float.parseFloat.
	 */
	private TextView _myTvQty;
	private TextView _myTvNoArticle;
	private TextView _myTvTarif;
	private EditText _myEtDesArticle;
	private EditText _myEtQtyUnitPay;
	private EditText _myEtQtyPackagePay;
	private EditText _myEtQtyUnitFree;
	private EditText _myEtQtyPackageFree;
	private EditText _myEtTarif;
	private EditText _myEtDiscount;
	/**
	 * Stays 0 until initDialog sets it; the stock popup, the image load and the packaging dialog
	 * all compare or pass this number.
	 */
	private int _myNoArticle = 0;
	private ArrayList<String> _myImagesPathsOfArticle;
	private ImageFetcher _myImageFetcher;
	private RadioButton _myRbPackage;
	private RadioButton _myRbUnit;
	private RadioButton _myRbQteFree;
	private RadioButton _myRbQtePay;
	private RadioButton _myRbTarif;
	private RadioButton _myRbDiscount;
	private LinearLayout _myLlEmb;
	private LinearLayout _myLlEmbFree;
	private LinearLayout _myLlTarif;
	private LinearLayout _myLlDiscount;
	private LinearLayout _myLLUniteRD;
	private LinearLayout _myLLEMBRD;
	private RelativeLayout _myLl_HeaderDialog;
	/**
	 * Either QTY_UNIT or QTY_PACKAGE; chooses which of a unit/package field pair receives typed
	 * text and which one is computed.
	 */
	private int _myQtyEntryChoice;
	/**
	 * Units contained in one package; 0 means no ratio is known, and every division by it is
	 * guarded so package values then show 0.
	 */
	private float _myNbrUnitsPerPackage;
	/**
	 * Stock shown to the user, already divided by the package ratio when entry is in packages; the
	 * matching Temp fields keep the raw unit figures so the division can be redone.
	 */
	private float _myStockDispo;
	private float _myStockDispoTemp;
	private float _myStockDispoPotentiel;
	private float _myStockDispoPotentielTemp;
	private boolean _myReturnToShowRoom;
	/**
	 * When true, the next digit replaces the display instead of being appended; radio clicks and
	 * setDialogQuantities set it.
	 */
	private boolean _myIsNewValue;
	private boolean _myIsModeInsertCart;
	private boolean _myIsDialogOpenFromMobilOrder;
	private TextView _myTvDesPack;
	private Spinner _mySpinnerWhyFree;
	private int _myPosOfFreeCode;
	/**
	 * Set by manageShowTarif and read by the validate handler and activateRadio to decide whether
	 * the price radio takes part.
	 */
	private boolean _myIsLlTarifVisible;
	private Context _myContext;
	private DisplayMode _myDisplayMode;
	private OnActionListener _myActionListener;
	private boolean _myIsUsePackaging;
	private RelativeLayout _myRadioGroupContainer;
	ImageView _myImgDelete;
	private String myDesArticle;

	private String myDesPackaging;
	/**
	 * Paid quantities and discount saved when a zero price switches the line to Free mode,
	 * restored when a non-zero price is typed again.
	 */
	private String _myOldValueQtyPayUnit = "0.0";
	private String _myOldValueQtyPayPack = "0.0";
	private String _myOldValueDiscunt = "0.0";
	
	public DialogNumberEntry(Context pContext, DM_Order pDMOrder)
	{
		// The layout is inflated without a parent because setContentView below supplies the layout
		// parameters.
		super(pContext, R.style.NumberEntryDialog);
		_myContext = pContext;
		_myDM_Order = pDMOrder;
		View lDialogLayout = LayoutInflater.from(pContext).inflate(
				R.layout.dialog_number_entry, null);
		_myIsUsePackaging = ContextND2.getInstance(pContext).myIsUsePackaging;
		// Must run first: every later manage step reads widget fields that identifyWidgets
		// assigns.
		identifyWidgets(lDialogLayout);
		manageSpinnerFreeQty();
		displayQteMode(_myIsUsePackaging);
		manageRadioButtons();
		manageValidateButton(lDialogLayout);
		manageStockButton(lDialogLayout);
		manageTarifButton(lDialogLayout);
		manageCloseDialogButton(lDialogLayout);
		manageMenuDialogButton(lDialogLayout);
		manageCancelButton(lDialogLayout);
		// Assigns _myBtn0 to _myBtn9, which onKeyDown clicks, so hardware keys work only after
		// this call.
		manageNumberButtons(lDialogLayout);
		manageSignButton(lDialogLayout);
		manageSeparatorButton(lDialogLayout);
		manageDesignationArticle();
		setContentView(lDialogLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The dialog is visible when the constructor returns, so any later initDialog call fills a
		// dialog that is already on screen.
		show();
		WindowManager.LayoutParams lAttributes = getWindow().getAttributes();
		// dimAmount ranges from 0 (no dimming) to 1 (black); 0.4 darkens the screen behind the
		// dialog partly.
		lAttributes.dimAmount = 0.4f; // Dim level
		getWindow().setAttributes(lAttributes);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Routes hardware and numeric-keypad keys to the on-screen buttons so both input paths share
	 * one handler each; every key, matched or not, is reported as handled because the method
	 * always returns true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_0:
		case KeyEvent.KEYCODE_NUMPAD_0:
			_myBtn0.performClick();
			break;

		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_NUMPAD_1:
			_myBtn1.performClick();
			break;

		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_NUMPAD_2:
			_myBtn2.performClick();
			break;

		case KeyEvent.KEYCODE_3:
		case KeyEvent.KEYCODE_NUMPAD_3:
			_myBtn3.performClick();
			break;

		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_NUMPAD_4:
			_myBtn4.performClick();
			break;

		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_NUMPAD_5:
			_myBtn5.performClick();
			break;

		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_NUMPAD_6:
			_myBtn6.performClick();
			break;

		case KeyEvent.KEYCODE_7:
		case KeyEvent.KEYCODE_NUMPAD_7:
			_myBtn7.performClick();
			break;

		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_NUMPAD_8:
			_myBtn8.performClick();
			break;

		case KeyEvent.KEYCODE_9:
		case KeyEvent.KEYCODE_NUMPAD_9:
			_myBtn9.performClick();
			break;

		case KeyEvent.KEYCODE_PERIOD:
		case KeyEvent.KEYCODE_NUMPAD_DOT:
			_myBtnSeparator.performClick();
			break;
			
		case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
			_myBtnSign.performClick();
			break;
			
		case KeyEvent.KEYCODE_DEL:
		case KeyEvent.KEYCODE_FORWARD_DEL:
			_myBtnCancel.performClick();
			break;
		}
		return true;
	}
	
	public void setReturnToShowRoom(boolean pReturnToShowRoom)
	{
		_myReturnToShowRoom = pReturnToShowRoom;
	}

	public void setOnActionListener(OnActionListener pOnActionListener)
	{
		_myActionListener = pOnActionListener;
	}

	/**
	 * The delete icon is hidden while inserting a new line and shown when an existing line is
	 * being modified; it reads _myIsModeInsertCart, so initDialogInsertMode must run before it.
	 */
	private void ManageDeleteIcon()
	{
		_myImgDelete.setVisibility(_myIsModeInsertCart ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Asks for confirmation with the line's article designation as title; only the positive button
	 * deletes the current order-line row and closes the dialog.
	 */
	private void OnClickDelete()
	{
		new AlertDialog.Builder(_myContext)
		.setTitle(_myDM_Order.myCDS_OrderLine.fieldByName("ODLARTDESIGN").asString())
		.setMessage(R.string.msg_delete_cart)
		.setPositiveButton(R.string.bt_alertbox_yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				_myDM_Order.myCDS_OrderLine.Delete();
				dismiss();
			}
		})
		.setNegativeButton(R.string.bt_alertbox_no, null)
		.show();			
	}

	/**
	 * Fills the dialog for one article; the order matters: the designation is stored before it is
	 * displayed, the insert flag is set before the delete icon and spinner use it, and
	 * _myDisplayMode must already be set through setDisplayMode because manageShowTarif reads it.
	 */
	public void initDialog(int pNoArticle, String pDesArticle, DialogCartMode pMode)
	{
		_myNoArticle = pNoArticle;
		setDesArticle(pDesArticle);
		setDesignationAndRatio();
		initDialogInsertMode(pMode);
		ManageDeleteIcon();
		initQtyAndDiscountValues();
		initDiscountValue();
		manageShowTarif();
		manageshowDiscountPanel();
		// The price radio label says TTC or HT to match the price field that manageShowTarif and
		// the validate handler read.
		if (_myDM_Order.isOrderCategoryDET_TTC())
		{
			_myRbTarif.setText(R.string.lab_DialogEntry_UnitPriceTTC);
		} else
		{
			_myRbTarif.setText(R.string.lab_DialogEntry_UnitPriceHT);
		}

		// ------------------- Initialisation --------------------------------
		// image
		String lImageCacheDir = _myContext.getString(fr.ralrevex.android.fwk.R.string.IMAGE_CACHE_DIR);
		// A new fetcher and cache are created for each initDialog call; onDetachedFromWindow
		// clears and closes them.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(_myContext, lImageCacheDir);
		// The in-memory part of the image cache may take a quarter of the available memory.
		cacheParams.setMemCacheSizePercent(0.25f);

		_myImageFetcher = new ImageFetcher(_myContext, IMAGE_THUMB_SIZE);
		_myImageFetcher.setLoadingImage(R.drawable.ic_empty_gray);
		_myImageFetcher.setNotFoundImage(R.drawable.image_not_found);
		_myImageFetcher.addImageCache(cacheParams);
		// si article gratuit : pas de chargement de l'image

		if (_myNoArticle != _myDM_Order.myNoFreeArticle)
		{
			setArticleImage();
		}

		// position de _mySpinnerWhyFree sur la sauvegarde donc modification
		if (!_myIsModeInsertCart)
		{			
			// When editing, the spinner is placed on the line's saved reason code; if that code is
			// not in the reason list, it falls back to the default code from ContextND2, then to
			// the first entry. In insert mode only the last two steps apply.
			if (_myDM_Order.myCDS_WhyFree.locate(new String[] { "PARCODEPARAM" }, new String[] { _myDM_Order.myCDS_OrderLine.fieldByName("ODLWHYFREE").asString() }))
			{
				_mySpinnerWhyFree.setSelection(_myDM_Order.myCDS_WhyFree.getPosition());
			} else
			{
				if (_myDM_Order.myCDS_WhyFree.locate(new String[] { "PARCODEPARAM" }, new String[] { ContextND2.getInstance(_myContext).myDefaultFreeCode }))
				{
					_mySpinnerWhyFree.setSelection(_myDM_Order.myCDS_WhyFree.getPosition());
				} else
				{
					_mySpinnerWhyFree.setSelection(0);
				}
			}

		} else
		{
			if (_myDM_Order.myCDS_WhyFree.locate(new String[] { "PARCODEPARAM" }, new String[] { ContextND2.getInstance(_myContext).myDefaultFreeCode }))
			{
				_mySpinnerWhyFree.setSelection(_myDM_Order.myCDS_WhyFree.getPosition());
			} else
			{
				_mySpinnerWhyFree.setSelection(0);
			}
		}
	}

	// -------------------- Fonction d'initialisation --------------
	private void identifyWidgets(View pDialogLayout)
	{
		// Looks up each widget once and wires the clicks that need no other setup; both the
		// article number and the article image open the gallery.
		_myImgDelete = (ImageView) pDialogLayout.findViewById(R.id.Img_Delete);
		_myImgDelete.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				OnClickDelete();			
			}
		});
		_myTvQty = (TextView) pDialogLayout
				.findViewById(R.id.TVOrder);
		_myTvNoArticle = (TextView) pDialogLayout.findViewById(R.id.TVDialogNoArticle);
		_myTvNoArticle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passing the negation keeps the show room from opening twice: when
				// _myReturnToShowRoom is true this call only dismisses, and onDetachedFromWindow
				// then opens it with showGallery(true).
				showGallery(!_myReturnToShowRoom);
			}
		});
		_myEtDesArticle = (EditText) pDialogLayout.findViewById(R.id.TVDialogDesArticle);
		_myTvPCBFree = (TextView) pDialogLayout.findViewById(R.id.TVPCBFree);
		_myTvPCBPay = (TextView) pDialogLayout.findViewById(R.id.TVPCBPay);
		_myTvTarif = (TextView) pDialogLayout.findViewById(R.id.TvPayedQtePrice);
		_myTvDesPack = (TextView) pDialogLayout.findViewById(R.id.DNumEntry_TvDesEmb);
		_myRadioGroupContainer = (RelativeLayout) pDialogLayout.findViewById(R.id.Container_RdgQte);
		_myLlEmb = (LinearLayout) pDialogLayout.findViewById(R.id.LLLabEmb);
		_myLlEmbFree = (LinearLayout) pDialogLayout.findViewById(R.id.LLLabEmbFree);
		_myLlTarif = (LinearLayout) pDialogLayout.findViewById(R.id.llUnitPrice);
		_myLlDiscount = (LinearLayout) pDialogLayout.findViewById(R.id.llDiscount);
		_myLl_HeaderDialog = (RelativeLayout) pDialogLayout.findViewById(R.id.ll_Header);
		_myImgArticle = (ImageViewLoader) pDialogLayout.findViewById(R.id.ImArticle);
		_myImgArticle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showGallery(!_myReturnToShowRoom);
			}
		});
		_mySpinnerWhyFree = (Spinner) pDialogLayout.findViewById(R.id.myspinner);
		_myRbQtePay = (RadioButton) pDialogLayout.findViewById(R.id.radioButtonQtePay);
		_myRbQteFree = (RadioButton) pDialogLayout.findViewById(R.id.radioButtonQteFree);
		_myRbUnit = (RadioButton) pDialogLayout.findViewById(R.id.radioButtonUnit);
		_myRbPackage = (RadioButton) pDialogLayout.findViewById(R.id.radioButtonPackage);
		_myRbTarif = (RadioButton) pDialogLayout.findViewById(R.id.radioButtonUnitPriceHT);
		_myRbDiscount = (RadioButton) pDialogLayout.findViewById(R.id.radioButtonDiscount);
		_myEtQtyUnitPay = (EditText) pDialogLayout.findViewById(R.id.TVUnitPay);
		_myEtQtyPackagePay = (EditText) pDialogLayout.findViewById(R.id.TVPackagePay);
		_myEtQtyUnitFree = (EditText) pDialogLayout.findViewById(R.id.TVUnitFree);
		_myEtQtyPackageFree = (EditText) pDialogLayout.findViewById(R.id.TVPackageFree);
		_myEtTarif = (EditText) pDialogLayout.findViewById(R.id.EtUnitPriceHT);
		_myEtDiscount = (EditText) pDialogLayout.findViewById(R.id.EtDiscount);
		_myLLUniteRD = (LinearLayout) pDialogLayout.findViewById(R.id.LlRDUnite);
		_myLLEMBRD = (LinearLayout) pDialogLayout.findViewById(R.id.llRDEmbArticle);

		Button lBtnDialogPack = (Button) pDialogLayout.findViewById(R.id.DNumber_BtnDialogPackaging);
		// The packaging button is hidden when packaging is not used, yet its listener is still
		// attached.
		if (!_myIsUsePackaging)
		{
			lBtnDialogPack.setVisibility(View.GONE);
		}
		lBtnDialogPack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Loads the packaging rows of the current article into myCDS_Packaging before
				// counting them.
				_myDM_Order.activateCDSPackaging(_myNoArticle);
				// if : pas de packaging ==> pas de dialog ==> message a la place
				if (_myDM_Order.myCDS_Packaging.getRowCount() != 0)
				{
					DialogPackaging lDialog = new DialogPackaging(_myContext, _myDM_Order, _myNoArticle);
					lDialog.setOnClickValidatePackagingListener(new DialogPackaging.onClickValidatePackagingListener()
					{
						@Override
						public void onValidate()
						{
							// After a packaging is chosen the listener is told first, then the
							// quantity fields are recomputed from the keypad value, which uses the
							// ratio the listener may have changed.
							if (_myActionListener != null)
							{
								_myActionListener.onClickValidatePackage();
							}
							updateQtyFields();
						}
					});
					lDialog.show();
				} else
				{
					Utils.showDialog(_myContext, R.string.title_dialog_emptyPackaging, R.string.msg_dialog_emptyPackaging);
				}
				
			}
		});
	}

	/**
	 * Fills the free-reason spinner from myCDS_WhyFree showing its PARDESIGNATION column;
	 * selecting an item moves that data set's cursor, so the current reason is read from the data
	 * set and not from the spinner.
	 */
	private void manageSpinnerFreeQty()
	{
		_myDM_Order.activateCdsFreeArticle();
		ListAdapterAncestor_ClientDataSet lAdapter = new ListAdapterAncestor_ClientDataSet(_myContext, R.layout.tv_spinner_item, R.layout.rowlv_spinnerfreearticle,
				_myDM_Order.myCDS_WhyFree, "PARDESIGNATION")
		{
			@Override
			protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position)
			{
			}
		};
		_mySpinnerWhyFree.setAdapter(lAdapter);
		_mySpinnerWhyFree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pPosition, long arg3)
			{
				// positionne le CDS des motifs de gratuite sur l'element choisi
				_myDM_Order.myCDS_WhyFree.moveTo(pPosition);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	/**
	 * One shared listener reads the digit from the button's tag, so each button's tag must hold
	 * its digit.
	 */
	private void manageNumberButtons(View pDialogLayout)
	{
		// relier les boutons a leur Id
		_myBtn0 = (Button) pDialogLayout.findViewById(R.id.Btn0);
		_myBtn1 = (Button) pDialogLayout.findViewById(R.id.Btn1);
		_myBtn2 = (Button) pDialogLayout.findViewById(R.id.Btn2);
		_myBtn3 = (Button) pDialogLayout.findViewById(R.id.Btn3);
		_myBtn4 = (Button) pDialogLayout.findViewById(R.id.Btn4);
		_myBtn5 = (Button) pDialogLayout.findViewById(R.id.Btn5);
		_myBtn6 = (Button) pDialogLayout.findViewById(R.id.Btn6);
		_myBtn7 = (Button) pDialogLayout.findViewById(R.id.Btn7);
		_myBtn8 = (Button) pDialogLayout.findViewById(R.id.Btn8);
		_myBtn9 = (Button) pDialogLayout.findViewById(R.id.Btn9);

		// listener clic d'un bouton
		View.OnClickListener lNumberListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String lNumberTag = v.getTag().toString();
				// Si utilisateur commence à taper un qte ...
				if (_myIsNewValue || _myTvQty.getText().toString().equals("0"))
				{
					_myTvQty.setText(lNumberTag);
				} else
				{
					_myTvQty.append(lNumberTag);
				}
				_myIsNewValue = false;
				updateQtyFields();
			}
		};

		// relier le listener a chaque bouton
		_myBtn0.setOnClickListener(lNumberListener);
		_myBtn1.setOnClickListener(lNumberListener);
		_myBtn2.setOnClickListener(lNumberListener);
		_myBtn3.setOnClickListener(lNumberListener);
		_myBtn4.setOnClickListener(lNumberListener);
		_myBtn5.setOnClickListener(lNumberListener);
		_myBtn6.setOnClickListener(lNumberListener);
		_myBtn7.setOnClickListener(lNumberListener);
		_myBtn8.setOnClickListener(lNumberListener);
		_myBtn9.setOnClickListener(lNumberListener);
	}

	/**
	 * Toggles a leading minus on the display: "12" becomes "-12" and "-12" becomes "12"; the
	 * converted fields are then refreshed.
	 */
	private void manageSignButton(View pDialogLayout)
	{
		_myBtnSign = (Button) pDialogLayout.findViewById(R.id.BtnSign);
		_myBtnSign.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String lQtyEntered = _myTvQty.getText().toString();
				boolean lIsSignPositive = true;
				if (!lQtyEntered.equals("") && lQtyEntered.substring(0, 1).equals("-")) // 1er caractere (le signe -) retire
				{
					lIsSignPositive = false;
					lQtyEntered = lQtyEntered.substring(1);					
				}
				_myTvQty.setText((lIsSignPositive ? "-" : "") + lQtyEntered);
				updateQtyFields();
			}
		});
	}

	/**
	 * The separator character comes from the button's tag, and it is appended only if the display
	 * does not already contain it, so at most one separator can be typed.
	 */
	private void manageSeparatorButton(View pDialogLayout)
	{
		_myBtnSeparator = (Button) pDialogLayout.findViewById(R.id.BtnSeparator);
		_myBtnSeparator.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String lTag = v.getTag().toString();
				String lQtyEntered = _myTvQty.getText().toString();
				// on ajoute le point ou la virgule si le champ saisie ne la
				// contient pas
				if (!lQtyEntered.contains(lTag))
				{
					_myTvQty.append(lTag);
					updateQtyFields();
				}
			}
		});
	}

	/**
	 * Resets the display and the field of the checked radio; with the price radio checked it also
	 * runs updateQtyFields so a zero price can switch an inserted line into Free mode.
	 */
	private void manageCancelButton(View pDialogLayout)
	{
		_myBtnCancel = (Button) pDialogLayout.findViewById(R.id.BtnC);
		_myBtnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				emptyFields();
				if (_myRbTarif.isChecked())
				{
					updateQtyFields();
				}
			}
		});
	}

	/**
	 * Closes without validating; onDetachedFromWindow then discards any unposted order-line
	 * change.
	 */
	private void manageCloseDialogButton(View pDialogLayout)
	{
		Button lBtnClose = (Button) pDialogLayout.findViewById(R.id.BtnClose);
		lBtnClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	private void manageMenuDialogButton(View pDialogLayout)
	{
		Button lBtnMenu = (Button) pDialogLayout.findViewById(R.id.BtnMenu);
		// The menu button appears only when sell-price control is active in ContextND2.
		lBtnMenu.setVisibility(ContextND2.getInstance(_myContext).myIsCtrlSellPriceActive ? View.VISIBLE : View.GONE);
		lBtnMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showActionBarMenu(v);
			}
		});
	}
	
	// lancement de du dialogue de choixParam
	private void showActionBarMenu(View v)
	{
		final String lMotif = _myDM_Order.myCDS_OrderLine.fieldByName("ODLMOTIF").asString();
		String lMenuItem = _myContext.getResources().getString(R.string.popupMenuMotifTitle);
		if (lMotif != null && lMotif.length()>0){
			lMenuItem += " (" + lMotif +")";
		}
		final PopupMenu lMenu = new fr.ralrevex.android.fwk.graphique.PopupMenu(_myContext,
				new String[] { lMenuItem });
		lMenu.setPopupMenuType(PopupMenu.PopUpMenuTYPE.ACTION);
		lMenu.setAlignView(v, PopupMenu.UIPopUpMenu_ALIGN.BOTTOM);
		final String lTitre = lMenuItem;
		String lMotifWhere;
		// The reason list is filtered by price: a negative net price allows only AVO reasons, a
		// net price below the control value (for example 8 against 10) allows only CTL reasons,
		// and any other price allows every type except those two.
		if (_myDM_Order.myCDS_OrderLine.fieldByName("ODLHTNETCURPRICE").asFloat() < 0)
		{
			lMotifWhere = " OLMTYPE = '"
					+ "AVO" + "' ";
		} else
		{
			if (_myDM_Order.myCDS_OrderLine.fieldByName("ODLHTNETCURPRICE").asFloat() < _myDM_Order.myCDS_OrderLine.fieldByName("ODLPRICECTRLVALUE").asFloat())
			{
				lMotifWhere = " OLMTYPE = '"
						+ "CTL" + "' ";
			} else
			{
				lMotifWhere = " OLMTYPE <> '"
						+ "AVO" + "'"
						+ "  AND OLMTYPE <> '"
						+ "CTL" + "'";
			}
		}
		final String lMotifFilter = lMotifWhere;
		lMenu.setOnPopupMenuItemClickListener(new PopupMenu.onPopupMenuItemClickListener()
		{
			@Override
			public void onPopupMenuItemClick(View v, int position, int id)
			{
				HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> lListOfFiled;
				String lFilter;
				lListOfFiled = new HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType>();
				// The choice dialog matches OLMCODEPARAM exactly and OLMDESIGNATION by substring.
				lListOfFiled.put("OLMCODEPARAM", ListAdapterAncestorSearch_ClientDataSet.SearchType.EQUAL);
				lListOfFiled.put("OLMDESIGNATION", ListAdapterAncestorSearch_ClientDataSet.SearchType.CONTAIN);
				lFilter = lMotifFilter;
				DialogChoixParam lDialogSelectCodeCrtiere = DialogChoixParam.newInstance(_myContext, "ORDERLINEMOTIF", lListOfFiled, R.layout.rowlv_dialog_choixmotif, lTitre, lFilter);
				lDialogSelectCodeCrtiere.setOnSelectParamListener(new DialogChoixParam.OnSelectParamListener()
				{
					@Override
					public void onSelect(String[] pValues)
					{
						// The order line is put into edit state before its reason is written; that
						// edit is cancelled in onDetachedFromWindow unless something posts it
						// first.
						_myDM_Order.myCDS_OrderLine.Edit();
						_myDM_Order.myCDS_OrderLine.fieldByName("ODLMOTIF").set_StringValue(pValues[0]);
					}
				});
				lDialogSelectCodeCrtiere.show(_myContext);
			}
		});
		lMenu.show();
	}

	// Si utilisateur appuie (clic) sur OK
	private void manageValidateButton(View pDialogLayout)
	{
		Button lBtnValidate = (Button) pDialogLayout.findViewById(R.id.BtnValidate);
		lBtnValidate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View pView)
			{
				Boolean lIsDismissDlg = true;
				String lArtDes = _myEtDesArticle.getText().toString();
				// The edit fields hold the computed values, not the raw keypad text, so both paid
				// and free quantities are read in units whatever the entry mode.
				float lQtyUnitPay = Utils.roundFloat(Float.parseFloat(_myEtQtyUnitPay.getText().toString()), 5);
				float lQtyUnitFree = Utils.roundFloat(Float.parseFloat(_myEtQtyUnitFree.getText().toString()), 5);
				// The stored price is rounded the same way manageShowTarif rounds it before
				// display, so an untouched price field parses to an equal value and is reported as
				// null (no change).
				float lSelectedPrice = Utils.roundFloat(_myDM_Order.myCDS_OrderLine.fieldByName(_myDM_Order.isOrderCategoryDET_TTC() ? "ODLTTCCURUPRICE" : "ODLHTCURUPRICE").asFloat(), 4);
				Float lTarif;
				if (_myIsLlTarifVisible)
				{
					lTarif = Float.parseFloat(_myEtTarif.getText().toString());
					// A changed price locks the line by setting ODLLOCK to 1; an unchanged price
					// is passed as null.
					if (lTarif == lSelectedPrice)
					{
						lTarif = null;
					} else
					{
						_myDM_Order.myCDS_OrderLine.fieldByName("ODLLOCK").set_IntegerValue(1);
					}
				} else
				{
					lTarif = null;
				}
				// The discount is always sent, even when the discount panel is hidden.
				float lDiscount = Float.parseFloat(_myEtDiscount.getText().toString());

				// si gratuit VERROU la ligne !
				if (_myDisplayMode == DisplayMode.FreeArticle)
				{
					_myDM_Order.myCDS_OrderLine.fieldByName("ODLLOCK").set_IntegerValue(1);
				}

				// The packaging callback is fired before onClickValidate, matching the order used
				// after choosing a packaging.
				if (_myActionListener != null)
				{
					_myActionListener.onClickValidatePackage();
				}

				if (_myActionListener != null)
				{
					lIsDismissDlg = _myActionListener.onClickValidate(lQtyUnitPay, lQtyUnitFree, lTarif, lDiscount, _myRbQteFree.isChecked(), _myRbQtePay.isChecked(), _myDisplayMode, lArtDes);
				}

				if (lIsDismissDlg)
				{
					dismiss();
				}
			}
		});
	}

	/**
	 * The stock button label combines a fixed caption with the data date from ContextND2; the
	 * popup shows one row per myCDS_InfosStocks row.
	 */
	private void manageStockButton(View pDialogLayout)
	{
		_myBtnStock = (Button) pDialogLayout.findViewById(R.id.BtnStock);
		String lTextButton = _myContext.getString(R.string.lab_stockDispoDate) + " " + ContextND2.getInstance(_myContext).myDataFTPDate;   
		_myBtnStock.setText(lTextButton);

		_myBtnStock.setOnClickListener(new View.OnClickListener()
		{
			public void showPopup()
			{
				// No stock popup is shown for the article number that DM_Order reserves as its
				// free article.
				if (_myNoArticle != _myDM_Order.myNoFreeArticle)
				{
					final int lTypeCumulDepot = ContextND2.getInstance(_myContext).myTypeCumulStock;
					// Depot columns and the header label are shown only when the stock cumulation
					// type is 0 or 1.
					final boolean lHaveTypeCumul = (lTypeCumulDepot == 0 || lTypeCumulDepot == 1);
					ListAdapter_Base lListStock = new ListAdapter_Base(_myContext, R.layout.rowlv_stocks, _myDM_Order.myCDS_InfosStocks, new String[]
					{ "typeStock", "typeStockPotentiel" })
					{
						@Override
						protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position)
						{
							super.ManageWidgetOnFirstBuildAdapter(pWidget, pRow, pFieldName, pRowCDS, pRowCDS_Position);
							// Rows alternate white and light gray by position.
							pRow.setBackgroundColor(pRowCDS_Position % 2 == 0 ? Color.WHITE : Color.LTGRAY);
							
							switch (pFieldName)
							{
							// Il s'agit du champ type Stock : 
							case "typeStock":
							case "typeStockPotentiel":
								TextView lTypeStock = (TextView) pWidget;
								// The unit column shows the short package or unit label to match
								// the current entry mode.
								lTypeStock.setText((_myQtyEntryChoice == QTY_PACKAGE) ? R.string.lab_ShortPackage : R.string.lab_ShortUnit);
								break;
							// Il s'agit du champ depot :
							case "STODEPOT":
								pWidget.setVisibility(lHaveTypeCumul ? View.VISIBLE : View.GONE);
								// gestion du champ depot
								if (lHaveTypeCumul)
								{
									TextView lDepot = (TextView) pWidget;
									String lNumDepot = pRowCDS.fieldByName(pFieldName).asString();
									// Type 0 shows the depot number in parentheses followed by its
									// designation, and only when the number is not empty; type 1
									// shows the bare number.
									if (lTypeCumulDepot == 0)
									{
										if (lNumDepot != null && !lNumDepot.isEmpty())
										{
											lDepot.setText("(" + lNumDepot + ") " + _myDM_Order.getDesignationDepot(lNumDepot));
										}
									} else
									{
										lDepot.setText(lNumDepot);
									}
								}
								break;
							// Il s'agit des champs valeurs de stocks
							case "STOCKDISPO":
							case "STOCKDISPOPOTENTIEL":
								// In package mode the unit stock is divided by the ratio: 48 units
								// with 6 per package shows 8.0; with no ratio it shows "0.0". In
								// unit mode the base adapter's text is kept.
								if (_myQtyEntryChoice == QTY_PACKAGE)
								{
									TextView lTypeStockValue = (TextView) pWidget;
									if (_myNbrUnitsPerPackage != 0)
									{
										lTypeStockValue.setText(String.valueOf(Utils.roundFloat(pRowCDS.fieldByName(pFieldName).asFloat() / _myNbrUnitsPerPackage, 2)));
									} else
									{
										lTypeStockValue.setText("0.0");
									}
								}
								break;
							default:
								break;
							}
						}
					};

					
					PopupMenu lPopupMenu = new PopupMenu(_myContext, lListStock, R.layout.rowlv_stocks_header);
					// Only when opened from the order screen is stock reloaded for this article
					// and the order's depot each time the popup loads.
					if (_myIsDialogOpenFromMobilOrder)
					{
							lPopupMenu.setOnLoadListener(new PopupMenu.OnLoadListener()
							{
								@Override
								public void onLoad()
								{
									_myDM_Order.getInfosStock(_myNoArticle, _myDM_Order.myCDS_Order.fieldByName("ORDDEPOT").asString());
								}
							});
					}
					lPopupMenu.setPopupMenuType(PopupMenu.PopUpMenuTYPE.ACTION);
					lPopupMenu.setAlignView(_myBtnStock, PopupMenu.UIPopUpMenu_ALIGN.BOTTOM);
					lPopupMenu.show();
					
					(lPopupMenu.findViewById(R.id.tv_typeCumul_depot)).setVisibility(lHaveTypeCumul ? View.VISIBLE : View.GONE);
					TextView lTvTypeCumulDepot = (TextView) lPopupMenu.findViewById(R.id.tv_typeCumul_depot);
					switch (ContextND2.getInstance(_myContext).myTypeCumulStock)
					{
					// For two particular application values the header uses depot wording, for all
					// others site wording; types other than 0 and 1 leave the label as laid out.
					case 0:
						switch (ContextND2.getInstance(_myContext).myApplication)
						{
						case Vinistoria:
						case Amphora:
							lTvTypeCumulDepot.setText(R.string.lab_stockType_Depot);
							break;
						default:
							lTvTypeCumulDepot.setText(R.string.lab_stockType_Site);
							break;
						}
						break;
					case 1:
						switch (ContextND2.getInstance(_myContext).myApplication)
						{
						case Vinistoria:
						case Amphora:
							lTvTypeCumulDepot.setText(R.string.lab_stockType_TypeDepot);
							break;
						default:
							lTvTypeCumulDepot.setText(R.string.lab_stockType_TypeSite);
							break;
						}
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onClick(View v)
			{
				showPopup();
			}
		});
	}

	private void manageTarifButton(View pDialogLayout)
	{
		// The price data set is emptied when the dialog is built and refilled by
		// CalculAllTarifArticle each time the price popup loads.
		_myDM_Order.myCDS_Tarif.clear();
		_myBtnTarif = (Button) pDialogLayout.findViewById(R.id.BtnTarif);
		_myBtnTarif.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ListAdapter_Base lAdapter = new ListAdapter_Base(_myContext, R.layout.rowlv_cart_tarif, _myDM_Order.myCDS_Tarif)
				{
					@Override
					protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position)
					{
						super.ManageWidgetOnFirstBuildAdapter(pWidget, pRow, pFieldName, pRowCDS, pRowCDS_Position);
						pRow.setBackgroundColor(pRowCDS_Position % 2 == 0 ? Color.WHITE : Color.LTGRAY);
						
					}
				};

				PopupMenu lPopupMenu = new PopupMenu(_myContext, lAdapter, R.layout.rowlv_cart_tarif_header);
				lPopupMenu.setOnLoadListener(new PopupMenu.OnLoadListener()
				{
					@Override
					public void onLoad()
					{
						_myDM_Order.CalculAllTarifArticle();
					}
				});
				lPopupMenu.setPopupMenuType(PopupMenu.PopUpMenuTYPE.INFO);
				lPopupMenu.setAlignView(_myBtnTarif, PopupMenu.UIPopUpMenu_ALIGN.BOTTOM);
				lPopupMenu.show();
			}
		});
	}

	/**
	 * The two mode radios and the four value radios are checked and unchecked by hand in each
	 * handler.
	 */
	private void manageRadioButtons()
	{
		_myRbUnit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Switching to unit entry tells the listener and refills the fields from the
				// current display, reading it as units.
				_myQtyEntryChoice = QTY_UNIT;
				((RadioButton) v).setChecked(true);
				_myRbPackage.setChecked(false);
				if (_myActionListener != null)
				{
					_myActionListener.onClickRadioButtonQuantity();
				}
				updateQtyFields();
			}
		});

		_myRbPackage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				_myQtyEntryChoice = QTY_PACKAGE;
				((RadioButton) v).setChecked(true);
				_myRbUnit.setChecked(false);
				if (_myActionListener != null)
				{
					_myActionListener.onClickRadioButtonPackage();
				}

				// Switching to package entry also rescales the shown stock from the raw unit
				// figures: 25 units with 12 per package becomes 2.08.
				if (_myQtyEntryChoice == QTY_PACKAGE && _myNbrUnitsPerPackage != 0)
				{
					_myStockDispo = Utils.roundFloat(_myStockDispoTemp / _myNbrUnitsPerPackage, 2);
					_myStockDispoPotentiel = Utils.roundFloat(_myStockDispoPotentielTemp / _myNbrUnitsPerPackage, 2);
				}
				updateQtyFields();
			}
		});

		_myRbQteFree.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// After choosing a value radio, the next digit replaces the value that
				// activateRadio loads into the display.
				_myIsNewValue = true;
				activateRadio(RADIO_QTY_FREE);
			}
		});

		// clique sur le bouton radio (1)
		_myRbQtePay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_myIsNewValue = true;
				activateRadio(RADIO_QTY_PAY);
			}
		});

		_myRbTarif.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_myIsNewValue = true;
				activateRadio(RADIO_TARIF);
			}
		});

		_myRbDiscount.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_myIsNewValue = true;
				activateRadio(RADIO_DISCOUNT);
			}
		});
	}

	/**
	 * Inside the order-entry activity the dialog always closes, opening the article show room
	 * first when asked; elsewhere it opens an image gallery of the article's paths when there are
	 * any and stays open.
	 */
	void showGallery(boolean pShowDialog)
	{
		if (_myContext instanceof Act_OrderEntry)
		{
			if (pShowDialog)
			{
				Bundle lArgs = new Bundle();
				lArgs.putInt(_myContext.getString(R.string.Extra_ArticleId), _myNoArticle);
				DialogArticleShowRoom lDialog = DialogArticleShowRoom.newInstance(_myContext, (DM_OrderEntry) _myDM_Order, lArgs);
				lDialog.show(_myContext);
			}
			dismiss();
		} else
		{
			if (_myImagesPathsOfArticle != null && !_myImagesPathsOfArticle.isEmpty())
			{
				DialogGallery lDialog = new DialogGallery(_myContext, 60, 70);
				lDialog.setArrayOfGalleryPaths(_myImagesPathsOfArticle, 0);
				lDialog.show();
			}
		}
	}

	// ------------------- Mode d'affichage des quantites (Unit / Emballage) --------------
	private void displayQteMode(boolean pIsUsePackaging)
	{
		if (pIsUsePackaging)
		{

			setQteMode(ContextND2.getInstance(_myContext).myIsQteEntryInUnit ? DialogCartQteMode.UNIT : DialogCartQteMode.PACKAGE);		
		} else
		{
			// Positionne le Mode sur Unit
			_myQtyEntryChoice = QTY_UNIT;
			_myLLEMBRD.setVisibility(View.GONE);
			_myLLUniteRD.setVisibility(View.GONE);
			_myLlEmb.setVisibility(View.GONE);
			_myLlEmbFree.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the fields behind the checked radio are reset, so clearing a paid quantity leaves the
	 * free quantity and price untouched.
	 */
	public void emptyFields()
	{
		_myTvQty.setText("0");
		// si dans le mode Pay
		if (_myRbQtePay.isChecked())
		{
			_myEtQtyUnitPay.setText("0.0");
			_myEtQtyPackagePay.setText("0.0");
			// si dans le mode Free
		} else if (_myRbQteFree.isChecked())
		{
			_myEtQtyUnitFree.setText("0.0");
			_myEtQtyPackageFree.setText("0.0");
			// si dans le mode RadioTarif
		} else if (_myRbTarif.isChecked())
		{
			_myEtTarif.setText("0.0");
		} else if (_myRbDiscount.isChecked())
		{
			_myEtDiscount.setText("0.0");
		}
	}

	/**
	 * Copies the parsed display into the field of the checked radio and recomputes its twin: in
	 * unit mode 12 units with 6 per package gives 2.0 packages, in package mode 1.5 packages gives
	 * 9.0 units.
	 */
	private void updateQtyFields()
	{
		String lStringValueEntered = _myTvQty.getText().toString();
		float lFloatValueEntered = Float.parseFloat(lStringValueEntered);

		if (_myRbTarif.isChecked())
		{
			_myEtTarif.setText(lStringValueEntered);
			// Price changes only switch between Free and paid modes while inserting a new line;
			// when modifying, the price text is updated and nothing else.
			if (!_myIsModeInsertCart)
				return;

			// Typing a price of 0 on a non-Free line saves the paid quantities and discount, sets
			// them to 0, disables their radios and switches to Free mode.
			if (lFloatValueEntered == 0 && _myDisplayMode != DisplayMode.Free)
			{
				// desactive les radio Pay et Discount
				if (_myRbQtePay.isEnabled())
				{
					_myRbQtePay.setEnabled(false);
				}
				if (_myRbDiscount.isEnabled())
				{
					_myRbDiscount.setEnabled(false);
				}

				_myOldValueQtyPayUnit = _myEtQtyUnitPay.getText().toString();
				_myOldValueQtyPayPack = _myEtQtyPackagePay.getText().toString();
				_myOldValueDiscunt = _myEtDiscount.getText().toString();

				// set of QtyPay and discount ===> 0
				_myEtQtyPackagePay.setText("0.0");
				_myEtQtyUnitPay.setText("0.0");
				_myEtDiscount.setText("0.0");

				_myDisplayMode = DisplayMode.Free;

			} else if (lFloatValueEntered != 0 && _myDisplayMode == DisplayMode.Free)
			{
				// active les radio Pay et Discount
				if (!_myRbQtePay.isEnabled())
				{
					_myRbQtePay.setEnabled(true);
					_myEtQtyPackagePay.setText(_myOldValueQtyPayPack);
					_myEtQtyUnitPay.setText(_myOldValueQtyPayUnit);
				}

				if (!_myRbDiscount.isEnabled())
				{
					_myRbDiscount.setEnabled(true);
					_myEtDiscount.setText(_myOldValueDiscunt);
				}
				_myDisplayMode = DisplayMode.All;
			}
		} else if (_myRbDiscount.isChecked())
		{
			_myEtDiscount.setText(lStringValueEntered);
		} else
		{
			switch (_myQtyEntryChoice)
			{
			case QTY_UNIT:
			{
				if (_myRbQtePay.isChecked())
				{
					_myEtQtyUnitPay.setText(lStringValueEntered);
				} else if (_myRbQteFree.isChecked())
				{
					_myEtQtyUnitFree.setText(lStringValueEntered);
				}

				// With no ratio the package count is 0 rather than a division by zero.
				float lQtyPackage = Utils.roundFloat((_myNbrUnitsPerPackage != 0) ? lFloatValueEntered / _myNbrUnitsPerPackage : 0, 5);

				if (_myRbQtePay.isChecked())
				{
					_myEtQtyPackagePay.setText(String.valueOf(lQtyPackage));
				} else if (_myRbQteFree.isChecked())
				{
					_myEtQtyPackageFree.setText(String.valueOf(lQtyPackage));
				}
				break;
			}
			case QTY_PACKAGE:
			{
				if (_myRbQtePay.isChecked())
				{
					_myEtQtyPackagePay.setText(lStringValueEntered);
				} else if (_myRbQteFree.isChecked())
				{
					_myEtQtyPackageFree.setText(lStringValueEntered);
				}

				float lQtyUnits = Utils.roundFloat(_myNbrUnitsPerPackage * lFloatValueEntered, 5);

				if (_myRbQtePay.isChecked())
				{
					_myEtQtyUnitPay.setText(String.valueOf(lQtyUnits));
				} else if (_myRbQteFree.isChecked())
				{
					_myEtQtyUnitFree.setText(String.valueOf(lQtyUnits));
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Both ratio labels show the units per package followed by " =", for example "6.0 =".
	 */
	private void refreshRatio()
	{
		_myTvPCBFree.setText(_myNbrUnitsPerPackage + " =");
		_myTvPCBPay.setText(_myNbrUnitsPerPackage + " =");
		_myTvDesPack.setText(myDesPackaging);
	}

	public void setDesignationAndRatio()
	{
		_myTvNoArticle.setText(_myNoArticle + " - ");
		refreshRatio();
		_myEtDesArticle.setText(myDesArticle);
		// The soft keyboard is shown with the designation selected only when the designation field
		// holds focus, for example after manageDisplayMode requested it; otherwise the keyboard is
		// hidden.
		if (_myEtDesArticle.hasFocus())
		{
			_myEtDesArticle.selectAll();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} else
		{
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			Utils.hideKeyBoard(_myContext, _myEtDesArticle);
		}
	}

	/**
	 * Stock mode 1 shows the stock button with a warning icon when available stock is zero or
	 * below and an info icon otherwise; any other mode hides it. The raw unit figures are kept in
	 * the Temp fields for later rescaling.
	 */
	public void checkAvailableStock(int pStockMode, float pStockDispo, float pStockDispoPotentiel)
	{
		if (pStockMode == 1)
		{
			_myBtnStock.setVisibility(View.VISIBLE);
			_myStockDispo = pStockDispo;
			_myStockDispoTemp = pStockDispo;
			_myStockDispoPotentiel = pStockDispoPotentiel;
			_myStockDispoPotentielTemp = pStockDispoPotentiel;
			if (_myQtyEntryChoice == QTY_PACKAGE && _myNbrUnitsPerPackage != 0)
			{
				// In package mode the check uses packages: 10 units with 12 per package gives
				// 0.83, still above zero, so the info icon is used.
				_myStockDispo = Utils.roundFloat(_myStockDispoTemp / _myNbrUnitsPerPackage, 2);
				_myStockDispoPotentiel = Utils.roundFloat(_myStockDispoPotentielTemp / _myNbrUnitsPerPackage, 2);
			}
			if (_myStockDispo <= 0)
			{
				_myBtnStock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning, 0, 0, 0);
			} else
			{
				_myBtnStock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_info, 0, 0, 0);
			}
		} else
		{
			_myBtnStock.setVisibility(View.GONE);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setArticleImage()
	{
		// Only the first path whose file exists on the device is loaded; when none exists the
		// image and layout are left as they are.
		_myImagesPathsOfArticle = _myDM_Order.getPathImageOfArticle(_myNoArticle);
		if (_myImagesPathsOfArticle != null && !_myImagesPathsOfArticle.isEmpty())
		{
			String lImageOfArticle = null;
			for (String lImagePath : _myImagesPathsOfArticle)
			{
				if (new File(lImagePath).exists())
				{
					lImageOfArticle = lImagePath;
					break;
				}
			}
			if (lImageOfArticle != null)
			{
				_myImageFetcher.loadImage(lImageOfArticle, _myImgArticle);
				float lHeightDP = _myContext.getResources().getDimension(R.dimen.height_Image_Article);
				int lHeightPX = Utils.getPxFromDp(_myContext, lHeightDP);
				// Setting the container to the image height makes room for the picture;
				// onDetachedFromWindow sets it back to the container height.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lHeightPX);
				float lMarginDP = _myContext.getResources().getDimension(R.dimen.margin_ContainerRadioGroupDialogNumber);
				int lMarginPX = Utils.getPxFromDp(_myContext, lMarginDP);
				lp.setMargins(lMarginPX, 0, lMarginPX, 0);
				_myRadioGroupContainer.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Sets both mode radios and _myQtyEntryChoice together; it does not recompute any field.
	 */
	public void setQteMode(DialogCartQteMode pMode)
	{
		boolean lIsUnitMode = (pMode == DialogCartQteMode.UNIT);
		_myRbUnit.setChecked(lIsUnitMode);
		_myRbPackage.setChecked(!lIsUnitMode);
		_myQtyEntryChoice = lIsUnitMode ? QTY_UNIT : QTY_PACKAGE;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onDetachedFromWindow()
	{
		// Leaves the dialog ready for its next showing; the reset is skipped when the data module
		// is null or closed.
		super.onDetachedFromWindow();
		// vidage des champs lors de la fermeture du Dialog
		if (_myDM_Order != null && !_myDM_Order.isClosed())
		{

			_myTvQty.setText("0");
			_myEtQtyUnitPay.setText("0.0");
			_myEtQtyPackagePay.setText("0.0");
			_myEtQtyUnitFree.setText("0.0");
			_myEtQtyPackageFree.setText("0.0");
			_myEtTarif.setText("0.0");

			_myNbrUnitsPerPackage = 0;
			_myRbQteFree.setEnabled(true);
			_myRbQtePay.setEnabled(true);
			// The packaging rows loaded for this article are dropped, and the entry mode returns
			// to the user's default.
			_myDM_Order.myCDS_Packaging.clear();
			if (_myIsUsePackaging)
			{
				if (ContextND2.getInstance(_myContext).myIsQteEntryInUnit)
				{
					setQteMode(DialogCartQteMode.UNIT);
				} else
				{
					setQteMode(DialogCartQteMode.PACKAGE);
				}
			}
			// remise a zero de l'image pour eviter le clignotement de l'image une fois ouverture du dialogue
			_myImageFetcher.loadImage(null, _myImgArticle);
			float lHeightDP = _myContext.getResources().getDimension(R.dimen.height_RelativeLayoutContainer);
			int lHeightPX = Utils.getPxFromDp(_myContext, lHeightDP);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lHeightPX);
			float lMarginDP = _myContext.getResources().getDimension(R.dimen.margin_ContainerRadioGroupDialogNumber);
			int lMarginPX = Utils.getPxFromDp(_myContext, lMarginDP);
			lp.setMargins(lMarginPX, 0, lMarginPX, 0);
			_myRadioGroupContainer.setLayoutParams(lp);

			// remise a zero de l'image... fin
            if (_myDM_Order.myCDS_OrderLine.getState() == ClientDataSet.CDS_State.EDIT || _myDM_Order.myCDS_OrderLine.getState() == ClientDataSet.CDS_State.INSERT)
            {
                _myDM_Order.myCDS_OrderLine.Cancel();
            }

			if (_myContext instanceof Act_OrderEntry)
			{
				Act_OrderEntry lAct_OrderEntry = (Act_OrderEntry) _myContext;
				if (_myDM_Order.myCDS_OrderLine.getRowCount() > 0)
				{
					lAct_OrderEntry.activateSpinnerType(false);
				}
			}
		}

		// Runs whether or not the data module is open; the show room is reopened here when
		// requested, and the image cache is cleared and closed.
		_myEtDesArticle.clearFocus();
		if (_myReturnToShowRoom)
		{
			showGallery(true);
		}
		if (_myImageFetcher != null){
			_myImageFetcher.clearCache();
			_myImageFetcher.closeCache();
		}
	}

	// ---------------------- Fonction d'initialisation des panels ... --------
	public void manageDisplayMode(boolean pIsRadioTarifActivated, boolean pIsDiscoundActivated, boolean pIsEditDesignation)
	{
		if (pIsDiscoundActivated)
		{
			_myRbDiscount.setChecked(true);
			float lDiscountValue = _myDM_Order.myCDS_OrderLine.fieldByName("ODLDISCOUNT").asFloat();
			String lDiscountStringValue = String.valueOf(lDiscountValue);
			if (lDiscountValue == 0)
			{
				lDiscountStringValue = "0";
			}
			_myTvQty.setText(lDiscountStringValue);
			_myRbTarif.setChecked(false);
			_myRbQtePay.setChecked(false);
			_myRbQteFree.setChecked(false);
		} else
		{
			if (pIsEditDesignation)
			{
				_myEtDesArticle.setFocusableInTouchMode(true);
				_myEtDesArticle.requestFocus();
			} else
			{
				Utils.clearFocus(_myLl_HeaderDialog);
			}

			switch (_myDisplayMode)
			{

			case Paying:
				// Positionne les radiosButton
				_myRbDiscount.setEnabled(true);
				_myRbPackage.setEnabled(true);
				if (pIsRadioTarifActivated)
				{
					activateRadio(RADIO_TARIF);
				} else
				{
					activateRadio(RADIO_QTY_PAY);
				}
				break;

			// Utilisateur curent ne peut editer que des qtes sur articles non
			// vendable (articles FREE)
			case Free:
				_myRbQteFree.setEnabled(true);
				_mySpinnerWhyFree.setEnabled(true);
				_myRbDiscount.setEnabled(false);
				// si le prix est saisi, le bouton doit etre actif !!
				if (!ContextND2.getInstance(_myContext).myIsAuthorizedUpdateTarif
						&& (!ContextND2.getInstance(_myContext).myIsCalcTarifs || _myDM_Order.getCostPrice(_myDM_Order.myCDS_OrderLine.fieldByName("ODLNOARTICLE").asInteger(), false) == 0))
				{
					_myRbQtePay.setEnabled(false);
				} else
				{
					_myRbQtePay.setEnabled(true);
				}
				activateRadio(!pIsRadioTarifActivated ? RADIO_QTY_FREE : RADIO_TARIF);
				// --------------------------------------------

				_myRbPackage.setEnabled(true);
				break;

			case All:
				_myRbDiscount.setEnabled(true);
				activateRadio(!pIsRadioTarifActivated ? RADIO_QTY_PAY : RADIO_TARIF);
				_myRbPackage.setEnabled(true);
				break;

			case FreeArticle:
				// le mode emballage ne peut pas etre choisi
				activateRadio(!pIsRadioTarifActivated ? RADIO_QTY_PAY : RADIO_TARIF);
				_myRbPackage.setEnabled(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The discount panel is shown only when ContextND2 allows discounts.
	 */
	private void manageshowDiscountPanel()
	{
		_myLlDiscount.setVisibility(!ContextND2.getInstance(_myContext).myIsAuthorizedDiscount ? View.GONE : View.VISIBLE);
	}

	/**
	 * The price field is editable for a free article or when the user may change prices; otherwise
	 * the price appears read-only in parentheses with the currency label.
	 */
	private void manageShowTarif()
	{
		_myIsLlTarifVisible = (_myDisplayMode == DisplayMode.FreeArticle || ContextND2.getInstance(_myContext).myIsAuthorizedUpdateTarif);
		float lTarif = _myDM_Order.myCDS_OrderLine.fieldByName(_myDM_Order.isOrderCategoryDET_TTC() ? "ODLTTCCURUPRICE" : "ODLHTCURUPRICE").asFloat();
		lTarif = Utils.roundFloat(lTarif, 4);
		if (_myIsLlTarifVisible)
		{
			_myLlTarif.setVisibility(View.VISIBLE);
			_myTvTarif.setText("");
			_myEtTarif.setText(String.valueOf(lTarif));
		} else
		{
			_myLlTarif.setVisibility(View.GONE);
			// For a Free line with calculated prices the label shows the article's cost price
			// instead, unless that cost is 0.
			if (_myDisplayMode == DisplayMode.Free && ContextND2.getInstance(_myContext).myIsCalcTarifs)
			{
				float lRealTarif = _myDM_Order.getCostPrice(_myDM_Order.myCDS_OrderLine.fieldByName("ODLNOARTICLE").asInteger(), false);
				if (lRealTarif != 0)
				{
					lTarif = lRealTarif;
				}
			}
			_myTvTarif.setText("(" + lTarif + " " + _myContext.getString(R.string.lab_Euro) + ")");
		}
	}

	// Remplissage des valeurs dans le editText avec les quantites de colis et d'unites
	public void setDialogQuantities(float pQtyPackage, float pQtyUnit)
	{

		switch (_myDisplayMode)
		{
		case All:
		case FreeArticle:
		case Paying:
			_myEtQtyPackagePay.setText(String.valueOf(pQtyPackage));
			_myEtQtyUnitPay.setText(String.valueOf(pQtyUnit));
			if (_myRbQtePay.isChecked())
			{
				if (_myQtyEntryChoice == QTY_UNIT)
				{
					_myTvQty.setText(String.valueOf(pQtyUnit));
				} else
				{
					_myTvQty.setText(String.valueOf(pQtyPackage));
				}
			}
			break;
		case Free:
			_myEtQtyPackageFree.setText(String.valueOf(pQtyPackage));
			_myEtQtyUnitFree.setText(String.valueOf(pQtyUnit));
			if (_myRbQteFree.isChecked())
			{
				if (_myQtyEntryChoice == QTY_UNIT)
				{
					_myTvQty.setText(String.valueOf(pQtyUnit));
				} else
				{
					_myTvQty.setText(String.valueOf(pQtyPackage));
				}
			}
			break;
		}
		// la prochaine saisie remplace la valeur affichee
		_myIsNewValue = true;
	}

	public void setDisplayMode(DisplayMode pDisplayMode)
	{
		_myDisplayMode = pDisplayMode;
	}

	/**
	 * Checks one radio, unchecks the others, and loads that radio's field into the display; the
	 * price radio is unchecked only when its panel is visible.
	 */
	private void activateRadio(int pNumRadio)
	{
		String lValue = "0.0";

		switch (pNumRadio)
		{
		case RADIO_QTY_FREE:
			_myRbQteFree.setChecked(true);
			_myRbQtePay.setChecked(false);
			if (_myIsLlTarifVisible)
			{
				_myRbTarif.setChecked(false);
			}
			_myRbDiscount.setChecked(false);

			if (_myQtyEntryChoice == QTY_UNIT)
			{
				lValue = _myEtQtyUnitFree.getText().toString();
			} else
			{
				lValue = _myEtQtyPackageFree.getText().toString();
			}
			break;

		case RADIO_QTY_PAY:
			_myRbQtePay.setChecked(true);
			_myRbQteFree.setChecked(false);
			if (_myIsLlTarifVisible)
			{
				_myRbTarif.setChecked(false);
			}
			_myRbDiscount.setChecked(false);
			if (_myQtyEntryChoice == QTY_UNIT)
			{
				lValue = _myEtQtyUnitPay.getText().toString();
			} else
			{
				lValue = _myEtQtyPackagePay.getText().toString();
			}
			break;

		case RADIO_TARIF:
			_myLlTarif.setVisibility(View.VISIBLE);
			_myRbTarif.setChecked(true);
			_myRbQtePay.setChecked(false);
			_myRbQteFree.setChecked(false);
			_myRbDiscount.setChecked(false);
			lValue = _myEtTarif.getText().toString();
			break;

		case RADIO_DISCOUNT:
			_myRbDiscount.setChecked(true);
			_myRbQtePay.setChecked(false);
			_myRbQteFree.setChecked(false);
			if (_myIsLlTarifVisible)
			{
				_myRbTarif.setChecked(false);
			}
			lValue = _myEtDiscount.getText().toString();
			break;

		default:
			break;
		}
		// suppression des zeros (et du point) inutiles en fin de valeur
		int lIdx = lValue.indexOf(".");
		if (lIdx != -1)
		{
			while (lValue.length() > lIdx)
			{
				char lLastChar = lValue.charAt(lValue.length() - 1);
				if (lLastChar == '0' || lLastChar == '.')
				{
					lValue = lValue.substring(0, lValue.length() - 1);
				} else
				{
					break;
				}
			}
		}
		_myTvQty.setText(lValue);
	}

	/**
	 * Callbacks the dialog fires; onClickValidate receives quantities in units, a price that is
	 * null when unchanged, and returns whether the dialog may close.
	 */
	public interface OnActionListener
	{
		public boolean onClickValidate(float pQtyUnitPay, float pQtyUnitFree, Float pTarif, float pDiscount, boolean pIsQtyFree, boolean pIsQtyPay, DisplayMode pDisplayMode, String pArtDes);

		public void onClickRadioButtonQuantity();

		public void onClickRadioButtonPackage();

		void onClickValidatePackage();
	}

	/**
	 * Paying and All allow paid entry, Free allows free quantities with a reason, and FreeArticle
	 * covers the reserved free article.
	 */
	public enum DisplayMode
	{
		Paying, Free, All, FreeArticle
	}

	// - MODE INSERTION ou MODIFICATION
	public enum DialogCartMode
	{
		INSERT, UPDATE
	}

	public enum DialogCartQteMode
	{
		UNIT, PACKAGE
	}

	public enum DialogCartOpenFrom
	{
		MOBILORDER, MOBILSTORE
	}

	public void initDialogInsertMode(DialogCartMode pMode)
	{
		// Any mode other than UPDATE, null included, counts as insertion.
		_myIsModeInsertCart = (pMode == DialogCartMode.UPDATE ? false : true);
	}

	public void initDialogOpenFromMode(DialogCartOpenFrom pMode)
	{
		// Any origin other than MOBILSTORE, null included, counts as opened from the order screen.
		_myIsDialogOpenFromMobilOrder = (pMode == DialogCartOpenFrom.MOBILSTORE ? false : true);
	}

	/**
	 * Loads the stored discount into its field as text, for example "5.0"; the display is not
	 * changed.
	 */
	public void initDiscountValue()
	{
		float lDiscount = _myDM_Order.myCDS_OrderLine.fieldByName("ODLDISCOUNT").asFloat();
		_myEtDiscount.setText(String.valueOf(lDiscount));
	}

	/**
	 * Clears the values saved for a later Free-to-paid switch so a new article cannot restore the
	 * previous article's quantities.
	 */
	public void initQtyAndDiscountValues()
	{
		_myOldValueQtyPayUnit = "0.0";
		_myOldValueQtyPayPack = "0.0";
		_myOldValueDiscunt = "0.0";
	}

	// gestion de la saisie de la designation de l'article
	private void manageDesignationArticle()
	{
		_myEtDesArticle.setEnabled(!ContextND2.getInstance(_myContext).myCanNotModifyArtDesign);
		_myEtDesArticle.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView pView, int pActionId, KeyEvent pEvent)
			{
				// Accepts either a hardware Enter key-down event or a Done action that comes
				// without an event; returning false lets the default editor handling run as well.
				if (pEvent != null && pEvent.getAction() == KeyEvent.ACTION_DOWN && pEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || pEvent == null && pActionId == EditorInfo.IME_ACTION_DONE)
				{
					Utils.hideKeyBoard(_myContext, _myEtDesArticle);
					Utils.clearFocus(_myLl_HeaderDialog); // enleve le focus du
															// TextView
				}
				return false;
			}
		});
	}

	public String getDesArticle()
	{
		return myDesArticle;
	}

	public void setDesArticle(String myDesArticle)
	{
		this.myDesArticle = myDesArticle;
	}

	/**
	 * Sets both the shown and the raw stock, so a later switch to packages divides this value.
	 */
	public void setStockDispo(float pStockDispo)
	{
		_myStockDispo = pStockDispo;
		_myStockDispoTemp = pStockDispo;
	}

	public void setStockDispoPotentiel(float pStockDispoPotentiel)
	{
		_myStockDispoPotentiel = pStockDispoPotentiel;
		_myStockDispoPotentielTemp = pStockDispoPotentiel;
	}

	public float getNbrUnitsPerPackage()
	{
		return _myNbrUnitsPerPackage;
	}

	/**
	 * While inserting, a new ratio also presets the quantities to one unit or one package;
	 * initDialogInsertMode and setDisplayMode must already have run for this to take effect.
	 */
	public void setNbrUnitsPerPackage(float pNbrUnitsPerPackage)
	{
		_myNbrUnitsPerPackage = pNbrUnitsPerPackage;
		
		if(_myIsModeInsertCart)
		{
			initQtities();
		}
	}
	
	/**
	 * Unit entry presets 1 unit, which with 6 per package is 0.16667 packages; package entry
	 * presets 1 package, which with 6 per package is 6.0 units.
	 */
	private void initQtities()
	{
    boolean lIsQtyPerUnit = ContextND2.getInstance(_myContext).myIsQteEntryInUnit;			
    if(lIsQtyPerUnit)
    {
  		float lQtyUnit = 1;
  		float lQtyEmb = (_myNbrUnitsPerPackage != 0) ? lQtyUnit / _myNbrUnitsPerPackage : 0;
  		setDialogQuantities(Utils.roundFloat(lQtyEmb, 5), Utils.roundFloat(lQtyUnit, 5));
    }
    else
    {
    	// quantite 1 emb
  		float lQtyEmb = 1;
  		// quantite en unite = quantite emb * nbr unite / emb 
  		float lQtyUnit = lQtyEmb * _myNbrUnitsPerPackage;
  		setDialogQuantities(Utils.roundFloat(lQtyEmb, 5), Utils.roundFloat(lQtyUnit, 5));
    }		
	}

	/**
	 * Applies a new ratio to existing quantities without rounding: in unit mode 12 units with 4
	 * per package gives 3.0 packages, skipped when the ratio is 0; in package mode the unit fields
	 * are multiplied.
	 */
	public void refreshQuantities(float pNbrUnitsPerPackage)
	{	
		this._myNbrUnitsPerPackage = pNbrUnitsPerPackage;
		refreshRatio();

		float lFloatValueEntered;
		switch (_myQtyEntryChoice)
		{
		case QTY_UNIT:
			if (_myNbrUnitsPerPackage != 0)
			{
				lFloatValueEntered = Float.valueOf(_myEtQtyUnitPay.getText().toString());
				_myEtQtyPackagePay.setText(String.valueOf(lFloatValueEntered / _myNbrUnitsPerPackage));
				lFloatValueEntered = Float.valueOf(_myEtQtyUnitFree.getText().toString());
				_myEtQtyPackageFree.setText(String.valueOf(lFloatValueEntered / _myNbrUnitsPerPackage));
			}
			break;
		case QTY_PACKAGE:
			lFloatValueEntered = Float.valueOf(_myEtQtyPackagePay.getText().toString());
			_myEtQtyUnitPay.setText(String.valueOf(lFloatValueEntered * _myNbrUnitsPerPackage));
			lFloatValueEntered = Float.valueOf(_myEtQtyPackageFree.getText().toString());
			_myEtQtyUnitFree.setText(String.valueOf(lFloatValueEntered * _myNbrUnitsPerPackage));
			break;
		default:
			break;
		}
	}

	public String getDesPackaging()
	{
		return myDesPackaging;
	}

	/**
	 * Only stores the text; refreshRatio or setDesignationAndRatio shows it.
	 */
	public void setDesPackaging(String myDesPackaging)
	{
		this.myDesPackaging = myDesPackaging;
	}
}
