/*
 * Pairs a lesson ID with its display name.
 */
package com.ixtebex.toeictest;

public class ToeicLesson {
	public int LessonID;
	public String LessonName;
	
	public ToeicLesson(int pLessonID,String pLessonName){
        LessonID= pLessonID;
        LessonName = pLessonName;
	}

}
