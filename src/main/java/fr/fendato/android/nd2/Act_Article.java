/*
 * Shows one article sheet at a time and lets the user swipe across a list of article ids. onCreate
 * reads the id list and the start position from the launching intent, then runs LoadArticleTask
 * for the chosen id; every horizontal swipe moves currentIndex and runs the task again. Within an
 * article, the image gallery and the packaging configurations are browsed by moving the cursors of
 * dataSession.imaTable and dataSession.packageTable, and the update methods read those cursors to
 * set button visibility. Four sections collapse and expand independently, and each toggle stores
 * the matching label in toggleLabel, which the options menu shows as the collapse/expand-all
 * title.
 */
package fr.fendato.android.nd2;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.ArticleSchema;
import unnamed.BaseActivity;
import unnamed.ConfigPackView;
import unnamed.DialogUtils;
import unnamed.ImagePreviewDialog;
import unnamed.LoadArticleTask;
import unnamed.ProgressMode;
import unnamed.SessionManager;
import unnamed.SqlBuilder;
import unnamed.StringUtils2;
import unnamed.ViewUtils2;
import unnamed.WebDialog;

public class Act_Article extends BaseActivity
{

  // Layout
  public RelativeLayout generalPanel;

  public RelativeLayout dataSheetPanel;
  public TextView        summaryLabel;

  public LinearLayout dataSheetLayout;
  public TextView     dataSheetLabel;
  public LinearLayout summaryLayout;
  public ImageView dataSheetToggleIcon;
  public ImageView criteriaToggleIcon;
  public LinearLayout criteriaLayout;
  public RelativeLayout packagingPanel;
  public TextView        generalLabel;
  public LinearLayout packagingLayout;
  public TextView        packagingLabel;
  public LinearLayout generalLayout;
  public ImageView packagingToggleIcon;
  public TextView   summaryValue;
  public TextView dataSheetValue;
  public TextView     generalValue;
  public RelativeLayout criteriaPanel;
  public TextView  criteriaLabel;
  public TextView packagingValue;
  // Toggle buttons of layouts
  public ImageView generalToggleIcon;

  /**
   * Width and height in pixels given to the arrow drawables when a section is toggled.
   */
  public int iconSize;

  public ImageView prevImageButton;

  //Data
  public ArrayList imageIds;

  public ImageView nextImageButton;

  public Vibrator vibrator;
  /**
   * Position in imageIds of the article on screen; swipes keep it between 0 and imageIds.size() -
   * 1.
   */
  public int currentIndex;


  public SessionManager appConfig;

  public Resources resources;

  /**
   * Title of the collapse/expand-all menu item. It starts as the collapse label, and every section
   * toggle overwrites it with the label that fits the state it just set.
   */
  public String toggleLabel;

  public ArticleSchema dataSession;
  public TextView       dataSheetText;
  public TextView       summaryText;

  public TextView  criteriaText;
  public TextView  generalText;
  public TextView  packagingText;
  public TextView packIdText;

  public TextView      packLinkText;
  public TextView     packNameText;
  public TextView      packDescText;
  public TextView     packDateText;
  public ConfigPackView configPackView;
  public TextView  packAuthorText;
  public TextView     packSizeText;

  public ScrollView       contentScroll;
  public TextView  packVersionText;
  public Button nextConfigButton;
  public Button  prevConfigButton;


  public TextView noImageText;

  public boolean imageLoaded;
  public TableRow  packagingRow;
  public TableRow  dataSheetRow;
  // Containers
  public LinearLayout contentLayout;

  public TextView packNoteText;
  public TableRow  criteriaRow;
  public TextView packagingNbrText;
  public TableRow  summaryRow;
  public TableRow  generalRow;
  public TextView packTitleText;
  public TextView packSubtitleText;
  public TextView criteriaValue;
  public TextView packWeightText;
  public TextView defaultPackMark;
  public boolean hasImages;
  /**
   * Base address for the QR code web page, always ending in '/' once onCreate has set it.
   */
  public String imageDirPath;
  public ConfigPackView packagingView;
  public ConfigPackView generalView;
  public ConfigPackView dataSheetView;
  public ConfigPackView criteriaView;


  //Image
  public ImageView articleImage;
  public ImageView thumbnailImage;

