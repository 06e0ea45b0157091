/*
 * Asks before dialing a number and records contacts in the local database. call shows nothing
 * itself: it builds a two-button dialog through DialogHelper and returns it for the caller to
 * show. The confirm button then dials with ACTION_CALL. saveLink and saveLinkToLacol insert a
 * CardInfo for a phone only when no row already has that phone with the same temporary flag.
 * saveLink uses the flag "0" and saveLinkToLacol uses "1", so one number can have one row of each
 * kind.
 */
package com.galrelin.ixdefen.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.qrApp;

public class CallPhoneHepler {
	/**
	 * Request code for the call, so the calling activity's onActivityResult can tell when the user
	 * returns from the phone call.
	 */
	public static int CALL_CODE = 1;
	/**
	 * Kept in a field so the anonymous callback can dismiss it; each call to call() replaces it.
	 */
	public Dialog callDialog = null;

	public Dialog call(final Activity context, final String phone, String userId) {
		callDialog = DialogHelper.creatDialog(context, phone, "呼叫", "取消",
				new DialogCallBack() {
					@Override
					public void opType(int opType) {
						// DialogHelper reports 1 for the cancel button and 2 for the confirm
						// button.
						switch (opType) {
						case 1:
							callDialog.dismiss();
							break;
						case 2:
							// 关闭当前Dialog，并拨打电话
							callDialog.dismiss();

							call(context, phone);
							break;
						default:
							break;
						}
					}
				});

		return callDialog;
	}

	/**
	 * 使用系统拨打电话
	 * 
	 * @param context
	 * @param phone
	 */
	private void call(final Activity context, final String phone) {
		// ACTION_CALL dials at once without the dialer's own confirmation and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivityForResult(intent, CALL_CODE);
	}

	/**
	 * 保存联系人，/本地数据库
	 * 
	 * @param userId
	 * @param phone
	 * @param name
	 * @param userHead
	 * @param companyName
	 * @param mainBusiness
	 */
	public void saveLink(String userId, String phone, String name,
			String userHead, String companyName, String mainBusiness) {
		CardInfo cardInfo = null;
		try {
			cardInfo = qrApp
					.getDbInstance()
					.findFirst(
							Selector.from(CardInfo.class)
									.where("mobilephone", "=", phone)
									.and("temporary", "=", "0"));
			// An existing row for this phone is left unchanged; nothing is updated.
			if (cardInfo == null) {

				try {
					cardInfo = new CardInfo();
					// A null or empty name stores the placeholder in both name fields.
					if (TextUtils.isEmpty(name)) {
						cardInfo.setNikename("未知");
						cardInfo.setUsername("未知");
					} else {
						cardInfo.setNikename(name);
						cardInfo.setUsername(name);
					}
					cardInfo.setUserid(userId);
					cardInfo.setHeadurl(userHead);
					cardInfo.setCompanyname(companyName);
					cardInfo.setMobilephone(phone);
					// The save time is stored as epoch milliseconds in text form.
					cardInfo.setNowtime(System.currentTimeMillis() + "");
					cardInfo.setSave(false);
					cardInfo.setTemporary("0");
					cardInfo.setBusinessproduct(mainBusiness);

					qrApp.getDbInstance().save(cardInfo);

				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void saveLinkToLacol(String userId, String phone, String name,
			String userHead, String companyName, String companyId,
			String mainBusiness) {
		CardInfo card;
		try {
			// Same lookup-then-insert as saveLink, but for rows flagged "1". The company id is
			// also stored, and a database failure is only printed.
			card = qrApp.getDbInstance().findFirst(
					Selector.from(CardInfo.class)
							.where("mobilephone", "=", phone).and("temporary", "=", "1"));
			if (card == null) {
				card = new CardInfo();
				if (TextUtils.isEmpty(name)) {
					card.setNikename("未知");
					card.setUsername("未知");
				} else {
					card.setNikename(name);
					card.setUsername(name);
				}
				card.setUserid(userId);
				card.setHeadurl(userHead);
				card.setCompanyname(companyName);
				card.setMobilephone(phone);
				card.setNowtime(System.currentTimeMillis() + "");
				card.setCompanyid(companyId);
				card.setTemporary("1");
				card.setSave(false);
				card.setBusinessproduct(mainBusiness);
				qrApp.getDbInstance().save(card);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
