/*
 * Runs a vocabulary quiz over the words from getWordsForQuiz in shuffled order. Each round shows
 * the first part of a word's meaning and four word choices: the word itself plus three others from
 * the same list. onCreate shuffles data, fills indexes with 0 to size-1, and then calls
 * createQuestion. createQuestion calls getAnswers to pick the other choices and puts the correct
 * word on a randomly chosen button tagged "1". answer_Click scores against that tag and, after the
 * last word, shows the final score; no result is written back to the database.
 */
package com.ixtebex.toeictest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class RandomQuizActivity extends Activity
{
	private AdView adView;
	private ArrayList<Word> data;
	private Word question;
	/**
	 * The three other words offered for the current word, refreshed by each getAnswers call.
	 */
	private Word answer1;
	private Word answer2;
	private Word answer3;
	private int currentIndex;
	private int correctAnswers;
	private TextView txtQuiz;
	private Button cmdAnswer1;
	private Button cmdAnswer2;
	private Button cmdAnswer3;
	private Button cmdAnswer4;
	/**
	 * Positions into data that getAnswers draws from; its length follows data.size().
	 */
	private int[] indexes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the level-quiz layout. Its header and Next row are left untouched here.
		setContentView(R.layout.activity_quiz);
		
		General.createDBHelper(this);
		
		txtQuiz = (TextView) this.findViewById(R.id.txtQuiz);
		cmdAnswer1 = (Button) this.findViewById(R.id.cmdAnswer1);
		cmdAnswer2 = (Button) this.findViewById(R.id.cmdAnswer2);
		cmdAnswer3 = (Button) this.findViewById(R.id.cmdAnswer3);
		cmdAnswer4 = (Button) this.findViewById(R.id.cmdAnswer4);
		
		currentIndex = -1;
		correctAnswers = 0;
		data = General.dbHelper.getWordsForQuiz();
		// The shuffled order is the order words are asked in, as currentIndex walks data from 0.
		Collections.shuffle(data);
		// Must come after data is loaded, since the array length is taken from data.size().
		initIndexes();
		createQuestion();
		
		loadAd();
	}
	
	public void next_Click(View v)
	{
		createQuestion();
	}

	public void finish_Click(View v) 
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
		        switch (which)
		        {
		        	case DialogInterface.BUTTON_POSITIVE:
		        		// Yes opens ControllerActivity without finishing this activity.
		        		Intent intent = new Intent(RandomQuizActivity.this, ControllerActivity.class);
		    			startActivity(intent);
		    			break;
		        	case DialogInterface.BUTTON_NEGATIVE:
	                    dialog.dismiss();
	                    break;
		        }
		    }
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Your score: " + correctAnswers + " / " + data.size() + "\n\nAre you sure to finish this level?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
	}

	private void createQuestion() 
	{
		try
		{
			currentIndex++;
			
			if (currentIndex < data.size())
			{
				resetAnswerButtons();
				enableAnswerButtons();
				
				question = data.get(currentIndex);
				// Must run before the buttons are filled, because it sets answer1 to answer3.
				getAnswers();
				
				// Only the text before the first marker is shown. For example, "run*^*to move
				// fast" becomes "run|to move fast" and the screen shows "run".
				String[] tmpArr = processDesc2(question.Meaning).split("\\|");
				
				txtQuiz.setText(tmpArr[0]);
				
				// Button that receives the correct word; tag "1" marks it
				int c = General.randInt(1, 4);
				
				// Each branch puts the correct word on button c and the three other words on the
				// remaining buttons. With c = 3, for example, button 3 gets the question word,
				// button 2 gets answer1, button 1 gets answer2 and button 4 gets answer3.
				if (c == 1)
				{
					cmdAnswer1.setText(question.WordID);
					cmdAnswer2.setText(answer1.WordID);
					cmdAnswer3.setText(answer2.WordID);
					cmdAnswer4.setText(answer3.WordID);
					
					cmdAnswer1.setTag("1");
					cmdAnswer2.setTag("0");
					cmdAnswer3.setTag("0");
					cmdAnswer4.setTag("0");
				}
				else if (c == 2)
				{
					cmdAnswer2.setText(question.WordID);
					cmdAnswer1.setText(answer1.WordID);
					cmdAnswer3.setText(answer2.WordID);
					cmdAnswer4.setText(answer3.WordID);
					
					cmdAnswer1.setTag("0");
					cmdAnswer2.setTag("1");
					cmdAnswer3.setTag("0");
					cmdAnswer4.setTag("0");
				}
				else if (c == 3)
				{
					cmdAnswer3.setText(question.WordID);
					cmdAnswer2.setText(answer1.WordID);
					cmdAnswer1.setText(answer2.WordID);
					cmdAnswer4.setText(answer3.WordID);
					
					cmdAnswer1.setTag("0");
					cmdAnswer2.setTag("0");
					cmdAnswer3.setTag("1");
					cmdAnswer4.setTag("0");
				}
				else if (c == 4)
				{
					cmdAnswer4.setText(question.WordID);
					cmdAnswer2.setText(answer1.WordID);
					cmdAnswer3.setText(answer2.WordID);
					cmdAnswer1.setText(answer3.WordID);
					
					cmdAnswer1.setTag("0");
					cmdAnswer2.setTag("0");
					cmdAnswer3.setTag("0");
					cmdAnswer4.setTag("1");
				}
			}
		}
		catch (Exception e)
		{
		
		}
	}
	
	private void resetAnswerButtons()
	{
		cmdAnswer1.setTextColor(Color.rgb(0, 0, 0));
		cmdAnswer2.setTextColor(Color.rgb(0, 0, 0));
		cmdAnswer3.setTextColor(Color.rgb(0, 0, 0));
		cmdAnswer4.setTextColor(Color.rgb(0, 0, 0));
	}
	
	private void showCorrectAnswer()
	{
		if (cmdAnswer1.getTag().toString() == "1")
		{
			cmdAnswer1.setTextColor(Color.rgb(18, 140, 12));
		}
		else if (cmdAnswer2.getTag().toString() == "1")
		{
			cmdAnswer2.setTextColor(Color.rgb(18, 140, 12));
		}
		else if (cmdAnswer3.getTag().toString() == "1")
		{
			cmdAnswer3.setTextColor(Color.rgb(18, 140, 12));
		}
		else if (cmdAnswer4.getTag().toString() == "1")
		{
			cmdAnswer4.setTextColor(Color.rgb(18, 140, 12));
		}
	}
	
	// Picks three distractor words other than the current one
	private void getAnswers()
	{
		// i counts the words accepted so far. After General.shuffleArray, the loop walks indexes
		// from the start, skips the current word's position and stops at the third accepted word.
		// The loop has no bound of its own, so it relies on indexes holding at least three
		// positions other than currentIndex.
		int i = -1;
		
		General.shuffleArray(indexes, currentIndex);

		for (int j = 0; ; j++) 
		{
			if (indexes[j] != currentIndex)
			{
				i++;
				
				if (i == 0)
				{
					answer1 = data.get(indexes[j]);
				}
				else if (i == 1)
				{
					answer2 = data.get(indexes[j]);
				}
				else if (i == 2)
				{
					answer3 = data.get(indexes[j]);
					break;
				}
			}
		}
	}
	
	private void disableAnswerButtons()
	{
		cmdAnswer1.setEnabled(false);
		cmdAnswer2.setEnabled(false);
		cmdAnswer3.setEnabled(false);
		cmdAnswer4.setEnabled(false);
	}
	
	private void enableAnswerButtons()
	{
		cmdAnswer1.setEnabled(true);
		cmdAnswer2.setEnabled(true);
		cmdAnswer3.setEnabled(true);
		cmdAnswer4.setEnabled(true);
	}
	
	public void answer_Click(View v)
	{
		// A right answer turns the button green and a wrong one turns it red and reveals the
		// correct button. The buttons are then locked until Next.
		if (v.getTag().toString() == "1")
		{
			correctAnswers++;
			((Button)v).setTextColor(Color.rgb(18, 140, 12));
		}
		else
		{
			((Button)v).setTextColor(Color.rgb(255, 0, 0));
			showCorrectAnswer();
		}
		
		disableAnswerButtons();
		
		// Reached after the last word. There is no pass mark, only the final score.
		if (currentIndex >= data.size() - 1)
		{
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
			{
			    @Override
			    public void onClick(DialogInterface dialog, int which) 
			    {
			        switch (which)
			        {
			        	case DialogInterface.BUTTON_POSITIVE:
			        		Intent intent = new Intent(RandomQuizActivity.this, ControllerActivity.class);
			    			startActivity(intent);
			        		break;
			        }
			    }
			};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("CONGRATULATION!\n\nYou've completed the lastest level.\n\nYour score: " + correctAnswers + " / " + data.size()).setPositiveButton("OK", dialogClickListener).show();
		}
	}
	
	/**
	 * For a list of 5 words, indexes becomes {0, 1, 2, 3, 4}.
	 */
	private void initIndexes()
	{
		indexes = new int[data.size()];
		for (int i = 0; i < indexes.length; i++) 
		{
			indexes[i] = i;
		}
	}
	
	/**
	 * Fills a fixed ten-slot array with 0 to 9, whatever the size of data.
	 */
	private void initIndexes2()
	{
		indexes = new int[10];
		for (int i = 0; i < indexes.length; i++) 
		{
			indexes[i] = i;
		}
	}
	
	/**
	 * Turns both "*^*" and "^*^" into line breaks and trims the edges.
	 */
	static String processDesc(String pStr)
	{
		return pStr.trim().replace("*^*", "\n").replace("^*^", "\n").trim();
	}
	
	/**
	 * Turns both markers into "|". When neither is present, "|abc" is appended so the split in
	 * createQuestion always has a first part, for example "go" becomes "go|abc" and the screen
	 * shows "go".
	 */
	private String processDesc2(String pStr)
	{
		String tmpStr = pStr.trim().replace("*^*", "|").replace("^*^", "|").trim();
		
		if (tmpStr.indexOf("|") < 0)
		{
			tmpStr += "|abc";
		}
		
		return tmpStr;
	}
	
	public void goMainClick(View v) 
	{
		Intent intent = new Intent(this, ControllerActivity.class);
		startActivity(intent);
	}
	
	private void loadAd()
	{
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerQuiz);
        adView = new AdView(this);
		// Uses the fixed BANNER size, where the level quiz uses SMART_BANNER.
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(General.AD_UNIT_ID);
		adView.setAdListener(new AdListener() 
		{
			@Override
			public void onAdLoaded() 
			{
				adView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) 
			{
				adView.setVisibility(View.GONE);
			}
		});
		adView.setVisibility(View.VISIBLE);
		adViewContainer.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (adView != null) 
		{
			adView.resume();
		}
	}

	@Override
	public void onPause() 
	{
		if (adView != null) 
		{
			// The ad is paused before super.onPause and destroyed before super.onDestroy, so it
			// stops while the activity is still valid.
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		if (adView != null) 
		{
			adView.destroy();
		}
		super.onDestroy();
	}
}
