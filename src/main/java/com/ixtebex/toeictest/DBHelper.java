/*
 * Reads and updates the SQLite file copied from the assets. Each method builds its SQL by joining
 * int arguments into the text, opens the database through the helper, turns cursor rows into model
 * objects, and closes the database. Test progress lives in the Test.Passed column. passQuestion
 * sets one row to '1' and resetSubLevel clears a whole test. getLevels, nextSubLevel,
 * getCurrentSubLevel and getPassedQuestions read that column back. onCreate and onUpgrade are
 * empty, so the whole schema and its content come from the copied file.
 */
package com.ixtebex.toeictest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    public static final int DB_VERSION = 2;

	public DBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// The version argument is ignored in favour of DB_VERSION. When the file's stored version
		// is 0 or below 2, SQLiteOpenHelper calls the empty onCreate or onUpgrade and then records
		// 2.
		super(context, name, factory, DB_VERSION);		
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}

	public ArrayList<Question> getQuestions(int pLevel, int pSubLevel) {
		// The column order must match the Question constructor's arguments. ROWID becomes
		// QuestionID, which passQuestion and getQuestion use to find the row again.
		String query = "SELECT ROWID,Level,SubLevel,QContent,AnswerA,AnswerB,AnswerC,AnswerD,CorrectAnswer FROM Test WHERE Level="
				+ pLevel + " AND SubLevel=" + pSubLevel;
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Question> myWords = new ArrayList<Question>();

		Cursor cursor = db.rawQuery(query, null);

		while (cursor.moveToNext()) {
			myWords.add(new Question(cursor.getInt(0), cursor.getInt(1), cursor
					.getInt(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor
							.getString(7), cursor.getString(8)));
		}
		cursor.close();
		// Closing after each call means the next method reopens the database through the helper.
		db.close();
		return myWords;
	}
	
	public ArrayList<Question> getPassedQuestions() {
		// Reads only level 1 rows whose Passed is the text '1', the value passQuestion writes.
		String query = "SELECT ROWID,Level,SubLevel,QContent,AnswerA,AnswerB,AnswerC,AnswerD,CorrectAnswer FROM Test WHERE Level=1 AND Passed='1'";
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Question> myWords = new ArrayList<Question>();

		Cursor cursor = db.rawQuery(query, null);

		while (cursor.moveToNext()) {
			myWords.add(new Question(cursor.getInt(0), cursor.getInt(1), cursor
					.getInt(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor
							.getString(7), cursor.getString(8)));
		}
		db.close();
		return myWords;
	}

	public ArrayList<SubLevel> getLevels(int pLevel) {
		// Returns one row per test, with its question count and passed count. Each row becomes a
		// SubLevel built from the level, the test number, the total, the passed count and the
		// title "Test # " plus the number.
		String query = "select t.sublevel,count(t.QNumber) as TotalQuestions, sum(case when t.Passed='1' then 1 else 0 end) as PassedQuestions from Test t where t.level="
				+ pLevel + " group by t.SubLevel";
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<SubLevel> myWords = new ArrayList<SubLevel>();

		Cursor cursor = db.rawQuery(query, null);

		while (cursor.moveToNext()) {
			myWords.add(new SubLevel(pLevel, cursor.getInt(0), cursor.getInt(1),
					cursor.getInt(2), "Test # " + cursor.getInt(0)));
		}
		db.close();
		return myWords;
	}
	
	public void resetSubLevel(int pLevel, int pSubLevel){
		SQLiteDatabase db = this.getWritableDatabase();
		// Clears every question of one test, so the test can be taken again from zero passes.
		String query = "UPDATE Test SET Passed = '0' WHERE Level=" + pLevel + " AND SubLevel=" + pSubLevel;
		db.execSQL(query);
		
		db.close();
	}
	
	public void passQuestion(int QID){
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "UPDATE Test SET Passed = '1' WHERE ROWID=" + QID;
		db.execSQL(query);
		
		db.close();		
	}
	
	public int nextSubLevel(int pLevel){
		// A test counts as passed when its passed questions reach half its question count. For
		// example, 5 of 10 passes because 5 >= 10 * 0.5, while 4 of 10 fails. The query keeps only
		// the highest such test. The sum counts passed rows while Passed holds only the 0 and 1
		// values written here.
		String query = "select sublevel, sum(Passed), count(SubLevel) from Test where level = " + pLevel			
				 		+ " group by SubLevel"
				 		+ " having sum(Passed) >= count(SubLevel) * 0.5"
				 		+ " order by SubLevel desc"
				 		+ " limit 1";
		int currentSubLevel = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if(cursor.moveToFirst()){
			currentSubLevel = cursor.getInt(0);			
		}
		cursor.close();

		query = "select max(SubLevel) from Test where level=" + pLevel;
		cursor = db.rawQuery(query, null);
		int maxSubLevel = 0;
		if(cursor.moveToFirst()){
			maxSubLevel = cursor.getInt(0);			
		}
		cursor.close();
		
		// Suppose the highest passed test is 3 and the last test is 20: the result is 4. If test
		// 20 itself is passed, the result is 0. If no test is passed, current stays 0, so the
		// result is 1 when any test exists.
		if(currentSubLevel < maxSubLevel){
			currentSubLevel += 1;
		}else{
			currentSubLevel = 0;
		}
		
		db.close();
		
		return currentSubLevel;
	}
	
	public int getCurrentSubLevel(int pLevel){
		// Runs the same query as nextSubLevel but returns the highest passed test itself, or 0
		// when none qualifies.
		String query = "select sublevel, sum(Passed), count(SubLevel) from Test where level = " + pLevel			
		 		+ " group by SubLevel"
		 		+ " having sum(Passed) >= count(SubLevel) * 0.5"
		 		+ " order by SubLevel desc"
		 		+ " limit 1";
		int currentSubLevel = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if(cursor.moveToFirst()){
			currentSubLevel = cursor.getInt(0);			
		}
		cursor.close();
		
		db.close();
		
		return currentSubLevel;
	}

	public int getMaxSubLevel(int pLevel) {
		int maxSubLevel = 0;
		// max() always yields one row, so moveToFirst succeeds even for a level with no questions.
		String query = "select max(SubLevel) from Test where level=" + pLevel;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if(cursor.moveToFirst()){
			maxSubLevel = cursor.getInt(0);			
		}
		
		db.close();
		
		return maxSubLevel;
	}

	public String getSubject(int pLevel, int pSubLevel) {
		// Returns an empty string when LevelSubject has no row for this level and test.
		String subject = "";
		String query = "select Subject from LevelSubject where level=" + pLevel + " and sublevel=" + pSubLevel;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if(cursor.moveToFirst()){
			subject = cursor.getString(0);			
		}
		
		db.close();
		
		return subject;
	}

	public Question getQuestion(int pQID) {
		String query = "select SubLevel,QContent,AnswerA,AnswerB,AnswerC,AnswerD,CorrectAnswer from Test where ROWID=" + pQID;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		Question q = null;
		
		if(cursor.moveToFirst()){
			// The level is fixed to 1 rather than read from the row. The method returns null when
			// no row has this id.
			q = new Question(pQID, 1, cursor.getInt(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6));
		}
		
		db.close();
		
		return q;
	}
	
	public ArrayList<ToeicLesson> getLessons() {
		String query = "select LessonID, LessonName from Lessons";
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<ToeicLesson> myWords = new ArrayList<ToeicLesson>();

		Cursor cursor = db.rawQuery(query, null);

		while (cursor.moveToNext()) {
			myWords.add(new ToeicLesson(cursor.getInt(0), cursor.getString(1)));
		}
		db.close();
		return myWords;
	}

	public ArrayList<Word> getWords(int pLessonID) {
		String query = "select LessonID, Word, Meaning from Toeic600 where LessonID=" + pLessonID;
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Word> myWords = new ArrayList<Word>();

		Cursor cursor = db.rawQuery(query, null);

		while (cursor.moveToNext()) {
			// The Word constructor takes the word, its meaning and then the lesson id, so the
			// columns are passed as 1, 2, 0 rather than in SELECT order.
			myWords.add(new Word(cursor.getString(1), cursor.getString(2), cursor.getInt(0)));
		}
		db.close();
		return myWords;
	}

	public ArrayList<Word> getWordsForQuiz() {
		// Loads every word from every lesson, as the pool for random quizzes.
		String query = "select LessonID, Word, Meaning from Toeic600";
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Word> myWords = new ArrayList<Word>();

		Cursor cursor = db.rawQuery(query, null);

		while (cursor.moveToNext()) {
			myWords.add(new Word(cursor.getString(1), cursor.getString(2), cursor.getInt(0)));
		}
		db.close();
		return myWords;
	}
}
