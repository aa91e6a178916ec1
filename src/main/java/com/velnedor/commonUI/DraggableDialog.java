/*
 * Hosts a dialog layout inside a container and lets the user drag it by touching inside a sense
 * rectangle the size of the dialog. A subclass supplies UI setup, listeners, button state and the
 * drag boundary. loadDialog inflates the layout, runs those hooks in order, attaches the touch
 * listener and centers the dialog, and unloadDialog undoes this. Position is kept twice: as the
 * sense rectangle in container coordinates, and as dragLeft and dragTop, which become the dialog's
 * left and top margins, so both must move together.
 */
package com.velnedor.commonUI;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.UIHelper;

public abstract class DraggableDialog {
	
	/* ******************** */
	/*  UI Initialization   * 
	 ****************************************************************
	 * Purpose : UI related initialization function
	 ****************************************************************/
    public abstract void initializeUI();	
	
	/* ******************** */
	/* UI Listener Setting  * 
	 ****************************************************************
	 * Purpose : set UI listener function
	 ****************************************************************/
    public abstract void setUIListener();
	
	/* ************************ */
	/* UI Button removes Focus  * 
	 ****************************************************************/
    public abstract void changeButtonPressedState(boolean isReleased);
	
	/* ************* */
	/* set dimension * 
	 ****************************************************************
	 * use parameter to decide boundary of drag layout
	 ****************************************************************/
    public abstract void setDragBoundary(boolean useDefaultDimension);

	/* *************************************** */
	/* Layout Objects for drawing the dialog   * 
	 ****************************************************************/
    protected LayoutInflater inflater;
    protected Context context;

    protected LinearLayout uiDragLayout;
    /**
     * Container size used as the centering area; it starts as the display size, and
     * setDragLayoutDimension can replace either axis.
     */
    protected Point dragLayoutSize;
    protected LinearLayout dialogLayout;
    
    /* Dialog auto setting variable */
	protected int senseAreaWidth;
	protected int senseAreaHeight;
	
	/* Dragging variable */
	protected int touchX;
	protected int touchY;
	protected int dragLeft;
	protected int dragTop;
	
	//Record previous status for moving
	protected int prevX; 
	protected int prevY; 
	
	public final static int NULL_DIMENSION = -1;
	public final static int DEFAULT_DIALOG_WIDTH = 300;
	public final static int DEFAULT_DIALOG_HEIGHT = 100;
	
	/* Use sense area to drag the dialog */
	protected Rect dragSenseRect;
	protected Point dragBoundary;
	/**
	 * Set only by a touch-down inside dragSenseRect and cleared on touch-up, so a gesture that
	 * starts outside the dialog moves nothing.
	 */
	protected boolean canImageMove = false;
	/* Cleared after the dialog dimension is first read */
	protected boolean isFirstLoaded = true;
	protected boolean isDialogCreated = false;
	
	/* For dialog moving with finger */
	private View.OnTouchListener dialogDraggingListener = new View.OnTouchListener()
	{
	    public boolean onTouch(View view, MotionEvent motionEvent)
	    {
	    	final int action = motionEvent.getAction();
	    	
	    	// Coordinates are relative to the container the listener is attached to, which is the
	    	// same space as dragSenseRect.
	    	touchX = (int) motionEvent.getX();
	        touchY = (int) motionEvent.getY();
	        
	        switch (action){
	        case MotionEvent.ACTION_DOWN:
	        	if(dragSenseRect.contains(touchX, touchY)){
	        		canImageMove = true;
	        		
	        		//Record current position
	        		prevX = touchX;
	        		prevY = touchY; 
	        	}else
	        		canImageMove = false;
	            break;
	        case MotionEvent.ACTION_UP:
	        	canImageMove = false;
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	/* If canImageMove flag is set and current finger position is inside the dialog or move from dialog */
	        	if(canImageMove)
	        	{
	        		// The delta is measured from the last accepted point; a rejected step leaves
	        		// prevX and prevY unchanged, so the next event is measured from that point
	        		// again.
	        		int distanceX = touchX - prevX;
	        		// The whole shifted rectangle must stay between 0 and dragBoundary on both
	        		// axes, or the step is dropped; with left at 10, a step of -15 gives -5 and
	        		// the dialog stays put.
	        		int distanceY = touchY - prevY;
        		
					/* dragging prevention */
					if(dragSenseRect.left + distanceX >= 0 && dragSenseRect.top + distanceY >= 0
						&& dragSenseRect.right + distanceX < dragBoundary.x && dragSenseRect.bottom + distanceY < dragBoundary.y)
					{
						/* Set to current coordinates */
						dragSenseRect.left +=  distanceX;
						dragSenseRect.top +=  distanceY;
						// Right and bottom are rebuilt from the stored size, not shifted, which
						// keeps the rectangle exactly one dialog wide and high.
						dragSenseRect.right = dragSenseRect.left + senseAreaWidth;
						dragSenseRect.bottom = dragSenseRect.top + senseAreaHeight;
		    			
						dragLeft += distanceX;
						dragTop += distanceY;
						    			
						// Applies the new margins; dragLeft and dragTop change by the same delta
						// as the rectangle, so the visible dialog and its hit area stay aligned.
						moveDialog();
						    	
						prevX = touchX;
						prevY = touchY;	    	
					}	        	
	        	}
	        	break;
	        default:
	            break;
	        }
	        // Returns true for every action so that the container keeps getting the move and up
	        // events of the gesture.
	        return true;
	    }
	};
	
