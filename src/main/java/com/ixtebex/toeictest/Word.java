/*
 * Holds a word's ID, its meaning and its lesson's ID.
 */
package com.ixtebex.toeictest;

public class Word {
	public String WordID;
	public String Meaning;
	public int LessonID;
	
	public Word(String pWordID, String pMeaning, int pLessonID){
        WordID = pWordID;
        Meaning = pMeaning;
        LessonID = pLessonID;
	}
}
