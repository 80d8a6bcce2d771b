/*
 * Holds one test question as read from the Test table: its row id, level and test number, the
 * question text, four answer choices and the stored correct answer.
 */
package com.ixtebex.toeictest;

public class Question {
	public int QuestionID, Level, SubLevel;
	public String QContent, AnswerA, AnswerB, AnswerC, AnswerD, CorrectAnswer;
	public Question(int pQID, int pLevel, int pSubLevel, String pQContent, String pAnswerA, String pAnswerB, String pAnswerC, String pAnswerD, String pCorrectAnswer){
		QuestionID = pQID;
		Level = pLevel;
		SubLevel = pSubLevel;
		QContent = pQContent;
		AnswerA = pAnswerA;
		AnswerB = pAnswerB;
		AnswerC = pAnswerC;
		AnswerD = pAnswerD;
		CorrectAnswer = pCorrectAnswer;
	}
}
