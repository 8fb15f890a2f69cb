/*
 * Shows a modal prompt built from layout resources looked up by name at run time. The constructor
 * runs initViews, which picks one of two builds depending on whether the first layout name
 * resolves. The full-screen build sizes its content, icon and close button from the display size
 * and a stored layout mode. The fallback build shows a wrapped, centred window. Both builds route
 * their two action buttons through listener fields, so a listener set after construction takes
 * effect at click time.
 */
package app.carrier.config;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.jjzx.mi.R;

import app.codec.text.cipher.decoder.StringDecoder;
import app.codec.text.cipher.decoder.StringDecoder2;
import app.device.util.LogUtil;
import app.device.util.SettingsReader;
import app.ui.FlagStore;

import java.text.DecimalFormat;

/**
 * Public view fields are filled by initViews; which of them end up non-null depends on the branch
 * taken there.
 */
public class PromptDialog extends Dialog {

    /**
     * Assigned only in the fallback branch of initViews, so in the full-screen build it stays null
     * and updateProgress does nothing.
     */
    public TextView messageText;
    public TextView percentText;
	public TextView titleText;
	public TextView marqueeText;
	public ImageView progressIcon;
	/**
	 * Read at click time by the button handlers, so a later setter call replaces the action
	 * without rewiring the button.
	 */
	public View.OnClickListener firstClickListener = null;
	public View.OnClickListener secondClickListener = null;
	public View firstButton, secondButton;
	
	public LinearLayout contentLayout;
	public ImageView iconImage;
	public ImageView closeButton;
	public LinearLayout firstRowLayout,secondRowLayout;
	/**
	 * layoutMode comes from SettingsReader; the two row ids are kept because the relative layout
	 * rules reference them.
	 */
	public int layoutMode, firstRowId,secondRowId;
	
	/**
	 * These static accessors let the anonymous listeners inside initViews read the dialog's
	 * current fields rather than values captured at creation.
	 */
	public static TextView getMarqueeText(PromptDialog outerInstance)
	{
		return outerInstance.marqueeText;
	}

	public static View.OnClickListener getSecondClickListener(PromptDialog outerInstance)
	{
		return outerInstance.secondClickListener;
	}

	public static View.OnClickListener getFirstClickListener(PromptDialog outerInstance)
	{
		return outerInstance.firstClickListener;
	}

	/**
	 * All view setup happens here, so the fields are ready as soon as the constructor returns.
	 */
	public PromptDialog(Context context, int percent, String text) {
        super(context);
        initViews(context, percent, text);   
    }

    /**
     * A null listener hides the button and a non-null one shows it, so the button is visible
     * exactly when it has an action.
     */
    public void setSecondClickListener( View.OnClickListener listener) {
    	int visibility = listener == null ? View.GONE : View.VISIBLE;
    	secondButton.setVisibility(visibility);
		secondClickListener = listener;
	}