  //State of area
  public boolean generalExpanded   = true;
  public boolean dataSheetExpanded = true;
  public boolean packagingExpanded = true;
  public boolean criteriaExpanded  = true;

  //Touch screen swipe action
  public double touchStartX = 0;
  public double swipeDeltaX = 0;

  @Override
  public final boolean dispatchTouchEvent(MotionEvent ev)
  {

    // Swipes are only handled when there is more than one article to move between; with a single
    // id every event goes straight to the superclass.
    if (imageIds != null && imageIds.size() > 1) {
      int action = ev.getAction();
      int eventCode = action;


      switch (eventCode) {

        case MotionEvent.ACTION_DOWN:

          touchStartX = ev.getX(); // Beginning of screen drag

          break;

        case MotionEvent.ACTION_UP:

          double touchStopX = ev.getX();

          // A positive delta means the finger moved left. For example, down at 700 and up at 200
          // gives 500, which passes the 400 threshold, so the next article is loaded if one
          // exists.
          swipeDeltaX = (touchStartX - touchStopX);

          float dragFactor = 400;
          //Left drag
          if (swipeDeltaX > 0) {

            if (swipeDeltaX > Math.abs(dragFactor)) {
              if (currentIndex < imageIds.size() - 1) {
                currentIndex++;

              } else {
                // Each branch that leaves currentIndex unchanged returns at once, so the reload
                // and the vibration below only happen after a real move.
                return super.dispatchTouchEvent(ev);
              }
            } else {
              return super.dispatchTouchEvent(ev);
            }
          }
          //Right drag
          else if (swipeDeltaX < 0) {

            if (swipeDeltaX < -dragFactor) {
              if (currentIndex > 0) {
                currentIndex--;

              } else {
                return super.dispatchTouchEvent(ev);
              }
            } else {
              return super.dispatchTouchEvent(ev);
            }
          } else {
            return super.dispatchTouchEvent(ev);
          }


          //Load next article
          int articleId = (Integer) imageIds.get(currentIndex);
          new LoadArticleTask(this, this, ProgressMode.PROGRESS_ON, articleId).execute();

          // Vibration
          if (vibrator != null) {
            vibrator.vibrate(150);
          }

          break;

        default:
          break;

      }
    }
    // The event is always passed on as well, so scrolling and clicks in child views keep working
    // after a swipe.
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Update UI controls state
   * <ul>
   * <li>Update visibility of next and previous button</li>
   * <li>Update image for current article<br/>
   * If image not found locally, hide it</li>
   * </ul>
   */
  public final void updateGalleryControls()
  {

    // With several images the end that has been reached hides its arrow. isLast is tested before
    // isFirst, and in the middle both arrows show. With zero or one image both arrows stay hidden.
    if (dataSession.imaTable.records.size() > 1) {
      if (dataSession.imaTable.isLast()) {
        if (nextImageButton.getVisibility() == View.VISIBLE) {
          nextImageButton.setVisibility(View.INVISIBLE);
        }
        if (prevImageButton.getVisibility() == View.INVISIBLE) {
          prevImageButton.setVisibility(View.VISIBLE);
        }
      } else if (dataSession.imaTable.isFirst()) {
        if (prevImageButton.getVisibility() == View.VISIBLE) {
          prevImageButton.setVisibility(View.INVISIBLE);
        }
        if (nextImageButton.getVisibility() == View.INVISIBLE) {
          nextImageButton.setVisibility(View.VISIBLE);
        }
      } else {
        prevImageButton.setVisibility(View.VISIBLE);
        nextImageButton.setVisibility(View.VISIBLE);
      }
    } else {
      nextImageButton.setVisibility(View.INVISIBLE);
      prevImageButton.setVisibility(View.INVISIBLE);
    }

    String imageURL = dataSession.imaTable.fieldByName("IMAPATH").asString(); // Get full path

    if (!imageURL.equals("")) {

      // Stored paths may use backslashes; after converting them, File.getName() can pull out the
      // bare file name. For example, "C:\photos\a.jpg" becomes "a.jpg" and is looked up in the
      // local photo directory.
      String newImagePath = imageURL.replace('\\', '/'); // replace backslash with slash ('/')

      // get only file name
      String imageName = new File(newImagePath).getName();
      String completeImage = appConfig.getPhotoDirectory(this) + imageName;

      File file = new File(completeImage);
      // Glide loads the file asynchronously into articleImage.
      if (file.exists()) { // show the image only if it is stored locally
        noImageText.setVisibility(View.GONE);

        articleImage.setVisibility(View.VISIBLE);
        com.bumptech.glide.Glide.with(this).as(Drawable.class).load(file).into(articleImage);
      } else {
        // Clearing the Glide request stops an earlier image from showing, or arriving late, for a
        // record whose file is missing.
        com.bumptech.glide.Glide.with(this).clear(articleImage);
        articleImage.setVisibility(View.GONE);
      }
    } else {
      com.bumptech.glide.Glide.with(this).clear(articleImage);
      articleImage.setVisibility(View.GONE);
      noImageText.setVisibility(View.VISIBLE);
    }


  }

  public final void updateConfigPackControls()
  {

    // Same scheme as the gallery: prev is hidden on the first packaging record and next on the
    // last. INVISIBLE keeps each button's space so the layout does not shift.
    if (dataSession.packageTable.records.size() > 1) {
      if (!dataSession.packageTable.isFirst()) {
        prevConfigButton.setVisibility(View.VISIBLE);
      } else {
        prevConfigButton.setVisibility(View.INVISIBLE);
      }

      if (!dataSession.packageTable.isLast()) {
        nextConfigButton.setVisibility(View.VISIBLE);
      } else {
        nextConfigButton.setVisibility(View.INVISIBLE);
      }

    } else {
      nextConfigButton.setVisibility(View.INVISIBLE);
      prevConfigButton.setVisibility(View.INVISIBLE);
    }

    // PAADEFAULT equal to 1 marks the default packaging; any other value hides the marker.
    int isDefaultPack = dataSession.packageTable.fieldByName("PAADEFAULT").asInteger();

    if (isDefaultPack == 1) {
      // Display default pack indicator
      defaultPackMark.setVisibility(View.VISIBLE);
    } else {
      // Hide pack indicator
      defaultPackMark.setVisibility(View.INVISIBLE);
    }

  }

  @Override
  public final void onBackPressed()
  {
    // The exit transition is applied right after finish() so that it belongs to this closing
    // activity.
    finish();
    StringUtils2.applyExitTransition(this);

  }

  /**
   * Scroll to the previous image on the gallery
   *
   * @param view Button
   */
  @SuppressWarnings ("unused")
  public void onClicGalleryBack(View view)
  {

    // Moves the image cursor back by one. The prev arrow is hidden on the first record, so this
    // normally never goes below 0.
    int maId = dataSession.imaTable.currentIndex; // get current position
    maId--;
    dataSession.imaTable.moveTo(maId); // Set previous cursor

    updateGalleryControls();
  }

  /**
   * Show the gallery images in a preview dialog
   *
   * @param view View
   */
  @SuppressWarnings ("unused")
  public void onClicGalleryImage(View view)
  {
    // The preview opens only when an image is actually displayed. Dialog id 0 is built by
    // onCreateDialog and filled in onPrepareDialog.
    if (articleImage.getDrawable() != null) {
      showDialog(0);
    }
  }

  /**
   * Scroll to the next image on the gallery
   *
   * @param view Button
   */
  @SuppressWarnings ("unused")
  public void onClicGalleryNext(View view)
  {
    dataSession.imaTable.next();

    updateGalleryControls();

  }

  /**
   * Open a web dialog for the article QR code key
   *
   * @param view View
   */
  @SuppressWarnings ("unused")
  public void onClickLogoImage(View view)
  {

    String dataKey   = dataSession.articleTable.fieldByName("ARTQRCODEKEY").asString();
    StringBuilder qrCodeURLBuilder = new StringBuilder();
    // The QR code URL is built from imageDirPath, which ends in a slash, and the article's
    // ARTQRCODEKEY.
    String qrCodeURL = SqlBuilder.buildUrl(imageDirPath, dataKey, qrCodeURLBuilder);

    Dialog webViewDialog = new WebDialog(Act_Article.this);

    // The network check also sets the global StringUtils2.offlineMode flag, which the else branch
    // below uses to choose its message.
    boolean isConnectedX = StringUtils2.isNetworkAvailable(this);
    boolean showDialogX  = false;
    if (isConnectedX) {
      StringUtils2.offlineMode = false;
      // When online, the show_dialog preference decides whether the web page may open; it defaults
      // to true if it was never set.
      showDialogX = PreferenceManager.getDefaultSharedPreferences(this)
          .getBoolean(getResources().getString(R.string.show_dialog), true);

    } else {
      StringUtils2.offlineMode = true;
    }


    if (showDialogX) {
      webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      webViewDialog.setContentView(R.layout.dialog_ar_qrcode);
      webViewDialog.setCanceledOnTouchOutside(true);
      WebView webView = (WebView) webViewDialog.findViewById(R.id.webView);

      WebSettings webSettings = webView.getSettings();
      // JavaScript is enabled so that the page can run its scripts inside the dialog.
      webSettings.setJavaScriptEnabled(true);
      webView.loadUrl(qrCodeURL);
      // Shown only when online and the web dialog is enabled.
      webViewDialog.show();
    } else {
      Resources resx = getResources();
      // Offline gives an information message; online with the preference turned off gives a
      // warning.
      if (StringUtils2.offlineMode) {
        DialogUtils.showMessage(this ,
            resx.getString(R.string.dialog_title_info) ,
            resx.getString(R.string.dialog_msg_offline));
      } else {
        DialogUtils.showMessage(this ,
            resx.getString(R.string.dialog_title_warning) ,
            resx.getString(R.string.dialog_msg_offline_disabled));
      }
    }

  }

  /**
   * Move to the next packaging and refresh the pack view<br/>
   * Update navigation controls
   *
   * @param view Button
   */
  @SuppressWarnings ("unused")
  public void onClickNextConfigPack(View view)
  {
    // Moves to the next packaging record. Controls are updated first, then the pack view is
    // refreshed; both read the new cursor position.
    dataSession.packageTable.next();

    updateConfigPackControls();
    configPackView.refresh();

  }

  /**
   * Move to the previous packaging and refresh the pack view<br/>
   * Update navigation controls
   *
   * @param view Button
   */
  @SuppressWarnings ("unused")
  public void onClickPrevConfigPack(View view)
  {

    // Moves the packaging cursor back by one. The prev button is hidden on the first record, so
    // the position stays at 0 or more.
    int maId = dataSession.packageTable.currentIndex; //get current position
    maId--;
    dataSession.packageTable.moveTo(maId); // Set previous cursor
    updateConfigPackControls();
    configPackView.refresh();
  }

  /**
   * Toggle visibility of layout for criteria description
   *
   * @param view View
   */
  @SuppressWarnings ("unused")
  public void onCloseLayoutCriteriaDesc(View view)
  {
    Drawable img;
    // Flips the criteria section and the toggle icon, then records the label for the menu. Only
    // the expand branch scrolls the panel into view with revealView.
    if (criteriaExpanded) {
      criteriaLayout.setVisibility(View.GONE);
      img = getResources().getDrawable(R.drawable.ic_arrow_down);
      img.setBounds(0, 0, iconSize, iconSize); // set icon visible size
      criteriaToggleIcon.setImageResource(R.drawable.ic_toggle_expand);
      toggleLabel = resources.getString(R.string.label_expand);
    } else {
      criteriaLayout.setVisibility(View.VISIBLE);
      img = getResources().getDrawable(R.drawable.ic_arrow_up);
      img.setBounds(0, 0, iconSize, iconSize); // set icon visible size
      criteriaToggleIcon.setImageResource(R.drawable.ic_toggle_collapse);
      toggleLabel = resources.getString(R.string.label_collapse);

      ViewUtils2.revealView(this.criteriaPanel);

    }
    criteriaExpanded = !criteriaExpanded;

    // Invalidating the menu makes onPrepareOptionsMenu run again and pick up the new toggleLabel.
    invalidateOptionsMenu();
  }

  /**
   * Toggle visibility of layout for the data sheet
   *
   * @param view view
   */
  @SuppressWarnings ("unused")
  public void onCloseLayoutDataSheet(View view)
  {
    Drawable img;
    // Same toggle scheme as the criteria section, applied to the data sheet.
    if (dataSheetExpanded) {
      dataSheetLayout.setVisibility(View.GONE);
      img = getResources().getDrawable(R.drawable.ic_arrow_down);
      img.setBounds(0, 0, iconSize, iconSize); // set icon visible size

      dataSheetToggleIcon.setImageResource(R.drawable.ic_toggle_expand);
      toggleLabel = resources.getString(R.string.label_expand);
    } else {
      dataSheetLayout.setVisibility(View.VISIBLE);
      img = getResources().getDrawable(R.drawable.ic_arrow_up);
      img.setBounds(0, 0, iconSize, iconSize); // set icon visible size

      dataSheetToggleIcon.setImageResource(R.drawable.ic_toggle_collapse);
      toggleLabel = resources.getString(R.string.label_collapse);

      ViewUtils2.revealView(this.dataSheetPanel);

    }
    dataSheetExpanded = !dataSheetExpanded;

    invalidateOptionsMenu();
  }

  /**
   * Toggle visibility of layout for general informations
   *
   * @param view view
   */
  @SuppressWarnings ("unused")
  public void onCloseLayoutGeneral(View view)
  {

    Drawable img;
    // Same toggle scheme, applied to the general information section.
    if (generalExpanded) {
      generalLayout.setVisibility(View.GONE);
      img = getResources().getDrawable(R.drawable.ic_arrow_down);
      img.setBounds(0, 0, iconSize, iconSize); // set icon visible size

      generalToggleIcon.setImageResource(R.drawable.ic_toggle_expand);
      toggleLabel = resources.getString(R.string.label_expand);
    } else {
      generalLayout.setVisibility(View.VISIBLE);
      img = getResources().getDrawable(R.drawable.ic_arrow_up);
      img.setBounds(0, 0, iconSize, iconSize); // set icon visible size

      generalToggleIcon.setImageResource(R.drawable.ic_toggle_collapse);
      toggleLabel = resources.getString(R.string.label_collapse);

      ViewUtils2.revealView(this.generalPanel);

    }
    generalExpanded = !generalExpanded;
    invalidateOptionsMenu();
  }

  /**
   * Toggle visibility of layout for packaging
   *
   * @param view view
   */
  @SuppressWarnings ("unused")
  public void onCloseLayoutPackagingLog(View view)
  {
    Drawable img;
    // Same toggle scheme, applied to the packaging section.
    if (packagingExpanded) {
      packagingLayout.setVisibility(View.GONE);

      img = getResources().getDrawable(R.drawable.ic_arrow_down);
      img.setBounds(0, 0, iconSize, iconSize); // set icon visible size
      packagingToggleIcon.setImageResource(R.drawable.ic_toggle_expand);
      toggleLabel = resources.getString(R.string.label_expand);
    } else {
      packagingLayout.setVisibility(View.VISIBLE);
      img = getResources().getDrawable(R.drawable.ic_arrow_up);
      img.setBounds(0, 0, iconSize, iconSize); // set icon visible size
      packagingToggleIcon.setImageResource(R.drawable.ic_toggle_collapse);

      toggleLabel = resources.getString(R.string.label_collapse);

      ViewUtils2.revealView(this.packagingPanel);

    }
    packagingExpanded = !packagingExpanded;

    invalidateOptionsMenu();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.appConfig = SessionManager.getInstance(this);
    // The theme comes from the shared SessionManager instance so that every screen uses the
    // configured theme.
    setTheme(this.appConfig.themeResId);

    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    resources = getResources();
    toggleLabel = resources.getString(R.string.label_collapse);


    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    // Without extras nothing is loaded, and imageIds, dataSession and imageDirPath are left unset.
    if (bundle != null) {
      //Position of the current article in the list
      currentIndex = bundle.getInt(resources.getString(R.string.key_table_photo_cursor_position));

      //Ids of the articles to browse
      imageIds = bundle.getIntegerArrayList(resources.getString(R.string.key_table_photo_ids));

      //Or retrieve single article primary key and create a general arraylist
      if (imageIds == null || imageIds.size() == 0) {
        // A launch with a single article id is turned into a one-element list. This keeps the
        // loading code the same for both cases and turns off swiping, because the size is 1.
        int articleId = bundle.getInt(resources.getString(R.string.bundle_key_article_pa_id));
        //Bundle items empty
        imageIds = new ArrayList();
        imageIds.add(articleId);
      }

      hasImages = true;
      // currentIndex must point inside imageIds here, since get() is called on it directly.
      int articleId = (Integer) imageIds.get(currentIndex);

      //Get article record and all related data


      new LoadArticleTask(this, this, ProgressMode.PROGRESS_ON, articleId).execute();


      // Vibration
      vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);


      imageDirPath = appConfig.settings.vlvQrCodeUrl;
      // For example, a configured value with no trailing slash gains one, so SqlBuilder.buildUrl
      // can append the key directly.
      if (!imageDirPath.endsWith("/")) {
        imageDirPath += '/';
      }

    }

  }

