package com.fennolix.friday;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class main extends Activity implements OnClickListener {
	
	private ImageView headerImage;
	private TableLayout tableView;	
	
	ImageView animationImage1;
	
    /**
     * Both tables are built as maxRows by maxColumns grids, 6 by 3, so each holds 18 buttons
     * tagged "table_row_column". getButtonText and whichSound only know tags within that range.
     */
    private int tableIndex, rowIndex, maxRows = 6, maxColumns = 3;
    private String selectedButtonTag, tempArray[], sMenu0 = "one", sMenu1 = "two", sMenu2 = "Others";
	/**
	 * GLOBAL_SCREEN_0 and GLOBAL_SCREEN_1 are matched as menu item ids in onOptionsItemSelected.
	 * There the literal ids 2, 3 and 4 belong to the items added in onCreateOptionsMenu.
	 */
	private static final int GLOBAL_MARKETLINK = 98 , GLOBAL_WEBLINK = 99,
			GLOBAL_SCREEN_0 = 0, GLOBAL_SCREEN_1 = 1, GLOBAL_SCREEN_2 = 2, GLOBAL_SCREEN_3 = 3;
	
	//********* the vars below are used for the ringtone stuff
	private MediaPlayer mMediaPlayer;
	Dialog mRingtoneDialog;
	private String ringName;
	private int ringNumber;
	//*********
	
	//********** the var below is for the transition animations
	public Button btnNext, btnPrev;
	private Animation _slideLeftIn, _slideLeftOut, _slideRightIn, _slideRightOut;
	private ViewFlipper _flipper;
	//*********

	//********* the vars below are used for the gesture stuff
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * Swipe limits are in pixels and pixels per second. A fling counts only if it drifts at most
	 * 250 px vertically, travels more than 120 px horizontally and moves faster than 200 px/s
	 * horizontally.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    //*********	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

	    // Window features must be requested before any content view is set, which showSplash and
	    // drawButtons do further down.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // use the slider to increase/decrease the media sound
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
	    // load the main layout
		setContentView(R.layout.main);
		
	    //************
	    // Gesture detection
	    gestureDetector = new GestureDetector(new MyGestureDetector());
	    // Hands a view's touch events to the same detector; the returned value tells the view
	    // whether the gesture was consumed. It is made before showSplash, which registers it on
	    // each sound button.
	    gestureListener = new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	            return gestureDetector.onTouchEvent(event);
	        }
	    };		
	    //*************
		
		// showSplash builds the buttons and assigns _flipper. The slide animations are loaded
		// after it, which works because the navigation and fling handlers only read them when they
		// run.
		showSplash();
		
		// These are used for the animations
		_slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		_slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		// The animation listeners have empty bodies and take no part in flipping.
		_slideLeftOut.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationStart(Animation animation) {
			}
		});
		_slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		_slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		_slideRightOut.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {					
			}
			public void onAnimationStart(Animation animation) {
			}
		});				
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
	    // Touches that no child view consumes reach the activity here and are fed to the fling
	    // detector.
	    return gestureDetector.onTouchEvent(me);
	}
	
	/**
	 * Turns horizontal flings into page changes of _flipper. Any exception, such as a null first
	 * event or a flipper not yet found, is swallowed, so a fling never ends the activity.
	 */
	class MyGestureDetector extends SimpleOnGestureListener {
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	        try {
	            // Example: a drag from y=100 to y=400 drifts 300 px, over the 250 px limit, so it
	            // is not treated as a swipe.
	            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	                return false;
	            // right to left swipe
	            if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	            	
	   				// Example: x going from 400 to 250 is 150 px leftward, over 120, so the next
	   				// page slides in.
	   				_flipper.setInAnimation(_slideLeftIn);
					_flipper.setOutAnimation(_slideLeftOut);
					_flipper.showNext();
					
	            }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	            	
		   			// The mirrored check: a rightward fling goes back one page with the
		   			// right-slide animations.
		   			_flipper.setInAnimation(_slideRightIn);
					_flipper.setOutAnimation(_slideRightOut);
					_flipper.showPrevious();	            	
	            	
	            }  
	             
	        } catch (Exception e) {
	            // nothing
	        }
	        // Returns false even after a page change, so the fling is reported as not consumed.
	        return false;
	    }
	}		

	/**
	 * Maps a "table_row_column" tag to a button label from the string resources. Any tag without a
	 * matching check returns "nosound", which drawButtons uses to hide that button. Each pattern
	 * is plain digits and underscores, so Pattern.matches acts as an exact string comparison.
	 * Every check runs, since no branch returns early.
	 */
	private String getButtonText(String whichTag) {			
		// this function sets all the text/names of the buttons	
		// each table should be numbered starting with 0 and go up from there
		//     table number _ row number _ column number. 
		// Each table can only have 6 rows. Any more tables will have to be created
		// The code below is for 6 rows and 3 columns
		// Each "button" should have a tag with the information used to load the sound file
		
		String newText = "nosound";

		//******************* here is where new sounds get added *************************
		//******* The numbering must start from zero(0)
		// Pattern.matches("the pattern of numbers you want to look in ", "what you are looking for");
		if (Pattern.matches("0_0_0", whichTag.toString())) {newText = getString(R.string.btn0_0_0);};
		if (Pattern.matches("0_0_1", whichTag.toString())) {newText = getString(R.string.btn0_0_1);};
		if (Pattern.matches("0_0_2", whichTag.toString())) {newText = getString(R.string.btn0_0_2);};				

		if (Pattern.matches("0_1_0", whichTag.toString())) {newText = getString(R.string.btn0_1_0);};
		if (Pattern.matches("0_1_1", whichTag.toString())) {newText = getString(R.string.btn0_1_1);};
		if (Pattern.matches("0_1_2", whichTag.toString())) {newText = getString(R.string.btn0_1_2);};

		if (Pattern.matches("0_2_0", whichTag.toString())) {newText = getString(R.string.btn0_2_0);};
		if (Pattern.matches("0_2_1", whichTag.toString())) {newText = getString(R.string.btn0_2_1);};
		if (Pattern.matches("0_2_2", whichTag.toString())) {newText = getString(R.string.btn0_2_2);};

		if (Pattern.matches("0_3_0", whichTag.toString())) {newText = getString(R.string.btn0_3_0);};
		if (Pattern.matches("0_3_1", whichTag.toString())) {newText = getString(R.string.btn0_3_1);};
		if (Pattern.matches("0_3_2", whichTag.toString())) {newText = getString(R.string.btn0_3_2);};

		if (Pattern.matches("0_4_0", whichTag.toString())) {newText = getString(R.string.btn0_4_0);};
		if (Pattern.matches("0_4_1", whichTag.toString())) {newText = getString(R.string.btn0_4_1);};
		if (Pattern.matches("0_4_2", whichTag.toString())) {newText = getString(R.string.btn0_4_2);};

		if (Pattern.matches("0_5_0", whichTag.toString())) {newText = getString(R.string.btn0_5_0);};
		if (Pattern.matches("0_5_1", whichTag.toString())) {newText = getString(R.string.btn0_5_1);};
		if (Pattern.matches("0_5_2", whichTag.toString())) {newText = getString(R.string.btn0_5_2);};
		
		// ****
		if (Pattern.matches("1_0_0", whichTag.toString())) {newText = getString(R.string.btn1_0_0);};
		if (Pattern.matches("1_0_1", whichTag.toString())) {newText = getString(R.string.btn1_0_1);};
		if (Pattern.matches("1_0_2", whichTag.toString())) {newText = getString(R.string.btn1_0_2);};
		
		if (Pattern.matches("1_1_0", whichTag.toString())) {newText = getString(R.string.btn1_1_0);};
		if (Pattern.matches("1_1_1", whichTag.toString())) {newText = getString(R.string.btn1_1_1);};
		if (Pattern.matches("1_1_2", whichTag.toString())) {newText = getString(R.string.btn1_1_2);};

		// the slots from 1_2_0 on have no sound yet, so their buttons keep "nosound"

		// ****		
		
		return newText;			
	}
	
	/**
	 * Rebuilds both tables; whichScreen is not read. Because setContentView inflates a new layout,
	 * any view looked up before this call belongs to the discarded layout and has to be looked up
	 * again.
	 */
	private void drawButtons(int whichScreen){
		// this function draws all the buttons of both tables
		try {
			
			// Note: the order that it should be called in is:
			//  1) setContentView(R.layout.main);
			//  2) call 'headerImage = (ImageView) findViewById(R.id.imageHeader);'
			//  3) call 'tableView = (TableLayout) findViewById(R.id.tableView);'
			//   Then you can do whatever with them
			
			setContentView(R.layout.main);				
			
			// find the header image view
			headerImage = (ImageView)findViewById(R.id.imageHeader);						
			
			// Set the table layout			
			
			int tableNumber = 0;
			
			tableView = (TableLayout)findViewById(R.id.tableView);						
			// Clears rows left from an earlier build so the grid is not duplicated.
			tableView.removeAllViews();
			tableView.setGravity(Gravity.CENTER_HORIZONTAL);
			
			for (int int_Row=0;int_Row<maxRows;int_Row++)
		      {
				    	      // Create a new row to be added. 		
				    	      TableRow tempTableRow = new TableRow(this);
				    	      
				    	      for (int int_Col=0;int_Col<maxColumns;int_Col++) 
				    	      {    								                                            
				    		    	  
		                          // Declared final so the long-click listener below can reach this
		                          // button's own tag.
		                          final Button temp_Button = new Button(this);
		                          
		                          // Set the table,row,column tag on the button
		                          temp_Button.setTag(tableNumber+"_"+int_Row+"_"+int_Col);
		                          		                          
		                          // Example: tag "0_2_1" is table 0, row 2, column 1, and takes
		                          // the label of R.string.btn0_2_1.
		                          temp_Button.setText(getButtonText(temp_Button.getTag().toString()));
		                          
		                          // set the size of the text
		                          temp_Button.setTextSize(10);
		                          
		                          // set the color of the text
		                          temp_Button.setTextColor(Color.BLACK);
		                                                            
		                          // sets the text to be centered
		                          temp_Button.setGravity(Gravity.CENTER);
		                          
		                          // the min and max width for the button so it resizes everytime i change text		                  
		                          temp_Button.setMinimumWidth(60);
		                          temp_Button.setWidth(105);
		                          
		                          // sets the button height
		                          temp_Button.setHeight(45);
		                          
		                  		  // INVISIBLE rather than GONE keeps the empty slot's space, so
		                  		  // the remaining buttons stay in their columns.
		                  		  if (Pattern.matches("nosound", temp_Button.getText().toString())) 
		                  		  {		
		                  			  // show or hide the button
		                  			  temp_Button.setVisibility(android.view.View.INVISIBLE);			  
		                  		  }		                          		                          
	                    	  
		                          // plays the sound of the tile on click
		                          temp_Button.setOnClickListener(new OnClickListener() 
		                          {
		                                public void onClick(View v) 
		                                {		                                	

			                    	  		// The value of the tag is stored in here
			                    	  		selectedButtonTag = (String)v.getTag();
			                    	  		
			                    	  		// part[0] will have the table number, part[1] the row number 
			                    	  		tempArray = selectedButtonTag.split("_");

			                    	  		tableIndex = Integer.parseInt(tempArray[0]);
			                    	  		rowIndex = Integer.parseInt(tempArray[1]);
			                    	  		
			                    	  		//******* Code controls what each button does onClick
			                    	  		playSound(v.getTag().toString());
			                    	  		//********				                    	  			                    	  				                    	  		
		                                }
		                          });
		                          
		                          // A long press offers the sound as ringtone, notification or
		                          // alarm. It passes the label for the file name and the raw id
		                          // from whichSound.
		                          temp_Button.setOnLongClickListener(new OnLongClickListener() {
		                        	    @Override
		                        	    public boolean onLongClick(View v) {
		                        	    // utilize this Event handler for LongClick
		                        		showRingToneScreen(getButtonText(temp_Button.getTag().toString()),whichSound(temp_Button.getTag().toString()));
		                        		
		                        	    return true; // true to keep trapping this long click away, return false to release it 
		                        	            } 
		                        	});
		                          
		                          
		                          //********************************** here is where the tiles are made ***************************************************		                          	                          
		                          
		                          // a fling that starts on the button changes the page too
		                          temp_Button.setOnTouchListener(gestureListener);
		                          
		                          // adds the button to the TableRow(tempTableRow),
		                          // which is positioned at column position int_Col to the right as the columns are added.
		                          tempTableRow.addView(temp_Button);
	                          
		                      } // end of for 
					    

		                      // add the new row to the table 
		                      tableView.addView(tempTableRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		         		
		       } // end of for 
			
			
			// create the table           ********* THIS IS THE 2nd TABLE *********
			tableNumber = 1;
			// Second table, same scheme with tags starting "1_". Its buttons are shorter, 27
			// instead of 45, and use text size 12.
			tableView = (TableLayout)findViewById(R.id.tableView1);						
			tableView.removeAllViews();
			tableView.setGravity(Gravity.CENTER_HORIZONTAL);				
									
			for (int int_Row=0;int_Row<maxRows;int_Row++)
		      {
				    	      // Create a new row to be added. 		
				    	      TableRow tempTableRow = new TableRow(this);
				    	      
				    	      for (int int_Col=0;int_Col<maxColumns;int_Col++) 
				    	      {    								                                            
				    		    	  
		                          final Button temp_Button = new Button(this);
		                          
		                          // Set the table,row,column tag on the button
		                          temp_Button.setTag(tableNumber+"_"+int_Row+"_"+int_Col);
		                          		                          
		                          temp_Button.setText(getButtonText(temp_Button.getTag().toString()));
		                          
		                          // set the size of the text
		                          temp_Button.setTextSize(12);
		                          
		                          // set the color of the text
		                          temp_Button.setTextColor(Color.BLACK);
		                                                            
		                          // sets the text to be centered
		                          temp_Button.setGravity(Gravity.CENTER);
		                          
		                          // the min width for the button so it resizes everytime i change text		                  
		                          temp_Button.setMinimumWidth(60);
		                          temp_Button.setMaxWidth(105);
		                          temp_Button.setHeight(27);
		                          
		                  		  if (Pattern.matches("nosound", temp_Button.getText().toString())) 
		                  		  {		
		                  			  // show or hide the button
		                  			  temp_Button.setVisibility(android.view.View.INVISIBLE);			  
		                  		  }		                          
	                    	  
		                          // plays the sound of the tile on click
		                          temp_Button.setOnClickListener(new OnClickListener() 
		                          {
		                                public void onClick(View v) 
		                                {		                                	

			                    	  		// The value of the tag is stored in here
			                    	  		selectedButtonTag = (String)v.getTag();
			                    	  		
			                    	  		// part[0] will have the table number, part[1] the row number 
			                    	  		tempArray = selectedButtonTag.split("_");

			                    	  		tableIndex = Integer.parseInt(tempArray[0]);
			                    	  		rowIndex = Integer.parseInt(tempArray[1]);

			                    	  		//******* Code controls what each button does onClick
			                    	  		playSound(v.getTag().toString());
			                    	  		//********				                    	  			                    	  				                    	  		
		                                }
		                          });
		                          
		                          temp_Button.setOnLongClickListener(new OnLongClickListener() {
		                        	    @Override
		                        	    public boolean onLongClick(View v) {
		                        	    // utilize this Event handler for LongClick
		                        		showRingToneScreen(getButtonText(temp_Button.getTag().toString()),whichSound(temp_Button.getTag().toString()));
		                        	    return true; // true to keep trapping this long click away, return false to release it 
		                        	            } 
		                        	});		                          
		                          
		                          
		                          //********************************** here is where the tiles are made ***************************************************		                          	                          
		                          
		                          // a fling that starts on the button changes the page too
		                          temp_Button.setOnTouchListener(gestureListener);
		                          
		                          // adds the button to the TableRow(tempTableRow),
		                          // which is positioned at column position int_Col to the right as the columns are added.
		                          tempTableRow.addView(temp_Button);
	                          
		                      } // end of for 
					    

		                      // add the new row to the table 
		                      tableView.addView(tempTableRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		         		
		       } // end of for
			
		} catch (Exception ex) {

			Log.d("error", ex.getMessage().toString());
		}				
	}		
	
	//****************************** here is where the code for setting ringtones is worked on
	
	public void showRingToneScreen(String toneName, Integer resourceID){
		// setup ringtone dialog
		mRingtoneDialog = new Dialog(main.this);		
		
		// The layout must be set before the buttons are looked up with findViewById on the dialog.
		mRingtoneDialog.setContentView(R.layout.ringtone);
		// Final copies so the anonymous click listeners can read the arguments.
		final String _toneName = toneName;
		final Integer _resourceID = resourceID;
		
		mRingtoneDialog.setTitle("SOUNDMAKER");
		
		mRingtoneDialog.show();
		
		Button bSetRingtone = (Button) mRingtoneDialog.findViewById(R.id.bSetRingtone);
		bSetRingtone.setBackgroundResource(android.R.drawable.btn_default);
		Button bSetNotification = (Button) mRingtoneDialog.findViewById(R.id.bSetNotification);
		bSetNotification.setBackgroundResource(android.R.drawable.btn_default);
		Button bNo = (Button) mRingtoneDialog.findViewById(R.id.bNo);
		bNo.setBackgroundResource(android.R.drawable.btn_default);

		bSetNotification.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {								

			    	// Copy failures are only printed; the dialog is dismissed either way.
			    	try {
						// save the sound and set it as the notification sound
						copy(getString(R.string.app_name), _toneName+".ogg", _resourceID, false);
					} catch (IOException e) {
						e.printStackTrace();
					}													
					mRingtoneDialog.dismiss();
			}
		});				
				
		bSetRingtone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {								

			    	try {
						// save the sound and set it as the ringtone
						copy(getString(R.string.app_name), _toneName+".ogg", _resourceID, true);
					} catch (IOException e) {
						e.printStackTrace();
					}							
					mRingtoneDialog.dismiss();
			}
		});
		
		bNo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {								

				mRingtoneDialog.dismiss();
			}
		});
		
		Button bSetAlarm = (Button) mRingtoneDialog.findViewById(R.id.bSetAlarm);

		bSetAlarm.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {								

				// saveAsAlarm handles its own errors, so no try block is needed here.
				saveAsAlarm(getString(R.string.app_name), _toneName+".ogg", _resourceID);
				mRingtoneDialog.dismiss();
			}
		});

	}			
	
	/**
	 * Copies a raw resource to <external storage>/SOUNDMAKER/<appName>/<fileName> and registers it
	 * with MediaStore. It then makes the file the default ringtone when isRingtone is true, else
	 * the default notification sound. An existing file of that name is overwritten. I/O errors
	 * before the MediaStore step propagate to the caller.
	 */
	public void copy(String appName, String fileName, Integer rawID, Boolean isRingtone) throws IOException {
		InputStream in = 
		    getResources().openRawResource(rawID);
		  
		final String filepath = 
		    Environment.getExternalStorageDirectory().getAbsolutePath();
		File file = new File(filepath+"/SOUNDMAKER");
		// mkdir creates one level only, so the parent folder is made first. The false returned for
		// an existing folder is ignored.
		file.mkdir();
		File file1 = new File(filepath+"/SOUNDMAKER"+"/"+appName);
		file1.mkdir();
		OutputStream out = new FileOutputStream(filepath+"/SOUNDMAKER/"+appName+"/"+fileName);
		  
		byte[] buf = new byte[1024];
		int len;
		  
		try {
		// read returns -1 at end of stream, which ends the loop.
		while ((len = in.read(buf)) > 0) 
		out.write(buf, 0, len);
		} finally {
		in.close();
		out.close();
		}

		final String mimeType = "audio/ogg";
		final ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, filepath+"/SOUNDMAKER/"+appName+"/"+fileName);
		values.put(MediaStore.MediaColumns.TITLE, fileName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		values.put(MediaStore.Audio.Media.ARTIST, "SOUNDMAKER");
		// Both flags are set whatever isRingtone is, so the sound appears in both pickers.
		values.put(MediaStore.Audio.Media.IS_RINGTONE,true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);		
		
		// Picks the internal or external audio table depending on where the path lies.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(filepath+"/SOUNDMAKER/"+appName+"/"+fileName);
		Uri newUri =  this.getContentResolver().insert(uri, values);
		
		try{
				
        // The call that sets the default ringtone or notification sound
        if (isRingtone){
          // Changing defaults writes system settings. If the app is not allowed to, the exception
          // is swallowed below and the file stays registered.
          RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
        }
        else{
          RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
        }
        }catch (Exception e){
            // failures are ignored
        }
		
	}	
	
	/**
	 * Stops and releases the previous sound first. On the first call there is no player yet, and the
	 * resulting exception is ignored.
	 */
	public void playSound(String whichTag){
		try {
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}catch(Exception ex){}	

		try {
			// For a tag with no sound, whichSound gives 0, which is no valid resource id, so
			// creation fails and the catch below handles it.
			mMediaPlayer = MediaPlayer.create(this,
					whichSound(whichTag)); // The ID here is the id of your raw, without the extension.	
			mMediaPlayer.start();
			System.gc();				
		}catch(Exception ex){
			Log.e("ERROR", "ERROR IN CODE:"+ex.getMessage().toString());
		}			
	}	
	
	/**
	 * Example: "1_1_2" gives R.raw.snd112. Tags from "1_2_0" on match nothing here, in step with
	 * the labels left at "nosound" in getButtonText.
	 */
	public int whichSound(String whichTag){		
		// returns the raw resource id of the sound for the given tag, or 0 if there is none

		int whichsoundFile = 0;
			
			// Pattern.matches("the pattern of numbers you want to look in ", "what you are looking for");
			if (Pattern.matches("0_0_0", whichTag.toString())) {whichsoundFile = R.raw.snd000;};
			if (Pattern.matches("0_0_1", whichTag.toString())) {whichsoundFile = R.raw.snd001;};
			if (Pattern.matches("0_0_2", whichTag.toString())) {whichsoundFile = R.raw.snd002;};				

			if (Pattern.matches("0_1_0", whichTag.toString())) {whichsoundFile = R.raw.snd010;};
			if (Pattern.matches("0_1_1", whichTag.toString())) {whichsoundFile = R.raw.snd011;};
			if (Pattern.matches("0_1_2", whichTag.toString())) {whichsoundFile = R.raw.snd012;};

			if (Pattern.matches("0_2_0", whichTag.toString())) {whichsoundFile = R.raw.snd020;};
			if (Pattern.matches("0_2_1", whichTag.toString())) {whichsoundFile = R.raw.snd021;};
			if (Pattern.matches("0_2_2", whichTag.toString())) {whichsoundFile = R.raw.snd022;};

			if (Pattern.matches("0_3_0", whichTag.toString())) {whichsoundFile = R.raw.snd030;};
			if (Pattern.matches("0_3_1", whichTag.toString())) {whichsoundFile = R.raw.snd031;};
			if (Pattern.matches("0_3_2", whichTag.toString())) {whichsoundFile = R.raw.snd032;};

			if (Pattern.matches("0_4_0", whichTag.toString())) {whichsoundFile = R.raw.snd040;};
			if (Pattern.matches("0_4_1", whichTag.toString())) {whichsoundFile = R.raw.snd041;};
			if (Pattern.matches("0_4_2", whichTag.toString())) {whichsoundFile = R.raw.snd042;};

			if (Pattern.matches("0_5_0", whichTag.toString())) {whichsoundFile = R.raw.snd050;};
			if (Pattern.matches("0_5_1", whichTag.toString())) {whichsoundFile = R.raw.snd051;};
			if (Pattern.matches("0_5_2", whichTag.toString())) {whichsoundFile = R.raw.snd052;};	
			
			// ****
			if (Pattern.matches("1_0_0", whichTag.toString())) {whichsoundFile = R.raw.snd100;};
			if (Pattern.matches("1_0_1", whichTag.toString())) {whichsoundFile = R.raw.snd101;};
			if (Pattern.matches("1_0_2", whichTag.toString())) {whichsoundFile = R.raw.snd102;};
			
			if (Pattern.matches("1_1_0", whichTag.toString())) {whichsoundFile = R.raw.snd110;};
			if (Pattern.matches("1_1_1", whichTag.toString())) {whichsoundFile = R.raw.snd111;};
			if (Pattern.matches("1_1_2", whichTag.toString())) {whichsoundFile = R.raw.snd112;};
			
			// ****			
			
		return whichsoundFile;			
	}	
	
    /**
     * Item ids 2, 3 and 4 must match the cases in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
        // the market link being used to show all the android pub products
    	menu.add(0, 2, 0, "more soundboards").setIcon(android.R.drawable.ic_menu_more);
    	
        // twitter link
    	menu.add(0, 3, 0, "twitter").setIcon(android.R.drawable.ic_menu_info_details);    
    	
		//---create share menu item---    	
        menu.add(0, 4, 0, "Share").setIcon(android.R.drawable.ic_menu_share);    
    	
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = false;
    	
        // onCreateOptionsMenu adds only ids 2, 3 and 4, so ids 0 and 1 are reached only by items
        // added elsewhere.
        switch (item.getItemId()) {
	       	case GLOBAL_SCREEN_0:
	       		drawButtons(GLOBAL_SCREEN_0);
	       		result = true;
	            break;
	       	case GLOBAL_SCREEN_1:
	       		drawButtons(GLOBAL_SCREEN_1);
	       		result = true;
	            break;	       	
	       	case 2:
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pub:soundmaker"));		
				startActivity(i);   		
				result = true;
				break;    
	       	case 3:
				Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/soundmaker"));		
				startActivity(twitterIntent);
				result = true;
				break;     
	       	case 4:
	       		sendEmail();
	       		result = true;
	       		break;  	       			
           	// Any other item redraws the first table and lets the superclass decide whether it was
           	// handled.
           	default:
           		drawButtons(GLOBAL_SCREEN_0);
           		result = super.onOptionsItemSelected(item);
           		break;
        }
        
        return result;
    }    
    
    public void sendEmail(){

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Declared as HTML though the text is plain. The chooser lets the user pick the sending
        // app.
        sendIntent.setType("text/html");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out The Friday Soundboard in the Android Market. \n \n" +
        		"http://market.android.com/details?id=com.fennolix.friday \n\n \n \n" +
        		"http://soundmaker.example/ \n\n ");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Friday!");
        startActivity(Intent.createChooser(sendIntent, "Share"));

    }    
    
    /**
     * Same copy and MediaStore registration as copy, but flagged only as an alarm. It does not
     * change the default alarm, and I/O errors are printed instead of thrown. If the file cannot be
     * created, nothing is saved or registered.
     */
    public void saveAsAlarm(String appName, String fileName, Integer rawID) {
		InputStream in = 
		    getResources().openRawResource(rawID);
		  
		final String filepath = 
		    Environment.getExternalStorageDirectory().getAbsolutePath();
		File file = new File(filepath+"/SOUNDMAKER");
		file.mkdir();
		File file1 = new File(filepath+"/SOUNDMAKER"+"/"+appName);
		file1.mkdir();
		OutputStream out = null;
		try {
			out = new FileOutputStream(filepath+"/SOUNDMAKER/"+appName+"/"+fileName);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		  
		byte[] buf = new byte[1024];
		int len = 0;
		  
		try {
			while ((len = in.read(buf)) > 0) 
			out.write(buf, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
		}
		  
		try {
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		final String mimeType = "audio/ogg";
		final ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, filepath+"/SOUNDMAKER/"+appName+"/"+fileName);
		values.put(MediaStore.MediaColumns.TITLE, fileName);
		values.put(MediaStore.MediaColumns.SIZE,new File(filepath+"/SOUNDMAKER/"+appName+"/"+fileName).length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		values.put(MediaStore.Audio.Media.ARTIST, "SOUNDMAKER");
		values.put(MediaStore.Audio.Media.IS_ALARM,true);
		
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(filepath+"/SOUNDMAKER/"+appName+"/"+fileName);
		this.getContentResolver().insert(uri, values);
				
	}
    

    
    private void goToMarket(){
		WebView myWebView = new WebView(this);
		myWebView.loadUrl("http://www.funsite.example/mobile/");
    }    
    
    /**
     * Order matters here. drawButtons calls setContentView again, so the navigation buttons and
     * the flipper must be looked up after it, or they would refer to the discarded layout.
     */
    public void showSplash()
    {
	  setContentView(R.layout.main);
		
          drawButtons(GLOBAL_SCREEN_0);
          initNavButtons();
          _flipper = (ViewFlipper) findViewById(R.id.flipper);	
    }	
    
    /**
     * Initializes the navigation buttons and sets their event handlers.
     */
    public void initNavButtons()
    {    
        btnNext = (Button) findViewById(R.id.btnNext);
        btnPrev = (Button) findViewById(R.id.btnPrev);
    	
        try {
            btnPrev.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
       			_flipper.setInAnimation(_slideRightIn);
    			_flipper.setOutAnimation(_slideRightOut);
    			_flipper.showPrevious();                	
                }
            });
        } catch (Exception ex) {
        	Log.d("ERROR", ex.getMessage().toString());
        }
        
        btnNext.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	try {
	   			_flipper.setInAnimation(_slideLeftIn);
				_flipper.setOutAnimation(_slideLeftOut);
				_flipper.showNext();            		
            	} catch (Exception ex)
            	{
                	Log.d("error", ex.getMessage().toString());
            	}
            }
        });
    }    
    
    
    /**
     *  Loads and starts an animation with default settings.
     *  Used to display animated popup hints.
     *  @param ctx The current activity
     *  @param target The component to animate
     */
    public static Animation runPopInAnimationOn(Activity ctx, View target) {     


      // Returns the started animation so the caller can attach a listener or cancel it.
      Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.popin);

      target.startAnimation(animation);
      return animation;
    }/*/ runPopInAnimationOn(s) */

	/**
	 * Each button has its own listener, so the activity-level handler has no work.
	 */
	@Override
	public void onClick(View v) {
	}    
    
}
