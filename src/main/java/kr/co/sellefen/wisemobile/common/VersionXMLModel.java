/*
 * Holds lists of template and resource file names and maps from each name to a version id. The
 * counts are stored through their setters and are not derived from the lists, so they can differ
 * from the list sizes. Getters return the model's own lists and maps, so changes made by callers
 * show up here.
 */
package kr.co.sellefen.wisemobile.common;

import java.util.ArrayList;
import java.util.HashMap;

public class VersionXMLModel {
	private ArrayList<String> templateFile;
	private ArrayList<String> resourceFile;

	private int templateFileCount;
	private int resourceFileCount;

	private HashMap<String, String> resourceMap;
	private HashMap<String, String> templateMap;

	public VersionXMLModel() {
		templateFile = new ArrayList<String>();
		resourceFile = new ArrayList<String>();

		resourceMap = new HashMap<String, String>();
		templateMap = new HashMap<String, String>();
	}

	public void addResourceFile(String fileName) {
		resourceFile.add(fileName);
	}

	public void addTemplateFile(String fileName) {
		templateFile.add(fileName);
	}

	public int getResourceFileCount() {
		return resourceFileCount;
	}

	public int getTemplateFileCount() {
		return templateFileCount;
	}

	public ArrayList<String> getResourceFile() {
		return resourceFile;
	}

	public ArrayList<String> getTemplateFile() {
		return templateFile;
	}

	/**
	 * Index-based access; an index outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public String getResourceFile(int count) {
		return resourceFile.get(count);
	}

	public String getTemplateFile(int count) {
		return templateFile.get(count);
	}

	public void setResourceFileCount(int resourceFileCount) {
		this.resourceFileCount = resourceFileCount;
	}

	public void setTemplateFileCount(int templateFileCount) {
		this.templateFileCount = templateFileCount;
	}

	public HashMap<String, String> getResourceMap() {
		return resourceMap;
	}

	public HashMap<String, String> getTemplateMap() {
		return templateMap;
	}

	/**
	 * Putting a name again replaces its earlier version id.
	 */
	public void putResourceMap(String resource, String versionId) {
		this.resourceMap.put(resource, versionId);
	}

	public void putTemplateMap(String template, String versionId) {
		this.templateMap.put(template, versionId);
	}

}
