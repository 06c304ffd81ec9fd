/*
 * Sends the current token and a new age level to the age-level endpoint as JSON; on a successful
 * response it merges the returned data into the shared account and saves it to preferences, then
 * reports success, while a failed response reports the server's error message instead. The
 * callback is cleared after the first result.
 */
package account;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

/** Updates the user's age level. */
public class AgeLevelUpdateTask implements HttpTask.TaskFinishListener {
  public interface UpdateCallback {
    public void onResult(boolean result, String hint);
  }

  private String ageLevel;
  UpdateCallback callback;
  HttpTask request;

  public AgeLevelUpdateTask(String ageLevel, UpdateCallback callback) {
    this.ageLevel = ageLevel;
    this.callback = callback;
  }
	
  /** Change local user info. */
  private void saveUser(JSONObject data) {
    AccountManager.getInstance().updateFromJson(data);
  }

  /** Saves the account to preferences. */
  private void clearCache() {
    AccountManager.getInstance().saveToPrefs();
  }
  
  /**
   * Does nothing until start has stored the request.
   */
  public void cancel() {
    if (request != null) {
      request.cancel();
    }
  }

  public void start() {
    JSONObject extra = new JSONObject();
	  
    // A JSONException is only printed; the request is still sent with whatever fields were added.
    try {
      extra.put("token", AccountManager.getInstance().getToken2());
      extra.put("agelevel", ageLevel);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    request = AccountManager.getHost().sendJson(AccountApi.KUpdateAgeLevel.getPath(), extra, this);
  }

  @Override
  public void onTaskFinish(HttpTask task) {
    HttpClient.HttpResult r = task.response;
    if (r.success) {
      JSONObject json = r.data;
      saveUser(json);
      clearCache();
		  
      if (callback != null) {
        callback.onResult(true, null);
      }
    }
    else if (callback != null) {
      callback.onResult(false, r.getErrorMessage());
    }
	  
    // Cleared on both paths, so a repeated finish reports nothing.
    callback = null;
  }
}