  @Override
  public final Dialog onCreateDialog(int id, Bundle args)
  {
    switch (id) {
      case 0:
        // Id 0 is the image preview used by onClicGalleryImage; any other id goes to the
        // superclass.
        return new ImagePreviewDialog(Act_Article.this , 60 , 70);

    }
    return super.onCreateDialog(id);
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.act_article , menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public final void onDestroy()
  {
    try {
      // Any exception here, such as when dataSession was never created, is ignored so that
      // super.onDestroy still runs.
      dataSession.close();
      imageIds = null;
    } catch (Exception e) {
    }
    super.onDestroy();

  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Action bar back navigation
        onBackPressed();
        return true;

      case R.id.menu_item_collapse_expand_all:
        // While the label reads collapse, the three flags are set to true so that each toggle
        // below collapses its section; otherwise they are set to false so each one expands.
        // criteriaExpanded is not reset, so the criteria section flips from whatever state it is
        // in. The last toggle called sets the final toggleLabel.
        if (toggleLabel.equals(resources.getString(R.string.label_collapse))) {
          generalExpanded = true;
          dataSheetExpanded = true;
          packagingExpanded = true;
        } else {
          generalExpanded = false;
          dataSheetExpanded = false;
          packagingExpanded = false;
        }

        onCloseLayoutDataSheet(null);
        onCloseLayoutGeneral(null);
        onCloseLayoutPackagingLog(null);
        onCloseLayoutCriteriaDesc(null);
        // After the sections change, the view is scrolled back to the general panel.
        ViewUtils2.revealView(this.generalPanel);

    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onPrepareDialog(int id, Dialog dialog, Bundle args)
  {
    switch (id) {
      case 0:

        // The image cursor position is saved because the loop below moves the cursor across all
        // records.
        int cursorPos = dataSession.imaTable.currentIndex;
        ImagePreviewDialog previewDialog = (ImagePreviewDialog) dialog;

        ArrayList<String> imgPaths = new ArrayList<String>();

        dataSession.imaTable.moveTo(0);
        // Builds the local path of every image record, in the same way as updateGalleryControls,
        // whether or not the file exists.
        while (!dataSession.imaTable.isEof()) {
          String imgPath  = dataSession.imaTable.fieldByName("IMAPATH").asString();
          String newImagePath = imgPath.replace('\\' , '/'); // replace backslash

          String fileName = new File(newImagePath).getName();
          String completPath = appConfig.getPhotoDirectory(this) + fileName;

          imgPaths.add(completPath);
          dataSession.imaTable.next();
        }
        // The cursor is restored, so the gallery and the preview both start on the image that was
        // shown. For example, with 3 records and cursor 1, the dialog gets 3 paths, imageCount 3
        // and currentIndex 1.
        dataSession.imaTable.moveTo(cursorPos); // restore cursor position
        previewDialog.imagePaths = imgPaths;
        previewDialog.imageCount = imgPaths.size();
        previewDialog.currentIndex = cursorPos;
    }
  }

  @Override
  public final boolean onPrepareOptionsMenu(Menu menu)
  {
    MenuItem toggle = menu.findItem(R.id.menu_item_collapse_expand_all);
    // toggleLabel is kept up to date by the section toggles; invalidateOptionsMenu triggers this
    // method.
    toggle.setTitle(toggleLabel);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public final void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    // The managed-dialog state is removed from the restored bundle after super has handled it.
    savedInstanceState.remove("android:savedDialogs");
  }

  /**
   * How the search lists (MODE_NORMA) and the order entry (MODE_ORDER) open the article sheet.
   */
  public enum DisplayArticleMode {
    MODE_NORMA,
    MODE_ORDER
  }

}
