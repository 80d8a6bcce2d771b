/*
 * Shared statics used across screens: ad unit ids, the single DBHelper that ControllerActivity or
 * createDBHelper sets, random-number helpers and a one-button message dialog.
 */
package com.ixtebex.toeictest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.Random;

public class General {
	public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

	public static DBHelper dbHelper;

	public static Random rand = new Random();

	public static int randInt(int min, int max) {
		// Both ends are inclusive. For randInt(1, 4), nextInt(4) gives 0 to 3, and adding 1 gives
		// 1 to 4. max must be at least min, or nextInt throws on a non-positive bound.
		int randomNum = rand.nextInt((max - min) + 1) + min;
		return randomNum;
	}

	public static void shuffleArray(int[] pArray, int pExceptIndex) {
		Random rnd = new Random();
		int exceptValue = pArray[pExceptIndex];
		// Shuffles every slot except pExceptIndex, although that slot can still be swapped away.
		// The loop below returns it. For example, [10,20,30,40] with index 1 may become
		// [30,40,10,20]. The 20 is then found at 3 and swapped back, giving [30,20,10,40].
		for (int i = pArray.length - 1; i > 0; i--) {
			if (i != pExceptIndex) {
				int index = rnd.nextInt(i + 1);
				// Simple swap
				int a = pArray[index];
				pArray[index] = pArray[i];
				pArray[i] = a;
			}
		}
		
		// Move the excepted value back to its original index
		for (int i = 0; i < pArray.length; i++) {
			if (pArray[i] == exceptValue) {
				pArray[i] = pArray[pExceptIndex];
				pArray[pExceptIndex] = exceptValue;
				break;
			}
		}
	}

	public static void showDialog(Context context, String pMessage) {
		new AlertDialog.Builder(context).setTitle("").setMessage(pMessage)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	public static void createDBHelper(Context pContext) {
		// Uses the same path ControllerActivity copies to, but copies nothing. Without that file,
		// the empty onCreate leaves a database with no tables.
		String DestinationFile = pContext.getFilesDir().getPath()
				+ File.separator + "TOEIC_VOCAB_TEST_11";

		General.dbHelper = new DBHelper(pContext, DestinationFile, null, 1);
	}
}
