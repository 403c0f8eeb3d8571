package co.uk.calnolin.bhg;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the firm's news feed and parses it. The feed address is the system property "feed.news",
 * which defaults to the firm's feed.
 */
public class XMLfunctions {

	static final String NEWS_FEED = "http://www.accountants.example/feed/";

	public static String getXML() {
		return getXML(System.getProperty("feed.news", NEWS_FEED));
	}

	/**
	 * The whole body of the feed at that address, or "" when it cannot be read, which parses to an
	 * empty list.
	 */
	static String getXML(String address) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.e("XMLfunctions", "Could not read " + address, e);
			return "";
		}
	}

	/**
	 * Parses the feed text. Text that is not XML gives an empty document, so the list is empty.
	 */
	public static Document XMLfromString(String xml) {
		DocumentBuilder builder;
		try {
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		try {
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (SAXException | IOException e) {
			Log.e("XMLfunctions", "Could not parse the feed", e);
			return builder.newDocument();
		}
	}

	/**
	 * The text of the first element under item with that tag, or "" when there is none.
	 */
	public static String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0) {
			return "";
		}
		return n.item(0).getTextContent();
	}
}
