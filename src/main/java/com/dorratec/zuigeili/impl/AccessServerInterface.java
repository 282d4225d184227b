/*
 * Callbacks for fetching server data by interface number, receiving the response, reading it back
 * and handling timeouts.
 */
package com.dorratec.zuigeili.impl;

public interface AccessServerInterface {
	public void accessServer(int interfaceNo);          // 从服务器取数据
	public void onReceiveData(Object response);       // 将服务器返回的数据转入接口
	public Object getResponse(int interfaceNo);                  // 从接口取出数据
	public void overTime();           // 访问服务器超时

}
