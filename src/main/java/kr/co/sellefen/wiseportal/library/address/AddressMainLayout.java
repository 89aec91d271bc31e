package kr.co.sellefen.wiseportal.library.address;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;

/**
 * The address search screen: the region area (province and city spinners), the search condition
 * buttons (area, road, building), an example image for the chosen condition, and the search word
 * with its button.
 */
public class AddressMainLayout extends ScrollView {

	private final LinearLayout addressAreaContainer;
	private final Spinner addrStateSpinner;
	private final Spinner addrCitySpinner;
	private final LinearLayout addressSearchButtonContainer;
	private final Button cityBtn;
	private final Button roadBtn;
	private final Button buildingBtn;
	private final ImageView addressSearchImage;
	private final LinearLayout addressSearchContainer;
	private final EditText addressEditView;
	private final Button addressSearchBtn;

	public AddressMainLayout(Context context) {
		super(context);
		int margin = DisplayUtil.dipToPixel(context, 10);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(margin, margin, margin, margin);
		addView(root);

		addressAreaContainer = new LinearLayout(context);
		addressAreaContainer.setOrientation(LinearLayout.HORIZONTAL);
		addrStateSpinner = new Spinner(context);
		addrCitySpinner = new Spinner(context);
		addressAreaContainer.addView(addrStateSpinner, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		addressAreaContainer.addView(addrCitySpinner, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		root.addView(addressAreaContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		addressSearchButtonContainer = new LinearLayout(context);
		addressSearchButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
		cityBtn = new Button(context);
		roadBtn = new Button(context);
		buildingBtn = new Button(context);
		for (Button button : new Button[] { cityBtn, roadBtn, buildingBtn }) {
			addressSearchButtonContainer.addView(button, new LinearLayout.LayoutParams(0, DisplayUtil.dipToPixel(context, 40), 1.0f));
		}
		root.addView(addressSearchButtonContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		addressSearchImage = new ImageView(context);
		root.addView(addressSearchImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		addressSearchContainer = new LinearLayout(context);
		addressSearchContainer.setOrientation(LinearLayout.HORIZONTAL);
		addressEditView = new EditText(context);
		addressEditView.setSingleLine(true);
		addressSearchBtn = new Button(context);
		addressSearchBtn.setText("검색");
		addressSearchContainer.addView(addressEditView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		addressSearchContainer.addView(addressSearchBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(addressSearchContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public Spinner getAddrStateSpinner() {
		return addrStateSpinner;
	}

	public Spinner getAddrCitySpinner() {
		return addrCitySpinner;
	}

	public Button getCityBtn() {
		return cityBtn;
	}

	public Button getRoadBtn() {
		return roadBtn;
	}

	public Button getBuildingBtn() {
		return buildingBtn;
	}

	public ImageView getAddressSearchImage() {
		return addressSearchImage;
	}

	public EditText getAddressEditView() {
		return addressEditView;
	}

	public Button getAddressSearchBtn() {
		return addressSearchBtn;
	}

	public LinearLayout getAddressAreaContainer() {
		return addressAreaContainer;
	}

	public LinearLayout getAddressSearchContainer() {
		return addressSearchContainer;
	}

	public LinearLayout getAddressSearchButtonContainer() {
		return addressSearchButtonContainer;
	}
}
