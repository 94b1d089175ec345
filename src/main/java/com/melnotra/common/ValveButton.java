/*
 * Shows a valve as a 16x16 borderless Swing button whose normal, pressed and disabled icons are
 * picked from preloaded GIF images by its state and mode flags. Each of setIgnored, setThreeWay,
 * setVertical, setReversed and setState repaints at once, through newUpdate when reversedThreeWay
 * is set and through update otherwise. setReversedThreeWay, setLeftRightReversedThreeWay and
 * setMotorValve only store their flag, so they must be called before one of those setters for the
 * change to show. setState clamps its argument to a range that depends on the mode. A click on a
 * button that is not ignored marks it ignored, then passes the button, its index and its state to
 * the registered ValveButtonHandler.
 */
package com.melnotra.common;

import javax.swing.ImageIcon;

public class ValveButton extends javax.swing.JButton
{
    // icon resources
    private ImageIcon 		x0;
    private ImageIcon 		hg0;
    private ImageIcon 		hg1;
    private ImageIcon 		hg2;
    private ImageIcon 		hr0;
    private ImageIcon 		hr1;
    private ImageIcon 		hr2;
    private ImageIcon 		vg0;
    private ImageIcon 		vg1;
    private ImageIcon 		vg2;
    private ImageIcon 		vr0;
    private ImageIcon 		vr1;
    private ImageIcon 		vr2;
    private ImageIcon 		vy0;
    private ImageIcon 		vy1;
    private ImageIcon 		vy2;
    private ImageIcon 		vb0;
    private ImageIcon 		vb1;
    private ImageIcon 		vb2;
    // for 3-way
    private ImageIcon 		hy0;
    private ImageIcon 		hy1;
    private ImageIcon 		hy2;
    private ImageIcon       hb0;
    private ImageIcon       hb1;
    private ImageIcon       hb2;
    private ImageIcon 		dy0;
    private ImageIcon 		n0;
    private ImageIcon 		n1;
    private ImageIcon 		n2;
    
    // used to keep track of the button state
    private int state;
    
    // used to keep track of the button index in the owner object
    private int index;
    
    // used to represent whether the button is ignored or enabled
    private boolean ignored;
    // used to represent whether the button is three-way or two-way
    private boolean threeWay;
    // used to represent the orientation
    private boolean vertical;
    /**
     * In update this flag matters only for three-way buttons in a negative state, and in newUpdate
     * only for positive states; in both it selects the hb icons ahead of vb, and in update also
     * ahead of n.
     */
    private boolean reversed;
    
    // used to represent whether it is a motor valve
    private boolean motorValve;
    // used to represent whether it is a modified three-way valve
    private boolean reversedThreeWay;
    // represents whether it is a reversed three-way valve
    private boolean lr_reversedThreeWay;
    
    // this field is set by an external class to handle the click
    // of this button.
    private ValveButtonHandler handler;

    /**
     * The button starts ignored with state 0, so it shows x0 and ignores clicks until
     * setIgnored(false); the fields are assigned directly here, so no repaint runs after
     * initComponents has set its own x0 icons.
     */
    public ValveButton()
    {
        initComponents();
        
        state = 0;
        ignored = true;
        threeWay = false;
        vertical = false;
        reversed = false;
        motorValve = false;
        reversedThreeWay = false;
        lr_reversedThreeWay = false;
        handler = null;
        index = 0;
        
        // Every button loads its own copies of all icons from the classpath; the n images use an
        // upper-case .GIF extension, which must match the resource name exactly wherever lookup is
        // case-sensitive, as inside a jar.
        x0  = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/x0.gif"));
		hg0 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hg0.gif"));
		hg1 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hg1.gif"));
		hg2 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hg2.gif"));
		hr0 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hr0.gif"));
		hr1 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hr1.gif"));
		hr2 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hr2.gif"));
		hy0 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hy0.gif"));
		hy1 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hy1.gif"));
		hy2 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hy2.gif"));
		vg0 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vg0.gif"));
		vg1 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vg1.gif"));
		vg2 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vg2.gif"));
		vr0 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vr0.gif"));
		vr1 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vr1.gif"));
		vr2 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vr2.gif"));
		vb0 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vb0.gif"));
		vb1 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vb1.gif"));
		vb2 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vb2.gif"));
		hb0 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hb0.gif"));
		hb1 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hb1.gif"));
		hb2 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/hb2.gif"));
		vy0 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vy0.gif"));
		vy1 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vy1.gif"));
		vy2 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/vy2.gif"));
		dy0 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/dy0.gif"));
		n0 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/n0.GIF"));
		n1 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/n1.GIF"));
		n2 = new ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/n2.GIF"));
    }
    
