/*
 * Drives QuizActivity, ReviewActivity and LevelLoaderActivity for level 1. An answer colours the
 * chosen button and the right one, disables the rest, and saves a right answer as passed. The end
 * of a test opens a dialog that leads to the next test, a retry, or the test list. startTest opens
 * a test directly through its extras, while the other tests reach screens by tapping, as a user
 * would. All progress lives in General.dbHelper, which is set up fresh by starting the home screen
 * in setUp.
 */
package com.ixtebex.toeictest;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixtebex.toeictest.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	/**
	 * GREEN marks the right answer and RED a wrong choice. These rgb values must match the colours
	 * QuizActivity sets.
	 */
	private static final int GREEN = Color.rgb(18, 140, 12);
	private static final int RED = Color.rgb(255, 0, 0);

	private ControllerActivity home;

	@Before
	public void setUp() {
		home = start(ControllerActivity.class, null);
	}

	/**
	 * Starts the quiz without going through the test list, so the resetSubLevel done there is
	 * skipped.
	 */
	private QuizActivity startTest(int subLevel) {
		Intent intent = new Intent(home, QuizActivity.class);
		intent.putExtra("Level", 1);
		intent.putExtra("SubLevel", subLevel);
		return start(QuizActivity.class, intent);
	}

	/**
	 * Returns the clicked button so the caller can check its colour after the click.
	 */
	private Button answer(QuizActivity quiz, int id) {
		Button button = (Button) quiz.findViewById(id);
		button.performClick();
		return button;
	}

	@Test
	public void answersAreMarkedSavedAndScored() {
		QuizActivity quiz = startTest(1);
		// Question 1's right answer is button 1. One right answer makes exactly one passed
		// question.
		assertEquals(GREEN, answer(quiz, R.id.cmdAnswer1).getCurrentTextColor());
		// After any answer, the other buttons no longer take clicks.
		assertFalse(quiz.findViewById(R.id.cmdAnswer2).isEnabled());
		assertEquals(1, General.dbHelper.getPassedQuestions().size());

		tap(quiz, "Next");
		assertEquals("Read the sentence.\nThe supplier promised to ____ the terms of the original contract.",
				text(quiz, R.id.txtQuiz));
		// Question 2 has three choices, so the fourth button is hidden.
		assertEquals(View.GONE, quiz.findViewById(R.id.cmdAnswer4).getVisibility());
		// A wrong choice turns red and the right button turns green. The passed count stays at 1.
		assertEquals(RED, answer(quiz, R.id.cmdAnswer1).getCurrentTextColor());
		assertEquals(GREEN, ((Button) quiz.findViewById(R.id.cmdAnswer2)).getCurrentTextColor());
		assertEquals(1, General.dbHelper.getPassedQuestions().size());

		tap(quiz, "Next");
		// Question 3 has four choices again, so the hidden button must be shown again.
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.cmdAnswer4).getVisibility());
		answer(quiz, R.id.cmdAnswer2);
		tap(quiz, "Next");
		answer(quiz, R.id.cmdAnswer1);
		// The answers were right for questions 1, 3 and 4 and wrong for question 2, which gives 3
		// of 4.
		assertTrue(dialogMessage().startsWith("CONGRATULATION!\n\nYou've completed level 1\n\nYour score: 3 / 4"));

		// "Yes" goes on to test 2 in the same screen.
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		// Yes moves on to test 2 in the same activity.
		assertEquals("Test # 2", text(quiz, R.id.txtHeader));

		// Finish and Back ask first; "Yes" opens the test list.
		tap(quiz, "Finish");
		// The score is 0 of 4 because it now counts test 2, where nothing has been answered yet.
		assertEquals("Your score: 0 / 4\n\nAre you sure to finish this level?", dialogMessage());
		// No keeps the quiz open and starts nothing.
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(quiz).getNextStartedActivity());
		// Back opens the same question as Finish. Yes closes the quiz and opens the test list for
		// level 1.
		quiz.onBackPressed();
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(quiz.isFinishing());
		assertEquals(1, follow(quiz, LevelLoaderActivity.class).getIntent().getIntExtra("Level", 0));
	}

	@Test
	public void failedTestOffersRetryAndLastTestEndsTheLevel() {
		QuizActivity quiz = startTest(1);
		// Button 3 is never right in test 1 (compare the answers in the first test), so all four
		// answers are wrong. The loop also taps Next after the fourth answer.
		for (int i = 0; i < 4; i++) {
			answer(quiz, R.id.cmdAnswer3);
			tap(quiz, "Next");
		}
		// Next after the last answer leaves it answered once.
		assertFalse(quiz.findViewById(R.id.cmdAnswer1).isEnabled());
		assertEquals("SORRY!\n\nYou get lost in level 1. Do you want to retest?", dialogMessage());
		// Yes restarts the same test at its first question, with the buttons enabled again.
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Both companies must ____ the agreement before the work begins.", text(quiz, R.id.txtQuiz));
		assertTrue(quiz.findViewById(R.id.cmdAnswer1).isEnabled());

		// Test 3 is the last of level 1's three tests. A score of 2 of 4 is half, which still
		// passes, and the last test gets its own message.
		quiz = startTest(3);
		answer(quiz, R.id.cmdAnswer1);
		tap(quiz, "Next");
		answer(quiz, R.id.cmdAnswer2);
		tap(quiz, "Next");
		answer(quiz, R.id.cmdAnswer1);
		tap(quiz, "Next");
		answer(quiz, R.id.cmdAnswer1);
		assertEquals("CONGRATULATION!\n\nYou've completed the lastest level.\n\nYour score: 2 / 4", dialogMessage());
	}

	@Test
	public void passedQuestionsAreListedFilteredAndReviewed() {
		General.dbHelper.passQuestion(1);
		General.dbHelper.passQuestion(3);
		// The review lists only passed questions, so two are passed and two rows appear. Row 1 is
		// question 3, shown with its right answer.
		tapRow(home, 2);
		ReviewActivity review = follow(home, ReviewActivity.class);
		assertEquals(2, list(review).getAdapter().getCount());
		assertEquals("Correct: (b) prohibits", rowText(review, 1, R.id.bottomtext));

		((android.widget.TextView) review.findViewById(R.id.txtSearch)).setText("LEASE");
		assertEquals(1, list(review).getAdapter().getCount());
		assertEquals("A clause in the lease ____ late payments.", rowText(review, 0, R.id.toptext));
		tap(review, "Clear");
		assertEquals(2, list(review).getAdapter().getCount());

		// A question opened from the review is read-only: its right answer is already green, its
		// buttons are disabled and the Next area is gone.
		tapRow(review, 1);
		QuizActivity quiz = follow(review, QuizActivity.class);
		assertEquals("A clause in the lease ____ late payments.", text(quiz, R.id.txtQuiz));
		assertEquals(GREEN, ((Button) quiz.findViewById(R.id.cmdAnswer2)).getCurrentTextColor());
		assertFalse(quiz.findViewById(R.id.cmdAnswer2).isEnabled());
		assertEquals(View.GONE, quiz.findViewById(R.id.relNext).getVisibility());
	}

	@Test
	public void testListShowsProgressAndRestartsATest() {
		// Questions 1, 3 and 4 are all in test 1, so test 1 shows passed with rate3 (3 of 4) and
		// test 2 shows not passed.
		General.dbHelper.passQuestion(1);
		General.dbHelper.passQuestion(3);
		General.dbHelper.passQuestion(4);
		tapRow(home, 0);
		LevelLoaderActivity levels = follow(home, LevelLoaderActivity.class);
		assertEquals(3, list(levels).getAdapter().getCount());
		assertEquals("Test # 2", rowText(levels, 1, R.id.toptext));
		assertEquals("Marketing", rowText(levels, 1, R.id.bottomtext));
		assertEquals(R.drawable.passed, drawable(levels, 0, R.id.imgPassed));
		assertEquals(R.drawable.rate3, drawable(levels, 0, R.id.imgRate));
		assertEquals(R.drawable.notpassed, drawable(levels, 1, R.id.imgPassed));

		tapRow(levels, 0);
		assertEquals(0, General.dbHelper.getPassedQuestions().size());
		QuizActivity quiz = follow(levels, QuizActivity.class);
		assertEquals("Test # 1", text(quiz, R.id.txtHeader));
	}

	/**
	 * Robolectric's shadow records which resource a drawable was created from, so images can be
	 * compared by drawable id.
	 */
	private int drawable(LevelLoaderActivity levels, int position, int imageViewId) {
		ImageView image = (ImageView) row(levels, position).findViewById(imageViewId);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}
}
