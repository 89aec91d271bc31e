/*
 * Routes internal GCM push-library requests. onReceive reads the BUNDLE string extra and picks one
 * branch per known key. That branch pulls its payload extra and calls the matching
 * GCMReceiverService method on an anonymous subclass. Each subclass overrides taskCompleted to
 * turn the result map into a reply broadcast: action packageName + ".ACTION_COMPLETED", API_TYPE
 * "GCM", a reply BUNDLE, and RESULT holding the map's toString. Push configuration is loaded first
 * because several callbacks read the configured push type to decide whether to reply at all.
 */
package m.client.push.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import m.client.push.library.PushHandler;
import m.client.push.library.common.Logger;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.service.GCMReceiverService;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only state is the TAG constant. Each request is handled inside one onReceive call, and each
 * branch builds a fresh callback object that captures the final context parameter so it can build
 * and send the reply.
 */
public class GcmActionReceiver extends BroadcastReceiver {
	/**
	 * Log tag passed to the PushLog calls inside the callbacks.
	 */
	static final String TAG = "GcmActionReceiver";

	@Override
	public void onReceive(final Context context, Intent intent) {
		// Runs before the BUNDLE check so the push configuration is loaded for the callbacks
		// below. Those callbacks call getPushConfigInfo(context).getPropertyPushType() to decide
		// whether to broadcast.
		PushHandler.getInstance().initPushConfigInfo(context);
		try {
			String bundle = intent.getStringExtra("BUNDLE");
			// A request without BUNDLE is only logged and dropped, and no ACTION_COMPLETED reply
			// is sent.
			if (bundle == null) {
				Logger.i("[GcmActionReceiver] Empty Bundle !!");
				return;
			}
			String local = intent.getStringExtra("LOCAL_BROADCAST");

			Logger.v(local);
			// getAction() is dereferenced here, so an intent with no action throws and lands in
			// the outer catch before any branch runs. getExtras() on the next line is non-null
			// because BUNDLE was found.
			Logger.d(intent.getAction().toString());
			Logger.i(intent.getExtras().toString());

			// A mismatched action is only logged; dispatch below still proceeds on BUNDLE alone.
			if (!intent.getAction().equals(context.getPackageName() + ".ACTION_GCM")) {
				Logger.i("[GcmActionReceiver] Not Support Action : " + context.getPackageName() + ".ACTION_GCM");
			}

			// Keys are matched exactly and case-sensitively, and an unknown key reaches the final
			// else. Most replies reuse the request key without the GCM_ part; for example,
			// .GCM_GET_REGISTERED is answered with BUNDLE .GET_REGISTERED.
			if (bundle.equals(".GCM_GET_REGISTERED")) {
				PushServiceInfo gcm_registered_info = (PushServiceInfo) intent
						.getSerializableExtra("regist_push_info");
				GCMReceiverService regist = new GCMReceiverService() {

					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");
						try {
							// Copies the callback's map into a HashMap so RESULT carries its
							// toString text. For example, a map holding the single entry k -> v is
							// sent as the string "{k=v}", so the receiving side gets text, not a
							// map.
							Map<String, String> map2 = new HashMap<String, String>();
							map2.putAll(map);
							intent.putExtra("RESULT", map2.toString());
							intent.putExtra("BUNDLE", ".GET_REGISTERED");
							// Any exception while building or sending this reply is logged and not
							// thrown out of the callback.
							PushUtils.sendBroadcast(context, intent);
						} catch (Exception e) {
							Logger.getTraceLog(e);
						}
					}
				};
				regist.getregistered(context, gcm_registered_info);
			} else if (bundle.equals(".GCM_IS_REGISTERED_SERVICE")) {
				// Reads the PushServiceInfo from upns_checkon_info rather than regist_push_info,
				// so callers of this key must use that extra name.
				PushServiceInfo upns_register_info = (PushServiceInfo) intent.getSerializableExtra("upns_checkon_info");
				GCMReceiverService regist = new GCMReceiverService() {

					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");
						try {
							Map<String, String> map2 = new HashMap<String, String>();
							map2.putAll(map);
							PushLog.d(TAG, "[GCMActionReceiver] ACTION_GCM_CHECKON_SERVICE task Completed! taskNo: "
									+ map2.toString());
							intent.putExtra("BUNDLE", ".IS_REGISTERED_SERVICE");
							intent.putExtra("RESULT", map2.toString());
							PushUtils.sendBroadcast(context, intent);
						} catch (Exception e) {
							Logger.getTraceLog(e);
						}
					}
				};
				regist.checkOnService(context, upns_register_info);

			} else if (bundle.equals(".GCM_REG_PUSHSERVICE")) {
				PushServiceInfo gcm_register_info = (PushServiceInfo) intent
						.getSerializableExtra("regist_push_info");
				GCMReceiverService regist = new GCMReceiverService() {

					public void taskCompleted(Map<String, String> map) {
						// The push type is read when the callback runs, not when the request
						// arrived. With type ALL the registration result is not broadcast.
						String type = PushHandler.getInstance().getPushConfigInfo(context).getPropertyPushType();
						if ("ALL".equals(type)) {
							return;
						}

						try {
							Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
							intent.putExtra("API_TYPE", "GCM");
							Map<String, String> map2 = new HashMap<String, String>();
							map2.putAll(map);
							Logger.d(map2.toString());
							intent.putExtra("BUNDLE", ".REG_PUSHSERVICE");
							intent.putExtra("RESULT", map2.toString());
							PushUtils.sendBroadcast(context, intent);
						} catch (Exception e) {
							Logger.getTraceLog(e);
						}
					}
				};
				regist.registService(context, gcm_register_info);

			} else if (bundle.equals(".GCM_REG_SERVICE_AND_USER")) {
				PushServiceInfo gcm_register_info = (PushServiceInfo) intent
						.getSerializableExtra("regist_push_info");
				GCMReceiverService regist = new GCMReceiverService() {

					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");
						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						Logger.d(map2.toString());

						try {
							// Under push type ALL the reply goes out only if the stored flag
							// KEY_BROADCAST_FCM is true, which defaults to false when unset. Any
							// other type always gets the reply.
							String type = PushHandler.getInstance().getPushConfigInfo(context).getPropertyPushType();
							if ("ALL".equals(type)) {
								boolean isCheckFCM = PushUtils.getBoolFromStorage("KEY_BROADCAST_FCM", context,
										false);
								if (!isCheckFCM) {
									return;
								} else {
									intent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER");
									intent.putExtra("RESULT", map2.toString());
									PushUtils.sendBroadcast(context, intent);
									Logger.i(map2.toString());
								}
							} else {
								intent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER");
								intent.putExtra("RESULT", map2.toString());
								PushUtils.sendBroadcast(context, intent);
							}
						} catch (Exception e) {
						}
					}
				};
				regist.registServiceAndUser(context, gcm_register_info);

			} else if (bundle.equals(".GCM_REG_SERVICE_AND_USER_FOR_CHANGE")) {
				PushServiceInfo gcm_register_info = (PushServiceInfo) intent
						.getSerializableExtra("regist_push_info");

				GCMReceiverService regist = new GCMReceiverService() {
					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");
						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						PushLog.d(TAG, "[GcmActionReceiver] ACTION_REG_PUSHSERVICE task Completed! map.toString(): "
								+ map2.toString());

						String type = PushHandler.getInstance().getPushConfigInfo(context).getPropertyPushType();
						if ("ALL".equals(type)) {
							return;
						} else {
							intent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER_FOR_CHANGE");
							intent.putExtra("RESULT", map2.toString());
							PushUtils.sendBroadcast(context, intent);
						}

					}
				};
				// Calls the same registServiceAndUser as .GCM_REG_SERVICE_AND_USER but answers
				// with BUNDLE .REG_SERVICE_AND_USER_FOR_CHANGE. Under type ALL it never replies,
				// since it has no KEY_BROADCAST_FCM override.
				regist.registServiceAndUser(context, gcm_register_info);

			} else if (bundle.equals(".GCM_UPDATE_PUSHSERVICE_DATE")) {
				PushServiceInfo gcm_register_info = (PushServiceInfo) intent
						.getSerializableExtra("regist_push_info");

				GCMReceiverService date_update = new GCMReceiverService() {

					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");

						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						PushLog.d(TAG,
								"[GcmActionReceiver] ACTION_GCM_UPDATE_PUSHSERVICE_DATE task Completed! map.toString(): "
										+ map2.toString());

						// The date update answers with BUNDLE .REG_PUSHSERVICE, the same key as a
						// registration reply, and sends it whatever the push type is. Listeners
						// for registration results therefore also receive this one.
						intent.putExtra("BUNDLE", ".REG_PUSHSERVICE");
						intent.putExtra("RESULT", map2.toString());
						PushUtils.sendBroadcast(context, intent);

					}
				};
				date_update.updatePushServiceDate(context, gcm_register_info);

			} else if (bundle.equals(".GCM_UNREG_PUSHSERVICE")) {
				// No payload extra is read; unRegistService receives only the context.
				GCMReceiverService regist = new GCMReceiverService() {

					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");

						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						PushLog.d(TAG, "[GcmActionReceiver] ACTION_UNREG_PUSHSERVICE task Completed! map.toString(): "
								+ map2.toString());

						String type = PushHandler.getInstance().getPushConfigInfo(context).getPropertyPushType();

						// Same rule as the register branches: under push type ALL the
						// unregistration result is not broadcast.
						if ("ALL".equals(type)) {
							return;
						} else {
							intent.putExtra("BUNDLE", ".UNREG_PUSHSERVICE");
							intent.putExtra("RESULT", map2.toString());

							PushUtils.sendBroadcast(context, intent);
						}

					}
				};
				regist.unRegistService(context);
			} else if (bundle.equals(".GCM_REG_USER")) {
				PushServiceInfo gcm_register_info = (PushServiceInfo) intent
						.getSerializableExtra("regist_push_info");

				GCMReceiverService regist = new GCMReceiverService() {

					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");

						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						PushLog.d(TAG, "[GcmActionReceiver] ACTION_REG_USER task Completed! map.toString(): "
								+ map2.toString());

						String type = PushHandler.getInstance().getPushConfigInfo(context).getPropertyPushType();

						// Under push type ALL the user registration result is not broadcast.
						if ("ALL".equals(type)) {
							return;
						} else {
							intent.putExtra("BUNDLE", ".REG_USER");
							intent.putExtra("RESULT", map2.toString());

							PushUtils.sendBroadcast(context, intent);
						}

					}
				};
				regist.registPushUser(context, gcm_register_info);

			} else if (bundle.equals(".GCM_UNREG_USER")) {
				PushServiceInfo gcm_register_info = (PushServiceInfo) intent
						.getSerializableExtra("regist_push_info");

				GCMReceiverService regist = new GCMReceiverService() {
					@Override
					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");

						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						PushLog.d(TAG, "[GcmActionReceiver] ACTION_UNREG_USER task Completed! map.toString(): "
								+ map2.toString());

						// Unregistering a user always replies, with no push-type check, unlike
						// registering one.
						intent.putExtra("BUNDLE", ".UNREG_USER");
						intent.putExtra("RESULT", map2.toString());

						PushUtils.sendBroadcast(context, intent);

					}
				};
				regist.unregistPushUser(context, gcm_register_info);

			} else if (bundle.equals(".GCM_SEND_MESSAGE")) {
				// send_msg_info must hold a SendMessageInfo; another type fails the cast and is
				// caught by the outer catch.
				SendMessageInfo send_msg_info = (SendMessageInfo) intent.getSerializableExtra("send_msg_info");

				GCMReceiverService regist = new GCMReceiverService() {
					@Override
					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");

						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						PushLog.d(TAG, "[GcmActionReceiver] ACTION_SEND_MESSAGE task Completed! map.toString(): "
								+ map2.toString());

						intent.putExtra("BUNDLE", ".SEND_MESSAGE");
						intent.putExtra("RESULT", map2.toString());

						PushUtils.sendBroadcast(context, intent);

					}
				};
				regist.sendMessage(context, send_msg_info);

			} else if (bundle.equals(".GCM_READ_CONFIRM")) {
				ReadMessageInfo read_ack_info = (ReadMessageInfo) intent.getSerializableExtra("read_msg_info");

				GCMReceiverService regist = new GCMReceiverService() {
					@Override
					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");

						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						PushLog.d(TAG, "[GcmActionReceiver] ACTION_READ_CONFIRM task Completed! map.toString(): "
								+ map2.toString());

						intent.putExtra("BUNDLE", ".READ_CONFIRM");
						intent.putExtra("RESULT", map2.toString());

						PushUtils.sendBroadcast(context, intent);

					}
				};
				regist.sendReadAck(context, read_ack_info);

			} else if (bundle.equals(".GCM_RECEIVE_CONFIRM")) {
				// The receive confirmation reads a ReadMessageInfo from receive_msg_info and hands
				// it to sendSentAck. The read confirmation above uses read_msg_info and
				// sendReadAck instead.
				ReadMessageInfo read_ack_info = (ReadMessageInfo) intent.getSerializableExtra("receive_msg_info");

				GCMReceiverService regist = new GCMReceiverService() {
					@Override
					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");

						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						PushLog.d(TAG, "[GcmActionReceiver] ACTION_GCM_RECEIVE_CONFIRM task Completed! map.toString(): "
								+ map2.toString());

						intent.putExtra("BUNDLE", ".RECEIVE_CONFIRM");
						intent.putExtra("RESULT", map2.toString());

						PushUtils.sendBroadcast(context, intent);
					}

				};
				regist.sendSentAck(context, read_ack_info);

			} else if (bundle.equals(".GCM_INITBADGENO")) {
				// If badge_info is not valid JSON, the JSONException is printed and badge_info
				// stays null. initBadgeNo is still called with that null.
				JSONObject badge_info = null;
				try {
					badge_info = new JSONObject(intent.getStringExtra("badge_info"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				GCMReceiverService regist = new GCMReceiverService() {

					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");

						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						PushLog.d(TAG, "[GcmActionReceiver] ACTION_INITBADGE_COMPLETED task Completed! map.toString(): "
								+ map2.toString());

						intent.putExtra("BUNDLE", ".INITBADGENO");
						intent.putExtra("RESULT", map2.toString());

						PushUtils.sendBroadcast(context, intent);

					}
				};

				regist.initBadgeNo(context, badge_info);

			} else if (bundle.equals(".GCM_APPALIVE")) {
				// As with badge_info, a JSONException leaves reg_acks_object null and reqAppAvlie
				// is still called with it.
				JSONObject reg_acks_object = null;
				try {
					reg_acks_object = new JSONObject(intent.getStringExtra("app_alive_info"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				GCMReceiverService regist = new GCMReceiverService() {
					@Override
					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");

						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						Logger.d(" [GcmActionReceiver] ACTION_GCM_APPALIVE task Completed! taskNo: "
								+ map2.toString());
						// This callback sends no ACTION_COMPLETED reply, unlike every other
						// branch. It only records the fixed marker GCM_APPALIVE_UPDATE through
						// PushUtils.setAppAliveUpdate.
						String message = "GCM_APPALIVE_UPDATE";
						PushUtils.setAppAliveUpdate(context, message);

					}
				};

				regist.reqAppAvlie(context, reg_acks_object);

			} else if (bundle.equals(".GCM_REG_GROUP")) {
				// group_info is passed on as a raw string without parsing, and a missing extra is
				// passed as null.
				final String group_info = (String) intent.getStringExtra("group_info");

				GCMReceiverService regist = new GCMReceiverService() {
					@Override
					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");

						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						PushLog.d(TAG, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: "
								+ map2.toString());

						intent.putExtra("BUNDLE", ".REG_GROUP");
						intent.putExtra("RESULT", map2.toString());

						PushUtils.sendBroadcast(context, intent);

					}
				};
				regist.regGroup(context, group_info);

			} else if (bundle.equals(".GCM_UNREG_GROUP")) {
				// Mirrors the group registration branch, taking the same group_info extra and
				// replying with BUNDLE .UNREG_GROUP.
				final String group_info = (String) intent.getStringExtra("group_info");

				GCMReceiverService regist = new GCMReceiverService() {
					@Override
					public void taskCompleted(Map<String, String> map) {
						Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
						intent.putExtra("API_TYPE", "GCM");

						Map<String, String> map2 = new HashMap<String, String>();
						map2.putAll(map);
						PushLog.d(TAG, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: "
								+ map2.toString());

						intent.putExtra("BUNDLE", ".UNREG_GROUP");
						intent.putExtra("RESULT", map2.toString());

						PushUtils.sendBroadcast(context, intent);

					}
				};
				regist.unregGroup(context, group_info);

			} else {
				// Unknown keys are logged and get no reply.
				PushLog.d(TAG, "[GcmActionReceiver] Not supported GCM action!");
			}
		} catch (Exception e) {
			Logger.getTraceLog(e);
		}
	}
}
