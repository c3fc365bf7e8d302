/*
 * Drives a settings screen that loads the stored data allowance, this period's data adjustment,
 * the period length, the notification icon and the cycle day, shows them, and writes them back.
 * onResume starts a UIAsync with this fragment as its callback. runInBackground reads the stored
 * values through activityInterface.function() into plain fields, splitting each amount into a
 * number and an MB or GB unit. onPostExecuteAnimate starts a thread that runs animate, which posts
 * every widget update and listener onto the views. The save button starts a SaveAsync whose
 * runInBackgroundSave converts the fields back to bytes and stores them, and
 * onPostExecuteAnimateSave then rebuilds FragmentSnapshot.me and turns the pager.
 */
package com.welmetix.datastatus.fragments;

import analytics.Analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.welmetix.datastatus.MainActivity;
import com.welmetix.datastatus.MainActivityInterface;
import com.welmetix.datastatus.Parallax.ViewPagerParallax;
import com.welmetix.datastatus.R;
import com.welmetix.datastatus.fragments.fragmentAsync.AsycInterface;
import com.welmetix.datastatus.fragments.fragmentAsync.SaveAsycInterface;
import com.welmetix.datastatus.fragments.fragmentAsync.SaveAsync;
import com.welmetix.datastatus.fragments.fragmentAsync.UIAsync;
import com.welmetix.datastatus.model.PeriodValues;
import com.welmetix.datastatus.model.Values;
import com.welmetix.datastatus.ripple.RippleView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements both async callback interfaces, so UIAsync and SaveAsync are each handed this
 * fragment and call back into it.
 */
public class FragmentSettings extends Fragment implements AsycInterface, SaveAsycInterface{

	
	/**
	 * Set to the current instance in onViewCreated; the reset button detaches and reattaches this
	 * fragment through it.
	 */
	public static Fragment me;
	
	TextView cycleStartTextView,cyclseAdjTextView,dataAllowTextView, adjustmentSizeText,
			     notificationIconTextView, cycleAdjText, dateSuffix;
	
	Long dataAllow;
	RadioButton cycleDataAllowMB, cycleAdjMB, cycleDataAllowGB, cycleAdjGB;
	/**
	 * Boxed flags that carry the MB/GB radio states from runInBackground to animate, which applies
	 * them with setChecked.
	 */
	Boolean cycleDataAllowMBBoo, cycleAdjMBBoo, cycleDataAllowGBBoo, cycleAdjGBBoo;
	 ArrayAdapter<String> dataAdapter;
	EditText dataAllowEditText;
	EditText dataAdjEditText;
	/**
	 * Order matters: the index of each layout in this list is the value stored as iconSelect and
	 * saved as the notification icon.
	 */
	List<LinearLayout> icons = new ArrayList<LinearLayout>();
	RippleView  saveButton, resetButton,helpButton;

	TextView monthlyAllowanceMessageText;
	LinearLayout saveButtonLayout;
	NumberPicker dayPicker;
	Spinner periodSpinner;
	List<String> list ;
	TextView periodText, periodTextTotal;
	
