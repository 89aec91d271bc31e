/*
 * Builds a screen from a parsed template model: image slots sit two per row inside a scroll view,
 * with a column of template buttons below them. The user fills each slot by camera capture or
 * gallery pick. displayTempate must run first, because it stores the context, activity, site
 * directory and phone number, sizes the slots and attaches the slot click listener. A tap records
 * the slot in the shared imageView field and opens a menu that starts an activity for result.
 * onActivityResult then decodes the returned file into that same slot, stores its path in
 * imageNameArray by slot id, and reports every stored path through the listener.
 */
package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

public class Template25Execute {

	private static final String TAG = "wisemobile [ Templat25 ] class";
	/**
	 * The gallery menu item sends 254 and onActivityResult checks for it. The camera menu item
	 * sends 65503, while 255 appears only in the check inside onActivityResult.
	 */
	private static final int REQUEST_CAPTURE_CAMERA = 255;
	private static final int REQUEST_CAPTURE_GALLERY = 254;

	/**
	 * These are tag values on each slot. CAPTURE_OK marks a slot holding a picked photo and adds
	 * the delete item to its menu.
	 */
	private final String CAPTURE_INIT = "0";
	private final String CAPTURE_OK = "1";

	private Context mContext;
	private Activity act;
	/**
	 * This is the slot most recently tapped. onActivityResult writes into whatever slot this field
	 * holds when the result arrives.
	 */
	private ImageView imageView;
	private String photoImgName;
	private TemplateXMLModel xmlModel;
	private OnApplyDataListener mApplyListener;
	/**
	 * The array is indexed by ImageView id, which is the slot index from 0 to imgCount-1. An empty
	 * entry means the slot holds no picked photo.
	 */
	private String[] imageNameArray;
	private String siteDir;
	private String phoneNumber;
	/**
	 * Slot size in pixels, set in displayTempate and reused to scale every returned photo.
	 */
	private int imageW = 0;
	private int imageH = 0;

	/**
	 * Constructor
	 * 
	 * @param applyListener
	 *            결과 값을 전달 받을 리스너
	 */
	public Template25Execute(OnApplyDataListener applyListener) {
		super();

		this.mApplyListener = applyListener;
	}

