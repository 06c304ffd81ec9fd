/*
 * Keeps a per-account cache of shell hongbao entries keyed by id and mirrors it to a JSON file
 * under the data directory. The singleton registers for account changes when constructed and
 * reloads the file whenever the account reports a change. savePaper merges an entry into the cache
 * and posts a single save to the main thread, where the whole cache is written and every listener
 * is then notified. getPaper returns a new object filled through copyFrom, not the cached entry.
 */
package h.s.k.l.hongbao;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.LongSparseArray;

import app.shell.wish.data.ShellHongbao;

import com.alvevel.business.app.AppHolder;
import com.obvalia.utils.Account;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.StorageManager;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShellPaperManager implements Account.Listener {

    public interface Listener {
        void onChanged();
    }

    private static class Holder {
        private static final ShellPaperManager instance = new ShellPaperManager();
    }

    private CopyOnWriteArrayList<ShellPaperManager.Listener> listeners = new CopyOnWriteArrayList<>();

    public static ShellPaperManager getInstance() {
        return ShellPaperManager.Holder.instance;
    }

    /**
     * Joins the data dir, the user id and the file name with no separator added, so each account
     * gets its own file.
     */
    private String getDataPath() {
        return StorageManager.getInstance().getDataDir() + AppHolder.getInstance().getAccount().getUserId() + "shellpaper.dat";
    }

    private LongSparseArray<ShellHongbao> papers = new LongSparseArray<>();
    /**
     * Adds to papers without clearing it. A null read or a missing shellpapers array leaves the
     * cache unchanged, and a later entry with the same id replaces an earlier one.
     */
    private void loadFromFile() {
        JSONObject root = FileUtil.readJson(new File(getDataPath()), "utf-8");
        if (root == null) {
            return;
        }
        JSONArray array = root.optJSONArray("shellpapers");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject paperJson = array.optJSONObject(i);
            if (paperJson != null) {
                ShellHongbao shellHongbao = new ShellHongbao();
                shellHongbao.parseJson(paperJson);
                papers.put(shellHongbao.getId(), shellHongbao);
            }
        }
    }

    private void saveToFile() {
        JSONObject root = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < papers.size(); i++) {
                JSONObject paperJson = papers.valueAt(i).toJson();
                array.put(paperJson);
            }
            root.put("shellpapers", array);
        } catch (JSONException e) {
            Logger2.log(e.getMessage());
        }
        FileUtil.writeJson(root, new File(getDataPath()), "utf-8");
    }

    /**
     * Never returns null. An unknown id yields a fresh ShellHongbao carrying just the requested
     * id.
     */
    public ShellHongbao getPaper(long id) {
        ShellHongbao result = new ShellHongbao();
        if (papers.get(id) != null) {
            result.copyFrom(papers.get(id));
        }
        result.setId(id);
        return result;
    }

    /**
     * An existing id is updated in place through copyFrom, keeping the cached object; a new id
     * stores the passed object itself.
     */
    public void savePaper(ShellHongbao paper) {
        if (papers.get(paper.getId()) != null) {
            papers.get(paper.getId()).copyFrom(paper);
        } else {
            papers.put(paper.getId(), paper);
        }
        scheduleSave();
    }

    private boolean loading;
    private Handler handler;
    /**
     * The loading flag merges saves: calls made before the posted task runs add nothing, and one
     * write covers them all because the cache is serialized when the task runs. The flag is
     * cleared first, so a save requested from a listener posts again.
     */
    private void scheduleSave() {
        if (loading) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                saveToFile();
                for (ShellPaperManager.Listener listener : listeners) {
                    listener.onChanged();
                }
            }
        });
    }

    /**
     * Runs on an account change: drops the cache and reloads it from the file of the current user
     * id.
     */
    @Override
    public void onChanged() {
        onReset();
    }

    public void onReset() {
        papers.clear();
        loadFromFile();
    }

    public void addListener(ShellPaperManager.Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ShellPaperManager.Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Registers with the account, creates the main-thread handler, then loads the file for the
     * user signed in when getInstance is first called.
     */
    private ShellPaperManager() {
        AppHolder.getInstance().getAccount().addListener(this);
        handler = new Handler(Looper.getMainLooper());
        loadFromFile();
    }
}
