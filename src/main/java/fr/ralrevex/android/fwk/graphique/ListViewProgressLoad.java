package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * ListView qui demande la page suivante quand on arrive en bas de la liste, jusqu'à ce que tout
 * soit chargé (setIsAllLoaded). Le chargement est fait par un OnLoadMoreListener, une tâche
 * fournie par un OnBuildLoadMoreAsyncTask, ou un LoadMoreAsyncTaskListener (initParams) ; il se
 * termine par onLoadMoreComplete.
 */
public class ListViewProgressLoad extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public interface OnStopScrollingListener {
		void onStopScrolling();
	}

	public interface OnBuildLoadMoreAsyncTask {
		AsyncTask<Void, Void, Integer> onBuild();
	}

	public interface LoadMoreAsyncTaskListener {
		/** charge la page suivante et renvoie le nombre de lignes ajoutées */
		int doInBackground();

		void onPostExecute(Integer pResult);
	}

	/** taille d'une page */
	public int pageSize;
	private boolean _myIsAllLoaded;
	/** une page est en cours de chargement */
	public boolean loading;
	/** dernier état de défilement (0 : au repos) */
	public int scrollState;
	public BaseAdapter adapter;
	/** chargement des pages branché par initParams */
	public LoadMoreAsyncTaskListener loadListener;
	private OnLoadMoreListener _myOnLoadMoreListener;
	private OnStopScrollingListener _myOnStopScrollingListener;
	private OnBuildLoadMoreAsyncTask _myOnBuildLoadMoreAsyncTask;

	public ListViewProgressLoad(Context pContext) {
		super(pContext);
		setOnScrollListener(this);
	}

	public ListViewProgressLoad(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		setOnScrollListener(this);
	}

	public ListViewProgressLoad(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		setOnScrollListener(this);
	}

	/**
	 * Taille d'une page : une page plus courte marque la fin des données
	 */
	public void setLoadOffset(int pLoadOffset) {
		pageSize = pLoadOffset;
	}

	public void setIsAllLoaded(boolean pIsAllLoaded) {
		_myIsAllLoaded = pIsAllLoaded;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener pListener) {
		_myOnLoadMoreListener = pListener;
	}

	public void setOnStopScrollingListener(OnStopScrollingListener pListener) {
		_myOnStopScrollingListener = pListener;
	}

	public void setOnBuildLoadMoreAsyncTask(OnBuildLoadMoreAsyncTask pBuilder) {
		_myOnBuildLoadMoreAsyncTask = pBuilder;
	}

	/**
	 * Branche l'adapter et le chargement des pages de pLoadOffset lignes par pListener
	 */
	public void initParams(final BaseAdapter pAdapter, final int pLoadOffset, final LoadMoreAsyncTaskListener pListener) {
		setLoadOffset(pLoadOffset);
		adapter = pAdapter;
		loadListener = pListener;
		setOnBuildLoadMoreAsyncTask(new OnBuildLoadMoreAsyncTask() {
			@Override
			public AsyncTask<Void, Void, Integer> onBuild() {
				return new AsyncTask<Void, Void, Integer>() {
					@Override
					protected Integer doInBackground(Void... pParams) {
						return pListener.doInBackground();
					}

					@Override
					protected void onPostExecute(Integer pResult) {
						pListener.onPostExecute(pResult);
						if (pResult < pageSize) {
							setIsAllLoaded(true);
						}
						onLoadMoreComplete();
						pAdapter.notifyDataSetChanged();
					}
				};
			}
		});
		setAdapter(pAdapter);
	}

	/**
	 * Branche l'adapter et le chargement des pages de pLoadOffset lignes, construit par pBuilder
	 */
	public void bindAdapter(final BaseAdapter pAdapter, final int pLoadOffset, final OnBuildLoadMoreAsyncTask pBuilder) {
		setLoadOffset(pLoadOffset);
		adapter = pAdapter;
		setOnBuildLoadMoreAsyncTask(pBuilder);
		setAdapter(pAdapter);
	}

	/**
	 * Lance le chargement de la page suivante par pListener quand l'adapter lie le dernier rang
	 * (pPosition), sauf si tout est chargé ou qu'un chargement est en cours ; la fin du
	 * chargement appelle onLoadMoreComplete
	 */
	public void startLoading(OnLoadMoreListener pListener, int pPosition) {
		int lastPosition = (adapter != null ? adapter.getCount()
				: getCount() - getHeaderViewsCount() - getFooterViewsCount()) - 1;
		if (pPosition >= lastPosition && !_myIsAllLoaded && !loading) {
			loading = true;
			pListener.onLoadMore();
		}
	}

	public void onLoadMoreComplete() {
		loading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView pView, int pScrollState) {
		scrollState = pScrollState;
		if (pScrollState == OnScrollListener.SCROLL_STATE_IDLE && _myOnStopScrollingListener != null) {
			_myOnStopScrollingListener.onStopScrolling();
		}
	}

	/**
	 * Au bas de la liste, lance le chargement de la page suivante s'il n'y en a pas déjà un
	 */
	@Override
	public void onScroll(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount) {
		if (!_myIsAllLoaded && !loading && pTotalItemCount > 0
				&& pFirstVisibleItem + pVisibleItemCount >= pTotalItemCount) {
			if (_myOnLoadMoreListener != null) {
				loading = true;
				_myOnLoadMoreListener.onLoadMore();
			} else if (_myOnBuildLoadMoreAsyncTask != null) {
				loading = true;
				_myOnBuildLoadMoreAsyncTask.onBuild().execute();
			}
		}
	}
}
