package fr.ralrevex.android.fwk.graphique;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.cacheUtility.DrawableLoadCallbacks;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.utilitaires.DisplayUtils;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.ralrevex.android.fwk.utilitaires.ImageDisplayUtility;

import java.util.ArrayList;

/**
 * DialogGallery function 
 * Creates new Dialog to showImage with backArraw and nextArrow <br>
 * <br>
 * Utilisation : <br>
 * private DialogGallery _myDialogGallery; <br>
 * private View TestonClick Event() <br> 
 * 		{ <br>
 * 			ArrayList strArraylist = new ArrayList(); <br>
 *      	strArraylist.add("pathOfImg1"); <br>
 *     		strArraylist.add("pathOfImg2"); <br>
 *     		strArraylist.add("pathOfImg3"); <br>
 * 			_myDialogGallery = new DialogGallery(this); <br>
 * 			_myDialogGallery.setArrayOfGalleryPaths(strArraylist, 0); <br>
 * 		} <br>
 * 
 * 
 * <br>
 */

@SuppressWarnings("deprecation")
public class DialogGallery extends Dialog {

	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 			Déclaration des variables 								|
	 * |															|
	 * |__________________________________________________________________________|
	 */

	private ImageView _myImgDialog;
	private RelativeLayout _myContainer;
	private Context _myContext;
	private ImageView _myImg_Back;
	private ImageView _myImg_Next;
	private ArrayList<String> _myArrayOfGalleryPaths;
	private float _myOldX;
	private float _myNewX;

	/**
	 * A horizontal swipe must exceed 150 pixels to change image; shorter moves are ignored.
	 */
	private final float TOUCH_MARGIN = 150;

	private int _myCurrentPosInList;
	private int _myNbrImagesInList;
	/**
	 * Width and height are percentages of the screen, not pixels: 80 means 80% of the display.
	 */
	private final int DEFAULT_WIDTH = 80;
	private final int DEFAULT_HIGHT = 80;
	private final int LIMIT_DIMEN = 30;

	private int _myMaxWidth;
	private int _myMaxHeight;

	private Drawable _myDrawable;

	private ImageViewLoader _myImgLoaderDialog;

	//Special for ImageFetcher with download images case...
	private ImageFetcher _myImageFetcher;

	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 			Constructeurs 								|
	 * |															|
	 * |__________________________________________________________________________|
	 */

	/**
	 * Constructeur 
	 * Fonction qui créé une nouvelle boite de dialogue avec ses tailles par defauts qui sont 80 * 80
	 * 
	 * @param context
	 */
	public DialogGallery(Context context) {

		super(context);

		manageDialog(context, DEFAULT_WIDTH, DEFAULT_HIGHT);
	}

	/**
	 * Constructeur 
	 * Fonction qui créé une nouvelle boite de dialogue avec ses tailles définies 
	 * si elles sont superieur à 30 par 30
	 * sinon elles seront par defauts à 80 * 80
	 * 
	 * @param context
	 * @param width
	 * @param height
	 */
	public DialogGallery(Context context, int width, int height) {
		super(context);

		// Sizes of 30 or less in either dimension fall back to the 80% default for both.
		if (width > LIMIT_DIMEN && height > LIMIT_DIMEN)
			manageDialog(context, width, height);
		else
			manageDialog(context, DEFAULT_WIDTH, DEFAULT_HIGHT);

	}

	/**
	 * Constructeur 
	 * Fonction qui créé Une boite de dialogue AVEC IMAGEFETCHER!!!
	 * Créé une nouvelle boite de dialogue avec ses tailles définies 
	 * si elles sont superieur à 30 par 30
	 * sinon elles seront par defauts à 80 * 80
	 * @param context
	 * @param width
	 * @param height
	 * @param imageFetcher
	 */
	public DialogGallery(Context context, int width, int height,
			ImageFetcher imageFetcher) {
		super(context);

		// The fetcher is stored before manageDialog, since manageWidgets chooses which image view
		// to show from it.
		_myImageFetcher = imageFetcher;

		if (width > LIMIT_DIMEN && height > LIMIT_DIMEN) {
			manageDialog(context, width, height);
		} else {
			manageDialog(context, DEFAULT_WIDTH, DEFAULT_HIGHT);
		}

	}

