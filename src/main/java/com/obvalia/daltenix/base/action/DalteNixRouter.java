/*
 * Registers the picture-book, search and user-record routes with the shared Router when invoke
 * runs, so none of these paths resolve before the registry calls it. Each route is an
 * ActivityRoute whose open method reads values from the JsonMap params and starts one screen.
 * Several routes choose between a phone screen and a tablet screen through DeviceUtils.isTablet.
 * Every open returns true except the book detail route, which returns false for a zero book id.
 * That route also records its target in the router history and tags params with a "from" code
 * derived from the calling activity.
 */
package com.obvalia.daltenix.base.action;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.obvalia.daltenix.base.ui.SearchBookAndUserMoreActivity;
import com.obvalia.daltenix.booklist.ui.EngBigAlbumActivity;
import com.obvalia.daltenix.booklist.ui.EngLittleAlbumActivity;
import com.obvalia.daltenix.buy.BuyRecordActivity;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.list.ui.BookDifficultyListActivity;
import com.obvalia.daltenix.newpicturebook.allbook.ui.AllDalteNixActivity;
import com.obvalia.daltenix.newpicturebook.history.StudyHistoryActivity;
import com.obvalia.daltenix.newpicturebook.ui.DalteNixRankActivity;
import com.obvalia.daltenix.newpicturebook.view.AllIpActivity;
import com.obvalia.daltenix.newpicturebook.view.AllPrizeActivity;
import com.obvalia.daltenix.newpicturebook.view.AllPublishActivity;
import com.obvalia.daltenix.newpicturebook.view.NewDalteNixActivity;
import com.obvalia.daltenix.pad.BigAlbumActivityPad;
import com.obvalia.daltenix.pad.LittleAlbumActivityPad;
import com.obvalia.daltenix.pad.NewDalteNixActivityPad;
import com.obvalia.daltenix.quality.ui.ChinesePictureBooksListActivity;
import com.obvalia.daltenix.quality.ui.QualityActivity;
import com.obvalia.daltenix.quality.ui.QualityLevelActivity;
import com.obvalia.daltenix.readrecord.ReadRecordActivity;
import com.obvalia.daltenix.search.ui.SearchActivity;
import com.obvalia.daltenix.vip.ui.VipBookPressDetailActivity;
import com.obvalia.daltenix.vip.ui.VipBookTopicDetailActivity;
import com.obvalia.daltenix.vip.ui.VipBookTopicListActivity;

import app.callback.registry.ActionCallback;
import app.util.DeviceUtils;
import analytics.report.JsonMap;
import app.analytics.ReportUtils;
import app.router2.Router;

/**
 * 绘本路由，目前所注册的路由有：
 * <p>
 * /daltenix/detail/:book_id
 * [打开某一特定的绘本详情页]
 * <p>
 * /daltenix/list/:level_id
 * [根据level打开某一特定的绘本列表]
 * <p>
 * /daltenix/difficulty/list
 * [绘本列表，手机和平板打开不同页面]
 * <p>
 * /daltenix/search
 * [绘本查找页面]
 * <p>
 * /user/readrecord
 * [绘本阅读记录页]
 * <p>
 * /user/purchased/list
 * [购买记录]
 * <p>
 * /daltenix/search/book/more  --- key:search_word
 * [搜索书籍，更多结果]
 * <p>
 * /daltenix/search/user/more  --- key:search_word
 * [搜索绘友，更多结果]
 * <p>
 * /daltenix/vip/list/:topic_id --- key: topic_id
 * [vip绘本，指定topic的书籍列表]
 * <p>
 * /daltenix/selected --- key: -
 * [精选绘本]
 * <p>
 * /daltenix/publisher/list/:press_id
 * [打开某一出版社的绘本列表]
 * <p>
 * /daltenix/vip/topic/list
 * [vip topic列表]
 * <p>
 * /daltenix/english/big/album
 * [英语大专辑]
 * <p>
 * /daltenix/english/little/album
 * [英语小专辑]
 * <p>
 * /daltenix/english/alltheme
 * [全部专题]
 * <p>
 * /daltenix/english/allip
 * [全部ip列表]
 * <p>
 * /daltenix/english/rank
 * [绘本排行榜]
 * <p>
 * /daltenix/english/allpublish
 * [全部出版社]
 * <p>
 * /daltenix/all/pic/book
 * [全部绘本]
 * <p>
 * /daltenix/english/reading/record/list
 * [阅读记录]
 * <p>
 * /chosenbook/detail/:book_id
 * [质量页]
 * <p>
 * /pb_china/grade_home/list
 * [中文绘本列表]
 */
