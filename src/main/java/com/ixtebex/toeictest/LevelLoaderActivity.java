/*
 * Builds a list of one level's tests from General.dbHelper.getLevels and draws each row in
 * LevelAdapter, which reads the name, the subject (one more database query per row drawn) and the
 * two image ids that each SubLevel already holds. The level number is read once in onCreate and
 * kept in a field, so the click listener can pass the same number both to resetSubLevel and to the
 * QuizActivity it starts. General.createDBHelper must run before any dbHelper call, since both the
 * list contents and every row drawing depend on it.
 */
package com.ixtebex.toeictest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the tests of the level in extra "Level" with their pass mark and stars; tapping one resets
 * its progress and starts it in QuizActivity.
 */
public class LevelLoaderActivity extends Activity {
	private ListView lstList;
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list);
		// Must come before getLevels below and before any row is drawn, because both read
		// General.dbHelper.
		General.createDBHelper(this);
		level = getIntent().getExtras().getInt("Level");
		lstList = (ListView) findViewById(R.id.lstList);
		lstList.setAdapter(new LevelAdapter(this, R.layout.row_level, General.dbHelper.getLevels(level)));
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SubLevel o = (SubLevel) lstList.getItemAtPosition(position);
				// The reset runs before the quiz starts, so the test begins with none of its
				// questions passed. In QuizTest, tapping test 1 with questions 1, 3 and 4 passed
				// leaves no passed questions.
				General.dbHelper.resetSubLevel(level, o.SubLevel);
				Intent intent = new Intent(LevelLoaderActivity.this, QuizActivity.class);
				intent.putExtra("Level", level);
				intent.putExtra("SubLevel", o.SubLevel);
				startActivity(intent);
			}
		});
	}

	/**
	 * Rows use row_level. The list it is given is the one passed to the ArrayAdapter constructor,
	 * so getView reads the same items the ListView counts.
	 */
	private class LevelAdapter extends ArrayAdapter<SubLevel> {
		private ArrayList<SubLevel> items;

		public LevelAdapter(Context context, int textViewResourceId, ArrayList<SubLevel> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row keeps its old views, and every field below is set again, so nothing
			// from the previous item stays.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_level, null);
			}
			SubLevel o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				tt.setText(o.getName());
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);
				bt.setText(General.dbHelper.getSubject(o.Level, o.SubLevel));
				ImageView imgPassed = (ImageView) v.findViewById(R.id.imgPassed);
				// passedResourceID and rateResourceID are drawable ids already worked out by
				// SubLevel. For example, test 1 with 3 of its 4 questions passed shows passed and
				// rate3 in QuizTest.
				imgPassed.setImageResource(o.passedResourceID);
				ImageView imgRate = (ImageView) v.findViewById(R.id.imgRate);
				imgRate.setImageResource(o.rateResourceID);
			}
			return v;
		}
	}
}
