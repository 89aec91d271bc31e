/*
 * Holds the per-site records read from the app version file: site codes in the order they were
 * added, a version per site and a library flag per site.
 */
package kr.co.sellefen.wiseportal.library.parser;

import java.util.ArrayList;
import java.util.HashMap;

public class ResourceVersionXMLModel {

	private ArrayList<String> siteList = new ArrayList<String>();
	
	private HashMap<String, String> versionMap = new HashMap<String, String>();
	
	private HashMap<String, String> libraryCheck = new HashMap<String, String>();

	public String getLibraryCheck(String site) {
		return libraryCheck.get(site);
	}

	public ArrayList<String> getSiteList() {
		return siteList;
	}

	public String getVersionMap(String site) {
		return versionMap.get(site);
	}
	
	public HashMap<String, String> getVersionMap() {
		return versionMap;
	}
	
	public void setLibraryCheck(String site, String check) {
		libraryCheck.put(site,check);
	}
	
	/**
	 * Appends with no duplicate check, unlike the two maps, whose put replaces an earlier value
	 * for the same site.
	 */
	public void setSiteList(String site) {
		siteList.add(site);
	}
	
	public void setVersionMap(String site,String version) {
		versionMap.put(site,version);
	}
}
