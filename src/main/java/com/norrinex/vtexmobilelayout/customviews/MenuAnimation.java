/*
 * Slides a content view sideways to reveal a menu view beneath it. setupComponents must run once
 * both children exist: child 0 is taken as the menu, child 1 as the content, and the slide
 * distance is set to 80% of the screen width. openMenu and closeMenu each flip isOpen and post a
 * 400 ms animation that moves the content's x to that distance or back to 0. The menu is shown at
 * once on open and hidden only when the close animation ends. While open, a touch-down on the
 * content goes to the registered callback instead of the children.
 */
package com.norrinex.vtexmobilelayout.customviews;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class MenuAnimation extends FrameLayout implements Animator.AnimatorListener{

	/**
	 * True only when both children and the context were present at the last setupComponents call.
	 */
	private boolean isAlready;
	private boolean isOpen;

	private float position;

    /**
     * Slide distance in pixels; stays 0 until setupComponents succeeds.
     */
    private int limit = 0;

	public ViewPropertyAnimator animator;
    private DisplayMetrics metrics;

    private View layoutLeft, layoutContent;


	public MenuAnimation(Context context) {
		super(context);
	}
	
	public MenuAnimation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MenuAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean setupComponents(Context context) {
		
		layoutLeft = getChildAt(0);
		layoutContent = getChildAt(1);
		
		isAlready = ( layoutLeft != null && layoutContent != null && context != null);
		
		if (isAlready){
            int widthScreen;
            metrics = context.getResources().getDisplayMetrics();
            widthScreen = metrics.widthPixels;

            // Example: a 1080 px wide screen gives (int)(1080 * 0.8) = 864 px.
            limit = (int) (widthScreen * 0.8f);
            position = 0;
		}
		
		return isAlready;
	}
	
	public void openMenu(){
		// isOpen is toggled, not set to true, so two calls in a row leave it false.
		isOpen = !isOpen;
		animationMenuActionMove(true, true, true);
		layoutLeft.setVisibility(View.VISIBLE);
	}
	
	public void closeMenu(){
		isOpen = !isOpen;
		animationMenuActionMove(false, true, true);
	}
	
	public boolean isOpen(){
		return isOpen;
	}
															  
	private void animationMenuActionMove(final boolean show, final boolean layered, final boolean clipped) {
						 
		
			// Posting to the main looper makes the animation start on the UI thread, after the
			// current call returns.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				
				@Override
				public void run() {
					
					// The content's animator is fetched once and reused by later calls.
					if ( animator == null ){
				        animator = layoutContent.animate();
				        animator.setListener(MenuAnimation.this);
			        }
			        
			        position = limit * (show ? 1.0f : 0f);
			        
			        // A new listener is set on each call so its end callback sees this call's show
			        // flag and hides the menu only after a close.
			        animator.setListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {}
						
						@Override
						public void onAnimationRepeat(Animator animation) {}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							if ( !show )
								layoutLeft.setVisibility( View.INVISIBLE);
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {}
					});
			        
			        animator.x( position );
			        animator.setDuration(ANIMATION_TIME);
			        animator.withLayer();
				}
			});
		 
				 
	}

	private boolean isClickOnContentView(float x, float y) 
	{
	    // getHitRect gives the child's bounds in this layout's coordinates, the same space as the
	    // event's getX and getY here; points on the edges count as outside.
	    Rect locationOnScreen = new Rect();
	    layoutContent.getHitRect(locationOnScreen);
	    
        if ( y>locationOnScreen.top && y<locationOnScreen.bottom && x>locationOnScreen.left && x<locationOnScreen.right)
	    	return true;
        else
	    	return false;
	}
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {	
    	// Returning false without calling super keeps the down event from reaching any child while
    	// the menu is open; with no callback set, the event is dispatched as usual.
    	if (ev.getAction() == MotionEvent.ACTION_DOWN && isOpen) {
        	if ( isClickOnContentView(ev.getX(), ev.getY()) == true ){
				if ( onMenuCenterContentTouch != null){
					onMenuCenterContentTouch.centerContentTouch();
					return false;
				}
        	}
        }
    	return super.dispatchTouchEvent(ev);
    }
	
	public static final int ANIMATION_TIME = 400;

	
	public static interface onMenuCenterContentTouch{
		void centerContentTouch();
	}

	private onMenuCenterContentTouch onMenuCenterContentTouch;

	public void setOnMenuCenterContentTouch(onMenuCenterContentTouch OnMenuCenterContentTouch){
		onMenuCenterContentTouch = OnMenuCenterContentTouch;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		animation.cancel();
	}
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
}
