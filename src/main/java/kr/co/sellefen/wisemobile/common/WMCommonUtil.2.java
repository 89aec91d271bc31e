package kr.co.sellefen.wisemobile.common;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static helpers for building template input views, parsing template and data XML, building
 * length-prefixed byte arrays, and converting dip sizes to pixels.
 */
public class WMCommonUtil {
	final private static String TAG;

	// black, blue, cyan, darkGray, gray, green, litegray, magenta, red, transparent, white, yellow
	private static final int[] colorID;

	// 3 by 3 alignment list
	private static final int[] alignID;
	
	/**
	 * 전화 번호 입력창 디자인
	 */

	public static int addTelePhoneNumberType(Context context,View currentElementView,int editTextIndex,String value,TemplateXMLModel xmlTemplateModel,int editTextId,String wisemobilePath,ArrayList<ArrayList<EditText>> elementEditTextIdList)
	{
		LinearLayout.LayoutParams layoutParam;
		LinearLayout linearLayout = (LinearLayout) currentElementView;
		ArrayList<EditText> currentEleElementEditTextIdList = new ArrayList<EditText>();
		
		for(int j=0;j<3;j++)
		{
			EditText editText = new EditText(context);	
			int line = xmlTemplateModel.getEditTextLine(editTextIndex);

			// Each field is 78 dip wide and 40 dip tall per configured line, both scaled by
			// dipToPixel.
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams((int)dipToPixel(context, 78), (int)dipToPixel(context, 40)*line, 0));					
			lp.setMargins((int)dipToPixel(context, 0), (int)dipToPixel(context, 0), (int)dipToPixel(context, 0), (int)dipToPixel(context, 0));

			layoutParam = new LinearLayout.LayoutParams(lp);				
			editText.setLayoutParams(layoutParam);

			editText.setId(editTextId);

			String background = xmlTemplateModel.getEditTextBackground(editTextIndex); 
			if(WMCommonUtil.isNotEmpty(background))
			{
				WMCommonUtil.setBackground(editText,WMCommonUtil.setUserImg(wisemobilePath,context.getContentResolver(),background,context.getResources()));
			}

			InputFilter[] expectedElementLen = new InputFilter[1];
			if(j==0)
			{
				expectedElementLen[0] = new InputFilter.LengthFilter(3);
			}else
			{
				expectedElementLen[0] = new InputFilter.LengthFilter(4);
			}

			String[] strArray = null;
			String tel = PhoneNumberUtils.formatNumber(value);

			if(tel.contains("-"))
			{
				strArray = tel.split("-");
			}
			String strValue = "";
			// Without a hyphen in the formatted number, every field gets an empty string.
			// Otherwise field j takes hyphen-separated part j.
			if(strArray != null && strArray.length > 1)
			{
				strValue = strArray[j];
			}


			editText.setFilters(expectedElementLen);

			editText.setLines(line);			// mutiline in screen.

			if(line > 1)
			{
				editText.setGravity(Gravity.TOP);
				editText.setSingleLine(false);
			}else
			{
				editText.setSingleLine(true);
			}					


			if(xmlTemplateModel.getEditTextKeyboardType(editTextIndex).equals("number"))
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);

			if(xmlTemplateModel.getEditTextPassword(editTextIndex))
				editText.setTransformationMethod(new PasswordTransformationMethod());

			if(isNotEmpty(xmlTemplateModel.getEditTextHint(editTextIndex)))
			{
				String editTextHint =  xmlTemplateModel.getEditTextHint(editTextIndex);

				if(toUpperCase(editTextHint).equals("DATA_XML"))  // data xml 파싱 데이터를 설정하는 경우
				{
					editText.setText(strValue);			
				}else
				{
					editText.setHint(editTextHint);	
				}          

			}

			editText.setTextColor(WMCommonUtil.convertColorResource(xmlTemplateModel.getEditTextColor(editTextIndex)));

