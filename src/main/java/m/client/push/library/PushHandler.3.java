package m.client.push.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.common.PushConstants;
import m.client.push.library.common.PushLog;
import m.client.push.library.utils.FileUtils;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PushHandler {
	public static boolean isPushInit = false;
	static PushConfigInfo mPushConfigInfo = null;
	String TAG = "UPNS";
	static boolean isPrintLog = false;

	public void initPushConfigInfo(Context context, JSONObject json){
		try {
		// The banner prints once per process, whether or not initialisation has completed.
		if (!isPrintLog){
			Log.i(TAG, "============================ Push Library Info ============================");
			Log.i(TAG, "Push Library Release Version : 5.1.2.25");
			Log.i(TAG, "Push Library Release Date : 2025.08.19");
			Log.i(TAG, "Push Library Release TYPE : FCM");
			Log.i(TAG, "===========================================================================");
			isPrintLog = true;
		}

		if (json != null) {

			try {
				// A key missing from the JSON stores "", which clears a custom URL set by an
				// earlier call.
				String custom_receiver_server_url = json.has("CUSTOM_RECEIVER_SERVER_URL") ? json.getString("CUSTOM_RECEIVER_SERVER_URL") : "";
				String custom_upns_server_url = json.has("CUSTOM_UPNS_SERVER_URL") ? json.getString("CUSTOM_UPNS_SERVER_URL") : "";
				PushUtils.setStringToStorage("CUSTOM_RECEIVER_SERVER_URL", custom_receiver_server_url, context);
				PushUtils.setStringToStorage("CUSTOM_UPNS_SERVER_URL", custom_upns_server_url, context);
				// On the first call the config object is still null, so the custom receiver URL is
				// only stored here. It reaches the config later, when the receiver server value is
				// resolved from storage.
				if (mPushConfigInfo != null) {
					if (!TextUtils.isEmpty(custom_receiver_server_url)){
						if(!custom_receiver_server_url.endsWith("/")) custom_receiver_server_url = custom_receiver_server_url + "/";
						mPushConfigInfo.setReceiverServerUrl(custom_receiver_server_url);
						PushUtils.setStringToStorage("RECEIVER_SERVER_URL", custom_receiver_server_url, context);
					}
				}
				Log.i("Push", "CUSTOM URL SETTIING[" + custom_receiver_server_url + "]");

			} catch (JSONException e) {
				PushLog.e("PushHandler", "[initPushConfigInfo] Check user settings.");
			}
		}
		// The JSON overrides above apply on every call. Everything below runs only once per
		// process, until the static flag is cleared.
		if (isPushInit)return;
		String[] TAGS = {
				".UPNS_MESSAGE_ARRIVED", ".GCM_MESSAGE_ARRIVED",
				".BASIC_MESSAGE_ARRIVED", ".ACTION_COMPLETED",
				".ACTION_GCM", ".ACTION_UPNS"
				};
		int count=TAGS.length;
		AndroidXMLDecompress decompress = new AndroidXMLDecompress(context);
		for(int i=0;i<count;i++){
			String tag = TAGS[i];
			// Receivers are looked up once per tag and then cached. The decompressor is used only
			// when the cache has no entry.
			if(PushUtils.getPathAndroidManifestReceiver(tag) == null){
				PushUtils.putPathAndroidManifestReceiver(tag, (ArrayList) decompress.getReceivers(new String[]{tag}));
			}
		}
		InputStream inputFileStream = null;
		try {
			String default_manifest_path = PushUtils.getUserStringFromStorage("KEY_MANIFEST_FILE", context, "");
			PushUtils.AssetCandidate c = PushUtils.resolveManifestAsset(context, default_manifest_path);
			// A missing asset becomes a FileNotFoundException, which the IOException handler below
			// catches.
			if (c == null) {
				PushLog.e("FileNotFoundException", "No config asset found for default Manifest.xml=" + default_manifest_path);
				throw new FileNotFoundException("No manifest asset found for: " + default_manifest_path + " (tried enc/plain and default)");
			}
			inputFileStream = PushUtils.openPossiblyEncrypted(context, c);

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			try {
				// This rejects any DOCTYPE, so the parser never resolves external entities or
				// expands entity definitions. A parser without the feature simply parses without
				// the restriction.
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// the platform parser does not support this feature
			}
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new InputSource(inputFileStream));
			// Merges adjacent text nodes, so item(0).getNodeValue() returns a tag's full text
			// rather than a fragment.
			doc.getDocumentElement().normalize();
			// Each parse builds a fresh config with UPNS as the type until a receiver element sets
			// another.
			mPushConfigInfo = new PushConfigInfo();
			mPushConfigInfo.setPushType("UPNS");
			mPushConfigInfo.setPropertyPushType("UPNS");

			// A missing or empty security-indexes tag throws inside the chain. The config then
			// gets the built-in index list and records that custom indexes are not in use.
			try{
				String doc_temp = doc.getElementsByTagName("security-indexes").item(0).getChildNodes().item(0).getNodeValue();
				mPushConfigInfo.setSecurityIndexes(doc_temp);
				mPushConfigInfo.setIsSecurityIndexes(true);
			}catch(Exception e){
				PushLog.d("init", "security-indexes defalut setting.");
				mPushConfigInfo.setSecurityIndexes("0x4ba 0x36e 0x72f 0x7ab 0x243 0x276 0x4fa 0x77d 0x598 0x72e 0x21b 0x5de 0x267 0x296 0x5f2 0x694");
				mPushConfigInfo.setIsSecurityIndexes(false);
				PushUtils.setBoolToStorage("KEY_IS_SECURITY", false, context);
			}

			boolean is_support_oem = false;
			String _appPackageName;
			// The app id comes from the first of these that gives a value: the stored edit_app_id,
			// the app-id tag, the project-id tag, or the license. Only the two tags mark the setup
			// as OEM. Any exception falls back to the license.
			try {
				NodeList appIdNode = doc.getElementsByTagName("app-id");
				NodeList pjCode  = doc.getElementsByTagName("project-id");
				_appPackageName = PushUtils.getStringFromStorage("edit_app_id", context.getApplicationContext());
				if (_appPackageName.equals(null) || _appPackageName.trim().isEmpty()) {
					if (appIdNode != null && appIdNode.item(0) != null){
						_appPackageName = appIdNode.item(0).getChildNodes().item(0).getNodeValue();
						is_support_oem = true;
						Log.i("project code :: ", _appPackageName );
					} else if (pjCode != null && pjCode.item(0) != null){
						_appPackageName = pjCode.item(0).getChildNodes().item(0).getNodeValue();
						is_support_oem = true;
						Log.i("project code :: ", _appPackageName );
					} else {
						_appPackageName = FileUtils.getAppIdFromLicense(context);
					}
				}
			} catch (Exception e) {
				_appPackageName = FileUtils.getAppIdFromLicense(context);
			}

			// getElementsByTagName searches the whole document, so a log element inside receiver
			// can match here too. The per-receiver log check below applies its own value again.
			NodeList logNode = doc.getElementsByTagName("log");
			if(logNode != null) {
				if (logNode.item(0) != null) {
					boolean isUpDebug = logNode.item(0).getChildNodes().item(0)
							.getNodeValue().equalsIgnoreCase("y");
					PushLog.setDebugOn(isUpDebug);

					if (isUpDebug) {
						PushLog.setUseLogging("Y", context);
						Logger.setLevel = PushLog.ALL;
					} else {
						PushLog.setUseLogging("N", context);
					}
				}
			}

			// With no option element at all, storage encryption defaults to on. With several, each
			// one overwrites the same keys, so the last wins.
			NodeList nlSecure = doc.getElementsByTagName("option");
			if(nlSecure == null || nlSecure.getLength()==0){
				PushUtils.setUserBooleanToStorage("KEY_IS_ENCRYPTION", true, context);
			}

			for(int i=0;i<nlSecure.getLength();i++){
				Element eleOption = (Element) nlSecure.item(i);

				try{
					String storage_encrypt = eleOption.getElementsByTagName("storage-encrypt").item(0).getChildNodes().item(0).getNodeValue();
					// Storage encryption is on when the value is empty or "y" in any case, off for
					// any other text, and on when the tag is missing.
					PushUtils.setUserBooleanToStorage("KEY_IS_ENCRYPTION", TextUtils.isEmpty(storage_encrypt) || storage_encrypt.equalsIgnoreCase("y"), context);
				}catch(Exception e){
					PushUtils.setUserBooleanToStorage("KEY_IS_ENCRYPTION", true, context);
				}

				try{
					String openssl_hostname = eleOption.getElementsByTagName("openssl-hostname").item(0).getChildNodes().item(0).getNodeValue();
					if (TextUtils.isEmpty(openssl_hostname)) {
						PushUtils.setStringToStorage("KEY_OPENSSL_HOSTNAME", "", context);
					} else {
						PushUtils.setStringToStorage("KEY_OPENSSL_HOSTNAME", openssl_hostname, context);
					}
				}catch(Exception e){
					PushUtils.setStringToStorage("KEY_OPENSSL_HOSTNAME", "", context);
				}

				try{
					String permission_pass = eleOption.getElementsByTagName("permission-pass").item(0).getChildNodes().item(0).getNodeValue();
					// Stored true when the value is empty or "n" in any case, and when the tag is
					// missing. Any other text, including "y", stores false.
					PushUtils.setUserBooleanToStorage("PERMISSION_PASS", TextUtils.isEmpty(permission_pass) || permission_pass.equalsIgnoreCase("n"), context);
				}catch(Exception e){
					PushUtils.setUserBooleanToStorage("PERMISSION_PASS", true, context);
				}

				try{
					String basic_noti = eleOption.getElementsByTagName("basic-noti").item(0).getChildNodes().item(0).getNodeValue();
					// True only for a non-empty value other than "n". A missing tag gives false.
					PushUtils.setUserBooleanToStorage("BASIC_NOTI", !TextUtils.isEmpty(basic_noti) && !basic_noti.equalsIgnoreCase("n"), context);
				}catch(Exception e){
					PushUtils.setUserBooleanToStorage("BASIC_NOTI", false, context);
				}

				boolean refresh_token = false;
				try{
					String refresh_token_yn = eleOption.getElementsByTagName("refresh-token").item(0).getChildNodes().item(0).getNodeValue();
					if (!TextUtils.isEmpty(refresh_token_yn)) {
						// Only "y", trimmed and in any case, enables it. Anything else, or an
						// empty value, stores false.
						refresh_token = refresh_token_yn.trim().toLowerCase().equals("y");
					}
					PushUtils.setRefreshTokenRegist(context, refresh_token);
				}catch(Exception e){
					PushUtils.setRefreshTokenRegist(context, false);
				}

				boolean broadcast_fcm = false;
				try{
					String broadcast_fcm_yn = eleOption.getElementsByTagName("broadcast-fcm").item(0).getChildNodes().item(0).getNodeValue();
					if (!TextUtils.isEmpty(broadcast_fcm_yn)) {
						broadcast_fcm = broadcast_fcm_yn.trim().toLowerCase().equals("y");
					}
					PushUtils.setBroadcastFcm(context, broadcast_fcm);
				}catch(Exception e){
					PushUtils.setBroadcastFcm(context, false);
				}

				try{
					String ssl_file_path = eleOption.getElementsByTagName("ssl_file_path").item(0).getChildNodes().item(0).getNodeValue();
					if (TextUtils.isEmpty(ssl_file_path)) {
						PushUtils.setStringToStorage("PUSH_CERT_PATH", "", context);
					} else {
						PushUtils.setStringToStorage("PUSH_CERT_PATH", ssl_file_path, context);
					}
				}catch(Exception e){
					PushUtils.setStringToStorage("PUSH_CERT_PATH", "", context);
				}
			}

			// Only non-OEM setups track the change in storage encryption between runs. With an
			// app-id or project-id tag the previous state is ignored, and decryption runs whenever
			// encryption is now off.
			if(!is_support_oem) {
				boolean sequrity_yn = PushUtils.getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true);
				mPushConfigInfo.getIsSecurityIndexes();
				// The previous run's setting must be read before the current one overwrites it. On
				// to on clears the migration flag, on to off runs decryptProcess, and off to off
				// runs security_decryptProcess. A first run counts as previously on, because the
				// default is true.
				boolean was_sequrity_yn = PushUtils.getUserBooleanFromStorage("KEY_WAS_ENCRYPTION", context, true);
				PushUtils.setUserBooleanToStorage("KEY_WAS_ENCRYPTION", sequrity_yn, context);

				if (sequrity_yn) {
					PushUtils.setUserBooleanToStorage("KEY_IS_MIGRATION", false, context);
				} else if (was_sequrity_yn) {
					decryptProcess(context);
				} else {
					PushUtils.security_decryptProcess(context);
				}
			} else {
				if (!PushUtils.getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true)) {
					PushUtils.security_decryptProcess(context);
				}
				PushUtils.setUserBooleanToStorage("KEY_IS_MIGRATION", false, context);
			}

			NodeList receiveServerList = doc.getElementsByTagName("receiver");

			// Every receiver element writes the same fields and keys, so with several receivers
			// the last one wins.
			for(int b=0;b<receiveServerList.getLength();b++){

				Element eleServer = (Element) receiveServerList.item(b);

				try{
					boolean flog = eleServer.getElementsByTagName("file-log").item(0).getChildNodes().item(0).getNodeValue().toLowerCase().equals("y");
					mPushConfigInfo.setFileLog(flog);
					PushLog.d("init", "file log :"+mPushConfigInfo.getIsFileLog());

					if (mPushConfigInfo.getIsFileLog()){
						PushLog.setUseFileLogging(context, "Y", true);
					}else{
						PushLog.setUseFileLogDisable();
					}
				}catch(Exception e){
					PushLog.d("init", "allow-guest defalut setting : true");
					mPushConfigInfo.setFileLog(false);
				}

				try{
					boolean isAllowGuest = eleServer.getElementsByTagName("allow-guest").item(0).getChildNodes().item(0).getNodeValue().toLowerCase().equals("y");
					mPushConfigInfo.setAllowGuest(isAllowGuest);
					PushLog.d("init", "allow-guest :"+mPushConfigInfo.getAllowGuest());
				}catch(Exception e){
					PushLog.d("init", "allow-guest defalut setting : true");
					mPushConfigInfo.setAllowGuest(true);
				}

				String push_type = PushUtils.getStringFromStorage("EDIT_PUSH_TYPE", context);

				// OEM setups always use GCM, whatever the stored or XML type says.
				if(is_support_oem)push_type = "GCM";

				if(TextUtils.isEmpty(push_type) == false){
					PushLog.d("android - push - type  EDIT_PUSH_TYPE","pushtype ["+push_type+"]");
				}else{
					push_type = eleServer.getElementsByTagName("android-push-type").item(0).getChildNodes().item(0).getNodeValue();
					PushLog.d("android - push - type ","pushtype ["+push_type+"]");
				}
				// FCM is handled internally as GCM. For example, "FCM" gives push type "GCM" and
				// property type "GCM".
				push_type = push_type.equals("FCM")?"GCM":push_type;

				// "ALL" runs on UPNS while the property type keeps "ALL"
				mPushConfigInfo.setPushType(push_type.equals("ALL") ? "UPNS" : push_type);
				mPushConfigInfo.setPropertyPushType(push_type);
				PushLog.d("android - push - type  ","setpushtype ["+mPushConfigInfo.getPushType()+"]");
				PushLog.d("android - push - type  ","propertyPushType ["+mPushConfigInfo.getPropertyPushType()+"]");
				String data_encryption_yn = "n";
				try{
					data_encryption_yn = eleServer.getElementsByTagName("data-encryption").item(0).getChildNodes().item(0).getNodeValue();
				}catch(Exception e){

				}
				// Only "y", trimmed and in any case, turns data encryption on. The type then
				// becomes UPNC even after GCM was chosen, so the sender id below is read only when
				// the property type is ALL.
				if(TextUtils.isEmpty(data_encryption_yn) == false){
					if(data_encryption_yn.toLowerCase().trim().equals("y")){
						mPushConfigInfo.setPushType("UPNC");
						mPushConfigInfo.setDataEnc(true);

					}
				}
				PushUtils.setStringToStorage("API_TYPE",mPushConfigInfo.getPushType(),context);
				PushLog.d("init", "data-encryption : "+data_encryption_yn);

				try{
					String page = eleServer.getElementsByTagName("page").item(0).getChildNodes().item(0).getNodeValue();
					// Drops one leading slash, e.g. "/www/index.html" becomes "www/index.html".
					if(page.startsWith("/")){
						page = page.substring(1,page.length());
					}
					mPushConfigInfo.setPushPage(page);

				}catch(Exception e){
					PushLog.v("PushHandler", "page tag default setting.");
					mPushConfigInfo.setPushPage("");
				}

				String server;
				try{
					server = eleServer.getElementsByTagName("server").item(0).getChildNodes().item(0).getNodeValue();
				}catch(Exception e){
					PushLog.e("PushHandler", "Not exist upmc server tag.");
					server = "";
				}

				// A stored custom receiver URL replaces the server tag. A trailing slash is then
				// always added, so an empty value ends up as "/".
				if (PushUtils.getStringFromStorage("CUSTOM_RECEIVER_SERVER_URL", context, "").equals("") == false) server = PushUtils.getStringFromStorage("CUSTOM_RECEIVER_SERVER_URL", context);

				if(!server.endsWith("/")) server = server + "/";
				mPushConfigInfo.setReceiverServerUrl(server);
				PushUtils.setStringToStorage("RECEIVER_SERVER_URL", server, context);

				String log_url;
				try{
					log_url = eleServer.getElementsByTagName("log-server").item(0).getChildNodes().item(0).getNodeValue();
				}catch(Exception e){
					PushLog.i("PushHandler", "Not exist log server tag.");
					log_url = "";
				}

				// A stored custom log URL replaces the log-server tag. LOG_SERVER_URL is written
				// only when the result is non-empty.
				if (PushUtils.getStringFromStorage("CUSTOM_LOG_SERVER_URL", context, "").equals("") == false) log_url = PushUtils.getStringFromStorage("CUSTOM_LOG_SERVER_URL", context);

				if (TextUtils.isEmpty(log_url) == false){
					if(!log_url.endsWith("/")) log_url = log_url + "/";
					mPushConfigInfo.setLogServerUrl(log_url);
					PushUtils.setStringToStorage("LOG_SERVER_URL", log_url, context);
				}else{
					PushUtils.setStringToStorage("", log_url, context);
				}

				NodeList logTime = eleServer.getElementsByTagName("timeout");
				if(logTime != null){
					if(logTime.item(0) != null){
						String _t = logTime.item(0).getChildNodes().item(0).getNodeValue();
						mPushConfigInfo.setTimeout(_t);
						PushUtils.setIntToStorage("KEY_RECEIVER_SERVER_TIMEOUT", Integer.parseInt(_t) , context);
					}
				}

				// This receiver-level log setting overrides the one applied from the document-wide
				// search.
				NodeList serverLogNode = eleServer.getElementsByTagName("log");
				if (serverLogNode.item(0) != null) {
					boolean isUpDebug = serverLogNode.item(0).getChildNodes().item(0)
							.getNodeValue().equalsIgnoreCase("y");
					PushLog.setDebugOn(isUpDebug);

					if (isUpDebug) {
						PushLog.setUseLogging("Y", context);
						Logger.setLevel = PushLog.ALL;
					} else {
						PushLog.setUseLogging("N", context);
					}
				}

				// Missing tags fall back to these defaults: device type "mobile", version "4.0",
				// customer code "" and policy "user".
				try{
					String device_type = eleServer.getElementsByTagName("device-type").item(0).getChildNodes().item(0).getNodeValue();
					mPushConfigInfo.setDeviceType(device_type);
				}catch(Exception e){
					PushLog.e("PushHandler", "device-type tag default setting.");
					mPushConfigInfo.setDeviceType("mobile");
				}
				try{
					String version = eleServer.getElementsByTagName("version").item(0).getChildNodes().item(0).getNodeValue();
					mPushConfigInfo.setVersion(version);

				}catch(Exception e){
					PushLog.e("PushHandler", "version tag default setting.");
					mPushConfigInfo.setVersion("4.0");
				}
				try{
					String customer_code = eleServer.getElementsByTagName("customer-code").item(0).getChildNodes().item(0).getNodeValue();
					mPushConfigInfo.setCustomerCode(customer_code);
				}catch(Exception e){
					PushLog.i("PushHandler", "customer-code tag default setting.");
					mPushConfigInfo.setCustomerCode("");
				}
				try{
					String policy = eleServer.getElementsByTagName("policy").item(0).getChildNodes().item(0).getNodeValue();
					mPushConfigInfo.setServerPolicy(policy);
				}catch(Exception e){
					PushLog.e("PushHandler", "policy tag default setting.");
					mPushConfigInfo.setServerPolicy("user");
				}

				try{
					boolean isShow = eleServer.getElementsByTagName("show-fail-acquire-token").item(0).getChildNodes().item(0).getNodeValue().toLowerCase().equals("y");
					PushUtils.setBoolToStorage("KEY_IS_TOKEN_ACQUIRE_INFO", isShow, context);
					PushLog.i("PushHandler", "show token info : "+isShow);
				}catch(Exception e){
					PushUtils.setBoolToStorage("KEY_IS_TOKEN_ACQUIRE_INFO", false, context);
				}

				try{
					if(mPushConfigInfo.getPushType().equals("GCM")||mPushConfigInfo.getPushType().equals("FCM")||mPushConfigInfo.getPropertyPushType().equals("ALL")){
						// gcm-sender-id first, fcm-sender-id when it is missing or empty
						NodeList senderNode = eleServer.getElementsByTagName("gcm-sender-id");
						if (senderNode == null || senderNode.getLength() <= 0) {
							senderNode = eleServer.getElementsByTagName("fcm-sender-id");
						}
						if (TextUtils.isEmpty(senderNode.item(0).getChildNodes().item(0).getNodeValue())) {
							senderNode = eleServer.getElementsByTagName("fcm-sender-id");
						}
						String fcmsender_id = senderNode.item(0).getChildNodes().item(0).getNodeValue();

						mPushConfigInfo.setGcmSenderId(fcmsender_id);
						PushConstants.GCM_SENDER_ID = fcmsender_id;
					}
				}catch(Exception e){
					// This runs when gcm-sender-id is an empty element, because item(0) of its
					// child list is null. The fcm-sender-id tag is then read directly.
					try{
						String fcmsender_id = eleServer.getElementsByTagName("fcm-sender-id").item(0).getChildNodes().item(0).getNodeValue();
						mPushConfigInfo.setGcmSenderId(fcmsender_id);
						PushConstants.GCM_SENDER_ID = fcmsender_id;
					}catch(Exception ex){
						Logger.e("Not declared SENDER ID");
					}
				}

				try{
					PushUtils.setUseDumy(context,eleServer.getElementsByTagName("use-phone_number").item(0).getChildNodes().item(0).getNodeValue().toLowerCase().equals("y"));

				}catch(Exception e){
					PushLog.e("PushHandler", "use-p_number tag default setting. = false");
					PushUtils.setUseDumy(context,false);
				}

				try {
					String use_permission = eleServer.getElementsByTagName("use-permission").item(0).getChildNodes().item(0).getNodeValue();
					// Only "Y", in any case, enables it. A missing tag gives false.
					mPushConfigInfo.setUsePermission("Y".equalsIgnoreCase(use_permission));
					PushLog.d("PushHandler", "useReceivePermission: "+use_permission);
				} catch (Exception e) {
					PushLog.d("PushHandler", "use-permission tag default setting. useReceivePermission: N");
					mPushConfigInfo.setUsePermission(false);
				}

			}

			NodeList umpcList = doc.getElementsByTagName("umpc");
			for(int u=0;u<umpcList.getLength();u++){
				Element eleUmpc = (Element) umpcList.item(u);
				try{
					String umpc_url;
					try{
						NodeList serverNode = eleUmpc.getElementsByTagName("server");
						umpc_url = serverNode.item(0).getChildNodes().item(0).getNodeValue();
					}catch(Exception e){
						PushLog.e("PushHandler", "Not exist umpc server tag.");
						umpc_url = "";
					}
					if (!TextUtils.isEmpty(PushUtils.getStringFromStorage("CUSTOM_UMPC_SERVER_URL", context, ""))) umpc_url = PushUtils.getStringFromStorage("CUSTOM_RECEIVER_SERVER_URL", context);
					if(!umpc_url.endsWith("/")) umpc_url = umpc_url + "/";
					if (!TextUtils.isEmpty(umpc_url)) {
						PushUtils.setStringToStorage("UMPC_SERVER_URL", umpc_url, context);
						PushLog.i("PushHandler", "umpc url : " + umpc_url);
					}
				}catch(Exception e){
					e.printStackTrace();
				}

				try{
					// The timeout is in the same units as the stored default of 30000. A missing
					// or non-numeric value falls back to that default.
					PushUtils.setIntToStorage("UMPC_UMPC_TIMEOUT", Integer.parseInt(eleUmpc.getElementsByTagName("timeout").item(0).getChildNodes().item(0).getNodeValue().trim()), context);
				}catch(Exception e){
					PushUtils.setIntToStorage("UMPC_UMPC_TIMEOUT", 30000, context);
				}
			}

			PushUtils.setStringToStorage("PACKAGE_NAME", _appPackageName, context);

			// The upns section is read only when the push type is not GCM.
			if(!mPushConfigInfo.getPushType().equals("GCM")){
				NodeList agentList = doc.getElementsByTagName("upns");
				for(int ss=0;ss<agentList.getLength();ss++){
					Element elePath = (Element) agentList.item(ss);
					if(elePath == null) continue;

					NodeList isAgentType = elePath.getElementsByTagName("agent-service-type");
					if(isAgentType != null)mPushConfigInfo.setUpnsServiceType(isAgentType.item(0).getChildNodes().item(0).getNodeValue());

					// The agent APK, package and class path are read only when the service type is
					// exactly "agent".
					if("agent".equals(mPushConfigInfo.getUpnsServiceType())){
						NodeList agentName = elePath.getElementsByTagName("agent-apk-name");
						if(agentName != null)mPushConfigInfo.setAgentApkName(agentName.item(0).getChildNodes().item(0).getNodeValue());

						NodeList agentPackage = elePath.getElementsByTagName("agent-package-name");
						if(agentPackage != null)mPushConfigInfo.setAgentPackageName(agentPackage.item(0).getChildNodes().item(0).getNodeValue());

						NodeList agentClazz = elePath.getElementsByTagName("agent-classpath");
						if(agentClazz != null)mPushConfigInfo.setUpnsClassPath(agentClazz.item(0).getChildNodes().item(0).getNodeValue());

					}
					if(mPushConfigInfo.getPushType().equals("GCM")){
						continue;
					}

					// only checks that the tag is present
					try{
						elePath.getElementsByTagName("agent-server-url").item(0).getChildNodes().item(0).getNodeValue();
					}catch(Exception e){
						PushLog.d("PushHandler", "Not exist agent-server-url tag.");
					}

					if (PushUtils.getStringFromStorage("CUSTOM_UPNS_SERVER_URL", context, "").equals("") == false) PushUtils.getStringFromStorage("CUSTOM_UPNS_SERVER_URL", context);

					NodeList restartNode = elePath.getElementsByTagName("agent-restart-interval");
					// The interval is in seconds, and keep-alive is stored in milliseconds. With
					// no tag the default is 60, giving 60000 ms; "90" gives 90000 ms.
					if (restartNode == null || restartNode.item(0) == null) {
						PushUtils.setStringToStorage("RESTART_INTERVAL", "60", context);
						Logger.i("restart interval (default setting) :60");
						PushUtils.setKeepAliveTime(60000L, context);
					} else {
						String restart_interval = restartNode.item(0).getChildNodes().item(0).getNodeValue();
						mPushConfigInfo.setUpnsRestartInterval(restart_interval);
						try {
							long restartinterval = Long.parseLong(restart_interval);
							Logger.e("restart interval : " + restartinterval);
							PushUtils.setKeepAliveTime(restartinterval * 1000L, context);
						} catch (Exception e) {
							e.printStackTrace();
						}
						PushUtils.setStringToStorage("RESTART_INTERVAL", restart_interval, context);
					}

					PushUtils.setMqttKeepAliveWaitSecs(10L, context);

					NodeList confirmNode = elePath.getElementsByTagName("agent-receive-confirm");
					if (confirmNode != null && confirmNode.item(0) != null) {
						String receiveConfirmType = confirmNode.item(0).getChildNodes().item(0).getNodeValue();
						mPushConfigInfo.setReceiveConfirmType(receiveConfirmType);
						PushUtils.setStringToStorage("KEY_RECEIVE_CONFIRM_TYPE", receiveConfirmType, context);
					}

					try {
						String reconnect_interval = elePath.getElementsByTagName("reconnect-interval").item(0).getChildNodes().item(0).getNodeValue();
						// Values are in seconds. A single value sets all three intervals, e.g. "5"
						// gives 5000 ms each. Three or more use the first three, e.g. "5,10,30"
						// gives 5000, 10000 and 30000 ms. Exactly two values match neither branch
						// and leave the current constants as they are.
						String[] retryIntervals = reconnect_interval.split(",");
						if (retryIntervals != null && retryIntervals.length == 1) {
							long timeout = Integer.parseInt(retryIntervals[0].trim())*1000;
							PushConstants.RETRY_INTERVAL_CNT1 = timeout;
							PushConstants.RETRY_INTERVAL_CNT2 = timeout;
							PushConstants.RETRY_INTERVAL_CNT3 = timeout;
						} else if (retryIntervals != null && retryIntervals.length > 2) {
							int cnt1 = Integer.parseInt(retryIntervals[0].trim());
							int cnt2 = Integer.parseInt(retryIntervals[1].trim());
							int cnt3 = Integer.parseInt(retryIntervals[2].trim());
							PushConstants.RETRY_INTERVAL_CNT1 = cnt1*1000;
							PushConstants.RETRY_INTERVAL_CNT2 = cnt2*1000;
							PushConstants.RETRY_INTERVAL_CNT3 = cnt3*1000;
						}
						PushLog.d("PushHandler", "reconnect-interval:  reconnect-interval1: " + PushConstants.RETRY_INTERVAL_CNT1 + " reconnect-interval2: " + PushConstants.RETRY_INTERVAL_CNT2 + " reconnect-interval3: " + PushConstants.RETRY_INTERVAL_CNT3);
					} catch (Exception ex) {
						PushLog.d("PushHandler", "reconnect-interval tag default setting:  reconnect-interval1: "+PushConstants.RETRY_INTERVAL_CNT1+" reconnect-interval2: "+PushConstants.RETRY_INTERVAL_CNT2+" reconnect-interval3: "+PushConstants.RETRY_INTERVAL_CNT3);
					}

					try {
						String reallocate_interval = elePath.getElementsByTagName("reallocate-interval").item(0).getChildNodes().item(0).getNodeValue();
						// Same rules as reconnect-interval: one value for all three, or the first
						// three of three or more, each multiplied by 1000.
						String[] retryIntervals = reallocate_interval.split(",");
						if (retryIntervals != null && retryIntervals.length == 1) {
							int timeout = Integer.parseInt(retryIntervals[0].trim()) * 1000;
							PushConstants.REALLOCATE_INTERVAL_CNT1 = timeout;
							PushConstants.REALLOCATE_INTERVAL_CNT2 = timeout;
							PushConstants.REALLOCATE_INTERVAL_CNT3 = timeout;
						} else if (retryIntervals != null && retryIntervals.length > 2) {
							int cnt1 = Integer.parseInt(retryIntervals[0].trim());
							int cnt2 = Integer.parseInt(retryIntervals[1].trim());
							int cnt3 = Integer.parseInt(retryIntervals[2].trim());
							PushConstants.REALLOCATE_INTERVAL_CNT1 = cnt1 * 1000;
							PushConstants.REALLOCATE_INTERVAL_CNT2 = cnt2 * 1000;
							PushConstants.REALLOCATE_INTERVAL_CNT3 = cnt3 * 1000;
						}
						PushLog.d("PushHandler", "reallocate-interval:  reallocate-interval1: " + PushConstants.REALLOCATE_INTERVAL_CNT1 + " reallocate-interval2: " + PushConstants.REALLOCATE_INTERVAL_CNT2 + " reallocate-interval3: " + PushConstants.REALLOCATE_INTERVAL_CNT3);
					} catch (Exception ex) {
						PushLog.d("PushHandler", "reallocate-interval tag default setting:  reallocate-interval1: "+PushConstants.REALLOCATE_INTERVAL_CNT1+" reallocate-interval2: "+PushConstants.REALLOCATE_INTERVAL_CNT2+" reallocate-interval3: "+PushConstants.REALLOCATE_INTERVAL_CNT3);
					}

					try {
						// Stored as the raw tag text. It is not parsed here.
						PushConstants.MAX_ATTEMPTS = elePath.getElementsByTagName("retry-regist-count").item(0).getChildNodes().item(0).getNodeValue();
					} catch (Exception ex) {
						PushLog.d("PushHandler", "retry-regist-count tag default setting. retry-regist-count: " + PushConstants.MAX_ATTEMPTS);
					}

					try {
						String timeout = elePath.getElementsByTagName("mqtt-timeout").item(0).getChildNodes().item(0).getNodeValue();
						// An empty value means 10, and anything below 4 is raised to 4, e.g. "2"
						// stores 4. Non-numeric text stores 10.
						if (TextUtils.isEmpty(timeout)) timeout = String.valueOf(10);
						int timeout_ = Integer.parseInt(timeout);
						if(timeout_ <= 4) timeout_ = 4;
						PushUtils.setIntToStorage("KEY_MQTT_TIMEOUT", timeout_ , context);
						PushLog.d("PushHandler", "mqtt-timeout: "+timeout);
					} catch (Exception ex) {
						PushLog.d("PushHandler", "mqtt-timeout tag default setting. mqtt-timeout: 10");
						PushUtils.setIntToStorage("KEY_MQTT_TIMEOUT", 10, context);
					}

					try {
						// The value is in seconds, e.g. "60" gives 60000 ms. A missing or invalid
						// tag gives 180000 ms.
						PushConstants.SLOW_RETRY_INTERVAL = Integer.parseInt(elePath.getElementsByTagName("slow_retry_interval").item(0).getChildNodes().item(0).getNodeValue().trim())*1000;
					}catch (Exception ex){
						PushConstants.SLOW_RETRY_INTERVAL = 180000;
					}
				}
			}

			// A non-zero PASS_SSL resource id replaces any ssl_file_path from the option element
			// with "res/raw/" followed by the resource entry name.
			int int_certificate = PushUtils.getIntFromStorage("PASS_SSL", context, 0);
			if (int_certificate != 0) {
				PushUtils.setStringToStorage("PUSH_CERT_PATH", "res/raw/" + context.getResources().getResourceEntryName(int_certificate), context);
			}
		} catch (IllegalStateException e) {
			PushLog.e(TAG, "[initPushConfigInfo] AssetManager was closed;, " +e);
			String _appPackageName = FileUtils.getAppIdFromLicense(context);
			String push_type = PushUtils.getStringFromStorage("EDIT_PUSH_TYPE", context);
			String receiver_url = PushUtils.getStringFromStorage("CUSTOM_RECEIVER_SERVER_URL", context);
			PushUtils.setStringToStorage("PACKAGE_NAME", _appPackageName, context);
			mPushConfigInfo.setPushType(push_type);
			mPushConfigInfo.setPropertyPushType(push_type);
			mPushConfigInfo.setReceiverServerUrl(receiver_url);
			mPushConfigInfo.setVersion("5.0");
			PushLog.setUseLogging("Y", context);
			Logger.setLevel = PushLog.ALL;
		} catch (IOException | ParserConfigurationException | SAXException e) {
			PushLog.e(TAG, "[initPushConfigInfo] Failed to open or read assetres/Manifest.xml, " +e);
			// The error text replaces the push type, so the type no longer matches any known
			// value.
			mPushConfigInfo.setPushType("[initPushConfigInfo], " + e.toString());
		} catch (Exception e) {
			PushLog.e(TAG, "[initPushConfigInfo] Unexpected error loading push config; " +e);
			mPushConfigInfo.setPushType("[initPushConfigInfo], " + e.toString());
		} finally {
			// The stream is closed on every path, including after a failed parse.
			if(inputFileStream != null){
				try {
					inputFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This is also reached after any of the catches above, so a failed parse still marks
		// initialisation done and a later call does not retry it.
		isPushInit = true;
		} catch (Throwable thrown) {
			// passes anything on without declaring it
			throw rethrow$(thrown);
		}
	}
}
