package kr.co.sellefen.wiseportal.library.parser;

import java.util.ArrayList;

/**
 * A data XML: the cell count, each cell's values, and the values (whole and split at ";") and
 * codes of all cells in order. The setters append.
 */
public class DataXMLModel {

	private int dataCellCount;
	private final ArrayList<String> codeDataList = new ArrayList<String>();
	private final ArrayList<String> dataList = new ArrayList<String>();
	private final ArrayList<String[]> dataListArray = new ArrayList<String[]>();
	private final ArrayList<ArrayList<String>> cellDataList = new ArrayList<ArrayList<String>>();

	public int getDataCellCount() {
		return dataCellCount;
	}

	public void setDataCellCount(int dataCellCount) {
		this.dataCellCount = dataCellCount;
	}

	public ArrayList<String> getCodeDataList() {
		return codeDataList;
	}

	public void setCodeDataList(String code) {
		codeDataList.add(code);
	}

	public ArrayList<String> getDataList() {
		return dataList;
	}

	public void setDataList(String data) {
		dataList.add(data);
	}

	public ArrayList<String[]> getDataListArray() {
		return dataListArray;
	}

	public void setDataListArray(String[] data) {
		dataListArray.add(data);
	}

	public ArrayList<ArrayList<String>> getCellDataList() {
		return cellDataList;
	}

	public void setCellDataList(ArrayList<String> cell) {
		cellDataList.add(cell);
	}

	/** Number of values in cell i. */
	public int getCellDataListSize(int i) {
		return cellDataList.get(i).size();
	}
}
