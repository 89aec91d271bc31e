package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/**
 * Static builders that fill a given layout for template options 18 through 26. Options 18, 23 and
 * 26 hand off to their own display classes.
 */
public class WMCommonUtil {

  /**
   * 18 옵션 TEMPLATE Display
   */
  public static void setDisplayTemplate18(Context context, TemplateXMLModel templateXMLModel,
      DataXMLModel dataXMLModel, View view, String p_basePath,
      View.OnClickListener clickListener, View.OnTouchListener touchListener,
      OnApplyDataListener onApplyDataListener, boolean isData) {

    // All layout work for option 18 happens in Template18Display; this method only creates it and
    // starts the display.
    Template18Display template18Display =
        new Template18Display(context, templateXMLModel, dataXMLModel, view, p_basePath,
            clickListener, touchListener, onApplyDataListener, isData);

    template18Display.displayTemplate();
  }

  /**
   * 19옵션 TEMPLATE Display
   */
  public static ImageView setDisplayTemplate19(Context p_context, View backgroundLayout,
      TemplateXMLModel templateXMLModel, String p_basePath,
      View.OnClickListener clickListener, OnApplyDataListener onApplyDataListener,
      ArrayList<String> arrayList, boolean isData) {

    // backgroundLayout must be a LinearLayout. The image, text and scroll blocks are appended
    // after any children it already has.
    LinearLayout llay = (LinearLayout) backgroundLayout;
    Context context = p_context;

    // The caller's Context must be an Activity. The cast throws otherwise, and the Activity is
    // needed for getIntent() in the text loop.
    Activity activity = (Activity) context;
    final int TOTAL_HEIGHT = WMCommonUtil.dipToPixel(context, 470);

    LinearLayout IMAGE_LAYOUT;
    int IMAGE_LAYOUT_HEIGHT;
    ImageView img;
    Object[] retun = null;

    { // imge 타이틀 레이아웃

      // 화면에는 추가되지 않는 레이아웃
      LinearLayout linear = new LinearLayout(context);
      linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT, 0));
      linear.setOrientation(LinearLayout.VERTICAL);
      linear.setGravity(Gravity.CENTER);

      final int TOP_MARGIN = WMCommonUtil.dipToPixel(context, 13);
      final int BOTTOM_MARGIN = WMCommonUtil.dipToPixel(context, 7);
      final int IMAGE_HEIGHT = WMCommonUtil.dipToPixel(context, 240);
      final int TOTAL_MARGIN = TOP_MARGIN + BOTTOM_MARGIN;
      IMAGE_LAYOUT_HEIGHT = IMAGE_HEIGHT + TOTAL_MARGIN;