	private MainActivityInterface activityInterface;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Inflated without a parent, so the layout's root layout parameters are not applied from a
		// container.
		return inflater.inflate(R.layout.fragment_settings, null);
	}
	
	int cycleAllowance=0;
	int cycleAdjustment=0;
	int daySave=0;
	
	/**
	 * cycleAllow and cycleAdj hold only the number part of a dataMetric string; for example, "1.5
	 * GB" becomes "1.5", and the unit goes to dataAllowSelect or cycleAdjustmentSelect.
	 */
	String cycleAllow="";
	String cycleAdj="";
	String period= "";
	int iconSelect=0;
	String dataAllowSelect="";
	String cycleAdjustmentSelect = "";
	
	
	
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		
		dataAllow = Long.valueOf(0);
		me = this;
		// The spinner entries are filled later by runInBackground; an empty list here keeps later
		// reads from failing on null.
		list= new ArrayList<String>();
		periodText = (TextView)view.findViewById(R.id.periodCurentText);
		periodTextTotal = (TextView)view.findViewById(R.id.periodTotoalText);
		adjustmentSizeText = (TextView)view.findViewById(R.id.periodAdjustText);
		notificationIconTextView = (TextView)view.findViewById(R.id.textNotif);
		cycleAdjText = (TextView)view.findViewById(R.id.cycleAdjTextView);
		dataAllowEditText=(EditText)view.findViewById(R.id.dataAllowEditText);
		dataAdjEditText=(EditText)view.findViewById(R.id.adjustmentEditText);
		saveButtonLayout = (LinearLayout) view.findViewById(R.id.buttonSettingsLayout);
		// Rebuilt on each view creation so that the list holds only layouts from the current view,
		// in icon order 0, 1, 2.
		icons = new ArrayList<LinearLayout>();
		
		icons.add((LinearLayout) view.findViewById(R.id.icon1));
		icons.add((LinearLayout) view.findViewById(R.id.icon2));
		icons.add((LinearLayout) view.findViewById(R.id.icon3));
		
		
		dataAllowTextView = (TextView) view.findViewById(R.id.cycleDataAllTV);
		cycleDataAllowMB = (RadioButton)view.findViewById(R.id.cycleDataAllowMB);
		cycleDataAllowGB = (RadioButton)view.findViewById(R.id.cycleDataAllowGB);
		cycleAdjMB	= (RadioButton)view.findViewById(R.id.cycleAdjMB);
		cycleAdjGB	= (RadioButton)view.findViewById(R.id.cycleAdjGB);
		periodSpinner = (Spinner) view.findViewById(R.id.periodSpinner);
		dayPicker = (NumberPicker) view.findViewById(R.id.daySelectNP);
		dayPicker.setMaxValue(0);
		dayPicker.setMaxValue(20);
		// Colours the picker text white through reflection; the result is ignored, so on failure
		// the picker keeps its default colours.
		setNumberPickerTextColor(dayPicker, Color.WHITE);
		
		resetButton = (RippleView) view.findViewById(R.id.resetButton);
		helpButton = (RippleView) view.findViewById(R.id.helpButton);
		saveButton = (RippleView) view.findViewById(R.id.saveSettingsButton);
		saveButton.setRippleColor(Color.WHITE, 0.7f);

		monthlyAllowanceMessageText = (TextView)view.findViewById(R.id.monthlyAllowText);
		// Looked up in the activity rather than in this fragment's view, so the suffix text view
		// sits outside this layout.
		dateSuffix = (TextView)getActivity().findViewById(R.id.dateSuffixText);
		
		saveButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		resetButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		helpButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}

	Values settings = new Values();
	PeriodValues periodValues = new PeriodValues();
	
	int countSet = 0;
	@Override
	public void onResume(){
		
		super.onResume();
	    // Prefers the shared MainActivity.context and falls back to the attached activity as the
	    // context for the loader.
	    if (MainActivity.context !=null){
	    	UIAsync uIAsync = new UIAsync(MainActivity.context, this);
	    	 uIAsync.execute();
	    }else{
	    	UIAsync uIAsync = new UIAsync(getActivity(), this);
	    	 uIAsync.execute();
	    }
	    
	    
	    // Analytics problems, including a failed cast of the application context, are only printed
	    // and never stop the screen from loading.
	    try{
		    Tracker t = ((Analytics) getActivity().getApplicationContext()).getTracker(
			        Analytics.TrackerName.APP_TRACKER);
			t.setScreenName("SettingsScreen");
			
			t.send(new HitBuilders.AppViewBuilder().build());
	    }catch(Exception e){
	    	System.out.println("Analytics error "+ e.getMessage());
	    }
	    

	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails with ClassCastException if the host does not implement
		// MainActivityInterface; the fallbacks below run only when the activity passed in is null.
		activityInterface = (MainActivityInterface)activity;

		try{
			if (activityInterface ==null){
				activityInterface =(MainActivityInterface)getActivity();
			}
			if (activityInterface ==null){
				activityInterface =(MainActivityInterface)MainActivity.context;
			}	
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach; each later callback resolves the interface again from getActivity()
		// or MainActivity.context before using it.
		activityInterface = null;
	}
	
	@Override
	public void  runInBackground() {
		 
		// Resolving the interface again here covers a callback that arrives after onDetach cleared
		// it. Cast failures are swallowed.
		try{
			if (activityInterface ==null){
				activityInterface =(MainActivityInterface)getActivity();
			}
			if (activityInterface ==null){
				activityInterface =(MainActivityInterface)MainActivity.context;
			}	
		}catch(Exception e){
			
		}
		try{
			// Reset so that the spinner's first selection after loading keeps the stored
			// adjustment instead of clearing it.
			countSet = 0;
			int iconCount = 0;
			// Wires a click listener to each icon with its list index, for example 0 for icon1.
			for (LinearLayout icon : icons){
				iconLayout(icon, iconCount);
				iconCount ++;
			}
			
			settings =activityInterface.function().getValues();
			periodValues = activityInterface.function().getCurrentPeriodValues();

			period = settings.getCustomPeriod();
			// The icon is stored as text. A non-numeric value throws here, and the outer catch
			// then leaves every later field unset.
			iconSelect = Integer.parseInt(settings.getNotificationIcon());
			
			// Keeps only the day of the month of the stored month end; a date on the 05th formats
			// as "05" and gives 5.
			daySave = Integer.valueOf(formatDay.format(new Date(settings.getMonthEnd())));
			
			// With no stored values for the current period, a new record is built from the current
			// period bounds and saved, then read back. This way the adjustment below comes from
			// stored data.
			if (periodValues ==null){
				periodValues = new PeriodValues();
				periodValues.setPeriod(activityInterface.function().getCurrentPeriod());
		        periodValues.setPeriodEnd(format.format(activityInterface.function().getEndPeriord()));
		        periodValues.setPeriodStart(format.format(activityInterface.function().getStartPeriord()));
		        activityInterface.function().savePeriodValues(periodValues);
		        periodValues = activityInterface.function().getCurrentPeriodValues();
		        System.out.println("PERIOD VALUES NOT FOUND, CREATING NEW OBJECT");
			}
			cycleAllow = activityInterface.function().dataMetric(settings.getDataMonthlyAllowance());

	        // Splits the metric string on its unit and sets exactly one of the two radio flags,
	        // with MB as the default for any string without "GB".
	        if (cycleAllow.contains("GB")){
	        	cycleAllow = cycleAllow.replace(" GB", "");
	        	dataAllowSelect ="GB";
	    		cycleDataAllowMBBoo =false;
	    		cycleDataAllowGBBoo =true;
	        }
	        else{
	        	cycleAllow = cycleAllow.replace(" MB", "");
	        	cycleDataAllowMBBoo =true;
	    		cycleDataAllowGBBoo =false;
	        	dataAllowSelect ="MB";
	        }
	        
			cycleAdj = activityInterface.function().dataMetric(periodValues.getPeriodDataAdjustment());
	        if (cycleAdj.contains("GB")){
	        	cycleAdj = cycleAdj.replace(" GB", "");
		        cycleAdjustmentSelect ="GB";
		        cycleAdjMBBoo =false;
		        cycleAdjGBBoo =  true;

	        }
	        else{
	        	cycleAdj = cycleAdj.replace(" MB", "");
	        	cycleAdjustmentSelect = "MB";
		        cycleAdjMBBoo = true;
		        cycleAdjGBBoo =  false;

	        }
	        
	        // Rebuilt on each load. The stored period must equal one of these strings exactly to
	        // be preselected, because the spinner uses list.indexOf(period), which is -1 when
	        // nothing matches.
	        list = new ArrayList<String>();
	        list.add("Calendar Month");
	        list.add("3 Months");
	        list.add("6 Months");
	        list.add("4 Weeks");
	        list.add("3 Weeks");
	        list.add("2 Weeks");
	        list.add("1 Week");


			
			list.add("31 Days");
			list.add("30 Days");
			list.add("29 Days");
			list.add("28 Days");
			list.add("27 Days");
			list.add("26 Days");
			list.add("25 Days");
			list.add("24 Days");
			list.add("23 Days");
			list.add("22 Days");
			list.add("21 Days");
			list.add("20 Days");
			list.add("19 Days");
			list.add("18 Days");
			list.add("17 Days");
			list.add("16 Days");
			list.add("15 Days");
			list.add("14 Days");
			list.add("13 Days");
			list.add("12 Days");
			list.add("11 Days");
			list.add("10 Days");
			list.add("9 Days");
			list.add("8 Days");
			list.add("7 Days");
			list.add("6 Days");
			list.add("5 Days");
			list.add("4 Days");
			list.add("3 Days");
			list.add("2 Days");
			

		}catch(Exception e){
		}
		
		
		
	}
	@Override
	public void  onPostExecuteAnimate() {
		
		try{
			// animate runs on its own thread but only posts work to the views, so every widget
			// change happens through View.post.
			Thread thread = new Thread(new animate());
			thread.start();
		}catch(Exception e){
		}
	}
	/**
	 * Both formatters are shared by the load and save paths. format writes period start and end as
	 * day-month-year, and formatDay extracts the day for daySave.
	 */
	SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
	SimpleDateFormat formatDay = new SimpleDateFormat("dd");
	
	@SuppressWarnings("deprecation")
	private void iconLayout(final LinearLayout  button,final  int mode){

		button.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				for (LinearLayout icon : icons){
					icon.setBackground(null);
				}

				iconSelect = mode;
				button.post(new Runnable(){
					public void run() {
						
						button.setBackgroundResource(R.drawable.rect_accent_border);
					    final Animation animShake = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.shake);
					    button.startAnimation(animShake);
					}
				});	
				
			}
		});
	
		
	}
	/**
	 * Reads the fields runInBackground filled, so it must run after that load. Each step is posted
	 * to the view it touches.
	 */
	public class animate implements Runnable {

		public void run() {
 

			// Highlights the stored icon; iconSelect is used directly as an index into the
			// three-element icons list.
			icons.get(iconSelect).post(new Runnable() {
				public void run() {
					icons.get(iconSelect).setBackgroundResource(R.drawable.rect_accent_border);
				}
			});	
			saveButtonLayout.post(new Runnable() {
				public void run() {
					// A stored status containing "none" opens the welcome dialog on load; the help
					// button opens the same dialog on demand.
					if (activityInterface.function().getValues().getStatus().contains("none")){
						WelcomeDialog welcomeDialog = new WelcomeDialog(getActivity());
						welcomeDialog.showDialog();
					}
				}
			});	
			cycleDataAllowMB.post(new Runnable() {
				public void run() {
					cycleDataAllowMB.setChecked(cycleDataAllowMBBoo);
					cycleDataAllowMB.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Only the unit changes here; the number in the allowance field is
							// left as typed and combined with this unit at save time.
							dataAllowSelect ="MB";
							
		
						}
					});
					
				}
			});	
			cycleDataAllowGB.post(new Runnable() {
				public void run() {
					cycleDataAllowGB.setChecked(cycleDataAllowGBBoo);
					cycleDataAllowGB.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dataAllowSelect = "GB";
						}
					});
				}
			});
			dataAllowEditText.post(new Runnable() {
				public void run() {
					dataAllowEditText.setText(cycleAllow+"");
				}
			});
			cycleAdjMB.post(new Runnable() {
				public void run() {
					cycleAdjMB.setChecked(cycleAdjMBBoo);
					cycleAdjMB.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Changing the adjustment unit recomputes the current, adjustment and
							// total texts at once.
							cycleAdjustmentSelect ="MB";	
							setAdjValues();	
						}
					});
				}
			});
			cycleAdjGB.post(new Runnable() {
				public void run() {
					cycleAdjGB.setChecked(cycleAdjGBBoo);
					cycleAdjGB.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							cycleAdjustmentSelect ="GB";
							setAdjValues();
						}
					});
				}
			});
			dataAdjEditText.post(new Runnable() {
				public void run() {
					// The text is set before the watcher is added, so loading does not fire the
					// watcher; setAdjValues is called directly instead.
					dataAdjEditText.setText(cycleAdj +"");
					setAdjValues();
					dataAdjEditText.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							setAdjValues();	
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
					
				}
			});
			try{
				// Tries the attached activity's application context first and falls back to
				// MainActivity.context if that throws.
				dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),
				        R.layout.simple_spinner_item, list);          
			 }catch(Exception e){
				 try{
						dataAdapter = new ArrayAdapter<String>(MainActivity.context.getApplicationContext(),
					        R.layout.simple_spinner_item, list);
					}catch(Exception e2){
						
					}
			 }

				
			
			dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			
			helpButton.post(new Runnable() {
				public void run() {
					helpButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							WelcomeDialog welcomeDialog = new WelcomeDialog(getActivity());
							welcomeDialog.showDialog();	
		
						}
					});
					
				}
			});	
			
			resetButton.post(new Runnable() {
				public void run() {
					resetButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Detaching and reattaching rebuilds this fragment's view, so
							// onViewCreated and onResume reload the stored values and discard
							// unsaved edits.
							FragmentTransaction ft = FragmentSnapshot.me.getActivity().getSupportFragmentManager().beginTransaction();
	                        ft.detach(me);    
	                        ft.attach(me);
	                        ft.commit();	
							
						}
					});
					
				}
			});		
			
			saveButton.post(new Runnable() {
				public void run() {
					saveButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							 	// Saving goes through SaveAsync with this fragment as the
							 	// callback, which leads to runInBackgroundSave and then
							 	// onPostExecuteAnimateSave.
							 	SaveAsync uIAsync = new SaveAsync(getActivity(), FragmentSettings.this);
						    	 uIAsync.execute();
		
						}
					});
					
				}
			});		
			
			 periodSpinner.post(new Runnable() {
					public void run() {
						// Retries building the adapter here if the attempt in animate left it
						// null.
						if (dataAdapter ==null){
							try{
								dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.simple_spinner_item, list);          
							}catch(Exception e){
								try{
									dataAdapter = new ArrayAdapter<String>(MainActivity.context.getApplicationContext(),R.layout.simple_spinner_item, list);
								}catch(Exception e2){
									
								}
							}
						}
						periodSpinner.setAdapter(dataAdapter);
						// Preselects the stored period. This selection also fires onItemSelected
						// once, with countSet still 0.
						periodSpinner.setSelection(list.indexOf(period));
						
						periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								
								// Only selections after the first one clear the adjustment,
								// because a new period length makes the old adjustment
								// meaningless; the first call comes from the preselection above.
								if (countSet !=0){
									dataAdjEditText.post(new Runnable() {
										public void run() {
											dataAdjEditText.setText("0");
										}
									});
								}
								countSet = 1;
								monthlyAllowanceMessageText.setText("" + activityInterface.function().getDatePicker(daySave,String.valueOf(periodSpinner.getSelectedItem())));
								activityInterface.function().daypickerRange(String.valueOf(periodSpinner.getSelectedItem()));
								// dateRange holds the day numbers, as text, that the chosen period
								// allows; its length sets the picker's range.
								final String[] dateRange = activityInterface.function().daypickerRange(String.valueOf(periodSpinner.getSelectedItem()));
								int rangeCount = dateRange.length;
								// Looks the picker up through MainActivity.context cast to
								// Activity, falling back to the attached activity if it is not
								// found there.
								NumberPicker numberPicker = (NumberPicker)((Activity)MainActivity.context).findViewById(R.id.daySelectNP);
								
								if (numberPicker ==null){
									 numberPicker = (NumberPicker)getActivity().findViewById(R.id.daySelectNP);
								}
								numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
								// Dropping the maximum to 0 before swapping the displayed values
								// keeps the range within the new array. NumberPicker rejects a
								// displayed-values array shorter than the current range.
								numberPicker.setMaxValue(0);
								numberPicker.setDisplayedValues(dateRange);
								numberPicker.setMaxValue(rangeCount - 1);

								
								// Moves the picker to the stored day if the range contains it. For
								// example, with daySave 15 and dateRange[i] equal to "15", the
								// picker goes to i, and the suffix and message follow that day.
								for (int i =0; i<dateRange.length; i++){
									if (String.valueOf(daySave).equals(dateRange[i])){
										numberPicker.setValue(i);
										dateSuffix.setText(activityInterface.function().getDateSuffix(Integer.valueOf(dateRange[i])));
										monthlyAllowanceMessageText.setText(" " +activityInterface.function().getDatePicker(Integer.valueOf(dateRange[i]),String.valueOf(periodSpinner.getSelectedItem())));
									}
								}
								// A saved day outside the new range gives way to the day the picker shows.
								daySave = Integer.valueOf(dateRange[numberPicker.getValue()]);
								

						        
						        numberPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
									@Override
									public void onScrollStateChange(NumberPicker view, int scrollState) {
										// A scroll state of 0 is NumberPicker's idle state, so
										// each time a scroll settles the adjustment text is reset
										// to "0".
										if (scrollState ==0){
											System.out.println("HERE");
											dataAdjEditText.post(new Runnable() {
												public void run() {
													dataAdjEditText.setText("0");
												}
											});
										}
									}
								});
						        
								numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				                   @Override
				                   public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				                       // Each new picker value updates the suffix, the message and
				                       // daySave, which runInBackgroundSave later turns into the
				                       // stored month end.
				                       dateSuffix.setText(activityInterface.function().getDateSuffix(Integer.valueOf(dateRange[newVal])));
				                       monthlyAllowanceMessageText.setText(" " +activityInterface.function().getDatePicker(Integer.valueOf(dateRange[newVal]),String.valueOf(periodSpinner.getSelectedItem())));
				                       daySave =  Integer.valueOf(dateRange[newVal]);

				                   }
				               });
								
								
							}
			
			
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
				
							}
			
						
						});		
						
					}
				});		

		}
	}
	
	/**
	 * Treats an empty adjustment field as "0", converts it to bytes in the selected unit and adds
	 * it to the period usage without adjustment. For example, an adjustment of 100 bytes with 400
	 * used shows dataMetric(500) as the total.
	 */
	private void setAdjValues(){
		long adj;
		if (dataAdjEditText.getText().toString().isEmpty()){
			adj= activityInterface.function().byteAmount("0", cycleAdjustmentSelect);
		}else{
			adj= activityInterface.function().byteAmount(dataAdjEditText.getText().toString(), cycleAdjustmentSelect);
		}
		long current=activityInterface.function().getPeriodDataUsedNoAdjustment();
		long tot = adj+current;

		
		periodText.setText( activityInterface.function().dataMetric(current));
		periodTextTotal.setText(activityInterface.function().dataMetric(tot));
		adjustmentSizeText.setText(activityInterface.function().dataMetric(adj));
	}
	
	
	
	@Override
	public void  runInBackgroundSave() {
		
		// Resolves the interface again in case the fragment was detached, using the same fallbacks
		// as runInBackground.
		if (activityInterface ==null){
			activityInterface =(MainActivityInterface)getActivity();
		}
		if (activityInterface ==null){
			activityInterface =(MainActivityInterface)MainActivity.context;
		}	
		try{
			// Changes the stored settings object in place and saves it; any exception aborts the
			// rest of the save without a message.
			Values settingsSave = activityInterface.function().getValues();
			
			settingsSave.setDataMonthlyAllowance(activityInterface.function().byteAmount(dataAllowEditText.getText().toString(), dataAllowSelect));
			settingsSave.setNotificationIcon(iconSelect+"");
			settingsSave.setCustomPeriod(String.valueOf(periodSpinner.getSelectedItem()));
			// The saved month end is the time of getStartPeriordOLD for the chosen day, not the
			// picked day itself.
			settingsSave.setMonthEnd(activityInterface.function().getStartPeriordOLD(daySave).getTime());
			activityInterface.function().saveSettings(settingsSave);
			
			PeriodValues pv = activityInterface.function().getCurrentPeriodValues();
			 
			// An existing record for the current period gets the new adjustment and period.
			// Otherwise a new record starts with a data amount of 0 and the current period's start
			// and end in dd-MM-yyyy.
			if (pv !=null){
				
				if (dataAdjEditText.getText().toString().isEmpty()){
					pv.setPeriodDataAdjustment(activityInterface.function().byteAmount("0", cycleAdjustmentSelect));
				}else{
					pv.setPeriodDataAdjustment(activityInterface.function().byteAmount(dataAdjEditText.getText().toString(), cycleAdjustmentSelect));
				}
				pv.setPeriod(activityInterface.function().getCurrentPeriod());
			}else{
				pv = new PeriodValues();
				pv.setPeriod(activityInterface.function().getCurrentPeriod());
				pv.setPeriodDataAdjustment(activityInterface.function().byteAmount(dataAdjEditText.getText().toString(), cycleAdjustmentSelect));
				pv.setPeriodDataAmount(0L);
				pv.setPeriodEnd(format.format(activityInterface.function().getEndPeriord()));
				pv.setPeriodStart(format.format(activityInterface.function().getStartPeriord()));

			}
			// The period record is saved after the settings, so it uses the period bounds that
			// follow from the settings just stored.
			activityInterface.function().savePeriodValues(pv);
		    
		      
		    activityInterface.function().runNot();
		   	
		  }catch(Exception e){
			  
		  }
		
		
		
		
	}
	@Override
	public void  onPostExecuteAnimateSave() {
		
		try{
			// Rebuilds the snapshot fragment so that it shows the new settings, then moves the
			// pager to the page at index 2. Any failure only prints its message.
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	        ft.detach(FragmentSnapshot.me);    
	        ft.attach(FragmentSnapshot.me);
	        ft.commit();
	        
	        ((ViewPagerParallax) getActivity().findViewById(R.id.pager)).setCurrentItem(2);
	
		}catch(Exception e){
			System.out.println(e.getLocalizedMessage());
		}
		

		
	}
	
	 // Recolours the picker's wheel paint (private field, via reflection) and its edit text
	 public static boolean setNumberPickerTextColor(NumberPicker picker, int color)
	    {
	    	// Returns true as soon as one EditText child has been recoloured, and false if there
	    	// is none or every attempt threw.
	    	final int count = picker.getChildCount();
	    	for(int i=0;i<count;i++){
	    		View child = picker.getChildAt(i);
	    		if(child instanceof EditText){
	    			try{
	    				// getDeclaredField looks only at the picker's exact runtime class, so a
	    				// subclass of NumberPicker raises NoSuchFieldException, which is logged
	    				// before the loop moves on.
	    				Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
	    				selectorWheelPaintField.setAccessible(true);
	    				((Paint)selectorWheelPaintField.get(picker)).setColor(color);
	    				((EditText)child).setTextColor(color);
	    				picker.invalidate();
	    				return true;
	    			}
	    			catch(NoSuchFieldException e){
	    				Log.w("setNumberPickerTextColor", e);
	    			}
	    			catch(IllegalAccessException e){
	    				Log.w("setNumberPickerTextColor", e);
	    			}
	    			catch(IllegalArgumentException e){
	    				Log.w("setNumberPickerTextColor", e);
	    			}
	    		}
	    	}
	    	return false;
	    }

	
	
}
