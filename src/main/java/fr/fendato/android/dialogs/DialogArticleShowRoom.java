/*
 * Shows a full-screen swipeable gallery of catalog articles, one page per LEVEL 0 catalog row,
 * with a header giving the selected article's number, designation, price and stock flag, and a
 * cart button that passes the article to the order activity's quantity dialog. newInstance must be
 * used so the order-entry data module and its catalog dataset are attached before the view is
 * built. onCreate builds the image fetcher shared by the page fragments, and onViewCreated wires
 * the pager and jumps to the article number from the arguments. The inner adapter maps page
 * indexes to catalog row indexes, and its page-selection handler moves the catalog cursor that the
 * cart button reads.
 */
package fr.fendato.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.cacheUtility.ImageCache;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.ND2.ZoomOutPageTransformer;
import fr.fendato.android.datamodules.DM_OrderEntry;
import fr.fendato.android.fragments.Frag_Article_ShowRoom;
import fr.fendato.android.fragments.Frag_OrderCenterMenu;
import fr.fendato.android.fragments.FragmentND2;

public class DialogArticleShowRoom extends DialogFragmentND2{

	/**
	 * Size passed to the ImageFetcher constructor for the article pictures.
	 */
	private static final int IMAGE_THUMB_SIZE = 1024;

	private ImageFetcher _myImageFetcher;
	private ViewPager _myViewPager;
	private TextView _myTvTitle,_myTvPrice;
	private Button _myTvStock;
	private Button _myBtnCart;
	private ClientDataSet _myCDS_Catalog;
	private DM_OrderEntry _myDM_OrderEntry;
	
	
	/**
	 * Builds the dialog through the generic factory, then sets the data module and catalog
	 * directly on the instance; they are not in the arguments bundle, so an instance recreated by
	 * the framework has them null, which onViewCreated checks.
	 */
	public static DialogArticleShowRoom newInstance(Context pContext,DM_OrderEntry pDM_OrderEntry, Bundle pArgs) {
		DialogArticleShowRoom lDialog = newInstance(pContext,DialogArticleShowRoom.class,pArgs);
		lDialog._myDM_OrderEntry = pDM_OrderEntry;
		lDialog._myCDS_Catalog = pDM_OrderEntry.myCDS_Catalog;

		return lDialog;
	}

	@Override
	protected boolean hasMenu() {
		return false;
	}

	@Override
	protected int[] getFixedSize() {
		return null;
	}

	@Override
    public int getTheme() {
		return android.R.style.Theme_Holo_Dialog_NoActionBar;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		String lImageCacheDir = getString(R.string.IMAGE_CACHE_DIR);

		// The ImageFetcher takes care of loading images into our ImageView 
		// children asynchronously
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				_myContext, lImageCacheDir);
		// Set memory cache to 50% of app memory
		cacheParams.setMemCacheSizePercent(0.5f);
		// This single fetcher is handed to every page fragment in getItem, so all pages share the
		// cache attached below.
		_myImageFetcher = new ImageFetcher(_myContext,IMAGE_THUMB_SIZE);
		_myImageFetcher.setLoadingImage(fr.fendato.android.ND2.R.drawable.ic_empty_gray);	
		_myImageFetcher.setNotFoundImage(fr.fendato.android.ND2.R.drawable.image_not_found);

		_myImageFetcher.addImageCache(cacheParams);

    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(fr.fendato.android.ND2.R.layout.dialog_article_pager, container, false);

	    return rootView;
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    	Bundle lArgs = getArguments();
    	
