/*
 * Shared string constants used by the push library as storage keys, intent extra names and
 * receiver-path identifiers; as interface fields they are implicitly static and final, so any
 * class can read them without an instance.
 */
package m.client.push.library.common;

public interface PushDefine {

    // 퍼미션 키 값
    public String PERMISSION_PASS                           = "PERMISSION_PASS";

    // 메세지 수신에 필요한 키값
    public String BASIC_NOTI                                = "BASIC_NOTI";
    public String CUSTOM_PUSH                               = "CUSTOM_PUSH";

    // 인증서
    public String PUSH_CERT_PATH                            = "PUSH_CERT_PATH";

    /**
     * Connection and behaviour setting keys whose values repeat the constant name, so the stored
     * key and the Java identifier always match.
     */
    public String KEY_OPENSSL_HOSTNAME                      = "KEY_OPENSSL_HOSTNAME";
    public String KEY_TCP_PORT                              = "KEY_TCP_PORT";
    public String KEY_SSL_PORT                              = "KEY_SSL_PORT";
    public String KEY_USE_SCREEN_LOCK                       = "KEY_USE_SCREEN_LOCK";
    public String KEY_IS_ENCRYPTION                         = "KEY_IS_ENCRYPTION";
    public String KEY_IS_PRIVATE_SSL                        = "KEY_IS_PRIVATE_SSL";
    public String KEY_IS_UPNS_SSL                           = "KEY_IS_UPNS_SSL";
    public String KEY_IS_MIGRATION                          = "KEY_IS_MIGRATION";
    public String KEY_IS_TOKEN_ACQUIRE_INFO                 = "KEY_IS_TOKEN_ACQUIRE_INFO";

    /**
     * RECEIVER에 지정해서 보내야하는 데이터
     */
    public String KEY_RECEIVER_FCM_ACTION                   = "fcm-action-receiver-path";
    /**
     * Unlike the upper-case keys around them, these receiver-path values are lower-case and
     * hyphenated, so code that looks them up must use these exact strings.
     */
    public String KEY_RECEIVER_UPNS_ACTION                  = "upns-action-receiver-path";
    public String KEY_RECEIVER_MESSAGE_ARRIVED              = "message-receiver-path";
    public String KEY_RECEIVER_LOCALBROADCAST               = "localbroadcast-path";
    public String KEY_RECEIVER_SERVICE_HANDLER              = "service-handler-path";
    public String KEY_FOREGROUND_SERVICE_RUN_TIME           = "KEY_FOREGROUND_SERVICE_RUN_TIME";
    public String KEY_IS_DUMMY_RECONNECT                    = "KEY_IS_DUMMY_RECONNECT";
    /**
     * UPNSCallback reads this flag with a default of true to decide whether to schedule stopping
     * the foreground service after a message.
     */
    public String KEY_IS_LIB_SELF_STOP                      = "KEY_IS_LIB_SELF_STOP";
    public String KEY_IS_DOZEMODE_DELAY_CONNECTION          = "KEY_IS_DOZEMODE_DELAY_CONNECTION";
    public String KEY_IS_FOR_KIDS                           = "KEY_IS_FOR_KIDS";

    /**
     * Stands apart from KEY_IS_ENCRYPTION; nothing here links the two keys.
     */
    public String KEY_WAS_ENCRYPTION                        = "KEY_WAS_ENCRYPTION";

}
