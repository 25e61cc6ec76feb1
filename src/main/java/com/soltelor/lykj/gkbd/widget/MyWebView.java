/*
 * A WebView that still runs the normal touch handling and logs whether that handling consumed each
 * event, but always reports the event as unconsumed to its caller.
 */
package com.soltelor.lykj.gkbd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean handled = super.onTouchEvent(event);
		
		Log.d("touchevent", "touchevent" + handled);
		
		// Returning false for a down event means the rest of that gesture is offered to the parent
		// instead of this view.
		return false;
	}
}
