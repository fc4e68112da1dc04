/*
 * Builds an alert dialog that shows the rows of the IMAGE table as a searchable grid of thumbnails
 * and hands the chosen image's bare file name to a listener. init loads the table into a client
 * data set and adds two calculated fields: the file name taken from IMAPATH, and that name under
 * the app's local image folder. It then sets up an image fetcher with a memory cache and places a
 * search adapter over the grid. create keeps the built dialog in a field so the thumbnail click
 * handler can pass it to the listener. The listener is read when a thumbnail is clicked, so it can
 * be set at any time before that.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.cacheUtility.ImageCache;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

import java.io.File;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class Dialog_ImageChooser extends AlertDialog.Builder{

    private GridView myGridView;
    private ImageFetcher mImageFetcher;
    private OnChooseImageListener myListener;
    private Dialog myDialog;

    public Dialog_ImageChooser(Context context) {
        super(context);
        init(context);
    }

    public Dialog_ImageChooser(Context context, int theme) {
        super(context, theme);
        init(context);
    }
 @NotNull
 @Override
 public AlertDialog create() {
  // The dialog is kept so the thumbnail click handler can give it to the listener; myDialog is
  // only assigned here.
  myDialog = super.create();
  // The throw keeps the @NotNull contract on create rather than returning null to callers.
  if (myDialog == null) {
   throw new IllegalStateException(String.format(
     "@NotNull method %s.%s must not return null",
     "fr/fendato/android/dialogs/Dialog_ImageChooser",
     "create"));
  }
  return (AlertDialog) myDialog;
 }

 private void init(final Context pContext){

  ClientDataSet localClientDataSet = new ClientDataSet(pContext);
  localClientDataSet.myFieldsDef.add(new FieldDef("IMANOIMAGE", FieldDef.DataTypeField.dtfString));
  localClientDataSet.myFieldsDef.add(new FieldDef("IMADESIGNATION", FieldDef.DataTypeField.dtfString));
  localClientDataSet.myFieldsDef.add(new FieldDef("IMAPATH", FieldDef.DataTypeField.dtfString));
  // IMANAME and IMALOCALPATH are calculated fields: they are not read from the cursor but filled
  // by onCalcFields below.
  localClientDataSet.myFieldsDef.add(new FieldDef("IMANAME", FieldDef.TypeField.ftCalculated, FieldDef.DataTypeField.dtfString));
  localClientDataSet.myFieldsDef.add(new FieldDef("IMALOCALPATH", FieldDef.TypeField.ftCalculated, FieldDef.DataTypeField.dtfString));


  localClientDataSet.setOnClientDataSetListener(new OnClientDataSetListener() {
   @Override
   public void onCalcFields(Row pRowCalculated) throws CustomError, CustomErrorInvalidData {
    String lImagePath = pRowCalculated.fieldByName("IMAPATH").asString();
    // Backslashes become slashes before File.getName, because Android's File only splits on '/';
    // for example "C:\img\chair.png" gives "chair.png", and IMALOCALPATH becomes the local image
    // folder followed by "chair.png".
    String lImageName = new File(lImagePath.replace('\\', '/')).getName();
    String lImageLocalPath = ContextND2.getInstance(pContext).getLocalPath_Images(pContext)
      + lImageName;

    pRowCalculated.fieldByName("IMANAME").set_StringValue(lImageName);
    pRowCalculated.fieldByName("IMALOCALPATH").set_StringValue(lImageLocalPath);
   }
  });


  DataBaseHelper lDataBaseHelper = new DataBaseHelper(pContext);
  SQLiteDatabase lDataBase = lDataBaseHelper.getWritableDatabase();

  // If no database is returned, the data set stays empty and the grid shows no images.
  if(lDataBase!=null) {
   Cursor lCursor = lDataBase.rawQuery("SELECT * FROM IMAGE", null);
   localClientDataSet.lazyFill(lCursor);
  }



  if (mImageFetcher == null) {
          /* _____________________________________________________________________________________________________________________________*/
          /* chargement l'image et le cache */

   String lImageCacheDir = pContext.getString(R.string.IMAGE_CACHE_DIR);
   // The disk cache folder name comes from a string resource, and 25% of the app's memory class
   // goes to the in-memory cache.
   ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(pContext, lImageCacheDir);

   // Set memory cache to 25% of mem class
   cacheParams.setMemCacheSizePercent(0.25f);

   // The ImageFetcher takes care of loading images into our ImageView children asynchronously
   mImageFetcher = new ImageFetcher(pContext, pContext.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size));
   // The gray placeholder shows while a thumbnail loads, and the not-found image replaces files
   // that cannot be loaded.
   mImageFetcher.setLoadingImage(R.drawable.ic_empty_gray);
   mImageFetcher.setNotFoundImage(R.drawable.image_not_found);
   mImageFetcher.addImageCache(cacheParams);

  }

        /* _____________________________________________________________________________________________________________________________*/
  /* Pour la recherche */

  View rootView = View.inflate(pContext, R.layout.dialog_imagechooser, null);

  SearchView edSearchImage = (SearchView) rootView.findViewById(R.id.EdSearchImage);
  // The search box filters on two fields: an image number must match exactly, while the
  // designation only has to contain the typed text.
  HashMap<String, ListAdapterAncestorSearch_ClientDataSet.SearchType> lListOfSearchedFiled = new HashMap<>();
  lListOfSearchedFiled.put("IMANOIMAGE", ListAdapterAncestorSearch_ClientDataSet.SearchType.EQUAL);
  lListOfSearchedFiled.put("IMADESIGNATION", ListAdapterAncestorSearch_ClientDataSet.SearchType.CONTAIN);


      /* _____________________________________________________________________________________________________________________________*/
  // Default adapter
  ListAdapterAncestorSearch_ClientDataSet listAdapterImages = new ListAdapterAncestorSearch_ClientDataSet(pContext, R.layout.rowlv_image_chooser, localClientDataSet, edSearchImage, lListOfSearchedFiled) {
   @Override
   protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
    super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
    // Only the widget bound to IMALOCALPATH chooses an image. The click reads the calculated
    // IMANAME of the data set's current row, so the listener gets the bare file name and not the
    // full path.
    if ("IMALOCALPATH".equals(pFieldName)) {
     pWidget.setOnClickListener(new ListAdapterAncestor_ClientDataSet.OnClickListener(pRow) {
      @Override
      protected void onClick(View pView, View pRow) {
       if (myListener != null) {
        String lImage = _myClientDataSet.fieldByName("IMANAME").asString();
        myListener.onChooseImage(myDialog, lImage);
       }
      }
     });
    }
   }
  };

  // The adapter loads every thumbnail through this fetcher, so the placeholder, the not-found
  // image and the cache settings above apply to it.
  listAdapterImages.setImageFetcher(mImageFetcher);

      /* _____________________________________________________________________________________________________________________________*/
  /*Reglage de la gridView*/

  myGridView = (GridView) rootView.findViewById(R.id.grid_view_image);
  myGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);


  /* Affiche la position de l'image cliquee */
     myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
       // A click on a grid cell only shows the cell position in a toast; choosing an image goes
       // through the IMALOCALPATH widget listener.
       Toast.makeText(getContext(), "" + position, Toast.LENGTH_SHORT).show();
      }
     });

  myGridView.setAdapter(listAdapterImages);

  this.setView(rootView);
  setTitle("Choix d'image");


 }

 /**
  * The implementer receives the dialog and the image file name, so it can dismiss the dialog
  * itself after handling the choice.
  */
 public interface OnChooseImageListener{
  void onChooseImage(Dialog pDialog, String pImageName);
 }

 /**
  * Returns the builder so the call can be chained before create or show.
  */
 public Dialog_ImageChooser setOnChooseImageListener(OnChooseImageListener pListener){
  myListener = pListener;
  return this;
 }
}