    // Set the iconbutton handler
    public void setValveButtonHandler(ValveButtonHandler vbh)
    {
        // Only one handler is kept: a later call replaces it, and null stops clicks from being
        // forwarded.
        handler = vbh;
    }
    
    // Get the iconbutton handler
    public ValveButtonHandler getValveButtonHandler()
    {
        return handler;
    }
    
    /**
     * Position reported back to the handler on each click; it defaults to 0 and is not checked for
     * range or uniqueness.
     */
    public void setIndex(int i)
    {
        index = i;
    }
    
    public int getIndex()
    {
        return index;
    }
    
    // Read the ignored state of the valve
    public boolean isIgnored()
    {
        return ignored;
    }
    
    // Set ignored state and update button appearance
    public void setIgnored(boolean b)
    {
        ignored = b;
        // newUpdate serves reversed three-way buttons and update all others; setThreeWay,
        // setVertical and setReversed repeat this same dispatch.
        if (!reversedThreeWay){
        	update();
        }else{
        	newUpdate();
        }
    }
    
    // Read the whether the valve button is three-way
    public boolean isThreeWay()
    {
        return threeWay;
    }
    
    // Set whether the valve button is three-way and update button appearance
    public void setThreeWay(boolean b)
    {
        threeWay = b;
        if (!reversedThreeWay){
        	update();
        }else{
        	newUpdate();
        }
    }
    
    // Read the whether the valve button is modified one
    public boolean isReversedThreeWay(){
    	return reversedThreeWay;
    }
    
    // Set whether the valve button is modified one
    public void setReversedThreeWay(boolean b){
    	// Only stores the flag: nothing repaints until one of the repainting setters runs, and it
    	// also switches setState to sign-only clamping.
    	reversedThreeWay = b;
    }
    
    public boolean isLeftRightReversedThreeWay(){
    	return lr_reversedThreeWay;
    }
    
    public void setLeftRightReversedThreeWay(boolean b){
    	// Read only by update, for three-way buttons in a negative state, where it selects the n
    	// icons unless reversed is also set; newUpdate never reads it.
    	lr_reversedThreeWay = b;
    }
    
    // Read whether the valve button is a motor valve 
    public boolean isMotorValve(){
    	return motorValve;
    }
    
    // Set whether the valve button is a motor valve
    public void setMotorValve(boolean b){
    	// Only stores the flag; while it is set, setState allows state 2 and always repaints
    	// through update, even when reversedThreeWay is also set.
    	motorValve = b;
    }
    
    // Read the whether the valve is vertical
    public boolean isVertical()
    {
        return vertical;
    }
    
    // Set whether it is vertical
    public void setVertical(boolean b)
    {
        vertical = b;
        if (!reversedThreeWay){
        	update();
        }else{
        	newUpdate();
        }
    }
    
    // Read the whether the valve button is reversed
    public boolean isReversed()
    {
        return reversed;
    }
    
    // Set whether the valvebutton is reversed
    public void setReversed(boolean b)
    {
        reversed = b;
        if (!reversedThreeWay){
        	update();
        }else{
        	newUpdate();
        }
    }
    
