/*
 * Home screen of a store session: it inflates the layout, sets up an image fetcher with a memory
 * cache, shows the user, the company, a logo and three carousel images, and switches the action
 * buttons by the store state held in DM_Store_Home. Open, validate, update and close clicks, and
 * two menu items, all pack a DialogChangeUser.ModeStore into a Bundle and pass it to
 * showDialogUser, which opens a user-choice dialog sharing the same DM_Store_Home. onResume
 * re-checks the opened state and refreshes the buttons, while onPause and onDestroy stop and
 * release the image work. Export runs a chain of checks (FTP parameters, connection, external
 * media) before any dialog is shown.
 */
package fr.fendato.android.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.cacheUtility.ImageCache;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.graphique.ImageViewLoader;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_Preferences_Store;
import fr.fendato.android.nd2.Act_StoreClosureHistory;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Store_Home;
import fr.fendato.android.dialogs.DialogChangeUser;
import fr.fendato.android.dialogs.DialogFactory;
import fr.fendato.android.singleton.ContextND2;

public class Frag_StoreHome extends FragmentND2 
{
	/**
	 * Action buttons whose visibility manageShowButtons sets from the store state; identifyWidgets
	 * fills them.
	 */
	private View 					_myBtnOpenStore;
	private View 					_myBtnValidateStore;
	private View 					_myBtnCloseStore;
	private View 					_myBtnStore;
	/**
	 * Created in onViewCreated, so it is null before then; onDestroy checks for null before
	 * releasing it.
	 */
	private ImageFetcher   			_myImageFetcher;

