/*
 * Checks the rules behind the progress shown on screen. These are how a SubLevel turns its total
 * and passed counts into a pass mark and a star image, how DBHelper.nextSubLevel picks a level's
 * next test, and that General.shuffleArray leaves one chosen slot in place while only reordering
 * the others.
 */
package com.ixtebex.toeictest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.ixtebex.toeictest.Screens.start;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Builds a SubLevel for level 1, test 1 from the given counts. The text "passed of total"
	 * becomes the failure message, so a failing case names itself.
	 */
	private static void assertBand(int total, int passed, int passedMark, int stars) {
		SubLevel subLevel = new SubLevel(1, 1, total, passed, "Test # 1");
		String which = passed + " of " + total;
		assertEquals(which, passedMark, subLevel.passedResourceID);
		assertEquals(which, passedMark == R.drawable.passed, subLevel.passedThisLevel);
		assertEquals(which, stars, subLevel.rateResourceID);
	}

	@Test
	public void subLevelPassesAtHalfAndRatesInBands() {
		// Passing needs half of the total, rounded down: 3 of 7 passes because 7 / 2 is 3, while 1
		// of 4 fails because it is under 2. The star image is stars5 in the three cases checked
		// below 50%, and rate1 to rate5 at 5, 6, 7, 9 and 19 of 10 or 20.
		assertBand(1, 0, R.drawable.notpassed, R.drawable.stars5);
		assertBand(4, 1, R.drawable.notpassed, R.drawable.stars5);
		assertBand(7, 3, R.drawable.passed, R.drawable.stars5);
		assertBand(10, 5, R.drawable.passed, R.drawable.rate1);
		assertBand(10, 6, R.drawable.passed, R.drawable.rate2);
		assertBand(10, 7, R.drawable.passed, R.drawable.rate3);
		assertBand(10, 9, R.drawable.passed, R.drawable.rate4);
		assertBand(20, 19, R.drawable.passed, R.drawable.rate5);
	}

	@Test
	public void nextSubLevelFollowsTheHighestHalfPassedTest() {
		// Starting the home screen creates the database and General.dbHelper.
		start(ControllerActivity.class, null);
		DBHelper db = General.dbHelper;
		assertEquals(1, db.nextSubLevel(1));
		assertEquals(0, db.nextSubLevel(2));

		// Question 5 alone is under half of test 2. Questions 5 and 6 reach half, so test 3 comes
		// next even though test 1 has nothing passed.
		db.passQuestion(5);
		assertEquals(1, db.nextSubLevel(1));
		db.passQuestion(6);
		assertEquals(3, db.nextSubLevel(1));
		assertEquals(2, db.getCurrentSubLevel(1));

		// Half of the last test passed gives 0: there is no next test. Resetting test 3 makes it
		// the next one again.
		db.passQuestion(9);
		db.passQuestion(10);
		assertEquals(0, db.nextSubLevel(1));
		db.resetSubLevel(1, 3);
		assertEquals(3, db.nextSubLevel(1));
	}

	@Test
	public void shuffleArrayKeepsTheExceptedSlot() {
		// The shuffle is random, so 50 runs cycle the kept slot through every index several times.
		for (int run = 0; run < 50; run++) {
			int[] values = {0, 1, 2, 3, 4, 5, 6, 7};
			General.shuffleArray(values, run % 8);
			assertEquals(run % 8, values[run % 8]);
			// Sorting a copy shows that no value is lost or repeated.
			int[] sorted = values.clone();
			Arrays.sort(sorted);
			assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7}, sorted);
		}
	}
}
