/*
 * Shows a single-image template. When the model's first image source is "RESULT_IMG", the picture
 * comes from the activity intent if the data XML flag is off: a decoded photo path, or a barcode
 * bitmap as fallback. If the flag is on, it comes from the first name in the data list under the
 * temp work folder, and that file is deleted once shown. Any other source is a site resource
 * image, shown only if the file exists.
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

public class Template07 extends BaseTemplate {

	@Override
	public void displayTempalte() {
		LinearLayout base_add_layout = (LinearLayout) getBaseInstance().getTotalLayout()
				.findViewById(1);

		if (getBaseInstance().getDataList() == null) {
			getBaseInstance().setDataList(new ArrayList<String>());
		}
		// 이미지 가져와서 보여줘야함.
		ImageView imageViewFlip = WMCommonUtil.setDisplayTemplate07(baseContext, base_add_layout,
						getBaseInstance().getXmlModel(), 
						getBaseInstance().getSiteDir(), mClickListener, getBaseInstance().getDataList(),
						getBaseInstance().isDataXmlFlg());

		if (getBaseInstance().getXmlModel().getImageViewSrc(0).equals("RESULT_IMG")) {
			// Intent로 받은 이미지(사진 또는 바코드)를 표시한다.
			if (!getBaseInstance().isDataXmlFlg()) {
				int imageWidth = imageViewFlip.getLayoutParams().width;
				int imageHeight = imageViewFlip.getLayoutParams().height;
				// Both the photo path and the barcode bitmap are read from the activity's intent.
				Bundle bundle = intent.getBundleExtra("RESULT_IMG");
				
				Bitmap barcode = null;
				
				if (bundle != null) {
					if (bundle != null) {
						barcode = bundle.getParcelable("BARCODE_BIT");
					}
				}

				getBaseInstance().setPhotoImgPath(intent.getStringExtra("RESULT_IMG_URL"));
				if(WMPCommon.isNotEmpty(getBaseInstance().getPhotoImgPath())){
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// A sample size of 2 halves each side, so a 4000x3000 photo decodes as
					// 2000x1500, a quarter of the pixels.
					opt.inSampleSize = 2;
					Bitmap photo = BitmapFactory.decodeFile(getBaseInstance().getPhotoImgPath(), opt);
					// If the file cannot be decoded, the barcode bitmap is shown instead; it may
					// be null when the bundle was missing.
					if (photo == null) {
						imageViewFlip.setImageBitmap(barcode);
						return;
					}
					// The photo is turned 90 degrees, then scaled to the view's layout width and
					// height.
					Bitmap rotatedPhoto = WMCommonUtil.rotate(photo, 90);
					Bitmap resizePhoto = Bitmap.createScaledBitmap(rotatedPhoto, imageWidth, imageHeight, true);

					imageViewFlip.setImageBitmap(resizePhoto);
				}else{
					imageViewFlip.setImageBitmap(barcode);					
				}
			} else {
				// temp 폴더에 저장된 이미지를 표시한 뒤 삭제한다.
				Object[] objectsList = getBaseInstance().getDataList().toArray();
				String tmpDataPath = WMCommonUtil.workPath("temp");
				// Only the first data list entry is used, appended directly to the temp work path.
				File file = new File(tmpDataPath + objectsList[0]);
				Uri mCropImageUri = Uri.fromFile(file);

				try {
					Bitmap resizePhoto = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), mCropImageUri);
					imageViewFlip.setImageBitmap(resizePhoto);
					// The file is deleted only after a successful load; if loading throws, it
					// stays in place.
					WMCommonUtil.deleteFile(file.getPath());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		} else {
			// 리소스 이미지 파일이 있을 때만 표시한다.
			String imgPath = WMCommonUtil.resourcePath(getBaseInstance().getSiteDir(),
					getBaseInstance().getXmlModel().getImageViewSrc(0));
			File chFile = new File(imgPath);

			if (chFile.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inJustDecodeBounds = false;
				Bitmap originalPhoto = BitmapFactory.decodeFile(imgPath, options);
				imageViewFlip.setImageBitmap(originalPhoto);
			}
		}
	}

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("7");
	}


}
