/*
 * Builds a screen from a template model: a top image, a scrolling column of spinners and a column
 * of buttons, all appended to a caller's layout. It then turns the spinner choices into a
 * "#"-joined string handed to a listener. displayTemplate must run before setSendDataValue,
 * because it creates spinnerPos and spinnerReturnData and fills spinnerList, which
 * setSendDataValue reads by spinner index. When flg is true and a data model is given, data row 0
 * supplies the image URL and rows 1 onward supply spinner items; otherwise items come from
 * "!#"-separated template text. In every case each spinner's item 0 is its hint.
 */
package kr.co.sellefen.wisemobile.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import kr.co.sellefen.wiseportal.library.common.CustomArrayAdapter;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class Template27Execute {
	
	private static final String TAG = "wisemobile [ Template27 ] class";
	/**
	 * Receives the result of setSendDataValue, as either an empty string with code 0 or the joined
	 * selections with code 1.
	 */
	private OnApplyDataListener mApplyListener;
	/**
	 * One slot per spinner holding the selected position minus the hint entry; -1 means no real
	 * item is chosen. It is re-created on each displayTemplate call.
	 */
	private int[] spinnerPos;
	/**
	 * Item lists in spinner order, each with the hint at index 0. It is only appended to and never
	 * cleared.
	 */
	private ArrayList<ArrayList<String>> spinnerList = new ArrayList<ArrayList<String>>();
	/**
	 * Per-spinner return mode: "index" (any case) sends the position, and any other value sends
	 * the item text.
	 */
	private String[] spinnerReturnData;
	
	public Template27Execute(OnApplyDataListener applyListener) {
		this.mApplyListener = applyListener;
	}
	
	/**
	 * Performs a blocking GET and decodes the body into a Bitmap. It returns null on a non-200
	 * status, a missing entity or a caught exception, and the client is closed in every case.
	 * Being static, it runs from the task's background thread without touching instance state.
	 */
	static Bitmap downloadBitmap(String url) {
		final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		HttpGet getRequest = null;

		try {
			getRequest = new HttpGet(url);
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200) { 
				WiseLog.v(TAG, " Error " + statusCode);
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent(); 
					final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					return bitmap;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} finally {
					// Runs before the decoded bitmap is returned, so the response content is
					// consumed even on success.
					entity.consumeContent();
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// getRequest is already set here, because an IOException can only come from execute or
			// the content read, both after construction.
			getRequest.abort();
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.close();
			}
		}
		return null;
	}
	
	/**
	 * Fetches the image on a background thread and applies it on the UI thread. The weak reference
	 * lets the view be collected while a download is still pending.
	 */
	class ImageDownLoadTask extends AsyncTask<String, String, Bitmap> {
		
		WeakReference<ImageView> imageViewReference = null;
		
		public ImageDownLoadTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = downloadBitmap(params[0]);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled download is handled like a failed one, so the view is collapsed instead
			// of updated.
			if (isCancelled()) {
				bitmap = null;
        	}
			
			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
               
				if (imageView != null && bitmap != null) {
					WiseLog.d(TAG,"==========> bitmap != null");
					imageView.setImageBitmap(bitmap);
				} else { // 이미지를 가져오지 못한 경우 view의 크기를 줄이자
					WiseLog.d(TAG,"==========> bitmap == null");
					if (imageView != null) {
						// Zero-by-zero params make the image take no space, so the spinners below
						// move up.
						imageView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
					}
				}
			}
		}
	}

	
	/**
	 * Builds the three areas, sizes them from buttonCount and attaches them to layout. Heights
	 * subtract one button height per button, e.g. with 2 buttons at density 1 the top area is 470
	 * - 2*61 - 13 = 335 px and the input box is 370 - 61 = 309 px.
	 */
	public ImageView displayTemplate(Context context, LinearLayout layout, String path, OnClickListener clickListener,
			TemplateXMLModel parser, DataXMLModel dataParser, boolean flg) {
		
		int screenHeight = WMCommonUtil.dipToPixel(context, 470);
		int buttonCount = parser.getButtonCount();
		WiseLog.d(TAG,"button count = " + buttonCount);
		int buttonHeight = WMCommonUtil.dipToPixel(context, 61);
		LinearLayout buttonLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLinearLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 0.0F);
		buttonLinearLayout.setLayoutParams(buttonLinearLp);
		buttonLinearLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Each button's id is its index 0..buttonCount-1, and that is also how spinners are
		// numbered below.
		for (int i = 0; i < buttonCount; i++) {
			Button button = new Button(context);
			MarginLayoutParams buttonLayoutParams = new MarginLayoutParams(new LinearLayout.LayoutParams(
					WMCommonUtil.dipToPixel(context, 293), WMCommonUtil.dipToPixel(context, 47),
					0.0F));
			int left = WMCommonUtil.dipToPixel(context, 0);
			int top = WMCommonUtil.dipToPixel(context, 0);
			int right = WMCommonUtil.dipToPixel(context, 0);
			int bottom = WMCommonUtil.dipToPixel(context, 15);
			// Only the first button gets a 13dp top margin, separating the column from the area
			// above.
			if (i == 0)
				top = WMCommonUtil.dipToPixel(context, 13);
			buttonLayoutParams.setMargins(left, top, right, bottom);
			button.setLayoutParams(new LinearLayout.LayoutParams(buttonLayoutParams));
			button.setId(i);
			String on = parser.getButtonOnImge(i);
			String off = parser.getButtonOffImge(i);
			// A pressed/normal background is set only when both the on and off images are named;
			// otherwise the default button look stays.
			if(WMCommonUtil.isNotEmpty(on) && WMCommonUtil.isNotEmpty(off)){
				Drawable d1 = WMCommonUtil.setUserImg(path, context.getContentResolver(), on,context.getResources());
				Drawable d2 = WMCommonUtil.setUserImg(path, context.getContentResolver(), off,context.getResources());
				Drawable states = WMCommonUtil.changeDrawable(d1, d2);
				WMCommonUtil.setBackground(button,states);
			}
			button.setText(parser.getButtonText(i));
			button.setTextColor(WMCommonUtil.convertColorResource(parser.getButtonTextColor(i)));
			if(WMCommonUtil.isNotEmpty(parser.getButtonTextSize(i)))
				button.setTextSize(Integer.parseInt(parser.getButtonTextSize(i)));
			buttonLinearLayout.addView(button);
		}
		int topLayoutheight = WMCommonUtil.dipToPixel(context, 13);
		LinearLayout topLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams topLinearLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, screenHeight
				- (buttonHeight * buttonCount) - topLayoutheight, 0.0F);
		topLinearLayout.setLayoutParams(topLinearLp);
		topLinearLayout.setOrientation(LinearLayout.VERTICAL);
		topLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout topInputLayout = new LinearLayout(context);
		int leftInputWidth = WMCommonUtil.dipToPixel(context, 293);
		int leftInputHeight = WMCommonUtil.dipToPixel(context, 370);
		MarginLayoutParams leftInputLayoutParams = new MarginLayoutParams(new LinearLayout.LayoutParams(leftInputWidth,
				(leftInputHeight - (buttonHeight * (buttonCount - 1))), 0.0F));
		leftInputLayoutParams.setMargins(0, WMCommonUtil.dipToPixel(context, 13),
				0, 0);
		topInputLayout.setLayoutParams(new LinearLayout.LayoutParams(leftInputLayoutParams));
		topInputLayout.setOrientation(LinearLayout.VERTICAL);
		topInputLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout innerInputLayout = new LinearLayout(context);
		innerInputLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		innerInputLayout.setOrientation(LinearLayout.VERTICAL);
		innerInputLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		String background = parser.getInputLayouttBackground();
		if(WMCommonUtil.isNotEmpty(background)){
			WMCommonUtil.setBackground(topInputLayout, WMCommonUtil.setUserImg(path, context.getContentResolver(), background,context.getResources()));
		}
		ImageView topImgView = new ImageView(context);
		MarginLayoutParams imageViewLayoutParams = new MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(context, 267), WMCommonUtil.dipToPixel(context, 161),
				0.0F));
		imageViewLayoutParams.setMargins(0,  WMCommonUtil.dipToPixel(context, 10),
				0, 0);
		topImgView.setLayoutParams(new LinearLayout.LayoutParams(imageViewLayoutParams));
		topImgView.setAdjustViewBounds(true);
		
		ArrayList<String> imgdata = new ArrayList<String>();
		String urlImage;
		// The first data row must hold at least one cell, because its first cell is read as the
		// image URL.
		if(flg && dataParser != null){
			imgdata.addAll(dataParser.getCellDataList().get(0));
			urlImage = imgdata.get(0);
		} else {
			urlImage = "";
		}
		
		// A non-empty URL is loaded asynchronously; otherwise the first template image is decoded
		// from a local file, and the view is collapsed when there is none.
		if(null != urlImage && urlImage.length() > 0){
			try {
				downloadImage(urlImage, topImgView);
			} catch (Exception e) {
				WiseLog.e(TAG,"========== URL image load error");
			}
		}else{
			if(parser.getImageViewCount() != 0){
				WiseLog.e(TAG,"===========>ImageViewSrc : " + parser.getImageViewSrc(0));
				if((parser != null) && (parser.getImageViewSrc(0).length() > 0)){
					if(!urlImage.equals("RESULT_IMG")){
						String imgPath = WMCommonUtil.resourcePath(path, parser.getImageViewSrc(0));
						File imgFile = new  File(imgPath);
						// The file is decoded in full as ARGB_8888 and set synchronously on the
						// calling thread.
						if(imgFile.exists()){
							BitmapFactory.Options modeOptions = new BitmapFactory.Options();
							modeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
							modeOptions.inJustDecodeBounds = false;
							Bitmap bm = BitmapFactory.decodeFile(imgPath,modeOptions);
							topImgView.setImageBitmap(bm);
						}else{
							//이미지가 없는 경우 view의 크기를 줄이자
							imageViewLayoutParams =  new LinearLayout.LayoutParams(0, 0);
							topImgView.setLayoutParams(imageViewLayoutParams);
						}
					}
				}else{
					//이미지가 없는 경우 view의 크기를 줄이자
					imageViewLayoutParams =  new LinearLayout.LayoutParams(0, 0);
					topImgView.setLayoutParams(imageViewLayoutParams);
				}
			}else{
				//이미지가 없는 경우 view의 크기를 줄이자
				imageViewLayoutParams =  new LinearLayout.LayoutParams(0, 0);
				topImgView.setLayoutParams(imageViewLayoutParams);
			}
		}
		
		LinearLayout spinnerLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams spinnerLinearLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 0.0F);
		spinnerLinearLayout.setLayoutParams(spinnerLinearLp);
		spinnerLinearLayout.setOrientation(LinearLayout.VERTICAL);
		spinnerLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		int spinnerCount = parser.getSpinnerCount();
		spinnerPos = new int[spinnerCount];
		// Filling with -1 marks every spinner as unselected until its listener fires.
		Arrays.fill(spinnerPos, -1);
		spinnerReturnData = parser.getSpinnerReturnData();
		// Starts at 1 because row 0 holds the image URL; it advances only when a data row is used,
		// under the same flg and dataParser condition that consumed row 0.
		int cnt = 1;
		WiseLog.d(TAG,"spinner count = " + spinnerCount);
		for (int i = 0; i < spinnerCount; i++) {
			Spinner spinner = new Spinner(context);
			MarginLayoutParams spinnerLayoutParams = new MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(context, 267), WMCommonUtil.dipToPixel(context, 33),
					0.0F));
			int left = WMCommonUtil.dipToPixel(context, 0);
			int top = WMCommonUtil.dipToPixel(context, 17);
			int right = WMCommonUtil.dipToPixel(context, 0);
			int bottom = WMCommonUtil.dipToPixel(context, 0);
			spinnerLayoutParams.setMargins(left, top, right, bottom);
			spinner.setLayoutParams(new LinearLayout.LayoutParams(spinnerLayoutParams));
			
			spinner.setId(i);
			String spinnerOnImge = parser.getSpinnerOnImg(i);
			String spinnerOffImge = parser.getSpinnerOffImg(i);
			if(WMCommonUtil.isNotEmpty(spinnerOnImge) && WMCommonUtil.isNotEmpty(spinnerOffImge)){
				Drawable d1 = WMCommonUtil.setUserImg(path, context.getContentResolver(), spinnerOnImge,context.getResources());
				Drawable d2 = WMCommonUtil.setUserImg(path, context.getContentResolver(), spinnerOffImge,context.getResources());
				Drawable states = WMCommonUtil.changeDrawable(d1, d2);
				WMCommonUtil.setBackground(spinner,states);
			}
			ArrayList<String> itemList = new ArrayList<String>();
			String prompt = parser.getSpinnerHint(i);
			if(flg){
				if (dataParser != null) {
					itemList.addAll(dataParser.getCellDataList().get(cnt));
					itemList.add(0, prompt);
					WiseLog.d(TAG,"Data xml = " + itemList);
					cnt++;
				} else {
					WiseLog.e(TAG,"===========> Data xml null");
					itemList.add(0, prompt);
				}
			} else {
				WiseLog.e(TAG,"===========> Data xml not parsing");
				itemList.add(0, prompt);
				// For example, "A!#B" yields the items hint, A, B; an empty text leaves only the
				// hint.
				String strArray = parser.getSpinnerText(i);
		        String[] ary = null;
				if(WMCommonUtil.isNotEmpty(strArray))
					ary = strArray.split("!#");
		        if ((ary != null) && (ary.length > 0)) {
		        	WiseLog.i(TAG,"======> template text : " + strArray + " || split site = " + ary.length);
		        	for (int z = 0; z < ary.length; z++) {
		        		itemList.add(ary[z]);
		        	}
		        }
			}
			
			// The adapter shares itemList, the same list object stored in spinnerList, so
			// positions reported by the spinner match spinnerList indices.
			CustomArrayAdapter<String> adapter = new CustomArrayAdapter<String>(context, WMPCommon.getResourseIdByName(context.getPackageName(), "layout", "custom_spinner_state_layout"),itemList, WMCommonUtil.convertColorResource(parser.getSpinnerHintColor(i)));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setPrompt(prompt);
			spinner.setPadding(spinner.getPaddingLeft(), 0, spinner.getPaddingRight(), 
					WMCommonUtil.dipToPixel(context, 2));
			// Because spinner ids equal their loop index, parent.getId() selects the spinnerPos
			// slot. For example, choosing position 2 stores 1, the item's index once the hint is
			// removed, and choosing the hint stores -1.
			spinner.setOnItemSelectedListener( new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,  View view, int position, long id) {
					int spinnerID = parent.getId();
					WiseLog.d(TAG,"======== spinner id = " + spinnerID);
					// position 0 is the hint entry
					spinnerPos[spinnerID] = position - 1;
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			// Added in loop order, so spinnerList.get(i) belongs to the spinner with id i.
			spinnerList.add(itemList);
			spinner.setAdapter(adapter);
			
			boolean selectFlg = parser.getSpinnerSelect(i);
			WiseLog.d(TAG,"spinner child = " + itemList.size());
			WiseLog.d(TAG,"spinner selectFlg = " + selectFlg);
			
			// Preselects the first real item only if one exists; position 1 makes the listener
			// store 0.
			if(selectFlg){
				if(itemList.size() > 1){
					WiseLog.d(TAG,"spinner select!!!");
					spinner.setSelection(1);
					adapter.notifyDataSetChanged();
				}
			}
			spinnerLinearLayout.addView(spinner);
		}

		ScrollView sv = new ScrollView(context);
		// The scroll area is 360dp minus one button height per button beyond the first, e.g. 299
		// px for 2 buttons at density 1.
		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
				(WMCommonUtil.dipToPixel(context, 360) - buttonHeight
						* (buttonCount - 1)), 0.0F);
		sv.setLayoutParams(lpView);

		
		// Nesting, innermost first: image and spinners in innerInputLayout, inside the ScrollView,
		// inside the input box, inside the top area. The button column is added to layout after
		// the top area.
		innerInputLayout.addView(topImgView);
		innerInputLayout.addView(spinnerLinearLayout);
		sv.addView(innerInputLayout);
		topInputLayout.addView(sv);
		topLinearLayout.addView(topInputLayout);
		layout.addView(topLinearLayout);
		layout.addView(buttonLinearLayout);
		WMCommonUtil.setOnclickListener(buttonLinearLayout, clickListener);
		
		// The image view is returned even when collapsed, and a pending download may still set its
		// bitmap later.
		return topImgView;
	}
	
	public void downloadImage(String imageUrl, ImageView imageView) throws Exception {
		// Null or empty URLs start no task; each other call starts a new task for the given view.
		if(null != imageUrl && imageUrl.length() > 0){
			ImageDownLoadTask task = new ImageDownLoadTask(imageView);
			task.execute(imageUrl);
		}
	}
	
	/**
	 * Joins one value per spinner with "#", e.g. modes "index" and "text" with positions 2 and 0
	 * over items [hint, Red, Blue] give "2#Red". If any spinner is unselected, onApplyData("", 0)
	 * fires once per such spinner and the joined string is not sent.
	 */
	public void setSendDataValue() {
		
		StringBuffer sendData = new StringBuffer();
		boolean editTextFlg = false;
		for(int i = 0; i < spinnerPos.length; i++){
			String tmp = "";
			WiseLog.i(TAG,"======> spinner value : " + spinnerPos[i]);
			if(i != 0 && i < spinnerPos.length)	sendData.append("#");
			
			// spinnerReturnData must hold a non-null entry for every spinner, or this throws.
			if(spinnerReturnData[i].toLowerCase().equals("index")){
				sendData.append(spinnerPos[i]);
			}else{
				ArrayList<String> tmplist = new ArrayList<String>();
				tmplist.addAll(spinnerList.get(i));

				if(!tmplist.isEmpty()){
					// Dropping the hint makes spinnerPos[i] index the remaining items directly.
					tmplist.remove(0);
					if(!tmplist.isEmpty())	{
						if(spinnerPos[i] != -1) {
							tmp = tmplist.get(spinnerPos[i]);
							sendData.append(tmp);
						} 
					}
				}
			}
			
			// In index mode the -1 has already been appended, but the joined string is then
			// discarded because editTextFlg blocks the final call.
			if(spinnerPos[i] == -1)	{
				editTextFlg = true;
				mApplyListener.onApplyData("", 0);
			}
		}
		// The code 1 call happens only when every spinner has a real selection.
		if(!editTextFlg)	mApplyListener.onApplyData(sendData.toString(), 1);
		WiseLog.i(TAG,"sendDataValue : " + sendData.toString());
	}
	
}