	/**
	 * The fraction is scaled to a whole percent by truncation, for example 0.456 becomes 45. Zero
	 * or negative progress leaves the text and icon unchanged.
	 */
	public void updateProgress ( float hProgress )
	{
		
		if ( hProgress > 0f && messageText != null )
		{
			messageText.setText( StringDecoder2.decode(new byte[]{}, 133) + (int)(hProgress*100) + StringDecoder.decode(new byte[]{}, 83) );
			messageText.setVisibility(View.VISIBLE);
			progressIcon.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * The layout id resolved first decides the branch: getIdentifier returns 0 for an unknown
     * name, which sends construction to the fallback branch.
     */
    public void initViews(Context context, int percent, String text) {

    	Resources res =getContext().getResources();
    	String packageName = getContext().getPackageName();
    	int layoutId = res.getIdentifier(StringDecoder.decode(new byte[]{}, 126),StringDecoder.decode(new byte[]{}, 130), packageName);
		// A missing setting reads as 0, which selects the first row-ordering rule below.
		layoutMode = SettingsReader.getInt(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 161), 0);
		String message  = StringDecoder2.decode(new byte[]{},87) + this.layoutMode
		+ StringDecoder2.decode(new byte[]{},58)
		+ percent;
		LogUtil.logDebug(StringDecoder.decode(new byte[]{},247), message);		
		if ( layoutId > 0 ) {

    		// Inflating with no parent means the root's own layout params are not applied;
    		// setContentView later supplies full-screen params instead.
    		RelativeLayout hLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(layoutId, null);
        	res = getContext().getResources();
        	packageName = getContext().getPackageName();

        	// contentLayoutid and iconImageId are kept in locals because the icon and close-button
        	// rules below position views relative to them.
        	int contentLayoutid = res.getIdentifier(StringDecoder2.decode(new byte[]{},99),StringDecoder.decode(new byte[]{},93), packageName);
        	res = getContext().getResources();
        	packageName = getContext().getPackageName();
        	int iconImageId = res.getIdentifier(StringDecoder.decode(new byte[]{},166),StringDecoder.decode(new byte[]{},33), packageName);
    		contentLayout = (LinearLayout) hLayout.findViewById(contentLayoutid);
    		iconImage = (ImageView) hLayout.findViewById(iconImageId);
			
        	res = getContext().getResources();
        	packageName = getContext().getPackageName();
        	int marquTextId = res.getIdentifier(StringDecoder2.decode(new byte[]{},97),StringDecoder2.decode(new byte[]{},239), packageName);
			marqueeText  = (TextView) hLayout.findViewById(marquTextId);
			
        	res = getContext().getResources();
        	packageName = getContext().getPackageName();
        	int percentTextId = res.getIdentifier(StringDecoder2.decode(new byte[]{},104),StringDecoder2.decode(new byte[]{},186), packageName);
			percentText = (TextView) hLayout.findViewById(percentTextId);

        	res = getContext().getResources();
        	packageName = getContext().getPackageName();
        	int firstBtnId = res.getIdentifier(StringDecoder.decode(new byte[]{},47),StringDecoder2.decode(new byte[]{},229), packageName);
        	firstButton = hLayout.findViewById(firstBtnId);	
        	
        	res = getContext().getResources();
        	packageName = getContext().getPackageName();
     	   	int secondBtnId = res.getIdentifier(StringDecoder2.decode(new byte[]{},176),StringDecoder2.decode(new byte[]{},119), packageName);
     	   	secondButton = hLayout.findViewById(secondBtnId);
        	
            res = getContext().getResources();
        	packageName = getContext().getPackageName();
        	int closeBtnId = res.getIdentifier(StringDecoder2.decode(new byte[]{},34),StringDecoder.decode(new byte[]{},167), packageName);
        	this.closeButton =(ImageView) hLayout.findViewById(closeBtnId);
        	
        	res = getContext().getResources();
        	packageName = getContext().getPackageName();
        	firstRowId = res.getIdentifier(StringDecoder.decode(new byte[]{},137),StringDecoder2.decode(new byte[]{},76), packageName);
        	res = getContext().getResources();
        	packageName = getContext().getPackageName();
        	secondRowId = res.getIdentifier(StringDecoder2.decode(new byte[]{},49),StringDecoder.decode(new byte[]{},72), packageName);
        	
        	firstRowLayout = (LinearLayout ) hLayout.findViewById(firstRowId);
        	secondRowLayout =(LinearLayout) hLayout.findViewById(secondRowId);
        	// layout mode 0 places the second row below the first, mode 1 the reverse
        	if(this.layoutMode == 0)
        	{
        		// The new params drop any rules the row had in the XML, so only BELOW and the 10dp
        		// top margin apply. Modes other than 0 and 1 keep the inflated arrangement.
        		RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        		childParams.addRule(RelativeLayout.BELOW, firstRowId);
        		childParams.topMargin = FlagStore.dpToPx(context,10);
        		secondRowLayout.setLayoutParams(childParams);
        	}
        	else if(this.layoutMode == 1)
        	{
        		RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        		childParams.addRule(RelativeLayout.BELOW, secondRowId);
        		childParams.topMargin = FlagStore.dpToPx(context,10);
        		firstRowLayout.setLayoutParams(childParams);
        	}
        	
	        // The percent is divided by 100 before formatting, so 85 is passed to the format as
	        // 0.85. A zero or negative value leaves the inflated text.
	        if ( percent > 0 )
	        {
	        	DecimalFormat df = new DecimalFormat(StringDecoder2.decode(new byte[]{},161));
		        if ( percentText != null ) 
		        {
		        	String percentStr = df.format((double)percent/100) + StringDecoder.decode(new byte[]{},205);
		        	percentText.setText(percentStr);
		       }
	        }
	        
	        // An empty string keeps whatever text the layout already holds.
	        if ( text.length() > 0 )
	        {
	        	if ( marqueeText != null )
	        	{
		    	   	marqueeText.setText(text);
		        	marqueeText.setHorizontallyScrolling(true);
		        	// A repeat limit of -1 makes the marquee scroll indefinitely.
		        	marqueeText.setMarqueeRepeatLimit(-1);
		        	marqueeText.setClickable(true);
		        	marqueeText.setFocusableInTouchMode(true);
		        	// A TextView marquee scrolls only while the view is focused or selected, so
		        	// focus is requested here.
		        	marqueeText.requestFocus();
		        	// Clicking the text claims focus again, which restarts scrolling after focus
		        	// has moved elsewhere.
		        	marqueeText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PromptDialog.getMarqueeText(PromptDialog.this).setClickable(true);
						PromptDialog.getMarqueeText(PromptDialog.this).setFocusableInTouchMode(true);
						PromptDialog.getMarqueeText(PromptDialog.this).requestFocus();
						}
					});
	        	}
	        }	
	
