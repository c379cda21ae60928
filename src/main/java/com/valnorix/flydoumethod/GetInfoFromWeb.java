/*
 * Fetches a single article page and turns it into an InfoBeans, which is appended to the caller's
 * list, inserted through DBDaoUtils and posted to a Handler as MSG_RESULT. getInfoFromWeb runs on
 * a new thread and reads the author block and the wenzhangziti element. getInfoFromWebRefresh runs
 * on the calling thread and instead reads the first three table rows beside sprite-bluelef2. The
 * two helpers at the end parse stored article HTML back into paragraphs, returned either as
 * RecordBeans or as one newline-joined string.
 */
package com.valnorix.flydoumethod;

import android.os.Handler;
import android.os.Message;

import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumeiwen.data.InfoBeans;
import com.valnorix.flydoumeiwen.data.RecordBeans;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetInfoFromWeb {

	/**
	 * Fixed at class initialisation, so every bean from this class shares one timestamp.
	 */
	private static String strDate = (new Date()).toLocaleString();
	public static final int MSG_RESULT = 1;
	public static boolean isWebConnect = false;
	
	public static void getInfoFromWeb(final String strUrl, final String title, 
			final ArrayList<InfoBeans> arrInfo, final DBDaoUtils dbDao, final Handler mHandler) {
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
	 				if(doc == null){
						isWebConnect = false;
					}else{
						// The bean is inserted without any prior count check, unlike the listing
						// fetchers.
						InfoBeans beans = new InfoBeans();
						// The texts of all author-class elements are joined into strTips.
						Elements eltsTips = doc.getElementsByClass("author");
						if(JudgeElements.judgeElements(eltsTips)){
							beans.strTips = eltsTips.text();
						}else{
							beans.strTips = "";
						}
						Element eltContent = doc.getElementById("wenzhangziti");
						if(eltContent != null){
							// toString keeps the element's HTML markup, which the helpers below
							// can split into p paragraphs.
							beans.strContent = eltContent.toString();
						}else{
							beans.strContent = "";
						}
						// The title comes from the caller, not from the page.
						beans.strTitle = title;
						beans.strHref = strUrl;
						beans.strDate = strDate;
						arrInfo.add(beans);
						dbDao.insertinfo(beans);
						isWebConnect = true;
					}
	 			}
				Message msg=Message.obtain();
	            msg.what=MSG_RESULT;
	            msg.obj=arrInfo;
	            mHandler.sendMessage(msg); 
			}
		});
		
		thread.start();
	}
	
	/**
	 * Takes no title; the title is read from the first table row instead. Blocks the calling
	 * thread for the duration of the request.
	 */
	public static void getInfoFromWebRefresh(String strUrl, ArrayList<InfoBeans> arrInfo, 
			DBDaoUtils dbDao, Handler mHandler) {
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
				Elements eltsMain1 = doc.getElementsByClass("sprite-bluelef2");
				if(eltsMain1 != null && eltsMain1.size() > 0){
					Elements eltsMain2 = eltsMain1.parents();
					Elements eltsMain3 = eltsMain2.get(0).getElementsByTag("table");
					if(JudgeElements.judgeElements(eltsMain3)){
						Elements eltsArticle = eltsMain3.get(0).getElementsByTag("tr");
						// Needs more than two rows: row 0 is the title, row 1 the tips and row 2
						// the content as HTML. With fewer rows nothing is added, yet isWebConnect
						// is still set true.
						if(JudgeElements.judgeElements(eltsArticle) && eltsArticle.size() > 2){
							InfoBeans beans = new InfoBeans();
							beans.strTitle = eltsArticle.get(0).text();
							beans.strTips = eltsArticle.get(1).text();
							beans.strContent = eltsArticle.get(2).toString();
							beans.strHref = strUrl;
							beans.strDate = strDate;
							arrInfo.add(beans);
							dbDao.insertinfo(beans);
						}	
					}
				}
				isWebConnect = true;
			}
		}
		// Sent whether or not a bean was added.
		Message msg=Message.obtain();
	    msg.what=MSG_RESULT;
	    msg.obj=arrInfo;
	    mHandler.sendMessage(msg);
	}
	
	/**
	 * Each p element becomes a RecordBeans whose title is its text, while strHref and iType keep
	 * their defaults. Input without p elements gives an empty list.
	 */
	public static ArrayList<RecordBeans> getInfoFromString(String strInfo){
	    ArrayList<RecordBeans> arrRecord = new ArrayList<RecordBeans>();
	    Document doc = Jsoup.parse(strInfo);
	    if(doc != null){
	    	Elements eltsP = doc.getElementsByTag("p");
	    	if(JudgeElements.judgeElements(eltsP)){
	    		for(int i = 0; i < eltsP.size(); i++){
	    			RecordBeans beans = new RecordBeans();
	    			beans.strTitle = eltsP.get(i).text();
	    			arrRecord.add(beans);
	    		}
	    	}
	    }
		return arrRecord;
	}
	
	public static String getSaveFromString(String strInfo){
		String mResult = "";
	    Document doc = Jsoup.parse(strInfo);
	    if(doc != null){
	    	Elements eltsP = doc.getElementsByTag("p");
	    	if(JudgeElements.judgeElements(eltsP)){
	    		for(int i = 0; i < eltsP.size(); i++){
	    			// A newline goes before each paragraph, so paragraphs A and B give \nA\nB.
	    			// Input without paragraphs gives an empty string.
	    			mResult += "\n";
	    			mResult += eltsP.get(i).text();
	    		}
	    	}
	    }
		return mResult;
	}
}
