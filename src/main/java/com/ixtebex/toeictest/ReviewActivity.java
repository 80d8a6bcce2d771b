/*
 * Shows the questions the database helper reports as passed in a searchable list, with each row
 * giving the question text and its correct answer. Each edit to the search box rebuilds the list
 * adapter from a case-insensitive substring filter over the loaded list. Tapping a row opens
 * QuizActivity in review mode for that question. Back navigation starts ControllerActivity, and a
 * banner ad is added to a container and paused, resumed and destroyed along with the activity.
 */
package com.ixtebex.toeictest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ReviewActivity extends Activity {
	private AdView adView;
	/**
	 * Loaded once in onCreate and never changed here; filtering either builds a new list or reuses
	 * this one.
	 */
	private ArrayList<Question>data;
	private ListView lstList;
	private TextView txtSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_review);
		// Must run before General.dbHelper is read below.
		General.createDBHelper(this);
		lstList = (ListView)findViewById(R.id.lstList);
		txtSearch = (TextView)findViewById(R.id.txtSearch);
		data = General.dbHelper.getPassedQuestions();
		txtSearch.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) 
			{	
				loadData(true);
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}           	
		});
		loadData(false);
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	// The item comes from the current adapter, so the position indexes the filtered
	        	// list, not data.
	        	Question o = (Question)lstList.getItemAtPosition(position);
	            reviewQuestion(o);
	        }
	    });
		loadAd();
	}
	private void reviewQuestion(Question q) {
		Intent intent = new Intent(this,QuizActivity.class);
		intent.putExtra("QID", q.QuestionID);
		intent.putExtra("Review", 1);
		startActivity(intent);		
	}
	private ArrayList<Question> filterData(String pCondition) {
		ArrayList<Question>tmp;
		// A blank or whitespace-only condition returns the original list itself rather than a
		// copy. The condition itself is not trimmed, so " the" matches only where a space comes
		// before "the".
		if (pCondition.trim().isEmpty()) {
			tmp = data;
		} else {
			tmp = new ArrayList<Question>();
			for(int i=0;i<data.size();i++){
				Question q = data.get(i);
				if (q.QContent.toLowerCase().contains(pCondition.toLowerCase()))
					tmp.add(q);
			}
		}
		return tmp;
	}
	public void goMainClick(View v) {
		Intent intent = new Intent(this,ControllerActivity.class);
		startActivity(intent);		
	}

	/**
	 * With false the whole list is shown whatever the search text is. Any exception is caught and
	 * ignored, so the list keeps its previous adapter.
	 */
	private void loadData(boolean pFilterRequire) {
		try {
			if (pFilterRequire) {
				ArrayList<Question> tmp = filterData(txtSearch.getText().toString());
				QuestionAdapter adapter = new QuestionAdapter(this,R.layout.row_question,tmp);
				lstList.setAdapter(adapter);
			} else {
				QuestionAdapter adapter = new QuestionAdapter(this,R.layout.row_question,data);
				lstList.setAdapter(adapter);
			}
		} catch (Exception ex) {};		
	}

	private class QuestionAdapter extends ArrayAdapter<Question> {
		private ArrayList<Question> items;
		public QuestionAdapter(Context context, int textViewResourceId, ArrayList<Question> items) {
			super(context, textViewResourceId, items);
			// Kept so getView reads the same list the adapter was built with.
			this.items = items;
		}
	 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses the recycled row when one is given and inflates row_question only when there
			// is none.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_question, null);
			}
			Question o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				tt.setText(processDesc(o.QContent));
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);
				bt.setText(getCorrectAnswerText(o));
				
	        }
	        return v;
	    }
		/**
		 * The letter is matched case-insensitively, so "B" with AnswerB "went" gives "Correct: (B)
		 * went". A letter other than a to d gives only the prefix.
		 */
		private String getCorrectAnswerText(Question q) {
			String s = "Correct: ("+ q.CorrectAnswer + ")";
			if (q.CorrectAnswer.equalsIgnoreCase("a")) {
				s = s + " " + q.AnswerA;
			} else if (q.CorrectAnswer.equalsIgnoreCase("b")) {
				s = s + " " + q.AnswerB;
			} else if (q.CorrectAnswer.equalsIgnoreCase("c")) {
				s = s + " " + q.AnswerC;
			} else if (q.CorrectAnswer.equalsIgnoreCase("d")) {
				s = s + " " + q.AnswerD;
			}
			
	 		return s;
		}
	}
	// "*^*" marks a line break in stored question text
	private String processDesc(String pStr) {
		// Trims before and after replacing, so " Hi*^*" becomes "Hi*^*", then "Hi\n", then "Hi".
		return pStr.trim().replace("*^*", "\n").trim();
	}
	private void showMenuDetail(MyMenuItem pMenuItem) {
		// IDs 0 and 1 do nothing, and only ID 5 opens a store search.
		if (pMenuItem.menuID == "0") {
		} else if (pMenuItem.menuID == "1") {
		} else if (pMenuItem.menuID == "5") {
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse("market://search?q=pub:Example Publisher")); 
			startActivity(intent);		
		}
	}
	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish this activity and only starts the main
		// screen.
		goMainClick(null);
	}	 	
	private void loadAd() {
		LinearLayout adViewContainer = (LinearLayout)findViewById(R.id.adViewContainer);
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    adView.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	            	adView.setVisibility(View.VISIBLE);
	            }
	            @Override
	            public void onAdFailedToLoad(int errorCode) {
	            	adView.setVisibility(View.GONE);
	            }
	        });
	    // Shown before the request so that it stays visible unless loading fails.
	    adView.setVisibility(View.VISIBLE);
	    adViewContainer.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    	    .build();
	    adView.loadAd(adRequest);
	}
	public void clearSearch_click(View v){
		txtSearch.setText("");
		// Setting empty text already fires the watcher, which shows the full list for blank text,
		// and this call sets the unfiltered adapter once more.
		loadData(false);
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // The null checks cover the case where loadAd has not created the view.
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
