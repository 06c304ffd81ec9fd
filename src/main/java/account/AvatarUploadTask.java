/*
 * Uploads the image file at the given path as a multipart part named image with type image/jpeg,
 * alongside the token and a retry flag of false. On success the response is merged into the shared
 * account, the account is saved to preferences, and the same file is copied over the local avatar
 * cache path so the cached avatar file holds the new picture; the callback then gets true, or
 * false with the server's error message.
 */
package account;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.picture.PictureSource;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.FileUtil;

/** Uploads the user's avatar. */
public class AvatarUploadTask implements HttpTask.TaskFinishListener {
  public interface UploadCallback {
    public void onFinished2(boolean result, String hint);
  }
	
  private String filePath;
  private UploadCallback callback;
  
  public AvatarUploadTask(String path, UploadCallback callback) {
	  this.filePath = path;
	  this.callback = callback;
  }
	
  /** Saves the account to preferences. */
  private void clearCache() {
    AccountManager.getInstance().saveToPrefs();
  }
  
  public void start() {
	  JSONObject extra = new JSONObject();
	  
	  try {
		  extra.put("token", AccountManager.getInstance().getToken2());
		  extra.put("retry", false);
	  } catch (JSONException e) {
		  e.printStackTrace();
	  }
	  
	  ArrayList<HttpClient.FilePart> parts = new ArrayList<HttpClient.FilePart>();
	  parts.add(new HttpClient.FilePart(new File(filePath), "image", "image/jpeg"));
	  // The returned task is not kept, so this upload has no cancel.
	  AccountManager.getHost().sendMultipart(AccountApi.kSetAvatar.getPath(), parts, extra, this);
  }

  @Override
  public void onTaskFinish(HttpTask task) {
		 
	  HttpClient.HttpResult r = task.response;
	  if (r.success) {
		  JSONObject json = r.data;
		  AccountManager.getInstance().updateFromJson(json);
		  clearCache();
		  
		  // replace the avatar file
		  PictureSource source = AccountManager.getInstance().getAvatarSource();
		  File cache = new File(source.getLocalPath());
          // The source file is read again here, so it must still exist when the response arrives.
          FileUtil.copyFile(new File(filePath), cache);
		  
		  if (callback != null) {
			  callback.onFinished2(true, null);
		  }
	}
	  else {
		  if (callback != null) {
			  callback.onFinished2(false, r.getErrorMessage());
		  }
	  }
	  callback = null;
  }
}
