package com.galrelin.ixdefen.utils;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * <p>
 * Description: Handler的消息队列控制类
 * </p>
 * Comments: 消息队列的发送
 */
public class HandlerMessageUtils {

	/**
	 * 消息发送 空数据
	 * 
	 * @param mHandler
	 *            该类消息发送的Handler
	 * @param MsgWhat
	 *            消息标识,主要提供给Handler区分消息来源
	 */
	public static void sendNoDataMsg(Handler mHandler, int MsgWhat) {
		Message no_data = new Message();
		no_data.what = MsgWhat;
		mHandler.sendMessage(no_data);
	}

	/**
	 * 消息发送 list类型数据,翻页
	 * 
	 * @param mHandler
	 *            该类消息发送的Handler
	 * @param MsgWhat
	 *            消息标识,主要提供给Handler区分消息来源
	 * @param list
	 *            集合数据
	 */
	public static final <T> void sendNoMoreMsg(Handler mHandler, int MsgWhat,
			List<T> list) {
		Message no_more_data = new Message();
		no_more_data.what = MsgWhat;
		no_more_data.obj = list;
		mHandler.sendMessage(no_more_data);
	}

	/**
	 * 消息发送 list类型数据
	 * 
	 * @param mHandler
	 *            该类消息发送的Handler
	 * @param MsgWhat
	 *            消息标识,主要提供给Handler区分消息来源
	 * @param list
	 *            集合数据
	 */
	public static final <T> void sendSucMsg(Handler mHandler, int MsgWhat,
			List<T> list) {
		Message suc_data = new Message();
		suc_data.what = MsgWhat;
		suc_data.obj = list;
		mHandler.sendMessage(suc_data);
	}

	/**
	 * 消息发送 JavaBean类型数据及其他类型数据
	 * 
	 * @param mHandler
	 *            该类消息发送的Handler
	 * @param MsgWhat
	 *            消息标识,主要提供给Handler区分消息来源
	 * @param obj
	 *            自定的数据类型
	 */
	public static final <T> void sendSucMsg(Handler mHandler, int MsgWhat,
			Object obj) {
		Message suc_data = new Message();
		suc_data.what = MsgWhat;
		suc_data.obj = obj;
		mHandler.sendMessage(suc_data);
	}

	/**
	 * 消息发送 成功,不带数据
	 * 
	 * @param mHandler
	 *            该类消息发送的Handler
	 * @param MsgWhat
	 *            消息标识,主要提供给Handler区分消息来源
	 */
	public static final void sendSucMsg(Handler mHandler, int MsgWhat) {
		Message suc_data = new Message();
		suc_data.what = MsgWhat;
		mHandler.sendMessage(suc_data);
	}

	/**
	 * <p>
	 * Description: 错误消息处理,附带错误数据
	 * 
	 * @param mHandler
	 * @param MsgWhat
	 * @param obj
	 */
	public static final void sendErrorMsg(Handler mHandler, int MsgWhat,
			Object obj) {
		Message eeror_data = new Message();
		eeror_data.what = MsgWhat;
		eeror_data.obj = obj;
		mHandler.sendMessage(eeror_data);
	}

	/**
	 * <p>
	 * Description: 错误消息处理,适用于只需要传递一个错误代号的情况
	 * 
	 * @param mHandler
	 * @param MsgWhat
	 */
	public static final void sendErrorMsg(Handler mHandler, int MsgWhat) {
		Message eeror_data = new Message();
		eeror_data.what = MsgWhat;
		mHandler.sendMessage(eeror_data);
	}

}
