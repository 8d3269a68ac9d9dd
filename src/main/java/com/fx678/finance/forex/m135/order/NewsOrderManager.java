/*
 * Keeps the subscribed pids as one comma-separated string under order_rss_id in private
 * preferences prefs_rss_order. subscribe and unsubscribe test membership with isOrdered and
 * rewrite that string. On a change they send message 933 to the caller's handler and show a toast.
 * They then report the change to the server through sendOrderAction, and the server's reply is
 * ignored.
 */
package com.fx678.finance.forex.m135.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;

import rx.Subscriber;

public class NewsOrderManager {
	public static boolean isOrdered(String orderID, String pid) {
		if (TextUtils.isEmpty(orderID) || TextUtils.isEmpty(pid)) {
			return false;
		}
		// Wrapping both sides in commas matches whole ids only: for the list "12,3", pid "2" gives
		// ",2," which is absent from ",12,3,", while pid "3" matches.
		if (("," + orderID + ",").contains("," + pid + ",")) {
			return true;
		}else{
			return false;
		}
	}

	public static void subscribe(Context context, final String pid,
			final Handler handler) {
		SharedPreferences prefs = context.getSharedPreferences(
				"prefs_rss_order", Context.MODE_PRIVATE);
		String oRssIDs = prefs.getString("order_rss_id", "");
		if (!isOrdered(oRssIDs, pid)) {
			// The new pid is prepended, so a first subscription of "5" on an empty list stores
			// "5,". isOrdered still finds it, because ",5,," contains ",5,".
			String newID = pid + "," + oRssIDs;
			prefs.edit().putString("order_rss_id", newID).apply();
			// 发送订阅到服务器
			sendOrderAction(context, pid, "1");
			handler.sendEmptyMessage(933);
			MyApplication.setToast("订阅成功！");
		}
	}

	public static void unsubscribe(Context context, final String pid,
			final Handler handler) {
		SharedPreferences prefs = context.getSharedPreferences(
				"prefs_rss_order", Context.MODE_PRIVATE);
		String oRssIDs = prefs.getString("order_rss_id", "");
		if (NewsOrderManager.isOrdered(oRssIDs, pid)) {
			// The last remaining subscription cannot be removed: a string no longer than the pid
			// plus one comma, such as "5," for pid 5, holds only that pid, while "5,7" passes.
			if (oRssIDs.length() > pid.length() + 1) {// 至少要有一个订阅项目
				String newIDs = oRssIDs.replace(pid + ",", "");
				// Removing pid followed by a comma misses a pid at the end, as in "7,5". If the
				// pid is still found, the comma-before form is removed from the original string
				// instead, giving "7".
				if (NewsOrderManager.isOrdered(newIDs, pid)) {
					newIDs = oRssIDs.replace("," + pid, "");
				}
				prefs.edit().putString("order_rss_id", newIDs).apply();
				handler.sendEmptyMessage(933);
				MyApplication.setToast("已退订该栏目");
				sendOrderAction(context, pid, "2");
			} else {
				MyApplication.setToast("已是最后一个订阅栏目，无法退订该栏目");
			}

		}
	}

	private static void sendOrderAction(Context context, String pid,
			String action) {
		String t = TimeUtil.getServerTimeString(context);
		// The signature covers pid, action and server time in that order. Action "1" means
		// subscribe and "2" means unsubscribe.
		String sign = TimeUtil.buildSignature(pid + action + t);
		RxUtil.subscribe2(RetrofitManager.getInstance()
						.getApi(context).getPaperRss("YOUR_API_KEY", pid, action, t, sign),
				new Subscriber<RestModel.CommonResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(RestModel.CommonResponse response) {
						// The local preference was already written before the request, so the
						// reply and any error change nothing here.
						onResponse(response);
					}

					public void onResponse(RestModel.CommonResponse response) {
					}
				});
	}


}
