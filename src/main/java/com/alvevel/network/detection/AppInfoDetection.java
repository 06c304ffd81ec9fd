package com.alvevel.network.detection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONObject;

public class AppInfoDetection extends DetectionItem {
	private Context context;
	public AppInfoDetection(DetectionManager manager, JSONObject extras) {
		super(manager);
		context = manager.getContext();
		this.extras = extras;
	}
	
	
	/**
	 * 打印环境信息
	 */
	private void logEnvironment(){
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0); 
			manager.logLine("应用名称:\t"+pm.getApplicationLabel(pi.applicationInfo).toString());
			manager.logLine("应用版本:\t"+pi.versionName);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		manager.logLine("机器类型:\t"+ Build.MANUFACTURER+":"+android.os.Build.BRAND+":"+android.os.Build.MODEL);
		manager.logLine("系统版本:\t"+android.os.Build.VERSION.RELEASE);
	}
	

	

	@Override
	public void runStep() {
		logEnvironment();
		printExtras();
		scheduleNext();
	}
	
	@Override
	public String end() {
		super.end();
		return " ";
	}

	@Override
	public String start() {
		super.start();
		return " ";
	}

	@Override
	public boolean hasNext() {
		return false;
	}

}
