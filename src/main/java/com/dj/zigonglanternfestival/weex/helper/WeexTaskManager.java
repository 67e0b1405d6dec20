/*
 * Keeps a process-wide registry keyed by Android task id, holding a base URL, an optional
 * WeexConfig and the activities in that task, newest first. putTaskId links a URL and a task in
 * both directions. It also drops any config cached for that task, so getWeexConfig returns null
 * until putWeexConfig is called again. Activities join through addTaskIdActivity and leave through
 * removeTaskIdActivity. The size, top-activity and close queries all read that same per-task list.
 */
package com.dj.zigonglanternfestival.weex.helper;

import android.app.Activity;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.weex.activity.WeexConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 提供一套activity任务管理机制
public class WeexTaskManager{
	/**
	 * Created lazily by getInstance on the first call and shared by every caller afterwards.
	 */
	private static WeexTaskManager instance = null;
	private static final String TAG = WeexTaskManager.class.getSimpleName();
	private Map<String, Integer> taskMap = new HashMap<>();//key baseUrl value taskid
	/**
	 * Reverse of taskMap, so either side can be looked up; the two maps are written together only
	 * in putTaskId.
	 */
	private Map<Integer,String> baseUrlMap = new HashMap<>();
	
	private Map<Integer,WeexConfig> weexConfigMap = new HashMap<>();
	
	/**
	 * Per task, index 0 is the most recently added activity; lists are created on demand and never
	 * removed from the map, so an emptied task keeps an empty list.
	 */
	private Map<Integer,ArrayList<Activity>> taskActivitys = new HashMap<>();
	private WeexTaskManager(){}
	public static WeexTaskManager getInstance(){
    	if(instance == null){
    		instance = new WeexTaskManager();
    	}
    	return instance;
	}
	
	public void putTaskId(String baseUrl,int taskid){
		taskMap.put(baseUrl, taskid);
		L.i(TAG, "--- log putTaskId baseUrl:"+baseUrl+";taskId:"+taskid);
		baseUrlMap.put(taskid, baseUrl);
        weexConfigMap.remove(taskid);
	}
	
	public int getTaskId(String baseUrl){
		L.i(TAG, "--- log getTaskId containsKey baseUrl:"+baseUrl+";taskMap.containsKey(baseUrl):"+taskMap.containsKey(baseUrl));
		// Returned as -1 when the URL was never registered, so callers can test for that before
		// using the id.
		int task = -1;
		if(taskMap.containsKey(baseUrl)){//防止空指针
			task = taskMap.get(baseUrl);
		}
		L.i(TAG, "--- log task :"+task);
		return task;
	}
	
	public String getTaskIdBaseUrl(int taskid){
		L.i(TAG, "--- addTaskIdActivity getTaskIdBaseUrl tasktaskId:"+taskid);
		 // An unknown task yields an empty string instead of null.
		 String baseUrl = "";//防止空指针
		if(baseUrlMap.containsKey(taskid)){
			baseUrl = baseUrlMap.get(taskid);
		}
		
		L.i(TAG, "--- addTaskIdActivity getTaskIdBaseUrl baseUrl:"+baseUrl);
		return baseUrl;
	}
	
	// 将对应的 activity添加到 各自对应的任务栈中
	public void addTaskIdActivity(Activity activity){
		int taskid = activity.getTaskId();
		L.i(TAG, "--- addTaskIdActivity task activity:"+activity.getLocalClassName()+",taskid:"+taskid);
		ArrayList<Activity> ras = null;
		if(taskActivitys.containsKey(taskid)){
			ras = taskActivitys.get(taskid);
		}else{
			ras = new ArrayList<>();
			taskActivitys.put(taskid, ras);
		}
		
		// Re-adding an activity that is already listed moves it to the top instead of duplicating
		// it; for example, [B, A] with A added again becomes [A, B].
		if(ras.contains(activity)){
			ras.remove(activity);//先移除 再添加
		}
		
		ras.add(0, activity);// 新activity顶到栈顶
	}
	
	public void removeTaskIdActivity(Activity activity){
		int taskid = activity.getTaskId();
		if(taskActivitys.containsKey(taskid)){
			ArrayList<Activity> ras = taskActivitys.get(taskid);
			if(ras.contains(activity)){
				ras.remove(activity);
			}
		}
	}
	
	public boolean hasTask(int taskid){
		return getTaskIdActivitySize(taskid) > 0;
	}
	
	// taskid下activity的个数
	public int getTaskIdActivitySize(int taskid){
		int size = 0;
		
		if(taskActivitys.containsKey(taskid)){
			List<Activity> ras = taskActivitys.get(taskid);
			if(ras != null){
				size = ras.size();
			}
		}
		
		return size;
	}
	
	public void closeTaskActivitys(int taskid){
		if(taskActivitys.containsKey(taskid)){
			ArrayList<Activity> ras = taskActivitys.get(taskid);
			if(ras != null){
				// Iterates over a copy so that changes to the live list while activities finish do
				// not disturb the loop; the live list itself is not cleared here.
				ArrayList<Activity> clones = (ArrayList<Activity>) ras.clone();
				for(Activity activity:clones){
					L.i(TAG, "---> closeTaskActivitys:"+activity.getLocalClassName());
					// Activities whose local class name contains this text are left running.
					if(!activity.getLocalClassName().contains("SlidingMeanActivity")) {
						activity.finish();
					}
				}
			}
		}
	}
	// taskId顶层的 activity
	public Activity getTaskIdTopActivity(int taskid){
		Activity activity = null;
		if(taskActivitys.containsKey(taskid)){
			List<Activity> ras = taskActivitys.get(taskid);
			if(ras != null && ras.size()>0){
				activity = ras.get(0);
			}
		}
		
		return activity;
	}
	
	public WeexConfig getWeexConfig(int taskid){
		return weexConfigMap.get(taskid);
	}
	
	public void putWeexConfig(int taskid,WeexConfig weexConfig){
		weexConfigMap.put(taskid, weexConfig);
	}
}
