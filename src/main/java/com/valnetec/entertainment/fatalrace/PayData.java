/*
 * Loads the in-app purchase table from an iap.xml asset into a map of item records keyed by id.
 * The asset folder is resFatalRaceLite when the asset root contains it, otherwise resFatalRace.
 * Each iap element becomes one ItemData whose fields are filled only from non-empty attributes.
 * The price attribute yields both a raw string and a value divided by 100.
 */
package com.valnetec.entertainment.fatalrace;

import android.content.Context;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PayData {
	/**
	 * One purchasable item; String fields stay null, and cmIsRepeated and cmType keep false and 0,
	 * when their attribute is absent or empty.
	 */
	public static class ItemData {
		public String id;
		public String cmPayCode;
		public boolean cmIsRepeated;
		public int cmType;
		public String mmPayCode;
		public String unicomPayCode;
		public String telecomChanenlPayCode;
		public String telecomCarrierPayCode;
		public String alipayName;
		public String qhMoney;
		public String rmb;
		public String alipayMoney;
		public String desc;
		public String miPayCode;
		public String dyID;
		public String dyPrice;
		public String telecomTVID;
		public String thaiGooglePlayID;
		public String liantongtvID;
		
	}
	
	/**
	 * Keys are the id attributes; an element repeating an id replaces the earlier entry, and a
	 * missing id attribute yields an empty-string key.
	 */
	public HashMap<String, ItemData> data = new HashMap<String, PayData.ItemData>();
		
	/**
	 * Parse and I/O errors, and NumberFormatException from numeric attributes, propagate to the
	 * caller; AndroidActivity finishes when this throws.
	 */
	public static PayData readPayData(Context context) throws Exception {
		try {
			PayData payData = new PayData();

			String assetDirName = "resFatalRace";
			List<String> list = Arrays.asList(context.getAssets().list(""));
			if (list.contains("resFatalRaceLite"))
				assetDirName = "resFatalRaceLite";

			// read from game asset folder
			// 从各游戏的apk里读取asset文件夹下的iap.xml
			InputStream assetsIAPStream = context.getAssets()
					.open(assetDirName + "/database/iap.xml");

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

			Document doc;
			try {
				doc = dBuilder.parse(assetsIAPStream);
			} finally {
				// Closed in finally so the asset stream is released even when parsing fails.
				assetsIAPStream.close();
			}
			doc.getDocumentElement().normalize();
			// Matches iap elements at any depth, in document order.
			NodeList nodeList = doc.getElementsByTagName("iap"); // 获得所有的iap

			for (int temp = 0; temp < nodeList.getLength(); temp++) { // 遍历
																		// iap
																		// 列表。
				Node node = nodeList.item(temp); // 获得iap节点
				if (node.getNodeType() == Node.ELEMENT_NODE) { // 如果节点是元素节点
					Element element = (Element) node; // 节点元素
					ItemData itemData = new ItemData();
					itemData.id = element.getAttribute("id");
					// DOM getAttribute returns an empty string for a missing attribute, so these
					// checks treat missing and empty alike.
					if( !element.getAttribute("cmgindex").isEmpty() ){
						itemData.cmPayCode = element.getAttribute("cmgindex");
					}
					if( !element.getAttribute("cmgisrepeated").isEmpty() ){
						itemData.cmIsRepeated = Boolean.parseBoolean(element.getAttribute("cmgisrepeated"));
					}
					if( !element.getAttribute("cm_protype").isEmpty() ){
						itemData.cmType = Integer.parseInt(element.getAttribute("cm_protype"));
					}
					if( !element.getAttribute("mmindex").isEmpty() ){
						itemData.mmPayCode = element.getAttribute("mmindex");
					}
					if( !element.getAttribute("cuindex_carrier").isEmpty() ){
						itemData.unicomPayCode = element.getAttribute("cuindex_carrier");
					}
					if( !element.getAttribute("ctindex").isEmpty() ){
						itemData.telecomChanenlPayCode = element.getAttribute("ctindex");
					}
					if( !element.getAttribute("ctindex_carrier").isEmpty() ){
						itemData.telecomCarrierPayCode = element.getAttribute("ctindex_carrier");
					}
					if( !element.getAttribute("desc").isEmpty() ){
						itemData.alipayName = element.getAttribute("desc");
					}
					if( !element.getAttribute("rmb").isEmpty() ){
						itemData.qhMoney = element.getAttribute("rmb");
						// Integer division truncates: 650 gives "6" and 99 gives "0", while
						// qhMoney keeps "650"; a non-numeric value throws.
						itemData.alipayMoney = Integer.toString(Integer.parseInt(element.getAttribute("rmb")) / 100);
						itemData.rmb = itemData.alipayMoney;
					}
					// Same attribute as alipayName, so both fields hold the same text.
					if( !element.getAttribute("desc").isEmpty() ){
						itemData.desc = element.getAttribute("desc");
					}
					if( !element.getAttribute("mipcode").isEmpty() ){
						itemData.miPayCode = element.getAttribute("mipcode");
					}
					
					if( !element.getAttribute("dy_id").isEmpty() ){
						itemData.dyID = element.getAttribute("dy_id");
					}
					if( !element.getAttribute("dy_price").isEmpty() ){
						itemData.dyPrice = element.getAttribute("dy_price");
					}
					if( !element.getAttribute("cttvindex").isEmpty() ){
						itemData.telecomTVID = element.getAttribute("cttvindex");
					}
					if( !element.getAttribute("googleplay").isEmpty() ){
						itemData.thaiGooglePlayID = element.getAttribute("googleplay");
					}
					if( !element.getAttribute("liantongtvid").isEmpty() ){
						itemData.liantongtvID = element.getAttribute("liantongtvid");
					}
					payData.data.put(itemData.id, itemData);
				}
			}
			return payData;
		} catch (Exception e) {
			throw e;
		}
	}
}
