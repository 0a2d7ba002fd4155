package com.motorola.notification.framework.service.bt.device;

/**
 * I listen for data coming from the IO Layer
 * 
 * 
 * */
public interface BtDataListener {
	/**
	 * Raw data received.
	 * 
	 * @param data
	 * @param len
	 */
	public void onRawData(final byte[] data, int len);

	/**
	 * OK, this is text data. Convert it and pass it on
	 * 
	 * @param srbText
	 * @param srbLen
	 */
	void onTextData(final byte[] srbText, int srbLen, int srbTimeStamp, int connId);
}
