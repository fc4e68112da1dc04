/*
 * Shows a list of articles as swipeable pages, one Frag_Article_ShowRoom fragment per article id,
 * opened at a chosen position. onCreate reads the display mode, start position and id list from
 * the intent extras, prepares an ImageFetcher shared by all pages, then starts LoadArticlesTask.
 * Only that task's onPostExecute inflates the layout and binds ArticlePagerAdapter, so the pager
 * exists only once the task ends. The adapter hands every fragment the same ImageFetcher and, as
 * the page listener, updates the title. onDestroy cancels the task and clears and closes the image
 * cache.
 */
package fr.fendato.android.nd2;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fr.ralrevex.android.fwk.cacheUtility.ImageCache;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.fragments.Frag_Article_ShowRoom;
import fr.fendato.android.singleton.ContextND2;

import java.util.ArrayList;

public class Act_Article_Pager extends AppCompatActivity {

    /**
     * Zero-based index of the page shown first; it is applied to the pager only after the task
     * completes.
     */
    private int position;
    /**
     * Ids of the articles to page through: entry i is page i, and the list size is both the page
     * count and the total in the title.
     */
    private ArrayList<Integer> articleIds;
    private ImageFetcher imageFetcher;
    private Act_Article.DisplayArticleMode mode;
    private LoadArticlesTask loadArticlesTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ContextND2.getInstance(this).myAppTheme);
        super.onCreate(savedInstanceState);

        // Retain home button in the Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Init ImageFetcher
        ImageCache.ImageCacheParams mImageCacheParams = new ImageCache.ImageCacheParams(this, this.getString(R.string.IMAGE_CACHE_DIR));
        mImageCacheParams.setMemCacheSizePercent(0.25f);
        imageFetcher = new ImageFetcher(this);
        imageFetcher.setLoadingImage(R.drawable.ic_empty_gray);
        imageFetcher.setNotFoundImage(R.drawable.image_not_found);
        imageFetcher.addImageCache(mImageCacheParams);

        // Get the params
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mode = (Act_Article.DisplayArticleMode) extras.getSerializable(getString(R.string.Extra_ArticleMode));
            // A missing mode extra falls back to MODE_NORMA, so later mode checks never see null.
            if (mode == null) mode = Act_Article.DisplayArticleMode.MODE_NORMA;
            //   Extra_ArticleListOfNo : list of articleNo to display,
            //   Extra_posArticleInListView : the position of the first article in the list
            position = extras.getInt(getString(R.string.Extra_posArticleInListView));
            articleIds = extras.getIntegerArrayList(getString(R.string.Extra_ArticleListOfNo));

            // With no list passed, a one-page list is built from the single Extra_ArticleId, e.g.
            // id 42 gives [42]; if Extra_posArticleInListView is absent, getInt yields 0, the only
            // valid page.
            if (articleIds == null || articleIds.size() == 0) {
                int articleNoId = extras.getInt(getString(R.string.Extra_ArticleId));
                articleIds = new ArrayList<>();
                articleIds.add(articleNoId);

            }
        }

        // The task runs with the progress display on; the layout and pager are set up only in its
        // onPostExecute.
        loadArticlesTask = new LoadArticlesTask(this, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON);
        loadArticlesTask.execute("");
    }

    @Override
    public void onResume() {
        super.onResume();
        imageFetcher.setExitTasksEarly(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the load if the activity goes away before it ends; false means a background step
        // already running is not interrupted.
        if (loadArticlesTask != null) loadArticlesTask.cancel(false);
        articleIds = null;
        // The cache is cleared before it is closed, and the fetcher is not used after this.
        imageFetcher.clearCache();
        imageFetcher.closeCache();
    }


    private class LoadArticlesTask extends AsyncTaskAncestor {
        public LoadArticlesTask(Context myContext, AsyncTaskAncestor.DisplayProgresStatus progressMode) {
            super(myContext, progressMode);
        }

        @Override
        protected String doInBackground(Object... params) {
            super.doInBackground(params);

            // An empty string is the success signal onPostExecute checks; any other string is
            // shown as an error message.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("")) {
                setContentView(R.layout.act_article_pager);
                // Instantiate a ViewPager and a PagerAdapter.
                ViewPager mPager = (ViewPager) findViewById(R.id.view_pager);
                ArticlePagerAdapter pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager());
                mPager.setAdapter(pagerAdapter);
                mPager.setOnPageChangeListener(pagerAdapter);
                mPager.setPageTransformer(true, new ArticlePageTransformer());
                // Called after setAdapter so the start index is checked against the adapter's page
                // count.
                mPager.setCurrentItem(Act_Article_Pager.this.position);
            } else {
                Utils.ShowMessage("Error", result, _myContext);
            }
            super.onPostExecute(result);
        }
    }

    private class ArticlePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {


        public ArticlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each new page builds a fragment for the id at that index in articleIds, in the
            // current mode.
            Fragment fragment = Frag_Article_ShowRoom.newInstance(Act_Article_Pager.this, articleIds.get(position), mode);
            if (fragment instanceof Frag_Article_ShowRoom)
                ((Frag_Article_ShowRoom) fragment).setImageFetcher(imageFetcher);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment already held by the FragmentManager
            // without calling getItem, for example after the activity is recreated, so the shared
            // fetcher is set on that fragment here as well.
            Object item = super.instantiateItem(container, position);
            if (item instanceof Frag_Article_ShowRoom)
                ((Frag_Article_ShowRoom) item).setImageFetcher(imageFetcher);
            return item;
        }

        @Override
        public int getCount() {
            return articleIds.size();
        }

        // ViewPager.OnPageChangeListener methods

        @Override
        public void onPageSelected(int position) {
            // Change the title when a new fragment is diplayed
            // Not possible if we have are in order mode (because we can't know the order lines number)
            if (mode != Act_Article.DisplayArticleMode.MODE_ORDER) {
                String title = getString(R.string.title_Act_Article);
                // Positions are zero-based, so the third of five articles (position 2) gives the
                // title followed by "  3 / 5".
                title = title + "  " + (position + 1) + " / " + articleIds.size();
                setTitle(title);
            }
            // Rebuilds the options menu for the newly selected page.
            invalidateOptionsMenu();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }


}
