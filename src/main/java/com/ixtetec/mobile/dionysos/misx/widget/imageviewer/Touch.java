package com.ixtetec.mobile.dionysos.misx.widget.imageviewer;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener for an ImageView: one finger drags the image, two fingers pinch-zoom it around
 * the point between them. Works through the image matrix. If the view is not already in matrix
 * scale mode, the first touch takes over its current placement and switches it, so the image
 * does not jump.
 */
public class Touch implements View.OnTouchListener {

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	// Fingers closer than this many pixels are ignored for zooming.
	static final float MIN_SPACING = 10f;

	Matrix _matrix = new Matrix();
	Matrix _savedMatrix = new Matrix();

	int _mode = NONE;
	PointF _start = new PointF();
	PointF _mid = new PointF();
	float _oldSpacing = 1f;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;

		if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
			_matrix.set(view.getImageMatrix());
			view.setScaleType(ImageView.ScaleType.MATRIX);
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				_savedMatrix.set(_matrix);
				_start.set(event.getX(), event.getY());
				_mode = DRAG;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				_oldSpacing = spacing(event);
				if (_oldSpacing > MIN_SPACING) {
					_savedMatrix.set(_matrix);
					_mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
					_mode = ZOOM;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				_mode = NONE;
				break;

			case MotionEvent.ACTION_MOVE:
				if (_mode == DRAG) {
					_matrix.set(_savedMatrix);
					_matrix.postTranslate(event.getX() - _start.x, event.getY() - _start.y);
				} else if (_mode == ZOOM) {
					float newSpacing = spacing(event);
					if (newSpacing > MIN_SPACING) {
						float scale = newSpacing / _oldSpacing;
						_matrix.set(_savedMatrix);
						_matrix.postScale(scale, scale, _mid.x, _mid.y);
					}
				}
				break;
		}

		view.setImageMatrix(_matrix);
		return true;
	}

	/**
	 * Distance between the first two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