    	if(_myDM_OrderEntry==null){
    		// recreated by the framework (rotation, restored process) without newInstance: its catalog is gone
    		dismiss();
    	}else if(lArgs!=null){
			// The adapter constructor scans the whole catalog at once, so _myCDS_Catalog must
			// already be set by newInstance.
			ArticlePager lAdapter = new ArticlePager(getChildFragmentManager());
	    	_myViewPager = (ViewPager) findViewById(fr.fendato.android.ND2.R.id.view_pager);
	    	_myViewPager.setBackgroundColor(	Utils.getPrefColor(_myContext,
	    													   fr.fendato.android.ND2.R.string.pref_ColorImageDialogBackground_Key,
	    													   _myContextND2.get_ResDefaultColorArtCusRes()));
	    	_myViewPager.setAdapter(lAdapter);
	    	// The adapter also listens to page changes, so each swipe refreshes the header and the
	    	// catalog cursor.
	    	_myViewPager.setOnPageChangeListener(lAdapter);
	    	_myViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
	    	
	    	_myTvTitle = (TextView)	findViewById(fr.fendato.android.ND2.R.id.tv_title);
	    	_myTvPrice = (TextView)	findViewById(fr.fendato.android.ND2.R.id.tv_price);
	    	_myTvStock = (Button)	findViewById(fr.fendato.android.ND2.R.id.iv_stock);
	    	_myBtnCart = (Button)	findViewById(fr.fendato.android.ND2.R.id.btn_cart);
	    	
	    	// select the page of the requested article
	    	int lNoArticle = lArgs.getInt(getString(fr.fendato.android.ND2.R.string.Extra_ArticleId));
	    	// Page i shows catalog row getItemId(i); the loop has no break, so if several rows
	    	// carry the requested number the last matching page stays selected. onPageSelected is
	    	// called directly so the header and cart button are filled without depending on the
	    	// pager dispatching a change for the initial page.
	    	for(int i=0;i<lAdapter.getCount();i++){
	    		if(_myCDS_Catalog.get((int)lAdapter.getItemId(i)).fieldByName("TELNOARTICLE").asInteger()==lNoArticle){
	    			_myViewPager.setCurrentItem(i);
	    			lAdapter.onPageSelected(i);
	    		}
	    	}
	    	
    	}
    	
