package com.eltenor.appironexpress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The integrity report that the service's callAppiron returns, as a JSON object: four lists of
 * findings ("firstItems" … "fourthItems"), a "message" and a "flagged" verdict. A report
 * without its lists (an error) leaves them null and carries only the message.
 */
public class AppIronATAResult {
    private final List<String> firstItems;
    private final List<String> secondItems;
    private final List<String> thirdItems;
    private final List<String> fourthItems;
    private final String message;
    private final boolean flagged;

    public AppIronATAResult(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        firstItems = items(json, "firstItems");
        secondItems = items(json, "secondItems");
        thirdItems = items(json, "thirdItems");
        fourthItems = items(json, "fourthItems");
        message = json.optString("message", null);
        flagged = json.optBoolean("flagged");
    }

    private static List<String> items(JSONObject json, String key) throws JSONException {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    public List<String> getFirstItems() {
        return firstItems;
    }

    public List<String> getSecondItems() {
        return secondItems;
    }

    public List<String> getThirdItems() {
        return thirdItems;
    }

    public List<String> getFourthItems() {
        return fourthItems;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
