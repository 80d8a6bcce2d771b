/*
 * Covers the two word screens opened from the home menu. One is the random quiz, which shows a
 * meaning and offers four words. The other is Toeic600Activity's lesson list and word list. The
 * quiz picks at random, so the test finds the right word by matching the shown meaning against
 * getWordsForQuiz. It finds the right button by its tag "1" rather than by its position.
 */
package com.ixtebex.toeictest;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static com.ixtebex.toeictest.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {
	/**
	 * The four answer buttons, in screen order.
	 */
	private static final int[] ANSWERS = {R.id.cmdAnswer1, R.id.cmdAnswer2, R.id.cmdAnswer3, R.id.cmdAnswer4};

	@Test
	public void randomQuizAsksForTheWordOfAMeaningAndScoresIt() {
		ControllerActivity home = start(ControllerActivity.class, null);
		tapRow(home, 4);
		RandomQuizActivity quiz = follow(home, RandomQuizActivity.class);

		String rightWord = null;
		for (Word word : General.dbHelper.getWordsForQuiz()) {
			// A stored Meaning starts with the text the quiz shows, followed by "*^*".
			if (word.Meaning.startsWith(text(quiz, R.id.txtQuiz) + "*^*")) {
				rightWord = word.WordID;
			}
		}
		Set<String> words = new HashSet<String>();
		Button right = null;
		for (int id : ANSWERS) {
			Button button = (Button) quiz.findViewById(id);
			words.add(button.getText().toString());
			// The right button is tagged "1". The assertion fails if a second button carries the
			// tag.
			if ("1".equals(button.getTag())) {
				assertNull("only one right answer", right);
				right = button;
			}
		}
		// A set of size 4 proves that the four buttons offer four different words.
		assertEquals(4, words.size());
		assertEquals(rightWord, right.getText().toString());
		right.performClick();
		assertEquals(Color.rgb(18, 140, 12), right.getCurrentTextColor());

		// Seven more questions make eight in all, each answered through the button tagged "1".
		for (int i = 1; i < 8; i++) {
			tap(quiz, "Next");
			quiz.getWindow().getDecorView().findViewWithTag("1").performClick();
		}
		assertTrue(dialogMessage().endsWith("Your score: 8 / 8"));
		// Next after the last answer leaves it answered once.
		tap(quiz, "Next");
		assertFalse(quiz.findViewById(R.id.cmdAnswer1).isEnabled());

		tap(quiz, "Finish");
		assertEquals("Your score: 8 / 8\n\nAre you sure to finish this level?", dialogMessage());
		// Unlike a level test, finishing the random quiz returns to the home screen.
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		follow(quiz, ControllerActivity.class);
	}

	@Test
	public void wordListShowsLessonsThenTheirWords() {
		ControllerActivity home = start(ControllerActivity.class, null);
		tapRow(home, 3);
		Toeic600Activity lessons = follow(home, Toeic600Activity.class);
		// The word list has two lessons; lesson 0 has four words, with "cancel" third.
		assertEquals(2, list(lessons).getAdapter().getCount());
		assertEquals("Marketing", rowText(lessons, 1, R.id.toptext));

		tapRow(lessons, 0);
		Toeic600Activity words = follow(lessons, Toeic600Activity.class);
		assertEquals(4, list(words).getAdapter().getCount());
		assertEquals("cancel", rowText(words, 2, R.id.toptext));
		assertEquals("to call off something planned\nWe had to cancel the order.\nThe flight was cancelled.",
				rowText(words, 2, R.id.bottomtext));

		// Back closes only the word list instance, leaving the lesson list underneath open.
		words.onBackPressed();
		assertTrue(words.isFinishing());
		assertFalse(lessons.isFinishing());
	}
}
