/*
 * One activity serves both lists. Without a LessonID extra it shows the lesson names, and a tap
 * starts a new instance of itself carrying that lesson's LessonID. With the extra it shows that
 * lesson's words through WordAdapter, so each instance keeps only one mode for its whole life. The
 * lessons field is filled only in the lesson mode, where the click listener looks up the tapped
 * position in it.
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The 600 essential words: lists the lessons, and started again with extra "LessonID" lists that
 * lesson's words with their meanings, so Back returns to the lessons.
 */
public class Toeic600Activity extends Activity {
	private ArrayList<ToeicLesson> lessons;
	private ListView lstList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list);
		General.createDBHelper(this);
		lstList = (ListView) findViewById(R.id.lstList);
		// The mode is chosen by whether the extra is present, not by its value, so the default of
		// 0 below is never used.
		if (getIntent().hasExtra("LessonID")) {
			lstList.setAdapter(new WordAdapter(this, R.layout.row_question,
					General.dbHelper.getWords(getIntent().getIntExtra("LessonID", 0))));
		} else {
			lessons = General.dbHelper.getLessons();
			ArrayList<String> names = new ArrayList<String>();
			// names is built in the same order as lessons, so a list position is also an index
			// into lessons in the click listener.
			for (ToeicLesson lesson : lessons) {
				names.add(lesson.LessonName);
			}
			// Plain strings go into the toptext view of row_question. The row's bottomtext is not
			// set in this mode.
			lstList.setAdapter(new ArrayAdapter<String>(this, R.layout.row_question, R.id.toptext, names));
			lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(Toeic600Activity.this, Toeic600Activity.class);
					intent.putExtra("LessonID", lessons.get(position).LessonID);
					startActivity(intent);
				}
			});
		}
	}

	private class WordAdapter extends ArrayAdapter<Word> {
		private ArrayList<Word> items;

		public WordAdapter(Context context, int textViewResourceId, ArrayList<Word> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_question, null);
			}
			Word o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				// WordID holds the word itself as a String, for example "cancel" in WordsTest, so
				// it is shown as text rather than used as a resource id.
				tt.setText(o.WordID);
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);
				// WordsTest shows the result for "cancel" as the definition followed by two
				// example sentences on separate lines. RandomQuizActivity's test shows that the
				// stored Meaning starts with the definition followed by "*^*".
				bt.setText(RandomQuizActivity.processDesc(o.Meaning));
			}
			return v;
		}
	}
}