	/**
	 * Constructeur 
	 * Fonction qui créé une boite de dialogue AVEC IMAGEFETCHER avec ses tailles par defauts qui sont 80 * 80
	 * @param context
	 * @param imageFetcher
	 */
	public DialogGallery(Context context, ImageFetcher imageFetcher) {

		super(context);

		_myImageFetcher = imageFetcher;

		manageDialog(context, DEFAULT_WIDTH, DEFAULT_HIGHT);
	}

	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 			Gestion de la boite de dialogue 								|
	 * |															|
	 * |__________________________________________________________________________|
	 */
	@TargetApi(13)
	private void manageDialog(Context context, int percentWidth,
			int percentHeight) {
		_myContext = context;
		@SuppressWarnings("deprecation")
		Display display = DialogGallery.this.getWindow().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		// getSize replaces the deprecated getWidth/getHeight where available; the older values
		// remain the fallback.
		if (Build.VERSION.SDK_INT > 13) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		}

		// E.g. a 1080-pixel-wide screen at 80 gives a maximum width of 864.
		_myMaxWidth = (width * percentWidth) / 100;
		_myMaxHeight = (height * percentHeight) / 100;

		View v = LayoutInflater.from(_myContext).inflate(
				R.layout.dialog_gallery, null);

		ImageView btnClose = (ImageView) v
				.findViewById(R.id.Dialog_BtnClose);

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogGallery.this.dismiss();
			}
		});

		manageWidgets(v);

		manageClicNextImage();
		manageClicBackImage();

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(v);

		// show() runs inside the constructor, so the dialog appears as soon as it is built;
		// onAttachedToWindow then calls manageShowButtons.
		this.show();

		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.dimAmount = 0.4f;


		this.getWindow().setAttributes(lp);

		this.setCanceledOnTouchOutside(true);
	}

	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 			Gestion des widgets 								|
	 * |															|
	 * |__________________________________________________________________________|
	 */
	private void manageWidgets(View view) {
		_myImgLoaderDialog = (ImageViewLoader) view
				.findViewById(R.id.DialogGallery_ImageLoader);

		_myImgDialog = (ImageView) view
				.findViewById(R.id.Dialog_ImgGallery);

		if (_myImageFetcher == null) {

			//Affichage Image
			_myImgDialog.setVisibility(View.VISIBLE);

			//Image From Asset
			_myImgLoaderDialog.setVisibility(View.GONE);
		} else {
			//Affichage Image
			_myImgDialog.setVisibility(View.GONE);

			//Image From Asset
			_myImgLoaderDialog.setVisibility(View.VISIBLE);
		}

		_myImg_Back = (ImageView) view
				.findViewById(R.id.ImgGalleryBack);
		_myImg_Next = (ImageView) view
				.findViewById(R.id.ImgGalleryNext);

		_myContainer = (RelativeLayout) view
				.findViewById(R.id.Dialog_FLContainer);

		_myContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only getX values from ACTION_DOWN and ACTION_UP are compared, so the swipe
				// distance is measured in the container's own coordinates.
				_myNewX = event.getRawX();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					_myOldX = event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					_myNewX = event.getX();

					// A positive distance is a right-to-left swipe (next image); a negative one
					// goes to the previous image.
					float moveX = _myOldX - _myNewX;

					if (moveX > 0) {

						if (moveX > Math.abs(TOUCH_MARGIN)) {

							nextImage();

						}
					} else if (moveX < 0) {

						if (moveX < -TOUCH_MARGIN) {

							prevImage();

						}

					}
					break;
				}
				// Returning true consumes the gesture so the container keeps receiving MOVE and UP
				// events.
				return true;
			}
		});

	}

	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 			Gestion du clic sur la flèche suivante  								|
	 * |															|
	 * |__________________________________________________________________________|
	 */

	private void manageClicNextImage() {

		_myImg_Next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				nextImage();

			}
		});

	}
	
	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 			Image Suivante 								|
	 * |															|
	 * |__________________________________________________________________________|
	 */
	private void nextImage() {
		// Does nothing at the last image; the back arrow reappears when leaving index 0 and the
		// next arrow hides on reaching the end.
		if (_myCurrentPosInList < _myNbrImagesInList - 1) {

			if (_myCurrentPosInList == 0) {
				_myImg_Back.setVisibility(View.VISIBLE);
			}

			_myCurrentPosInList++;

			showImage();

			if (_myCurrentPosInList == _myNbrImagesInList - 1) {
				_myImg_Next.setVisibility(View.INVISIBLE);
			}
		}

	}
	
	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 			Gestion du clic sur la flèche prédécent  								|
	 * |															|
	 * |__________________________________________________________________________|
	 */
	private void manageClicBackImage() {

		_myImg_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				prevImage();

			}
		});

	}

	private void prevImage() {
		// Mirror of nextImage: does nothing at index 0, shows the next arrow when leaving the last
		// image.
		if (_myCurrentPosInList > 0) {

			if (_myCurrentPosInList == _myNbrImagesInList - 1) {
				_myImg_Next.setVisibility(View.VISIBLE);
			}

			_myCurrentPosInList--;

			showImage();

			if (_myCurrentPosInList == 0) {
				_myImg_Back.setVisibility(View.INVISIBLE);
			}

		}
	}

	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 		 			Getters et Setters 								|
	 * |															|
	 * |__________________________________________________________________________|
	 */

	/**
	 * Fonction publique setDialogImage <br>
	 * Permet de définir l'image dans notre Layout principal
	 * @param background
	 */
	@TargetApi(16)
	public void setDialogImage(Drawable background) {

		if (_myImageFetcher == null) {
			if (Build.VERSION.SDK_INT > 16) {
				_myImgDialog.setBackground(background);
			} else {
				_myImgDialog.setBackgroundDrawable(background);
			}
		} else {

			if (Build.VERSION.SDK_INT > 16) {
				_myImgLoaderDialog.getImageView().setBackground(background);
			} else {
				_myImgLoaderDialog.getImageView().setBackgroundDrawable(
						background);
			}
		}

	}

	private void manageShowButtons() {

		// With no list or fewer than two images both arrows stay hidden; a single image is still
		// shown.
		if (_myArrayOfGalleryPaths == null || _myNbrImagesInList < 2) {

			_myImg_Next.setVisibility(View.INVISIBLE);
			_myImg_Back.setVisibility(View.INVISIBLE);

			if (_myNbrImagesInList == 1) {
				showImage();
			}

		} else {

			if (_myCurrentPosInList == 0) {
				_myImg_Back.setVisibility(View.INVISIBLE);
				_myImg_Next.setVisibility(View.VISIBLE);
			} else if (_myCurrentPosInList == _myNbrImagesInList - 1) {
				_myImg_Next.setVisibility(View.INVISIBLE);
				_myImg_Back.setVisibility(View.VISIBLE);
			} else {
				_myImg_Next.setVisibility(View.VISIBLE);
				_myImg_Back.setVisibility(View.VISIBLE);
			}

			showImage();
		}
	}

	@TargetApi(16)
	private void showImage() {

		String path = (String) _myArrayOfGalleryPaths.get(_myCurrentPosInList);

				if (_myImageFetcher == null) {

					_myDrawable = DisplayUtils.loadDrawable(getContext(),path);
	
					if (_myDrawable == null) {
						_myImgDialog.setBackgroundResource(R.drawable.image_not_found);
					} else  {
						if (Build.VERSION.SDK_INT > 16) {
							_myImgDialog.setBackground(_myDrawable);
						} else
							_myImgDialog.setBackgroundDrawable(_myDrawable);
	
						resizeDialog();
						
					} 
					ImageDisplayUtility.display(_myContext, path, _myImgDialog);

				} else {
					
					_myDrawable = DisplayUtils.loadDrawable(getContext(), path);
					
					// Offline, the cached copy replaces the locally loaded drawable, even when the
					// local load succeeded.
					if(!Utils.isConnectedToNetwortk(_myContext)) {
						
						//If the Fetching image is unsucessfull then it may raise connection error
						// so we have to load it from the cache
						_myDrawable = _myImageFetcher.getImageFromCache(path);
					}
					
					if(_myDrawable != null) {
						
						_myImgLoaderDialog.getImageView().setImageDrawable(_myDrawable);
						ImageDisplayUtility.display(_myContext, path, _myImgLoaderDialog.getImageView());
						
						resizeDialog();
					} else {
						
						_myImageFetcher.loadImage(path, _myImgLoaderDialog);
						
						// The listener is registered after loadImage starts; resize happens only
						// if the dialog is still showing when the drawable arrives.
						_myImageFetcher.setOnLoadDrawableListener(
								new DrawableLoadCallbacks.OnLoadDrawableListener() {							
									@Override
									public void onLoadDrawableFinished(Drawable drawableResult) {	
										
										_myDrawable  = drawableResult;
										
										if(_myDrawable != null) {
											if((DialogGallery.this.isShowing())) resizeDialog();
										}									
									}
								});
					}
				}

	}

	/**
	 * Fonction public setArrayOfGalleryPaths <br>
	 * Permet de définir le tableau d'image à afficher 
	 * ainsi que la positionction de l'image si elle est multiple 
	 * @param paths
	 * @param position
	 */
	public void setArrayOfGalleryPaths(ArrayList<String> paths, int position) {
		
		_myArrayOfGalleryPaths = paths;

		if (_myArrayOfGalleryPaths != null) {
			_myNbrImagesInList = _myArrayOfGalleryPaths.size();
		}

		_myCurrentPosInList = position;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Reopening the same dialog starts again from the first image, whatever position was
		// passed before.
		_myCurrentPosInList = 0;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		manageShowButtons();
	}

	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | resize de la boite de dialogue 								|
	 * |															|
	 * |__________________________________________________________________________|
	 */

	private void resizeDialog() {

		//Take dialog main window for the layout
		View v = getWindow().getDecorView();
		//Initilize LP 
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();

		//Get dimensions of the orginal bitmap	
		Bitmap originalBitmap = ((BitmapDrawable) _myDrawable).getBitmap();
		float originalWidth = originalBitmap.getWidth();
		float originalHeight = originalBitmap.getHeight();

		// compute the aspect ratio of the original bitmap
		float originalimageAspectRatio = 0;

		if (originalHeight != 0)
			originalimageAspectRatio = originalWidth	/ originalHeight;
	
		float widthRatio = 0;

		if (originalWidth != 0)
			widthRatio = _myMaxWidth / originalWidth;

		float heightRatio = 0;

		if (originalHeight != 0 )
			heightRatio = _myMaxHeight / originalHeight;

		int scaledWidth = 0;
		int scaledHeight = 0;

		// Fits the image into the max box keeping its aspect ratio: e.g. max 864x1500 and a
		// 400x300 image give ratios 2.16 and 5, so width is capped: 864 wide, 648 high.
		if (widthRatio > heightRatio) {
			scaledWidth = (int) (_myMaxHeight * originalimageAspectRatio);
			scaledHeight = _myMaxHeight;
		} else {

			// A zero aspect ratio (zero width) leaves the height at 0 instead of dividing by zero.
			if (originalimageAspectRatio != 0)
				scaledHeight = (int) (_myMaxWidth / originalimageAspectRatio);

			scaledWidth = _myMaxWidth;
		}

		lp.width = scaledWidth;
		lp.height = scaledHeight;

		if (_myImageFetcher == null) {
			//Apply the scaled size to the centered image view
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					scaledWidth, scaledHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			_myImgDialog.setLayoutParams(params);
		} else {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					scaledWidth, scaledHeight);
			_myImgLoaderDialog.getImageView().setLayoutParams(params);
		}
		((Activity) _myContext).getWindowManager().updateViewLayout(v, lp);
	}
}
