/*
 * Runs a batch of HTTP tasks in doInBackground. For each task it builds the request, takes a new
 * response bean from the task, records that bean in infos and executes the call into it. Tasks are
 * returned in input order, so infos and the returned list line up by index.
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import com.prisalia.http.BaseHttpTask;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.http.HttpResponseBean;
import com.prisalia.http.Interface.HttpTaskIm;
import com.prisalia.http.Interface.HttpUtils;
import com.prisalia.utils.NotesUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MerchantTask extends HttpTaskIm {

	@Override
	protected List<BaseHttpTask> doInBackground(BaseHttpTask... tasksToRun) {
		List<BaseHttpTask> tasks = new ArrayList<BaseHttpTask>();
		// infos is replaced on each run, so responses from an earlier batch are not kept.
		infos = new ArrayList<HttpResponseBean>();
		for (BaseHttpTask baseTasks : tasksToRun) {
			HttpRequestBean httpRequestBean = baseTasks.request();
			NotesUtil.log(httpRequestBean.getUrl(), httpRequestBean.toString());
			HttpResponseBean bean = baseTasks.getHttpResponseBean();
			infos.add(bean);
			NotesUtil.log(httpRequestBean.getUrl(), httpRequestBean.toString());
			HttpUtils.excuteHttpRequest(httpRequestBean, bean);
			tasks.add(baseTasks);
		}
		return tasks;
	}

}
