/*
 * Shows template screen 19, an image with text input. displayTempalte ensures a data list exists
 * and lets WMCommonUtil build the screen with mApplyListener. When the first image source is
 * "RESULT_IMG", it fills the returned ImageView either from a saved file named in the data list or
 * from the photo in the intent. Text entered arrives through mApplyListener into sendTextValue,
 * and setSendDataValue later copies it into the shared instance.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;

public class Template19 extends BaseTemplate {

    /**
     * Starts empty, so sending before any text is applied gives "".
     */
    String sendTextValue = "";
    OnApplyDataListener mApplyListener;

    public Template19(){
        mApplyListener = new OnApplyDataListener() {
            @Override
            public void onApplyData(String _data, int _templateNumber) {
                // Each call overwrites the previous text, and the template number is not used.
                sendTextValue = _data;
            }
        };
    }

    @Override
    public void templateInit() {

        DefalutTemplateLayout _totalLayout = new DefalutTemplateLayout(this);
        getBaseInstance().setTotalLayout(_totalLayout);

        this.setContentView(getBaseInstance().getTotalLayout());

        getBaseInstance().setTemplateId("19");
    }

    @Override
    public void displayTempalte() {

        LinearLayout mContainer = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);

        if(getBaseInstance().getDataList() == null) {
            ArrayList<String> dataList = new ArrayList<String>();
            getBaseInstance().setDataList(dataList);
        }

        ImageView mImageView = WMCommonUtil.setDisplayTemplate19(this, mContainer, getBaseInstance().getXmlModel() , getBaseInstance().getSiteDir(), mClickListener, mApplyListener, getBaseInstance().getDataList(), getBaseInstance().isDataXmlFlg());

        // 이미지 뷰에 바로 보여주도록
        if ( getBaseInstance().getXmlModel().getImageViewSrc(0).equals("RESULT_IMG") ) {

            Bitmap bitmap = null;

            if ( getBaseInstance().isDataXmlFlg() ) { // 이미지 정보 가저오기

                // In data-XML mode, only the first list entry is used. It is joined to the temp
                // work path by plain concatenation, with no separator added.
                Object[] mFileName = getBaseInstance().getDataList().toArray();
                String mWorkPath = WMCommonUtil.workPath("temp");
                if(mFileName.length > 0) {
                    File mFile = new File(mWorkPath + mFileName[0]);

                    if (mFile.exists()) {
                        Uri imgUri = Uri.fromFile(mFile);

                        try {
                            // Loaded at full size through the content resolver. On a read failure
                            // the trace is printed and the view keeps whatever the renderer set.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);
                            mImageView.setImageBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {

                int mImgWidth = mImageView.getLayoutParams().width;
                int mImgHeight = mImageView.getLayoutParams().height;

                Bundle extras = intent.getBundleExtra("RESULT_IMG");

                if ( extras != null && ( extras != null ) ) {
                    bitmap = (Bitmap) extras.getParcelable("BARCODE_BIT");
                }

                getBaseInstance().setPhotoImgPath(intent.getStringExtra("RESULT_IMG_URL"));
                if ( WMPCommon.isNotEmpty(getBaseInstance().getPhotoImgPath()) ) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Halves both sides while decoding. Every decoded photo is then turned 90
                    // degrees and scaled to the view's layout size, whatever the action kind.
                    options.inSampleSize = 2;

                    // The decoded file takes the place of any bitmap taken from the intent.
                    bitmap = BitmapFactory.decodeFile(getBaseInstance().getPhotoImgPath(), options);
                    if (bitmap != null) {
                        bitmap = WMCommonUtil.rotate(bitmap,90); // Rotate the bitmap
                        bitmap = Bitmap.createScaledBitmap(bitmap,mImgWidth,mImgHeight,true);// 변환된(회전된)/스케일된 비트맵
                    }
                }

                mImageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void setSendDataValue() {
        // Unlike Template12, this does not call the parent's setSendDataValue; it only copies the
        // stored text.
        getBaseInstance().setSendDataValue(sendTextValue);
    }
}