	private View.OnTouchListener dialogFixedListener = new View.OnTouchListener()
	{
	    public boolean onTouch(View view, MotionEvent motionEvent)
	    {	    	
	    	return true;
	    }
	};

    /**
     * setDragBoundary is called from here, so the subclass override runs before the subclass
     * constructor body and can rely only on fields this constructor has already set.
     */
    public DraggableDialog(Context context, LinearLayout uiDragLayout)
    {
    	this.context = context;
    	inflater = LayoutInflater.from(context);
    	this.uiDragLayout = uiDragLayout;
    	this.dragSenseRect = new Rect();
        dragLayoutSize = UIHelper.getCurrentDisplayDimension(context);
        
        /* Use System default drag layout size and dragging boundary */
        setDragBoundary(true);
    }

    /**
     * A width or height given as NULL_DIMENSION keeps the display value for that axis; the
     * override of setDragBoundary is then told not to use the default dimension.
     */
    public DraggableDialog(Context context, LinearLayout uiDragLayout, int uiDragLayoutWidth, int uiDragLayoutHeight)
    {
    	this.context = context;
    	inflater = LayoutInflater.from(context);
    	this.uiDragLayout = uiDragLayout;
    	this.dragSenseRect = new Rect();
        dragLayoutSize = UIHelper.getCurrentDisplayDimension(context);
        setDragLayoutDimension(uiDragLayoutWidth, uiDragLayoutHeight);
        
        /* Use specified drag layout size and dragging boundary */
        setDragBoundary(false);
    }
    
    protected boolean isDebugMode = false;
    public void setDebugMode(boolean isDebugging)
    {
    	isDebugMode = isDebugging;
    }
    
    /* Drag dialog to mid-screen */
    private void moveDialogToScreenCenter()
    {
    	// Reuses touchX and touchY as the target center; an 800 by 480 area and a 300 by 100
    	// dialog give margins of 250 and 190.
    	touchX = dragLayoutSize.x/2;
    	touchY = dragLayoutSize.y/2;
    	setSenseAreaRect();
    	moveDialog();
    }

    protected void enableDragging(boolean enabled)
    {    
     if(enabled)
      uiDragLayout.setOnTouchListener(dialogDraggingListener);
     else
      uiDragLayout.setOnTouchListener(null);
    }
    
    /* moveDialog : move the dialog by using Layout parameter setting */
    private void moveDialog()
    {
     // Nothing moves until loadDialog has found the root view. The cast requires the container to
     // give its children margin layout parameters.
     if (dialogLayout != null)
     {
   	  ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dialogLayout.getLayoutParams();
      params.setMargins(dragLeft, dragTop, 0, 0);
   	  dialogLayout.setLayoutParams(params);
     }
    }
       
    /* Read dialog size from the intrinsic size of its background, falling back to default size */
    private void getDialogDimension()
    {			
		// Any failure here, such as a missing background, falls back to the 300 by 100 default
		// size.
		try
		{
			Drawable drawable = dialogLayout.getBackground();
			senseAreaWidth = drawable.getIntrinsicWidth();
	   	    senseAreaHeight = drawable.getIntrinsicHeight();
		    if (isDebugMode != false) 
		    	CommonLogger.log("DraggableDialog : senseAreaWidth/height = " + senseAreaWidth + "/" + senseAreaHeight);
		}catch(Exception error)
		{
			senseAreaWidth = DEFAULT_DIALOG_WIDTH;
			senseAreaHeight = DEFAULT_DIALOG_HEIGHT;
			CommonLogger.log("DraggableDialog : error = " + error.getMessage());
			CommonLogger.log("DraggableDialog : senseAreaWidth/height = " + senseAreaWidth + "/" + senseAreaHeight);
		}
    }
    