public class DalteNixRouter implements ActionCallback {
  /**
   * Entry point called through ActionCallback, and the only path that registers these routes.
   */
  @Override
  public void invoke() {
    registerRoutes();
  }


  /**
   * A phone here means any device that DeviceUtils does not report as a tablet.
   */
  private boolean isPhone(Context context) {
    return !DeviceUtils.isTablet(context);
  }

  private void registerRoutes() {
    Router.getInstance().register(
        "/daltenix/detail/:book_id",
        new Router.ActivityRoute() {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // A book_id of 0 makes the route report that it was not handled, and nothing is pushed
            // to the history or opened.
            long bookId = params.getLong("book_id");
            if (bookId == 0) {
              return false;
            }

            // The history entry, made of the detail activity's class name and the params name, is
            // pushed before the activity starts.
            Router.getInstance().pushHistory(new Pair<>(DalteNixDetailActivity.class.getName(), params.getName()));

            Class cls = activity.getClass();
            // The "from" code uses exact class matches, so a subclass or any other caller gets 0.
            // For example, opening from EngLittleAlbumActivity gives 3, while opening from
            // LittleAlbumActivityPad gives 0.
            int from = 0;
            if (cls == NewDalteNixActivity.class) {
              from = 1;
            } else if (cls == EngBigAlbumActivity.class) {
              from = 2;
            } else if (cls == EngLittleAlbumActivity.class) {
              from = 3;
            } else if (cls == AllPrizeActivity.class) {
              from = 4;
            } else if (cls == AllDalteNixActivity.class) {
              from = 5;
            } else if (cls == StudyHistoryActivity.class) {
              from = 6;
            }
            // "from" is written into the same params map that is handed to the detail screen,
            // alongside the route's own values.
            params.put("from", from);
            DalteNixDetailActivity.startWithParams(activity, params);
            return true;
          }
        }
    );

    Router.getInstance().register(
        "/daltenix/list/:level_id",
        new Router.ActivityRoute(
            BookDifficultyListActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The level_id placeholder is not read here, and the whole params map is passed on as
            // extras.
            BookDifficultyListActivity.launchWithExtras(activity, params);
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/difficulty/list",
        new Router.ActivityRoute(
            BookDifficultyListActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // Phones open NewDalteNixActivity and tablets open NewDalteNixActivityPad. Each branch
            // first sends a tagged report naming which device type entered.
            if (isPhone(activity)) {
              ReportUtils.reportTaggedDefault("screenorigin ", " phone enter ");
              NewDalteNixActivity.start(activity, params);
            } else {
              ReportUtils.reportTaggedDefault("screenorigin ", " pad enter ");
              NewDalteNixActivityPad.instance.start(activity, params);
            }

            return true;
          }
        }
    );