      { // 비율 13:240:7
        LinearLayout bg = new LinearLayout(context);
        bg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, IMAGE_LAYOUT_HEIGHT, 0));
        bg.setOrientation(LinearLayout.VERTICAL);
        bg.setGravity(Gravity.CENTER_HORIZONTAL);

        IMAGE_LAYOUT = bg;
      }

      {
        img = new ImageView(context);
        MarginLayoutParams lp =
            new MarginLayoutParams(new LayoutParams(dipToPixel(context, 293), dipToPixel(context,
                240), 0));
        // The 13dp top and 7dp bottom margins around the 240dp image match IMAGE_LAYOUT_HEIGHT, so
        // the image fills its block exactly.
        lp.setMargins(dipToPixel(context, 0), dipToPixel(context, 13), dipToPixel(context, 0),
            dipToPixel(context, 7));
        img.setLayoutParams(new LayoutParams(lp));
        img.setAdjustViewBounds(false);
        img.setScaleType(ScaleType.CENTER);

        if (isData) {
          retun = arrayList.toArray();
        }

        // "RESULT_IMG" marks an image that is not loaded from a file. The ImageView is left
        // without a bitmap, and this same view is what the method returns.
        if (!templateXMLModel.getImageViewSrc(0).equals("RESULT_IMG")) {
          File sd = new File(resourcePath(p_basePath, templateXMLModel.getImageViewSrc(0)));
          // If the file is missing, the image stays blank. If decoding fails, the exception is
          // printed and the layout is still built.
          if (sd.exists()) {
            Uri fileUri = Uri.fromFile(sd); // 파일의 URI 경로.
            try {
              img.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                  fileUri));
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }

        IMAGE_LAYOUT.addView(img);
      }
    }

    final int TEXTVIEW_HEIGHT = WMCommonUtil.dipToPixel(context, 62);
    LinearLayout TEXT_LAYOUT;
    { // text 타이틀 레이아웃

      LinearLayout linear = new LinearLayout(context);
      linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, TEXTVIEW_HEIGHT, 0));
      linear.setOrientation(LinearLayout.VERTICAL);
      linear.setGravity(Gravity.CENTER_HORIZONTAL);

      TEXT_LAYOUT = linear;

      // TEXT TITLE

      // Paramiter Setting
      int textViewCount = templateXMLModel.getTextViewCount();

      for (int i = 0; i < textViewCount; i++) {

        TextView textView = new TextView(context);

        // An empty first text gets a fixed 293dp width and a non-empty one wraps. From the second
        // text on, every view is 293 x 38dp with a 13dp bottom margin.
        int p_width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (isNotEmpty(templateXMLModel.getTextViewContent(i))) {
          p_width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
          p_width = dipToPixel(context, 293);
        }

        int p_height = dipToPixel(context, 24);

        int p_top = 0;
        int p_bottom = 0;

        if (i >= 1) {
          p_width = dipToPixel(context, 293);
          p_height = dipToPixel(context, 38);
          p_top = 0;
          p_bottom = 13;
        }

        MarginLayoutParams margin =
            new MarginLayoutParams(new LinearLayout.LayoutParams(p_width, p_height, 0));
        margin.setMargins(dipToPixel(context, 0), dipToPixel(context, p_top),
            dipToPixel(context, 0), dipToPixel(context, p_bottom));
        textView.setLayoutParams(new LinearLayout.LayoutParams(margin));

        textView.setGravity(Gravity.CENTER);
        String bgImg = templateXMLModel.getTextViewBackground(i);
        if (isNotEmpty(bgImg)) {
          setBackground(textView, setUserImg(p_basePath, context.getContentResolver(), bgImg,
              context.getResources()));
        }
        String content = templateXMLModel.getTextViewContent(i);
        // "RESULT_TEXT" is a marker, not display text. The text comes from the Activity's intent
        // extra of the same name, or from the data list when data is supplied.
        if (content.equals("RESULT_TEXT")) {
          //박스1 설정
          textView.setText(activity.getIntent().getStringExtra("RESULT_TEXT"));

          // retun is assigned only when isData is true, and the && short-circuits, so it is never
          // read while null. Index 1 must exist, which the length check ensures. All spaces are
          // removed from that element before it is shown.
          if (isData && retun.length > 1) {
            textView.setText(retun[1].toString().replaceAll(" ", ""));
          }

        } else {
          textView.setText(Html.fromHtml(content), BufferType.SPANNABLE);
        }
        // The listener receives the final shown text of every text view, always with 0 as the
        // second argument.
        onApplyDataListener.onApplyData(textView.getText().toString(), 0);

        if (isNotEmpty(templateXMLModel.getTextViewSize(i))) {
          // The size is parsed as a whole number and applied in the default scaled-pixel unit. A
          // non-numeric value throws NumberFormatException.
          textView.setTextSize(Integer.parseInt(templateXMLModel.getTextViewSize(i)));
        }
        textView.setTextColor(convertColorResource(templateXMLModel.getTextViewColor(i)));

        linear.addView(textView);
      }
    }

    LinearLayout BUTTON_LAYOUT;
    { // 버튼 레이아웃

      // Paramiter Setting
      int buttonCount = templateXMLModel.getButtonCount();

      LinearLayout linear = new LinearLayout(context);
      linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT, 0));
      linear.setOrientation(LinearLayout.VERTICAL);
      linear.setGravity(Gravity.CENTER_HORIZONTAL);

      BUTTON_LAYOUT = linear;

      for (int i = 0; i < buttonCount; i++) {

        Button button = new Button(context);

        MarginLayoutParams margin =
            new MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(context, 293),
                dipToPixel(context, 47), 0));
        int p_top = 0;
        if (i == 0) {
          p_top = 13;
        }
        margin.setMargins(dipToPixel(context, 0), dipToPixel(context, p_top),
            dipToPixel(context, 0), dipToPixel(context, 15));
        button.setLayoutParams(new LinearLayout.LayoutParams(margin));

        // Button ids equal their index, 0 to buttonCount - 1, so the click listener can tell them
        // apart.
        button.setId(i);
        String btnBg = templateXMLModel.getButtonOnImge(i);
        String focusImg = templateXMLModel.getButtonOffImge(i);
        // If both images are given, they become the two states. If only the off image is given,
        // one copy is tinted with a multiply filter for the first state and a fresh copy is used
        // for the other. With neither, the platform default button background stays.
        if (isNotEmpty(btnBg) && isNotEmpty(focusImg)) {
          setBackground(button,
              changeDrawable(setUserImg(p_basePath, context.getContentResolver(), btnBg,
                  context.getResources()),
                  setUserImg(p_basePath, context.getContentResolver(), focusImg,
                      context.getResources())));
        } else if (isNotEmpty(focusImg)) {
          Drawable background =
              setUserImg(p_basePath, context.getContentResolver(), focusImg, context.getResources());
          background.setColorFilter(0xFF959595, Mode.MULTIPLY);
          setBackground(button, changeDrawable(background,
              setUserImg(p_basePath, context.getContentResolver(), focusImg,
                  context.getResources())));
        }
        button.setText(templateXMLModel.getButtonText(i));
        button.setTextColor(convertColorResource(templateXMLModel.getButtonTextColor(i)));
        if (isNotEmpty(templateXMLModel.getButtonTextSize(i))) {
          button.setTextSize(Integer.parseInt(templateXMLModel.getButtonTextSize(i)));
        }
        linear.addView(button);
      }
    }

    {

      // The scroll area gets whatever is left of the 470dp total after the image block (13 + 240 +
      // 7 = 260dp) and the text block (62dp). That comes to 148dp, give or take pixel rounding
      // from each dipToPixel call.
      final int SCROLL_HEIGHT = TOTAL_HEIGHT - (IMAGE_LAYOUT_HEIGHT + TEXTVIEW_HEIGHT);
      ScrollView scroll = null;

      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // The layout is looked up by name at run time. It must exist in the app package and its root
      // must be a ScrollView, or the cast below throws.
      int resourceId =
          WMCommonUtil.getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview");
      // With a null root the XML root's layout params are not applied, so they are set explicitly
      // a few lines below.
      View view = inflater.inflate(resourceId, null);
      scroll = (ScrollView) view;
      scroll.setScrollbarFadingEnabled(false);


      // Weight 0 with a fixed pixel height keeps the scroll area at exactly SCROLL_HEIGHT inside
      // the vertical parent.
      scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, SCROLL_HEIGHT, 0));

      scroll.addView(BUTTON_LAYOUT);
      llay.addView(IMAGE_LAYOUT);
      llay.addView(TEXT_LAYOUT);
      llay.addView(scroll);

      // This runs after every child has been attached to llay, so all buttons are already in the
      // tree.
      setOnclickListener(llay, clickListener);
    }

    return img;
  }

  /**
   * 20 옵션 버튼을 정방향으로 펼쳐진 TEMPLATE
   */
  public static void setDisplayTemplate20(Context context, View backgroundLayout,
      TemplateXMLModel templateXMLModel, String p_basePath,
      View.OnClickListener clickListener) {

    LinearLayout llay = (LinearLayout) backgroundLayout;

    LinearLayout IMAGE_LAYOUT;

    { // imge 타이틀 레이아웃

      LinearLayout linear = new LinearLayout(context);
      linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT, 0));

      linear.setOrientation(LinearLayout.VERTICAL);
      linear.setGravity(Gravity.CENTER_HORIZONTAL);

      IMAGE_LAYOUT = linear;



      {
        ImageView img = new ImageView(context);
        MarginLayoutParams lp =
            new MarginLayoutParams(new LayoutParams(dipToPixel(context, 320), dipToPixel(context,
                174), 0));
        lp.setMargins(dipToPixel(context, 0), dipToPixel(context, 7), dipToPixel(context, 0),
            dipToPixel(context, 13));
        img.setLayoutParams(new LayoutParams(lp));
        img.setAdjustViewBounds(false);
        img.setScaleType(ScaleType.FIT_START);

        // Unlike option 19, there is no "RESULT_IMG" marker here; the first image source is always
        // treated as a file under p_basePath.
        File sd = new File(resourcePath(p_basePath, templateXMLModel.getImageViewSrc(0)));
        if (sd.exists()) {
          Uri fileUri = Uri.fromFile(sd); // 파일의 URI 경로.
          try {
            img.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                fileUri));
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        linear.addView(img);
      }
    }

    { // 버튼 레이아웃

      // Paramiter Setting
      int buttonCount = templateXMLModel.getButtonCount();
      // Buttons are placed three per row, so the row count is buttonCount / 3 rounded up. Seven
      // buttons give 3 rows, the last holding one.
      int line = 0;
      if ((buttonCount % 3) == 0) {
        line = buttonCount / 3;
      } else {
        line = buttonCount / 3 + 1;
      }
      int count = 0;
      LinearLayout main = new LinearLayout(context);
      main.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT, 0));
      main.setOrientation(LinearLayout.VERTICAL);
      main.setGravity(Gravity.CENTER_HORIZONTAL);

      for (int i = 0; i < line; i++) {

        LinearLayout linear = new LinearLayout(context);
        linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT, 0));

        linear.setOrientation(LinearLayout.HORIZONTAL);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);

        for (int j = 0; j < 3; j++) {

          Button button = new Button(context);

          int p_width = dipToPixel(context, 85);
          int p_height = dipToPixel(context, 85);

          int p_top = 0;
          int p_right = 12;
          int p_bottom = 10;

          // From the seventh button on (count 6 and up), buttons switch to 293 x 53dp with a 17dp
          // top margin and no right gap.
          if (count >= 6) {
            p_width = dipToPixel(context, 293);
            p_height = dipToPixel(context, 53);
            p_top = 17;
            p_right = 0;
            p_bottom = 13;
          }

          MarginLayoutParams margin =
              new MarginLayoutParams(new LinearLayout.LayoutParams(p_width, p_height, 0));
          // Row index 1, the second row, has no bottom margin. Column 2, the last in a row, has no
          // right margin.
          if (i == 1) {
            p_bottom = 0;
          }
          if (j == 2) {
            p_right = 0;
          }

          margin.setMargins(dipToPixel(context, 0), dipToPixel(context, p_top),
              dipToPixel(context, p_right), dipToPixel(context, p_bottom));
          button.setLayoutParams(new LinearLayout.LayoutParams(margin));

          // Stops filling the last, partial row once every button is placed. The Button created
          // for this pass is discarded.
          if (buttonCount == count) {
            break;
          }


          button.setId(count);
          String btnBg = templateXMLModel.getButtonOnImge(count);
          String focusImg = templateXMLModel.getButtonOffImge(count);
          if (isNotEmpty(btnBg) && isNotEmpty(focusImg)) {
            setBackground(button,
                changeDrawable(setUserImg(p_basePath, context.getContentResolver(), btnBg,
                    context.getResources()),
                    setUserImg(p_basePath, context.getContentResolver(), focusImg,
                        context.getResources())));
          } else if (isNotEmpty(focusImg)) {
            Drawable background =
                setUserImg(p_basePath, context.getContentResolver(), focusImg,
                    context.getResources());
            background.setColorFilter(0xFF959595, Mode.MULTIPLY);
            setBackground(button, changeDrawable(background,
                setUserImg(p_basePath, context.getContentResolver(), focusImg,
                    context.getResources())));
          }
          // Only this template stores each button's action as its tag.
          button.setTag(templateXMLModel.getButtonAction(count));
          button.setText(templateXMLModel.getButtonText(count));
          button.setTextColor(convertColorResource(templateXMLModel.getButtonTextColor(count)));
          if (isNotEmpty(templateXMLModel.getButtonTextSize(count))) {
            button.setTextSize(Integer.parseInt(templateXMLModel.getButtonTextSize(count)));
          }
          linear.addView(button);
          count++;
        }
        main.addView(linear);
      }
      llay.addView(IMAGE_LAYOUT);
      llay.addView(main);

      setOnclickListener(llay, clickListener);
    }
  }

  /**
   * 21 옵션 TYPE
   */
  @SuppressWarnings("deprecation")
  public static ListView setDisplayTemplate21(Context context, View backgroundLayout,
      TemplateXMLModel templateXMLModel, String p_basePath,
      View.OnClickListener clickListener, ArrayList<String> arrayList, boolean isData) {

    LinearLayout llay = (LinearLayout) backgroundLayout;
    // These two values, like the 20/115/10 and 20/440/20 figures below, are layout weights on
    // zero-sized children, not pixel sizes.
    final int VIEW_HEIGHT = 482;
    final int HOT_HEIGHT = 60;
    int buttonCount = templateXMLModel.getButtonCount();
    ListView retView = null;
    ArrayList<String[]> contentList = templateXMLModel.getListItemArrayContentsList();

    LinearLayout BUTTON_LAYOUT;

    {

      {

        LinearLayout linear = new LinearLayout(context);
        linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT, 0));
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);

        BUTTON_LAYOUT = linear;

        for (int i = 0; i < buttonCount; i++) {
          Button button = new Button(context);
          MarginLayoutParams margin =
              new MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(context, 293),
                  dipToPixel(context, 47), 0));
          int p_top = 0;
          if (i == 0) {
            p_top = 13;
          }
          margin.setMargins(dipToPixel(context, 0), dipToPixel(context, p_top),
              dipToPixel(context, 0), dipToPixel(context, 15));
          button.setLayoutParams(new LinearLayout.LayoutParams(margin));

          button.setId(i);
          String btnBg = templateXMLModel.getButtonOnImge(i);
          String focusImg = templateXMLModel.getButtonOffImge(i);
          if (isNotEmpty(btnBg) && isNotEmpty(focusImg)) {
            setBackground(button,
                changeDrawable(setUserImg(p_basePath, context.getContentResolver(), btnBg,
                    context.getResources()),
                    setUserImg(p_basePath, context.getContentResolver(), focusImg,
                        context.getResources())));
          } else if (isNotEmpty(focusImg)) {
            Drawable background =
                setUserImg(p_basePath, context.getContentResolver(), focusImg,
                    context.getResources());
            background.setColorFilter(0xFF959595, Mode.MULTIPLY);
            setBackground(button, changeDrawable(background,
                setUserImg(p_basePath, context.getContentResolver(), focusImg,
                    context.getResources())));
          }
          button.setText(templateXMLModel.getButtonText(i));
          button.setTextColor(convertColorResource(templateXMLModel.getButtonTextColor(i)));
          if (isNotEmpty(templateXMLModel.getButtonTextSize(i))) {
            button.setTextSize(Integer.parseInt(templateXMLModel.getButtonTextSize(i)));
          }
          linear.addView(button);
        }
      }
      // The text block and the two spacer weights around it (20 above, 10 below) are added only
      // when the template has at least one text view.
      if (templateXMLModel.getTextViewCount() != 0) {
        {

          LinearLayout linear = new LinearLayout(context);
          linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 20));
          linear.setVisibility(LinearLayout.VISIBLE);
          llay.addView(linear);
        }

        {

          LinearLayout linear = new LinearLayout(context);
          linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 115));
          linear.setOrientation(LinearLayout.HORIZONTAL);

          {
            LinearLayout linear2 = new LinearLayout(context);
            linear2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
            linear.addView(linear2);


            TextView textView = new TextView(context);
            textView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 440));
            String bgImg = templateXMLModel.getTextViewBackground(0);
            if (isNotEmpty(bgImg)) {
              setBackground(textView, setUserImg(p_basePath, context.getContentResolver(), bgImg,
                  context.getResources()));
            }
            String content = templateXMLModel.getTextViewContent(0);
            textView.setText(Html.fromHtml(content), BufferType.SPANNABLE);

            if (isNotEmpty(templateXMLModel.getTextViewSize(0))) {
              textView.setTextSize(Integer.parseInt(templateXMLModel.getTextViewSize(0)));
            }
            textView.setTextColor(convertColorResource(templateXMLModel.getTextViewColor(0)));
            linear.addView(textView);

            LinearLayout linear3 = new LinearLayout(context);
            linear3.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
            linear.addView(linear3);
          }


          llay.addView(linear);
        }

        {
          LinearLayout linear = new LinearLayout(context);
          linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 10));
          linear.setVisibility(LinearLayout.VISIBLE);
          llay.addView(linear);
        }
      }
      {

        {
          LinearLayout linear = new LinearLayout(context);
          linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, HOT_HEIGHT));
          linear.setOrientation(LinearLayout.HORIZONTAL);


          {
            LinearLayout linear2 = new LinearLayout(context);
            linear2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
            linear.addView(linear2);



            {
              LinearLayout linear3 = new LinearLayout(context);
              linear3.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 440));
              linear3.setOrientation(LinearLayout.HORIZONTAL);
              linear3.setGravity(Gravity.CENTER_HORIZONTAL);

              String bgImg = templateXMLModel.getListItemBgOffImg(0);
              if (isNotEmpty(bgImg)) {
                setBackground(linear3, setUserImg(p_basePath, context.getContentResolver(), bgImg,
                    context.getResources()));
              }

              // The first title entry holds the header columns at index 1, separated by backticks,
              // its color at index 2 and its text size at index 3. An empty size falls back to 12.
              String[] templateContents =
                  (String[]) templateXMLModel.getListItemArrayTitleList().get(0);

              // The limit of -1 keeps trailing empty fields, so a title ending in a backtick still
              // produces an empty last column.
              String[] contents = (templateContents[1]).split("`", -1);
              int len = contents.length;

              for (int i = 0; i < len; i++) {
                TextView textView = new TextView(context);

                // Column weights share the 440 weight of the row container. Each column gets 392 /
                // len, the first gets 12 more and the last 36 more. With len = 4 that is 110, 98,
                // 98, 134, which sums to 440. With len = 3 the integer division leaves 142, 130,
                // 166, which sums to 438.
                int columWidth = 392 / len;

                if (i == 0) {
                  columWidth += 12;
                }

                if (i == len - 1) {
                  columWidth += 36;
                }

                textView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT,
                    columWidth));
                textView.setGravity(Gravity.CENTER);

                // A literal backslash followed by n in the title text becomes a real line break.
                // The pattern matches the two characters, and the escaped newline in the
                // replacement inserts a newline character.
                textView.setText(contents[i].replaceAll("\\\\n", "\\\n"));

                Log.e("123", "222 " + contents[i].replaceAll("\\\\n", "\\\n"));

                textView.setTextColor(convertColorResource(templateContents[2]));
                if (isNotEmpty(templateContents[3])) {
                  textView.setTextSize(Integer.parseInt(templateContents[3]));
                } else {
                  textView.setTextSize(12);
                }
                linear3.addView(textView);
              }

              linear.addView(linear3);
            }

            LinearLayout linear3 = new LinearLayout(context);
            linear3.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
            linear.addView(linear3);
          }



          llay.addView(linear);
        }
        {

          LinearLayout layout = null;
          {
            LinearLayout linear = new LinearLayout(context);
            linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0,
                VIEW_HEIGHT));
            linear.setGravity(Gravity.CENTER_HORIZONTAL);
            layout = linear;
          }
          LinearLayout listLayout = null;
          {
            LinearLayout linear = new LinearLayout(context);
            linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 0));
            linear.setGravity(Gravity.CENTER_HORIZONTAL);
            listLayout = linear;
          }

          int j = 0;

          {
            LinearLayout linear = new LinearLayout(context);
            linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 0));
            linear.setOrientation(LinearLayout.HORIZONTAL);



            {
              LinearLayout linear2 = new LinearLayout(context);
              linear2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
              // j gives the explicit child positions, so the row is always left gutter, list,
              // right gutter.
              linear.addView(linear2, j++);
            }

            {
              ListView list = new ListView(context);
              list.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 440));


              // With data but a null list, no adapter is set. ListView then counts as empty and
              // shows the "no data" text instead of itself.
              if (isData) {
                if (arrayList != null) {
                  Log.e("123", "1111");
                  list.setAdapter(
                      new Data21XMLAdapter(context, 0, p_basePath, arrayList, contentList,
                          templateXMLModel));
                } else {
                  Log.e("123", "2222222");
                  TextView textView = new TextView(context);
                  textView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 440));
                  textView.setGravity(Gravity.CENTER);
                  textView.setText("데이터가 없습니다");
                  // The empty-data text is added to listLayout before the list row, so it sits
                  // ahead of it.
                  listLayout.addView(textView);
                  list.setEmptyView(textView);
                }
              } else {

                // "DATA_XML" in the first content row means the rows come from data. Without data
                // only the "no data" text is shown. contentList must have at least one row, or
                // get(0) throws.
                if (contentList.get(0)[1].equals("DATA_XML")) {
                  TextView textView = new TextView(context);
                  textView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 440));
                  textView.setGravity(Gravity.CENTER);
                  textView.setText("데이터가 없습니다");
                  listLayout.addView(textView);
                  list.setEmptyView(textView);
                } else {
                  list.setAdapter(
                      new Template21XMLAdapter(context, 0, p_basePath, contentList,
                          templateXMLModel));
                }

              }

              // A transparent cache hint, no scrolling cache, no divider and a transparent
              // selector keep the rows drawn straight on their own backgrounds while scrolling or
              // pressing.
              list.setCacheColorHint(Color.parseColor("#00000000"));
              list.setScrollingCacheEnabled(false);
              list.setDivider(null);
              list.setSelector(new PaintDrawable(Color.TRANSPARENT));

              retView = list;
              linear.addView(list, j++);
            }

            {
              LinearLayout linear2 = new LinearLayout(context);
              linear2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
              linear.addView(linear2, j++);
            }

            listLayout.addView(linear);
          }

          layout.addView(listLayout);

          llay.addView(layout);
        }
      }
      // Buttons are added after the list, so they come last in llay.
      llay.addView(BUTTON_LAYOUT);
    }
    // retView is assigned on every path above, so the returned ListView is never null.
    return retView;
  }

  /**
   * 23옵션 TEMPLATE Display
   */
  public static void setDisplayTemplate23(Context context, View backgroundLayout,
      TemplateXMLModel templateXMLModel, DataXMLModel dataXMLModel,
      String p_basePath, View.OnClickListener clickListener, boolean isData) {

    Template23Display display = new Template23Display(context, backgroundLayout,
        templateXMLModel, dataXMLModel, p_basePath, clickListener, isData);
    display.displayTemplate();
  }

  /**
   * 26옵션 TEMPLATE Display
   */
  public static void setDisplayTemplate26(Context context, View backgroundLayout,
      TemplateXMLModel templateXMLModel, DataXMLModel dataXMLModel,
      String p_basePath, View.OnClickListener clickListener, boolean isData) {

    Template26Display display = new Template26Display(context, backgroundLayout, templateXMLModel,
        dataXMLModel, p_basePath, clickListener, isData);
    display.displayTemplate();
  }

}
