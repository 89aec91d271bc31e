/*
 * Sends the push client's receiver-server requests as HTTP POSTs and turns each JSON reply into a
 * string map holding at least RESULT_CODE and RESULT_MSG. Subclasses implement the abstract entry
 * points and call pushServiceTask with a mode code and an argument; pushServiceTask wraps them in
 * a ReceiverTask and runs it on a static thread pool, and taskCompleted is the abstract hook that
 * receives a result map. Most request methods first get an auth key from getAuthKey, which caches
 * it per PNSID in PushUtils variables, and keep the latest one in mAuthKey. Codes in the map are
 * 200 for success, the server's own code for a rejection, 300 mostly for an IOException, and 400
 * or 600 for auth-key and other failures. Registration replies also update the stored PSID, CUID
 * and UPNS server URL, and may start or reconnect the push connection through PushManager and
 * UPNSJobService.
 */
package m.client.push.library.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import m.client.push.library.PushManager;
import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConstants;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.network.CertificateUtil;
import m.client.push.library.network.PushNetworkManager;
import m.client.push.library.utils.DateUtils;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Receiver service.
 * 연동서버와의 HTTP 통신을 전담함.
 */
public abstract class ReceiverService {

    /**
     * Attempt limit for regPushService's loop, and regServiceAndUser's fallback when
     * PushConstants.MAX_ATTEMPTS is neither "auto" nor a number. With 2, a failed first attempt
     * waits once for the backoff and a failed second attempt is final.
     */
    private final int DEFAULT_MAX_ATTEMPTS = 2;

    /**
     * <p>
     * The initial backoff period.
     */
    private final int BACKOFF_MILLI_SECONDS = 2000;

    /**
     * <p>
     * The maximum backoff time.
     */
    private final int MAX_BACKOFF_MILLI_SECONDS = 2 * 60 * 1000;

    /**
     * Shared jitter source for both retry loops: each starts its wait at BACKOFF_MILLI_SECONDS
     * plus nextInt(1000), so the first wait falls anywhere from 2000 to 2999 ms.
     */
    private final Random random = new Random();


    private static final String TAG = "ReceiverService";

    /**
     * Static, so it is shared across instances. pushServiceTask stores here only the task it
     * started for REGISTER_SERVICE_AND_USER, and any code can read it to check that registration
     * task's status. It is replaced on the next call with that mode and is never cleared in this
     * class.
     */
    public static AsyncTask<Void, Void, Void> mPushRegTask;

    static int retrycount;

    /**
     * The running request task; ReceiverTask clears it when it ends.
     */
    AsyncTask<Void, Void, Void> mTask;

    /**
     * Last auth key fetched by a request method of this instance; it starts empty. Four methods
     * keep going after a failed fetch and send this earlier value instead: getConfigFromServer,
     * reAllocateUpns, regPushUser and unregPushUser. It is also read and written through
     * getAuthKey() and setAuthKey().
     */
    private String mAuthKey = "";

    /**
     * PushService와의 커넥션 여부를 조회함.
     */
    public final int IS_REGISTERED_SERVICE = 0;

    /**
     * 푸시 리시버 서버에 푸시 서비스 등록.
     */
    public final int REGISTER_PUSHSERVICE = 1;

    /**
     * 푸시 리시버 서버 업데이트
     */
    public final int UPDATE_PUSHSERVICE = 2;

    /**
     * 푸시 리시버 서버 등록 해제.
     */
    public final int UNREG_PUSHSERVICE = 3;

    /**
     * 푸시 리시버 서버에 사용자 등록.
     */
    public final int REGISTER_USER = 4;


    /**
     * 푸시 리시버 서버에 사용자 등록 해제.
     */
    public final int UNREGISTER_USER = 5;

    /**
     * 메시지 수신 확인.
     */
    public final int SENT_MSG_ACK = 6;

    /**
     * 메시지 읽음 확인.
     */
    public final int READ_MSG_ACK = 7;

    /**
     * 메시지 전송.
     */
    public final int SEND_MESSAGE = 8;

    /**
     * Push 설정 정보를 리시버 서버로부터 취득.
     */
    public final int GET_SERVER_CONFIG = 9;

    /**
     * 그룹 등록.
     */
    public final int REG_GROUP = 10;

    /**
     * The Unreg group.
     * 그룹 해제.
     */
    public final int UNREG_GROUP = 11;

    /**
     * 리시버 서버에 푸시서비스가 등록되어있는지 조회 한다.
     */
    public final int REGISTERED_PUSHSERVICE = 12;

    /**
     * 푸시등록과 사용자 등록
     */
    public final int REGISTER_SERVICE_AND_USER = 13;

    /**
     * Mode code, like the other constants here. The values run from 0 to 17 with no duplicates,
     * and REGISTER_SERVICE_AND_USER (13) is the only one pushServiceTask itself tests.
     */
    public final int INITBADGENO = 14;

    public final int REQ_APPALIVE = 15;

    /**
     * upns서버 초기 IP 조회
     */
    public final int GET_RECONNECT_INFO = 16;

    /**
     * 단말 등록 정보 조회
     */
    public final int GET_REGISTERED = 17;

    /**
     * 비동기 처리를 위한 스레드 풀.
     */
    static Executor THREAD_POOL_EXECUTOR;

    static {

        // The five core threads take work first. Because the LinkedBlockingQueue has no bound,
        // ThreadPoolExecutor queues every further task rather than add threads beyond those five,
        // so the maximum of 50 is never reached.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, // Core pool size
                50, // Max pool size
                60L, // Idle thread keep-alive time
                TimeUnit.SECONDS,
                new LinkedBlockingQueue());

        // Lets even the core threads end after 60 idle seconds, so the pool holds no threads while
        // no receiver request is pending.
        threadPoolExecutor.allowCoreThreadTimeOut(true);

