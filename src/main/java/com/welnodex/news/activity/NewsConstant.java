/*
 * Per-edition tables and the URLs built from them. A country position indexes edition,
 * allCountriesLanguage and the six section arrays. allCountriesLanguage picks a language name, and
 * that name's place in language picks the row labels in labels. makeNewsOptionRssUrl finds a menu
 * row's heading among those labels, and uses the heading's slot to pick a topic code appended to
 * the edition's top-stories URL.
 */
package com.welnodex.news.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;

/**
 * Languages, menu labels, section codes and feed addresses of the 50 editions. Every per-country
 * array is indexed by the position in MainActivity's countriesName.
 */
public class NewsConstant {

	/**
	 * 17 names. A name's position here is what allCountriesLanguage stores, and the same position
	 * selects its labels array in labels. makeNewsOptionRssUrl looks a name up here, so it must
	 * match exactly.
	 */
	public String[] language = { "english", "spanish", "german", "dutch",
			"portuguese", "czech", "chinese", "italian", "greek", "french",
			"norwegian", "polish", "russian", "swedish", "turkish",
			"vietnamese", "hungarian" };

	/** Index into language for each country. */
	public int[] allCountriesLanguage = { 1, 0, 2, 3, 0, 4, 0, 5, 1, 6, 1, 1,
			0, 9, 0, 8, 6, 16, 0, 0, 0, 7, 0, 0, 9, 1, 0, 3, 0, 0, 10, 0, 1, 0,
			11, 4, 12, 9, 2, 0, 0, 13, 0, 14, 0, 0, 0, 1, 15, 0 };

	/** The service's edition code for each country. */
	String[] edition = { "es_ar", "au", "de_at", "nl_be", "en_bw", "pt-BR_br",
			"ca", "cs_cz", "es_cl", "cn", "es_co", "es_cu", "en_et", "fr",
			"en_gh", "el_gr", "hk", "hu_hu", "in", "en_ie", "en_il", "it",
			"en_ke", "en_my", "fr_ma", "es_mx", "en_na", "nl_nl", "nz",
			"en_ng", "no_no", "en_pk", "es_pe", "en_ph", "pl_pl", "pt-PT_pt",
			"ru_ru", "fr_sn", "de_ch", "en_sg", "en_za", "sv_se", "en_tz",
			"tr_tr", "uk", "us", "en_ug", "es_ve", "vi_vn", "en_zw" };

