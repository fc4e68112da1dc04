/*
 * Shows the picture gallery of one article. newInstance loads the article's image rows, turns each
 * stored path into a path inside the local images folder and passes that list as fragment
 * arguments. onResume gives the list and the image fetcher to the picture flipper, and onDestroy
 * clears and closes the fetcher's cache. setImageFetcher has to be called before onResume, or the
 * flipper gets a null fetcher.
 */
package fr.fendato.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.PictureFlipper;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Article;
import fr.fendato.android.nd2.Act_Article;
import fr.fendato.android.singleton.ContextND2;

import java.io.File;
import java.util.ArrayList;

/**
 * Ce fragment affiche une galerie contenant les images associées à l'article sur lequel
 * l'on a cliqué
 * 
 */
public class Frag_Article_ShowRoom extends FragmentND2
{
	/**
	 * Set from outside through setImageFetcher and null until then; onResume and onDestroy both
	 * check for null.
	 */
	private ImageFetcher _myImageFetcher;

	/**
	 * Act_Article_Pager's page of the article pNoArticle: its pictures (the IMAGE rows linked through
	 * ARTILINK, by file name in the images folder, as the article sheet shows them).
	 */
	public static Frag_Article_ShowRoom newInstance(Context pContext, int pNoArticle, Act_Article.DisplayArticleMode pMode)
	{
		DM_Article lDM_Article = new DM_Article(pContext);
		lDM_Article.activateImagesOfArticle(pNoArticle);
		ArrayList<String> lPaths = new ArrayList<String>();
		for (Row lRow : lDM_Article.myCDS_ArticleImages)
		{
			// Only the file name is kept. Backslashes become slashes first so File.getName also
			// splits paths stored with Windows separators, e.g. "C:\img\a.jpg" gives "a.jpg",
			// which is then appended to the local images folder.
			String lFileName = new File(lRow.fieldByName("IMAPATH").asString().replace('\\', '/')).getName();
			lPaths.add(ContextND2.getInstance(pContext).getLocalPath_Images(pContext) + lFileName);
		}
		Bundle lArgs = new Bundle();
		lArgs.putStringArrayList(pContext.getString(R.string.Extra_DialogCart_PictureArticle), lPaths);
		return newInstance(pContext, Frag_Article_ShowRoom.class, lArgs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.frag_article_showroom, container, false);
	}

	@Override
	protected boolean hasMenu()
	{
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		Bundle lArgs = getArguments();
		// Without arguments the flipper is left without a list, but the fetcher is still
		// re-enabled below.
		if (lArgs != null)
		{
			PictureFlipper lPictureFlipper = (PictureFlipper) findViewById(R.id.picture_flipper);
			lPictureFlipper.setImageFetcher(_myImageFetcher);
			lPictureFlipper.setList(lArgs.getStringArrayList(getString(R.string.Extra_DialogCart_PictureArticle)));
		}
		if (_myImageFetcher != null)
		{
			_myImageFetcher.setExitTasksEarly(false);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (_myImageFetcher != null)
		{
			// The cache is cleared and then closed, after the fragment's own onDestroy has run.
			_myImageFetcher.clearCache();
			_myImageFetcher.closeCache();
		}
	}

	public void setImageFetcher(ImageFetcher pImageFetcher)
	{
		_myImageFetcher = pImageFetcher;
	}

}
