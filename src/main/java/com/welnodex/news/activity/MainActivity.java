/*
 * Shows a per-country news reader: a slide-out menu lists countries and news sections, and the
 * chosen section's RSS feed is parsed off the UI thread into a list of stories that open in the
 * browser. onCreate wires the views, gesture detectors and adapters, then loads the saved
 * country's default feed. The chosen country's name, index and language live in the default
 * SharedPreferences, and setnewsOptionListView rereads them to rebuild the section rows. One
 * country index is shared by countriesName, flagIds and NewsConstant's per-country arrays. Each
 * load runs through NewsFeed, which reads the rssFeed field set just before loadFeed is called.
 */
package com.welnodex.news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnodex.news.R;
import com.welnodex.news.adapter.CountryListAdapter;
import com.welnodex.news.adapter.Country_row;
import com.welnodex.news.adapter.NewsListAdapter;
import com.welnodex.news.adapter.NewsOptionAdapter;
import com.welnodex.news.adapter.NewsOptionRow;
import com.welnodex.news.entity.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the item click listener for all three lists; onItemClick tells them apart by the id of
 * the parent view.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * One row per entry of countriesName; setViews sizes it and setCountryOptionListView fills it.
	 */
	Country_row[] data;
	NewsOptionRow[] newsOptionRow;
	Animation animation;
	TranslateAnimation translateAnimationUp, translateAnimationDown;
	/**
	 * True while the country list is shown in place of the section list. The edition header flips
	 * it, and it goes back to false when a country is picked or the menu closes.
	 */
	Boolean show = false;
	ListView newsOptionListView, countries, newsListView;
	ImageView revealFinder, flagDetail, selectedCountryFlag;
	RelativeLayout content, headerParent;
	private LinearLayout editionHeader, menuOptionsLl;
	LinearLayout newsTitleListParent;
	/**
	 * Section row labels, rebuilt by setnewsOptionListView. Index 0 is the slot-0 label ("Top
	 * Stories" in English) and index 1 is the country's name.
	 */
	private ArrayList<String> newsOption;
	/**
	 * Icons paired by index with newsOption; position 1 holds the country's flag instead of a
	 * fixed icon.
	 */
	private ArrayList<Integer> newsOptionIcon;
	private NewsOptionAdapter newsOptionAdapter;
	Dialog mProgressDialog;
	String selectedCountry, rssFeed, selectedcountryLanguage;
	/**
	 * Stories from the last load. Rows of newsListView map to it by position, which onItemClick
	 * relies on to find a story's link.
	 */
	private List<Message> messages;
	AndroidSaxFeedParser androidSaxFeedParser;
	TextView selectedCountryTv, newsTitleTv, countryOnDetailTv;
	private RelativeLayout contentViewOverlay;
	private LinearLayout noNews;
	NewsConstant newsConstant;
	private MainControllerGestureEventListener gestureEventListenerHeaderView;
	private MainControllerGestureEventListener gestureEventListenerMenuButton;
	private GestureDetector gestureScannerHeaderView;
	private GestureDetector gestureScannerMenuButton;
	/**
	 * Fraction of the window width that the content slides right when the menu opens; 0.5 of a
	 * 1080-pixel-wide window gives a 540-pixel margin.
	 */
	private float MENU_WIDTH = 0.5f;
	View.OnTouchListener gestureListener;
	private GestureDetector gestureDetector;
	/**
	 * Index into countriesName, flagIds and NewsConstant's per-country arrays, read from the saved
	 * preference. The default, 18, is India's index.
	 */
	int selectedCountryPosition;
	SharedPreferences shared;
	SharedPreferences.Editor edit;
	/**
	 * Static and recreated in setViews on every onCreate. The keys are English names and must be
	 * spelled exactly as in countriesName, because containsKey is case-sensitive. A country with
	 * no key gets the English section labels.
	 */
	public static HashMap<String, String> countryNameInDifferntLanguage;

	/**
	 * The position of each name matters more than its spelling: it is the index saved as
	 * countryposition and used for flagIds and the NewsConstant arrays. A country that is added or
	 * moved must be added or moved at the same index everywhere. Argentina is 0 and India is 18.
	 */
	String countriesName[] = { "Argentina", "Australia", "Austria", "Belgium",
			"Botswana", "Brazil", "Canada", "Czech Republic", "Chile", "China",
			"Colombia", "Cuba", "Ethiopia", "France", "Ghana", "Greece",
			"Hongkong", "Hungary", "India", "Ireland", "Israel", "Italy",
			"Kenya", "Malaysia", "Morocco", "Mexico", "Namibia",
			"Netherlands", "New Zealand", "Nigeria", "Norway", "Pakistan",
			"Peru", "Philippines", "Poland", "Portugal", "Russia", "Senegal",
			"Switzerland", "Singapore", "South Africa", "Sweden", "Tanzania",
			"Turkey", "United Kingdom", "United States", "Uganda", "Venezuela",
			"Vietnam", "Zimbabwe" };

	/**
	 * Twelve section slots, 0 to 11, in the same order as the section labels in each language.
	 * Slot 1 is never shown, because setnewsOptionListView puts the country's flag there.
	 */
	Integer newsOptionIconIds[] = { R.drawable.topstories, R.drawable.india,
			R.drawable.world, R.drawable.business, R.drawable.technolgy,
			R.drawable.entertainment, R.drawable.sports, R.drawable.science,
			R.drawable.health, R.drawable.spotlight,
			R.drawable.more_topstories, R.drawable.most_popular };

	/**
	 * Parallel to countriesName, with one flag per name at the same index.
	 */
	Integer flagIds[] = { R.drawable.argentina, R.drawable.australia,
			R.drawable.austria, R.drawable.belgium, R.drawable.botswana,
			R.drawable.brazil, R.drawable.canada, R.drawable.czechrepublic,
			R.drawable.chile, R.drawable.china, R.drawable.colombia,
			R.drawable.cuba, R.drawable.ethiopia, R.drawable.france,
			R.drawable.ghana, R.drawable.greece, R.drawable.hongkong,
			R.drawable.hungary, R.drawable.india, R.drawable.ireland,
			R.drawable.israel, R.drawable.italy, R.drawable.kenya,
			R.drawable.malaysia, R.drawable.morocco, R.drawable.mexico,
			R.drawable.namibia, R.drawable.netherlands, R.drawable.newzealand,
			R.drawable.nigeria, R.drawable.norway, R.drawable.pakistan,
			R.drawable.peru, R.drawable.philippines, R.drawable.poland,
			R.drawable.portugal, R.drawable.russia, R.drawable.senegal,
			R.drawable.switzerland, R.drawable.singapore,
			R.drawable.southafrica, R.drawable.sweden, R.drawable.tanzania,
			R.drawable.turkey, R.drawable.unitedkingdom,
			R.drawable.unitedstates, R.drawable.uganda, R.drawable.venezuela,
			R.drawable.vietnam, R.drawable.zimbabwe };

	/**
	 * The order of calls matters. setViews creates newsConstant and the name map that the next
	 * calls fill and read, and setnewsOptionListView sets selectedCountry and
	 * selectedCountryPosition from preferences before they build the first feed URL.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Preferences keep the user's country choice across launches; edit is kept so that
		// onItemClick can write it.
		shared = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		edit = shared.edit();

		if (NewsConstant.isInternetAvailable(this)) {
			setViews();
			setCountriesNameInDifferentLanguage();
			createGestureEventListener();
			setnewsOptionListView();
			setCountryOptionListView();
			setOnClickListener();
			rssFeed = newsConstant.makeDefaultRssUrl(selectedCountry,
					selectedCountryPosition);
			loadFeed(rssFeed);
		} else {
			// Without a connection no view is wired and the activity closes; the toast tells the
			// user why.
			finish();
			Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Looks up the views and creates the collections and the NewsConstant instance. It must run
	 * before the other setup calls, because each of them reads these fields.
	 */
	private void setViews() {
		newsOption = new ArrayList<String>();
		newsOptionIcon = new ArrayList<Integer>();
		newsConstant = new NewsConstant();
		countryNameInDifferntLanguage = new HashMap<String, String>();
		headerParent = (RelativeLayout) findViewById(R.id.headerparent);
		content = (RelativeLayout) findViewById(R.id.newsdetail);
		newsOptionListView = (ListView) findViewById(R.id.optionlistview);
		newsListView = (ListView) findViewById(R.id.newslistview);
		menuOptionsLl = (LinearLayout) findViewById(R.id.menu_options);
		newsTitleListParent = (LinearLayout) findViewById(R.id.newstitlelistparent);
		noNews = (LinearLayout) findViewById(R.id.nonews);
		revealFinder = (ImageView) findViewById(R.id.revealfinder);
		flagDetail = (ImageView) findViewById(R.id.flagondetail);
		selectedCountryFlag = (ImageView) findViewById(R.id.selectedcountryflag);
		contentViewOverlay = (RelativeLayout) findViewById(R.id.contentOverlay);
		countries = (ListView) findViewById(R.id.countyListView);

		editionHeader = (LinearLayout) findViewById(R.id.editionheader);
		// Only allocated here; setCountryOptionListView creates the rows.
		data = new Country_row[countriesName.length];
		selectedCountryTv = (TextView) findViewById(R.id.selectedcountrytv);
		newsTitleTv = (TextView) findViewById(R.id.newstitleondetail);
		countryOnDetailTv = (TextView) findViewById(R.id.countryondetail);
	}

	/**
	 * Rebuilds the section menu for the saved country. It reads the name and index from
	 * preferences, sets the flags and headings, then builds matching label and icon lists and a
	 * fresh adapter. It runs at start and again after a country is picked, once the new choice is
	 * committed.
	 */
	private void setnewsOptionListView() {
		// With nothing saved, index 18 picks India's flag, which matches the default name read
		// below.
		flagDetail.setImageResource(flagIds[shared.getInt("countryposition",
				18)]);
		selectedCountryFlag.setImageResource(flagIds[shared.getInt(
				"countryposition", 18)]);
		selectedCountry = shared.getString("countryname", "India");
		selectedCountryPosition = shared.getInt("countryposition", 18);
		selectedCountryTv.setText(selectedCountry);
		// For example, India gives the heading prefix "INDIA - ".
		countryOnDetailTv.setText(selectedCountry.toUpperCase() + " - ");
		// Countries with a translated name take their labels from NewsConstant's array for their
		// language, and every key in the map has a branch below. Each branch adds the slot-0
		// label, then the translated country name in place of slot 1, then the other slots it
		// allows.
		if (countryNameInDifferntLanguage.containsKey(selectedCountry)) {
			String countrylanguage = newsConstant.language[newsConstant.allCountriesLanguage[selectedCountryPosition]];
			newsOption.clear();
			// Spanish-speaking countries. Argentina gets 10 rows: slot 0, its name, slots 2 to 8
			// and slot 11. Mexico, Peru and Venezuela also get slot 10, for 11 rows.
			if (selectedCountry.equalsIgnoreCase("Argentina")
					|| selectedCountry.equalsIgnoreCase("Chile")
					|| selectedCountry.equalsIgnoreCase("Colombia")
					|| selectedCountry.equalsIgnoreCase("Cuba")
					|| selectedCountry.equalsIgnoreCase("Mexico")
					|| selectedCountry.equalsIgnoreCase("Peru")
					|| selectedCountry.equalsIgnoreCase("Venezuela")) {

				newsOption.add(newsConstant.spanish[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.spanish[2]);
				newsOption.add(newsConstant.spanish[3]);
				newsOption.add(newsConstant.spanish[4]);
				newsOption.add(newsConstant.spanish[5]);
				newsOption.add(newsConstant.spanish[6]);
				newsOption.add(newsConstant.spanish[7]);
				newsOption.add(newsConstant.spanish[8]);

				if (selectedCountry.equalsIgnoreCase("Mexico")
						|| selectedCountry.equalsIgnoreCase("Peru")
						|| selectedCountry.equalsIgnoreCase("Venezuela"))
					newsOption.add(newsConstant.spanish[10]);

				newsOption.add(newsConstant.spanish[11]);

			} else if (selectedCountry.equalsIgnoreCase("Austria")
					|| selectedCountry.equalsIgnoreCase("Switzerland")) {
				newsOption.add(newsConstant.german[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.german[2]);
				newsOption.add(newsConstant.german[3]);
				newsOption.add(newsConstant.german[4]);
				newsOption.add(newsConstant.german[5]);
				newsOption.add(newsConstant.german[6]);
				newsOption.add(newsConstant.german[7]);
				newsOption.add(newsConstant.german[8]);
				if (selectedCountry.equalsIgnoreCase("Switzerland")) {
					newsOption.add(newsConstant.german[10]);
				}

				newsOption.add(newsConstant.german[11]);

			} else if (selectedCountry.equalsIgnoreCase("Belgium")
					|| selectedCountry.equalsIgnoreCase("Netherlands")) {
				newsOption.add(newsConstant.dutch[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.dutch[2]);
				newsOption.add(newsConstant.dutch[3]);
				newsOption.add(newsConstant.dutch[4]);
				newsOption.add(newsConstant.dutch[5]);
				newsOption.add(newsConstant.dutch[6]);
				newsOption.add(newsConstant.dutch[7]);
				newsOption.add(newsConstant.dutch[8]);
				if (selectedCountry.equalsIgnoreCase("Netherlands")) {
					newsOption.add(newsConstant.dutch[10]);
				}
				newsOption.add(newsConstant.dutch[11]);

			} else if (selectedCountry.equalsIgnoreCase("Brazil")
					|| selectedCountry.equalsIgnoreCase("Portugal")) {
				newsOption.add(newsConstant.portuguese[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.portuguese[2]);
				newsOption.add(newsConstant.portuguese[3]);
				// For Brazil and Portugal, the technology label depends on a non-empty technology
				// entry at this index. The icon list below uses the same test, so label and icon
				// stay paired.
				if (!newsConstant.technology[selectedCountryPosition]
						.equalsIgnoreCase(""))
					newsOption.add(newsConstant.portuguese[4]);
				newsOption.add(newsConstant.portuguese[5]);
				newsOption.add(newsConstant.portuguese[6]);
				newsOption.add(newsConstant.portuguese[7]);
				newsOption.add(newsConstant.portuguese[8]);
				newsOption.add(newsConstant.portuguese[11]);

			} else if (selectedCountry.equalsIgnoreCase("Czech Republic")) {
				newsOption.add(newsConstant.czech[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.czech[2]);
				newsOption.add(newsConstant.czech[3]);
				newsOption.add(newsConstant.czech[4]);
				newsOption.add(newsConstant.czech[5]);
				newsOption.add(newsConstant.czech[6]);
				newsOption.add(newsConstant.czech[7]);
				newsOption.add(newsConstant.czech[8]);
				newsOption.add(newsConstant.czech[11]);

			} else if (selectedCountry.equalsIgnoreCase("China")
					|| selectedCountry.equalsIgnoreCase("Hongkong")) {
				// The Chinese rows stop at slot 7, giving eight rows in all.
				newsOption.add(newsConstant.chinese[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.chinese[2]);
				newsOption.add(newsConstant.chinese[3]);
				newsOption.add(newsConstant.chinese[4]);
				newsOption.add(newsConstant.chinese[5]);
				newsOption.add(newsConstant.chinese[6]);
				newsOption.add(newsConstant.chinese[7]);

			} else if (selectedCountry.equalsIgnoreCase("Italy")) {
				newsOption.add(newsConstant.italian[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.italian[2]);
				newsOption.add(newsConstant.italian[3]);
				newsOption.add(newsConstant.italian[4]);
				newsOption.add(newsConstant.italian[5]);
				newsOption.add(newsConstant.italian[6]);
				newsOption.add(newsConstant.italian[7]);
				newsOption.add(newsConstant.italian[8]);
				// Italy, like the French-speaking countries, adds the spotlight label only when
				// its spot_light code is "ir".
				if (newsConstant.spot_light[selectedCountryPosition]
						.equalsIgnoreCase("ir")) {
					newsOption.add(newsConstant.italian[9]);
				}

			} else if (selectedCountry.equalsIgnoreCase("Greece")) {
				newsOption.add(newsConstant.greek[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.greek[2]);
				newsOption.add(newsConstant.greek[3]);
				newsOption.add(newsConstant.greek[4]);
				newsOption.add(newsConstant.greek[5]);
				newsOption.add(newsConstant.greek[6]);
				newsOption.add(newsConstant.greek[7]);
				newsOption.add(newsConstant.greek[8]);
				newsOption.add(newsConstant.greek[11]);

			} else if (selectedCountry.equalsIgnoreCase("France")
					|| selectedCountry.equalsIgnoreCase("Morocco")
					|| selectedCountry.equalsIgnoreCase("Senegal")) {
				newsOption.add(newsConstant.french[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.french[2]);
				newsOption.add(newsConstant.french[3]);
				newsOption.add(newsConstant.french[4]);
				newsOption.add(newsConstant.french[5]);
				newsOption.add(newsConstant.french[6]);
				newsOption.add(newsConstant.french[7]);
				newsOption.add(newsConstant.french[8]);
				if (newsConstant.spot_light[selectedCountryPosition]
						.equalsIgnoreCase("ir"))
					newsOption.add(newsConstant.french[9]);
				// Of the three French-speaking countries, only Morocco gets slot 11.
				if (selectedCountry.equalsIgnoreCase("Morocco"))
					newsOption.add(newsConstant.french[11]);

			} else if (selectedCountry.equalsIgnoreCase("Norway")) {
				newsOption.add(newsConstant.Norwegian[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.Norwegian[2]);
				newsOption.add(newsConstant.Norwegian[3]);
				newsOption.add(newsConstant.Norwegian[4]);
				newsOption.add(newsConstant.Norwegian[5]);
				newsOption.add(newsConstant.Norwegian[6]);
				newsOption.add(newsConstant.Norwegian[7]);
				newsOption.add(newsConstant.Norwegian[8]);
				newsOption.add(newsConstant.Norwegian[11]);

			} else if (selectedCountry.equalsIgnoreCase("Poland")) {
				newsOption.add(newsConstant.polish[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.polish[2]);
				newsOption.add(newsConstant.polish[3]);
				newsOption.add(newsConstant.polish[4]);
				newsOption.add(newsConstant.polish[5]);
				newsOption.add(newsConstant.polish[6]);
				newsOption.add(newsConstant.polish[7]);

			} else if (selectedCountry.equalsIgnoreCase("Russia")) {
				newsOption.add(newsConstant.russian[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.russian[2]);
				newsOption.add(newsConstant.russian[3]);
				newsOption.add(newsConstant.russian[4]);
				newsOption.add(newsConstant.russian[5]);
				newsOption.add(newsConstant.russian[6]);
				newsOption.add(newsConstant.russian[7]);
				newsOption.add(newsConstant.russian[8]);
				newsOption.add(newsConstant.russian[11]);

			} else if (selectedCountry.equalsIgnoreCase("Sweden")) {
				newsOption.add(newsConstant.swedish[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.swedish[2]);
				newsOption.add(newsConstant.swedish[3]);
				newsOption.add(newsConstant.swedish[4]);
				newsOption.add(newsConstant.swedish[5]);
				newsOption.add(newsConstant.swedish[6]);
				newsOption.add(newsConstant.swedish[7]);
				newsOption.add(newsConstant.swedish[8]);
				newsOption.add(newsConstant.swedish[11]);

			} else if (selectedCountry.equalsIgnoreCase("Turkey")) {
				newsOption.add(newsConstant.turkish[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.turkish[2]);
				newsOption.add(newsConstant.turkish[3]);
				newsOption.add(newsConstant.turkish[4]);
				newsOption.add(newsConstant.turkish[5]);
				newsOption.add(newsConstant.turkish[6]);
				newsOption.add(newsConstant.turkish[7]);
				newsOption.add(newsConstant.turkish[8]);

			} else if (selectedCountry.equalsIgnoreCase("Vietnam")) {
				// Vietnam skips slots 4, 7, 8, 9 and 10, giving seven rows; slot 5 therefore sits
				// at list position 4.
				newsOption.add(newsConstant.vietnamese[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.vietnamese[2]);
				newsOption.add(newsConstant.vietnamese[3]);
				newsOption.add(newsConstant.vietnamese[5]);
				newsOption.add(newsConstant.vietnamese[6]);
				newsOption.add(newsConstant.vietnamese[11]);

			} else if (selectedCountry.equalsIgnoreCase("Hungary")) {
				newsOption.add(newsConstant.hungarian[0]);
				newsOption.add(countryNameInDifferntLanguage
						.get(selectedCountry));
				newsOption.add(newsConstant.hungarian[2]);
				newsOption.add(newsConstant.hungarian[3]);
				newsOption.add(newsConstant.hungarian[4]);
				newsOption.add(newsConstant.hungarian[5]);
				newsOption.add(newsConstant.hungarian[6]);
				newsOption.add(newsConstant.hungarian[7]);

			}
		} else {
			// This is the English fallback. The optional rows depend on the per-country codes in
			// NewsConstant: "ir" adds Spotlight, "h" adds More Top Stories and "po" adds Most
			// Popular, in the slot order of newsOptionIconIds. Sports is omitted for Israel.
			newsOption.clear();
			newsOption.add("Top Stories");
			newsOption.add(selectedCountry);
			newsOption.add("World");
			newsOption.add("Business");
			newsOption.add("Technology");
			newsOption.add("Entertainment");
			// equalsIgnoreCase lets the lower-case "israel" match the stored "Israel".
			if (!selectedCountry.equalsIgnoreCase("israel"))
				newsOption.add("Sports");
			newsOption.add("Science");
			newsOption.add("Health");
			if (newsConstant.spot_light[selectedCountryPosition]
					.equalsIgnoreCase("ir"))
				newsOption.add("Spotlight");
			if (newsConstant.more_top_stories[selectedCountryPosition]
					.equalsIgnoreCase("h"))
				newsOption.add("More Top Stories");
			if (newsConstant.most_popular[selectedCountryPosition]
					.equalsIgnoreCase("po"))
				newsOption.add("Most Popular");

		}
		// Icons also follow slot order, but each optional slot is added only when its NewsConstant
		// entry for this index is non-empty, not by the country's name or code. Slots 0, 1, 2, 3
		// and 5 are always added.
		newsOptionIcon.clear();
		newsOptionIcon.add(newsOptionIconIds[0]);
		newsOptionIcon.add(flagIds[selectedCountryPosition]);
		newsOptionIcon.add(newsOptionIconIds[2]);
		newsOptionIcon.add(newsOptionIconIds[3]);
		if (!newsConstant.technology[selectedCountryPosition]
				.equalsIgnoreCase(""))
			newsOptionIcon.add(newsOptionIconIds[4]);
		newsOptionIcon.add(newsOptionIconIds[5]);
		if (!newsConstant.sports[selectedCountryPosition].equalsIgnoreCase(""))
			newsOptionIcon.add(newsOptionIconIds[6]);
		if (!newsConstant.science[selectedCountryPosition]
				.equalsIgnoreCase(""))
			newsOptionIcon.add(newsOptionIconIds[7]);
		if (!newsConstant.health[selectedCountryPosition]
				.equalsIgnoreCase(""))
			newsOptionIcon.add(newsOptionIconIds[8]);
		if (!newsConstant.spot_light[selectedCountryPosition]
				.equalsIgnoreCase(""))
			newsOptionIcon.add(newsOptionIconIds[9]);
		if (!newsConstant.more_top_stories[selectedCountryPosition]
				.equalsIgnoreCase(""))
			newsOptionIcon.add(newsOptionIconIds[10]);
		if (!newsConstant.most_popular[selectedCountryPosition]
				.equalsIgnoreCase(""))
			newsOptionIcon.add(newsOptionIconIds[11]);

		// Label i is paired with icon i, so the two lists built above must agree row for row. The
		// icon list has to be at least as long as the label list, or get(i) throws.
		newsOptionRow = new NewsOptionRow[newsOption.size()];
		for (int i = 0; i < newsOption.size(); i++) {
			newsOptionRow[i] = new NewsOptionRow(newsOption.get(i),
					newsOptionIcon.get(i));
		}
		newsOptionAdapter = new NewsOptionAdapter(this,
				R.layout.newsoption_list_row, newsOptionRow);
		newsOptionListView.setAdapter(newsOptionAdapter);
		// The detail heading starts as the top-stories label, which matches the default feed that
		// onCreate and a country change load.
		newsTitleTv.setText(newsOption.get(0));
	}

	/**
	 * Pairs each country name with the flag at the same index. It runs once at start, since the
	 * country list never changes.
	 */
	private void setCountryOptionListView() {
		for (int i = 0; i < countriesName.length; i++) {
			data[i] = new Country_row(countriesName[i], flagIds[i]);
		}
		CountryListAdapter countryAdapter = new CountryListAdapter(this,
				R.layout.country_list_row, data);
		countries.setAdapter(countryAdapter);
	}

	/**
	 * Toggles a list. Only GONE counts as hidden: a list at GONE is shown and slid in with
	 * anim_cleardata_in, and any other state is hidden with anim_cleardata_out. clearAnimation
	 * first cancels a slide that is still running, so the new one starts from the beginning.
	 */
	public void setAnimation(ListView listView) {
		if (listView.getVisibility() == View.GONE) {
			listView.setVisibility(View.VISIBLE);
			listView.requestFocus();
			animation = AnimationUtils.loadAnimation(this,
					R.anim.anim_cleardata_in);
			listView.clearAnimation();
			listView.startAnimation(animation);

		} else {
			listView.setVisibility(View.GONE);
			animation = AnimationUtils.loadAnimation(this,
					R.anim.anim_cleardata_out);
			listView.clearAnimation();
			listView.startAnimation(animation);
		}
	}

	/**
	 * Wires touch and click handling. The touch listeners read the gesture detector fields when a
	 * touch arrives, so createGestureEventListener runs before this in onCreate.
	 */
	public void setOnClickListener() {
		revealFinder.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// While pressed, the button's background is multiplied with a grey to darken
					// it, and the filter is cleared on release.
					revealFinder.getBackground().setColorFilter(
							Color.parseColor("#BBBDBF"),
							PorterDuff.Mode.MULTIPLY);
					revealFinder.invalidate();
					break;

				case MotionEvent.ACTION_UP:
					revealFinder.getBackground().clearColorFilter();
					revealFinder.invalidate();
					break;
				}
				// The gesture detector decides whether the touch was a tap or a swipe.
				return gestureScannerMenuButton.onTouchEvent(event);
			}

		});
		// Swipes on the rest of the header open and close the menu like those on the button.
		gestureListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureScannerHeaderView.onTouchEvent(event);
			}
		};
		headerParent.setOnTouchListener(gestureListener);
		// Tapping the edition header swaps the section list for the country list and back again.
		// show records which of the two is up, so they always trade places together.
		editionHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!show) {
					setAnimation(countries);
					newsOptionListView.setVisibility(View.GONE);
					show = true;
				} else {
					setAnimation(countries);
					newsOptionListView.setVisibility(View.VISIBLE);
					show = false;

				}

			}
		});
		// All three lists report to onItemClick.
		countries.setOnItemClickListener(this);
		newsOptionListView.setOnItemClickListener(this);
		newsListView.setOnItemClickListener(this);
	}

	/**
	 * Builds two gesture detectors around the same menu logic: a swipe right opens the menu if it
	 * is closed, and a swipe left closes it if it is open. The header's callbacks ignore taps,
	 * while the menu button's callbacks also toggle the menu on a tap. Vertical swipes and scrolls
	 * do nothing.
	 */
	private void createGestureEventListener() {
		gestureEventListenerHeaderView = new MainControllerGestureEventListener() {

			@Override
			public void onSwipeRight() {
				if (!isMenuOpened()) {
					openMenu();
				}

			}

			@Override
			public void onSwipeTop() {
			}

			@Override
			public void onSwipeLeft() {
				if (isMenuOpened()) {
					closeMenu();
				}
			}

			@Override
			public void onSwipeBottom() {
			}

			@Override
			public void onScroll(float distanceX, float distanceY, float e1X, float e1Y,
					float e2X, float e2Y) {
			}

			@Override
			public void tapUp() {

			};
		};

		// headerParent's touch listener feeds this detector.
		gestureScannerHeaderView = new GestureDetector(
				this.getApplicationContext(), new HeaderGestureListener(
						gestureEventListenerHeaderView));

		gestureEventListenerMenuButton = new MainControllerGestureEventListener() {

			@Override
			public void onSwipeRight() {
				if (!isMenuOpened()) {
					openMenu();
				}

			}

			@Override
			public void onSwipeTop() {
			}

			@Override
			public void onSwipeLeft() {
				if (isMenuOpened()) {
					closeMenu();
				}
			}

			@Override
			public void onSwipeBottom() {
			}

			@Override
			public void onScroll(float distanceX, float distanceY, float e1X, float e1Y,
					float e2X, float e2Y) {
			}

			// Only the menu button acts on a tap, so a tap elsewhere on the header leaves the menu
			// as it is.
			@Override
			public void tapUp() {
				if (isMenuOpened()) {
					closeMenu();
				} else {
					openMenu();
				}

			};
		};
		gestureScannerMenuButton = new GestureDetector(
				this.getApplicationContext(), new HeaderGestureListener(
						gestureEventListenerMenuButton));

	}

	/**
	 * The menu state comes from the content's left margin, not a flag: openMenu sets it to half
	 * the window width and closeMenu resets it to 0. The margin changes only when the open slide
	 * ends, so until then the menu still reads as closed.
	 */
	public boolean isMenuOpened() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) newsTitleListParent
				.getLayoutParams();
		return p.leftMargin != 0;
	}

	/**
	 * Shows the overlay and menu and hides the detail headings at once, then slides the content
	 * right. The margin is set only when the slide ends, so the content stays where the animation
	 * left it once the animation is cleared.
	 */
	public void openMenu() {

		contentViewOverlay.setVisibility(View.VISIBLE);
		menuOptionsLl.setVisibility(View.VISIBLE);
		flagDetail.setVisibility(View.GONE);
		countryOnDetailTv.setVisibility(View.GONE);
		newsTitleTv.setVisibility(View.GONE);
		Animation moveRight = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.view_to_right);
		moveRight.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation is cleared first, then the margin is set, so the view really sits
				// at the slide's end position rather than only being drawn there.
				newsTitleListParent.clearAnimation();
				// For example, a 720-pixel-wide window gives a margin of 360.
				manuallySetActivityLeftMargin((int) (getWindowWidth() * MENU_WIDTH));
				flagDetail.setVisibility(View.GONE);
				countryOnDetailTv.setVisibility(View.GONE);
				newsTitleTv.setVisibility(View.GONE);

			}
		});

		newsTitleListParent.startAnimation(moveRight);

	}

	/**
	 * Width of the default display in pixels, read fresh on each call.
	 */
	public int getWindowWidth() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;

	}

	/**
	 * Shifts the content without resizing it: the right margin is the negative of the left. A
	 * value of 540 gives margins of 540 on the left and -540 on the right, so the view keeps its
	 * width while it moves past the right edge.
	 */
	private void manuallySetActivityLeftMargin(int leftMargin) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newsTitleListParent
				.getLayoutParams();
		params.setMargins(leftMargin, 0, leftMargin * (-1), 0);
		newsTitleListParent.setLayoutParams(params);
	}

	/**
	 * Unlike openMenu, this resets the margin before the slide, so isMenuOpened reports closed at
	 * once. The country list is folded back into the section list, and the menu and headings are
	 * restored when the slide ends.
	 */
	public void closeMenu() {

		Animation moveLeft = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.view_to_left);
		manuallySetActivityLeftMargin(0);
		countries.setVisibility(View.GONE);
		// The country list is closed here, so show is reset and the next tap on the edition
		// header opens it again.
		show = false;
		newsOptionListView.setVisibility(View.VISIBLE);
		moveLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				newsTitleListParent.clearAnimation();
				menuOptionsLl.setVisibility(View.GONE);
				flagDetail.setVisibility(View.VISIBLE);
				countryOnDetailTv.setVisibility(View.VISIBLE);
				newsTitleTv.setVisibility(View.VISIBLE);

			}
		});

		newsTitleListParent.startAnimation(moveLeft);

	}

	/**
	 * The keys decide which countries take a translated label branch in setnewsOptionListView, and
	 * the values become the row at list position 1. A country removed from here falls back to the
	 * English labels.
	 */
	public void setCountriesNameInDifferentLanguage() {
		countryNameInDifferntLanguage.put("Argentina", "Argentina");
		countryNameInDifferntLanguage.put("Austria", "Österreich");
		countryNameInDifferntLanguage.put("Belgium", "België");
		countryNameInDifferntLanguage.put("Brazil", "Brasil");
		countryNameInDifferntLanguage.put("Czech Republic", "Česká republika");
		countryNameInDifferntLanguage.put("Chile", "Chile");
		countryNameInDifferntLanguage.put("China", "中國");
		countryNameInDifferntLanguage.put("Colombia", "Colombia");
		countryNameInDifferntLanguage.put("Cuba", "Cuba");
		countryNameInDifferntLanguage.put("France", "France");
		countryNameInDifferntLanguage.put("Greece", "Ελλάδα");
		countryNameInDifferntLanguage.put("Hongkong", "香港");
		countryNameInDifferntLanguage.put("Hungary", "Magyarország");
		countryNameInDifferntLanguage.put("Italy", "Italia");
		countryNameInDifferntLanguage.put("Morocco", "Maroc");
		countryNameInDifferntLanguage.put("Mexico", "México");
		countryNameInDifferntLanguage.put("Netherlands", "Nederland");
		countryNameInDifferntLanguage.put("Norway", "Norge");
		countryNameInDifferntLanguage.put("Peru", "Perú");
		countryNameInDifferntLanguage.put("Poland", "Polska");
		countryNameInDifferntLanguage.put("Portugal", "Portugal");
		countryNameInDifferntLanguage.put("Russia", "Россия");
		countryNameInDifferntLanguage.put("Senegal", "Senegal");
		countryNameInDifferntLanguage.put("Switzerland", "Schweiz");
		countryNameInDifferntLanguage.put("Sweden", "Sverige");
		countryNameInDifferntLanguage.put("Turkey", "Türkiye");
		countryNameInDifferntLanguage.put("Venezuela", "Venezuela");
		countryNameInDifferntLanguage.put("Vietnam", "Việt Nam");
	}

	/**
	 * The task builds its parser from the rssFeed field, not from this argument, so each caller
	 * sets the field before calling, as every caller here does. A new task is made for each load,
	 * since an AsyncTask instance can run only once.
	 */
	private void loadFeed(String rssFeed) {
		new NewsFeed().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		String heading;
		switch (parent.getId()) {
		case R.id.optionlistview:
			// The language saved with the country; it defaults to "english" when no country was
			// ever picked.
			selectedcountryLanguage = shared.getString("countrylanguage",
					"english");
			heading = newsOption.get(pos);
			closeMenu();
			// Row 0 is top stories and uses the country's default feed. Any other row passes its
			// list position and label to makeNewsOptionRssUrl. Because some rows are skipped per
			// country, the position need not equal the section slot; for Vietnam, slot 5 sits at
			// position 4.
			if (pos == 0) {
				rssFeed = newsConstant.makeDefaultRssUrl(selectedCountry,
						selectedCountryPosition);
				loadFeed(rssFeed);
			} else {
				rssFeed = newsConstant.makeNewsOptionRssUrl(
						selectedcountryLanguage, selectedCountryPosition, pos,
						heading);
				loadFeed(rssFeed);
			}
			newsTitleTv.setText(heading);
			break;
		case R.id.countyListView:
			// The name, index and language are stored, and commit writes them before
			// setnewsOptionListView rereads the preferences. Without the commit, the edits would
			// not be visible to that rebuild.
			edit.putString("countryname", countriesName[pos]);
			edit.putInt("countryposition", pos);
			// The language is found through the country's allCountriesLanguage entry, the same
			// lookup setnewsOptionListView uses.
			edit.putString("countrylanguage",
					newsConstant.language[newsConstant.allCountriesLanguage[pos]]);
			edit.commit();
			// Picking a country brings the section list back and resets show, as closeMenu does,
			// then rebuilds the sections and loads the new country's default feed.
			countries.setVisibility(View.GONE);
			newsOptionListView.setVisibility(View.VISIBLE);
			show = false;
			setnewsOptionListView();
			rssFeed = newsConstant.makeDefaultRssUrl(selectedCountry,
					selectedCountryPosition);
			loadFeed(rssFeed);

			break;
		case R.id.newslistview:
			// Opening a story needs a connection; without one, only a toast is shown.
			if (NewsConstant.isInternetAvailable(this)) {
				// Open the selected article's link in the browser
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(messages
						.get(pos).getLink().toExternalForm()));
				startActivity(i);
			} else {
				Toast.makeText(this, "No internet connection",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Loads one feed per instance. onPreExecute shows the progress dialog on the UI thread,
	 * doInBackground parses the feed into messages and descriptions, and onPostExecute dismisses
	 * the dialog and refreshes the list. descriptions starts null on each new instance and stays
	 * null if parsing throws, which onPostExecute treats as a failed load.
	 */
	class NewsFeed extends AsyncTask<Void, Void, Void> {
		List<String> descriptions;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// rssFeed is read here on the background thread, after the caller has set it.
				androidSaxFeedParser = new AndroidSaxFeedParser(rssFeed);
				messages = androidSaxFeedParser.parse();
				// descriptions serves only as a success marker and a count, with one entry per
				// message.
				descriptions = new ArrayList<String>(messages.size());
				for (Message msg : messages) {
					descriptions.add(msg.getDescription());
				}

			} catch (Throwable t) {
				// Any failure, errors included, is caught and logged, so the task still reaches
				// onPostExecute. If it happens before descriptions is set, the null marks the load
				// as failed.
				Log.e("AndroidNews", t.getMessage(), t);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fullscreen translucent dialog with the progress layout covers the screen during
			// the load; the field is reassigned on each load.
			mProgressDialog = new Dialog(MainActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mProgressDialog.setContentView(R.layout.progress_dialog);
			mProgressDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			mProgressDialog.dismiss();

			// Views may only be touched on the UI thread
			if (descriptions != null) {
				// An empty feed shows the no-news view instead of an empty list.
				if (descriptions.size() <= 0) {
					newsListView.setVisibility(View.GONE);
					noNews.setVisibility(View.VISIBLE);
				} else {
					newsListView.setVisibility(View.VISIBLE);
					noNews.setVisibility(View.GONE);
				}
			} else {
				// A failed load says so and shows no stories, rather than a null list or the
				// previous feed's stories under the new heading.
				Toast.makeText(MainActivity.this, "Could not load the news",
						Toast.LENGTH_SHORT).show();
				messages = new ArrayList<Message>();
				newsListView.setVisibility(View.GONE);
				noNews.setVisibility(View.VISIBLE);
			}

			// The adapter is rebuilt with the current messages and the saved language after every
			// load.
			NewsListAdapter adapter = new NewsListAdapter(MainActivity.this,
					R.layout.news_list_row, messages, shared.getString(
							"countrylanguage", "english"));

			newsListView.setAdapter(adapter);
		}

	}

}