  			// In this branch the close button is found by name and used without a null check, so
  			// the layout must contain it.
  			closeButton.setOnClickListener(new View.OnClickListener( ) {
  				@Override
  				public void onClick(View v) {
  					PromptDialog.this.dismiss();
  				}
        	});
	    	// The handler forwards to whatever firstClickListener holds at click time and ignores
	    	// clicks while it is null.
	    	firstButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ( PromptDialog.getFirstClickListener(PromptDialog.this) != null ) 
							PromptDialog.getFirstClickListener(PromptDialog.this).onClick(v);
					}
	    	});
	        
	    	secondButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ( PromptDialog.getSecondClickListener(PromptDialog.this) != null ) 
							PromptDialog.getSecondClickListener(PromptDialog.this).onClick(v);
					}
	    	});
	        
	        // The screen size decides between the landscape and portrait sizing below.
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
	        
	        int boxPadding;
	        int screenWidth = dm.widthPixels;
	        int screenHeight = dm.heightPixels;
	        // A 60dp strip is set aside for the icon, and 350dp is the preferred dialog height.
	        int buttonHeight = FlagStore.dpToPx(getContext(),60);
	        int dialogHeight = FlagStore.dpToPx(getContext(),350);
	     	String screenMessage = StringDecoder2.decode(new byte[]{},182) + dialogHeight
	     							+ StringDecoder.decode(new byte[]{},67) + screenWidth
	     							+ StringDecoder2.decode(new byte[]{},166) + screenHeight;
	    			
			LogUtil.logDebug(StringDecoder.decode(new byte[]{},79), screenMessage);		
	        // Landscape: the content becomes nearly square and sized from height. Portrait: it
	        // spans the width.
	        if ( screenWidth > screenHeight )
	        {
	        	// On a short landscape screen the dialog is capped to the screen height. At
	        	// density 2 with a 600px-high screen, 700px is reduced to 600.
	        	if ( dialogHeight > screenHeight ) dialogHeight = screenHeight;
	        	// With that cap at density 2, contentHeight is 600 - 120 = 480, giving content
	        	// params of 480 wide by 460 high.
	        	int contentHeight = dialogHeight - buttonHeight;
		        RelativeLayout.LayoutParams contentParams =
		        		new RelativeLayout.LayoutParams(contentHeight, contentHeight - FlagStore.dpToPx(getContext(),10));
		        // The negative bottom margin equal to the icon strip shifts the centred content,
		        // leaving room for the icon above it.
		        contentParams.bottomMargin = -1 * buttonHeight;
		        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		        contentLayout.setLayoutParams(contentParams);
		       
		        message =  StringDecoder.decode(new byte[]{},16) + dialogHeight;
		    	LogUtil.logDebug(StringDecoder2.decode(new byte[]{},154), message);		
		       
		        message =  StringDecoder2.decode(new byte[]{},74) + buttonHeight;
		    	LogUtil.logDebug(StringDecoder.decode(new byte[]{},65), message);		

		        boxPadding = FlagStore.dpToPx(getContext(),70);
		        // The icon is 140dp narrower than the dialog height. Uncapped at 350dp it is 210dp
		        // wide and 60dp tall.
		        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(dialogHeight-2*boxPadding, buttonHeight);
		        // The -34dp bottom margin pulls the icon down so it overlaps the top edge of the
		        // content by that amount.
		        imageParams.bottomMargin = FlagStore.dpToPx(getContext(),-34);		        
		        imageParams.topMargin = FlagStore.dpToPx(getContext(),10);
		        imageParams.addRule(RelativeLayout.ABOVE, contentLayoutid);
		        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        iconImage.setLayoutParams(imageParams);
		        
		        boxPadding = FlagStore.dpToPx(getContext(),40);
		        // The close button is a 40dp square placed right of the icon, 10dp from it and
		        // 18dp down.
		        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(boxPadding, boxPadding);
		        buttonParams.addRule(RelativeLayout.RIGHT_OF, iconImageId);
		        buttonParams.leftMargin = FlagStore.dpToPx(getContext(),10);
		        buttonParams.topMargin = FlagStore.dpToPx(getContext(),18);
		        closeButton.setLayoutParams(buttonParams);
	        }
	        else {
				// Portrait: the content keeps 30dp side margins and the full 350dp height, without
				// the landscape cap.
				boxPadding = FlagStore.dpToPx(getContext(),30);
	        	RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
				contentParams.rightMargin = boxPadding;
				contentParams.leftMargin = boxPadding;
				contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				contentLayout.setLayoutParams(contentParams);	        

				boxPadding = FlagStore.dpToPx(getContext(),70);
				// The icon spans the width less 70dp on each side and overlaps the content top by
				// 22dp.
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
				imageParams.rightMargin = boxPadding;
				imageParams.leftMargin = boxPadding;
		        imageParams.bottomMargin = FlagStore.dpToPx(getContext(),-22);		        
		        imageParams.addRule(RelativeLayout.ABOVE, contentLayoutid);
		        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);		
		        iconImage.setLayoutParams(imageParams);
	        }
		
	
		// The Android dialog rule requires this call before setContentView; calling it afterwards
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        // Filling the whole window lets the RelativeLayout centre the content on the screen
        // itself.
        this.setContentView(hLayout,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));
        
        Window mWindow = this.getWindow(); 
        if (mWindow != null) {
            // Removing the dim and the decor padding and making the background transparent leaves
            // only the inflated views visible over the app.
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.getDecorView().setPadding(0,0,0,0);
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWindow.setDimAmount(0f);
        }
    }
	else
    {
    	// Fallback branch: a wrapped, centred window with a drawable background, built when the
    	// first layout name did not resolve.
    	packageName = context.getPackageName();
		Window window=this.getWindow();//获得dialog的window窗口 
		WindowManager.LayoutParams lp=window.getAttributes();//获得窗口参数 
		window.setGravity(Gravity.CENTER);//窗口居中
		// Wrap-content sizing lets the inflated layout decide the dialog size.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;//宽高可设置具体大小 
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
    	res = context.getResources();
    	packageName = context.getPackageName();
    	int idInt = res.getIdentifier(StringDecoder2.decode(new byte[]{},39),StringDecoder.decode(new byte[]{},224), packageName);
    	ViewGroup hLayout = (ViewGroup)LayoutInflater.from(context).inflate(idInt, null);
    	// This label is located through the generated R class rather than by name, so the fallback
    	// layout must define that id.
    	TextView messageLabel = (TextView)hLayout.findViewById(R.id.gh4);
		messageLabel.setText(StringDecoder2.decode(new byte[]{},82));
		// The content view is set before the lookups below because Dialog.findViewById searches
		// only the installed content.
		this.setContentView(hLayout);
		int resId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},155), StringDecoder.decode(new byte[]{},51), packageName);
		getWindow().setBackgroundDrawableResource(resId);

		// This uses the same percent scaling as the full-screen branch, but the label is found
		// through the dialog, and a missing view is skipped.
		if ( percent > 0 )
	        {
	        	DecimalFormat df = new DecimalFormat(StringDecoder2.decode(new byte[]{},105));
		        res = context.getResources();
		        packageName = context.getPackageName();
		        int percentTextId = res.getIdentifier(StringDecoder.decode(new byte[]{},234),StringDecoder.decode(new byte[]{},59), packageName);
		        TextView percentView = ((TextView)findViewById(percentTextId));
		        if ( percentView != null ) 
		        {
		        	String percentStr = df.format((double)percent/100) + StringDecoder.decode(new byte[]{},140);
		        	percentView.setText(percentStr);
		       }
	        }
	        
	        if ( text.length() > 0 )
	        {
	        	res = context.getResources();
        	    packageName = context.getPackageName();
        	    int marquTextId = res.getIdentifier(StringDecoder2.decode(new byte[]{},14),StringDecoder2.decode(new byte[]{},32), packageName);
		    // The text is set after focus is requested. A missing view means the text is not
		    // shown.
		    TextView textView = ((TextView)findViewById(marquTextId));
		    if ( textView != null )
	        	{
		        	textView.setHorizontallyScrolling(true);
		        	textView.setMarqueeRepeatLimit(-1);
		        	textView.setClickable(true);
		        	textView.setFocusableInTouchMode(true);
		        	textView.requestFocus();
		    	   	textView.setText(text);
	        	}
	        }
        res = context.getResources();
        packageName = context.getPackageName();
        int messageTdid = res.getIdentifier(StringDecoder2.decode(new byte[]{},88),StringDecoder.decode(new byte[]{},19), packageName);
		// Only this branch fills messageText and progressIcon, which updateProgress then reveals.
		messageText = ((TextView)findViewById(messageTdid));
		
		res = context.getResources();
        packageName = context.getPackageName();
        int progressId = res.getIdentifier(StringDecoder2.decode(new byte[]{},236), StringDecoder.decode(new byte[]{},93), packageName);
		progressIcon = ((ImageView)findViewById(progressId));
    	res = context.getResources();
        packageName = context.getPackageName();
        int closeBtnId = res.getIdentifier(StringDecoder2.decode(new byte[]{},203), StringDecoder.decode(new byte[]{},181), packageName);
    	// A missing close button is tolerated here, unlike in the full-screen branch.
    	ImageButton closeBtn = (ImageButton)findViewById(closeBtnId);
    	if ( closeBtn != null )
    	{
    		closeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PromptDialog.this.dismiss();
				}
			});
    	}
    	
    	res = context.getResources();
        packageName = context.getPackageName();
    	// The buttons are wired as in the other branch, delegating to the listener fields at click
    	// time.
    	int firstBtnId = res.getIdentifier(StringDecoder.decode(new byte[]{},165), StringDecoder2.decode(new byte[]{},72), packageName);	
    	firstButton = findViewById(firstBtnId);
    	if ( firstButton != null ) {
	    	firstButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ( getFirstClickListener(PromptDialog.this) != null ) 
						getFirstClickListener(PromptDialog.this).onClick(v);
				}
	    	});
    	}
    	// Both buttons start hidden and appear only when the matching setter receives a non-null
    	// listener.
    	firstButton.setVisibility(View.GONE);
        
    	res = context.getResources();
        packageName = context.getPackageName();
     	int secondBtnId = res.getIdentifier(StringDecoder2.decode(new byte[]{},89), StringDecoder2.decode(new byte[]{},217), packageName);
     	secondButton = findViewById(secondBtnId);
    	if ( secondButton != null ) {
	    	secondButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ( getSecondClickListener(PromptDialog.this) != null ) 
						getSecondClickListener(PromptDialog.this).onClick(v);
				}
	    	});
    	}
    	secondButton.setVisibility(View.GONE);
    	
    	res = context.getResources();
        packageName = context.getPackageName();
        // titleText is found only in this branch, so setTitle has no visible effect in the
        // full-screen build.
        int titleId = res.getIdentifier(StringDecoder2.decode(new byte[]{},79), StringDecoder.decode(new byte[]{},51), packageName);
        titleText = (TextView)findViewById(titleId);
		}
    }
	
	/**
	 * This mirrors setSecondClickListener: visibility follows whether a listener is present.
	 */
	public void setFirstClickListener( View.OnClickListener listener) {
		int visibility = listener == null ? View.GONE : View.VISIBLE;
		firstButton.setVisibility(visibility);
		firstClickListener = listener;
	}
	
	/**
	 * The title is written only into titleText, never passed to the base Dialog. An empty title
	 * keeps the current text.
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		if ( title.length() > 0 ) 
		{
			if ( titleText != null )
				titleText.setText(title);
		}
		
	}
}
