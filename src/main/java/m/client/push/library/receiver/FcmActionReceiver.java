package m.client.push.library.receiver;

/**
 * The library's local receiver for ".ACTION_GCM" requests (PushUtils registers it by this name);
 * the work is GcmActionReceiver's.
 */
public class FcmActionReceiver extends GcmActionReceiver {
}
