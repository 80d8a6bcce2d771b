/*
 * Runs a multiple-choice quiz for one test of a level, or shows a single stored question read-only
 * when the launching intent carries Review = 1. In quiz mode onCreate loads the questions for the
 * Level and SubLevel extras, and createQuestion steps currentIndex through them, writing each
 * question and its answers onto the four buttons and tagging the correct button with "1".
 * answer_Click scores against that tag, records passed questions through General.dbHelper and
 * locks the buttons. After the last question it shows a dialog that moves to the next test,
 * restarts this one, or returns to LevelLoaderActivity. The back key goes through finish_Click,
 * and the banner ad follows the activity's resume, pause and destroy calls.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class QuizActivity extends Activity
{
	/**
	 * Questions of the test on screen, in the order the helper returns them; replaced when the
	 * player moves on to the next test.
	 */
	private ArrayList<Question> data;
	private Question question;
	/**
	 * Position of the shown question in data; held at -1 before the first question so the first
	 * createQuestion lands on 0.
	 */
	private int currentIndex;
	/**
	 * Correct answers in the current pass; reset to 0 on a retest or a new test.
	 */
	private int correctAnswers;
	/**
	 * Test number within the level, shown in the header and used to query the questions.
	 */
	private int currentSubLevel;
	private RelativeLayout relHeader;
	private RelativeLayout relNext;
	private ScrollView scroller;
	private TextView txtQuiz;
	private TextView txtHeader;
	private Button cmdAnswer1;
	private Button cmdAnswer2;
	private Button cmdAnswer3;
	private Button cmdAnswer4;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or the request
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quiz);
		
		// The helper must exist before the queries below read General.dbHelper.
		General.createDBHelper(this);
		
		relHeader = (RelativeLayout) this.findViewById(R.id.relHeader);
		relNext = (RelativeLayout) this.findViewById(R.id.relNext);
		scroller = (ScrollView) this.findViewById(R.id.SCROLLER_ID);
		txtQuiz = (TextView) this.findViewById(R.id.txtQuiz);
		txtHeader = (TextView) this.findViewById(R.id.txtHeader);
		cmdAnswer1 = (Button) this.findViewById(R.id.cmdAnswer1);
		cmdAnswer2 = (Button) this.findViewById(R.id.cmdAnswer2);
		cmdAnswer3 = (Button) this.findViewById(R.id.cmdAnswer3);
		cmdAnswer4 = (Button) this.findViewById(R.id.cmdAnswer4);
		
		// Review mode never loads data. It hides Next, disables the answers, and finish_Click
		// checks Review first, so nothing on that path reads the list.
		if (this.getIntent().getExtras().getInt("Review") == 1)
		{
			showQuestionReviewed(this.getIntent().getExtras().getInt("QID"));
			hideBottomButtons();
			// Reads the tags that showQuestionReviewed has just set, so it must run after it.
			showCorrectAnswer();
			disableAnswerButtons();
		}
		else
		{
			currentIndex = -1;
			correctAnswers = 0;
			// Set before updateScreenHeader and getQuestions, because both read it.
			currentSubLevel = this.getIntent().getExtras().getInt("SubLevel");
			updateScreenHeader();
			data = General.dbHelper.getQuestions(this.getIntent().getExtras().getInt("Level"), currentSubLevel);
			createQuestion();
		}
		
		loadAd();
	}
	
	private void updateScreenHeader()
	{
		txtHeader.setText("Test # " + currentSubLevel);
	}
	
	public void next_Click(View v)
	{
		createQuestion();
	}

	private void hideBottomButtons() 
	{
		relNext.setVisibility(View.GONE);
	}

	public void finish_Click(View v) 
	{
		// In review mode back just returns to the previous screen. Otherwise the player confirms
		// with the current score, for example "Your score: 3 / 10".
		if (this.getIntent().getExtras().getInt("Review") == 1)
		{
			super.onBackPressed();
		}
		else
		{
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
			{
			    @Override
			    public void onClick(DialogInterface dialog, int which) 
			    {
			        switch (which)
			        {
			        	case DialogInterface.BUTTON_POSITIVE:
			        		// Yes reopens LevelLoaderActivity for the same Level and finishes this
			        		// activity, so the quiz is not kept on the back stack.
			        		Intent intent = new Intent(QuizActivity.this, LevelLoaderActivity.class);
			    			intent.putExtra("Level", getIntent().getExtras().getInt("Level"));
			    			startActivity(intent);
			    			finish();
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
	}
	
	/**
	 * "*^*" in stored content marks a line break. The second trim drops breaks left at the edges,
	 * so "  A*^*B " becomes "A\nB".
	 */
	private String processDesc(String pStr)
	{
		return pStr.trim().replace("*^*", "\n").trim();
	}

	/**
	 * The index advances before the bound check, so once it passes the end a call changes nothing
	 * on screen.
	 */
	private void createQuestion() 
	{
		try
		{
			currentIndex++;
			
			if (currentIndex < data.size())
			{
				// Clears the red and green colours and re-enables the buttons that the previous
				// answer left locked.
				resetAnswerButtons();
				enableAnswerButtons();
				
				question = data.get(currentIndex);
				
				txtQuiz.setText(processDesc(question.QContent));
				
				cmdAnswer1.setText(question.AnswerA);
				cmdAnswer2.setText(question.AnswerB);
				cmdAnswer3.setText(question.AnswerC);
				cmdAnswer4.setText(question.AnswerD);
				
				// Tag "1" marks the button holding the correct answer
				cmdAnswer1.setTag("0");
				cmdAnswer2.setTag("0");
				cmdAnswer3.setTag("0");
				cmdAnswer4.setTag("0");
				// If CorrectAnswer is none of a to d, every tag stays "0" and no button scores.
				if (question.CorrectAnswer.equalsIgnoreCase("a"))
				{
					cmdAnswer1.setTag("1");
				}
				else if (question.CorrectAnswer.equalsIgnoreCase("b"))
				{
					cmdAnswer2.setTag("1");
				}
				else if (question.CorrectAnswer.equalsIgnoreCase("c"))
				{
					cmdAnswer3.setTag("1");
				}
				else if (question.CorrectAnswer.equalsIgnoreCase("d"))
				{
					cmdAnswer4.setTag("1");
				}
				
				// "_" means the question has only three answers
				if (question.AnswerD.equalsIgnoreCase("_"))
				{
					cmdAnswer4.setVisibility(View.GONE);
				}
				else
				{
					// Button 4 is shown again because the previous question may have hidden it.
					cmdAnswer4.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (Exception e)
		{
		
		}
	}
	
	/**
	 * Fills the screen from one question looked up by id, taking the header number from the
	 * question's own SubLevel. It is called only from onCreate on a fresh layout, so it never
	 * needs to make button 4 visible again.
	 */
	private void showQuestionReviewed(int pQID)
	{
		question = General.dbHelper.getQuestion(pQID);
		
		txtHeader.setText("Test # " + question.SubLevel);
		
		txtQuiz.setText(processDesc(question.QContent));
		
		cmdAnswer1.setText(question.AnswerA);
		cmdAnswer2.setText(question.AnswerB);
		cmdAnswer3.setText(question.AnswerC);
		cmdAnswer4.setText(question.AnswerD);
		
		cmdAnswer1.setTag("0");
		cmdAnswer2.setTag("0");
		cmdAnswer3.setTag("0");
		cmdAnswer4.setTag("0");
		if (question.CorrectAnswer.equalsIgnoreCase("a"))
		{
			cmdAnswer1.setTag("1");
		}
		else if (question.CorrectAnswer.equalsIgnoreCase("b"))
		{
			cmdAnswer2.setTag("1");
		}
		else if (question.CorrectAnswer.equalsIgnoreCase("c"))
		{
			cmdAnswer3.setTag("1");
		}
		else if (question.CorrectAnswer.equalsIgnoreCase("d"))
		{
			cmdAnswer4.setTag("1");
		}
		
		if (question.AnswerD.equalsIgnoreCase("_"))
		{
			cmdAnswer4.setVisibility(View.GONE);
		}
	}
	
	private void resetAnswerButtons()
	{
		// Black is the neutral text colour that answer_Click and showCorrectAnswer replace with
		// red or green.
		cmdAnswer1.setTextColor(Color.rgb(0, 0, 0));
		cmdAnswer2.setTextColor(Color.rgb(0, 0, 0));
		cmdAnswer3.setTextColor(Color.rgb(0, 0, 0));
		cmdAnswer4.setTextColor(Color.rgb(0, 0, 0));
	}
	
	/**
	 * Colours green the first button tagged "1". If no tag is "1", nothing changes.
	 */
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
	
	/**
	 * A right answer turns the pressed button green and marks the question passed in the database.
	 * A wrong one turns it red and reveals the correct button. In both cases all buttons are then
	 * disabled, so each question takes one answer, and Next moves on.
	 */
	public void answer_Click(View v)
	{
		if (v.getTag().toString() == "1")
		{
			correctAnswers++;
			((Button)v).setTextColor(Color.rgb(18, 140, 12));
			
			General.dbHelper.passQuestion(question.QuestionID);
		}
		else
		{
			((Button)v).setTextColor(Color.rgb(255, 0, 0));
			showCorrectAnswer();
		}
		
		disableAnswerButtons();
		
		// True once the last question, at index data.size() - 1, has been answered.
		if (currentIndex >= data.size() - 1)
		{
			// Half of the answers correct passes the level
			if (correctAnswers >= data.size() * 0.5)
			{
				// With 10 questions, 5 correct passes (5 >= 5.0) and 4 does not. A pass on the
				// level's highest test only offers a way back to LevelLoaderActivity, a pass on a
				// lower test offers the next one, and a test number above the highest shows no
				// dialog.
				int maxSubLevel = General.dbHelper.getMaxSubLevel(this.getIntent().getExtras().getInt("Level"));
				if (currentSubLevel == maxSubLevel)
				{
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
					{
					    @Override
					    public void onClick(DialogInterface dialog, int which) 
					    {
					        switch (which)
					        {
					        	case DialogInterface.BUTTON_POSITIVE:
					        		// Opens LevelLoaderActivity without finishing this activity.
					        		Intent intent = new Intent(QuizActivity.this, LevelLoaderActivity.class);
					    			intent.putExtra("Level", getIntent().getExtras().getInt("Level"));
					    			startActivity(intent);
					        		break;
					        }
					    }
					};
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("CONGRATULATION!\n\nYou've completed the lastest level.\n\nYour score: " + correctAnswers + " / " + data.size()).setPositiveButton("OK", dialogClickListener).show();
				} 
				else if (currentSubLevel < maxSubLevel)
				{
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
					{
					    @Override
					    public void onClick(DialogInterface dialog, int which) 
					    {
					        switch (which)
					        {
					        	case DialogInterface.BUTTON_POSITIVE:
					        		// Loads the next test in place: the index and score are reset,
					        		// the header is updated, and data is reloaded before
					        		// createQuestion because createQuestion reads it.
					        		currentIndex = -1;
									correctAnswers = 0;
									currentSubLevel++;
									updateScreenHeader();
									data = General.dbHelper.getQuestions(getIntent().getExtras().getInt("Level"), currentSubLevel);
									createQuestion();
									dialog.dismiss();
					        		break;
					        	case DialogInterface.BUTTON_NEGATIVE:
					                Intent intent = new Intent(QuizActivity.this, LevelLoaderActivity.class);
					    			intent.putExtra("Level", getIntent().getExtras().getInt("Level"));
					    			startActivity(intent);
					                break;
					        }
					    }
					};
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("CONGRATULATION!\n\nYou've completed level " + currentSubLevel + "\n\nYour score: " + correctAnswers + " / " + data.size() + "\n\nWould you like to go to the next level?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
				}
			}
			else
			{
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
				{
				    @Override
				    public void onClick(DialogInterface dialog, int which) 
				    {
				        switch (which)
				        {
				        	case DialogInterface.BUTTON_POSITIVE:
				        		// Retests the same questions in the same order by resetting only
				        		// the index and score; questions already passed stay recorded in
				        		// the database.
				        		currentIndex = -1;
								correctAnswers = 0;
								createQuestion();
								dialog.dismiss();
				        		break;
				        	case DialogInterface.BUTTON_NEGATIVE:
				                
				                Intent intent = new Intent(QuizActivity.this, LevelLoaderActivity.class);
				    			intent.putExtra("Level", getIntent().getExtras().getInt("Level"));
				    			startActivity(intent);
				                break;
				        }
				    }
				};
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("SORRY!\n\nYou get lost in level " + currentSubLevel + ". Do you want to retest?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
			}
		}
	}
	
	public void goMainClick(View v) 
	{
		Intent intent = new Intent(this, ControllerActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Builds a SMART_BANNER AdView in code and adds it to the layout's container. The view is
	 * hidden if loading fails. Setting the field here lets the lifecycle methods below reach the
	 * ad.
	 */
	private void loadAd()
	{
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerQuiz);
        adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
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
	public void onBackPressed() 
	{
		// The view argument is never read, so passing null is fine. Back therefore asks for
		// confirmation in quiz mode and goes straight back in review mode.
		finish_Click(null);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The null checks cover lifecycle calls made before loadAd has created the view.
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
