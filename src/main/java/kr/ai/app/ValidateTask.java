package kr.ai.app;

public class ValidateTask implements Runnable {
    public final PushNotifier owner;

    public ValidateTask(PushNotifier owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String topPackageName = PushNotifier.getTopPackageName();
        if (!PushNotifier.packageName.equals(topPackageName)) {
            return;
        }
        PushNotifier.startPopupActivity(PushNotifier.appContext, PushNotifier.getTitle(this.owner), PushNotifier.getMessage(this.owner), PushNotifier.getLink(this.owner), PushNotifier.getExtraData(this.owner), PushNotifier.getExtraInfo(this.owner));
    }
}
