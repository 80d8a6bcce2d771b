/*
 * Holds one sublevel's question counts and subject, and at construction works out whether it
 * counts as passed and which drawables show its pass mark and rating.
 */
package com.ixtebex.toeictest;

public class SubLevel {
	public int Level;
	public int SubLevel;
	public int TotalQuestions;
	public int PassedQuestions;
	public String Subject;
	public boolean passedThisLevel;
	public int passedResourceID;
	public int rateResourceID;
	
	public SubLevel(int pLevel,int pSubLevel,int pTotal,int pPassed,String pSubject){
        Level= pLevel;
        SubLevel = pSubLevel;
        TotalQuestions = pTotal;
        PassedQuestions = pPassed;
        Subject = pSubject;
        passedThisLevel = false;
        passedResourceID= R.drawable.notpassed;
        rateResourceID = R.drawable.stars5;
        // Passing needs at least one passed question and at least half the total under integer
        // division. With a total of 7 the bar is 3, but 3/7 is about 0.43, which falls in no
        // rating band, so stars5 stays.
        if ((PassedQuestions > 0) & (PassedQuestions >= TotalQuestions/2)) {
        	passedThisLevel = true;
        	passedResourceID= R.drawable.passed;
        	double rateVal = PassedQuestions*1.00/TotalQuestions;
        	if (rateVal < 0.6 & rateVal >= 0.5) {
        		rateResourceID= R.drawable.rate1;
        	} else if (rateVal < 0.7 & rateVal >= 0.6) {
        		rateResourceID= R.drawable.rate2;
        	}else if (rateVal < 0.8 & rateVal >= 0.7) {
            	rateResourceID= R.drawable.rate3;
            } else if (rateVal <= 0.9 & rateVal >= 0.8) {
            	rateResourceID= R.drawable.rate4;
            }  else if (rateVal > 0.9) {
            	rateResourceID= R.drawable.rate5;
            }
        } 
	}

	public String getName(){
	    return Subject;
	  }

}
