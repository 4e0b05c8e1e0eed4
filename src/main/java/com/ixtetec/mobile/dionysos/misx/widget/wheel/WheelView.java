package com.ixtetec.mobile.dionysos.misx.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ixtetec.mobile.dionysos.misx.widget.wheel.adapters.WheelAdapter;

/**
 * Vertical picker wheel. The rows of the adapter are stacked top to bottom and the row in the
 * middle of the view is the current item. Dragging moves the rows with the finger, a fling keeps
 * them moving, and when the motion stops the wheel settles on the nearest row.
 */
public class WheelView extends View {

	/**
	 * Called whenever the middle row changes, while scrolling included.
	 */
	public interface OnItemChangedListener {
		void onItemChanged(WheelView wheel, int oldItem, int newItem);
	}

	WheelAdapter _adapter;
	OnItemChangedListener _listener;

	int _visibleItems = 5;
	int _current = 0;
	int _itemHeight;
	// Scroll position in pixels. Row i sits in the middle when _pos equals i * _itemHeight.
	float _pos = 0;

	Paint _textPaint, _linePaint;
	Scroller _scroller;
	GestureDetector _gesture;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		_textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, dm));
		_textPaint.setTextAlign(Paint.Align.CENTER);
		_textPaint.setColor(Color.BLACK);

		_linePaint = new Paint();
		_linePaint.setColor(Color.GRAY);
		_linePaint.setStrokeWidth(Math.max(1, dm.density));

		_itemHeight = (int) (_textPaint.getTextSize() * 2);

		_scroller = new Scroller(context);
		_gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				_scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				moveTo(_pos + distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				_scroller.fling(0, Math.round(_pos), 0, Math.round(-velocityY), 0, 0, 0, maxPos());
				postInvalidateOnAnimation();
				return true;
			}
		});
	}

	/**
	 * Keeps the current index, moved into the new adapter's range.
	 */
	public void setViewAdapter(WheelAdapter adapter) {
		_adapter = adapter;
		_scroller.forceFinished(true);
		moveTo(_current * _itemHeight);
		requestLayout();
		invalidate();
	}

	/**
	 * Number of rows the view is tall when its height is wrap_content.
	 */
	public void setVisibleItems(int count) {
		_visibleItems = count;
		requestLayout();
	}

	/**
	 * Jumps to the row without animation. An index out of range is moved to the nearest row.
	 */
	public void setCurrentItem(int index) {
		_scroller.forceFinished(true);
		moveTo(index * _itemHeight);
	}

	public int getCurrentItem() {
		return _current;
	}

	public void setOnItemChangedListener(OnItemChangedListener listener) {
		_listener = listener;
	}

	private int getCount() {
		return _adapter == null ? 0 : _adapter.getCount();
	}

	private int maxPos() {
		return Math.max(0, (getCount() - 1) * _itemHeight);
	}

	private void moveTo(float pos) {
		_pos = Math.max(0, Math.min(maxPos(), pos));

		int item = Math.round(_pos / _itemHeight);
		if (item != _current) {
			int old = _current;
			_current = item;
			if (_listener != null)
				_listener.onItemChanged(this, old, item);
		}
		invalidate();
	}

	/**
	 * Animates the rest of the way so the current row sits exactly in the middle.
	 */
	private void settle() {
		int from = Math.round(_pos);
		int to = _current * _itemHeight;
		if (from != to) {
			_scroller.startScroll(0, from, 0, to - from);
			postInvalidateOnAnimation();
		} else {
			moveTo(to);
		}
	}

	@Override
	public void computeScroll() {
		if (_scroller.computeScrollOffset()) {
			moveTo(_scroller.getCurrY());
			if (_scroller.isFinished())
				settle();
			else
				postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0)
			return false;

		// Keeps an enclosing scroll view from taking over the drag.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);

		_gesture.onTouchEvent(event);

		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && _scroller.isFinished())
			settle();

		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		for (int i = 0; i < getCount(); i++)
			textWidth = Math.max(textWidth, _textPaint.measureText(_adapter.getLabel(i)));

		int width = (int) textWidth + _itemHeight + getPaddingLeft() + getPaddingRight();
		int height = _itemHeight * _visibleItems + getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
		float half = _itemHeight / 2f;

		// Lines above and below the middle row.
		canvas.drawLine(0, centerY - half, getWidth(), centerY - half, _linePaint);
		canvas.drawLine(0, centerY + half, getWidth(), centerY + half, _linePaint);

		if (getCount() == 0)
			return;

		Paint.FontMetrics fm = _textPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;

		int first = Math.max(0, (int) Math.floor((_pos - centerY) / _itemHeight));
		int last = Math.min(getCount() - 1, (int) Math.ceil((_pos + centerY) / _itemHeight));

		for (int i = first; i <= last; i++) {
			float y = centerY + i * _itemHeight - _pos;
			// Rows fade towards the edges.
			float distance = Math.min(1f, Math.abs(y - centerY) / centerY);
			_textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
			canvas.drawText(_adapter.getLabel(i), centerX, y + baseline, _textPaint);
		}
	}
}
