package co.uk.calnolin.bhg;

/**
 * Reads the firm's events feed, whose address is the system property "feed.events". Parsing is
 * XMLfunctions' own.
 */
public class XMLfunctionsBlog extends XMLfunctions {

	static final String EVENTS_FEED = "http://www.accountants.example/events/feed/";

	public static String getXML() {
		return getXML(System.getProperty("feed.events", EVENTS_FEED));
	}
}