	/**
	 * Holds myIsStoreOpened, which drives the buttons; the same instance is handed to each
	 * DialogChangeUser.
	 */
	private DM_Store_Home 			_myDM_Store_Home;
	private TextView 				_myTvCaissier;
	private TextView 				_myTvSocAux;	

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) 
	{
		return pInflater.inflate(R.layout.act_store_home, pContainer, false);
	}

	@Override
	protected boolean hasMenu()
	{
		return true;
	}
	
	@Override
	public void onViewCreated(View pView, Bundle savedInstanceState)
	{ 	
		super.onViewCreated(pView, savedInstanceState);
		// A transparent colour is set as the action bar icon, so no icon shows.
		getActionBar().setIcon(R.color.transparent);

		//Préparation affichage Image
		String lImageCacheDir = getString(R.string.IMAGE_CACHE_DIR);
		ImageCache.ImageCacheParams lCacheParams = new ImageCache.ImageCacheParams(_myContext, lImageCacheDir);
		lCacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of mem class
		_myImageFetcher = new ImageFetcher(getActivity());
		_myImageFetcher.setLoadingImage(R.drawable.ic_empty_gray);
		_myImageFetcher.setNotFoundImage(R.drawable.image_not_found);
		// The loading and not-found placeholders are set first, then the cache parameters built
		// above are attached.
		_myImageFetcher.addImageCache(lCacheParams);

		// Order matters: identifyWidgets fills the view fields and the data module must exist
		// before manageShowButtons and initStoreView read them.
		identifyWidgets();
		_myDM_Store_Home = new DM_Store_Home(_myContext);	

		//Manages button displayed
		manageShowButtons();

		//Displays informations about store in progress
		initStoreView();
	}

	@Override
	public void onClick(View view) 
	{
		// Dispatches by view id; any other id is ignored.
		switch(view.getId()) 
		{
			case R.id.Btn_Store: 
				onClicStore(view);
				break;       
			case R.id.Btn_ValidateStore: 
				onClicValidateStore(view);
				break; 
			case R.id.Btn_OpenStore:
				onClicOpenStore(view);
				break;
			case R.id.Btn_CloseStore:
				onClicCloseStore(view); 
				break; 
			case R.id.Btn_StoreHistory:
				onClicStoreHistory(view); 
				break; 
			case R.id.Btn_StoreExportData:
				onClickSendData(view); 
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		// Sets the tariff calculation flag in the shared singleton each time the fragment is
		// created.
		ContextND2.getInstance(_myContext).setMyIsCalcTarifs(true);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Undoes the early-exit flag set in onPause so image loads can run again.
		_myImageFetcher.setExitTasksEarly(false);

		// Called before manageShowButtons so the buttons follow the state this check leaves in
		// myIsStoreOpened.
		_myDM_Store_Home.checkOpenedStore(); 
		manageShowButtons();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// While hidden, paused work is released, pending loads are told to stop early, and the
		// cache is flushed.
		_myImageFetcher.setPauseWork(false);
		_myImageFetcher.setExitTasksEarly(true);
		_myImageFetcher.flushCache();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if (_myImageFetcher != null)
		{
			// Clears the cache, then closes it; after this the fetcher is not used again.
			_myImageFetcher.clearCache();
			_myImageFetcher.closeCache();
		}
	}

	private void identifyWidgets() 
	{
		_myBtnOpenStore 	 	= findViewById(R.id.Btn_OpenStore);
		_myBtnValidateStore 	= findViewById(R.id.Btn_ValidateStore);
		_myBtnCloseStore 	  	= findViewById(R.id.Btn_CloseStore);
		_myBtnStore 	  		= findViewById(R.id.Btn_Store);
		// Casts throw ClassCastException if these ids are not TextViews in the layout.
		_myTvCaissier 			= (TextView)findViewById(R.id.AStoreHome_tvCaissier);
		_myTvSocAux 		 	= (TextView)findViewById(R.id.AStoreHome_tvSocAux);	
	}

	private void initStoreView() 
	{
		_myTvCaissier.setText(ContextND2.getInstance(_myContext).myObjectUser.getLoginUser());
		_myTvSocAux.setText(ContextND2.getInstance(_myContext).getSocName());

		//Logo
		ImageViewLoader lImLogo = (ImageViewLoader)findViewById(R.id.AStoreHome_ImLogo);
		lImLogo.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);

		String lLogoName = ContextND2.getInstance(_myContext).myLogoSociety;
		// The logo loads only for a non-null, non-empty name; for "logo.png" the path is the local
		// images path followed by "logo.png". Otherwise the view keeps its default content.
		if (lLogoName != null && !lLogoName.equals("")) 
		{
			_myImageFetcher.loadImage(ContextND2.getInstance(_myContext).getLocalPath_Images(_myContext) + lLogoName , lImLogo);
		}

		//Carrousel
		ImageViewLoader lImCarr1 = (ImageViewLoader)findViewById(R.id.AStoreHome_ImCarr1);
		lImCarr1.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
		ImageViewLoader lImCarr2 = (ImageViewLoader)findViewById(R.id.AStoreHome_ImCarr2);
		lImCarr2.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
		ImageViewLoader lImCarr3 = (ImageViewLoader)findViewById(R.id.AStoreHome_ImCarr3);
		lImCarr3.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);

		// Vinistoria and Amphora get the viti images and any other value gets the horti ones; Java
		// matches case labels regardless of where default is written.
		switch (ContextND2.getInstance(_myContext).myApplication)
		{
			default:
				_myImageFetcher.loadImage(R.drawable.horti_img1, lImCarr1);
				_myImageFetcher.loadImage(R.drawable.horti_img2, lImCarr2);
				_myImageFetcher.loadImage(R.drawable.horti_img3, lImCarr3);
			break;
			case Vinistoria :
			case Amphora :
				_myImageFetcher.loadImage(R.drawable.viti_img1, lImCarr1);
				_myImageFetcher.loadImage(R.drawable.viti_img2, lImCarr2);
				_myImageFetcher.loadImage(R.drawable.viti_img3, lImCarr3);
			break;				
		}
	}

	private void manageShowButtons() 
	{
		// Opened and validated shows Store and Close; opened but not validated shows Validate and
		// Close; not opened shows only Open.
		if (_myDM_Store_Home.myIsStoreOpened) 
		{
			boolean lIsValidated = _myDM_Store_Home.checkValidatedStore();
			_myBtnValidateStore.setVisibility(lIsValidated ? View.GONE : View.VISIBLE);
			_myBtnStore.setVisibility(lIsValidated ? View.VISIBLE : View.GONE);
			_myBtnOpenStore.setVisibility(View.GONE);
			_myBtnCloseStore.setVisibility(View.VISIBLE);
		}
		else 
		{
			_myBtnValidateStore.setVisibility(View.GONE);
			_myBtnStore.setVisibility(View.GONE);
			_myBtnOpenStore.setVisibility(View.VISIBLE);
			_myBtnCloseStore.setVisibility(View.GONE);	
		}
	}

	/**
	 * Exposes the opened state last read by the data module.
	 */
	public boolean getIsStoreOpened()
	{
		return _myDM_Store_Home.myIsStoreOpened;
	}

	public void onClicOpenStore(View pView) 
	{
		// A dialog opens only when both invoice numbers differ from -1; otherwise an information
		// alert is shown and the store stays closed.
		if (_myContextND2.myMobilstore_StartNumInvoice != -1 && _myContextND2.myMobilstore_endnumInvoice != -1)
		{
			// AFFICHE DIALOG de choix Utilisateur
			Bundle lArgs = new Bundle();
			lArgs.putSerializable(getString(R.string.Extra_MobilStore_ModeStore), DialogChangeUser.ModeStore.OPEN_STORE);
			showDialogUser(lArgs);
		}
		else 
		{
			new AlertDialog.Builder(_myContext)
			.setTitle(R.string.lab_title_Information)
			.setMessage(_myRes.getString(R.string.NumInvoice_msg_noIntervalFound)).show();
		}
	}

	public void onClicValidateStore(View pView) 
	{
		//AFFICHE DIALOG de choix Utilisateur
		Bundle lArgs = new Bundle();
		lArgs.putSerializable(getString(R.string.Extra_MobilStore_ModeStore), DialogChangeUser.ModeStore.VALIDATE_STORE);
		showDialogUser(lArgs);
	}

	public void onClicCloseStore(View pView) 
	{
		// AFFICHE DIALOG de choix Utilisateur
		Bundle lArgs = new Bundle();
		lArgs.putSerializable(getString(R.string.Extra_MobilStore_ModeStore), DialogChangeUser.ModeStore.CLOSE_STORE);
		showDialogUser(lArgs);
	}

	public void onClicStoreHistory(View pView) 
	{
		// The history screen opens only if history exists; otherwise a no-data dialog is shown.
		boolean lIsHistoExists = _myDM_Store_Home.checkForExistingHisto();

		if (lIsHistoExists) 
		{
			Intent lIntent = new Intent(_myContext, Act_StoreClosureHistory.class); 
			startActivity(lIntent);
			Utils.startTransition(_myContext);
		}
		else 
		{
			Utils.showDialog(_myContext, R.string.MobilStore_StoreHistory, R.string.MobilStore_StoreHistory_NoData);
		}
	}
	/**
	 * TargetApi only silences lint for API 17 calls; it does no runtime version check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onClickSendData(final View pView) 
	{
		// Disabled to block repeat taps; it is enabled again when the export or sync-error dialog
		// is dismissed, or after a connection error message.
		pView.setEnabled(false);
		try 
		{
			FtpParamConnection lFtpParamConnection = null;

			//Si info de connexion sont correctes on envoi les données
			lFtpParamConnection = Utils.IsConnexionInfoValid(_myContext, false);
			// Nothing is shown unless the connection info check returns a parameter object.
			if (lFtpParamConnection != null)
			{
				if (Utils.isFTPConnexionOK(_myContext))
				{
					// External media availability picks the export dialog or the sync error
					// dialog.
					if (Utils.checkExternalMedia()) 
					{
						DialogFactory.showExportData(_myContext).setOnDismissListener
						(new DialogInterface.OnDismissListener() 
						{	
							public void onDismiss(DialogInterface pDialog) 
							{
								pView.setEnabled(true);
							}
						});
					}
					else 
					{
						DialogFactory.showSynchError(_myContext,pView).setOnDismissListener
						(new DialogInterface.OnDismissListener() 
						{
							public void onDismiss(DialogInterface pDialog) 
							{
								pView.setEnabled(true);	
							}
						});
					}

				} 
				else 
				{
					// The static network-error flag chooses which message is shown: the network
					// message or the FTP message.
					if (Utils.my_IsNetworkError) 
					{
						Utils.ShowMessage(_myContext, R.string.msg_Title_Error_NetworkConnexion, R.string.msg_Error_NetworkConnexion);
					}
					else
						Utils.ShowMessage(_myContext, R.string.msg_error_network_title, R.string.pref_NetWork_FTP_False);
					pView.setEnabled(true);
				}
			}
		}
		catch (Exception pE) 
		{
			// Any exception is only printed; no message is shown to the user.
			pE.printStackTrace();
		}
	}		

	public void onClicStore(View pView) 
	{
		//AFFICHE DIALOG de choix Utilisateur
		Bundle lArgs = new Bundle();
		lArgs.putSerializable(getString(R.string.Extra_MobilStore_ModeStore), DialogChangeUser.ModeStore.UPDATE_STORE);
		showDialogUser(lArgs);
	}	

	/**
	 * Opens the user-choice dialog bound to this fragment's data module, in the mode found in the
	 * bundle.
	 */
	private void showDialogUser(Bundle pArgs) 
	{
		DialogChangeUser lDialog = new DialogChangeUser(_myContext, _myDM_Store_Home);
		// With null args no display mode is set, and the dialog keeps its default.
		if (pArgs != null) 
		{
			// Reads back with the same key used by every caller; each caller stores a ModeStore
			// there, so the cast holds.
			DialogChangeUser.ModeStore lModeStore = (DialogChangeUser.ModeStore)pArgs.getSerializable(getString(R.string.Extra_MobilStore_ModeStore));
			lDialog.setDisplayMode(lModeStore);
		}
		lDialog.show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.frag_storehome, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pItem) 
	{
		// Pad and filter settings go through the user-choice dialog, while general preferences
		// open directly; handled items return true, and others go to the superclass.
		switch (pItem.getItemId())
		{
			// Clic sur la preference Configurer le Pad numérique	
			case R.id.frag_storehome_config_pad :
				{
					Bundle lArgs = new Bundle();
					lArgs.putSerializable(getString(R.string.Extra_MobilStore_ModeStore), DialogChangeUser.ModeStore.CONFIG_PAD);
					showDialogUser(lArgs);
				}
				break;

				// Clic sur la preference Configurer les filtres ventes
			case R.id.frag_storehome_config_filters :	
				{
					Bundle lArgs = new Bundle();
					lArgs.putSerializable(getString(R.string.Extra_MobilStore_ModeStore), DialogChangeUser.ModeStore.CONFIG_FILTERS);
					showDialogUser(lArgs);
				}
				break;
				
			// Clic sur la préférence générale
			case R.id.frag_storehome_preferences:
				{
					Intent lIntent = new Intent(_myContext, Act_Preferences_Store.class); 
					// Started from the stored context rather than through the fragment's
					// startActivity.
					_myContext.startActivity(lIntent);
				}
				break;
				
			default:
				return super.onOptionsItemSelected(pItem);
		}
		return true;
	}

}