    /* ****************************************** */
    /* setSensingRect : set sensing area layout   * 
     ****************************************************************
     * Warning: Please call this function before calling moveDialog  * 
     ****************************************************************/
    private void setSenseAreaRect()
    {
    	// The size is read once per instance. Later loads, even after unloadDialog, keep the
    	// stored size, including one set through setDialogDimension after the first load.
    	if(isFirstLoaded)
    	{
    		getDialogDimension();
    		isFirstLoaded = false;
    	}
    	
		// Centers the rectangle on the touch point using integer halves, then copies its top-left
		// corner into the margins.
		dragSenseRect.left = touchX - senseAreaWidth/2;
		dragSenseRect.top = touchY - senseAreaHeight/2;
		dragSenseRect.right = dragSenseRect.left + senseAreaWidth;
	    dragSenseRect.bottom = dragSenseRect.top + senseAreaHeight;
	    dragLeft = dragSenseRect.left;
	    dragTop = dragSenseRect.top;
	    if (isDebugMode != false) CommonLogger.log("DraggableDialog : touchX/senseAreaWidth/dragLeft = " + touchX + "/" + senseAreaWidth + "/" + dragLeft);
    }
    
    public void setDialogDimension(int dialogWidth, int dialogHeight)
    {
    	senseAreaWidth = dialogWidth;
    	senseAreaHeight = dialogHeight;
    }
    
    public void setDragLayoutDimension(int uiDragLayoutWidth, int uiDragLayoutHeight)
    {
    	/* Note:													   */
    	/* Use default display dimension if the parameter is NULL code */
    	if(uiDragLayoutWidth != NULL_DIMENSION) 
    		dragLayoutSize.x = uiDragLayoutWidth;
    	
    	if(uiDragLayoutHeight != NULL_DIMENSION) 
    		dragLayoutSize.y = uiDragLayoutHeight;    	
    }
    
    /* Dialog should be loaded first and then call UI initialization functions */
    public void loadDialog(int layoutResourceID, int rootNodeID)
    {
    	// Repeated calls do nothing until unloadDialog clears the flag.
    	if(!isDialogCreated)
    	{
    		isDialogCreated = true; 
    		// Inflation attaches the layout to uiDragLayout, so the root view is then looked up
    		// inside it.
    		inflater.inflate(layoutResourceID, uiDragLayout);
    		dialogLayout = (LinearLayout)uiDragLayout.findViewById(rootNodeID);
    	
    		// The hooks run only once dialogLayout is set. Centering comes after them because it
    		// reads the dialog's background size and sets its margins.
    		initializeUI();
    		setUIListener();
    		enableDragging(true);
    		moveDialogToScreenCenter();
    		
    		changeButtonPressedState(false);
    	}
    }
    
    /* Clean up dialog UI */
    public void unloadDialog()
    {
    	// Teardown runs in reverse order: button state, then listener removal, then every child of
    	// the container is removed, not only the dialog.
    	changeButtonPressedState(true);
    	enableDragging(false);
    	uiDragLayout.removeAllViews();
    	
    	isDialogCreated = false;
    }  
    
    /* ********************** */
    /* Progress dialog action * 
     ****************************************************************/
    protected ProgressDialog progressDialog = null;
    
    public void displayProgressDialogHint(int messageResID)
    {
    	int gravityType = Gravity.BOTTOM;
    	// The text is wrapped in a first-level heading for the HTML-styled progress dialog, which
    	// is shown at the bottom.
    	String message = "<h1>" + context.getText(messageResID).toString() + "</h1>"; 
    	
    	progressDialog = UIHelper.createHTMLStyleProgressDialog(context, message, gravityType);
    }
    
    public void hideProgressDialogHint()
    {
		// Must follow displayProgressDialogHint, because the field is cleared after each
		// dismissal.
		progressDialog.dismiss();
		progressDialog = null;    
    }
    
    public boolean isDialogCreated()
    {
    	return isDialogCreated;
    }
}