    // Set state and update button appearance
    // state should be a positive integer, zero, or a negative integer
    // For three-way: if it is not 0, state should be only 1 or -1
    public void setState(int s)
    {
        // Ordinary valves keep -1, 0 or 1: for example 5 becomes 1 and -7 becomes -1, while 0 and
        // 1 stay as they are.
        if ((!reversedThreeWay)&&(!motorValve)){
	 	   if (s < 0)
	        {
	            state = -1;
	        }
	        else if (s > 1)
	        {
	            state = 1;
	        }
	        else
	            state = s;
	        
	        update();
        }else{
        	// The motor-valve branch is tested first, so it wins over reversedThreeWay; it keeps
        	// -1 to 2, so 3 becomes 2 and -4 becomes -1.
        	if (motorValve){
        		if (s < 0){
        			state = -1;
        	    }else if (s > 2) {
        	        state = 2;
        	    }else{
        	        state = s;
        	    }
        		update();
        	}else{
        		// Reversed three-way valves store only the sign of s, so 7 becomes 1 and 0 stays
        		// 0, then repaint through newUpdate.
        		if (s < 0)
    	        {
    	            state = -1;
    	        }
    	        else if (s > 0)
    	        {
    	            state = 1;
    	        }
    	        else
    	            state = 0;
    	        
    	        newUpdate();
        	}
        }
    }
    
    // Get state
    public int getState()
    {
        return state;
    }

    /**
     * Icon choice for reversed three-way buttons: 0 shows x0, a positive state shows the hb set
     * when reversed and the vb set otherwise, and a negative state shows the vy or hy set by
     * orientation; threeWay, motorValve and lr_reversedThreeWay are not read.
     */
    private void newUpdate(){
    	if (state == 0)//Disabled and closed
        {
            setIcon(x0);
            setPressedIcon(x0);
            setDisabledIcon(x0);
        }else if (state > 0){
			if(vertical && ignored){
			}
			// Disabled and open
			if(ignored){
				if(reversed){
					setDisabledIcon(hb0);
					setIcon(hb0);
					setPressedIcon(hb0);
             	}else{
             		setDisabledIcon(vb0);
             		setIcon(vb0);
             		setPressedIcon(vb0);
             	}
             // Enabled and open	
             }else {
                 if (reversed)
                 {
                     setDisabledIcon(hb0);
                     setIcon(hb1);
                     setPressedIcon(hb2);
                 }else{
                     setDisabledIcon(vb0);
                     setIcon(vb1);
                     setPressedIcon(vb2);
                 }
             }
        }else{//Close state
        	 // Three-state vertical
            if (vertical)
            {
                // The disabled icon is set before the ignored test, so it is the same in both
                // branches.
                setDisabledIcon(vy0);
                // Disabled
                if (ignored)
                {
                    setIcon(vy0);
                    setPressedIcon(vy0);
                }
                // Enabled
                else
                {
                    setIcon(vy1);
                    setPressedIcon(vy2);
                }
            }
            // Three-state not vertical
            else
            {
                setDisabledIcon(hy0);
                // Disabled
                if (ignored && !vertical)
                {
                    setIcon(hy0);
                    setPressedIcon(hy0);
                }
                // Enabled
                else
                {
                    setIcon(hy1);
                    setPressedIcon(hy2);
                }
            }
        }
    }
    
