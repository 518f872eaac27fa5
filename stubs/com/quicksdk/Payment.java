// Stand-in for QuickSDK's Payment (billing is not rebuilt here): a payment stays unpaid unless a
// test's own call sets the next answer; the last order and role stay readable.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment {
	/** How the next payment ends: NO_ANSWER leaves it open, as when the player leaves the pay page. */
	public enum Answer { UNPAID, PAID, CANCELLED, NO_ANSWER }

	private static final Payment INSTANCE = new Payment();

	private Answer nextAnswer = Answer.UNPAID;
	private OrderInfo orderInfo;
	private GameRoleInfo roleInfo;

	public static Payment getInstance() {
		return INSTANCE;
	}

	/** A test's own call: how the next payment ends; it goes back to UNPAID after that payment. */
	public void setNextAnswer(Answer answer) {
		nextAnswer = answer;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		this.orderInfo = orderInfo;
		this.roleInfo = roleInfo;
		Answer answer = nextAnswer;
		nextAnswer = Answer.UNPAID;
		PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
		// Answers before pay returns; QuickSDK answers later, from the channel's pay page.
		switch (answer) {
			case PAID:
				try {
					String payload = new JSONObject().put("mount", orderInfo.getAmount()).toString();
					notifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(), URLEncoder.encode(payload, "UTF-8"));
				} catch (JSONException | UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
				break;
			case CANCELLED:
				notifier.onCancel(orderInfo.getCpOrderID());
				break;
			case UNPAID:
				notifier.onFailed(orderInfo.getCpOrderID(), "", "unpaid");
				break;
			default:
				break;
		}
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public GameRoleInfo getRoleInfo() {
		return roleInfo;
	}
}
