package com.alvevel.network.detection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileWriter;

/**
 * 网络诊断界面
 */
public class NetDetectionView extends RelativeLayout implements DetectionManager.DetectionListener{

	private Button copy;
	private Button recheck;
	private Button share;
	private TextView resultText;
	private DetectionManager controller;
	private ScrollView scrollView;
	private ProgressBar progressBar;
	private ViewGroup buttonRoot;
	private Handler handler;
	public NetDetectionView(Context context) {
		super(context);
		initViews();
	}

	public NetDetectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public NetDetectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews(){
		// Inflating with attachToRoot true makes this view the parent, so the IDs below are found
		// inside it.
		View v = LayoutInflater.from(getContext()).inflate(LayoutRes2.pf_net_detection_layout, this,true);
		copy = (Button) v.findViewById(IdRes2.btnCopy);
		share = (Button) v.findViewById(IdRes2.btnShare);
		resultText = (TextView) v.findViewById(IdRes2.tvResult);
		scrollView = (ScrollView) v.findViewById(IdRes2.scrollView);
		progressBar = (ProgressBar) v.findViewById(IdRes2.progress);
		buttonRoot = (ViewGroup) v.findViewById(IdRes2.btnRoot);
		recheck = (Button) v.findViewById(IdRes2.btnRecheck);
		// This Handler binds to the constructing thread's looper, normally the UI thread. The
		// listener callbacks may arrive on any thread and are routed through it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					// Each new chunk cancels the pending scroll and sets a new one 500 ms out, so
					// a burst of output scrolls once after it pauses.
					case 1:
						resultText.append(msg.obj.toString());
						handler.removeMessages(2);
						handler.sendEmptyMessageDelayed(2,500);
						break;
					case 2:
						// The extra 100 px aims past the end; the scroll view stops at its bottom.
						scrollView.smoothScrollTo(0,resultText.getBottom()+100);
						break;
				}
			}
		};
		recheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetAndShowProgress();
				// Reuses the manager passed to startDetection.
				controller.start(NetDetectionView.this);
			}
		});
		copy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String result = resultText.getText().toString();
				ClipboardUtil.copyToClipboard(getContext(), result);
				Toast.makeText(getContext(), "复制诊断信息成功!", Toast.LENGTH_SHORT).show();
			}
		});
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The same file name is overwritten on every share.
					File file = new File(getContext().getExternalCacheDir(),"net_detection_result.txt");
					FileWriter fw = new FileWriter(file);
					String result = resultText.getText().toString();
					try {
						fw.write(result);
						fw.flush();
					} finally {
						fw.close();
					}
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri fileUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file);
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    } else {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
					intent.setType("text/plain");
					// The context may not be an Activity, which requires a new task to start one.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Lets the receiving app read the content URI without its own permission.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, "分享文件");
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(chooser);
				} catch (Exception e) {
					// Any write or start failure is only printed; the user gets no message.
					e.printStackTrace();
				}
			}
		});
	}
	
	
	private void showButtons(){
		buttonRoot.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
	private void resetAndShowProgress(){
		resultText.setText("");
		// INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift.
		buttonRoot.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	public void startDetection(DetectionManager m){
		this.controller = m;
		resetAndShowProgress();
		controller.start(this);
	}


	@Override
	public void onFinished() {
		// Posted so the views are changed on the handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				showButtons();
			}
		});
	}

	@Override
	public void onError(final Exception ex) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				showButtons();
				resultText.append("诊断失败:"+ex.getMessage());
				Toast.makeText(getContext(), "诊断失败:"+ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}


	@Override
	public void onOutput(String text) {
		Message msg = Message.obtain();
		msg.obj = text;
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
