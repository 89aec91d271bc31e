package kr.ai.app;

import kr.go.welsarex.app.findZip.intro.IntroActivity;

/**
 * 인트로 Activity를 종료하는 실행 가능 작업.
 * <p>이 Runnable은 IntroActivity 인스턴스를 받아, 실행될 때 해당 액티비티의 finish() 메서드를 호출한다.
 */
public class FinishActivityTask implements Runnable {
    public final IntroActivity activity;

    /**
     * FinishActivityTask 생성자.
     *
     * @param activity finish() 메서드를 호출할 IntroActivity 인스턴스
     */
    public FinishActivityTask(IntroActivity activity) {
        this.activity = activity;
    }

    /**
     * 작업을 실행한다. 여기서는 주어진 activity의 finish()를 호출한다.
     */
    @Override
    public void run() {
        activity.finish();
    }
}