        // Static and shared by every ReceiverService instance. pushServiceTask submits each task
        // here rather than to AsyncTask's default serial executor.
        THREAD_POOL_EXECUTOR = threadPoolExecutor;
    }

    /**
     * Check on service.
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void checkOnService(Context context, PushServiceInfo object);

    /**
     * Regist service.
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void registService(Context context, PushServiceInfo object);

    /**
     * Un regist service.
     *
     * @param context the context
     */
    public abstract void unRegistService(Context context);

    /**
     * Update push service date.
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void updatePushServiceDate(Context context, PushServiceInfo object);

    /**
     * Regist push user.
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void registPushUser(Context context, PushServiceInfo object);

    /**
     * Un regist push user.
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void unregistPushUser(Context context, PushServiceInfo object);

    /**
     * Send sent ack.
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void sendSentAck(Context context, ReadMessageInfo object);

    /**
     * Send read ack.
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void sendReadAck(Context context, ReadMessageInfo object);

    /**
     * Send message.
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void sendMessage(Context context, SendMessageInfo object);

    /**
     * Get server config.
     *
     * @param context the context
     */
    public abstract void getServerConfig(Context context);

    /**
     * REG GROUP
     *
     * @param context   the context
     * @param groupName the group name
     */
    public abstract void regGroup(Context context, String groupName);

    /**
     * UN REG GROUP
     *
     * @param context   the context
     * @param groupName the group name
     */
    public abstract void unregGroup(Context context, String groupName);

    /**
     * 푸시등록과 사용자 등록
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void registServiceAndUser(Context context, PushServiceInfo object);


    /**
     * 뱃지 초기화 처리
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void initBadgeNo(Context context, JSONObject object);

    /**
     * APP 생존 확인
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void reqAppAvlie(Context context, JSONObject object);

    /**
     * upns서버 초기 IP 조회
     */
    public abstract void getReconnectInfo(Context context);

    /**
     * 단말 등록 정보 조회
     *
     * @param context the context
     * @param object  the object
     */
    public abstract void getregistered(Context context, PushServiceInfo object);
    /**
     * Task completed.
     *
     * @param result the result
     */
    public abstract void taskCompleted(Map<String, String> result);

    /**
     * Asks rcv_get_service.ctl whether this device is registered, and syncs the stored PSID with
     * the answer. On a 0000 reply the map holds 200 plus ISREGISTER Y, C or N; a rejection gives
     * the server's code; a failed key fetch gives 400; an IOException gives 300; other exceptions
     * give 600. ISREGISTER is preset to "Y" and no failure path changes it, so callers must read
     * RESULT_CODE first.
     */
    final Map<String, String> checkOnPushService(Context context, Object object) {
        // obj must be a PushServiceInfo. Any other type fails this cast before the first try
        // block, so the ClassCastException reaches the caller instead of becoming a result code.
        PushServiceInfo parameter = ((PushServiceInfo) object);
        String url = parameter.getReceivertServerUrl() + "rcv_get_service.ctl";

        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("RESULT_CODE", "200");
        resultMap.put("RESULT_MSG", "SUCCESS");
        resultMap.put("ISREGISTER", "Y");

        String authKey;
        try {
            // The key comes from the per-PNSID cache or from asking_authorization.ctl. It is
            // copied into mAuthKey as well, so later methods whose own fetch fails send this one.
            mAuthKey = authKey = getAuthKey(context,
                    parameter.getCuid(),
                    parameter.getPsid(),
                    parameter.getReceivertServerUrl(),
                    parameter.getPnsid());
        } catch (Exception e) {
            resultMap.put("RESULT_CODE", "400");
            resultMap.put("RESULT_MSG", "인증키 오류: " + e.getMessage());
            return resultMap;
        }
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("AUTHKEY", authKey);
        parameterMap.put("PSID", parameter.getPsid());
        parameterMap.put("APP_ID", parameter.getAppId());
        String tempCuid = parameter.getCuid();
        // An empty CUID is sent as GUEST, the same placeholder getAuthKey uses once a PSID exists.
        parameterMap.put("CUID", tempCuid.isEmpty() ? "GUEST" : tempCuid);
        parameterMap.put("DEVICE_ID", parameter.getDeviceId());
        parameterMap.put("DEVICE_TYPE", parameter.getDeviceType());
        parameterMap.put("PNSID", parameter.getPnsid());
        parameterMap.put("KEY_DUMY", parameter.getP_Dumy());

        try {
            // The device fields have their own try. If getApplictionVersion throws, DEVICE_MD,
            // OS_VER and APP_VER all become UNKNOWN. APNS_MODE is put after APP_VER, so in that
            // case it is not sent at all.
            parameterMap.put("DEVICE_MD", android.os.Build.MODEL);
            parameterMap.put("OS_VER", String.valueOf(android.os.Build.VERSION.SDK_INT));
            parameterMap.put("APP_VER", PushUtils.getApplictionVersion(context));
            parameterMap.put("APNS_MODE", "UNKNOWN");
        } catch (Exception e) {
            parameterMap.put("DEVICE_MD", "UNKNOWN");
            parameterMap.put("OS_VER", "UNKNOWN");
            parameterMap.put("APP_VER", "UNKNOWN");
        }
        try {
            PushNetworkManager http = new PushNetworkManager();
            // The timeout is read from the storage key KEY_RECEIVER_SERVER_TIMEOUT, with 10000
            // when it is unset. Every method here that sets a timeout uses the same key and
            // default.
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000));
            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH", context, "");
            // A non-empty PUSH_CERT_PATH selects the post overload that takes a socket factory
            // from CertificateUtil.getPinnedCertSslDocFactory for that path; an empty value uses
            // the plain post. Every request in this class chooses between the two in this way.
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            // checkHeader stores the trimmed server code first, turning 0000 into 200. The Gson
            // parse that follows reads the same text again to decide what to store locally.
            checkHeader(result, resultMap);

            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(result);
            JsonObject rootObject = element.getAsJsonObject();
            JsonObject headerObject = rootObject.getAsJsonObject("HEADER");
            JsonArray bodyArray = rootObject.getAsJsonArray("BODY");
            DateUtils date = new DateUtils();
            // BODY is read here as an array, and only its first element is used. A 0000 reply with
            // an empty BODY throws in get(0) and ends as 600.
            if (headerObject.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                JsonObject bodyObject = bodyArray.get(0).getAsJsonObject();
                // Y means registered. The PSID to store is the caller's; when that is empty it is
                // the one already stored for the same PNSID, read from UPNS_PSID and replaced by
                // GCM_PSID when PNSID is GCM.
                if (bodyObject.get("ISREGISTERED").getAsString().equals("Y")) {
                    String psid = parameter.getPsid();

                    if (TextUtils.isEmpty(psid)) {
                        psid = PushUtils.getStringFromStorage("UPNS_PSID",
                                context);
                        if (parameter.getPnsid().equals("GCM"))
                            psid = PushUtils.getStringFromStorage("GCM_PSID",
                                    context);
                    }

                    if (parameter.getPnsid().equals("GCM")) {
                        // Besides the PSID, the first eight characters of
                        // DateUtils.getCurrentTime2() are written under the storage key "0". The
                        // branch that finds no registration writes "0" there instead.
                        PushUtils.setStringToStorage("0",
                                date.getCurrentTime2().substring(0, 8), context);

                        PushUtils.setStringToStorage("GCM_PSID", psid, context);
                    } else {
                        PushUtils.setStringToStorage("0",
                                date.getCurrentTime2().substring(0, 8), context);

                        PushUtils.setStringToStorage("UPNS_PSID", psid,
                                context);
                    }

                } else if (bodyObject.get("ISREGISTERED").getAsString().equals("C")) {
                    // C is stored exactly like Y. Only the ISREGISTER value set at the end of this
                    // branch lets the caller tell the two apart.
                    String psid = parameter.getPsid();

                    if (TextUtils.isEmpty(psid)) {
                        psid = PushUtils.getStringFromStorage("UPNS_PSID",
                                context);
                        if (parameter.getPnsid().equals("GCM"))
                            psid = PushUtils.getStringFromStorage("GCM_PSID",
                                    context);
                    }

                    if (parameter.getPnsid().equals("GCM")) {
                        PushUtils.setStringToStorage("0",
                                date.getCurrentTime2().substring(0, 8), context);
                        PushUtils.setStringToStorage("GCM_PSID", psid, context);
                    } else {
                        PushUtils.setStringToStorage("0",
                                date.getCurrentTime2().substring(0, 8), context);
                        PushUtils.setStringToStorage("UPNS_PSID", psid, context);
                    }
                    resultMap.put("ISREGISTER", "C");

                } else {
                    // Any ISREGISTERED value other than Y or C empties the PSID stored for this
                    // PNSID and resets key "0" to "0". The map then reports ISREGISTER N with
                    // RESULT_CODE 200.
                    if (parameter.getPnsid().equals("GCM")) {
                        PushUtils.setStringToStorage("0",
                                "0", context);

                        PushUtils.setStringToStorage("GCM_PSID", "", context);
                    } else {
                        PushUtils.setStringToStorage("0",
                                "0", context);

                        PushUtils.setStringToStorage("UPNS_PSID", "", context);
                    }
                    resultMap.put("ISREGISTER", "N");

                }
            } else {
                // The raw server code is returned untrimmed here, after checkHeader stored the
                // trimmed one. toString on RESULT_BODY keeps JSON quoting, so a string body
                // arrives wrapped in double quotes.
                resultMap.put("RESULT_CODE", headerObject.get("RESULT_CODE").getAsString());
                resultMap.put("RESULT_MSG", headerObject.get("RESULT_BODY").toString());
            }

        } catch (IOException e) {
            // An IOException from the post becomes 300 with the bare exception message. Any other
            // failure becomes 600, including a Gson parse error on a reply that is not JSON or a
            // missing HEADER field.
            resultMap.put("RESULT_CODE", "300");
            resultMap.put("RESULT_MSG", e.getMessage());
            return resultMap;
        } catch (Exception e) {
            resultMap.put("RESULT_CODE", "600");
            resultMap.put("RESULT_MSG", e.getMessage());
            return resultMap;
        }

        return resultMap;
    }

    /**
     * Parses result with org.json and copies HEADER.RESULT_CODE, trimmed, into resultMap, with
     * 0000 mapped to 200; for example " 0000" gives "200" and "1001 " gives "1001". BODY is copied
     * only when it is a JSON object, because optJSONObject returns null for an array body.
     * Malformed JSON is only logged and leaves the map unchanged. RESULT_MSG is never touched, so
     * callers that rely only on this method keep SUCCESS even for rejections.
     */
    private void checkHeader(String result, Map<String, String> resultMap) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject jsonObj = json.optJSONObject("HEADER");
            String RESULT_CODE = jsonObj.optString("RESULT_CODE").trim();

            resultMap.put("RESULT_CODE", RESULT_CODE);
            if (RESULT_CODE.equals("0000")) {
                resultMap.put("RESULT_CODE", "200");
            }

            JSONObject arrJsonObj = json.optJSONObject("BODY");
            if (arrJsonObj != null) resultMap.put("BODY", arrJsonObj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the auth key for pnsid. A non-empty key cached under GCM_AUTHKEY or UPNS_AUTHKEY is
     * returned with no request; any PNSID other than GCM uses the UPNS slot. Otherwise CUID, PSID
     * and APP_ID are posted to asking_authorization.ctl, and on 0000 the key is cached and
     * returned trimmed. A rejection or any exception empties the cache and throws a plain
     * Exception with the message.
     */
    private String getAuthKey(Context context, String cuid, String psid, String receiverServerUrl, String pnsid) throws Exception {
        String url = receiverServerUrl + "asking_authorization.ctl";
        // CUID sent for the key. With no PSID it is always TMP0GUEST, whatever the caller passed;
        // with a PSID, a null or blank CUID becomes GUEST. For example, ("user1", "") gives
        // TMP0GUEST, (" ", "p1") gives GUEST, and ("user1", "p1") stays user1.
        if (TextUtils.isEmpty(psid)) {
            cuid = "TMP0GUEST";
        } else if (cuid == null || cuid.trim().equals("")) {
            cuid = "GUEST";
        }

        if (TextUtils.isEmpty(cuid)) cuid = "GUEST";

        Map<String, String> params = new HashMap<String, String>();
        params.put("CUID", cuid);
        params.put("PSID", psid);
        params.put("APP_ID", PushUtils.getAppId(context));

        String key;
        if (pnsid.equals("GCM")) {
            key = "GCM_AUTHKEY";
        } else {
            key = "UPNS_AUTHKEY";
        }

        // The cache is keyed only by PNSID, so a cached key is returned whatever cuid and psid are
        // passed. In this class it is emptied only by a failed fetch here or in getAuthKey2, and
        // after regPushService's loop.
        String authKey = PushUtils.getVariable(context, key, "");
        try {
            if (authKey == null || authKey.equals("")) {
                PushNetworkManager http = new PushNetworkManager();
                http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                        context, 10000));

                String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                        context, "");
                String result = (certPreSharedUri.isEmpty()) ?
                        http.post(url, params, context) :
                        http.post(url, params, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(result);
                JsonObject rootObject = element.getAsJsonObject();
                JsonObject headerObject = rootObject.getAsJsonObject("HEADER");
                JsonArray bodyArray = rootObject.getAsJsonArray("BODY");
                // The first BODY element is read before RESULT_CODE is checked. A reply with no
                // BODY array therefore throws even when its header carries an error code, and that
                // too empties the cache.
                JsonObject bodyObject = bodyArray.get(0).getAsJsonObject();

                if (headerObject.get("RESULT_CODE").getAsString().equals("0000")) {
                    PushUtils.setVariable(context, key, bodyObject.get("AUTHKEY").getAsString());
                    return bodyObject.get("AUTHKEY").getAsString().trim();
                } else {
                    PushUtils.setVariable(context, key, "");
                    throw new Exception(headerObject.get("RESULT_BODY").toString());
                }
            } else {
                return authKey;
            }
        } catch (Exception e) {
            PushUtils.setVariable(context, key, "");
            // Rewrapping keeps only the message text, dropping the type and stack trace. Callers
            // never see an IOException from here; they copy the text into RESULT_MSG as 400 or
            // 600.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Uses the same cache, request and failure handling as getAuthKey. It differs only when psid
     * is empty: the caller's CUID is kept behind a TMP0 prefix instead of being replaced, so
     * "user1" becomes TMP0user1. regServiceAndUser calls it on every attempt, so after a failed
     * attempt empties the cache, the next attempt asks the server again.
     */
    private String getAuthKey2(Context context, String cuid, String psid, String receiverServerUrl, String pnsid) throws Exception {
        String url = receiverServerUrl + "asking_authorization.ctl";

        if (TextUtils.isEmpty(psid)) {
            cuid = "TMP0" + cuid;
        } else if (cuid == null || cuid.trim().equals("")) {
            cuid = "GUEST";
        }

        if (TextUtils.isEmpty(cuid)) cuid = "GUEST";

        Map<String, String> params = new HashMap<String, String>();
        params.put("CUID", cuid);
        params.put("PSID", psid);
        params.put("APP_ID", PushUtils.getAppId(context));

        String key;
        if (pnsid.equals("GCM")) {
            key = "GCM_AUTHKEY";
        } else {
            key = "UPNS_AUTHKEY";
        }

        String authKey = PushUtils.getVariable(context, key, "");
        try {
            if (authKey == null || authKey.equals("")) {
                PushNetworkManager http = new PushNetworkManager();
                http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                        context, 10000));

                String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                        context, "");
                String result = (certPreSharedUri.isEmpty()) ?
                        http.post(url, params, context) :
                        http.post(url, params, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(result);
                JsonObject rootObject = element.getAsJsonObject();
                JsonObject headerObject = rootObject.getAsJsonObject("HEADER");
                JsonArray bodyArray = rootObject.getAsJsonArray("BODY");
                JsonObject bodyObject = bodyArray.get(0).getAsJsonObject();

                if (headerObject.get("RESULT_CODE").getAsString().equals("0000")) {
                    PushUtils.setVariable(context, key, bodyObject.get("AUTHKEY").getAsString());
                    return bodyObject.get("AUTHKEY").getAsString().trim();
                } else {
                    PushUtils.setVariable(context, key, "");
                    throw new Exception(headerObject.get("RESULT_BODY").toString());
                }
            } else {
                return authKey;
            }
        } catch (Exception e) {
            PushUtils.setVariable(context, key, "");
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Sets auth key.
     *
     * @param authKey the auth key
     */
    public void setAuthKey(String authKey) {
        // The next request method that fetches a key replaces this value again.
        mAuthKey = authKey;
    }

    /**
     * Gets auth key.
     *
     * @return the auth key
     */
    public String getAuthKey() {
        return mAuthKey;
    }


    /**
     * 서버 설정 조회.
     *
     * @param context the context
     * @return the config from server
     */
    final Map<String, String> getConfigFromServer(Context context) {

        // Returns null, not a map, when the service is not registered yet; ReceiverTask then
        // hands taskCompleted an empty map for GET_SERVER_CONFIG.
        String url = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context) + "rcv_comm_configuration.ctl";
        // API_TYPE selects the PSID and the cached auth-key slot. isDoneRegisterService is checked
        // with this raw value, before the empty-to-UPNS default below applies.
        String pnsid = PushUtils.getStringFromStorage("API_TYPE", context);
        Map<String, String> parameterMap;
        Map<String, String> responseMap = null;

        if (!PushUtils.isDoneRegisterService(context, pnsid)) {
            return null;
        }

        responseMap = new HashMap<String, String>();
        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        String cuid = PushUtils.getStringFromStorage("CUID", context);
        if (TextUtils.isEmpty(cuid)) {
            cuid = "GUEST";
        }

        // Starts from mAuthKey, so a failed fetch, which is only logged, still sends the earlier
        // key.
        String authKey = mAuthKey;
        try {
            String psid;
            if (pnsid.equals("GCM"))
                psid = PushUtils.getStringFromStorage("GCM_PSID", context);
            else
                psid = PushUtils.getStringFromStorage("UPNS_PSID", context);
            // The fetch runs before pnsid is defaulted. An empty API_TYPE therefore reads
            // UPNS_PSID and the UPNS_AUTHKEY slot, which agrees with the UPNS value sent as PNSID.
            mAuthKey = authKey = getAuthKey(context, cuid, psid, PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context), pnsid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(pnsid)) {
            pnsid = "UPNS";
        }

        parameterMap = new HashMap<String, String>();
        parameterMap.put("AUTHKEY", authKey);
        parameterMap.put("PNSID", pnsid);
        // The PSID sent is always the stored UPNS one, whichever PNSID is sent.
        parameterMap.put("PSID", PushUtils.getStringFromStorage("UPNS_PSID", context));
        parameterMap.put("DEVICE_ID", PushUtils.getDeviceId(context));
        parameterMap.put("APP_ID", PushUtils.getAppId(context));

        try {

            PushNetworkManager http = new PushNetworkManager();
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                    context, 10000));

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            // Here BODY is a JSON object, so checkHeader does copy its text into responseMap under
            // BODY.
            checkHeader(result, responseMap);

            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(result);
            JsonObject rootObject = element.getAsJsonObject();
            JsonObject headerObject = rootObject.getAsJsonObject("HEADER");
            JsonObject bodyObject = rootObject.getAsJsonObject("BODY");

            // On 0000 the BODY must hold RECONNECT_PERIOD, KEEPALIVE_PERIOD and SERVICE_STOP. A
            // missing one makes get(...) return null, and the call on it throws, so the method
            // returns 600 before anything is stored.
            if (headerObject.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                /********************************************************
                 * 1. 푸시 앱 버전 저장
                 *******************************************************/
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = pi.versionName;

                /********************************************************
                 * 2. 통신 실패 후 재접속 및 접속유지 관련 값 저장
                 *******************************************************/
                long RECONNECT_PERIOD = bodyObject.get("RECONNECT_PERIOD").getAsLong();
                long KEEPALIVE_PERIOD = bodyObject.get("KEEPALIVE_PERIOD").getAsLong();
                // KEEPALIVE_PERIOD arrives in minutes and is capped at 3: a server value of 5
                // becomes 3, and then 180 seconds below.
                if (KEEPALIVE_PERIOD >= 3) {
                    KEEPALIVE_PERIOD = 3;
                } //최대 3분

                /********************************************************
                 * 6. 서비스 중지 옵션 저장
                 *******************************************************/
                String UPNS_STOP = bodyObject.get("SERVICE_STOP").getAsString();

                /********************************************************
                 * 9. 버전이 존재하는 경우에만 저장
                 *******************************************************/
                if (bodyObject.has("VERSION")) version = bodyObject.get("VERSION").getAsString();

                /********************************************************
                 * 10. UPNS IP / PORT 저장
                 *******************************************************/
                String upn_ip = null;
                String port = null;

                // UPNS_SERVER_URL changes only when both CONNECT_IP and CONNECT_PORT are present.
                // With only one of them the stored URL stays and only the log line shows null.
                if(bodyObject.has("CONNECT_IP")){
                    upn_ip = bodyObject.get("CONNECT_IP").getAsString();
                }
                if(bodyObject.has("CONNECT_PORT")){
                    port = bodyObject.get("CONNECT_PORT").getAsString();
                }
                PushLog.i("UPNS IP", "tcp://" + upn_ip + ":" + port);
                if(upn_ip != null && port != null) {
                    PushUtils.setStringToStorage("UPNS_SERVER_URL", "tcp://" + upn_ip + ":" + port, context);
                }

                // Minutes become seconds here: 2 becomes 120. saveKeepAliveTime is the smaller of
                // this value and keepAliveLimit (60000), so 120 is saved and compared with the
                // value read before this change.
                KEEPALIVE_PERIOD = KEEPALIVE_PERIOD * 60; //second
                long keepAliveTime = PushUtils.getMqttKeepAliveTime(context);// 현재 저장된 keepAlive 시간
                long saveKeepAliveTime; //보정 알람시간
                long keepAliveLimit = 60000;
                // RECONNECT_PERIOD arrives in minutes and is stored in milliseconds: 5 gives 1000
                // × 60 × 5 = 300000.
                PushUtils.setLastConnInterval(1000 * 60 * RECONNECT_PERIOD, context);//재접속 허용 주기를 저장한다
                saveKeepAliveTime = (KEEPALIVE_PERIOD > keepAliveLimit) ? keepAliveLimit : KEEPALIVE_PERIOD; //keepAlive 시간 상한 적용
                PushUtils.setMqttKeepAliveTime(saveKeepAliveTime, context);//보정시간 저장
                boolean isModified = false;


                // A keep-alive that differs from the stored one calls actionReconnect, unless
                // UPNSJobService's connect task is currently RUNNING. isModified is set either
                // way, which skips the first-config reconnect further down.
                if (saveKeepAliveTime != keepAliveTime) {
                    if (UPNSJobService.getInstance().mConnectTask == null ||
                            UPNSJobService.getInstance().mConnectTask.getStatus() !=
                                    AsyncTask.Status.RUNNING) {

                        PushLog.d(TAG, "########## 이곳이 실행됨 다시 Reconnect");
                        UPNSJobService.getInstance().actionReconnect(
                                context);
                    }
                    isModified = true;
                }

                // VERSION is the app's own versionName unless the reply carried VERSION.
                PushUtils.setStringToStorage("VERSION", version,
                        context);

                // SERVICE_STOP "Y" stores UPNS_STOP true and calls UPNSJobService.stop unless the
                // connect task is RUNNING; any other value stores false. This runs after the
                // keep-alive reconnect above, so one call can request both.
                if (TextUtils.equals(UPNS_STOP, "Y")) {
                    Logger.e("UPNS STOP : TRUE");
                    PushUtils.setBoolToStorage("UPNS_STOP", true, context);

                    if (UPNSJobService.getInstance().mConnectTask == null ||
                            UPNSJobService.getInstance().mConnectTask.getStatus() !=
                                    AsyncTask.Status.RUNNING) {

                        PushLog.d(TAG, "########## 이곳이 실행됨 다시 STOP");
                        UPNSJobService.stop();
                    }
                } else {
                    PushUtils.setBoolToStorage("UPNS_STOP", false, context);

                }

                // UPNS_CONFIG is false until the first successful fetch. On that fetch an
                // unchanged keep-alive triggers a reconnect here, so each fetch requests at most
                // one reconnect from this method. Later fetches reconnect only when the keep-alive
                // changes.
                boolean isFirst = PushUtils.getBoolFromStorage("UPNS_CONFIG", context);
                if (!isModified && !isFirst) {

                    if (UPNSJobService.getInstance().mConnectTask == null ||
                            UPNSJobService.getInstance().mConnectTask.getStatus() !=
                                    AsyncTask.Status.RUNNING) {

                        PushLog.d(TAG, "########## 이곳이 실행됨 다시 Reconnect");
                        UPNSJobService.getInstance().actionReconnect(
                                context);
                    }

                }

                // Set only after the checks above, so the first fetch still sees false.
                PushUtils.setBoolToStorage("UPNS_CONFIG", true, context);
            } else {
                // On a rejection the trimmed server code and the JSON text of RESULT_BODY are
                // returned, and nothing is stored.
                responseMap.put("RESULT_CODE", headerObject.get("RESULT_CODE").getAsString().trim());
                responseMap.put("RESULT_MSG", headerObject.get("RESULT_BODY").toString());
            }
            PushLog.d(TAG, "########## get server config!");
        } catch (IOException e) {
            // The exception text is wrapped in double quotes, the same shape as the JSON-quoted
            // RESULT_BODY text that rejections return.
            responseMap.put("RESULT_CODE", "300");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\""); // 예외 문자열 세팅
        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\""); // 예외 문자열 세팅
        }
        return responseMap;
    }

    /**
     * 뱃지 초기화
     *
     * @param context the context
     * @param obj     the object
     * @return the result map
     */
    Map<String, String> initBadge(Context context, Object obj) {

        // obj must be a JSONObject. PNSID defaults to "", which selects UPNS_PSID here and the
        // UPNS key slot in getAuthKey. BADGENO falls back to "0" when the key is absent.
        JSONObject object = (JSONObject) obj;
        String DEVICE_ID = PushUtils.getDeviceId(context);

        String PNSID = "";
        String BADGENO = "";

        // A JSONException is only logged and the values read so far are kept. A failure on PNSID
        // therefore leaves BADGENO "" rather than "0".
        try {
            if (object.has("PNSID")) {
                PNSID = object.getString("PNSID");
            }
            if (object.has("BADGENO")) {
                BADGENO = object.getString("BADGENO");
            } else {
                BADGENO = "0";//default 사용
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String RECEIVER_SERVER_URL = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, "");
        String psid = null;

        if (PNSID.equals("GCM"))
            psid = PushUtils.getStringFromStorage("GCM_PSID", context);
        else psid = PushUtils.getStringFromStorage("UPNS_PSID", context);
        String CUID = PushUtils.getCUID(context, "", PNSID);

        Map<String, String> responseMap = new HashMap<String, String>();
        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        //인증키 요청하기
        String authKey;
        // A failed key fetch here returns 600 with the quoted message, not the 400 used by
        // checkOnPushService and the group methods, and nothing is posted.
        try {
            mAuthKey = authKey = getAuthKey(context, CUID, psid, RECEIVER_SERVER_URL, PNSID);
        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\""); // 예외 문자열 세팅
            return responseMap;
        }

        try {

            String url = RECEIVER_SERVER_URL + "rcv_init_badgeNo.ctl";

            Map<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("AUTHKEY", authKey);
            parameterMap.put("DEVICE_ID", DEVICE_ID);
            parameterMap.put("PNSID", PNSID);
            parameterMap.put("APP_ID", PushUtils.getAppId(context));
            parameterMap.put("BADGENO", BADGENO);
            parameterMap.put("PSID", psid);
            parameterMap.put("CUID", CUID);


            PushNetworkManager http = new PushNetworkManager();
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                    context, 10000));

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            // Only checkHeader reads the reply. RESULT_CODE becomes 200 for 0000 or the server's
            // code otherwise, while RESULT_MSG stays SUCCESS either way.
            checkHeader(result, responseMap);
            PushLog.d(TAG, "###badge count 초기화 : " + result);

        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\""); // 예외 문자열 세팅
        }

        return responseMap;
    }

    /**
     * Asks reAllocateUpns.ctl for a UPNS server, sending the host and port of the stored
     * UPNS_SERVER_URL. When the reply's UPNSIP and PORT are both non-empty they become the new
     * stored URL. No reconnect is requested here. Any exception after the key step, IOException
     * included, gives 600 with a fixed message.
     */
    final Map<String, String> reAllocateUpns(Context context) {

        String url = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context) +
                "reAllocateUpns.ctl";
        String pnsid = PushUtils.getStringFromStorage("API_TYPE", context);

        Map<String, String> parameterMap = null;
        Map<String, String> responseMap = new HashMap<String, String>();
        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        String cuid = PushUtils.getStringFromStorage("CUID", context);
        if (TextUtils.isEmpty(cuid)) {
            cuid = "GUEST";
        }

        if (TextUtils.isEmpty(pnsid)) {
            pnsid = "UPNS";
        }

        // Starts from mAuthKey. If the fetch fails, 400 is recorded but the request is still sent
        // with this earlier key, and a parsed reply then replaces RESULT_CODE through checkHeader.
        String authKey = mAuthKey;
        try {
            String psid;
            if (pnsid.equals("GCM"))
                psid = PushUtils.getStringFromStorage("GCM_PSID", context);
            else
                psid = PushUtils.getStringFromStorage("UPNS_PSID", context);

            mAuthKey = authKey = getAuthKey(context, cuid, psid, PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context), pnsid);
        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "400");
            responseMap.put("RESULT_MSG", "인증키 요청 오류: " + e.getMessage());
        }

        parameterMap = new HashMap<String, String>();
        parameterMap.put("AUTHKEY", authKey);
        parameterMap.put("APP_ID", PushUtils.getAppId(context));
        parameterMap.put("DEVICE_ID", PushUtils.getDeviceId(context));
        parameterMap.put("PNSID", pnsid);
        // Empty UPNSIP and PORT are what is sent when no server URL is stored or it cannot be
        // split.
        parameterMap.put("UPNSIP", "");
        parameterMap.put("PORT", "");

        try {
            String upnsServerUrl = PushUtils.getStringFromStorage("UPNS_SERVER_URL", context);
            if (!TextUtils.isEmpty(upnsServerUrl)) {

                upnsServerUrl = upnsServerUrl.replaceAll("tcp://", "");
                upnsServerUrl = upnsServerUrl.replaceAll("tcp//", "");

                String upnSvr[] = upnsServerUrl.split(":");
                parameterMap.put("UPNSIP", upnSvr[0]);
                if (upnSvr.length > 1) parameterMap.put("PORT", upnSvr[1]);
            }
        } catch (Exception e) {
            PushLog.e(TAG, e.getMessage());
            parameterMap.put("UPNSIP", "");
            parameterMap.put("PORT", "");
        }

        try {
            PushNetworkManager http = new PushNetworkManager();
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                    context, 10000));

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            checkHeader(result, responseMap);

            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(result);
            JsonObject rootObject = element.getAsJsonObject();
            JsonObject headerObject = rootObject.getAsJsonObject("HEADER");
            JsonObject bodyObject = rootObject.getAsJsonObject("BODY");

            if (headerObject.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                String upn_ip = null;
                String port = null;

                if (bodyObject.has("UPNSIP")) {
                    upn_ip = bodyObject.get("UPNSIP").getAsString();
                }
                if (bodyObject.has("PORT")) {
                    port = bodyObject.get("PORT").getAsString();
                }
                PushLog.i("UPNS IP", "tcp://" + upn_ip + ":" + port);
                // TextUtils.isEmpty rejects both null and "", so a reply that lacks either field,
                // or sends it empty, leaves the stored URL unchanged.
                if (!TextUtils.isEmpty(upn_ip) && !TextUtils.isEmpty(port)) {
                    PushUtils.setStringToStorage("UPNS_SERVER_URL",
                            "tcp://" + upn_ip + ":" + port, context);
                }
            } else {
                responseMap.put("RESULT_CODE", headerObject.get("RESULT_CODE").getAsString().trim());
                responseMap.put("RESULT_MSG", headerObject.get("RESULT_BODY").toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"서버 재할당 요청 오류\""); // 예외 문자열 세팅
        }

        return responseMap;
    }

    /**
     * 메시지 읽음 확인.
     *
     * @param context the context
     * @param obj     the object
     * @return the result map
     */
    final Map<String, String> readMsgAck(Context context, Object obj) {

        // Sends a read report with no auth key: the ReadMessageInfo fields and the device ID are
        // posted to rcv_register_send_result.ctl. The stored RECEIVER_SERVER_URL is preferred, and
        // the URL in the ReadMessageInfo is the fallback. Only checkHeader interprets the reply.
        ReadMessageInfo parameter = ((ReadMessageInfo) obj);

        // URL: 리시버 서버 주소 + api 주소
        String url = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, parameter.getReceivertServerUrl())
                + "rcv_register_send_result.ctl";

        Map<String, String> responseMap = new HashMap<String, String>();
        // These defaults are what the caller gets when the post succeeds and the reply parses;
        // checkHeader then replaces only RESULT_CODE.
        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("SEQNO", parameter.getSeqNo());
        parameterMap.put("CUID", parameter.getCuid());
        parameterMap.put("APP_ID", parameter.getAppId());
        parameterMap.put("PSID", parameter.getPsid());
        parameterMap.put("PNSID", parameter.getPnsid());
        parameterMap.put("SENDDATE", parameter.getSendDate());
        parameterMap.put("SENDERCODE", parameter.getSenderCode());
        parameterMap.put("MESSAGEUNIQUEKEY", parameter.getMsgUniqueKey());
        parameterMap.put("STATUS_KIND", parameter.getStatus());
        parameterMap.put("DB_IN", parameter.getDbIn());
        parameterMap.put("DEVICE_ID", PushUtils.getDeviceId(context));
        parameterMap.put("BADGENO", parameter.getBadgeNo());
        parameterMap.put("KEY_PUSH_KEY", parameter.getPushKey());

        try {
            PushNetworkManager http = new PushNetworkManager();
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                    context, 10000));

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            checkHeader(result, responseMap);

        } catch (IOException e) {
            // An IOException keeps its bare message, while any other failure gets a fixed quoted
            // text.
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "300");
            responseMap.put("RESULT_MSG", e.getMessage()); // 예외 문자열 세팅
        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"읽음 확인 오류 발생\""); // 예외 문자열 세팅
        }

        return responseMap;
    }

    /**
     * 그룹 등록.
     *
     * @param context the context
     * @param obj     the group name
     * @return the reg group
     */
    Map<String, String> regGroup(Context context, Object obj) {

        // obj is the group value. It is cast to String and sent unchanged as GROUPSEQ to
        // rcv_register_usergroup_user.ctl.
        String groupName = (String) obj;

        String BASE_URL = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, "");
        String url = BASE_URL + "rcv_register_usergroup_user.ctl";
        String psid;

        Map<String, String> responseMap = new HashMap<String, String>();
        Map<String, String> parameterMap;

        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        // PSID and CUID come from storage for the stored API_TYPE, not from the caller. GCM
        // selects GCM_PSID; anything else selects UPNS_PSID.
        String pnsid = PushUtils.getStringFromStorage("API_TYPE", context);

        if (pnsid.equals("GCM"))
            psid = PushUtils.getStringFromStorage("GCM_PSID", context);
        else psid = PushUtils.getStringFromStorage("UPNS_PSID", context);

        String cuid = PushUtils.getCUID(context, "", pnsid);

        String authKey;
        try {
            // A failed fetch returns 400 before any request is made.
            mAuthKey = authKey = getAuthKey(context, cuid, psid, BASE_URL, pnsid);
        } catch (Exception e) {
            responseMap.put("RESULT_CODE", "400");
            responseMap.put("RESULT_MSG", "인증키 요청 오류: " + e.getMessage());
            return responseMap;
        }

        try {
            parameterMap = new HashMap<String, String>();
            parameterMap.put("AUTHKEY", authKey);
            parameterMap.put("CUID", cuid);
            parameterMap.put("PSID", psid);
            parameterMap.put("GROUPSEQ", groupName);

            PushNetworkManager http = new PushNetworkManager();
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                    context, 10000));

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            // The map carries only checkHeader's code; RESULT_MSG stays SUCCESS for rejections
            // too.
            checkHeader(result, responseMap);

        } catch (IOException e) {
            responseMap.put("RESULT_CODE", "300");
            responseMap.put("RESULT_MSG", e.getMessage());
            return responseMap;
        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"그룹 등록 오류가 발생\"");
            return responseMap;
        }
        return responseMap;
    }


    /**
     * Same as regGroup but against rcv_delete_usergroup_user.ctl. It uses the same storage-derived
     * PSID and CUID, the same early 400 on a failed key fetch and the same result handling; only
     * the 600 message differs.
     */
    Map<String, String> unregGroup(Context context, Object obj) {

        String groupName = (String) obj;

        String BASE_URL = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, "");
        String url = BASE_URL + "rcv_delete_usergroup_user.ctl";
        String psid;
        Map<String, String> parameterMap;
        Map<String, String> responseMap = new HashMap<String, String>();
        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        String pnsid = PushUtils.getStringFromStorage("API_TYPE", context);
        if (pnsid.equals("GCM"))
            psid = PushUtils.getStringFromStorage("GCM_PSID", context);
        else psid = PushUtils.getStringFromStorage("UPNS_PSID", context);

        String cuid = PushUtils.getCUID(context, "", pnsid);

        String authKey;
        try {
            mAuthKey = authKey = getAuthKey(context, cuid, psid, BASE_URL, pnsid);
        } catch (Exception e) {
            responseMap.put("RESULT_CODE", "400");
            responseMap.put("RESULT_MSG", "인증키 요청 오류: " + e.getMessage());
            return responseMap;
        }

        try {

            parameterMap = new HashMap<String, String>();
            parameterMap.put("AUTHKEY", authKey);
            parameterMap.put("CUID", cuid);
            parameterMap.put("PSID", psid);
            parameterMap.put("GROUPSEQ", groupName);

            PushNetworkManager http = new PushNetworkManager();
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                    context, 10000));

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            checkHeader(result, responseMap);
        } catch (IOException e) {
            responseMap.put("RESULT_CODE", "300");
            responseMap.put("RESULT_MSG", e.getMessage());
            return responseMap;
        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"사용자 그룹 해제 오류 발생\"");
            return responseMap;
        }

        return responseMap;
    }

    /**
     * 메시지 수신확인.
     *
     * @param context the context
     * @param obj     the object
     * @return the result map
     */
    final Map<String, String> sentMsgAck(Context context, Object obj) {

        // Sends a receipt report to rcv_register_sent_ack.ctl with no auth key. Compared with
        // readMsgAck it sends no MESSAGEUNIQUEKEY, BADGENO or KEY_PUSH_KEY. The URL is chosen as
        // in readMsgAck.
        ReadMessageInfo parameter = ((ReadMessageInfo) obj);

        // URL: 리시버 서버 주소 + api 주소
        String url = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, parameter.getReceivertServerUrl())
                + "rcv_register_sent_ack.ctl";

        Map<String, String> responseMap = new HashMap<String, String>();
        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("SEQNO", parameter.getSeqNo());
        parameterMap.put("CUID", parameter.getCuid());
        parameterMap.put("APP_ID", parameter.getAppId());
        parameterMap.put("PSID", parameter.getPsid());
        parameterMap.put("PNSID", parameter.getPnsid());
        parameterMap.put("SENDDATE", parameter.getSendDate());
        parameterMap.put("SENDERCODE", parameter.getSenderCode());
        parameterMap.put("STATUS_KIND", parameter.getStatus());
        parameterMap.put("DB_IN", parameter.getDbIn());
        parameterMap.put("DEVICE_ID", PushUtils.getDeviceId(context));

        try {

            PushNetworkManager http = new PushNetworkManager();

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            checkHeader(result, responseMap);
            // The whole reply is logged after checkHeader has stored its code.
            PushLog.d(TAG, "###수신확인 응답: " + result);

        } catch (IOException e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "300");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\""); // 예외 문자열 세팅
        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"수신 확인 오류 발생\""); // 예외 문자열 세팅
        }

        return responseMap;
    }

    /**
     * Posts a message to rcv_register_message.ctl with TARGET CUID and DB_IN Y. A failed key fetch
     * returns 600 before anything is sent. On a parsed reply the map carries RESULT_BODY, the BODY
     * as text, next to checkHeader's code.
     */
    final Map<String, String> sendMsg(Context context, Object obj) {

        SendMessageInfo parameter = ((SendMessageInfo) obj);

        // The URL comes only from the SendMessageInfo, not from storage.
        String url = parameter.getReceivertServerUrl() + "rcv_register_message.ctl";

        Map<String, String> responseMap = new HashMap<String, String>();
        Map<String, String> parameterMap;

        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        String psid = parameter.getPsid();

        // An empty PSID is filled from storage for the auth-key request: UPNS_PSID, replaced by
        // GCM_PSID when PNSID is GCM.
        if (TextUtils.isEmpty(psid)) {
            psid = PushUtils.getStringFromStorage("UPNS_PSID", context);
            if (parameter.getPnsid().equals("GCM"))
                psid = PushUtils.getStringFromStorage("GCM_PSID", context);
        }

        String authKey;
        try {
            mAuthKey = authKey = getAuthKey(context, parameter.getCuid(),
                    psid, parameter.getReceivertServerUrl(), parameter.getPnsid());
        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\""); // 예외 문자열 세팅
            return responseMap;
        }

        try {
            parameterMap = new HashMap<String, String>();
            parameterMap.put("AUTHKEY", authKey);
            parameterMap.put("CUID", parameter.getCuid());
            parameterMap.put("PSID", parameter.getPsid());
            parameterMap.put("APP_ID", parameter.getAppId());
            // Only the message text is URL-encoded (UTF-8) before it goes into the map; every
            // other field is sent as given.
            parameterMap.put("MESSAGE", URLEncoder.encode(parameter.getMessage(), "UTF-8"));
            parameterMap.put("SOUNDFILE", parameter.getSound());
            parameterMap.put("BADGENO", parameter.getUseBadgeNo());
            parameterMap.put("PRIORITY", parameter.getPriority());
            parameterMap.put("RESERVEDATE", parameter.getSendDate());
            parameterMap.put("TYPE", parameter.getType());
            parameterMap.put("EXT", parameter.getExt());
            parameterMap.put("SENDERCODE", parameter.getSender());
            parameterMap.put("ISPUBLICPUSH", parameter.getIsPublicPush());
            parameterMap.put("SERVICECODE", parameter.getServiceCode());
            parameterMap.put("DB_IN", "Y");
            parameterMap.put("TARGET", "CUID");

            PushNetworkManager http = new PushNetworkManager();
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                    context, 10000));

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            // optString turns a BODY array or object into its JSON text, and gives "" when BODY is
            // absent. A reply that is not JSON throws JSONException here and ends in 600 before
            // checkHeader runs.
            JSONObject obj1 = new JSONObject(result);
            responseMap.put("RESULT_BODY", obj1.optString("BODY"));
            checkHeader(result, responseMap);

        } catch (IOException e) {
            responseMap.put("RESULT_CODE", "300");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\""); // 예외 문자열 세팅
        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\""); // 예외 문자열 세팅
        }

        return responseMap;
    }

    /**
     * 서비스 등록 및 사용자 등록.
     * <p>
     * 실패 시 백오프 간격을 늘려가며 재시도한다.
     *
     * @param context
     * @param obj
     * @return
     */
    final Map<String, String> regServiceAndUser(Context context, Object obj) {
        // Registers service and user in one request to new_rcv_register_service_and_user.ctl,
        // retrying on exceptions. A 0000 reply stores the PSID and UPNS server, starts or
        // reconnects the push connection, saves the CUID and returns 200 with the reply's AUTHKEY.
        // A rejection returns at once with the server's code. An IllegalArgumentException,
        // exhausted attempts or an interrupted wait give 600.
        PushServiceInfo parameter = ((PushServiceInfo) obj);
        String psid;
        Map<String, String> responseMap = new HashMap<String, String>();

        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        // Only GCM needs a token up front. A UPNS call with no PSID goes on, and a 0000 reply's
        // PSID is then stored as UPNS_PSID.
        if (TextUtils.isEmpty(parameter.getPsid()) &&
                parameter.getPnsid().equals("GCM")) {
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"token is empty\"");

            return responseMap;
        }
        // The stored RECEIVER_SERVER_URL wins over the one in the PushServiceInfo, and the same
        // base is used for the auth-key request.
        String cname = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, parameter.getReceivertServerUrl());
        String url = cname + "new_rcv_register_service_and_user.ctl";

        int retryAttempt = 1;

        int maxAttempts = DEFAULT_MAX_ATTEMPTS;

        try {
            // "auto" sets the limit to Integer.MAX_VALUE, so attempts repeat while they keep
            // failing; a number sets the limit directly. Anything else keeps DEFAULT_MAX_ATTEMPTS,
            // 2.
            if (PushConstants.MAX_ATTEMPTS.equals("auto")) {
                maxAttempts = Integer.MAX_VALUE;
            } else {
                maxAttempts = Integer.parseInt(PushConstants.MAX_ATTEMPTS);
            }
        } catch (NumberFormatException e) {
            PushLog.d(TAG, "retry-regist-count check!!");
        }
        // The first wait is 2000 ms plus 0 to 999 ms, and it doubles after each failed attempt.
        // Starting from 2500 the waits are 5000, 10000, 20000, 40000 and 80000, then 160000, which
        // is capped to 120000.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

        while (retryAttempt <= maxAttempts) {
            try {
                PushLog.d(TAG, "Attempt registerServiceAndUser#" + retryAttempt + " to register");

                // The key is fetched inside the loop. Because a failed getAuthKey2 empties the
                // cache, the next attempt then sends a fresh asking_authorization.ctl request.
                String authKey = getAuthKey2(context, parameter.getCuid(),
                        parameter.getPsid(), cname, parameter.getPnsid());
                mAuthKey = authKey;

                // responseMap is shared across attempts, so entries that checkHeader wrote during
                // a failed attempt stay unless a later attempt overwrites them.
                Map<String, String> parameterMap = new HashMap<String, String>();

                parameterMap.put("AUTHKEY", authKey);
                parameterMap.put("APP_ID", parameter.getAppId());
                parameterMap.put("DEVICE_ID", parameter.getDeviceId());
                parameterMap.put("DEVICE_TYPE", parameter.getDeviceType());
                parameterMap.put("PNSID", parameter.getPnsid());
                parameterMap.put("PSID", parameter.getPsid());
                parameterMap.put("KEY_DUMY", parameter.getP_Dumy());

                parameterMap.put("DEVICE_MD", android.os.Build.MODEL);
                parameterMap.put("OS_VER", String.valueOf(android.os.Build.VERSION.SDK_INT));
                parameterMap.put("APP_VER", PushUtils.getApplictionVersion(context));

                try {
                    // CNAME and CUID are URL-encoded as UTF-8. If encoding throws, for example on
                    // a null value, both are sent raw.
                    parameterMap.put("CNAME", URLEncoder.encode(parameter.getCname(), "utf-8"));
                    parameterMap.put("CUID", URLEncoder.encode(parameter.getCuid(), "utf-8"));
                } catch (Exception e) {
                    parameterMap.put("CNAME", parameter.getCname());
                    parameterMap.put("CUID", parameter.getCuid());
                }

                PushNetworkManager http = new PushNetworkManager();
                http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                        context, 10000));

                String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                        context, "");
                String result = (certPreSharedUri.isEmpty()) ?
                        http.post(url, parameterMap, context) :
                        http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

                checkHeader(result, responseMap);

                // 응답에 인증키가 포함되므로 본문은 로그에 남기지 않는다.
                PushLog.d(TAG, "#### regServiceAndUser: 푸쉬서비스 등록 and 사용자 등록 요청 응답 수신");

                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(result);
                JsonObject rootObject = element.getAsJsonObject();
                JsonObject headerObject = rootObject.getAsJsonObject("HEADER");
                JsonArray bodyArray = rootObject.getAsJsonArray("BODY");
                // BODY is stored before the code check, so error replies that have one also carry it.
                if (bodyArray != null) responseMap.put("BODY", bodyArray.toString());

                // A 0000 reply must carry AUTHKEY and PSID in BODY's first element. If one is
                // missing the attempt throws and counts as failed, so it is retried like a network
                // error.
                if (headerObject.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                    JsonObject bodyObject = bodyArray.get(0).getAsJsonObject();

                    String s_authKey = bodyObject.get("AUTHKEY").getAsString();
                    psid = bodyObject.get("PSID").getAsString();

                    DateUtils date = new DateUtils();

                    // For GCM the stored PSID is the caller's token, not the PSID in the reply.
                    if (parameter.getPnsid().equals("GCM")) {
                        PushUtils.setStringToStorage("GCM_PSID", parameter.getPsid(), context);
                        PushUtils.setStringToStorage("0", date.getCurrentTime2().substring(0, 8), context);
                    } else if (PushUtils.isUpns(parameter.getPnsid())) {
                        // 단말 재등록 후 기존과 psid가 변경된경우 서비스 재시작으로 대응
                        String oldPSID = PushUtils.getStringFromStorage("UPNS_PSID", context.getApplicationContext(), null);
                        // oldPSID is read just before this write. If the two were reversed,
                        // oldPSID would always equal the new PSID and the CHANGED_PSID case could
                        // never be chosen.
                        PushUtils.setStringToStorage("UPNS_PSID", psid, context.getApplicationContext());
                        PushUtils.setStringToStorage("0", date.getCurrentTime2().substring(0, 8), context);

                        String upn_ip = null;
                        String port = null;

                        if (bodyObject.has("UPNSIP")) {
                            upn_ip = bodyObject.get("UPNSIP").getAsString();
                        }
                        if (bodyObject.has("PORT")) {
                            port = bodyObject.get("PORT").getAsString();
                        }
                        // 예비 AC서버 정보
                        String pre_upn_ip = null;
                        String pre_port = null;

                        if (bodyObject.has("PRE_UPNSIP")) {
                            pre_upn_ip = bodyObject.get("PRE_UPNSIP").getAsString();
                        }
                        if (bodyObject.has("PRE_PORT")) {
                            pre_port = bodyObject.get("PRE_PORT").getAsString();
                        }

                        // The PRE_ values form the backup server URL that every actionReconnect
                        // call below receives.
                        String upnServerUrl = "tcp://" + upn_ip + ":" + port;
                        String preUpnServerUrl = "tcp://" + pre_upn_ip + ":" + pre_port;
                        PushLog.i("UPNS IP", "upnServerUrl " + upnServerUrl);

                        // A start or reconnect happens only when UPNSIP and PORT were both sent.
                        // Otherwise the stored UPNS_SERVER_URL stays and neither is requested.
                        if (upn_ip != null && port != null) {

                            upn_ip = upn_ip.replaceAll("tcp://", "");
                            upn_ip = upn_ip.replaceAll("tcp//", "");

                            // 기존 저장된 주소와 비교후 서비스 재시작 하도록
                            String savedUpnServerUrl = PushUtils.getStringFromStorage("UPNS_SERVER_URL", context, null);
                            String newUpnServerUrl = "tcp://" + upn_ip + ":" + port;

                            // The new URL is stored before the choice below, which compares
                            // against the copy read just before.
                            PushUtils.setStringToStorage("UPNS_SERVER_URL", newUpnServerUrl, context);

                            // The checks run in order. With no URL stored before, the push service
                            // is started. Otherwise, a changed PSID (only when an old one existed)
                            // reconnects with CHANGED_PSID, a changed URL reconnects with
                            // CHANGED_UPNS_URL, and anything else reconnects with
                            // RECONNECT_IF_NECESSARY. On a first install, nothing is stored, so
                            // startPushService runs even if the PSIDs differ.
                            if (TextUtils.isEmpty(savedUpnServerUrl)) {
                                PushLog.e("UPNS IP", "#### call startPushService");
                                PushManager.getInstance().startPushService(context);
                            } else if (!TextUtils.isEmpty(oldPSID) && !oldPSID.equals(psid)) {
                                PushLog.e("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_PSID)");
                                UPNSJobService.getInstance().actionReconnect(context, "CHANGED_PSID", preUpnServerUrl);
                            } else if (!savedUpnServerUrl.equals(newUpnServerUrl)) {
                                PushLog.e("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_UPNS_URL)");
                                UPNSJobService.getInstance().actionReconnect(context, "CHANGED_UPNS_URL", preUpnServerUrl);
                            } else {
                                PushLog.e("UPNS IP", "#### call actionReconnect (CAUSE: RECONNECT_IF_NECESSARY)");
                                String finalServerUrl = preUpnServerUrl;
                                // Only this case posts actionReconnect to the main looper, where
                                // it runs 100 ms later; the other cases call it directly on this
                                // worker thread.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        UPNSJobService.getInstance().actionReconnect(context, "RECONNECT_IF_NECESSARY", finalServerUrl);
                                    }
                                }, 100);
                            }
                        }
                    }

                    String newCuid;
                    boolean flag = PushManager.getInstance().getPushConfigInfo(context)
                            .getPropertyPushType().equals("ALL");

                    if (flag) {
                        // 멀티 PNSID 지원 시 GCM 등록으로 CUID가 바뀌지 않도록 GCM이 아닌 경우에만 저장
                        if (!parameter.getPnsid()
                                .equals("GCM")) {
                            newCuid = parameter.getCuid();
                            PushUtils.setStringToStorage("CUID", newCuid,
                                    context.getApplicationContext());
                        }
                    } else {
                        newCuid = parameter.getCuid();
                        PushUtils.setStringToStorage("CUID", newCuid,
                                context.getApplicationContext());

                    }

                    PushLog.d(TAG, "#### regServiceAndUser: 정상등록 등록아이디:" + parameter.getCuid());

                    responseMap.put("RESULT_CODE", "200");
                    responseMap.put("RESULT_MSG", "SUCCESS");
                    // The reply's AUTHKEY goes only into the map. It is not cached, and mAuthKey
                    // keeps the key that was used for this request.
                    if (!TextUtils.isEmpty(s_authKey)) responseMap.put("AUTHKEY", s_authKey);

                } else {
                    PushLog.d(TAG, "#### regServiceAndUser: 등록 실패 등록아이디:" + parameter.getCuid());
                    // A rejection returns at once with no retry and no backoff, carrying the
                    // untrimmed code and the JSON text of RESULT_BODY.
                    responseMap.put("RESULT_CODE", headerObject.get("RESULT_CODE").getAsString());
                    responseMap.put("RESULT_MSG", headerObject.get("RESULT_BODY").toString());
                    return responseMap;
                }
                // Reached only after a 0000 reply.
                break;
            } catch (IllegalArgumentException e) {
                // 인자 오류는 재시도하지 않는다.
                e.printStackTrace();
                responseMap.put("RESULT_CODE", "600");
                responseMap.put("RESULT_MSG", "\"사용자 등록 내부 오류 발생: " + e.getMessage() + "\"");
                break;
            } catch (Exception e) {
                e.printStackTrace();
                // On the last allowed attempt, 600 is reported with the exception message instead
                // of waiting again.
                if (retryAttempt == maxAttempts) {
                    responseMap.put("RESULT_CODE", "600");
                    responseMap.put("RESULT_MSG", "\"사용자 등록 내부 오류 발생: " + e.getMessage() + "\"");
                    break;
                }
                // increase backoff exponentially
                try {
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    // The interrupt flag is restored and the loop ends with this "600".
                    Thread.currentThread().interrupt();
                    responseMap.put("RESULT_CODE", "600");
                    responseMap.put("RESULT_MSG", "\"사용자 등록 내부 오류 발생\""); // 예외 문자열 세팅
                    break;

                }
                backoff *= 2;
                // Cap the backoff to MAX_BACKOFF_MILLI_SECONDS...
                if (backoff >= MAX_BACKOFF_MILLI_SECONDS) {
                    backoff = MAX_BACKOFF_MILLI_SECONDS;
                }

            }
            ++retryAttempt;
        }
        return responseMap;
    }

    /**
     * 푸시 서비스를 리시버 서버에 등록한다.
     *
     * @param context the context
     * @param obj     the push service info
     * @return the Map
     */
    final Map<String, String> regPushService(Context context, Object obj) {

        // Registers the push service at rcv_register_service.ctl, but only for GCM or when no PSID
        // is known. A non-GCM call that already has a PSID gets 200 with the fetched key and a
        // started push service, and nothing is posted. Registration gets two attempts with one
        // backoff wait. A 0000 reply stores the PSID and server and saves the CUID, and a
        // rejection ends the loop.
        PushServiceInfo parameter = ((PushServiceInfo) obj);
        String psid;
        Map<String, String> responseMap = new HashMap<String, String>();
        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        // A GCM call needs its token up front; without one the method returns 600 before any key
        // is fetched.
        if (TextUtils.isEmpty(parameter.getPsid()) &&
                parameter.getPnsid().equals("GCM")) {
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"token is empty\"");
            return responseMap;
        }

        PushLog.i(TAG, "registering device (regId = " + parameter.getPsid() + ")");

        String cname = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, parameter.getReceivertServerUrl());
        String url = cname + "rcv_register_service.ctl";

        String cuid;
        String authKey;
        try {
            cuid = parameter.getCuid();
            // GUEST is used whenever CUID or PSID is empty. The same value is both the CUID for
            // the key and the CUID sent in the registration.
            if (TextUtils.isEmpty(cuid) || TextUtils.isEmpty(parameter.getPsid())) {
                cuid = "GUEST";
            }
            mAuthKey = authKey = getAuthKey(context, cuid,
                    parameter.getPsid(), cname, parameter.getPnsid());
        } catch (Exception e) {
            responseMap.put("RESULT_CODE", "400");
            responseMap.put("RESULT_MSG", "인증키 오류: " + e.getMessage());
            return responseMap;
        }

        // 이미 등록된 UPNS 단말이면 서버 등록 없이 푸시 서비스를 시작한다.
        if (parameter.getPnsid().equals("GCM") ||
                parameter.getPsid() == null || parameter.getPsid().equals("")) {

            Map<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("AUTHKEY", authKey);
            parameterMap.put("APP_ID", parameter.getAppId());
            parameterMap.put("CUID", cuid);

            parameterMap.put("DEVICE_ID", parameter.getDeviceId());
            parameterMap.put("DEVICE_TYPE", parameter.getDeviceType());
            parameterMap.put("PNSID", parameter.getPnsid());
            parameterMap.put("PSID", parameter.getPsid());
            parameterMap.put("KEY_DUMY", parameter.getP_Dumy());
            parameterMap.put("CNAME", parameter.getCname());

            try {
                parameterMap.put("DEVICE_MD", android.os.Build.MODEL);
                parameterMap.put("OS_VER", String.valueOf(android.os.Build.VERSION.SDK_INT));
                parameterMap.put("APP_VER", PushUtils.getApplictionVersion(context));
            } catch (Exception e) {
                parameterMap.put("DEVICE_MD", "UNKNOWN");
                parameterMap.put("OS_VER", "UNKNOWN");
                parameterMap.put("APP_VER", "UNKNOWN");
            }

            // 서버가 일시적으로 응답하지 않을 수 있으므로 백오프 후 재시도한다.
            long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

            // With DEFAULT_MAX_ATTEMPTS at 2, a failed first attempt waits 2000 to 2999 ms once,
            // and a failed second attempt reports 600.
            for (int i = 1; i <= DEFAULT_MAX_ATTEMPTS; i++) {

                try {
                    PushLog.d(TAG, "Attempt #" + i + " to register");

                    PushNetworkManager http = new PushNetworkManager();
                    http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                            context, 10000));

                    String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                            context, "");
                    String result = (certPreSharedUri.isEmpty()) ?
                            http.post(url, parameterMap, context) :
                            http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

                    // 응답에 인증키가 포함되므로 본문은 로그에 남기지 않는다.
                    PushLog.d(TAG, "#### 푸쉬서비스 등록 요청 응답 수신");

                    checkHeader(result, responseMap);

                    JsonParser parser = new JsonParser();
                    JsonElement element = parser.parse(result);
                    JsonObject rootObject = element.getAsJsonObject();
                    JsonObject headerObject = rootObject.getAsJsonObject("HEADER");
                    JsonArray bodyArray = rootObject.getAsJsonArray("BODY");

                    if (headerObject.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                        JsonObject bodyObject = bodyArray.get(0).getAsJsonObject();
                        String s_authKey = bodyObject.get("AUTHKEY").getAsString();
                        psid = bodyObject.get("PSID").getAsString();

                        DateUtils date = new DateUtils();

                        // GCM stores the caller's token as GCM_PSID. Other PNSIDs store the
                        // reply's PSID and server only when PushUtils.isUpns accepts them.
                        if (parameter.getPnsid().equals("GCM")) {
                            PushUtils.setStringToStorage("GCM_PSID",
                                    parameter.getPsid(), context);
                            PushUtils.setStringToStorage("0",
                                    date.getCurrentTime2().substring(0, 8), context);
                        } else {
                            if (PushUtils.isUpns(parameter.getPnsid())) {

                                // 단말 재등록 후 기존과 psid가 변경된경우 서비스 재시작으로 대응
                                String oldPSID = PushUtils.getStringFromStorage("UPNS_PSID", context.getApplicationContext(), null);
                                // As in regServiceAndUser, oldPSID must be read before this write,
                                // or the CHANGED_PSID case could never be chosen.
                                PushUtils.setStringToStorage("UPNS_PSID", psid, context.getApplicationContext());
                                PushUtils.setStringToStorage("0",
                                        date.getCurrentTime2().substring(0, 8), context);

                                String upn_ip = null;
                                String port = null;

                                if (bodyObject.has("UPNSIP")) {
                                    upn_ip = bodyObject.get("UPNSIP").getAsString();
                                }
                                if (bodyObject.has("PORT")) {
                                    port = bodyObject.get("PORT").getAsString();
                                }

                                // 예비 AC서버 정보
                                String pre_upn_ip = null;
                                String pre_port = null;

                                if (bodyObject.has("PRE_UPNSIP")) {
                                    pre_upn_ip = bodyObject.get("PRE_UPNSIP").getAsString();
                                }
                                if (bodyObject.has("PRE_PORT")) {
                                    pre_port = bodyObject.get("PRE_PORT").getAsString();
                                }

                                String upnServerUrl = "tcp://" + upn_ip + ":" + port;
                                String preUpnServerUrl = "tcp://" + pre_upn_ip + ":" + pre_port;

                                PushLog.i("UPNS IP", "upnServerUrl " + upnServerUrl);
                                PushLog.i("UPNS IP", "preUpnServerUrl " + preUpnServerUrl);

                                if (upn_ip != null && port != null) {


                                    upn_ip = upn_ip.replaceAll("tcp://", "");
                                    upn_ip = upn_ip.replaceAll("tcp//", "");

                                    // 기존 저장된 주소와 비교후 서비스 재시작 하도록
                                    String savedUpnServerUrl = PushUtils.getStringFromStorage("UPNS_SERVER_URL", context, null);
                                    String newUpnServerUrl = "tcp://" + upn_ip + ":" + port;

                                    PushUtils.setStringToStorage("UPNS_SERVER_URL", newUpnServerUrl, context);

                                    // Same decision order as regServiceAndUser, except that the
                                    // RECONNECT_IF_NECESSARY case calls actionReconnect at once on
                                    // this thread instead of posting it to the main looper.
                                    if (TextUtils.isEmpty(savedUpnServerUrl)) {
                                        PushLog.e("UPNS IP", "#### call startPushService");
                                        PushManager.getInstance().startPushService(context);

                                    } else if (!TextUtils.isEmpty(oldPSID) && !oldPSID.equals(psid)) {
                                        PushLog.e("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_PSID)");
                                        UPNSJobService.getInstance().actionReconnect(context, "CHANGED_PSID", preUpnServerUrl);

                                    } else if (!savedUpnServerUrl.equals(newUpnServerUrl)) {
                                        PushLog.e("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_UPNS_URL)");
                                        UPNSJobService.getInstance().actionReconnect(context, "CHANGED_UPNS_URL", preUpnServerUrl);

                                    } else {
                                        PushLog.e("UPNS IP", "#### call actionReconnect (CAUSE: RECONNECT_IF_NECESSARY)");
                                        UPNSJobService.getInstance().actionReconnect(context, "RECONNECT_IF_NECESSARY", preUpnServerUrl);
                                    }
                                }
                            }

                        }

                        String newCuid;
                        boolean flag = PushManager.getInstance().getPushConfigInfo(context)
                                .getPropertyPushType().equals("ALL");

                        if (flag) {
                            // 멀티 PNSID 지원 시 GCM 등록으로 CUID가 바뀌지 않도록 GCM이 아닌 경우에만 저장
                            if (!parameter.getPnsid()
                                    .equals("GCM")) {
                                newCuid = parameter.getCuid();
                                PushUtils.setStringToStorage("CUID", newCuid,
                                        context.getApplicationContext());
                            }
                        } else {
                            newCuid = parameter.getCuid();
                            PushUtils.setStringToStorage("CUID", newCuid,
                                    context.getApplicationContext());

                        }

                        responseMap.put("RESULT_CODE", "200");
                        responseMap.put("RESULT_MSG", "SUCCESS");
                        // The reply's AUTHKEY is returned in the map, while the cached key is
                        // emptied right after the loop.
                        responseMap.put("AUTHKEY", s_authKey);
                        break;
                    } else {
                        // A rejection ends the loop without a retry.
                        responseMap.put("RESULT_CODE", headerObject.get("RESULT_CODE").getAsString());
                        responseMap.put("RESULT_MSG", headerObject.get("RESULT_BODY").toString());
                        break;
                    }

                } catch (Exception e) {
                    if (i == DEFAULT_MAX_ATTEMPTS) {
                        responseMap.put("RESULT_CODE", "600");
                        responseMap.put("RESULT_MSG", "\"푸시 등록 오류가 발생: " + e.getMessage() + "\""); // 예외 문자열 세팅
                        break;
                    }
                    try {
                        Thread.sleep(backoff);
                    } catch (InterruptedException e1) {
                        Thread.currentThread().interrupt();
                        responseMap.put("RESULT_CODE", "600");
                        responseMap.put("RESULT_MSG", "\"푸시 등록 오류가 발생\""); // 예외 문자열 세팅
                    }
                    // increase backoff exponentially
                    backoff *= 2;
                }
            }
            // After the loop, whatever its outcome, the cached key for this PNSID is emptied, so
            // the next getAuthKey call asks asking_authorization.ctl for a new one.
            PushUtils.setVariable(context,
                    parameter.getPnsid().equals("GCM") ?
                            "GCM_AUTHKEY" : "UPNS_AUTHKEY", "");
            return responseMap;
        }

        // Reached only for a non-GCM call that already has a PSID. Nothing is posted: the key
        // fetched above is returned and the push service is started.
        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");
        responseMap.put("AUTHKEY", authKey);

        PushManager.getInstance().startPushService(context);

        return responseMap;
    }

    /**
     * 사용자 등록.
     *
     * @param context the context
     * @param obj     the push service info
     */
    final Map<String, String> regPushUser(Context context, Object obj) {

        // Registers the CUID for this device at rcv_register_user.ctl. An empty PSID is taken from
        // storage (UPNS_PSID, or GCM_PSID for GCM). The stored RECEIVER_SERVER_URL is preferred
        // for the URL. A failed key fetch is only logged, and the previous mAuthKey is sent.
        PushServiceInfo parameter = ((PushServiceInfo) obj);
        String psid = parameter.getPsid();
        String cname;

        if (TextUtils.isEmpty(psid)) {
            psid = PushUtils.getStringFromStorage("UPNS_PSID", context.getApplicationContext());
            if (parameter.getPnsid().equals("GCM"))
                psid = PushUtils.getStringFromStorage("GCM_PSID", context.getApplicationContext());
        }

        cname = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, parameter.getReceivertServerUrl());

        String url = cname + "rcv_register_user.ctl";

        Map<String, String> responseMap = new HashMap<String, String>();
        Map<String, String> parameterMap;

        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        String authKey = mAuthKey;
        try {
            mAuthKey = authKey = getAuthKey(context, parameter.getCuid(), psid,
                    cname, parameter.getPnsid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            parameterMap = new HashMap<String, String>();
            parameterMap.put("AUTHKEY", authKey);
            parameterMap.put("PSID", psid);
            parameterMap.put("APP_ID", parameter.getAppId());

            parameterMap.put("DEVICE_ID", parameter.getDeviceId());
            parameterMap.put("DEVICE_TYPE", parameter.getDeviceType());
            parameterMap.put("PNSID", parameter.getPnsid());
            parameterMap.put("KEY_DUMY", parameter.getP_Dumy());

            try {
                parameterMap.put("CNAME", URLEncoder.encode(parameter.getCname(), "utf-8"));
                parameterMap.put("CUID", URLEncoder.encode(parameter.getCuid(), "utf-8"));
            } catch (Exception e) {
                parameterMap.put("CNAME", parameter.getCname());
                parameterMap.put("CUID", parameter.getCuid());
            }

            PushNetworkManager http = new PushNetworkManager();
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                    context, 10000));

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            checkHeader(result, responseMap);

            PushLog.d(TAG, "#### 사용자 등록:" + result);

            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(result);
            JsonObject rootObject = element.getAsJsonObject();
            JsonObject headerObject = rootObject.getAsJsonObject("HEADER");
            JsonArray bodyArray = rootObject.getAsJsonArray("BODY");

            if (headerObject.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                DateUtils date = new DateUtils();
                // What is stored on 0000 depends on the push type. When it is not ALL, only the
                // CUID is saved. When it is ALL and PNSID is not GCM, the CUID is saved and the
                // UPNS server handling runs. When it is ALL and PNSID is GCM, no CUID is saved.
                if (!PushManager.getInstance().getPushConfigInfo(context)
                        .getPropertyPushType().equals("ALL")) {
                    PushUtils.setStringToStorage("CUID", parameter.getCuid(),
                            context);
                } else if (!parameter.getPnsid()
                        .equals("GCM")) {
                    // 멀티 PNSID 지원 시 GCM 등록으로 CUID가 바뀌지 않도록 GCM이 아닌 경우에만 저장
                    PushUtils.setStringToStorage("CUID", parameter.getCuid(), context);

                    // BODY's first element is read only in this branch. A missing or empty BODY
                    // array throws here and ends in 600, after the CUID was already stored.
                    JsonObject bodyObject = bodyArray.get(0).getAsJsonObject();
                    if (PushUtils.isUpns(parameter.getPnsid())) {

                        String oldPSID = PushUtils.getStringFromStorage("UPNS_PSID", context.getApplicationContext(), null);
                        // Here the stored UPNS_PSID is the request's PSID rather than one from the
                        // reply; oldPSID was read first so that a change can be detected.
                        PushUtils.setStringToStorage("UPNS_PSID", psid, context.getApplicationContext());
                        PushUtils.setStringToStorage("0",
                                date.getCurrentTime2().substring(0, 8), context);

                        String upn_ip = null;
                        String port = null;

                        if (bodyObject.has("UPNSIP")) {
                            upn_ip = bodyObject.get("UPNSIP").getAsString();
                        }
                        if (bodyObject.has("PORT")) {
                            port = bodyObject.get("PORT").getAsString();
                        }

                        // 예비 AC서버 정보
                        String pre_upn_ip = null;
                        String pre_port = null;

                        if (bodyObject.has("PRE_UPNSIP")) {
                            pre_upn_ip = bodyObject.get("PRE_UPNSIP").getAsString();
                        }
                        if (bodyObject.has("PRE_PORT")) {
                            pre_port = bodyObject.get("PRE_PORT").getAsString();
                        }

                        PushLog.i("UPNS IP", "upnServerUrl tcp://" + upn_ip + ":" + port);

                        String preUpnsServerUrl = "tcp://" + pre_upn_ip + ":" + pre_port;

                        if (upn_ip != null && port != null) {

                            upn_ip = upn_ip.replaceAll("tcp://", "");
                            upn_ip = upn_ip.replaceAll("tcp//", "");

                            // 기존 저장된 주소와 비교후 서비스 재시작 하도록
                            String savedUpnServerUrl = PushUtils.getStringFromStorage("UPNS_SERVER_URL", context, null);
                            String newUpnServerUrl = "tcp://" + upn_ip + ":" + port;

                            PushUtils.setStringToStorage("UPNS_SERVER_URL", newUpnServerUrl, context);

                            // Same start-or-reconnect choice as regServiceAndUser, including the
                            // 100 ms main-looper post for RECONNECT_IF_NECESSARY.
                            if (TextUtils.isEmpty(savedUpnServerUrl)) {
                                PushLog.e("UPNS IP", "#### call startPushService");
                                PushManager.getInstance().startPushService(context);

                            } else if (!TextUtils.isEmpty(oldPSID) && !oldPSID.equals(psid)) {
                                PushLog.e("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_PSID)");
                                UPNSJobService.getInstance().actionReconnect(context, "CHANGED_PSID", preUpnsServerUrl);

                            } else if (!savedUpnServerUrl.equals(newUpnServerUrl)) {
                                PushLog.e("UPNS IP", "#### call actionReconnect (CAUSE: CHANGED_UPNS_URL)");
                                UPNSJobService.getInstance().actionReconnect(context, "CHANGED_UPNS_URL", preUpnsServerUrl);
                            } else {
                                PushLog.e("UPNS IP", "#### call actionReconnect (CAUSE: RECONNECT_IF_NECESSARY)");

                                String finalPreUpnsServerUrl = preUpnsServerUrl;

                                // 메인 스레드에서 재접속 요청
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        UPNSJobService.getInstance().actionReconnect(context, "RECONNECT_IF_NECESSARY", finalPreUpnsServerUrl);
                                    }
                                }, 100);
                            }
                        }
                    }
                }

                // Every 0000 reply writes the date prefix under key "0", whichever branch ran
                // above; rejections write "0" there instead.
                PushUtils.setStringToStorage("0",
                        date.getCurrentTime2().substring(0, 8), context);
                PushUtils.setStringToStorage("0",
                        date.getCurrentTime2().substring(0, 8), context);

            } else {
                responseMap.put("RESULT_CODE", headerObject.get("RESULT_CODE").getAsString());
                responseMap.put("RESULT_MSG", headerObject.get("RESULT_BODY").toString());
                PushUtils.setStringToStorage("0", "0", context);
                PushUtils.setStringToStorage("0", "0", context);
            }

        } catch (IOException e) {
            responseMap.put("RESULT_CODE", "300");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\"");
        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\"");
        }

        return responseMap;
    }

    /**
     * Same inputs and rules as initBadge: obj must be a JSONObject, and a missing PNSID stays ""
     * and selects the UPNS entries.
     */
    final Map<String, String> reqAppAlive(Context context, Object obj) {
        JSONObject object = ((JSONObject) obj);
        String DEVICE_ID = PushUtils.getDeviceId(context);

        // PNSID stays "" when absent, which selects UPNS_PSID below and the UPNS key slot in
        // getAuthKey.
        String PNSID = "";
        try {
            if (object.has("PNSID")) {
                PNSID = object.getString("PNSID");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String RECEIVER_SERVER_URL = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, "");

        String CUID = PushUtils.getCUID(context, "", PNSID);

        Map<String, String> responseMap = new HashMap<String, String>();
        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        String psid = PNSID.equals("GCM") ?
                PushUtils.getStringFromStorage("GCM_PSID", context) :
                PushUtils.getStringFromStorage("UPNS_PSID", context);

        //인증키 요청하기
        String authKey;
        try {
            // A failed fetch returns 600 with the quoted message before anything is posted.
            mAuthKey = authKey = getAuthKey(context, CUID, psid, RECEIVER_SERVER_URL, PNSID);

        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\""); // 예외 문자열 세팅
            return responseMap;
        }

        try {

            String url = RECEIVER_SERVER_URL + "rcv_appAlive.ctl";


            Map<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("AUTHKEY", authKey);
            parameterMap.put("APP_ID", PushUtils.getAppId(context));
            parameterMap.put("PSID", psid);
            parameterMap.put("CUID", CUID);
            parameterMap.put("DEVICE_ID", DEVICE_ID);
            parameterMap.put("PNSID", PNSID);

            PushNetworkManager http = new PushNetworkManager();
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                    context, 10000));

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            // Only checkHeader reads the reply, so RESULT_MSG stays SUCCESS for rejections too.
            checkHeader(result, responseMap);
            PushLog.d(TAG, "### appalive result : " + result);

        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\""); // 예외 문자열 세팅
        }

        return responseMap;
    }

    /**
     * 푸시 서비스 등록 해제.
     *
     * @param context the context
     * @param obj     the push service info
     * @return the result map
     */
    final Map<String, String> unregPushService(Context context, Object obj) {

        // Deregisters the device for one PNSID at rcv_delete_service.ctl. The PSID is the caller's
        // or, when empty, the stored one for that PNSID. A failed key fetch returns 400. A
        // rejection returns the server's code and leaves storage untouched. An IOException gives
        // 300 and other exceptions 600, none of them logged.
        PushServiceInfo parameter = ((PushServiceInfo) obj);
        String psid = parameter.getPsid();

        if (TextUtils.isEmpty(psid)) {
            psid = PushUtils.getStringFromStorage("UPNS_PSID", context);
            if (parameter.getPnsid().equals("GCM"))
                psid = PushUtils.getStringFromStorage("GCM_PSID", context);
        }

        // The stored RECEIVER_SERVER_URL is preferred, and the PushServiceInfo URL is the
        // fallback.
        String cname = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, parameter.getReceivertServerUrl());
        String url = cname + "rcv_delete_service.ctl";

        Map<String, String> responseMap = new HashMap<String, String>();
        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        // 등록된 psid가 없으면 해제할 것이 없다.
        if (TextUtils.isEmpty(psid)) {
            return responseMap;
        }

        String authKey;
        try {
            mAuthKey = authKey = getAuthKey(context, parameter.getCuid(), psid, cname, parameter.getPnsid());
        } catch (Exception e) {
            responseMap.put("RESULT_CODE", "400");
            responseMap.put("RESULT_MSG", "인증키 요청 오류: " + e.getMessage());
            return responseMap;
        }

        try {
            Map<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("AUTHKEY", authKey);
            parameterMap.put("PSID", psid);
            parameterMap.put("APP_ID", parameter.getAppId());
            parameterMap.put("CUID", parameter.getCuid());
            parameterMap.put("DEVICE_ID", parameter.getDeviceId());
            // DEVICE_TYPE is always sent as "A" here, whatever the PushServiceInfo holds.
            parameterMap.put("DEVICE_TYPE", "A");
            parameterMap.put("PNSID", parameter.getPnsid());
            parameterMap.put("KEY_DUMY", parameter.getP_Dumy());

            PushNetworkManager http = new PushNetworkManager();
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                    context, 10000));

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            checkHeader(result, responseMap);

            // The reply is parsed a second time with Gson only to branch on its header;
            // checkHeader has already stored the trimmed code.
            JsonObject headerObject = new JsonParser().parse(result).getAsJsonObject().getAsJsonObject("HEADER");
            if (!headerObject.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                responseMap.put("RESULT_CODE", headerObject.get("RESULT_CODE").getAsString());
                responseMap.put("RESULT_MSG", headerObject.get("RESULT_BODY").toString());
                return responseMap;
            }

            // 다른 PNSID로도 등록되어 있지 않으면 CUID도 비운다.
            if (parameter.getPnsid().equals("GCM")) {
                // Key "0" is reset to "0" and this PNSID's PSID is emptied before the other
                // PNSID's PSID is checked.
                PushUtils.setStringToStorage("0", "0", context);
                PushUtils.setStringToStorage("GCM_PSID", "", context);
                if (PushUtils.getStringFromStorage("UPNS_PSID", context).equals("")) {
                    PushUtils.setStringToStorage("CUID", "", context);
                }
            } else {
                PushUtils.setStringToStorage("0", "0", context);
                PushUtils.setStringToStorage("UPNS_PSID", "", context);
                if (PushUtils.getStringFromStorage("GCM_PSID", context).equals("")) {
                    PushUtils.setStringToStorage("CUID", "", context);
                }
            }
        } catch (IOException e) {
            responseMap.put("RESULT_CODE", "300");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\"");
        } catch (Exception e) {
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\"");
        }

        return responseMap;
    }

    /**
     * 사용자 등록 해제. 사용자를 GUEST로 되돌린다.
     *
     * @param context the context
     * @param obj     the push service info
     * @return the result map
     */
    final Map<String, String> unregPushUser(Context context, Object obj) {

        // Unregisters the user by registering the device again as GUEST. It posts to
        // rcv_register_user.ctl, the endpoint regPushUser uses, with CUID GUEST and empty KEY_DUMY
        // and GROUPSEQ. The PSID is the caller's or the stored one for that PNSID.
        PushServiceInfo parameter = ((PushServiceInfo) obj);
        String psid = parameter.getPsid();

        if (TextUtils.isEmpty(psid)) {
            psid = PushUtils.getStringFromStorage("UPNS_PSID", context);
            if (parameter.getPnsid().equals("GCM"))
                psid = PushUtils.getStringFromStorage("GCM_PSID", context);
        }

        // The URL comes only from the PushServiceInfo, not from the stored RECEIVER_SERVER_URL.
        String url = parameter.getReceivertServerUrl() + "rcv_register_user.ctl";

        Map<String, String> responseMap = new HashMap<String, String>();
        responseMap.put("RESULT_CODE", "200");
        responseMap.put("RESULT_MSG", "SUCCESS");

        // A failed key fetch is only logged, and the earlier mAuthKey is sent.
        String authKey = mAuthKey;
        try {
            mAuthKey = authKey = getAuthKey(context, parameter.getCuid(), psid,
                    parameter.getReceivertServerUrl(), parameter.getPnsid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Map<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("AUTHKEY", authKey);
            parameterMap.put("PSID", psid);
            parameterMap.put("APP_ID", parameter.getAppId());
            parameterMap.put("CUID", "GUEST");
            parameterMap.put("DEVICE_ID", parameter.getDeviceId());
            parameterMap.put("DEVICE_TYPE", parameter.getDeviceType());
            parameterMap.put("PNSID", parameter.getPnsid());
            parameterMap.put("KEY_DUMY", "");
            parameterMap.put("GROUPSEQ", "");

            PushNetworkManager http = new PushNetworkManager();
            http.setTimeout(PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT",
                    context, 10000));

            String certPreSharedUri = PushUtils.getStringFromStorage("PUSH_CERT_PATH",
                    context, "");
            String result = (certPreSharedUri.isEmpty()) ?
                    http.post(url, parameterMap, context) :
                    http.post(url, parameterMap, context, CertificateUtil.getPinnedCertSslDocFactory(context, certPreSharedUri));

            checkHeader(result, responseMap);

            JsonObject headerObject = new JsonParser().parse(result).getAsJsonObject().getAsJsonObject("HEADER");
            // On 0000 the stored CUID becomes GUEST and key "0" gets the date prefix. On a
            // rejection nothing is stored and the trimmed server code is returned.
            if (headerObject.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                DateUtils date = new DateUtils();
                PushUtils.setStringToStorage("CUID", "GUEST", context);
                PushUtils.setStringToStorage("0", date.getCurrentTime2().substring(0, 8), context);
                PushUtils.setStringToStorage("0", date.getCurrentTime2().substring(0, 8), context);
            } else {
                responseMap.put("RESULT_CODE", headerObject.get("RESULT_CODE").getAsString().trim());
                responseMap.put("RESULT_MSG", headerObject.get("RESULT_BODY").toString());
            }
            PushLog.d(TAG, "########## unreg user success.");

        } catch (IOException e) {
            responseMap.put("RESULT_CODE", "300");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\"");
        } catch (Exception e) {
            e.printStackTrace();
            responseMap.put("RESULT_CODE", "600");
            responseMap.put("RESULT_MSG", "\"" + e.getMessage() + "\"");
        }

        return responseMap;
    }

    /**
     * Runs the request for mode on the shared pool through ReceiverTask, which hands its map to
     * taskCompleted. Each call replaces mTask. Exceptions while creating or starting the task are
     * only logged.
     */
    protected void pushServiceTask(final Context context, final Object obj, final int
            mode) {
        try {
            // mode is passed to ReceiverTask as given; this method does not check it against the
            // constants above.
            mTask = new ReceiverTask(this, mode, context, obj);

            if (mode == REGISTER_SERVICE_AND_USER) {
                // Only REGISTER_SERVICE_AND_USER tasks are also published in the static
                // mPushRegTask. A later call with another mode replaces mTask but leaves
                // mPushRegTask alone.
                mPushRegTask = mTask;
            }
            // Tasks run in parallel on the shared pool, up to five at a time. Every request method
            // writes the instance field mAuthKey but sends its own local copy of the key.
            // AsyncTask requires this call to come from the main thread.
            mTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Logger.getTraceLog(e);
        }
    }
}