    // Update the state
    private void update()
    {
        // Tests run in order: state 0, then motor valve at state 2, then positive, then negative,
        // so a motor valve at 1 or -1 gets the ordinary icons; positive states pick vy/hy for
        // three-way buttons and vg/hg otherwise, negative states pick hb, n or vb for three-way
        // buttons and hr or vr otherwise.
        if (state == 0)//Disabled and closed
        {
            setIcon(x0);
            setPressedIcon(x0);
            setDisabledIcon(x0);
        }
        else if (motorValve&&(state==2)){
        	setIcon(dy0);
        	setPressedIcon(dy0);
        	setDisabledIcon(dy0);
        }
        // Enabled
        else if (state > 0 )
        {
            // Three-way
            if (threeWay)
            {
                // Three-state vertical
                if (vertical)
                {
                    setDisabledIcon(vy0);
                    // Disabled
                    if (ignored)
                    {
                        setIcon(vy0);
                        setPressedIcon(vy0);
                    }
                    // Enabled
                    else
                    {
                        setIcon(vy1);
                        setPressedIcon(vy2);
                    }
                }
                // Three-state not vertical
                else
                {
                    setDisabledIcon(hy0);
                    // Disabled
                    if (ignored && !vertical)
                    {
                        setIcon(hy0);
                        setPressedIcon(hy0);
                    }
                    // Enabled
                    else
                    {
                        setIcon(hy1);
                        setPressedIcon(hy2);
                    }
                }
            }
            // Not three way
            else
            {
                if (vertical)
                {
                    setDisabledIcon(vg0);
                    if (ignored)
                    {
                        setIcon(vg0);
                        setPressedIcon(vg0);
                    }
                    else
                    {
                        setIcon(vg1);
                        setPressedIcon(vg2);
                    }
                }
                else
                {
                    setDisabledIcon(hg0);
                    if (ignored && !vertical)
                    {
                        setIcon(hg0);
                        setPressedIcon(hg0);
                    }
                    else
                    {
                        setIcon(hg1);
                        setPressedIcon(hg2);
                    }
                }
            }
        }
        else
        {
            // Three-way
            if (threeWay)
            {
                // Disabled and open
                if (ignored)
                {
                    // reversed is tested before lr_reversedThreeWay, so when both are set the hb
                    // icons are shown.
                    if (reversed)
                    {
                        setDisabledIcon(hb0);
                        setIcon(hb0);
                        setPressedIcon(hb0);
                    }
                    else if(lr_reversedThreeWay){
                    	setDisabledIcon(n0);
                    	setIcon(n0);
                        setPressedIcon(n0);
                    }else
                    {
                        setDisabledIcon(vb0);
                        setIcon(vb0);
                        setPressedIcon(vb0);
                    }
                }
                // Enabled and open
                else
                {
                    if (reversed)
                    {
                        setDisabledIcon(hb0);
                        setIcon(hb1);
                        setPressedIcon(hb2);
                    }
                    else if (lr_reversedThreeWay){
                    	setDisabledIcon(n0);
                    	setIcon(n1);
                    	setPressedIcon(n2);
                    }else
                    {
                        setDisabledIcon(vb0);
                        setIcon(vb1);
                        setPressedIcon(vb2);
                    }
                }
            }
            // Not three way
            else
            {
                // For a two-way valve in a negative state, vertical selects the hr icons and
                // non-vertical the vr icons, the opposite of the prefix pairing used for positive
                // states.
                if (vertical)
                {
                    setDisabledIcon(hr0);
                    // Disabled
                    if (ignored)
                    {
                        setIcon(hr0);
                        setPressedIcon(hr0);
                    }
                    // Enabled
                    else
                    {
                        setIcon(hr1);
                        setPressedIcon(hr2);
                    }
                }
                else
                {
                    setDisabledIcon(vr0);
                    // Disabled
                    if (ignored)
                    {
                        setIcon(vr0);
                        setPressedIcon(vr0);
                    }
                    // Enabled
                    else
                    {
                        setIcon(vr1);
                        setPressedIcon(vr2);
                    }
                }
            }
        }
    }
    
    // intialization
    private void initComponents()
    {

        // The button is fixed at 16x16 with no border, margin or content fill, so only the icon
        // shows; the x0 icons set here are separate objects from the x0 field and stay until
        // update or newUpdate first runs.
        setFont(new java.awt.Font("Tahoma", 0, 8));
        setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/x0.gif")));
        setAlignmentY(0.0F);
        setBorder(null);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setDefaultCapable(false);
        setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        setIconTextGap(0);
        setMargin(new java.awt.Insets(0, 0, 0, 0));
        setMaximumSize(new java.awt.Dimension(16, 16));
        setMinimumSize(new java.awt.Dimension(16, 16));
        setPreferredSize(new java.awt.Dimension(16, 16));
        setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/melnotra/common/images/valvedots/x0.gif")));
        setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // Each click is routed to formActionPerformed, which checks ignored before doing anything.
        addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                formActionPerformed(evt);
            }
        });

    }
    
    /**
     * A click ignores the button before calling the handler. This stops repeated clicks until the
     * owner calls setIgnored(false).
     */
    private void formActionPerformed(java.awt.event.ActionEvent evt)//response to event .
    {
        // If disabled, do nothing!
        if (ignored)
            return;
        
        // Disable
        setIgnored(true);
        
        // The button has already been set ignored here, so even without a handler it stays
        // unclickable until setIgnored(false) is called.
        if (handler == null)
            return;
        
        // setIgnored(true) above may have repainted the icons but does not change state, so the
        // handler gets the state as it was at the click, with the index from setIndex.
        handler.handleValveButtonClick(this, index, state);
    }
}
