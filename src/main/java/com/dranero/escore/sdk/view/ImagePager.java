/*
 * Shows one child at a time and moves between children by fling. setAdapter replaces all children
 * with one view per adapter position. setPageCount bounds the flings separately, so it has to
 * match the number of children; while it stays 0, every fling is refused. The listener hears each
 * page change with the new view and index.
 */
package com.dranero.escore.sdk.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewAnimator;

/**
 * Shows one page at a time; a swipe to the left shows the next page, to the right the one before.
 */
public class ImagePager extends ViewAnimator {

	private int pageCount = 0;
	private PageChangeListener listener;
	private final GestureDetector detector;

	public ImagePager(Context context) {
		super(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector receive the rest of the gesture, which
				// it needs to report a fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A negative horizontal velocity means the finger moved left, so the next page is
				// shown. With 3 pages, a left fling on page 1 shows page 2, and one on page 2 is
				// refused because 3 is not below 3.
				int page = getDisplayedChild() + (velocityX < 0 ? 1 : -1);
				if (page < 0 || page >= pageCount) {
					return false;
				}
				setDisplayedChild(page);
				if (listener != null) {
					listener.onPageSelected(getCurrentView(), page);
				}
				return true;
			}
		});
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setAdapter(DetailImageAdapter adapter) {
		// Old pages are removed first, so a second call does not stack pages.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector, and its answer decides whether the event is
		// consumed.
		return detector.onTouchEvent(event);
	}

}
