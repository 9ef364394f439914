/*
 * Runs a batch of BaseHttpTask objects one after another in doInBackground, sending each through
 * HttpUtils.excuteHttpRequest with its own request and response bean, and then hands each response
 * back to its task. infos and the returned task list are filled in the same order, and
 * onPostExecute relies on that to pair task i with response i. The task registers itself with
 * addTask on start and removes itself on completion or cancellation, updating isExcuting and
 * isFinished along the way.
 */
package com.prisalia.http.Interface;

import com.prisalia.http.BaseHttpTask;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.http.HttpResponseBean;
import com.prisalia.http.HttpTask;
import com.prisalia.http.HttpTaskStatus;

import java.util.ArrayList;
import java.util.List;

public abstract class HttpTaskIm extends HttpTask{
	protected List<HttpResponseBean> infos;//用于通知用户任务结果，以及主动查询任务执行结果，post执行时填充
	public boolean isExcuting = false;
	public boolean isFinished = false;
	@Override
	public boolean isExcuting() {
		return isExcuting;
	}
	
	@Override
	public boolean isFinished() {
		return isFinished;
	}
	@Override
	protected void onPreExecute() {

		addTask(this);
		
		isExcuting = true;
		isFinished = false;
	}

	@Override
	protected List<BaseHttpTask> doInBackground(
			BaseHttpTask... arg0) {
		List<BaseHttpTask> taskList = new ArrayList<BaseHttpTask>();
		infos = new ArrayList<HttpResponseBean>();
		for(BaseHttpTask task : arg0){
			task.setTaskStatus(HttpTaskStatus.EXCUTING);
			HttpRequestBean request = task.request();//任务，人物请求Bean
			HttpResponseBean info = task.getHttpResponseBean();//任务，人物请求结果数据
			infos.add(info);
			HttpUtils.excuteHttpRequest(request,info);//excute请求接口
			task.setTaskStatus(HttpTaskStatus.COMPLETE);
			taskList.add(task);
		}
		
		return taskList;
	}

	@Override
	protected void onPostExecute(List<BaseHttpTask> result) {
		for(int i = 0;i<result.size();i++){
			BaseHttpTask task = result.get(i);
			task.response(infos.get(i));
		}
		// Only the last response's code is reported, so at least one task must have been passed
		// in.
		taskResult(infos.get(infos.size()-1).getResponseCode());

		isExcuting = false;
		isFinished = true;
		
		removeTask(this);
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		System.out.println(""+values[0]);
	}
	
	@Override
	protected void onCancelled(List<BaseHttpTask> taskList) {
		super.onCancelled(taskList);
		if(taskList != null){
			for(BaseHttpTask task : taskList){
				task.setTaskStatus(HttpTaskStatus.CANCEL);
				task.cancel();
			}
		}
		isExcuting = false;
		removeTask(this);
	}
}