			if(isNotEmpty(xmlTemplateModel.getEditTextSize(editTextIndex)))
			{
				// The size must be an integer string in sp, or parseInt throws
				// NumberFormatException.
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(xmlTemplateModel.getEditTextSize(editTextIndex)));
			}

			// Ids are consecutive, so this points at the next field of the group. For the third
			// field it points at the id this method returns.
			editText.setNextFocusDownId(editTextId+1);

			currentEleElementEditTextIdList.add(editText);

			final int editId = editTextId;
			final int roopId = j;			

			linearLayout.addView(editText);

			editText.addTextChangedListener(new TextWatcher() { 

				private String beforeStr = "";
				@Override 
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
					beforeStr = s.toString(); 
				} 

				@Override 
				public void onTextChanged(CharSequence s, int start, int before, int count) { 
					// Deleting the last character of a field calls setRequestFocus with true.
					// Reaching the field's length limit calls it with false: 3 characters in the
					// first field and 4 in the others, matching the LengthFilters. editId is this
					// field's id, captured before editTextId is incremented.
					if(beforeStr.length() > s.length() && s.length() == 0)
						setRequestFocus(editId,true,elementEditTextIdList);
					else if(s.length() > 2 && roopId == 0)
						setRequestFocus(editId,false,elementEditTextIdList);
					else if(s.length() > 3)
						setRequestFocus(editId,false,elementEditTextIdList);
				} 

				@Override 
				public void afterTextChanged(Editable s) { 
				} 
			}); 
			// A 13 dip spacer goes only between fields, giving field, spacer, field, spacer,
			// field.
			if(j<2)
			{
				TextView hyphenTextView = new TextView(context);
				hyphenTextView.setLayoutParams(new LinearLayout.LayoutParams(dipToPixel(context, 13),dipToPixel(context, 40),0));

				linearLayout.addView(hyphenTextView);
			}

			++editTextId;
		}
		elementEditTextIdList.add(currentEleElementEditTextIdList);

		// editTextId has been advanced by 3, so this is the first free id after the group.
		return editTextId;
	}
	/**
	 * 솔루션 스펙을 고려하여 파싱함
	 */

	public static void buttonParsing(XmlPullParser xpp, TemplateXMLModel xmlTemplateModel, int elementType,String isSpecialEditText,int buttonIndex) throws XmlPullParserException, IOException{

		boolean flag = true;
		// Starts from the event the caller already read and consumes events up to and including
		// </button>. Only the first attribute of each child tag is read, whatever its name.
		while(flag)
		{
			switch(elementType)
			{

				case XmlPullParser.START_DOCUMENT:
					break;										 
				case XmlPullParser.START_TAG: 

					String name =xpp.getName();
					if(name.equals("code"))
					{											
						xmlTemplateModel.setButtonCode(buttonIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("off_img"))
					{
						xmlTemplateModel.setButtonOffImg(buttonIndex,xpp.getAttributeValue(0));		
					}
					else if(name.equals("on_img"))
					{
						xmlTemplateModel.setButtonOnImg(buttonIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("text_content"))
					{
						xmlTemplateModel.setButtonText(buttonIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("text_color"))
					{	
						xmlTemplateModel.setButtonTextColor(buttonIndex,xpp.getAttributeValue(0));					
					}
					else if(name.equals("text_size"))
					{	
						xmlTemplateModel.setButtonTextSize(buttonIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("action"))
					{
						xmlTemplateModel.setButtonAction(buttonIndex,xpp.getAttributeValue(0));					
					}
					else if(name.equals("submit"))
					{
						xmlTemplateModel.setButtonSubmit(buttonIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("data_xml"))
					{
						xmlTemplateModel.setButtonDataXml(buttonIndex,xpp.getAttributeValue(0));					
					}					
					else if(name.equals("cleardtmf"))
					{
						xmlTemplateModel.setButtonClearDTMF(buttonIndex,Boolean.parseBoolean(xpp.getAttributeValue(0)));

					}

					break;

				case XmlPullParser.END_TAG:
					String tagName =xpp.getName();

					if(tagName.equals("button"))
					{
						flag = false;
					}
					break;
			}
			elementType = xpp.next();			
		}
	}
	
	/**
	 * changeDrawable 눌림/포커스 상태에 따라 배경을 바꾸는 StateListDrawable 생성
	 * @param selectDrawable 눌림/포커스 상태
	 * @param unSelectDrawable 기본 상태
	 * @return StateListDrawable
	 */
	public static StateListDrawable changeDrawable(Drawable selectDrawable,Drawable unSelectDrawable)
	{						
		StateListDrawable bg = new StateListDrawable();							
		// StateListDrawable uses the first state set that matches. The idle drawable therefore
		// applies only when the view is neither pressed nor focused; either state falls through to
		// selectDrawable.
		bg.addState(new int[]{ -android.R.attr.state_pressed, -android.R.attr.state_focused}, unSelectDrawable);
		bg.addState(new int[]{android.R.attr.state_pressed}, selectDrawable);
		bg.addState(new int[]{android.R.attr.state_focused}, selectDrawable);		

		return bg;
	}
	
	/**
	 * checkParsing
	 * @param XmlPullParser,TemplateXMLModel,int,String,int
	 * @return none
	 */
	public static void checkParsing(XmlPullParser xpp,TemplateXMLModel xmlTemplateModel,int elementType,String isSpecialEditText,int checkBoxIndex) throws XmlPullParserException, IOException
	{
		boolean flag = true;
		// Same loop as buttonParsing, ending at </checkbox>. Child tags other than the three below
		// are skipped.
		while(flag)
		{
			switch(elementType)
			{

				case XmlPullParser.START_DOCUMENT:
					break;										 
				case XmlPullParser.START_TAG: 

					String name =xpp.getName();

					if(name.equals("text_content"))
					{
						xmlTemplateModel.setCheckBoxText(checkBoxIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("text_color"))
					{	
						xmlTemplateModel.setCheckBoxTextColor(checkBoxIndex,xpp.getAttributeValue(0));					
					}
					else if(name.equals("text_size"))
					{	
						xmlTemplateModel.setCheckBoxTextSize(checkBoxIndex,xpp.getAttributeValue(0));
					}

					break;

				case XmlPullParser.END_TAG:
					String tagName =xpp.getName();

					if(tagName.equals("checkbox"))
					{
						flag = false;
					}
					break;
			}
			elementType = xpp.next();			
		}


	}
	
	/**
	 * checkApplicationRunning 체크
	 * @param Context
	 * @param runningPage
	 * @return boolean
	 */
	public static boolean checkRunningActivity(Context context,String runningPage){

		// 가져올 태스크 개수
		int MAX = 15;

		// 엑티비티 매니저를 가지고 온다.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// 최근에 실행된 엑티비티를 가져온다.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(MAX);

		for (ActivityManager.RunningTaskInfo task : taskList) {

			ActivityManager.RunningTaskInfo info = task;
			String className = info.baseActivity.getClassName();

			// 패키지 명 포함해서 체크
			if(className.matches(".*wiseportal.library."+runningPage) || className.matches(".*wiseportal.librarycompact."+runningPage))
			{
				return true;
			}				
		}

		return false;
	}
	
	/**
	 * rootingDeviceCheck 루팅 디바이스 여부 확인
	 * - su 실행이 가능하면 파일 확인 결과로 판단
	 * @return boolean
	 */
	public static boolean checkRootingDevice(){

		boolean isRooting = false;

		try{

			Process process = Runtime.getRuntime().exec("su");
			if(process != null) isRooting = true;
		}
		catch(Exception e){
			isRooting = false;
		}

		// checkRootingFile returns false, so this method returns false even when su can be
		// executed. A missing su makes exec throw, which also gives false.
		if(isRooting) isRooting = checkRootingFile();

		return isRooting;
	}


	/**
	 * rootingFile 루팅 디바이스 여부 확인(파일)
	 * - 현재는 확인 항목이 없어 항상 false
	 * @return boolean
	 */
	private static boolean checkRootingFile(){

		boolean retval = false;

		return retval;
	}

	/**
	 * 컨버트 컬러 변환함
	 * @param source
	 * @return int
	 */
	public static int convertColorResource(String source)
	{
		// Keeps only the text after the last '/', so "@color/red" becomes "red". Without a slash,
		// lastIndexOf gives -1 and the whole string is kept. Matching ignores case; empty, null or
		// unknown names give colorID[0].
		source = (isNotEmpty(source))?source.substring(source.lastIndexOf("/")+1):"";		

		if(source.equalsIgnoreCase("BLACK"))
		{           				
			return colorID[0];
		}else if(source.equalsIgnoreCase("BLUE"))
		{
			return colorID[1];
		}else if(source.equalsIgnoreCase("CYAN"))
		{
			return colorID[2];
		}else if(source.equalsIgnoreCase("DARKGRAY"))
		{
			return colorID[3];
		}else if(source.equalsIgnoreCase("GRAY"))
		{
			return colorID[4];
		}else if(source.equalsIgnoreCase("GREEN"))
		{
			return colorID[5];
		}else if(source.equalsIgnoreCase("LITEGRAY"))
		{
			return  colorID[6] ;
		}else if(source.equalsIgnoreCase("MAGENTA"))
		{
			return  colorID[7];
		}else if(source.equalsIgnoreCase("RED"))
		{
			return  colorID[8];
		}else if(source.equalsIgnoreCase("TRANSPARENT"))
		{
			return  colorID[9];
		}else if(source.equalsIgnoreCase("WHITE"))
		{
			return colorID[10]; 
		}else if(source.equalsIgnoreCase("YELLOW"))
		{
			return  colorID[11];
		}else
		{
			return colorID[0];  				
		}		
	}

	/**
	 * 컨버트 얼라인 변환함
	 * @param source
	 * @return int
	 */
	public static int convertAlignResource(String source)
	{
		// Names must match exactly after upper-casing, with no separators. Unknown, empty or null
		// values give alignID[0]. Within each row the table order is left, right, center.
		source = (isNotEmpty(source))?source.toUpperCase():"";		

		if(source.equals("TOPLEFT"))
		{
			return  alignID[0];	
		}else if(source.equals("TOPRIGHT"))
		{
			return  alignID[1];	
		}else if(source.equals("TOPCENTER"))
		{
			return  alignID[2];	
		}else if(source.equals("MIDDLELEFT"))
		{
			return  alignID[3];
		}else if(source.equals("MIDDLERIGHT"))
		{
			return  alignID[4];
		}else if(source.equals("MIDDLECENTER"))
		{
			return  alignID[5];
		}else if(source.equals("BOTTOMLEFT"))
		{
			return alignID[6];
		}else if(source.equals("BOTTOMRIGHT"))
		{
			return alignID[7];
		}else if(source.equals("BOTTOMCENTER"))
		{
			return alignID[8];
		}
		else
		{
			return alignID[0];  				
		}    
	}

	
	/**
	 * <pre>
	 * 디렉토리 생성 및 파일 check
	 * wisemobile + temp(이미지 임시 장소), nomedia(갤러리에서 캡쳐이미지 안보이게 숨김)
	 * </pre>
	 * 
	 */	
	public static void createRootDirectory()
	{
		String rootDir = String.format("%s%s", WMConst.STORAGE_PAHT, "/wisemobile");
		File rootDirectory =  new File(rootDir);			

		if(!rootDirectory.isDirectory())
		{		
			// mkdir creates a single level, so nothing is created when WMConst.STORAGE_PAHT does
			// not exist. Results are not checked.
			rootDirectory.mkdir();
		}

		String rootTempDir = String.format("%s%s", WMConst.STORAGE_PAHT, "/wisemobile");
		// .nomedia is created as a directory, not as a file.
		rootDirectory = new File(rootTempDir + "/.nomedia");
		if (!rootDirectory.exists()) {
			WiseLog.v(TAG, "CREATE NOMEDIA");
			rootDirectory.mkdir();
		}
		
		String tempDir = String.format("%s/%s", rootTempDir, "temp");
		WiseLog.v(TAG, "CREATE TEMP_DIR " + tempDir);
		
		File tempRootDirectory =  new File(tempDir);			

		if(!tempRootDirectory.exists())
		{
			WiseLog.v(TAG, "CREATE TEMP_DIR");
			tempRootDirectory.mkdir();
		}
		else {
			WiseLog.v(TAG, "no CREATE TEMP_DIR");
		}

	}

	
	/**
	 * 현재 날짜를 생성함
	 * @return String yyyyMMddHHmmss
	 */
	public static String currentDatetimeString()
	{
		Calendar c = Calendar.getInstance();	
		// Calendar.MONTH is zero-based, hence the +1. The result is always 14 digits in local
		// time.
		return String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE)) +
				String.format("%02d%02d%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	/**
	 * 현재 날짜를 얻어옴
	 * @param String dateFormat(date format ex)yyyyMMdd , yyyyMMddhhmmss.sss , yyyy. MM .dd)
	 * @return String  
	 */
	
	public static String currentSimpleDateFormat(String dateFormat)
	{
		// Uses the default locale and time zone. An invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat curDateFormat = new SimpleDateFormat(dateFormat);

		return curDateFormat.format(new Date());
	}

	/**
	 * Byte 배열 처리
	 * length(4자리)와 코드 byte를 문자열 byte 배열 앞에 추가함.
	 * @param String,byte
	 * @return byte[] length추가된 byte 배열 
	 */
	public static byte[] dataLength(String inputStr,byte codeByte)
	{
		byte[] inputStrByte;

		try 
		{
			inputStrByte = inputStr.getBytes(StandardCharsets.UTF_8);
		} 
		catch (Exception e)
		{
			inputStrByte = inputStr.getBytes();
		}

		// The length counts the code byte plus the UTF-8 bytes, not the header. Example: "abc"
		// gives header "0004" and an 8-byte result: 4 digits, the code byte, then 3 text bytes.
		// %04d pads but never truncates, so a count above 9999 gives a 5-digit header and shifts
		// every later offset.
		int inputStrByteLength = inputStrByte.length+1;												
		String temp =	String.format("%04d",inputStrByteLength);

		byte[] dataPmcStrByte = temp.getBytes(); 

		byte[] dataPmcStrByteCopy = new byte[dataPmcStrByte.length + inputStrByte.length + 1];


		System.arraycopy(dataPmcStrByte,0, dataPmcStrByteCopy, 0,dataPmcStrByte.length);
		System.arraycopy(new byte[]{codeByte}, 0, dataPmcStrByteCopy,dataPmcStrByte.length,1);	
		System.arraycopy(inputStrByte,0, dataPmcStrByteCopy, dataPmcStrByte.length+1, inputStrByte.length);



		return dataPmcStrByteCopy;

	}

	/**
	 * Byte 배열 처리
	 * length(4자리)와 코드 byte를 앞에 붙이고 문자열과 opData를 이어 붙임.
	 * @param String,byte[],int,byte
	 * @return byte[] length추가된 byte 배열 
	 */
	public static byte[] dataLength(String inputStr,byte[] opData,int opDataLength,byte codeByte)
	{
		byte[] inputStrByte;

		try 
		{
			inputStrByte = inputStr.getBytes(StandardCharsets.UTF_8);
		} 
		catch (Exception e)
		{	
			inputStrByte = inputStr.getBytes();	
		}


		String temp;
		// Counts text bytes, opDataLength and the code byte, but not the header. Example: "ab"
		// with opDataLength 3 gives "0006" and 10 bytes in total. opDataLength must not exceed
		// opData.length, or arraycopy throws.
		temp =	String.format("%04d", inputStrByte.length + opDataLength + 1);
		byte[] dataPmcStrByte = temp.getBytes(); 

		byte[] dataPmcStrByteCopy = new byte[dataPmcStrByte.length + inputStrByte.length + opDataLength + 1 ];


		Arrays.fill(dataPmcStrByteCopy, (byte)0x00);

		System.arraycopy(dataPmcStrByte,0, dataPmcStrByteCopy, 0,dataPmcStrByte.length);
		System.arraycopy(new byte[]{codeByte}, 0, dataPmcStrByteCopy,dataPmcStrByte.length,1);	
		System.arraycopy(inputStrByte,0, dataPmcStrByteCopy,dataPmcStrByte.length+1,inputStrByte.length);
		System.arraycopy(opData,0, dataPmcStrByteCopy, dataPmcStrByte.length + inputStrByte.length + 1, opDataLength);

		return dataPmcStrByteCopy;

	}

	/**
	 * Byte 배열 처리
	 * length(4자리)를 byte 배열 앞에 추가함.
	 * @param byte[]
	 * @return byte[] length추가된 byte 배열 
	 */
	public static byte[] dataLength(byte[] opData)
	{
		// Here the header counts only opData and there is no code byte: 12 bytes give "0012" and a
		// 16-byte result.
		String temp =	String.format("%04d",opData.length);

		byte[] dataPmcStrByte = temp.getBytes(); 

		byte[] dataPmcStrByteCopy = new byte[dataPmcStrByte.length + opData.length];

		System.arraycopy(dataPmcStrByte,0, dataPmcStrByteCopy, 0,dataPmcStrByte.length);
		System.arraycopy(opData,0, dataPmcStrByteCopy, dataPmcStrByte.length, opData.length);

		return dataPmcStrByteCopy;

	}

	/**
	 * Byte 배열 처리
	 * length(4자리)를 문자열 byte 배열 앞에 추가함.
	 * @param String
	 * @return byte[] length추가된 byte 배열 
	 */
	public static byte[] dataLengthupdate(String inputStr)
	{
		byte[] inputStrByte;

		try 
		{
			inputStrByte = inputStr.getBytes(StandardCharsets.UTF_8);
		} 
		catch (Exception e)
		{	
			inputStrByte = inputStr.getBytes();	
		}					

		// Counts UTF-8 bytes, not characters: "가" is 3 bytes, giving "0003" followed by those 3
		// bytes.
		String temp =	String.format("%04d",inputStrByte.length);

		byte[] dataPmcStrByte = temp.getBytes(); 

		byte[] dataPmcStrByteCopy = new byte[dataPmcStrByte.length + inputStrByte.length];

		System.arraycopy(dataPmcStrByte,0, dataPmcStrByteCopy, 0,dataPmcStrByte.length);
		System.arraycopy(inputStrByte,0, dataPmcStrByteCopy, dataPmcStrByte.length, inputStrByte.length);

		return dataPmcStrByteCopy;
	}

	/**
	 * dataPath 경로를 리턴한다.
	 * @param type
	 * @return String
	 */
	public static String dataPath(String type,String extension)
	{	            	
		return String.format("file:///sdcard%s/%s/%s", "/wisemobile", type, extension);

	}



	/**
	 * 데이터 파싱 (DATA XML 파싱) 
	 * <data>
	 * <cell_count="3"></celll>
	 * <cell></cell>
	 * <cell></cell>
	 * <cell></cell>
	 * </data>
	 * @param XmlPullParser,DataXMLModel
	 * @return none
	 */
	public static void dataReceiveParsing(XmlPullParser xpp,DataXMLModel dataXmlInfo){

		// Any exception, including a non-numeric cell_count, ends parsing silently. Values stored
		// before it remain in dataXmlInfo.
		try{ 

			ArrayList<String> tempArrayList = new ArrayList<String>();
			int eventType = xpp.getEventType();
			// isCell turns on at the first <cell> and is cleared only at </data>. Until then, any
			// other tag except data and cell_count is read as a cell value.
			boolean isCell = false;

			while (eventType != XmlPullParser.END_DOCUMENT){

				switch (eventType)
				{
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG: 
						{
							String name =xpp.getName();


							if(!name.equals("data")){				
								if(name.equals("cell_count")){

									dataXmlInfo.setDataCellCount(Integer.valueOf(xpp.getAttributeValue(0)));

								}

								if(name.equals("cell")){

									isCell = true;

								}
								else if (isCell)
								{
									// The second attribute, when present, is a code; "sharp" and
									// "star" become "#" and "*".
									if(xpp.getAttributeCount() > 1)
									{
										String code = xpp.getAttributeValue(1);
										
										if(code.equals("sharp")){
											code = "#";
										}
										else if(code.equals("star")){
											code = "*";
										}
										
										dataXmlInfo.setCodeDataList(code);
									}

									String val = xpp.getAttributeValue(0);								
									dataXmlInfo.setDataList(val);
									tempArrayList.add(val);	
									// Limit -1 keeps trailing empty fields: "a;;" gives "a", ""
									// and "".
									dataXmlInfo.setDataListArray(val.split(";",-1));

								}
																						
							}																					
						}
						break;										 
					case XmlPullParser.END_TAG: 
						{
							String name =xpp.getName();
							if(name.equals("cell")){

								dataXmlInfo.setCellDataList(tempArrayList);
								// A fresh list is created so the list just handed over is not
								// changed by later cells.
								tempArrayList = new ArrayList<String>();

							}
							if(name.equals("data")){
								isCell = false;						
							}																			
						}
						break;
				}

				eventType = xpp.next(); 
			}
		}catch(Exception e){ 
		}				
	}

	/**
	 * 데시말 스케일
	 * @param float
	 * @return int
	 */
	public static int decimalScale(float value,int newScale,int roundFlag)
	{
		// new BigDecimal(float) uses the exact binary value: 0.1F is slightly above 0.1, so
		// RoundingMode.UP at scale 1 gives 0.2.
		BigDecimal bigDecimal = new BigDecimal(value);

		BigDecimal result = null;

		// roundFlag must be 1 (down), 2 (half up) or 3 (up); any other value leaves result null.
		// intValue then drops any fraction kept by newScale. Example: 2.6F at scale 0 gives 2, 3
		// and 3 for the three flags.
		if(roundFlag == 1) {
			result = bigDecimal.setScale(newScale, RoundingMode.DOWN);
		}else if(roundFlag == 2){
			result = bigDecimal.setScale(newScale, RoundingMode.HALF_UP);
		}else if(roundFlag == 3){
			result = bigDecimal.setScale(newScale, RoundingMode.UP);
		}

		return 	(int)result.intValue();    
	}

	/**
	 * deleteFiles 파일 삭제
	 * @param parentPath 
	 * @return boolean

	 */
	public static boolean deleteFile(String parentPath)
	{
		File fileOrDirectory = new File(parentPath);
		// Children are deleted first so each directory is empty when delete runs. Only the result
		// for the top-level path is returned.
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteFile(child.getAbsolutePath());

		return fileOrDirectory.delete();

	}

	/**
	 * dipToPixel 디바이스 단말별로 px 값 변환 처리
	 * @param int
	 * @return int
	 */
	public static int dipToPixel(Context context,int sourceSize)
	{			
		int bsCal = 0; 			
		int displayWidth = WMCommonUtil.displayWidth(context);					
		
		// Checked before density: when isXGAResolution is true, the size is scaled by 1.5 × 1.3
		// and truncated.
		if(isXGAResolution(context))
		{
			bsCal = decimalScale(sourceSize*1.5F*1.3F,0,1);
			
			return bsCal;
		}

		float densityParamater = context.getResources().getDisplayMetrics().density;		

		//1) mdpi
		if(densityParamater == 1.0)
		{		
			// At density 1.0, widths of 480 or more scale by 1.5, widths of 320 or less by 0.9,
			// and the rest keep the value. Example: 40 at width 320 gives 36.
			if(displayWidth >= 480)
			{	
				bsCal = decimalScale(sourceSize*1.5F,0,1);
				return bsCal;

			}else 	
			{
				float size = sourceSize/densityParamater;
				
				if(displayWidth <= 320)
				{
					bsCal = decimalScale(size*0.9F,0,1);
				}else
				{
					bsCal = decimalScale(size,0,1);
				}
				return bsCal;

			}


		}else if(densityParamater == (float)1.5)
		{
			// At 1.5, widths of 600 or more add ×1.2, and 540 to 599 add ×1.1.
			if(displayWidth >= 600){
				bsCal = decimalScale(sourceSize*densityParamater*1.2F,0,1);
				
			}else {
				
				float size = sourceSize*densityParamater;
				
				if(displayWidth >= 540) 				
				{				
					bsCal = decimalScale(size*1.1F,0,1);					
				}else
				{
					bsCal = decimalScale(size,0,1);
				}
			}						

		}else if(densityParamater == 2.0)
		{
			// At 2.0 the thresholds are 800 and 720. Example: 40 at width 720 gives 40 × 2 × 1.1 =
			// 88.
			if(displayWidth >= 800)
			{	
				bsCal = decimalScale(sourceSize*densityParamater*1.2F,0,1);						
			}else{
				float size = sourceSize*densityParamater;
				if(displayWidth >= 720)				
				{
					bsCal = decimalScale(size*1.1F,0,1);					
				}
				else
				{
					bsCal = decimalScale(size,0,1);
				}
			}
		}else if (densityParamater >= 3.0)
		{
			// Density 4.0 always adds ×1.1. Other densities of 3 or more add ×1.1 up to width
			// 1080, ×1.3 from 1082, and nothing at exactly 1081. Example: 40 at density 3.0, width
			// 1080 gives 132.
			if(densityParamater == 4.0)
			{
				bsCal = decimalScale(sourceSize*densityParamater*1.1F,0,1);
			}else {

				if(displayWidth <= 1080)
				{
					bsCal = decimalScale(sourceSize*densityParamater*1.1F,0,1);
				}
				else 
				{	
					bsCal = (displayWidth >= 1082) ? decimalScale(sourceSize*densityParamater*1.3F,0,1) : decimalScale(sourceSize*densityParamater,0,1);
				}
			}
		}else 
		{			
			// Densities not matched above, such as 0.75 or 2.625, scale by density alone; the
			// branches compare floats exactly.
			bsCal = decimalScale(sourceSize*densityParamater,0,1);			
		}


		return bsCal;    		
	}   

	public static int dipToPx(Context context, float dp) {

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The cast truncates: 10 dp at density 2.625 is 26.25 and returns 26.
		int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);

		return px;
	}

	/**
	 * displayHeight Height 구하기
	 * @return int
	 */
	@SuppressWarnings("deprecation")
	public static int displayHeight(Context context)
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();

		WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);			


		return displayMetrics.heightPixels;
	}

	/**
	 * displayWidth 구하기
	 * @return int
	 */
	@SuppressWarnings("deprecation")
	public static int displayWidth(Context context)
	{

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 

		Display display = wm.getDefaultDisplay();

		// Raw pixel width of the default display; dipToPixel reads it on every call.
		return display.getWidth();
	}
	
}
