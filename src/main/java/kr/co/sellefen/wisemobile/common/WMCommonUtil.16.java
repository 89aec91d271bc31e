package kr.co.sellefen.wisemobile.common;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.layout.ItemDefault440Layout;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

public class WMCommonUtil {

	private static final String TAG;



	/**
	 * This adapter shows one string per row. Depending on list item 0, a row is either
	 * ';'-separated columns or a single text box.
	 */
	public static class Data10XMLAdapter extends ArrayAdapter<String> {

		Context baseContext;
		ArrayList<String[]> mListResult;
		String siteDir;
		TemplateXMLModel mXmlModel;
		ArrayList<String> dataList;

		public Data10XMLAdapter(Context context, int textViewResourceId,
				String siteDir, ArrayList<String[]> listResult,
				ArrayList<String> data,TemplateXMLModel xmlModel) {
			super(context, textViewResourceId, data);
			baseContext = context;
			mListResult = listResult;
			mXmlModel = xmlModel;
			this.siteDir = siteDir;
			dataList = data;

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			String backOffImg = "";
			
			/*
			 * split_item을 사용할것인지 
			 * ItemTextLayout을 사용할 것인진?
			 * 구분값 변수 지정
			 */
			boolean isAddSplilitLayout = false;
			boolean isAddTextLayout = false;
			
			// The layout kind is chosen from list item 0 only, so every row uses the same layout.
			if (mXmlModel.getListItem(0).equals("item_default.xml")) {
				isAddSplilitLayout = true;
			}else{
				isAddTextLayout = true;
			}

			if (v == null) {

				if(isAddSplilitLayout){
					v = new ItemDefaultLayout(baseContext);
				}else{
					v = new ItemTextLayout(baseContext);
				}

			}

			LinearLayout bg = (LinearLayout) v.findViewById(R.id.id01);
			if( isAddSplilitLayout ){
				bg.setBackgroundColor(Color.WHITE);
			}else{
				backOffImg = mXmlModel.getListItemBgOffImg(0);
				if (isNotEmpty(backOffImg)) {
					Drawable stateDrawable = setUserImg(siteDir,
							baseContext.getContentResolver(), backOffImg,
							baseContext.getResources());

					setBackground(bg, stateDrawable);
				}
			}
			
			// The image, color and size come from row 0 for every position. Only the text comes
			// from dataList at the given position. Index 0 is the image, 2 is the color and 3 is
			// the size.
			String[] data = mListResult.get(0);
			String imageSrc = data[0];
			String fontColor = data[2];
			String fontSize = data[3];

			String sData = dataList.get(position);
			
			/*
			 * 리스트 구분동작 구현
			 */
			String[] arrList;
			
			if (isAddSplilitLayout) {
				// The limit -1 keeps trailing empty fields. "a;b;" gives 3 columns, and an empty
				// string gives one empty column.
				arrList = sData.split(";",-1);
				LinearLayout ll = new LinearLayout( baseContext );
				
				LinearLayout.MarginLayoutParams mlp = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.0));
				mlp.setMargins(0, dipToPixel(baseContext, 10), 0, dipToPixel(baseContext, 10));
				ll.setLayoutParams( new LinearLayout.LayoutParams(mlp) ); 
				
				
				ll.setOrientation( LinearLayout.HORIZONTAL );
				ll.setGravity( Gravity.CENTER );
				
				int cnt = arrList.length;
				
				for (int i = 0; i < cnt; i++) {
					
					TextView tv = new TextView( baseContext );
					// Each column gets (320 - cnt*20) / cnt dp, with integer division, plus 7 dp
					// margins on both sides. For example, 3 columns give (320 - 60) / 3 = 86 dp
					// each, or 100 dp with margins. cnt is never 0 because split always returns at
					// least one element.
					LinearLayout.MarginLayoutParams mlp2 = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(baseContext, (320 - (cnt*20)) / cnt), LinearLayout.LayoutParams.FILL_PARENT, (float) 0.0));
					mlp2.setMargins(dipToPixel(baseContext, 7), 0, dipToPixel(baseContext, 7), 0);
					tv.setLayoutParams(new LinearLayout.LayoutParams(mlp2));
					tv.setGravity(Gravity.CENTER_VERTICAL);
					tv.setText(arrList[i]);
					
					
					tv.setTextColor(convertColorResource(fontColor));
					
					if (isNotEmpty(fontSize)) {
						tv.setTextSize(Integer.parseInt(fontSize));
					} else {
						tv.setTextSize(12);
					}

					// Mask 15 is web URLs, email, phone and map addresses together (1|2|4|8), so
					// all of them become links.
					tv.setAutoLinkMask(15);
					
