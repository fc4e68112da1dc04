/*
 * Wraps the Google Tasks service for an Android app: it fetches an OAuth token for a device Google
 * account, then lists, creates, moves, updates and deletes task lists and tasks. The constructor
 * builds one Tasks client around a shared Credential, and setAccessToken fills that credential, so
 * each request sends whatever token was set last. A token comes from selectAccountToken,
 * reloadAccountTokenWithAsynTask or reloadAccountToken; register the listener with
 * setOnGetOauthToken first to hear about it. Service methods turn IOException into null, an empty
 * string or false rather than throwing.
 */
package fr.fendato.fwk_tasks;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.R;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.tasks.Tasks;
import com.google.api.services.tasks.TasksRequestInitializer;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.google.api.services.tasks.model.TaskLists;

import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GoogleTaskManager {

	private Context _myContext;
	private final HttpTransport transport = new NetHttpTransport();
	/**
	 * Shared with the Tasks client built in the constructor; setAccessToken changes its token in
	 * place, so the client never has to be rebuilt.
	 */
	private Credential accessProtectedResource = new Credential(BearerToken.authorizationHeaderAccessMethod());
	private Tasks _myServiceTask;
	private AccountManager accountManager;
	/**
	 * Optional; while null, token events are simply not reported.
	 */
	private onGetOauthToken _myTokenListener;
	private static final String SCOPE_TASK = "https://www.googleapis.com/auth/tasks";

	/**
	 * The Authentication REQUEST Code.
	 */
	public static final int REQUEST_AUTHENTICATE = 0;

	/**
	 * onGetToken fires from setAccessToken once the token is stored; onTokenCompleted receives the
	 * background result, an empty string when no error text was produced, otherwise a message.
	 */
	public interface onGetOauthToken {
		public void onGetToken(GoogleTaskManager pManager);
		public void onTokenCompleted(String pMessage);
	}

	public GoogleTaskManager(Context pContext) {
		super();
		_myContext = pContext;
		// API key read from a string resource; the TasksRequestInitializer adds it to every
		// request the client sends.
		String lGoogleKeyID = pContext.getResources().getString(R.string.GoogleApiAuthID);
		// Notre clé Google; application name sent with each request.
		_myServiceTask = new Tasks.Builder(transport, GsonFactory.getDefaultInstance(), accessProtectedResource)
				.setTasksRequestInitializer(new TasksRequestInitializer(lGoogleKeyID))
				.setApplicationName("Google-TasksSample/1.0").build();
		// Google account manager
		accountManager = AccountManager.get(pContext);
	}
	
	/**
	 * Stores the token before notifying, so a listener that calls the service from onGetToken
	 * already sends the new token.
	 */
	public void setAccessToken(String pAccessToken){
		accessProtectedResource.setAccessToken(pAccessToken);
		if(_myTokenListener != null){
			_myTokenListener.onGetToken(this);
		}
	}

	public void selectAccountToken() {

		AlertDialog.Builder builder = new AlertDialog.Builder(_myContext);
		builder.setTitle("Select a Google account");
		// Only accounts of type com.google are offered; with none, the dialog shows an empty list.
		final Account[] accounts = accountManager
				.getAccountsByType("com.google");
		final int size = accounts.length;
		String[] names = new String[size];
		for (int i = 0; i < size; i++) {
			names[i] = accounts[i].name;
		}
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Accounts are queried again at click time and picked by position, so the index
				// matches only if the device's account list has not changed since the dialog was
				// built.
				Account[] accounts = accountManager
						.getAccountsByType("com.google");
				Account lAccount = accounts[which];
				// getToken runs in the background task, not on the thread that
				// delivers the click. Vous devez vérifier que le compte existe dans les
				// paramètres google de la tablette
				reloadAccountTokenWithAsynTask(lAccount.name);
			}
		});
		builder.show();
	}
	
	public void reloadAccountTokenWithAsynTask(final String pAccount){
		// Fetches the token inside doInBackground with a progress display; the returned string,
		// empty or an error text, is handed to onTokenCompleted in onPostExecute.
		AsyncTaskAncestor lTask = new AsyncTaskAncestor(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON, R.string.Lab_SYNCHRO) {
			
			@Override
			protected String doInBackground(Object... params) {
				String lResult = "";
				try {
					String token = GoogleAuthUtil.getToken(_myContext, pAccount,
							"oauth2:" + SCOPE_TASK);
					setAccessToken(token);
				} catch (GooglePlayServicesAvailabilityException playEx) {
					// Play services errors become text for the listener; no token is set in that
					// case.
					lResult = getExceptionMessage(playEx);
				} catch (UserRecoverableAuthException userRecoverableException) {
					// Unable to authenticate, such as when the user has not yet granted
			        // the app access to the account, but the user can fix this.
			        // Forward the user to an activity in Google Play Services.
					((Activity) _myContext)
							.startActivityForResult(
									userRecoverableException.getIntent(),
									1000);
				} catch (GoogleAuthException fatalException) {
					lResult = getExceptionMessage(fatalException);
				} catch (IOException e) {
					lResult = getExceptionMessage(e);
					e.printStackTrace();
				}
				// Stays empty both when a token was set and when the user was sent to the
				// recoverable-auth screen, so an empty result alone does not prove a token exists.
				return lResult;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(_myTokenListener != null){
					_myTokenListener.onTokenCompleted(result);
				}
			}
		};
		lTask.execute();
	}
	
	/**
	 * Same fetch as the async variant but on the calling thread; IOException and other
	 * GoogleAuthException propagate, while a recoverable one opens the Play Services screen and
	 * returns normally with no token set. The context must be an Activity for that cast to
	 * succeed.
	 */
	public void reloadAccountToken(String pAccount) throws IOException,
			GoogleAuthException {
		// pAccount : the Google account name
		try {

			String token = GoogleAuthUtil.getToken(_myContext, pAccount,
					"oauth2:" + SCOPE_TASK);
			setAccessToken(token);
		} catch (UserRecoverableAuthException userRecoverableException) {
			// Unable to authenticate, such as when the user has not yet granted
	        // the app access to the account, but the user can fix this.
	        // Forward the user to an activity in Google Play Services.
			((Activity) _myContext).startActivityForResult(
					userRecoverableException.getIntent(), 1000);
		} 
	}

	public void setOnGetOauthToken(onGetOauthToken pToken) {
		_myTokenListener = pToken;
	}

	/**
	 * Items of one list request, or null on IOException; the lookups below treat null as no lists.
	 */
	public List<TaskList> getAllTasksList() {
		List<TaskList> lList = null;
		// Récupération de toutes les TaskList
		// Toutes les listes des taches.
		TaskLists lTaskLists;
		try {
			// Lister toutes les listes googles
			lTaskLists = _myServiceTask.tasklists().list().execute();
			lList = lTaskLists.getItems();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return lList;
	}

	/**
	 * True only when the delete request completes without IOException.
	 */
	public boolean deleteTaskList(String pTasksListId) {
		boolean lIsDeleted = false;
		try {
			_myServiceTask.tasklists().delete(pTasksListId).execute();
			lIsDeleted = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lIsDeleted;
	};

	public boolean AddTaskList(String pTasksListTitle) {
		// Créer une liste de taches.
		TaskList taskList = new TaskList();
		taskList.setTitle(pTasksListTitle);
		boolean lIsAdded = false;
		try {
			_myServiceTask.tasklists().insert(taskList).execute();
			lIsAdded = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lIsAdded;
	}

	/**
	 * Titles match exactly and case-sensitively; a failed fetch reports false, the same as a
	 * missing title.
	 */
	public boolean isTaskListExist(String pTasksListTitle) {
		List<TaskList> lList = null;
		boolean lIsListTaskExist = false;
		lList = getAllTasksList();
		if (lList != null) {
			int lSize = lList.size();
			for (int i = 0; i < lSize; i++) {
				String lListTaskTitle = lList.get(i).getTitle();
				if (pTasksListTitle.equals(lListTaskTitle)) {
					lIsListTaskExist = true;
					break;
				}
			}
		}
		return lIsListTaskExist;
	}
	
	/**
	 * Existence is inferred from fetching the list's tasks: any successful fetch, even of zero
	 * tasks, gives true, and an IOException gives false.
	 */
	public boolean isTaskListExistWithID(String pTasksLisID) {
		List<Task> lList = null;
		boolean lIsListTaskExist = false;
		lList  = getTasksFromTasksList(pTasksLisID);
		if (lList != null) {
			lIsListTaskExist = true;
		}
		return lIsListTaskExist;
	}

	/**
	 * Returns the id of the first list whose title equals the argument, or an empty string when
	 * none matches or the fetch fails; of two lists with the same title only the first is found.
	 */
	public String getIDOfTaskList(String pTasksListTitle) {
		String lIsListTaskID = "";
		List<TaskList> lList = getAllTasksList();
		if (lList != null) {
			int lSize = lList.size();
			for (int i = 0; i < lSize; i++) {
				String lListTaskTitle = lList.get(i).getTitle();
				if (pTasksListTitle.equals(lListTaskTitle)) {
					lIsListTaskID = lList.get(i).getId();
					break;
				}
			}
		}
		return lIsListTaskID;
	}
	
	/**
	 * Finds the list by id among all lists rather than by a direct request; null when absent or on
	 * failure.
	 */
	public TaskList getTaskList(String pTasksListID) {
		TaskList lListTask = null;
		List<TaskList> lList = getAllTasksList();
		if (lList != null) {
			int lSize = lList.size();
			for (int i = 0; i < lSize; i++) {
				String lListTaskID = lList.get(i).getId();
				if (pTasksListID.equals(lListTaskID)) {
					lListTask = lList.get(i);
					break;
				}
			}
		}
		return lListTask;
	}

	/**
	 * Same first-match rule as getIDOfTaskList, applied to task titles in one list; an empty
	 * string when not found.
	 */
	public String getIDOfTask(String pTasksListID, String pTaskTitle) {
		List<Task> lListOFTask = null;
		String lIsTaskID = "";
		lListOFTask = getTasksFromTasksList(pTasksListID);
		if (lListOFTask != null) {
			int lSize = lListOFTask.size();
			for (int i = 0; i < lSize; i++) {
				String lListTaskTitle = lListOFTask.get(i).getTitle();
				if (pTaskTitle.equals(lListTaskTitle)) {
					lIsTaskID = lListOFTask.get(i).getId();
					break;
				}
			}
		}
		return lIsTaskID;
	}

	/**
	 * Returns null on IOException. Reads every page; an empty list gives an empty result.
	 */
	public List<Task> getTasksFromTasksList(String pTasksListId) {
		// Récupérer toutes les taches de la liste.
		List<Task> lList = null;
		try {
			// Each round passes the previous nextPageToken, null for the first page, until the
			// service returns none. Example: pages of 100, 100 and 20 tasks take three requests
			// and give 220 tasks.
			List<Task> lAll = new ArrayList<Task>();
			String lPageToken = null;
			do {
				com.google.api.services.tasks.model.Tasks lPage = _myServiceTask.tasks()
						.list(pTasksListId).setPageToken(lPageToken).execute();
				// A page without tasks has null items; skipping it keeps the result an empty list
				// rather than null.
				if (lPage.getItems() != null) {
					lAll.addAll(lPage.getItems());
				}
				lPageToken = lPage.getNextPageToken();
			} while (lPageToken != null);
			// Assigned only after the loop, so a failure on any page yields null instead of a
			// partial list.
			lList = lAll;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	public List<Task> getTasksFromTasksList() {
		// Récupérer toutes les taches de la liste par défaut.
		List<Task> lList = null;
		// @default : tâches par défaut
		try {
			// Unlike the paged overload, this reads only the first page and returns getItems as
			// is, which can be null on success as well as on IOException.
			lList = _myServiceTask.tasks().list("@default").execute().getItems();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	public Task getTaskFromList(String taskListId, String taskID){
		Task task = null;
		try {
			task = _myServiceTask.tasks().get(taskListId, taskID).execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return task;
	}
	
	/**
	 * Moves by copying title, notes, due date and status into a new task in the target list, then
	 * deleting the original; the copy gets a new id and no other fields. If the insert fails
	 * nothing is deleted; if the delete fails the result is false and the task exists in both
	 * lists.
	 */
	public boolean moveTask(String pOldTaskListId, String pNewTaskListId, String taskID){
		boolean lIsMoved = false;
		Task lTask = getTaskFromList(pOldTaskListId, taskID);
		if(lTask != null){
			Task lNewTask = new Task();
			lNewTask.setTitle(lTask.getTitle());
			lNewTask.setNotes(lTask.getNotes());
			lNewTask.setDue(lTask.getDue());
			lNewTask.setStatus(lTask.getStatus());
			if(addTask(pNewTaskListId, lNewTask)){
				lIsMoved = deleteTask(pOldTaskListId, taskID);
			}
		}
		return lIsMoved;
	}

	public boolean addTask(Task pTask){
		boolean lIsAdded = false;
		try {
			_myServiceTask.tasks().insert("@default", pTask).execute();
			lIsAdded = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lIsAdded;
	}
	
	public boolean addTask(String pTasksListId, Task pTask) {
		boolean lIsAdded = false;
		try {
			_myServiceTask.tasks().insert(
					pTasksListId, pTask)
					.execute();
			lIsAdded = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lIsAdded;
	}

	public boolean deleteTask(String pTasksListId, String pTasksId) {
		// Suppression
		boolean lIsDeleted = false;
		try {
			_myServiceTask.tasks().delete(pTasksListId,
					pTasksId).execute();
			lIsDeleted = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lIsDeleted;
	}
	
	public boolean deleteTask(String pTasksId) {
		// Suppression
		boolean lIsDeleted = false;
		try {
			_myServiceTask.tasks().delete("@default",
					pTasksId).execute();
			lIsDeleted = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lIsDeleted;
	}

	// TODO : Chercher avec l'api PATCH
	public boolean updateTask(String pTasksListId, String pTasksId, Task pTask) {
		boolean lIsUpdated = false;
		try {
			_myServiceTask.tasks().update(pTasksListId,
					pTasksId, pTask).execute();
			lIsUpdated = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return lIsUpdated;
	}
	
	public boolean updateTask(String pTasksId, Task pTask) {
		boolean lIsUpdated = false;
		try {
			_myServiceTask.tasks().update("@default",
					pTasksId, pTask).execute();
			lIsUpdated = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return lIsUpdated;
	}
	
    /**
     * Falls back to toString when the message is null, so the listener still gets a text naming at
     * least the exception class.
     */
    private static String getExceptionMessage(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
