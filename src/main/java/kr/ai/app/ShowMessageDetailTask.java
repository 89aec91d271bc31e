package kr.ai.app;

import android.util.Log;
import android.widget.Toast;

import kr.go.welsarex.app.findZip.MainActivity;
import kr.go.welsarex.app.findZip.SystemBarUtil;

/**
 * <p>이 클래스는 로그를 기록하고, 사용자에게 알림을 보여주며,
 * 메인 액티비티에서 메시지 상세 페이지를 로드하는 작업을 수행한다.
 */
public class ShowMessageDetailTask implements Runnable {

    public final NotificationHelper owner;

    /**
     * ShowMessageDetailTask 생성자.
     *
     * @param owner 해당 작업을 실행하는 NotificationHelper 인스턴스
     */
    public ShowMessageDetailTask(NotificationHelper owner) {
        this.owner = owner;
    }

    /**
     * 작업을 실행한다.
     * <p>로그를 기록하고, 사용자에게 Toast 메시지를 보여주며,
     * 메인 액티비티에서 메시지 상세 페이지를 로드한다.
     */
    @Override
    public void run() {
        Log.d(SystemBarUtil.hA(""), LoginThread.xorDecode(""));
        Toast.makeText(owner.context.getApplicationContext(), SystemBarUtil.hA(""), Toast.LENGTH_LONG).show();
        ((MainActivity) MainActivity.ctx).loadMsgDetailPage(owner.pushType, owner.roomId);
    }
}
