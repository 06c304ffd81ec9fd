/*
 * Wraps the shell hongbao server calls: fetching the config, generating a hongbao, and opening or
 * checking one. Each method builds a JSON request, sends it through ApiClient.request and reports
 * through its callback interface from the finish listener. Every callback is null-checked, so a
 * null callback just drops the outcome. Open and check share requestShellHongbao, which parses the
 * hongbao, the user's grab record, VIP status and user info, then stores the hongbao in
 * ShellPaperManager before calling back.
 */
package h.s.k.l.hongbao;

import app.shell.wish.data.GrabRecord;
import app.shell.wish.data.ShellHongbao;
import app.shell.wish.data.WishConfig;
import app.picture.UserInfo2;
import app.route.model.ModelFactory;
import app.player.model.PlayerStatus;
import app.net.ApiClient;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ShellHongbaoApi {

    public interface ConfigCallback {
        void onConfig(WishConfig config);
        void onConfigFailed();
    }

    /**
     * Always sends type 0. ent.config is passed as is, possibly null, to WishConfig.parseJson.
     */
    public static void fetchConfig(final ConfigCallback callback) {
        JSONObject req = new JSONObject();
        try {
            req.put("type", 0);
        } catch (JSONException e) {
            Logger2.log(e.getMessage());
        }
        ApiClient.request("/activity/hongbao/config", req, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // Any path that misses the return below, whether a failed result or a missing ent,
                // ends in onConfigFailed.
                if (task.result.success) {
                    JSONObject data = task.result.data;
                    JSONObject ent = data.optJSONObject("ent");
                    if (ent != null) {
                        JSONObject configJson = ent.optJSONObject("config");
                        WishConfig config = new WishConfig();
                        config.parseJson(configJson);
                        if (callback != null) {
                            callback.onConfig(config);
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onConfigFailed();
                }
            }
        });
    }

    public interface GenCallback {
        void onGenFailed(String msg);
        void onGenSuccess();
    }

    /**
     * Sends the sender uid, htype, bussid, partcn, shellcn and wishtext as given. Success carries
     * no data, and failure passes the result's error message to onGenFailed.
     */
    public static void generateShellHongbao(long fromuid, int htype, long bussid, int partcn,
            int shellcn, String wishtext, final GenCallback callback) {
        JSONObject req = new JSONObject();
        try {
            req.put("uid", fromuid);
            req.put("htype", htype);
            req.put("bussid", bussid);
            req.put("partcn", partcn);
            req.put("shellcn", shellcn);
            req.put("wishtext", wishtext);
        } catch (JSONException e) {
            Logger2.log(e.getMessage());
        }
        ApiClient.request("/activity/shellhongbao/gen", req, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.result;
                if (result.success) {
                    if (callback != null) {
                        callback.onGenSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onGenFailed(result.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface ResultCallback {
        void onFailed(String msg);
        void onSuccess(ShellHongbao redPaper, PlayerStatus vipStatus, UserInfo2 userInfo, String tips);
    }

    /**
     * Open and check differ only in path. The uid is the signed-in account's id at call time.
     * Success needs both ent and ext; without them onFailed receives the result's error message
     * even when the call itself succeeded.
     */
    public static void requestShellHongbao(long htid, String path, final ResultCallback callback) {
        JSONObject req = new JSONObject();
        try {
            req.put("id", htid);
            req.put("uid", AppHolder.getInstance().getAccount().getUserId());
        } catch (JSONException e) {
            Logger2.log(e.getMessage());
        }
        ApiClient.request(path, req, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.result;
                if (result.success) {
                    JSONObject data = result.data;
                    JSONObject ent = data.optJSONObject("ent");
                    JSONObject ext = data.optJSONObject("ext");
                    if (ent != null && ext != null) {
                        JSONObject infoJson = ent.optJSONObject("info");
                        ShellHongbao paper = new ShellHongbao();
                        paper.parseJson(infoJson);
                        JSONObject myGrabJson = ent.optJSONObject("grabinfo");
                        GrabRecord record = new GrabRecord();
                        record.parseJson(myGrabJson);
                        // The grab count from the separate ent.grabinfo record is pushed into the
                        // hongbao before it is stored.
                        paper.updateMyGrabCn(record.getGrabShellCn());

                        JSONObject vipInfoJson = ext.optJSONObject("vipinfo");
                        PlayerStatus vipStatus = new ModelFactory<PlayerStatus>("/profile/vip_info").parse(vipInfoJson);
                        JSONObject userInfoJson = ext.optJSONObject("userinfo");
                        UserInfo2 userInfo = new UserInfo2();
                        userInfo.parse(userInfoJson);
                        // Status 0 selects headtips and any other status selects tips. A missing
                        // key gives an empty string.
                        String tips = ext.optString(paper.getStatus() == 0 ? "headtips" : "tips");
                        // Stored before the callback runs. The manager's listeners are notified
                        // later, when its posted save runs on the main thread.
                        ShellPaperManager.getInstance().savePaper(paper);
                        if (callback != null) {
                            callback.onSuccess(paper, vipStatus, userInfo, tips);
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFailed(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * Opening uses the open path; the result handling is shared with check.
     */
    public static void openShellHongbao(long htid, final ResultCallback callback) {
        requestShellHongbao(htid, "/activity/shellhongbao/open", callback);
    }

    /**
     * Checking uses the check path; the result handling is shared with open.
     */
    public static void checkShellHongbao(long htid, final ResultCallback callback) {
        requestShellHongbao(htid, "/activity/shellhongbao/check", callback);
    }
}
