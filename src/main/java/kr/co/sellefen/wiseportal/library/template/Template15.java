/*
 * Displays template screen 15, which shows a captured photo or a video thumbnail. templateInit
 * installs the shared layout and stores id "15". displayTempalte gets the ImageView from
 * WMCommonUtil and fills it from the intent only when the first image source is "RESULT_IMG". A
 * bitmap in the intent is taken first, a decoded photo file replaces it, and a video thumbnail
 * replaces both.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;

public class Template15 extends BaseTemplate{

    private static final String TAG = "wisemobile [ "+Template15.class.getSimpleName() + " ] class";

    /**
     * Get the height of an image.
     */
    public static int getBitmapOfHeight(String imagePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels. It
            // returns 0 only when an exception is thrown.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            return options.outHeight;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get the width of an image.
     */
    public static int getBitmapOfWidth(String imagePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            return options.outWidth;
        } catch (Exception e) {
            return 0;
        }
    }



    @Override
    public void templateInit() {

        DefalutTemplateLayout _totalLayout = new DefalutTemplateLayout(this);
        getBaseInstance().setTotalLayout(_totalLayout);

        this.setContentView(getBaseInstance().getTotalLayout());

        getBaseInstance().setTemplateId("15");
    }

    @Override
    public void displayTempalte() {

        LinearLayout mContainer = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);

        ImageView mImageView = WMCommonUtil.setDisplayTemplate15(baseContext, mContainer, getBaseInstance().getXmlModel() , getBaseInstance().getSiteDir(), mClickListener);

        Bitmap bitmap = null;
        // The target size comes from the view's layout params, and createScaledBitmap below needs
        // both values to be positive pixel sizes.
        int mImgWidth = mImageView.getLayoutParams().width;
        int mImgHeight = mImageView.getLayoutParams().height;

        // 촬영한 이미지를 썸네일 크기 이미지로 표시 / 비디오 이미지도 표시
        if( getBaseInstance().getXmlModel().getImageViewSrc(0).equals("RESULT_IMG") ) {

            Bundle extras = intent.getBundleExtra("RESULT_IMG");

            if ( extras != null && (extras != null) ) {
                bitmap = (Bitmap) extras.getParcelable("BARCODE_BIT");
            }

            getBaseInstance().setPhotoImgPath(intent.getStringExtra("RESULT_IMG_URL"));

            if (WMPCommon.isNotEmpty(getBaseInstance().getPhotoImgPath())) {

                BitmapFactory.Options options = new BitmapFactory.Options();

                if (Build.BRAND.contains("samsung")) {
                    // A sample size of 2 decodes at half width and half height before scaling to
                    // the view. For example, a 4000x3000 photo comes out as 2000x1500, a quarter
                    // of the pixels.
                    options.inSampleSize = 2;
                } else {
                    options.inSampleSize = 2;
                }

                Bitmap decoded = BitmapFactory.decodeFile(getBaseInstance().getPhotoImgPath(), options);

                if (decoded != null) {
                    // The shared action kind decides orientation: gallery and camera pictures are
                    // only scaled, and any other source is first turned 90 degrees.
                    if (WiseSingleton.g_str_ActionKind.equals("gallery") || WiseSingleton.g_str_ActionKind.equals("camera") ) {
                        bitmap = Bitmap.createScaledBitmap(decoded, mImgWidth, mImgHeight, true);
                    } else {
                        Bitmap rotated = WMCommonUtil.rotate(decoded,90); // Rotate the bitmap
                        bitmap = Bitmap.createScaledBitmap(rotated,mImgWidth,mImgHeight,true);// 변환된(회전된)/스케일된 비트맵
                    }
                }
            }

            // A missing RESULT_VIDEO extra reads as 0, meaning no video. A non-zero media id makes
            // the video path and thumbnail override the photo set above.
            long videoId = intent.getLongExtra("RESULT_VIDEO", 0);
            if(videoId != 0) {
                getBaseInstance().setPhotoImgPath(intent.getStringExtra("RESULT_VIDEO_URL"));

                Bitmap thumbnail = getVideoThumbnail(videoId);
                if(thumbnail != null) {
                    bitmap = Bitmap.createScaledBitmap(thumbnail, mImgWidth, mImgHeight, true);// 스케일된 비트맵 표시
                }

                // Stores a name of the form video_<phone number>_<yyyyMMddHHmmss>.mp4, using the
                // current time.
                getBaseInstance().setVideoThumbnail(String.format("video_%s_%s%s",
                        getBaseInstance().getPhoneNumber(),
                        WMCommonUtil.currentSimpleDateFormat("yyyyMMddHHmmss"),
                        ".mp4"));
            }

            mImageView.setImageBitmap(bitmap);
        }
    }

    public Bitmap getVideoThumbnail(long videoId){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize=1;
        // Asks the media store for the small thumbnail of this video id. The result can be null,
        // and the caller checks for that before scaling.
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND, options);
        WiseLog.e(TAG,"bitmap = "+bitmap+" || id = " + videoId);

        return bitmap;
    }
}