    Router.getInstance().register(
        "/daltenix/search",
        new Router.ActivityRoute(
            SearchActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The search screen opens without any route params.
            SearchActivity.start(activity);
            return true;
          }
        }
    );

    Router.getInstance().register(
        "/user/readrecord",
        new Router.ActivityRoute(
            ReadRecordActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The reading-record screen receives the params unchanged.
            ReadRecordActivity.Companion.start(activity, params);
            return true;
          }
        }
    );

    Router.getInstance().register(
        "/user/purchased/list",
        new Router.ActivityRoute(
            BuyRecordActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The purchase-record screen opens without any route params.
            BuyRecordActivity.Companion.start(activity);
            return true;
          }
        }
    );

    Router.getInstance().register(
        "/daltenix/search/book/more",
        new Router.ActivityRoute(SearchBookAndUserMoreActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            String keyword = params.getString("search_word");
            // The keyword comes from "search_word", and the book type defaults to 0 when
            // "booktype" is absent.
            int bookType = params.getIntOr("booktype", 0);
            SearchBookAndUserMoreActivity.startBookSearch(activity, keyword, bookType);
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/search/user/more",
        new Router.ActivityRoute(SearchBookAndUserMoreActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            String keyword = params.getString("search_word");
            // User search takes only the "search_word" keyword. Any booktype in params is ignored.
            SearchBookAndUserMoreActivity.startUserSearch(activity, keyword);
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/vip/list/:topic_id",
        new Router.ActivityRoute(
            VipBookTopicDetailActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The topic id comes from the path placeholder, the cover from "pic" and the title
            // from the "route" key. The full params map is passed along as well.
            long topicId = params.getLong("topic_id");
            String pic = params.getString("pic");
            String title = params.getString("route");
            VipBookTopicDetailActivity.startFromRoute(activity, topicId, pic, title, params);
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/selected",
        new Router.ActivityRoute(VipBookTopicDetailActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The selected list reuses the topic detail screen with topic id 0 and empty pic and
            // title. Its fixed type 2 and title travel in params instead.
            params.put("type", 2);
            params.put("title", "精选绘本");
            VipBookTopicDetailActivity.startFromRoute(activity, 0, "", "", params);
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/publisher/list/:press_id",
        new Router.ActivityRoute(
            VipBookTopicDetailActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The press_id placeholder becomes the id passed to VipBookPressDetailActivity, and
            // pic and title are read as in the VIP topic route.
            long topicId = params.getLong("press_id");
            String pic = params.getString("pic");
            String title = params.getString("route");
            VipBookPressDetailActivity.start(activity, topicId, pic, title, params);
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/vip/topic/list",
        new Router.ActivityRoute(VipBookTopicListActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The topic list screen opens without any route params.
            VipBookTopicListActivity.launch(activity);
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/english/big/album",
        new Router.ActivityRoute(EngBigAlbumActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // Tablets open BigAlbumActivityPad and other devices open EngBigAlbumActivity, both
            // receiving params unchanged.
            if (DeviceUtils.isTablet(activity)) {
              BigAlbumActivityPad.start(activity, params);
            } else {
              EngBigAlbumActivity.start(activity, params);
            }
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/english/little/album",
        new Router.ActivityRoute(EngLittleAlbumActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {

            // Same device split as the big album route, choosing between LittleAlbumActivityPad
            // and EngLittleAlbumActivity.
            if (DeviceUtils.isTablet(activity)) {
              LittleAlbumActivityPad.start(activity, params);
            } else {
              EngLittleAlbumActivity.start(activity, params);
            }
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/english/alltheme",
        new Router.ActivityRoute() {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The theme, IP, rank and publisher routes below all pass params through unchanged to
            // a single screen, with no device check.
            AllPrizeActivity.start(activity, params);
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/english/allip",
        new Router.ActivityRoute() {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            AllIpActivity.start(activity, params);
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/english/rank",
        new Router.ActivityRoute() {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            DalteNixRankActivity.launch(activity, params);
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/english/allpublish",
        new Router.ActivityRoute() {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            AllPublishActivity.start(activity, params);
            return true;
          }
        });

    Router.getInstance().register(
        "/daltenix/all/pic/book",
        new Router.ActivityRoute(AllDalteNixActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The all-books screen receives params unchanged on every device.
            AllDalteNixActivity.start(activity, params);
            return true;
          }
        });

    Router.getInstance().register("/daltenix/english/reading/record/list",
        new Router.ActivityRoute(StudyHistoryActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The study history screen opens without any route params.
            StudyHistoryActivity.start(activity);
            return true;
          }
        });

    Router.getInstance().register(
        "/chosenbook/detail/:book_id",
        new Router.ActivityRoute() {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // A learn_type of 1 or any tablet opens QualityLevelActivity, and everything else
            // opens QualityActivity. For example, a phone with learn_type 2 gets QualityActivity,
            // while a tablet with learn_type 2 still gets QualityLevelActivity.
            int learnType = params.getInt("learn_type");
            if (learnType == 1 || DeviceUtils.isTablet(activity)) {
              QualityLevelActivity.launcher.start(activity, params);
            } else {
              QualityActivity.Companion.start(activity, params);
            }
            return true;
          }
        });

    Router.getInstance().register("/pb_china/grade_home/list",
        new Router.ActivityRoute() {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            // The Chinese picture-book list receives params unchanged.
            ChinesePictureBooksListActivity.Companion.launch(activity, params);
            return true;
          }
        });
  }
}