	/**
	 * 화면 템플릿을 제어 한다.
	 * 
	 * @param context
	 *            getContext 객체
	 * @param layout
	 *            App 레이아웃
	 * @param siteDir
	 *            App 경로
	 * @param phoneNumber
	 *            단말기 전화번호
	 * @param listener
	 *            setOnClickListener 이벤트
	 * @param xmlModel
	 *            파싱된 XML 모델 객체
	 */
	public void displayTempate(Context context, LinearLayout layout,
			String siteDir, String phoneNumber, View.OnClickListener listener,
			TemplateXMLModel xmlModel) {

		this.mContext = context;
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		this.act = (Activity) mContext;
		this.xmlModel = xmlModel;
		this.phoneNumber = phoneNumber;
		this.siteDir = siteDir;

		// 기본화면 사이즈
		int totalH = WMCommonUtil.dipToPixel(context, 470);
		int scrollH = 0;
		int buttonCount = xmlModel.getButtonCount();
		int btnDefaultH = WMCommonUtil.dipToPixel(context, 61);
		int btnIdn = 0;

		/***************************************
		 * 버튼 컨트롤 정의 시작
		 ***************************************/
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 0));
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		for (int i = 0; i < buttonCount; i++) {

			Button button = new Button(context);

			// 버튼 count 별로 크기만큼 밀림현상에 대해 고려해야됨..

			ViewGroup.MarginLayoutParams btnMarPa = new ViewGroup.MarginLayoutParams(
					new LayoutParams(WMCommonUtil.dipToPixel(context, 293),
							WMCommonUtil.dipToPixel(context, 47), 0));

			// Each button gets 15dp below it, and only the first button gets 13dp above it.
			int pLeft = WMCommonUtil.dipToPixel(context, 0);
			int pTop = WMCommonUtil.dipToPixel(context, 0);
			int pRight = WMCommonUtil.dipToPixel(context, 0);
			int pBottom = WMCommonUtil.dipToPixel(context, 15);

			if (i == 0) {
				pTop = WMCommonUtil.dipToPixel(context, 13);
			}

			btnMarPa.setMargins(pLeft, pTop, pRight, pBottom);

			button.setLayoutParams(new LinearLayout.LayoutParams(btnMarPa));
			// Button ids start at 0, as image ids do, but they live in separate layouts.
			button.setId(btnIdn++);

			String onImg = xmlModel.getButtonOnImge(i);
			String offImg = xmlModel.getButtonOffImge(i);

			// The pressed/normal drawable is applied only when both images are named; otherwise
			// the button keeps its default background.
			if (WMCommonUtil.isNotEmpty(onImg) && WMCommonUtil.isNotEmpty(offImg)) {

				Drawable stateImg = WMCommonUtil.changeDrawable(
						WMCommonUtil.setUserImg(siteDir, mContext
								.getContentResolver(), onImg, mContext
								.getResources()), WMCommonUtil
								.setUserImg(siteDir, mContext
										.getContentResolver(), offImg, mContext
										.getResources()));

				WMCommonUtil.setBackground(button, stateImg);

			}

			button.setText(xmlModel.getButtonText(i));
			button.setTextColor(WMCommonUtil.convertColorResource(xmlModel.getButtonTextColor(i)));

			// The size text is parsed as an integer, so a non-numeric value throws
			// NumberFormatException.
			if (WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(i)))
				button.setTextSize(Integer.parseInt(xmlModel.getButtonTextSize(i)));

			buttonLayout.addView(button);
		}

		if (buttonCount > 0) {

			// Each button takes 61dp of the 470dp total. With 3 buttons the scroll height is 470 -
			// 183 = 287dp, then 274dp after the 13dp deduction below.
			scrollH = totalH - (btnDefaultH * buttonCount);
		} else {

			scrollH = totalH;
		}

		// 스크롤사이즈 결정
		scrollH -= WMCommonUtil.dipToPixel(context, 13);

		/**********************************
		 * 이미지 컨트롤 정의
		 **********************************/

		int allImageH = scrollH;

		// The image area is 19dp shorter than the scroll view. With a 274dp scroll view it gets
		// 255dp, and each slot is half of that, about 127dp high.
		allImageH -= WMCommonUtil.dipToPixel(context, 13);

		int paddingT = WMCommonUtil.dipToPixel(context, 6);
		allImageH -= paddingT;
		
		LinearLayout allImgLayout = new LinearLayout(context);
		allImgLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, allImageH, 0));
		allImgLayout.setOrientation(LinearLayout.VERTICAL);
		allImgLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		int imgCount = xmlModel.getImageViewCount();
		int imagIdn = 0;
		
		this.imageNameArray = new String[imgCount];
		
		// The slot width is half of the 293dp button width.
		this.imageW = WMCommonUtil.dipToPixel(context, 293) / 2;
		this.imageH = allImageH / 2;

		// Rows hold two images each; with an odd imgCount the last row holds a single image.
		for (int i = 0; i < ((imgCount + 1) / 2) ; i++) {

			LinearLayout imgLayout = new LinearLayout(context);
			imgLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT, 0));
			imgLayout.setOrientation(LinearLayout.HORIZONTAL);
			imgLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			
			// Given imgCount 5, the outer loop makes 3 rows and the slots get ids 0 to 4.
			for (int j = 0; j < 2 && imagIdn < imgCount; j++) {

				ImageView imageView = new ImageView(context);

				ViewGroup.MarginLayoutParams imageMarPa = new ViewGroup.MarginLayoutParams(
						new LayoutParams(imageW, imageH, 0));

				int pLeft = WMCommonUtil.dipToPixel(context, 0);
				int pTop = WMCommonUtil.dipToPixel(context, 13);
				int pRight = WMCommonUtil.dipToPixel(context, 4);
				int pBottom = WMCommonUtil.dipToPixel(context, 0);
				
				// Only the first row gets a 13dp top gap; the later rows get 4dp.
				if (i != 0){
					pTop = WMCommonUtil.dipToPixel(context, 4);
				}
				
				// Only the left slot of a row gets the 4dp right gap that separates the pair.
				if(j == 0){
					pRight = WMCommonUtil.dipToPixel(context, 4);
				}else{
					pRight = WMCommonUtil.dipToPixel(context, 0);
				}

				imageMarPa.setMargins(pLeft, pTop, pRight, pBottom);

				imageView.setLayoutParams(new LinearLayout.LayoutParams(imageMarPa));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// The id is assigned and then incremented, so imagIdn - 1 below is this slot's
				// index into the model.
				imageView.setId(imagIdn++);
				imageView.setTag(CAPTURE_INIT);
				
				File siteImgFile = new File(WMCommonUtil.resourcePath(
						siteDir, xmlModel.getImageViewSrc(imagIdn - 1)));
				
				// The template image is loaded only when its file exists. A missing file or a read
				// error leaves the slot empty but still clickable.
				if (siteImgFile.exists()) {

					final Uri siteImgUri = Uri.fromFile(siteImgFile);
					try {

						Bitmap bit = MediaStore.Images.Media.getBitmap(mContext
								.getContentResolver(), siteImgUri);

						imageView.setImageBitmap(bit);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				imgLayout.addView(imageView);
			}
			
			
			
			allImgLayout.addView(imgLayout);
		}
		

		ScrollView scrollLayout = new ScrollView(context);
		scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, scrollH, 0));
		scrollLayout.addView(allImgLayout);

		
		// The scroll view is added before the button column, so the images sit above the buttons.
		layout.addView(scrollLayout);
		layout.addView(buttonLayout);

		// Listeners are attached after the rows exist; the recursion reaches ImageViews nested
		// inside each row layout.
		setOnClickListener(allImgLayout);
		
		WMCommonUtil.setOnclickListener(buttonLayout, listener);

	}

	/**
	 * 카메라, 갤러리 동작 처리를 위한 부분
	 * 
	 * @param requestCode
	 *            처리요청 코드
	 * @param resultCode
	 *            처리 결과 코드
	 * @param data
	 *            Intent 객체
	 * @param output
	 *            파일 저장 Uri 객체
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data,
			Uri output) {

		// 이미지 동작 처리 부분
		if (resultCode == Activity.RESULT_OK) {

			WiseLog.i(TAG, "-------- SUCCESS!! --------");

			// An empty path at the end of the branches below counts as a failure and shows the
			// retry toast.
			String capturePath = "";
			// 이미지 카메라 부분
			if (requestCode == REQUEST_CAPTURE_CAMERA) {

				Uri uri = null;

				// A caller-supplied output Uri takes priority over the Intent's data. If neither
				// is present, the method shows a toast and finishes the activity.
				if (output == null) {

					if (data == null || data.getData() == null) {
						
						Toast.makeText(mContext, "촬영에 실패하였습니다. 다시 시도해 주세요", Toast.LENGTH_SHORT).show();
						act.finish();
						return;
					}

					uri = data.getData();
				} else {

					uri = output;
				}

				String sourcePath = uri.getPath();
				File fi = new File(sourcePath);

				if (!fi.exists()) {
					
					capturePath = "";
				} else {
					
					// The photo is copied through resizeImage under the name
					// photo_<phone>_<yyyyMMddHHmmss>.jpg, and the returned path replaces the
					// source path.
					final String photoName = String.format("photo_%s_%s%s", phoneNumber,
							WMCommonUtil.currentSimpleDateFormat("yyyyMMddHHmmss"), ".jpg");
					capturePath = WMCommonUtil.resizeImage(sourcePath, photoName);
				}
			}
			// 카메라을 이용한 이미지 저장
			else if(requestCode == 65503 && data != null){
				
				capturePath = output.getPath();
			}
			// 앨범에서 설정 하는 부분
			else if (requestCode == REQUEST_CAPTURE_GALLERY) {

				if (data == null) {

					capturePath = "";
				} else {

					Uri uri = data.getData();

					// The picked content Uri is turned into a file path, and that path is resized
					// under a generated photo name.
					capturePath = WMCommonUtil.getPath(act, uri);

					final String photoName = String.format("photo_%s_%s%s", phoneNumber,
							WMCommonUtil.currentSimpleDateFormat("yyyyMMddHHmmss"), ".jpg");

					capturePath = WMCommonUtil.resizeImage(capturePath, photoName);
				}
			}
			

			// 캡쳐 이미지를 선택된 ImageView에 설정 해주는 부분
			if (WMCommonUtil.isNotEmpty(capturePath)) {
			
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of the width and height, one sixteenth of
				// the pixels, before scaling to the slot size.
				options.inSampleSize = 4;
				Bitmap decodedBitmap = BitmapFactory.decodeFile(capturePath, options);
				if (decodedBitmap == null) {

					Toast.makeText(mContext, "촬영에 실패하였습니다. 다시 시도해 주세요", Toast.LENGTH_SHORT).show();
					return;
				}
				Bitmap resizedBitmap = 
						Bitmap.createScaledBitmap(decodedBitmap,
								imageW, imageH, true);

				imageView.setImageBitmap(resizedBitmap);
				imageView.setTag(CAPTURE_OK);
				
				WiseLog.d(TAG, "############ 사진명 : " + capturePath);
				
				// The slot id indexes the path array, so a new photo replaces any earlier path for
				// that slot.
				this.imageNameArray[imageView.getId()] = capturePath;
				
				totalFileName();
				
			} else {

				Toast.makeText(mContext, "촬영에 실패하였습니다. 다시 시도해 주세요", Toast.LENGTH_SHORT).show();
			}

		} else {

			WiseLog.i(TAG, "-------- FAILD!! --------");
		}
	}

	/**
	 * 
	 * 이미지를 총 이름을 설정 플러그인에 결과 값을 전달 해주는 부분
	 * 
	 */
	private void totalFileName() {

		// Non-empty paths are joined with '#' in slot order. For {"a", "", "c"}: at i=0 the buffer
		// is empty, so "a" is appended. At i=1 the entry is skipped. At i=2 the buffer is
		// non-empty, i is not 0 and count 1 < 3, so "#" and then "c" are appended, giving "a#c".
		int len = this.imageNameArray.length;
		int count = 0;

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {

			String fileName = this.imageNameArray[i];

			if (WMCommonUtil.isNotEmpty(fileName)) {

				if (WMCommonUtil.isNotEmpty(sb.toString()) && i != 0
						&& count < len) {
					sb.append("#");
				}
				sb.append(fileName);

				count++;
			}
		}

		// Code 1 carries the joined path list; code 0 carries the camera target path sent before
		// capture.
		mApplyListener.onApplyData(sb.toString(), 1);

		WiseLog.d(TAG, "############ Total photo Paths : " + sb.toString());
	}

	/**
	 * 
	 * 하위 뷰를 탐색하여 ImageView에 이미지 클릭 리스너를 설정한다.
	 * 
	 * @param layout
	 *            타겟 레이아웃
	 */
	public void setOnClickListener(ViewGroup layout) {

		// The recursion descends into every child ViewGroup and gives each ImageView it finds the
		// same slot listener.
		List<View> viewList = java.util.Arrays.asList(WMCommonUtil.getChildViews(layout));

		final int viewSize = viewList.size();
		for (int i = 0; i < viewSize; i++) {

			View subView = viewList.get(i);
			if (subView instanceof ImageView) {
				subView.setOnClickListener(imgClickListener);
			} else if (subView instanceof ViewGroup) {
				setOnClickListener((ViewGroup) subView);
			}
		}
	}

	/**
	 * 
	 * ImageView 클릭시 촬영, 불러오기, 삭제 메뉴를 보여주는 리스너
	 * 
	 */
	View.OnClickListener imgClickListener = new View.OnClickListener() {

		// The menu items are rebuilt on every tap. Their positions match CAPTURE_CODE,
		// GALLERY_CODE and DELLETE_CODE.
		String[] arrayId = { "촬영하기", "불러오기" };

		final int CAPTURE_CODE = 0;
		final int GALLERY_CODE = 1;
		final int DELLETE_CODE = 2;

		public void onClick(View v) {

			if (v instanceof ImageView) {

				imageView = (ImageView) v;
				// The slot id is captured here for the delete case, which runs later inside the
				// dialog callback.
				final int on = imageView.getId();
				
				// The delete item appears only for a slot whose tag is CAPTURE_OK.
				if (imageView.getTag().toString().equals(CAPTURE_OK)){
					arrayId = new String[] { "촬영하기", "불러오기" , "삭제하기"};
				}else{
					arrayId = new String[] { "촬영하기", "불러오기"};
				}

				new AlertDialog.Builder(mContext)
						.setTitle("사진")
						.setItems(arrayId, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {

								Intent cameraIntent = null;
								switch (which) {

								case CAPTURE_CODE:

									try {

										// If the camera class cannot be loaded, the camera item
										// returns without doing anything.
										mContext.getClassLoader().loadClass("kr.co.sellefen.wiseportal.library.camera.WiseCamera");
									} catch (ClassNotFoundException e) {

										return;
									}

									photoImgName = String.format(
											"photo_%s_%s%s", phoneNumber, 
											WMCommonUtil.currentSimpleDateFormat("yyyyMMddHHmmss"), ".jpg");
									
									// The temp folder is created if it is missing, so the camera
									// activity has a directory to write into.
									final String basePath = WMCommonUtil.workPath("temp");
									final File cameraFile = new File(basePath);

									if (!cameraFile.exists()) {

										cameraFile.mkdirs();
									}

									File file = new File(basePath, photoImgName);
									final Uri output = Uri.fromFile(file);

									// The target file path is reported with code 0 before the
									// camera activity starts.
									mApplyListener
											.onApplyData(
													file.getAbsolutePath(), 0);

									cameraIntent = new Intent();
									// The camera is started by an implicit action, the package
									// name plus ".CAMERA", and the target Uri is passed in the
									// "OUT_PUT" extra.
									cameraIntent
											.setAction(mContext.getPackageName()
													+ ".CAMERA");
									cameraIntent.putExtra(
											"OUT_PUT",
											output);

									act.startActivityForResult(cameraIntent,
											65503);
									break;

								case GALLERY_CODE:

									// The pick Intent targets external image content, and its
									// result returns under REQUEST_CAPTURE_GALLERY.
									cameraIntent = new Intent(Intent.ACTION_PICK);
									cameraIntent.setType("vnd.android.cursor.dir/image");
									cameraIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									act.startActivityForResult(cameraIntent,
											REQUEST_CAPTURE_GALLERY);

									break;
																		
								case DELLETE_CODE:
									
									// Deleting resets the tag, so the next tap shows only the two
									// capture items.
									imageView.setTag(CAPTURE_INIT);
									File siteImgFile = new File(WMCommonUtil.resourcePath(
												siteDir, xmlModel.getImageViewSrc(on)));
					
									// The path is cleared before totalFileName runs, so the
									// reported list no longer contains this slot.
									imageNameArray[on] = "";
									
									totalFileName();
									
									// The template image is shown again only when its file exists.
									if (siteImgFile.exists()) {
										
										final Uri siteImgUri = Uri.fromFile(siteImgFile);
										try {

											Bitmap bit = MediaStore.Images.Media.getBitmap(mContext
													.getContentResolver(), siteImgUri);

											imageView.setImageBitmap(bit);

										} catch (FileNotFoundException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
									break;
								
								}
							}
						}).show();
			}
		}
	};
}
