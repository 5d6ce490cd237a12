/*
 * A VideoView that fills its parent in one dimension and lets the other grow by the measured
 * aspect ratio, then shifts itself so the overflow is split evenly on both sides. onMeasure
 * computes the enlarged size and a negative offset, and layout adds that offset to every edge, so
 * the offset from each measure pass feeds the next layout.
 */
package app.club.appic.videocallerid.module1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoViewMain extends VideoView
{
	/**
	 * Both offsets are reset at the start of each measure, so at most one of them is nonzero.
	 */
	private int leftAdjustment = 0 , topAdjustment = 0;

	public VideoViewMain(Context context)
	{
		super(context);
	}
	
	public VideoViewMain(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public VideoViewMain(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	// Scales the video to fill the view, keeping its aspect ratio and centering the overflow.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int origWidth = getMeasuredWidth();
		int origHeight = getMeasuredHeight();

		int newWidth = getDefaultSize(0, widthMeasureSpec);
		int newHeight = getDefaultSize(0, heightMeasureSpec);

		int scaledWidth = 0;
		int scaledHeight = 0;

		leftAdjustment = 0;
		topAdjustment  = 0;

		// Example: measured 1080x608, spec 1080x1920 gives height 1920, width (1080/608)*1920 =
		// 3410, and leftAdjustment -(3410-1080)/2 = -1165.
		if( origWidth == newWidth )
		{
			scaledHeight = newHeight;
			scaledWidth = (int) ( ((float)origWidth/(float)origHeight) * newHeight );
			setMeasuredDimension(scaledWidth, scaledHeight);
			leftAdjustment = -(scaledWidth - newWidth)/2;
		}
		else
		{
			scaledWidth = newWidth;
			scaledHeight = (int) ( ((float)origHeight/(float)origWidth) * newWidth );
			setMeasuredDimension(scaledWidth, scaledHeight);
			topAdjustment = -(scaledHeight - newHeight)/2;
		}
	}

	@Override
	public void layout(int l, int t, int r, int b)
	{
		super.layout(	l + leftAdjustment, t + topAdjustment,
						r + leftAdjustment, b + topAdjustment);
	}
}
