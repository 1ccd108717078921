/*
 * A horizontal range selector drawn as two thumb bitmaps with a highlighted band between them, on
 * a track whose width comes from setViewWidth rather than the measured width. thumblX is the right
 * edge of the left thumb and thumbrX the left edge of the right thumb. Touches drag either thumb
 * or, inside the band, pan both together. Each touch and each setter clamps the thumbs to the
 * track and to a minwindow gap, then reports percentages and pixel positions to the listener.
 * setViewWidth must come before initThumbs and the setters, since every bound uses it.
 */
package com.dorsalia.rangeseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.syrerio.freeaudioeditor.R;

public class WindowedSeekBar extends ImageView {
	private String TAG = this.getClass().getSimpleName();
	private Bitmap thumbl = BitmapFactory.decodeResource(getResources(),
			R.drawable.videorange_leftthumb);
	private Bitmap thumbr = BitmapFactory.decodeResource(getResources(),
			R.drawable.videorange_rightthumb);
	private int selectedThumb, offset, thumb1Value, thumb2Value, thumblX,
			thumbrX;
	@NonNull
	private Paint paint = new Paint();
	private int minwindow = 0;
	float x1, x2, y1, y2, dx, dy;
	/**
	 * 0 after a press, 1 after a move, 2 after a release or cancel, 3 before the first touch;
	 * passed to the listener as actionInfo.
	 */
	int actionVal = 3;
	public int viewWidth = 0;
	int seekDuration;
	private SeekBarChangeListener scl;

