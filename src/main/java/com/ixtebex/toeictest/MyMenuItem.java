/*
 * Holds one main-menu row: the id that picks its action, two lines of text and an icon.
 */
package com.ixtebex.toeictest;

public class MyMenuItem {
	public int iconResourceID;
	public String text, desc, menuID;
	
	public MyMenuItem(String pMenuID, String pText, String pDesc, int pIconResourceID){
		menuID = pMenuID;
		text = pText;
		desc = pDesc;
		iconResourceID = pIconResourceID;
	}
}
