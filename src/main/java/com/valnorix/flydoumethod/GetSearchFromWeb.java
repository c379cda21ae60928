/*
 * Fetches a search-results page and converts each result block into a ContentBeans. Each bean is
 * appended to the caller's list, unseen titles are stored through DBDaoUtils, and the list is
 * posted to a Handler as MSG_RESULT. Each request is retried once before isWebConnect is set
 * false. getSearchFromWeb works on a new thread and only appends; getSearchFromWebRefresh runs on
 * the calling thread and clears the list once results are found. The next-page address comes from
 * the pageFooter element and is shared by every result on the page.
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
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetSearchFromWeb {

	/**
	 * Set once at class initialisation, so every bean from this class gets this same string.
	 */
	private static String strDate = (new Date()).toLocaleString();
	public static final int MSG_RESULT = 1;
	/**
	 * Shared across calls and threads; the request that finishes last decides its value.
	 */
	public static boolean isWebConnect = false;
	public static void getSearchFromWeb(final String strUrl, final ArrayList<ContentBeans> arrContent, 
	    	final String strtype, final DBDaoUtils dbDao, final Handler mHandler) {
		Thread thread = new Thread(new Runnable() {
			Document doc = null;
			@Override
			public void run() {
				if(strUrl != null && !strUrl.equals("") && strUrl.contains("http://")){
					try { 
					    doc = Jsoup.connect(strUrl).userAgent("Mozilla").timeout(9000).get();
					} catch (IOException e) {
					    e.printStackTrace();
					}
					// retry once if the first request failed
					if(doc == null){
						try {
						    doc = Jsoup.connect(strUrl).userAgent("Mozilla").timeout(9000).get();
						} catch (IOException e) {
						    e.printStackTrace();
						}
					}
					// Both attempts failed by this point, so up to two 9000 ms timeouts, 18 s in
					// all, can pass first.
					if(doc == null){
						isWebConnect = false;
					}else{
						String strNextHref = "";
	 					ContentBeans beans = null;
	 					// Results sit under the element with id results, and the pager under
	 					// pageFooter. If either is missing, the list or the next address is left
	 					// untouched.
	 					Element eltsMain1 = doc.getElementById("results");
	 					Element eltsMain2 = doc.getElementById("pageFooter");
	 					if(eltsMain2 != null){
	 						Elements eltsPage = eltsMain2.getElementsByTag("a");
							if(JudgeElements.judgeElements(eltsPage)){
								// Only the last footer link is checked. When its text is not the
								// next-page label, strNextHref stays empty, which marks the last
								// page.
								if(eltsPage.get(eltsPage.size()-1).text().equals("下一页>")){
									strNextHref = eltsPage.get(eltsPage.size()-1).attr("href");
									// A relative href is prefixed with the fixed search base path,
									// while absolute ones are kept as they are.
									if(strNextHref != null && !strNextHref.equals("") && ! strNextHref.contains("http://")){
										strNextHref = "http://so.duwenzhang.com/cse/" + strNextHref;
									}
								}
							}
	 					}
	 					if(eltsMain1 != null){
		 					// Each s0 element is one result, and every matched block is read,
		 					// unlike in the category lister.
		 					Elements eltsArticle = eltsMain1.getElementsByClass("s0");
		 					if(JudgeElements.judgeElements(eltsArticle)){
		 						for(int i = 0; i < eltsArticle.size(); i++){
		 							beans = new ContentBeans();
		 							// text and attr on Elements cover every link in the block:
		 							// text joins all their texts, and attr returns the first href
		 							// found.
		 							beans.strTitle = eltsArticle.get(i).getElementsByTag("a").text();
		 							beans.strHref = eltsArticle.get(i).getElementsByTag("a").attr("href");
		 							// The summary comes from c-abstract and the displayed address
		 							// from c-showurl; missing classes yield empty strings.
		 							beans.strContent = eltsArticle.get(i).getElementsByClass("c-abstract").text();
		 							beans.strTips = eltsArticle.get(i).getElementsByClass("c-showurl").text();
		 							beans.strType = strtype;
		 							beans.strNextHref = strNextHref;
		 							beans.strDate = strDate;
		 							arrContent.add(beans);
		 							// Stored only when the count for this title and type is 0 or
		 							// less; the bean is listed either way.
		 							if(dbDao.getCountContentByTwo(GetArrTwo.getArrTwo(beans.strTitle, strtype)) <= 0){
										dbDao.insertContent(beans);
									}
		 						}
		 					}
	 					}
	 					isWebConnect = true;
	 				}
	 			}
				// Posted on every path, including failures, with obj set to the caller's own list.
				Message msg=Message.obtain();
	            msg.what=MSG_RESULT;
	            msg.obj=arrContent;
	            mHandler.sendMessage(msg); 
			}
		});
		
		thread.start();	
	}
	
	/**
	 * Synchronous twin of getSearchFromWeb that blocks the calling thread for up to two requests.
	 */
	public static void getSearchFromWebRefresh(String strUrl, ArrayList<ContentBeans> arrContent, 
			String strtype, DBDaoUtils dbDao, Handler mHandler) {
		Document doc = null;
		if(strUrl != null && !strUrl.equals("") && strUrl.contains("http://")){
			try { 
			    doc = Jsoup.connect(strUrl).userAgent("Mozilla").timeout(9000).get();
			} catch (IOException e) {
			    e.printStackTrace();
			}
			// retry once if the first request failed
			if(doc == null){
				try {
				    doc = Jsoup.connect(strUrl).userAgent("Mozilla").timeout(9000).get();
				} catch (IOException e) {
				    e.printStackTrace();
				}
			}
			if(doc == null){
				isWebConnect = false;
			}else{
				String strNextHref = "";
					ContentBeans beans = null;
					Element eltsMain1 = doc.getElementById("results");
					Element eltsMain2 = doc.getElementById("pageFooter");
					if(eltsMain2 != null){
						Elements eltsPage = eltsMain2.getElementsByTag("a");
						if(JudgeElements.judgeElements(eltsPage)){
							if(eltsPage.get(eltsPage.size()-1).text().equals("下一页>")){
								strNextHref = eltsPage.get(eltsPage.size()-1).attr("href");
								if(strNextHref != null && !strNextHref.equals("") && ! strNextHref.contains("http://")){
									strNextHref = "http://so.duwenzhang.com/cse/" + strNextHref;
								}
							}
						}
					}
					if(eltsMain1 != null){
						Elements eltsArticle = eltsMain1.getElementsByClass("s0");
						if(JudgeElements.judgeElements(eltsArticle)){
							// Cleared only once results exist, so an empty or failed search keeps
							// the previous list.
							arrContent.clear();
						for(int i = 0; i < eltsArticle.size(); i++){
								beans = new ContentBeans();
								beans.strTitle = eltsArticle.get(i).getElementsByTag("a").text();
								beans.strHref = eltsArticle.get(i).getElementsByTag("a").attr("href");
								beans.strContent = eltsArticle.get(i).getElementsByClass("c-abstract").text();
								beans.strTips = eltsArticle.get(i).getElementsByClass("c-showurl").text();
								beans.strType = strtype;
								beans.strNextHref = strNextHref;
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