					ll.addView( tv );
					
				}
				bg.addView( ll );
			}

			if(isAddTextLayout){
				TextView txtview = (TextView) v.findViewById(R.id.tv);


				/*
				 * 텍스트 박스 배경 이미지 설정
				 */
				if (isNotEmpty(imageSrc)) {
					// When the file does not exist, the background is left unchanged and nothing
					// is logged.
					File imgFile = new File(resourcePath(siteDir, imageSrc));
					if (imgFile.exists()) {
						Uri img = Uri.fromFile(imgFile);

						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 2;

						try {
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(
									baseContext.getContentResolver(), img);
							setBackground(
									txtview,
									new BitmapDrawable(baseContext.getResources(),
											bitmap));
						} catch (FileNotFoundException e) {
							WiseLog.e(TAG,
									"Background File Not Found : " + e);

						} catch (IOException e) {
							WiseLog.e(TAG, "IOException : " + e);

						}
					}
				}
				txtview.setText(sData);
				/* TextView에 적용할 Text 폰트 색상 선택 */
				txtview.setTextColor(convertColorResource(fontColor));

				// Integer.parseInt throws NumberFormatException on a non-numeric size. The value
				// is used as a text size in sp.
				if (isNotEmpty(fontSize)) {
					txtview.setTextSize(Integer.parseInt(fontSize));
				} else {
					txtview.setTextSize(12);
				}
			}
			return v;
		}
	}

	/**
	 * Each row is a ';'-separated string shown as columns inside an ItemDefault440Layout.
	 */
	public static class Data21XMLAdapter extends ArrayAdapter<String> {

		Context baseContext;
		ArrayList<String[]> listResult;
		String siteDir;
		TemplateXMLModel xmlModel;
		ArrayList<String> listResult_list;


		public Data21XMLAdapter(Context context, int textViewResourceId,
				String siteDir, ArrayList<String> result_list, ArrayList<String[]> listResult,
				TemplateXMLModel xmlModel) {
			super(context, textViewResourceId, result_list);
			listResult_list = result_list;
			this.listResult = listResult;
			this.siteDir = siteDir;
			this.xmlModel = xmlModel;
			baseContext = context;

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built on every call and convertView is never reused. The view id
			// is set to the row position.
			View view = new ItemDefault440Layout(baseContext);
			view.setId(position);
			LinearLayout bg =  (LinearLayout) view.findViewById(R.id.id02);

			String bgImgOn = xmlModel.getListItemBgOnImg(0);
			String bgImgOff = xmlModel.getListItemBgOffImg(0);

			// When both images are set, the background switches between the on and off drawables
			// by view state.
			if (isNotEmpty(bgImgOn) && isNotEmpty(bgImgOff)) {

				Drawable stateDrawableOn = setUserImg(siteDir,
						baseContext.getContentResolver(), bgImgOn,
						baseContext.getResources());

				Drawable stateDrawableOff = setUserImg(siteDir,
						baseContext.getContentResolver(), bgImgOff,
						baseContext.getResources());

				StateListDrawable stateDrawable = changeDrawable(stateDrawableOn,
						stateDrawableOff);

				setBackground( bg, stateDrawable );

			} else if (isNotEmpty(bgImgOff)) {

				Drawable stateDrawableOn = setUserImg(siteDir,
						baseContext.getContentResolver(), bgImgOff,
						baseContext.getResources());

				// With only an off image, the pressed state is a second copy of that image
				// darkened by MULTIPLY. Each RGB channel is scaled by 0x95/0xFF, about 0.58.
				stateDrawableOn.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);

				Drawable stateDrawableOff = setUserImg(siteDir,
						baseContext.getContentResolver(), bgImgOff,
						baseContext.getResources());

				StateListDrawable stateDrawable = changeDrawable(stateDrawableOn,
						stateDrawableOff);

				setBackground( bg, stateDrawable );

			}

			bg.setBackgroundColor(Color.GRAY);
			String[] data = listResult.get(0);
			String fontColor = data[2];
			String fontSize = data[3];
			/*
			 * 리스트 구분동작 구현
			 */
			String sData = listResult_list.get(position);
			// The limit -1 keeps trailing empty fields, so the column count matches the number of
			// ';' separators plus one.
			String[] arrList_temp = sData.split(";",-1);
			
			LinearLayout ll = new LinearLayout( baseContext );
			ll.setLayoutParams(new LinearLayout.LayoutParams(dipToPixel(baseContext, 293), dipToPixel(baseContext, 40), (float) 0.0));
			ll.setOrientation( LinearLayout.HORIZONTAL );
			ll.setGravity( Gravity.CENTER_VERTICAL );
			
			int cnt = arrList_temp.length;
			WiseLog.e(TAG, "리스트 항목 열 개수 : "+cnt);
			
			for (int i = 0; i < cnt; i++) {
				
				TextView tv = new TextView( baseContext );
				// Each column gets 261 / cnt dp, with integer division, plus a 15 dp left margin
				// and 15 dp left padding. For example, 2 columns give 130 dp each, inside the 293
				// dp row.
				LinearLayout.MarginLayoutParams mlp3 = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(baseContext, (261/(cnt))), LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.0));
				int marginLeft = dipToPixel(baseContext, 15);
				int marginRight = dipToPixel(baseContext, 0);
				mlp3.setMargins(marginLeft, 0, marginRight, 0);
				tv.setPadding(marginLeft, 0, 0, 0);
				tv.setLayoutParams(new LinearLayout.LayoutParams(mlp3));
				tv.setGravity(Gravity.CENTER_VERTICAL);
				
				/*
				 * 문자열 "\n" 을 줄바꿈으로 변환
				 */
				tv.setText(arrList_temp[i].replaceAll("\\\\n", "\\\n"));
				tv.setTextColor(convertColorResource(fontColor));
				if (isNotEmpty(fontSize)) {
					tv.setTextSize(Integer.parseInt(fontSize));
				} else {
					tv.setTextSize(12);
				}
				tv.setAutoLinkMask(15);
				
				ll.addView( tv );
				
			}
			bg.addView( ll );
			
			return view;
		}

	}

	/**
	 * Each row is a String[] record. The layout is default-split, image, image-text or text,
	 * depending on list item 0.
	 */
	public static class Template05XMLAdapter extends ArrayAdapter<String[]> {

		Context baseContext;
		ArrayList<String[]> mListResult;
		String siteDir;
		TemplateXMLModel mXmlModel;


		public Template05XMLAdapter(Context context, int textViewResourceId,
				String siteDir, ArrayList<String[]> listResult,
				TemplateXMLModel xmlModel) {
			super(context, textViewResourceId, listResult);
			mListResult = listResult;
			mXmlModel = xmlModel;
			baseContext = context;
			this.siteDir = siteDir;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			
			/*
			 * split_item을 사용할것인지 
			 * ItemTextLayout을 사용할 것인지?
			 * ItemImageLayout을 사용할 것인지?
			 * ItemImageTextLayout을 사용할 것인지?
			 * 구분값 변수 지정
			 */
			boolean isAddSplilitLayout = false;
			boolean isAddTextLayout = false;
			boolean isAddImageLayout = false;
			
			View v;
			// The layout kind comes from list item 0, but each row's text, color, size and image
			// come from its own position.
			if (mXmlModel.getListItem(0).equals("item_default.xml")) {
				isAddSplilitLayout = true;
				v = new ItemDefaultLayout(baseContext);
			} else if (mXmlModel.getListItem(0).equals("item_image.xml")) {
				isAddImageLayout = true;
				v = new ItemImageLayout(baseContext);
			} else if (mXmlModel.getListItem(0).equals("item_image_text.xml")) {
				isAddTextLayout = true;
				isAddImageLayout = true;
				v = new ItemImageTextLayout(baseContext);
			} else {
				isAddTextLayout = true;
				v = new ItemTextLayout(baseContext);
			}

			LinearLayout bg = (LinearLayout) v.findViewById(R.id.id01);
			if( isAddSplilitLayout ){
				bg.setBackgroundColor(Color.RED);
			}else{
				String bgImgOn = mXmlModel.getListItemBgOnImg(0);
				String bgImgOff = mXmlModel.getListItemBgOffImg(0);

				if (isNotEmpty(bgImgOn) && isNotEmpty(bgImgOff)) {

					Drawable stateDrawableOn = setUserImg(siteDir,
							baseContext.getContentResolver(), bgImgOn,
							baseContext.getResources());

					Drawable stateDrawableOff = setUserImg(siteDir,
							baseContext.getContentResolver(), bgImgOff,
							baseContext.getResources());

					StateListDrawable stateDrawable = changeDrawable(stateDrawableOn,
							stateDrawableOff);

					setBackground( bg, stateDrawable );

				} else if (isNotEmpty(bgImgOff)) {

					Drawable stateDrawableOn = setUserImg(siteDir,
							baseContext.getContentResolver(), bgImgOff,
							baseContext.getResources());

					stateDrawableOn.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);

					Drawable stateDrawableOff = setUserImg(siteDir,
							baseContext.getContentResolver(), bgImgOff,
							baseContext.getResources());

					StateListDrawable stateDrawable = changeDrawable(stateDrawableOn,
							stateDrawableOff);

					setBackground( bg, stateDrawable );

				}
			}
			
			// The fields are: 0 is the text-box image flag, 1 is the text, 2 is the color, 3 is
			// the size and 4 is the row image.
			String[] data = mListResult.get(position);

			String fntClr = data[2];
			String sData = data[1];

			/*
			 * 리스트 구분동작 구현
			 */
			if (isAddSplilitLayout) {
				LinearLayout ll = new LinearLayout( baseContext );
				ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.0));
				ll.setOrientation( LinearLayout.HORIZONTAL );
				ll.setGravity( Gravity.CENTER );
				
				String[] arrList_temp = sData.split(";",-1);
				
				int cnt = arrList_temp.length;
				
				for (int i = 0; i < cnt; i++) {
					
					TextView tv = new TextView( baseContext );
					// This uses the same width rule as Data10XMLAdapter: (320 - cnt*20) / cnt dp
					// per column, so 4 columns give 60 dp each plus 7 dp margins on both sides.
					LinearLayout.MarginLayoutParams mlp2 = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(baseContext, ((320 - (cnt*20)) / cnt)), LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.0));
					mlp2.setMargins(dipToPixel(baseContext, 7), 0, dipToPixel(baseContext, 7), 0);
					tv.setLayoutParams(new LinearLayout.LayoutParams(mlp2));
					tv.setGravity(Gravity.CENTER_VERTICAL);
	
					// Each column is parsed as HTML, so markup in the data is rendered instead of
					// shown as raw text.
					tv.setText(Html.fromHtml(arrList_temp[i]));
					tv.setTextColor(convertColorResource(data[2]));
					
					if (isNotEmpty(data[3])) {
						tv.setTextSize(Integer.parseInt(data[3]));
					} else {
						tv.setTextSize(12);
					}
					ll.addView( tv );
				}
				bg.addView( ll );
			}
			
			if(isAddTextLayout){
				final TextView txtview = (TextView) v.findViewById(R.id.tv);

				/*
				 * 텍스트 박스 배경 이미지 설정
				 */
				if (isNotEmpty(data[0])) {
					File imgFile = new File(resourcePath(siteDir,
							mXmlModel.getImageViewSrc(0)));

					if (imgFile.exists()) {
						Uri img = Uri.fromFile(imgFile);

						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 2;

						try {
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(
									baseContext.getContentResolver(), img);

							setBackground(txtview, new BitmapDrawable(baseContext
									.getResources(), bitmap));

						} catch (FileNotFoundException e) {
							WiseLog.e(TAG,
									"FileNotFoundException : " + e.getMessage());

						} catch (IOException e) {
							WiseLog.e(TAG, "IOException : " + e.getMessage());

						}
					} else {
						WiseLog.e(TAG, "====== File not exists : "
								+ imgFile.getName());

					}
				}

				txtview.setText(Html.fromHtml(sData));
				txtview.setTextColor(convertColorResource(fntClr));

				if (isNotEmpty(data[3])) {
					txtview.setTextSize(Integer.parseInt(data[3]));
				} else {
					// The text layout falls back to 16 when no size is given, unlike the 12 used
					// for split columns.
					txtview.setTextSize(16);
				}
			}
			
			// This runs for both the image layout and the image-text layout.
			if (isAddImageLayout) {
				ImageView iv = (ImageView) v.findViewById(R.id.iv);
				
				// With no image name, the ImageView is left as the layout created it.
				if (isNotEmpty(data[4])) {
					iv.setAdjustViewBounds(false);
					iv.setScaleType(ScaleType.CENTER);
					iv.setPadding( 2, 2, 2, 2 );
					
					File img = new File(resourcePath(siteDir, data[4]));
					Uri imgUri = Uri.fromFile(img);
					
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 2;
					
					try {
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(
								baseContext.getContentResolver(), imgUri);

				        iv.setImageBitmap(bitmap);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} 
			}

			return v;

		}
	}

	/**
	 * This loads a bitmap off the UI thread and hands it to an ImageView on completion.
	 */
	static class ImageDownLoadTask extends AsyncTask<String, String, Bitmap> {
		WeakReference<ImageView> imageViewReference;

		public ImageDownLoadTask(ImageView imageView) {
			// The view is held weakly so a pending task does not keep a discarded view alive.
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// A cancelled task discards its result, so the view is not updated after cancellation.
			if (isCancelled()) {
				result = null;
			}

			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				// A collected view or a null bitmap leaves the current image in place.
				if (imageView != null) {
					if (result != null)
						imageView.setImageBitmap(result);
				}
			}
		}

	}

}
