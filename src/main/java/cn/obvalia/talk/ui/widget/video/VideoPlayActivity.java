/*
 * Full-screen activity that hosts VideoPlayFragment and plays a single URL-encoded video path
 * taken from its intent. Callers either go through the router with just the path, or build the
 * intent themselves with the path, a landscape flag, a node id and an optional request code.
 * initData checks and decodes the path and picks the orientation. initViews then hands the path to
 * the fragment found in getViews. The fragment's callbacks report the node once on completion, and
 * close and back presses both go through the exit-dialog check.
 */
package cn.obvalia.talk.ui.widget.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.crazyquiz.QuizDialogs;
import com.alvevel.reading.perusal.PerusalReporter;
import com.alvevel.reading.productaudioplay.video.VideoItem;
import com.rendavel.tvcast.R;

import app.router2.Router;
import analytics.report.JsonMap;
import cn.cydevex.web.VoicePlayer;

import java.net.URLDecoder;

/**
 * 视频播放页面
 */
public class VideoPlayActivity extends BaseActivity implements VideoPlayFragment.VideoPlayCallback {
  /**
   * 从路由跳转到视频页面
   */
  public static void launchVideoPage(Activity activity, String path) {
    // Only the path is placed in the route parameters.
    JsonMap paramsMap = new JsonMap();
    paramsMap.put("path", path);
    Router.getInstance().open(activity, "/app/play/video", paramsMap);
  }

  public static void launchVideoPageWithParams(Activity activity, JsonMap paramsMap) {
    String path = paramsMap.getString("path");
    // 是否强制横屏
    boolean forceLandscape = paramsMap.getBoolean("forceland");
    int requestCode = paramsMap.getInt("request_code");
    long nodeId = paramsMap.getLong("nodeid");
    Intent intent = new Intent(activity, VideoPlayActivity.class);
    intent.putExtra("path", path);
    intent.putExtra("forceland", forceLandscape);
    intent.putExtra("nodeid", nodeId);

    // A request code of 0 or below starts the page without expecting a result.
    if (requestCode > 0) {
      activity.startActivityForResult(intent, requestCode);
    } else {
      activity.startActivity(intent);
    }
  }

  private String videoPath;
  private long nodeId;
  private VideoPlayFragment playFragment;
  private boolean nodeReported = false;

  @Override
  public void onVideoItemSelected(VideoItem videoItem) {

  }

  @Override
  public void onPlayStatusChanged(VideoControlView.PlayStatus status) {

  }

  @Override
  public void onVideoFinished() {
    // Reports at most once per activity instance, and only when the intent carried a non-zero node
    // id.
    if (nodeId != 0 && !nodeReported) {
      PerusalReporter.reportNode(this, nodeId);
      nodeReported = true;
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_video_play;
  }

  @Override
  protected void getViews() {
    playFragment = (VideoPlayFragment) getSupportFragmentManager()
            .findFragmentById(R.id.vgContent);
  }

  @Override
  protected boolean initData() {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Stops the shared voice player before the video starts.
    VoicePlayer.getInstance().stop();

    Intent intent = getIntent();
    String encodedPath = intent.getStringExtra("path");
    if (TextUtils.isEmpty(encodedPath)) {
      return false;
    }
    // The path is URL-decoded; for example, "a%2Fb.mp4" becomes "a/b.mp4", and any '+' becomes a
    // space.
    videoPath = URLDecoder.decode(encodedPath);
    boolean forceLandscape = intent.getBooleanExtra("forceland", false);
    nodeId = intent.getLongExtra("nodeid", 0);
    if (TextUtils.isEmpty(videoPath)) {
      return false;
    }

    // forceland is checked only when canLandscape() is false; UNSPECIFIED leaves the orientation
    // to the system.
    if (canLandscape()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    } else if (forceLandscape) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    return true;
  }

  @Override
  protected void initViews() {
    playFragment.playVideo(this.videoPath);
  }

  @Override
  protected void registerListeners() {

  }

  @Override
  public void onBackPressed() {
    // Back goes through the same exit check as the close button.
    onClose();
  }

  @Override
  public void onClose() {

    // When the exit-dialog helper returns true, the activity stays open and the quiz exit hook
    // runs instead of finish.
    if (QuizDialogs.INSTANCE.showVideoExitDialog(this)) {
      QuizDialogs.INSTANCE.onExitQuiz();
    } else {
      if (nodeId != 0) {
        // RESULT_CANCELED is set only for launches that carry a node id, and it is set before
        // finish.
        setResult(RESULT_CANCELED, null);
      }
      finish();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Recomputes the surface size for the new view dimensions once layout has run.
    final View root = getWindow().getDecorView();
    root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removing itself first makes the resize run once per configuration change instead of on
        // every later layout pass.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        playFragment.updateVideoLayout();
      }
    });
  }
}
