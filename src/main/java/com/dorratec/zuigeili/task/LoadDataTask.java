/*
 * Runs a server request off the UI thread and returns the result through an AccessServerInterface
 * callback. doInBackground reads its positional arguments and calls getResponse. onPostExecute
 * then runs on the main thread and uses the JsonFactory response code to choose between two
 * outcomes: deliver the data, or show a no-network toast and call overTime.
 */
package com.dorratec.zuigeili.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.JsonFactory;

/**
 * 异步更新数据
 *
 */
public class LoadDataTask extends AsyncTask<Object, Integer, Object> {
	//jsonfactory帮助类
	private JsonFactory mJsonFactory;
	//上下文
	private Context mContext;
	//接口编号
	private int mInterfaceNo;
	//业务处理类
	private AccessServerInterface mInterface;
	
	public LoadDataTask() {
		super();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Params are positional: [0] Integer interface number, [1] Context, [2]
		// AccessServerInterface. A different order or a missing entry throws ClassCastException or
		// ArrayIndexOutOfBoundsException.
		mContext = (Context) params[1];
		mInterface = (AccessServerInterface) params[2];
		// Kept in a field so onPostExecute can read its response code after the request.
		mJsonFactory = JsonFactory.getNewFactory(mContext);
		mInterfaceNo = (Integer) params[0];
		return mInterface.getResponse(mInterfaceNo);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Codes 200 and 408 deliver the result. Interface number 3 is checked before the error
		// branches, so it gets its result for any code. Code -1, or any other code, shows the
		// toast and calls overTime.
		if (200 == mJsonFactory.getResponseCode()) {
			mInterface.onReceiveData(result);
		}
		else if(mInterfaceNo == 3){
			mInterface.onReceiveData(result);
		}
		else if (-1 == mJsonFactory.getResponseCode()) {
			Toast.makeText(mContext, "未连接网络，请检查网络设置，连接网络！", Toast.LENGTH_LONG).show();
			mInterface.overTime();
		}
		else if (408 == mJsonFactory.getResponseCode()) {
			mInterface.onReceiveData(result);
		}
		else {
			Toast.makeText(mContext, "未连接网络，请检查网络设置，连接网络！", Toast.LENGTH_LONG).show();
			mInterface.overTime();
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
