/*
 * Fetches a category listing page with Jsoup and turns each article block into a ContentBeans.
 * Each bean is appended to the caller's list, and beans not already stored are inserted through
 * DBDaoUtils. The list is then posted to a Handler as MSG_RESULT. getContentFromWeb does this on a
 * new thread and only appends; getContentFromWebRefresh runs on the calling thread and replaces
 * the list once article blocks are found. Both record whether the page was fetched in the shared
 * static isWebConnect, and every article from one page carries that page's next-page address.
 */
package com.valnorix.flydoumethod;

import android.os.Handler;
import android.os.Message;

import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumeiwen.data.ContentBeans;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class GetContentFromWeb {
	/**
	 * Computed once when the class is initialised, so every bean from every call gets the same
	 * timestamp string.
	 */
	private static String strDate = (new Date()).toLocaleString();
	public static final int MSG_RESULT = 1;
	/**
	 * Set false when no document comes back and true once one is parsed. It is left unchanged when
	 * the URL fails the check.
	 */
	public static boolean isWebConnect = false;
	public static void getContentFromWeb(final String strUrl, final ArrayList<ContentBeans> arrContent, 
			final String strtype, final DBDaoUtils dbDao, final Handler mHandler) {
		Thread thread = new Thread(new Runnable() {
			Document doc = null;
			@Override
			public void run() {
				if(strUrl != null && !strUrl.equals("") && strUrl.contains("http://")){
					try { 
					    // A failed request only prints its stack trace, leaving doc null so the
					    // next branch reports no connection. The timeout is 9000 ms.
					    doc = Jsoup.connect(strUrl).userAgent("Mozilla").timeout(9000).get();
					} catch (IOException e) {
					    e.printStackTrace();
					}
					if(doc == null){
						isWebConnect = false;
					}else{
						String strNextHref = "";
						ContentBeans beans = null;
						// Articles are located relative to the sprite-bluelef2 element. Its
						// parents hold the tbspan article blocks, and an ancestor several levels
						// up holds the pager links.
						Elements eltsMain1 = doc.getElementsByClass("sprite-bluelef2");
						if(eltsMain1 != null && eltsMain1.size() > 0){
							Elements eltsMain2 = eltsMain1.parents();
							Elements eltsArticle = eltsMain2.get(0).getElementsByClass("tbspan");
							if(JudgeElements.judgeElements(eltsArticle)){
								Elements eltsMain3 = eltsMain2.parents();
								Elements eltsMain4 = eltsMain3.parents().parents().get(0).getElementsByTag("a");
								if(JudgeElements.judgeElements(eltsMain4)){
									// the second-to-last link is the "next page" link
									if(eltsMain4.get(eltsMain4.size()-2).text().equals("下一页")){
										// Needs at least two links. When the second-to-last link
										// text does not match, strNextHref stays empty, which
										// marks the last page.
										strNextHref = eltsMain4.get(eltsMain4.size()-2).attr("href");
										// Relative hrefs are rebuilt against strUrl. For a URL
										// ending in cat/list_2.html and the href list_3.html, the
										// split keeps everything before /list_, giving an address
										// ending in cat/list_3.html. A URL without /list_ simply
										// gets a slash and the href appended.
										if(! strNextHref.contains("http://")){
											if(strUrl.contains("/list_")){
												strNextHref = strUrl.split("/list_")[0] + "/" + strNextHref;
											}else{
												strNextHref = strUrl + "/" + strNextHref;
											}
										}
									}
								}
								// The size() - 1 bound leaves the last tbspan block unread. Each
								// block needs at least four tr rows: row 1 holds the links, row 2
								// the tips and row 3 the summary.
								for(int i = 0; i < eltsArticle.size() - 1; i++){
									beans = new ContentBeans();
									Elements eltsLi = eltsArticle.get(i).getElementsByTag("tr");
									Elements eltsA = eltsLi.get(1).getElementsByTag("a");
									if(JudgeElements.judgeElements(eltsA)){
										// The last link in row 1 supplies the title and address;
										// when the row has no links, both stay empty.
										beans.strTitle = eltsA.get(eltsA.size() -1).text();
										beans.strHref = eltsA.get(eltsA.size() - 1).attr("href");
									}else{
										beans.strTitle = "";
										beans.strHref = "";
									}
									beans.strTips = eltsLi.get(2).text();
									beans.strContent = eltsLi.get(3).text();
									beans.strNextHref = strNextHref;
									beans.strType = strtype;
									beans.strDate = strDate;
									// Every parsed bean joins the list, even when it is already in
									// the database.
									arrContent.add(beans);
									// Inserted only when getCountContentByTwo, given getArrTwo of
									// this title and type, returns 0 or less.
									if(dbDao.getCountContentByTwo(GetArrTwo.getArrTwo(beans.strTitle, strtype)) <= 0){
										dbDao.insertContent(beans);
									}
								}
							}
						}
						isWebConnect = true;
					}
				}
				// The message is sent on every path, including a bad URL or a failed fetch, so the
				// handler has to check isWebConnect or the list itself. obj is the same list
				// instance the caller passed in.
				Message msg=Message.obtain();
	            msg.what=MSG_RESULT;
	            msg.obj=arrContent;
	            mHandler.sendMessage(msg); 
			}
		});
		
		thread.start();
	}
	
	/**
	 * Same parsing as getContentFromWeb, but synchronous: the network request runs on the calling
	 * thread and blocks it.
	 */
	public static void getContentFromWebRefresh(String strUrl, ArrayList<ContentBeans> arrContent, 
			String strtype, DBDaoUtils dbDao, Handler mHandler) {
		Document doc = null;
		if(strUrl != null && !strUrl.equals("") && strUrl.contains("http://")){
			try { 
			    doc = Jsoup.connect(strUrl).userAgent("Mozilla").timeout(9000).get();
			} catch (IOException e) {
			    e.printStackTrace();
			}
			if(doc == null){
				isWebConnect = false;
			}else{
				String strNextHref = "";
				ContentBeans beans = null;
				Elements eltsMain1 = doc.getElementsByClass("sprite-bluelef2");
				if(eltsMain1 != null && eltsMain1.size() > 0){
					Elements eltsMain2 = eltsMain1.parents();
					Elements eltsArticle = eltsMain2.get(0).getElementsByClass("tbspan");
					if(JudgeElements.judgeElements(eltsArticle)){
						Elements eltsMain3 = eltsMain2.parents();
						Elements eltsMain4 = eltsMain3.parents().parents().get(0).getElementsByTag("a");
						if(JudgeElements.judgeElements(eltsMain4)){
							// the second-to-last link is the "next page" link
							if(eltsMain4.get(eltsMain4.size()-2).text().equals("下一页")){
								strNextHref = eltsMain4.get(eltsMain4.size()-2).attr("href");
								if(! strNextHref.contains("http://")){
									if(strUrl.contains("/list_")){
										strNextHref = strUrl.split("/list_")[0] + "/" + strNextHref;
									}else{
										strNextHref = strUrl + "/" + strNextHref;
									}
								}
							}
						}
						// The list is cleared only after article blocks are found, so a failed
						// fetch or an unexpected page leaves the previous contents in place.
						arrContent.clear();
						for(int i = 0; i < eltsArticle.size() - 1; i++){
							beans = new ContentBeans();
							Elements eltsLi = eltsArticle.get(i).getElementsByTag("tr");
							Elements eltsA = eltsLi.get(1).getElementsByTag("a");
							if(JudgeElements.judgeElements(eltsA)){
								beans.strTitle = eltsA.get(eltsA.size() -1).text();
								beans.strHref = eltsA.get(eltsA.size() - 1).attr("href");
							}else{
								beans.strTitle = "";
								beans.strHref = "";
							}
							beans.strTips = eltsLi.get(2).text();
							beans.strContent = eltsLi.get(3).text();
							beans.strNextHref = strNextHref;
							beans.strType = strtype;
							beans.strDate = strDate;
							arrContent.add(beans);
							if(dbDao.getCountContentByTwo(GetArrTwo.getArrTwo(beans.strTitle, strtype)) <= 0){
								dbDao.insertContent(beans);
							}
						}
					}
				}
				isWebConnect = true;
			}
		}
		Message msg=Message.obtain();
        msg.what=MSG_RESULT;
        msg.obj=arrContent;
        mHandler.sendMessage(msg); 
	}
}
