package com.smart.core.mycolinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OtherGridView extends GridView
{
	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);  
	} 
	
	/**
	 * Shifting right by two keeps the size within the 30 bits a measure spec leaves after its two
	 * mode bits.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure at the largest possible height so every row is shown (no internal scrolling)
		int expandSpec = MeasureSpec.makeMeasureSpec(
			Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
