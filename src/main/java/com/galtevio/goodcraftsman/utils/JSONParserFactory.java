/*
 * Reads a region JSON document in which "p" holds a province array, "c" maps each province to its
 * city array and "a" maps each city to its county array. Each method parses the whole string
 * again. It returns null when parsing fails or its top-level key is missing, and an empty list
 * when the key exists but the requested name does not.
 */
package com.galtevio.goodcraftsman.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParserFactory {

    public static List<String> getProvinceInfo(String jsonStr) {
        List<String> provincelist = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("p")) {
                // For {"p":["A","B"]} this yields ["A","B"]; an error partway through discards the
                // partial list and returns null.
                JSONArray mProvinceList = jsonObject.getJSONArray("p");
                for (int i = 0; i < mProvinceList.length(); i++) {
                    provincelist.add(mProvinceList.getString(i));
                }
                return provincelist;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> getCityInfo(String jsonStr,String province) {
        List<String> citylist = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("c")) {
                JSONObject mCityObject = jsonObject.getJSONObject("c");
                // Matching is exact and case-sensitive, so a name with a trailing space such as "A
                // " finds nothing.
                if (mCityObject.has(province)) {
                    JSONArray mCityList = mCityObject.getJSONArray(province);
                    for (int j = 0; j < mCityList.length(); j++) {
                        citylist.add(mCityList.getString(j));

                    }
                }

                return citylist;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> getCountyInfo(String jsonStr,String city) {
        List<String> countylist = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("a")) {
                JSONObject mCountyObject = jsonObject.getJSONObject("a");
                // Counties are keyed by city name alone, so two cities with the same name under
                // different provinces share one entry.
                if (mCountyObject.has(city)) {
                    JSONArray mCountyList = mCountyObject.getJSONArray(city);
                    for (int j = 0; j < mCountyList.length(); j++) {
                        countylist.add(mCountyList.getString(j));

                    }
                }

                return countylist;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
