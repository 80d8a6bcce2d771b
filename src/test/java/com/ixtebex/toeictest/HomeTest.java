/*
 * Checks ControllerActivity's home menu through the Screens helpers: the database copied on first
 * start, the six menu rows, which test the next-test row opens as progress grows, and where the
 * store, Share, Back and Home buttons lead. Each test gets a fresh home screen from setUp.
 * Progress is set directly with General.dbHelper.passQuestion instead of by answering questions.
 */
package com.ixtebex.toeictest;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.ixtebex.toeictest.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private ControllerActivity home;

	@Before
	public void setUp() {
		home = start(ControllerActivity.class, null);
	}

	@Test
	public void firstStartCopiesDatabaseAndShowsMenu() {
		// The database file is expected under the app's files directory with this exact name.
		assertTrue(new File(home.getFilesDir(), "TOEIC_VOCAB_TEST_11").exists());
		assertEquals(6, list(home).getAdapter().getCount());
		assertEquals("Advanced Test List", rowText(home, 0, R.id.toptext));
		// With nothing passed, the row reports test 0 as the last one passed.
		assertEquals("Try next test (Your last passed Test is # 0)", rowText(home, 1, R.id.bottomtext));

		// Two of test 1's four questions passed: the second row names test 1 on the next start.
		General.dbHelper.passQuestion(1);
		General.dbHelper.passQuestion(2);
		// The home screen is started again so that the row is built with the new progress.
		home = start(ControllerActivity.class, null);
		assertEquals("Try next test (Your last passed Test is # 1)", rowText(home, 1, R.id.bottomtext));
	}

	@Test
	public void nextTestOpensTheTestAfterTheLastPassedOneUntilAllArePassed() {
		// Two of test 1's four questions is half, which counts as passed (see RulesTest), so the
		// next test is test 2.
		General.dbHelper.passQuestion(1);
		General.dbHelper.passQuestion(2);
		tapRow(home, 1);
		QuizActivity quiz = follow(home, QuizActivity.class);
		assertEquals("Test # 2", text(quiz, R.id.txtHeader));
		assertEquals("The new campaign aims to ____ younger customers.", text(quiz, R.id.txtQuiz));

		// Questions 1 to 12 cover all three four-question tests of the level.
		for (int qid = 1; qid <= 12; qid++) {
			General.dbHelper.passQuestion(qid);
		}
		tapRow(home, 1);
		// No screen is started; a dialog is shown instead.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("You completed all  levels. Try to test again to get more stars.", dialogMessage());
	}

	@Test
	public void moreAppsShareBackAndHomeButtons() {
		tapRow(home, 5);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:Example Apps", store.getDataString());

		tap(home, "Share");
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.ixtebex.toeictest",
				shared.getStringExtra(Intent.EXTRA_TEXT));

		// Back on the home screen starts the launcher's home intent rather than only closing the
		// app.
		home.onBackPressed();
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		// Rows 1, 2 and 4 open the quiz, the review and the random quiz. Each of those screens has
		// a Home button that must lead back to ControllerActivity.
		tapRow(home, 1);
		goesHome(follow(home, QuizActivity.class));
		tapRow(home, 2);
		goesHome(follow(home, ReviewActivity.class));
		tapRow(home, 4);
		goesHome(follow(home, RandomQuizActivity.class));
	}

	/**
	 * follow throws AssertionError unless the activity that Home started is ControllerActivity.
	 */
	private void goesHome(Activity screen) {
		tap(screen, "Home");
		follow(screen, ControllerActivity.class);
	}
}
