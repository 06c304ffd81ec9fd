package account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;

import org.json.JSONObject;

import app.picture.PictureSource;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

/**
 * This interface should be implemented by application framework and
 * passed to AccountManager. It provides generic utilities such as
 * network, preferences and the avatar cache.
 */
public interface AccountHost {
	
    Context getContext();

    SharedPreferences getPreferences();

    String getUrl(AccountApi test);
	/**
	 * Gets user avatar cache.
	 * @param userId user ID
	 * @return A instance of PictureSource containing user's avatar. ID is user ID.
	 */
	PictureSource getAvatarCache(int kAvartar, String userId);
	
	/**
	 * Returns the created task so callers can keep it, for example to cancel it.
	 */
	HttpTask sendJson(String url, JSONObject jsonExtra, HttpTask.TaskFinishListener listener); 
	/**
	 * Files go as multipart parts, with jsonExtra alongside them.
	 */
	HttpTask sendMultipart(String url, Collection<HttpClient.FilePart> parts, 
			JSONObject jsonExtra, HttpTask.TaskFinishListener listener); 

	/**
	 * Posts jsonExtra to an API path, the same way as sendJson.
	 */
	default HttpTask post(String url, JSONObject jsonExtra, HttpTask.TaskFinishListener listener) {
		return sendJson(url, jsonExtra, listener);
	}
}
