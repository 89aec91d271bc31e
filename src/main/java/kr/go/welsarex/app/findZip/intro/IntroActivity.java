/*
 * Shows a splash image chosen by the current month, then after one second opens MainActivity and
 * finishes itself, so Back does not return to the intro.
 */
package kr.go.welsarex.app.findZip.intro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.go.welsarex.app.findZip.MainActivity;
import kr.go.welsarex.app.findZip.R;

public class IntroActivity extends Activity {

    Activity activity;
    ImageView introImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        activity = this;
        introImageView = (ImageView)findViewById(R.id.image_view_intro);
        introImageView.setImageDrawable(setimage());

        // The Handler is created on the main thread, so the Runnable runs there after 1000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);

                activity.finish();
            }
        }, 1000);
    }
    // 현재 월에 따른 intro 이미지 변경
    public int chimage() {
        // The "MM" pattern yields "01" to "12" for the current month; for example, May parses to 5
        // and selects spring. December, January and February fall through to the final else and
        // select winter.
        int drawableId = -1;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        int month = Integer.parseInt(sdf.format(date).toString());
        if(month >= 3 && month < 6) { // 봄
            drawableId = R.drawable.android_intro_spring;
        }else if(month >= 6 && month < 9) {
            drawableId = R.drawable.android_intro_summer;
        }else if(month >= 9 && month < 12) {
            drawableId = R.drawable.android_intro_automn;
        }else if(month != 12 && month >= 3) {
            drawableId = R.drawable.android_intro_winter;
        }else{
            drawableId = R.drawable.android_intro_winter;
        }
        return drawableId;
    }
    // os 버전에 따른 반환
    public Drawable setimage() {
        // At API level 21 or lower the image is loaded through Resources.getDrawable, and on newer
        // levels through Context.getDrawable.
        if (Build.VERSION_CODES.LOLLIPOP >= Build.VERSION.SDK_INT) {
            return getResources().getDrawable(chimage());
        } else {
            return getDrawable(chimage());
        }
    }
}