	/*
	 * Menu labels in the slot order of MainActivity's newsOptionIconIds. Slot 1 is the country's
	 * own row, named from countryNameInDifferntLanguage.
	 */
	String[] english = { "Top Stories", "", "World", "Business", "Technology",
			"Entertainment", "Sports", "Science", "Health", "Spotlight",
			"More Top Stories", "Most Popular" };
	/**
	 * Each label array has 12 entries, in the same slot order as the topics array in
	 * makeNewsOptionRssUrl.
	 */
	public String[] spanish = { "Noticias destacadas", "", "Internacional",
			"Economía", "Tecnología", "Entretenimiento", "Deportes", "Ciencia",
			"Salud", "En el punto de mira", "Más noticias destacadas",
			"Más populares" };
	public String[] german = { "Schlagzeilen", "", "International",
			"Wirtschaft", "Technik", "Unterhaltung", "Sport", "Wissenschaft",
			"Gesundheit", "Im Blickpunkt", "Weitere Schlagzeilen",
			"Meistgelesen" };
	public String[] dutch = { "Voorpaginanieuws", "", "Wereld", "Economie",
			"Technologie", "Entertainment", "Sport", "Wetenschap",
			"Gezondheid", "In de kijker", "Meer voorpaginanieuws",
			"Meest gelezen" };
	public String[] portuguese = { "Principais notícias", "", "Mundo",
			"Economia", "Tecnologia", "Entretenimento", "Esportes", "Ciência",
			"Saúde", "Em destaque", "Mais notícias principais",
			"Mais populares" };
	public String[] czech = { "Hlavní zprávy", "", "Svět", "Ekonomika",
			"Technologie", "Zábava", "Sport", "Věda", "Zdraví", "Zajímavosti",
			"Další hlavní zprávy", "Nejčtenější" };
	public String[] chinese = { "焦點新聞", "", "國際", "財經", "科技", "娛樂", "體育",
			"科學", "健康", "特別報導", "更多焦點新聞", "熱門新聞" };
	public String[] italian = { "Notizie principali", "", "Esteri",
			"Economia", "Tecnologia", "Spettacoli", "Sport", "Scienza",
			"Salute", "In primo piano", "Altre notizie principali",
			"Più lette" };
	public String[] greek = { "Κυριότερες ειδήσεις", "", "Κόσμος",
			"Οικονομία", "Τεχνολογία", "Ψυχαγωγία", "Αθλητισμός", "Επιστήμη",
			"Υγεία", "Στο επίκεντρο", "Περισσότερες ειδήσεις",
			"Δημοφιλέστερα" };
	public String[] french = { "À la une", "", "International", "Économie",
			"Technologie", "Divertissement", "Sports", "Sciences", "Santé",
			"Gros plan", "Autres titres à la une", "Les plus populaires" };
	public String[] Norwegian = { "Toppsaker", "", "Verden", "Næringsliv",
			"Teknologi", "Underholdning", "Sport", "Vitenskap", "Helse",
			"I fokus", "Flere toppsaker", "Mest populære" };
	public String[] polish = { "Najważniejsze", "", "Świat", "Biznes",
			"Technologia", "Rozrywka", "Sport", "Nauka", "Zdrowie",
			"W centrum uwagi", "Więcej najważniejszych", "Najpopularniejsze" };
	public String[] russian = { "Главные новости", "", "В мире", "Бизнес",
			"Технологии", "Развлечения", "Спорт", "Наука", "Здоровье",
			"В центре внимания", "Другие главные новости", "Самое популярное" };
	public String[] swedish = { "Toppnyheter", "", "Världen", "Ekonomi",
			"Teknik", "Nöje", "Sport", "Vetenskap", "Hälsa", "I fokus",
			"Fler toppnyheter", "Mest populära" };
	public String[] turkish = { "Manşetler", "", "Dünya", "Ekonomi",
			"Teknoloji", "Magazin", "Spor", "Bilim", "Sağlık", "Gündem",
			"Diğer manşetler", "En popüler" };
	public String[] vietnamese = { "Tin nổi bật", "", "Thế giới",
			"Kinh doanh", "Công nghệ", "Giải trí", "Thể thao", "Khoa học",
			"Sức khỏe", "Tiêu điểm", "Thêm tin nổi bật", "Phổ biến nhất" };
	/**
	 * Every label array is declared above labels, because field initializers run in textual order
	 * and an array declared below it would be null there.
	 */
	public String[] hungarian = { "Vezető hírek", "", "Világ", "Gazdaság",
			"Technológia", "Szórakozás", "Sport", "Tudomány", "Egészség",
			"Reflektorfényben", "További vezető hírek", "Legnépszerűbb" };

	/** Labels of each language, in the order of language. */
	String[][] labels = { english, spanish, german, dutch, portuguese, czech,
			chinese, italian, greek, french, Norwegian, polish, russian,
			swedish, turkish, vietnamese, hungarian };

