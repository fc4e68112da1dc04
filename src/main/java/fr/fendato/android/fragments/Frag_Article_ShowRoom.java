package fr.fendato.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.graphique.PictureFlipper;
import fr.fendato.android.ND2.R;

/**
 * Ce fragment affiche une galerie contenant les images associées à l'article sur lequel
 * l'on a cliqué
 * 
 */
public class Frag_Article_ShowRoom extends FragmentND2
{
	private ImageFetcher _myImageFetcher;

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

		// Without arguments the flipper is left untouched and shows nothing.
		Bundle lArgs = getArguments();
		if (lArgs != null)
		{
			PictureFlipper lPictureFlipper = (PictureFlipper) findViewById(R.id.picture_flipper);
			// The fetcher must be set through setImageFetcher before onResume; otherwise null is
			// passed to the flipper.
			lPictureFlipper.setImageFetcher(_myImageFetcher);
			lPictureFlipper.setList(lArgs.getStringArrayList(getString(R.string.Extra_DialogCart_PictureArticle)));
		}
		if (_myImageFetcher != null)
		{
			// Lets fetch tasks run again once the screen is back in view.
			_myImageFetcher.setExitTasksEarly(false);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (_myImageFetcher != null)
		{
			// The cache is cleared and closed here, so a fetcher shared with another screen can no
			// longer serve it.
			_myImageFetcher.clearCache();
			_myImageFetcher.closeCache();
		}
	}

	public void setImageFetcher(ImageFetcher pImageFetcher)
	{
		_myImageFetcher = pImageFetcher;
	}

}
