package unnamed;

public abstract class MenuButtonSetup {

	public final MenuContext context;
	public ButtonAction[] buttons;
	
	public MenuButtonSetup() {
		this(new MenuContext());
	}
	
	public MenuButtonSetup(MenuContext context){
		this.context = context;
	}
	
	/**
	 * Apply the button setup to the menu, based on what buttons are actually available.
	 */
	public void apply() {
		// With no setButton call, buttons is null and no hook runs.
		if (this.buttons != null) {
			ButtonAction leftButton = this.buttons[0];
			ButtonAction rightButton = this.buttons[1];
			MenuContext defaults = context;
			
			// try to use default buttons if left and right not set.
			rightButton = rightButton != null ? rightButton : defaults.buttonDefaults.forFlag(2);
			leftButton = leftButton != null ? leftButton : defaults.buttonDefaults.forFlag(1);
			
			// left and right are passed on together
			onCenterButton(ButtonAction.combine(leftButton, rightButton));
			
			// optional buttons
			ButtonAction topButton = this.buttons[Bits.indexOfFlag(16)];
			// Each optional hook runs only when its slot is set.
			if (topButton != null) {
				this.onTopButton(topButton);
			}
			
			ButtonAction rightOptionalButton = this.buttons[Bits.indexOfFlag(32)];
			if (rightOptionalButton != null) {
				this.onRightButton(rightOptionalButton);
			}
			
			ButtonAction bottomButton = this.buttons[Bits.indexOfFlag(64)];			
			if (bottomButton != null) {
				this.onBottomButton(bottomButton);
			}
		}
	}
	
	/**
	 * Stores value under every set flag bit from 1 to 256, which is nine slots. A mask of 48 fills
	 * the slots for 16 and 32. Higher bits are ignored.
	 */
	public void setButton(int buttons, ButtonAction value) {
		if (this.buttons == null) {
			this.buttons = new ButtonAction[9];
		}
		for (int i = 1; i <= 256; i = i << 1){
			if((buttons & i) != 0) {
				this.buttons[Bits.indexOfFlag(i)] = value;
			}
		}
	}
	
	/**
	 * Receives the left and right buttons combined.
	 */
	public abstract void onCenterButton(ButtonAction click);
	
	public abstract void onLeftButton(ButtonAction click);
	
	public void onRightButton(ButtonAction click) {
		
	}
	
	public void onTopButton(ButtonAction click) {
		
	}
	
	public void onBottomButton(ButtonAction click) {
		
	}
	
    public abstract MenuContext getContext();
}
