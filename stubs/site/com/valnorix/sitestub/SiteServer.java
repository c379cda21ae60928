/*
 * Stand-in for the article site that the app reads (www.duwenzhang.com for category lists and
 * articles, so.duwenzhang.com for search). That site can't be had here. This small HTTP server
 * builds its pages from articles.txt beside it, in the shape the app's parsers read. The app
 * reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests
 * arrive in absolute form and are answered by host and path; anything else gets a 404.
 *
 * Run on its own: java stubs/site/com/valnorix/sitestub/SiteServer.java PORT
 */
package com.valnorix.sitestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiteServer {

	/** The data file, relative to the project's root. */
	public static final String DATA = "stubs/site/com/valnorix/sitestub/articles.txt";
	static final int LIST_PAGE_SIZE = 4;
	static final int SEARCH_PAGE_SIZE = 5;
	static final String SITE = "http://www.duwenzhang.com";

	private static final Pattern LIST = Pattern.compile("/wenzhang/(\\w+)(?:/|/list_(\\d+)\\.html)?");
	private static final Pattern ARTICLE = Pattern.compile("/wenzhang/(\\w+)/(\\d+)/(\\d+)\\.html");

	/** One line of the data file: category, date, id, title, author, paragraphs split by '|'. */
	static final class Article {
		String category, date, id, title, author;
		String[] paragraphs;

		String href() {
			return SITE + "/wenzhang/" + category + "/" + date + "/" + id + ".html";
		}

		String text() {
			return String.join("", paragraphs);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("article site stand-in on 127.0.0.1:" + args[0]);
	}

	public static HttpServer start(int port) throws IOException {
		List<Article> articles = load();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, articles));
		server.start();
		return server;
	}

	static List<Article> load() throws IOException {
		List<Article> articles = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			Article a = new Article();
			a.category = f[0];
			a.date = f[1];
			a.id = f[2];
			a.title = f[3];
			a.author = f[4];
			a.paragraphs = f[5].split("\\|");
			articles.add(a);
		}
		return articles;
	}

	static void answer(HttpExchange exchange, List<Article> articles) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
		}
		String path = uri.getPath();
		String page = null;
		if (host.equals("www.duwenzhang.com")) {
			page = wenzhang(path, articles);
		} else if (host.equals("so.duwenzhang.com") && path.equals("/cse/search")) {
			page = search(uri.getRawQuery(), articles);
		}
		byte[] body = (page == null ? "<html><body>404</body></html>" : page).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String wenzhang(String path, List<Article> articles) {
		Matcher m = ARTICLE.matcher(path);
		if (m.matches()) {
			for (Article a : articles) {
				if (a.category.equals(m.group(1)) && a.date.equals(m.group(2)) && a.id.equals(m.group(3))) {
					return articlePage(a);
				}
			}
			return null;
		}
		m = LIST.matcher(path);
		if (!m.matches()) {
			return null;
		}
		List<Article> rows = new ArrayList<>();
		for (Article a : articles) {
			if (a.category.equals(m.group(1))) {
				rows.add(a);
			}
		}
		int pages = (rows.size() + LIST_PAGE_SIZE - 1) / LIST_PAGE_SIZE;
		int number = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
		if (rows.isEmpty() || number < 1 || number > pages) {
			return null;
		}
		return listPage(m.group(1), rows.subList((number - 1) * LIST_PAGE_SIZE,
				Math.min(rows.size(), number * LIST_PAGE_SIZE)), number, pages);
	}

	/**
	 * The rows are tables of class tbspan beside the sprite-bluelef2 marker; a last tbspan closes
	 * the list. The pager sits inside the marker's fourth ancestor, "下一页" second to last.
	 */
	static String listPage(String category, List<Article> rows, int number, int pages) {
		StringBuilder b = new StringBuilder(head(category));
		b.append("<div id=\"wrap\"><div class=\"main\"><div class=\"left\"><div class=\"list\">");
		b.append("<span class=\"sprite-bluelef2\">").append(category).append("</span>");
		for (Article a : rows) {
			b.append("<table class=\"tbspan\"><tr><td>&middot;</td></tr>");
			b.append("<tr><td><a href=\"").append(SITE).append("/wenzhang/").append(category).append("/\">[")
					.append(category).append("]</a> <a href=\"").append(a.href()).append("\">")
					.append(a.title).append("</a></td></tr>");
			b.append("<tr><td>").append(tips(a)).append("</td></tr>");
			b.append("<tr><td>").append(a.paragraphs[0]).append("</td></tr></table>");
		}
		b.append("<table class=\"tbspan\"><tr><td>第").append(number).append("页，共").append(pages)
				.append("页</td></tr></table></div></div>");
		b.append("<div class=\"pages\"><a href=\"list_1.html\">首页</a>");
		if (number > 1) {
			b.append("<a href=\"list_").append(number - 1).append(".html\">上一页</a>");
		}
		if (number < pages) {
			b.append("<a href=\"list_").append(number + 1).append(".html\">下一页</a>");
		}
		b.append("<a href=\"list_").append(pages).append(".html\">末页</a></div>");
		return b.append("</div></div></body></html>").toString();
	}

	static String articlePage(Article a) {
		StringBuilder b = new StringBuilder(head(a.title));
		b.append("<h1>").append(a.title).append("</h1><div class=\"author\">").append(tips(a))
				.append("</div><div id=\"wenzhangziti\">");
		for (String p : a.paragraphs) {
			b.append("<p>").append(p).append("</p>");
		}
		return b.append("</div></body></html>").toString();
	}

	/** Hits are .s0 blocks in #results; #pageFooter ends with "下一页>" while more hits follow. */
	static String search(String rawQuery, List<Article> articles) {
		String q = "", gbk = "";
		int number = 0;
		for (String pair : String.valueOf(rawQuery).split("&")) {
			if (pair.startsWith("q=")) {
				String[] readings = decode(pair.substring(2));
				q = readings[0].trim();
				gbk = readings[1].trim();
			} else if (pair.startsWith("p=")) {
				number = Integer.parseInt(pair.substring(2));
			}
		}
		List<Article> hits = new ArrayList<>();
		for (Article a : articles) {
			if (holds(a, q) || holds(a, gbk)) {
				hits.add(a);
			}
		}
		StringBuilder b = new StringBuilder(head(q)).append("<div id=\"results\">");
		int from = number * SEARCH_PAGE_SIZE;
		for (int i = from; i < Math.min(hits.size(), from + SEARCH_PAGE_SIZE); i++) {
			Article a = hits.get(i);
			b.append("<div class=\"s0\"><h3><a href=\"").append(a.href()).append("\">").append(a.title)
					.append("</a></h3><div class=\"c-abstract\">").append(a.paragraphs[0])
					.append("</div><span class=\"c-showurl\">").append(a.href().substring(7))
					.append("</span></div>");
		}
		b.append("</div><div id=\"pageFooter\">");
		for (int i = 0; i * SEARCH_PAGE_SIZE < hits.size(); i++) {
			b.append("<a href=\"").append(searchHref(q, i)).append("\">").append(i + 1).append("</a>");
		}
		if (from + SEARCH_PAGE_SIZE < hits.size()) {
			b.append("<a href=\"").append(searchHref(q, number + 1)).append("\">下一页&gt;</a>");
		}
		return b.append("</div></body></html>").toString();
	}

	static boolean holds(Article a, String q) {
		return !q.isEmpty() && (a.title.contains(q) || a.text().contains(q));
	}

	static String searchHref(String q, int number) {
		return "search?q=" + URLEncoder.encode(q, StandardCharsets.UTF_8) + "&amp;p=" + number;
	}

	/**
	 * The app sends q as UTF-8 (main screen) or GBK (search screen), and GBK bytes may also be
	 * valid UTF-8, so both readings are given: the UTF-8 one where the bytes are valid UTF-8,
	 * else the GBK one, then the GBK one.
	 */
	static String[] decode(String raw) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < raw.length(); i++) {
			char c = raw.charAt(i);
			if (c == '%' && i + 2 < raw.length()) {
				bytes.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				bytes.write(c == '+' ? ' ' : c);
			}
		}
		String gbk = new String(bytes.toByteArray(), Charset.forName("GBK"));
		try {
			return new String[] { StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes.toByteArray())).toString(), gbk };
		} catch (CharacterCodingException e) {
			return new String[] { gbk, gbk };
		}
	}

	static String head(String title) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>";
	}

	static String tips(Article a) {
		return "作者：" + a.author + "　日期：" + a.date;
	}
}
