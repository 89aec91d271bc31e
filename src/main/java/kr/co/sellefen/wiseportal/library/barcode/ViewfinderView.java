package kr.co.sellefen.wiseportal.library.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.sellefen.wiseportal.library.barcode.common.BarcodeExecuteObject;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder corner marks and partial
 * transparency outside the framing rectangle.
 */
public final class ViewfinderView extends View {

	private static final String TAG = ViewfinderView.class.getSimpleName();

	  
	private static final int CURRENT_POINT_OPACITY = 0xA0;
	/**
	 * With a limit of 0, every add clears the list. Adding one point gives size 1 > 0 and
	 * subList(0, 1 - 0/2) is cleared, so no points are kept.
	 */
	private static final int MAX_RESULT_POINTS = 0;
	private static final long ANIMATION_DELAY = 80L;

	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final AtomicReference<List<ResultPoint>> possibleResultPoints;

	private WiseSingleton wiseInstance;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every time in onDraw().
		paint = new Paint();

		// ARGB colours: the mask has alpha 0x60 (about 38%) and the result background 0xb0 (about
		// 69%).
		maskColor = Color.parseColor("#60000000");
		resultColor = Color.parseColor("#b0000000");
		possibleResultPoints = new AtomicReference<List<ResultPoint>>();
		possibleResultPoints.set(new ArrayList<ResultPoint>(5));

		wiseInstance = WiseSingleton.getInstance(context);
	}

	public void addPossibleResultPoint(ResultPoint point) {
		List<ResultPoint> points = possibleResultPoints.get();
		points.add(point);
		int size = points.size();
		if (size > MAX_RESULT_POINTS) {
			// trim it
			points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
		}
	}

	/**
	 * Draw a bitmap with the result points highlighted instead of the live scanning display.
	 *
	 * @param barcode An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Without the singleton, nothing is drawn.
		if (wiseInstance == null) {
			WiseLog.e(TAG, "====== APPLICATION Context null!!!!");
			return;
		}

		Rect frame = null;
		BarcodeInterface viewFinderInterfac = null;
		try {
			// A new delegate is created on every draw; if it gives no framing rectangle, the draw
			// stops here.
			viewFinderInterfac = ((BarcodeInterface) BarcodeExecuteObject.class.newInstance());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		frame = viewFinderInterfac.getFramingRect();

		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 마스킹
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Only the areas above and below the frame are masked; the sides are left clear.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
	
		Paint paintCriteria1 = new Paint();
		// Red marks at alpha 0xc0. There is a 10 px top bar and a 12 px bottom bar across the
		// frame, plus 10 px wide side ticks drawn just outside the frame's left and right edges.
		paintCriteria1.setColor(Color.parseColor("#c0ff0000"));
		// draw 위, 오른쪽 공통
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 10, paintCriteria1);
		// draw 왼쪽
		canvas.drawRect(frame.left - 10, frame.top, frame.left, frame.top + 25, paintCriteria1);
		// draw 오른쪽
		canvas.drawRect(frame.right, frame.top, frame.right + 10, frame.top + 25, paintCriteria1);
		// draw 아래, 오른쪽 공통
		canvas.drawRect(frame.left, frame.bottom - 11, frame.right, frame.bottom + 1, paintCriteria1);
		// draw 좌측
		canvas.drawRect(frame.left - 10, frame.bottom - 26, frame.left, frame.bottom + 1, paintCriteria1);
		// draw 우측
		canvas.drawRect(frame.right, frame.bottom - 26, frame.right + 10, frame.bottom + 1, paintCriteria1);
	
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(CURRENT_POINT_OPACITY);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		}else{
			// Request another update at the animation interval, repainting only the framing area,
			// not the entire viewfinder mask.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	
		
		}
	
	}

  
}
