/*
 * Wraps two picture-book network calls to the "/ugc/daltenix" endpoints. loadDetail posts a book
 * id. On success it builds a Product and its Book2 from the response's "ent" and "ext" objects,
 * adds a second explain Product that shares the same Book2, and picks both authors from one shared
 * "users" array. It then hands everything to a DetailCallback inside a DetailData holder. On
 * failure the callback gets the response's error message instead. reportShare posts a share record
 * and, once the server accepts it, posts a BookShare EventMessage on the default EventBus. Both
 * methods only build the JSON request and register a listener, so results arrive later through
 * that listener.
 */
package com.obvalia.daltenix.base.action;

import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.DifficultyLevel;
import com.obvalia.daltenix.base.model.LockStatus;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import app.net.ApiClient;
import app.picture.UserInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绘本相关网络请求抽象
 */
public class DalteNixApi {

  /**
   * 加载摘要信息。
   * 摘要信息包括：产品的基本信息，关联绘本的基本信息，
   * 课程的状态（锁定路由，购买状态）。
   *
   * @param bookId   绘本id
   * @param callback 回调函数
   */
  public static void loadDetail(long bookId, DetailCallback callback) {
    // The request body carries only the book id, under the key "bookid".
    JSONObject request = new JSONObject();
    try {
      request.put("bookid", bookId);
      ApiClient.request("/ugc/daltenix/detail", request, new HttpTask.TaskFinishListener() {
        @Override
        public void onTaskFinish(HttpTask task) {
          // The callback is checked inside each branch, so a null callback still sends the request
          // but drops both the success and the failure result.
          if (task.response.success) {
            if (null != callback) {
              // "ent" supplies the product and book records, while "ext" supplies the level,
              // difficulty, lock and user data plus the flags and the VIP and share text read
              // below.
              JSONObject ent = task.response.data.optJSONObject("ent");
              JSONObject ext = task.response.data.optJSONObject("ext");

              Product product = new Product();
              product.parseJson(ent.optJSONObject("productinfo"));

              Book2 book = new Book2();
              book.parseJson(ent.optJSONObject("bookinfo"));

              BookLevel level = new BookLevel();
              level.parseJson(ext.optJSONObject("levelinfo"));
              book.setBookLevel(level);

              String vipTips = ext.optString("payviptips");
              // Each server flag is copied onto a Book2 setter with a different name, for example
              // "isread" drives setPinned and "isopenbox" drives setOwned, so match by JSON key
              // when changing one.
              book.setRecommended(ext.optBoolean("ispublish"));
              book.setPinned(ext.optBoolean("isread"));
              book.setMarked(ext.optBoolean("isreadexplain"));
              book.setHot(ext.optBoolean("isbreakthrough"));
              book.setOwned(ext.optBoolean("isopenbox"));
              book.setSaved(ext.optBoolean("isfinishbreakthrough"));
              book.setExtraInfo(ext.optString("breakthroughroute"));

              DifficultyLevel difficultyLevel = new DifficultyLevel();
              difficultyLevel.parseJson(ext.optJSONObject("difficultyinfo"));
              book.setDifficultyLevel(difficultyLevel);

              book.setUnlocked(ext.optBoolean("iscourseware"));

              product.setBook(book);

              // explainProduct is always created, so DetailData.explain is never null. When
              // "explaininfo" is absent it stays unparsed and no LockStatus is set on the book.
              Product explainProduct = new Product();
              JSONObject jsonExplain = ext.optJSONObject("explaininfo");
              if (null != jsonExplain) {
                explainProduct.parseJson(jsonExplain);
                explainProduct.setBook(book);
                // 只有explain产品下会包含lockinfo
                LockStatus lockStatus = new LockStatus();
                lockStatus.parseJson(ext.optJSONObject("lockinfo"));
                book.setLockStatus(lockStatus);
              }

              // Both author objects are always set on their products. When no user entry matches a
              // uid, an unparsed UserInfo2 is kept.
              UserInfo2 author = new UserInfo2();
              UserInfo2 explainAuthor = new UserInfo2();

              // product和explain共用users
              JSONArray array = ext.optJSONArray("users");
              // Each uid gets its own scan, which stops at the first entry whose "id" equals it
              // and skips entries that are not objects. For users [{id:7},{id:9}] with product uid
              // 9 and explain uid 7, the first loop parses index 1 and the second parses index 0.
              if (array != null) {
                int count = array.length();
                for (int i = 0; i < count; ++i) {
                  JSONObject userInfo = array.optJSONObject(i);
                  if ((null != userInfo) && (userInfo.optLong("id") == product.getUid())) {
                    author.parse(userInfo);
                    break;
                  }
                }
                for (int i = 0; i < count; ++i) {
                  JSONObject userInfo = array.optJSONObject(i);
                  if ((null != userInfo) && (userInfo.optLong("id") == explainProduct.getUid())) {
                    explainAuthor.parse(userInfo);
                    break;
                  }
                }
              }
              product.setAuthor(author);
              explainProduct.setAuthor(explainAuthor);

              // Missing keys fall back to false for "isshowsharebook", true for "ishelp", and
              // empty text for the route, icon and package-window strings.
              boolean isShared = ext.optBoolean("isshowsharebook", false);
              final String freeWarn = ext.optString("payviptext");
              final String orderRoute = ext.optString("payviproute", "");
              final String vipIcon = ext.optString("payvipicon", "");

              final boolean help = ext.optBoolean("ishelp", true);
              final String upgradeRoute = ext.optString("upgradeviproute", "");
              final String pkgWindow1 = ext.optString("pkgwindow1", "");
              final String pkgWindow2 = ext.optString("pkgwindow2", "");

              final String shareContent = ext.optString("sharecontent");
              final String shareRewardContent = ext.optString("sharerewardtext");

              final String readRoute = ext.optString("readrouter");

              DetailData detailData = new DetailData();
              detailData.product = product;
              detailData.explain = explainProduct;
              detailData.payVipTips = vipTips;
              detailData.shareBook = isShared;
              detailData.payVipText = freeWarn;
              detailData.payVipRoute = orderRoute;
              detailData.payVipIcon = vipIcon;
              detailData.help = help;
              detailData.upgradeVipRoute = upgradeRoute;
              detailData.pkgWindow1 = pkgWindow1;
              detailData.pkgWindow2 = pkgWindow2;

              detailData.explainUnlockRoute = ext.optString("explainunlockroute");

              detailData.shareContent = shareContent;
              detailData.shareRewardText = shareRewardContent;

              detailData.readRoute = readRoute;

              callback.onDetailLoaded(detailData);
            }
          } else {
            if (null != callback) {
              // The failure branch passes only the response's error message, and no partial
              // DetailData is built.
              callback.onDetailFailed(task.response.getErrorMessage());
            }
          }
        }
      });
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * Public-field holder filled once per successful loadDetail. product and explain hold the same
   * Book2 instance, so book flags set through one are visible through the other.
   */
  public static class DetailData {
    public Product product;
    public Product explain;
    public String payVipTips;
    public boolean shareBook;
    public String payVipText;
    public String payVipRoute;
    public String payVipIcon;
    public boolean help;
    public String upgradeVipRoute;
    public String pkgWindow1;
    public String pkgWindow2;

    public String shareContent;
    public String shareRewardText;
    public String explainUnlockRoute;

    public String readRoute;

  }

  /**
   * 回调函数。
   */
  public interface DetailCallback {
    /**
     * 获取详情后回调
     *
     * @param data 结果
     */
    void onDetailLoaded(DetailData data);

    /**
     * 加载失败后的回调
     *
     * @param error 错误信息
     */
    void onDetailFailed(String error);
  }

  /**
   * 上报分享行为。
   *
   * @param book     分享的课程
   * @param shareType 分享类型
   */
  public void reportShare(final Book2 book, int shareType) {
    // With a null book the method only logs a warning, and no request is sent.
    if (null == book) {
      Logger2.warn("cannot report share start for no product");
      return;
    }

    JSONObject param = new JSONObject();
    final long bookId = book.getBookId();
    try {
      // The request is keyed by "bookid" and "sharetype". If either put throws, the catch below
      // logs the error and ApiClient.request is never reached.
      param.put("bookid", bookId);
      param.put("sharetype", shareType);

      ApiClient.request("/ugc/daltenix/share", param, new HttpTask.TaskFinishListener() {
        @Override
        public void onTaskFinish(HttpTask task) {
          // The event is posted only when the server reports success, so a failed share report
          // produces no event.
          if (task.response.success) {
            EventMessage msg = new EventMessage(ShareType.BookShare);
            ProductController.ProductEvent productEvent = new ProductController.ProductEvent();
            // The payload's productName field is filled with the book id, read from the captured
            // book when the response arrives.
            productEvent.productName = book.getBookId();
            msg.setPayload(productEvent);
            de.greenrobot.event.EventBus.getDefault().post(msg);
          }
        }
      });
    } catch (JSONException e) {
      Logger2.error("json exception: " + e.getMessage());
    }
  }

  /**
   * BookShare is its only value and serves as the EventMessage type for a successful share report.
   */
  public enum ShareType {
    BookShare
  }
}