    	// The close button is wired in both branches, including right after dismiss when the data
    	// module is missing.
    	findViewById(fr.fendato.android.ND2.R.id.btn_close_dialog).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogArticleShowRoom.this.dismiss();
			}
		});
	}

	@Override
	public void onStart(){
		super.onStart();
		// Stretches the dialog window to fill the screen each time the dialog starts.
		getDialog().getWindow().setLayout(	ViewPager.LayoutParams.MATCH_PARENT, 
											ViewPager.LayoutParams.MATCH_PARENT);
	}

	
	/**
	 * Adapter whose SparseArray keys are catalog row indexes of LEVEL 0 rows and whose values are
	 * lazily created page fragments; SparseArray keeps keys sorted, so page n is the n-th such
	 * row. Example: rows with LEVEL 0, 1, 0, 0 give keys 0, 2, 3, so page 1 shows row 2.
	 */
	private class ArticlePager extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{
		private SparseArray<Frag_Article_ShowRoom> _myFragments = new SparseArray<Frag_Article_ShowRoom>();
		
		public ArticlePager(FragmentManager fm) {
			super(fm);
			fillList(0);
		}

		/**
		 * Adds a null placeholder for each LEVEL 0 row from position to the catalog end; it runs
		 * with 0 at construction and with the earlier catalog size after more rows load, so
		 * fragments already built for older rows are not replaced by null.
		 */
		private void fillList(int position) {

			int lCount = _myCDS_Catalog.size();
			for(int i=position;i<lCount;i++){
				if(_myCDS_Catalog.get(i).fieldByName("LEVEL").asInteger()==0)
					_myFragments.put(i, null);
			}
		}

		@Override
		public Frag_Article_ShowRoom getItem(int position) {
			// Translates the page index to its catalog row; a fragment is built once per row from
			// that row's image paths and stored back in the same SparseArray slot.
			int lCDSPos = _myFragments.keyAt(position);
			Frag_Article_ShowRoom lFragment = _myFragments.valueAt(position);
			if(lFragment==null){
				Row lRow = _myCDS_Catalog.get(lCDSPos);
				
				Bundle lArgs = new Bundle();
				
				int lNoArticle = lRow.fieldByName("TELNOARTICLE").asInteger();
				lArgs.putStringArrayList(	DialogArticleShowRoom.this.getString(fr.fendato.android.ND2.R.string.Extra_DialogCart_PictureArticle), 
											_myDM_OrderEntry.getPathImageOfArticle(lNoArticle));
				lFragment = (Frag_Article_ShowRoom) FragmentND2.newInstance(_myContext,
																			Frag_Article_ShowRoom.class, 
																			lArgs);
				lFragment.setImageFetcher(_myImageFetcher);
				_myFragments.put(lCDSPos, lFragment);			
			}
			return lFragment;
		}
		
		@Override
		public long getItemId(int position){
			// The id is the catalog row index, so FragmentPagerAdapter tags each fragment by row
			// instead of by page, and onViewCreated uses it to read each page's row.
			return _myFragments.keyAt(position);
		}
		
		 @Override
		 public CharSequence getPageTitle(int position) {
			 // Labels a page relative to the current one: with 10 pages and page 3 current, page 5
			 // reads "6...10", page 9 reads "10", page 1 reads "1...2", page 0 reads "1" and page
			 // 3 reads "4".
			 int lCount = getCount();
			 int lCurrent = _myViewPager.getCurrentItem();
			 if(position > lCurrent){
				 if(position+1==lCount)
					 return Integer.toString(position+1) ;
				 else
					 return position+1 + "..." + lCount;
			 }else if(position < lCurrent){
				 if(position==0)
					 return Integer.toString(position+1) ;
				 else
					 return "1..." + (position+1) ;
			 }else{
					 return Integer.toString(position+1) ;
			 }
		 }
		
		@Override
		public int getCount() {
			return _myFragments.size();
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int position) {
			int lCDSPos = _myFragments.keyAt(position);
			final Row lRow = _myCDS_Catalog.get(lCDSPos);
			// The header, cart action and load-more hook are refreshed only when the reported page
			// is the pager's current item, while the catalog cursor is moved in every case.
			if(_myViewPager.getCurrentItem()==position){
				final int lNoArticle = lRow.fieldByName("TELNOARTICLE").asInteger();
				String lTitle = lRow.fieldByName("ARTICLEDESIGNATION").asString();
				float lStock = lRow.fieldByName("STOSTOCKDISPO").asFloat();
				final float lPrice =  _myDM_OrderEntry.calculatePriceCatalog(lCDSPos);
				
				_myTvTitle.setText(lNoArticle+" - "+lTitle);
				// The stock button appears only when available stock is zero or below.
				_myTvStock.setVisibility(lStock>0 ? View.GONE : View.VISIBLE);
				_myTvPrice.setText(Utils.roundFloat(lPrice, 4)+" €");
				
				_myBtnCart.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A zero price blocks the cart unless the context allows untariffed
						// articles; the user then gets a message and the pending order-line edit
						// is cancelled.
						if(	lPrice==0
								&& !_myContextND2.myIsAutorisedArticleNotTarif  ){
							Utils.ShowMessage(_myContext,fr.fendato.android.ND2.R.string.alert_ArtNotTarif,fr.fendato.android.ND2.R.string.alert_ArtNotTarif_msg);
							_myDM_OrderEntry.myCDS_OrderLine.Cancel();
						}
						else{
							Bundle lArgs = new Bundle();
							lArgs.putInt(DialogArticleShowRoom.this.getString(fr.fendato.android.ND2.R.string.Extra_DialogCart_NoArticle),lNoArticle);
							lArgs.putFloat(DialogArticleShowRoom.this.getString(fr.fendato.android.ND2.R.string.Extra_DialogCart_UnitPrice), lPrice);
							// Designation and position are read from the catalog cursor, which
							// moveTo below has placed on this page's row.
							lArgs.putString(DialogArticleShowRoom.this.getString(fr.fendato.android.ND2.R.string.Extra_DialogCart_DesArticle), _myCDS_Catalog.fieldByName("ARTICLEDESIGNATION").asString());
							lArgs.putInt(DialogArticleShowRoom.this.getString(fr.fendato.android.ND2.R.string.Extra_DialogCart_CDSPosition), _myCDS_Catalog.getPosition());
							lArgs.putBoolean(DialogArticleShowRoom.this.getString(fr.fendato.android.ND2.R.string.Extra_DialogCart_ReturnToShowRoom), true);
							
							((Act_OrderEntry)_myActivity).showDialogNumberEntry(lArgs);
							
							DialogArticleShowRoom.this.dismiss();
						}
					}
				});
				
				Frag_OrderCenterMenu lFrag = ((Act_OrderEntry)_myActivity).centerMenu;
				// Lets the center menu load more rows around lCDSPos; the listener keeps the
				// catalog size from when it was registered, then appends placeholders only for
				// rows added after it and refreshes the pager.
				lFrag.loadMore(new ListViewProgressLoad.OnLoadMoreListener() {
					int _myLastCount = _myCDS_Catalog.size();
					@Override
					public void onLoadMore() {
						fillList(_myLastCount);
						notifyDataSetChanged();
					}
				}, lCDSPos);
			}
			// Keeps the dataset cursor on the selected row, which the cart click handler reads
			// through fieldByName and getPosition.
			_myCDS_Catalog.moveTo(lCDSPos);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
	}
		
}
