/*
 * Runs the app's main menu screen. On first start it copies the bundled SQLite database from the
 * assets into the app's files directory, then builds the shared General.dbHelper over that copy.
 * It builds six menu rows, one of which shows the last passed test number read from the database,
 * and binds them to the list. It also sets up a banner ad and an interstitial ad. A tapped row is
 * kept in selectedMenu, and showMenuDetail runs its action either at once or after the
 * interstitial closes. Back sends the user to the home screen instead of finishing the activity.
 */
package com.ixtebex.toeictest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ControllerActivity extends Activity {
	private AdView adView;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_controller);

		// Copy DB
		Context pContext = getApplicationContext();
		// The file name must stay in step with General.createDBHelper, which opens this same path
		// without copying anything.
		String DestinationFile = pContext.getFilesDir().getPath() + File.separator + "TOEIC_VOCAB_TEST_11";
		File f = new File(DestinationFile);
		// The copy runs only when the file is absent, so the Passed progress written into the copy
		// survives restarts, and a newer asset never replaces an existing file.
		if (!f.exists()) {
			try {
				CopyFromAssetsToStorage(pContext, "db/TOEIC_VOCAB_TEST_11", DestinationFile);
			} catch (IOException e) {
				e.printStackTrace();
				// A partial copy would be taken as done on the next start.
				f.delete();
			}
		}

		// DBHelper ignores the version argument and always passes DB_VERSION. The helper must
		// exist before createMenu, which queries it.
		General.dbHelper = new DBHelper(this, DestinationFile, null, 1);

		createMenu();

		lstList = (ListView) findViewById(R.id.lstList);

		loadData();

		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				// The row is kept in a field because, when an ad is shown, the action runs later
				// from onAdClosed rather than in this call.
				selectedMenu = (MyMenuItem) lstList
						.getItemAtPosition(position);

				// mInterstitialAd is assigned at the end of onCreate, before any click can be
				// delivered, so it is set here.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					showMenuDetail();
				}
			}
		});

		loadAd();

		initInterstitialAds();
	}

	/**
	 * Loads the interstitial once. onAdLoaded does nothing because the click handler checks
	 * isLoaded itself, and closing the ad resumes the stored menu action.
	 */
	private void initInterstitialAds() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(General.INTERSTITIAL_AD_UNIT_ID);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				showMenuDetail();
			}
		});

		mInterstitialAd.loadAd(adRequestBuilder.build());
	}

	private ArrayList<MyMenuItem> data;
	private MyMenuItem selectedMenu;
	private ListView lstList;
	private TextView txt;

	private void createMenu() {
		data = new ArrayList<MyMenuItem>();
		// The menu only works with level 1. The value is 0 when no test is at least half passed,
		// so the row then reads "# 0".
		int lastLevel = General.dbHelper.getCurrentSubLevel(1);

		data.add(new MyMenuItem("0", "Advanced Test List", "3400+ questions",
				R.drawable.practice));
		data.add(new MyMenuItem("1", "Next Advanced Test",
				"Try next test (Your last passed Test is # " + lastLevel + ")",
				R.drawable.next));
		data.add(new MyMenuItem("2", "Passed Questions in Advanced Mode",
				"Review the questions you passed", R.drawable.review));
		data.add(new MyMenuItem("3", "600 Essential TOEIC Words",
				"List of 600 Essential words in TOEIC", R.drawable.word600));
		data.add(new MyMenuItem("4", "QUIZ - 600 TOEIC Words",
				"Random Test for 600 Essential TOEIC words", R.drawable.quiz600));
		data.add(new MyMenuItem("5",
				"More Free English Apps",
				"Download more freely helpful apps and rate 5 Stars to encourage our work :)",
				R.drawable.freeapps));
	}

	public void nextLevel_Click() {
		// nextSubLevel returns 0 when the highest passed test is the last one or the level has no
		// tests, so 0 here means no test is left to take.
		int nextLevel = General.dbHelper.nextSubLevel(1);

		if (nextLevel > 0) {
			Intent intent = new Intent(this, QuizActivity.class);
			intent.putExtra("Level", 1);
			intent.putExtra("SubLevel", nextLevel);
			startActivity(intent);
		} else {
			String message = "You completed all ";
			message = message + " levels. Try to test again to get more stars.";
			General.showDialog(this, message);
		}
	}

	/**
	 * Reuses convertView when the list recycles a row and inflates row_menu only when there is
	 * none. It reads items from its own reference to the list passed in.
	 */
	private class MenuAdapter extends ArrayAdapter<MyMenuItem> {
		private ArrayList<MyMenuItem> items;

		public MenuAdapter(Context context, int textViewResourceId,
						   ArrayList<MyMenuItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_menu, null);
			}
			MyMenuItem o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				tt.setText(o.text);
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);
				bt.setText(o.desc);
				ImageView img = (ImageView) v.findViewById(R.id.icon);
				img.setImageResource(o.iconResourceID);
			}
			return v;
		}
	}

	private void loadData() {
		try {
			// Must run after createMenu, because data is null until createMenu fills it.
			MenuAdapter adapter = new MenuAdapter(this, R.layout.row_menu, data);
			lstList.setAdapter(adapter);
		} catch (Exception ex) {

		}
	}

	private void showMenuDetail() {
		if (selectedMenu != null) {

			MyMenuItem pMenuItem = selectedMenu;
			// Each id matches one set in createMenu. An id with no branch, or a null selectedMenu,
			// does nothing.
			if (pMenuItem.menuID == "0") {
				// Test list
				loadLevel(1);
			} else if (pMenuItem.menuID == "1") {
				// Next Test
				nextLevel_Click();
			} else if (pMenuItem.menuID == "2") {
				// Review passed test
				review();
			} else if (pMenuItem.menuID == "3") {
				// 600 toeic words
				Intent intent = new Intent(this, Toeic600Activity.class);
				startActivity(intent);
			} else if (pMenuItem.menuID == "4") {
				// QUIZ - 600 toeic words
				Intent intent = new Intent(this, RandomQuizActivity.class);
				startActivity(intent);
			} else if (pMenuItem.menuID == "5") {
				// More free apps
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://search?q=pub:Example Apps"));
				startActivity(intent);
			}
		}
	}

	private void review() {
		Intent intent = new Intent(this, ReviewActivity.class);
		intent.putExtra("Level", 1);
		startActivity(intent);
	}

	private void loadLevel(int pLevel) {
		Intent intent = new Intent(this, LevelLoaderActivity.class);
		intent.putExtra("Level", pLevel);
		startActivity(intent);
	}

	/**
	 * try-with-resources closes both streams even when the copy throws, and the IOException
	 * reaches onCreate, which deletes the partial file.
	 */
	private void CopyFromAssetsToStorage(Context pContext, String SourceFile,
										 String DestinationFile) throws IOException {
		try (InputStream IS = pContext.getAssets().open(SourceFile);
			 OutputStream OS = new FileOutputStream(DestinationFile)) {
			CopyStream(IS, OS);

			OS.flush();
		}
	}

	private void CopyStream(InputStream Input, OutputStream Output)
			throws IOException {
		// Writes at most 5120 bytes per pass and stops when read returns -1 at the end of the
		// asset.
		byte[] buffer = new byte[5120];

		int length = Input.read(buffer);

		while (length > 0) {
			Output.write(buffer, 0, length);
			length = Input.read(buffer);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back opens the home screen and this activity stays
		// in its task instead of finishing.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void loadAd() {
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);

		// Create a banner ad at the bottom of the screen
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(General.AD_UNIT_ID);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
			}

		});
		adView.setVisibility(View.VISIBLE);

		adViewContainer.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	public void share_click(View v) {
		// Sends the store link as plain text through a chooser, so the user picks the app that
		// shares it.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id=com.ixtebex.toeictest";
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sharingIntent
				.putExtra(
						Intent.EXTRA_SUBJECT,
						"Improve TOEIC ability on Android with TOEIC Vocabulary Test from Example Apps");
		startActivity(Intent.createChooser(sharingIntent,
				"Share with your friends"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Ad lifecycle calls mirror the activity: resume after super.onResume, pause before
		// super.onPause, and destroy before super.onDestroy.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

}