	/*
	 * Topic codes of the optional sections, "" where the edition lacks the section: "ir"
	 * Spotlight, "po" Most Popular, "h" More Top Stories.
	 */
	public String[] technology = {
			"tc", "tc", "tc", "tc", "tc", "tc", "tc", "tc", "tc", "tc",
			"tc", "tc", "tc", "tc", "tc", "tc", "tc", "tc", "tc", "tc",
			"tc", "tc", "tc", "tc", "tc", "tc", "tc", "tc", "tc", "tc",
			"tc", "tc", "tc", "tc", "tc", "", "tc", "tc", "tc", "tc",
			"tc", "tc", "tc", "tc", "tc", "tc", "tc", "tc", "", "tc" };
	/**
	 * Like technology, each section array holds one code for each of the 50 country positions.
	 */
	public String[] sports = {
			"s", "s", "s", "s", "s", "s", "s", "s", "s", "s",
			"s", "s", "s", "s", "s", "s", "s", "s", "s", "s",
			"", "s", "s", "s", "s", "s", "s", "s", "s", "s",
			"s", "s", "s", "s", "s", "s", "s", "s", "s", "s",
			"s", "s", "s", "s", "s", "s", "s", "s", "s", "s" };
	public String[] science = {
			"snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc",
			"snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc",
			"snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc",
			"snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc",
			"snc", "snc", "snc", "snc", "snc", "snc", "snc", "snc", "", "snc" };
	public String[] health = {
			"m", "m", "m", "m", "m", "m", "m", "m", "m", "",
			"m", "m", "m", "m", "m", "m", "", "", "m", "m",
			"m", "m", "m", "m", "m", "m", "m", "m", "m", "m",
			"m", "m", "m", "m", "", "m", "m", "m", "m", "m",
			"m", "m", "m", "m", "m", "m", "m", "m", "", "m" };
	public String[] spot_light = {
			"", "ir", "", "", "", "", "ir", "", "", "",
			"", "", "", "ir", "", "", "", "", "ir", "",
			"", "ir", "", "ir", "", "", "", "", "", "",
			"", "ir", "", "", "", "", "", "", "", "ir",
			"", "", "", "", "ir", "ir", "", "", "", "" };
	public String[] most_popular = {
			"po", "po", "po", "po", "", "po", "po", "po", "po", "",
			"po", "po", "", "", "", "po", "", "", "po", "po",
			"po", "", "", "", "po", "po", "", "po", "po", "",
			"po", "", "po", "po", "", "po", "po", "", "po", "po",
			"po", "po", "", "", "po", "po", "", "po", "po", "" };
	public String[] more_top_stories = {
			"", "h", "", "", "", "", "h", "", "", "",
			"", "", "", "", "", "", "", "", "h", "",
			"", "", "", "", "", "h", "", "h", "", "",
			"", "", "h", "", "", "", "", "", "h", "",
			"", "", "", "", "h", "h", "", "h", "", "" };

	/**
	 * Returns false when there is no active network or when it is not connected.
	 */
	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when no network is active, for example after a test clears it, and the
		// check below turns that into false.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/** The edition's top stories. The server is the system property news.server. */
	public String makeDefaultRssUrl(String countryName, int countryPosition) {
		// The property is read on each call, so setting news.server redirects both this and
		// makeNewsOptionRssUrl. For example, position 18 gives the host plus
		// /news?ned=in&output=rss.
		return System.getProperty("news.server", "http://news.google.com")
				+ "/news?ned=" + edition[countryPosition] + "&output=rss";
	}

	/**
	 * The section that an option row stands for. Rows shift where an edition lacks a section, so
	 * the section is found from the row's heading; row 1 is the edition's national section.
	 */
	public String makeNewsOptionRssUrl(String language, int countryPosition,
			int optionPosition, String heading) {
		// Slot i holds the topic for label slot i. Slot 0, Top Stories, has no code, and slots 1,
		// 2, 3 and 5 are the same for every edition. The rest depend on the country.
		String[] topics = { "", "n", "w", "b", technology[countryPosition],
				"e", sports[countryPosition], science[countryPosition],
				health[countryPosition], spot_light[countryPosition],
				more_top_stories[countryPosition],
				most_popular[countryPosition] };
		// Row 1 is labelled with the country's own name, and the label arrays keep "" in that
		// slot, so a lookup by heading could not find it. It is fixed to slot 1 instead.
		int slot = 1;
		if (optionPosition != 1) {
			// The parameter hides the field, so this.language is the name list. For example,
			// "german" is at index 2, and "Wirtschaft" is at index 3 in german, so slot 3 is
			// chosen.
			slot = Arrays.asList(
					labels[Arrays.asList(this.language).indexOf(language)])
					.indexOf(heading);
		}
		// For position 18 and heading "Business", this gives the top-stories URL plus &topic=b.
		return makeDefaultRssUrl(null, countryPosition) + "&topic="
				+ topics[slot];
	}
}