	public WindowedSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WindowedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WindowedSeekBar(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Puts the left thumb flush with the track start and the right thumb at half of viewWidth, and
	 * grows the layout height to fit the thumb bitmap.
	 */
	private void init() {
		if (thumbl.getHeight() > this.getHeight()) {
			this.getLayoutParams().height = thumbl.getHeight();
		}
		this.getLayoutParams().width = getWidth1();

		thumblX = thumbl.getWidth();
		thumbrX = getWidth1() / 2;

		invalidate();
	}

	public void setSeekBarChangeListener(SeekBarChangeListener scl) {
		this.scl = scl;
	}

	@Override
	protected void onDraw(@NonNull Canvas canvas) {
		super.onDraw(canvas);

		// Highlight the selected range between the two thumbs
		Paint mShadow = new Paint();
		int color = Color.parseColor("#ff7b43");
		mShadow.setAntiAlias(true);
		mShadow.setColor(color);
		Rect mRect = new Rect(thumblX - thumbl.getWidth(), 0, thumbrX
				+ thumbr.getWidth(), thumbl.getHeight());
		canvas.drawRect(mRect, mShadow);

		canvas.drawBitmap(thumbl, thumblX - thumbl.getWidth(), 0, paint);
		canvas.drawBitmap(thumbr, thumbrX, 0, paint);

		// Calling invalidate from onDraw schedules another draw, so the view keeps redrawing.
		invalidate();
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		int mx = (int) event.getX();
		int newX = 0;
		int newY = 0;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Each hit area is one thumb wide: left of thumblX for the left thumb, and right of
			// thumbrX for the right one, using the left bitmap's width. A press on neither thumb
			// keeps selectedThumb, which is 0 after any release.
			if (mx >= thumblX - thumbl.getWidth() && mx <= thumblX) {
				selectedThumb = 1;
				// offset keeps the grab point under the finger: MOVE sets thumblX = mx - offset or
				// thumbrX = offset + mx.
				offset = mx - thumblX;
			} else if (mx >= thumbrX && mx <= thumbrX + thumbl.getWidth()) {
				selectedThumb = 2;
				offset = thumbrX - mx;
			}

			x1 = event.getX();
			y1 = event.getY();
			actionVal = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			if (selectedThumb == 1) {
				thumblX = mx - offset;
				if (thumblX < thumbl.getWidth())
					thumblX = thumbl.getWidth();
			} else if (selectedThumb == 2) {
				thumbrX = offset + mx;
			} else if (mx > thumblX && mx < thumbrX) {
				// Dragging inside the range moves the whole window horizontally
				newX = (int) event.getX();
				newY = (int) event.getY();
				dx = newX - x1;
				dy = newY - y1;
				// Panning runs only when horizontal motion dominates, and only rightward while
				// thumb2Value is below 100 or leftward while thumb1Value is above 0. x1 and y1
				// advance each step, so dx is incremental.
				if (Math.abs(dx) > Math.abs(dy)) {
					if (dx > 0) {
						if (thumb2Value < 100) {
							thumblX = (int) (thumblX + dx);
							thumbrX = (int) (thumbrX + dx);
							x1 = newX;
							y1 = newY;

							if (thumbrX > getWidth1() - thumbr.getWidth()) {
								thumbrX = getWidth1() - thumbr.getWidth();
							}
							if (thumbrX <= thumbl.getWidth() + 1 + minwindow) {

								thumbrX = thumbl.getWidth() + 1 + minwindow;
							}
							if (thumbrX <= thumblX + minwindow) {
								thumblX = thumbrX - 1 - minwindow;
							}

						}
					} else {
						if (thumb1Value > 0) {
							thumblX = (int) (thumblX + dx);
							thumbrX = (int) (thumbrX + dx);
							x1 = newX;
							y1 = newY;

							if (thumblX < thumbl.getWidth()) {
								thumblX = thumbl.getWidth();
							}
							if (thumblX >= (getWidth1() - (thumbr.getWidth() + minwindow))) {
								thumblX = getWidth1()
										- (thumbr.getWidth() + minwindow);
							}
							if (thumblX > thumbrX - minwindow) {
								thumbrX = thumblX + 1 + minwindow;
							}
						}
					}
				}
			}
			actionVal = 1;
			break;
		case MotionEvent.ACTION_UP:
			selectedThumb = 0;
			actionVal = 2;
			if (scl != null) {

				scl.SeekBarStop(actionVal);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			selectedThumb = 0;
			actionVal = 2;
			if (scl != null) {
				scl.SeekBarStop(actionVal);
			}
			break;
		}
		// The right thumb stays within the track end and at least thumbl width + 1 + minwindow,
		// and pushes the left thumb back to keep a gap of 1 + minwindow.
		if (selectedThumb == 2) {
			if (thumbrX > getWidth1() - thumbr.getWidth()) {
				thumbrX = getWidth1() - thumbr.getWidth();
			}
			if (thumbrX <= thumbl.getWidth() + 1 + minwindow) {

				thumbrX = thumbl.getWidth() + 1 + minwindow;
			}
			if (thumbrX <= thumblX + minwindow) {
				thumblX = thumbrX - 1 - minwindow;
			}
		} else if (selectedThumb == 1) {

			// The left thumb stays at least one thumb width in and leaves room for the right thumb
			// plus minwindow, pushing the right thumb ahead if the gap closes.
			if (thumblX < thumbl.getWidth()) {
				thumblX = thumbl.getWidth();
			}
			if (thumblX >= (getWidth1() - (thumbr.getWidth() + minwindow))) {
				thumblX = getWidth1() - (thumbr.getWidth() + minwindow);
			}
			if (thumblX > thumbrX - minwindow) {
				thumbrX = thumblX + 1 + minwindow;
			}
		}
		invalidate();
		if (scl != null) {
			calculateThumbValue();
			scl.SeekBarValueChanged(thumb1Value, thumblX, thumb2Value, thumbrX,
					getWidth1(), actionVal);
		}
		return true;
	}

	// Converts the thumb positions into percentages of the usable track width
	private void calculateThumbValue() {
		// For viewWidth 500 and 50-pixel thumbs the track is 400, so thumblX 150 gives (150 - 50)
		// * 100 / 400 = 25 and thumbrX 350 gives 75. If viewWidth equals both thumb widths, the
		// integer division throws.
		int width = getWidth1() - ((thumbl.getWidth() + thumbr.getWidth()));
		thumb1Value = (thumblX - thumbl.getWidth()) * 100 / width;
		thumb2Value = (thumbrX - thumbl.getWidth()) * 100 / width;
	}

	public void setMinRange(double val) {
		seekDuration = getWidth1() - ((thumbl.getWidth() + thumbr.getWidth()));
		// val is a percentage of the track; 10 on a 400-pixel track gives a minwindow of 40, and
		// both thumbs are then reclamped.
		this.minwindow = (int) (seekDuration * val / 100);
		if (thumbrX > getWidth1() - thumbr.getWidth()) {
			thumbrX = getWidth1() - thumbr.getWidth();
		}
		if (thumbrX <= thumbl.getWidth() + 1 + minwindow) {

			thumbrX = thumbl.getWidth() + 1 + minwindow;
		}
		if (thumbrX <= thumblX + minwindow) {
			thumblX = thumbrX - 1 - minwindow;
		}

		if (thumblX < thumbl.getWidth()) {
			thumblX = thumbl.getWidth();
		}
		if (thumblX >= (getWidth1() - (thumbr.getWidth() + minwindow))) {
			thumblX = getWidth1() - (thumbr.getWidth() + minwindow);
		}
		if (thumblX > thumbrX - minwindow) {
			thumbrX = thumblX + 1 + minwindow;
		}
		invalidate();
		if (scl != null) {
			calculateThumbValue();
			scl.SeekBarValueChanged(thumb1Value, thumblX, thumb2Value, thumbrX,
					getWidth1(), actionVal);
		}
	}

	public void setRightThumb(double val) {
		// Values below 100 are raised by 1 before scaling: 50 on a 400-pixel track with 50-pixel
		// thumbs gives 400 * 51 / 100 + 50 = 254.
		if (val < 100)
			val = val + 1;
		seekDuration = getWidth1() - ((thumbl.getWidth() + thumbr.getWidth()));
		thumbrX = (int) (seekDuration * val / 100);
		thumbrX = thumbrX + thumbl.getWidth();
		if (thumbrX > getWidth1() - thumbr.getWidth()) {
			thumbrX = getWidth1() - thumbr.getWidth();
		}
		if (thumbrX <= thumbl.getWidth() + 1 + minwindow) {

			thumbrX = thumbl.getWidth() + 1 + minwindow;
		}
		if (thumbrX <= thumblX + minwindow) {
			thumblX = thumbrX - 1 - minwindow;
		}
		invalidate();
		if (scl != null) {
			calculateThumbValue();
			scl.SeekBarValueChanged(thumb1Value, thumblX, thumb2Value, thumbrX,
					getWidth1(), actionVal);
		}
	}

	public void setLeftThumb(double val) {
		if (val < 100)
			val = val + 1;
		seekDuration = getWidth1() - ((thumbl.getWidth() + thumbr.getWidth()));
		// Uses the same mapping as setRightThumb, then the left-thumb clamps; a left thumb pushed
		// past the right one drags it along.
		thumblX = (int) (seekDuration * val / 100);
		thumblX = thumblX + thumbl.getWidth();

		if (thumblX < thumbl.getWidth()) {
			thumblX = thumbl.getWidth();
		}
		if (thumblX >= (getWidth1() - (thumbr.getWidth() + minwindow))) {
			thumblX = getWidth1() - (thumbr.getWidth() + minwindow);
		}
		if (thumblX > thumbrX - minwindow) {
			thumbrX = thumblX + 1 + minwindow;
		}

		invalidate();
		if (scl != null) {
			calculateThumbValue();
			scl.SeekBarValueChanged(thumb1Value, thumblX, thumb2Value, thumbrX,
					getWidth1(), actionVal);
		}
	}

	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	public int getWidth1() {
		return viewWidth;
	}

	public void initThumbs() {
		init();
	}

	public interface SeekBarChangeListener {
		public void SeekBarStop(int stopValue);

		public void SeekBarValueChanged(int thumbValue1, int thumblX,
				int thumbValue2, int thumbrX, int width1, int actionInfo);
	}
}
