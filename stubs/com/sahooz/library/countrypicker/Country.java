/*
 * Stand-in for the country picker library (com.sahooz.library.countrypicker), which no registry
 * here serves: a list of countries with their calling codes, named in the chosen language.
 */
package com.sahooz.library.countrypicker;

import android.content.Context;

import org.json.JSONException;
import java.io.IOException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Country {
    /** calling code, English name, Chinese name */
    private static final String[][] COUNTRIES = {
            {"86", "China", "中国"}, {"852", "Hong Kong", "香港"}, {"853", "Macao", "澳门"},
            {"886", "Taiwan", "台湾"}, {"1", "United States", "美国"}, {"1", "Canada", "加拿大"},
            {"7", "Russia", "俄罗斯"}, {"7", "Kazakhstan", "哈萨克斯坦"}, {"44", "United Kingdom", "英国"},
            {"49", "Germany", "德国"}, {"33", "France", "法国"}, {"39", "Italy", "意大利"},
            {"34", "Spain", "西班牙"}, {"81", "Japan", "日本"}, {"82", "South Korea", "韩国"},
            {"91", "India", "印度"}, {"61", "Australia", "澳大利亚"}, {"55", "Brazil", "巴西"},
            {"380", "Ukraine", "乌克兰"}, {"375", "Belarus", "白俄罗斯"}, {"65", "Singapore", "新加坡"},
            {"60", "Malaysia", "马来西亚"}, {"66", "Thailand", "泰国"}, {"84", "Vietnam", "越南"},
    };
    static final ArrayList<Country> sCountries = new ArrayList<>();

    public int code;
    public String name;
    public int flag;

    public Country(int code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    /**
     * The context goes unused and the list is the fixed one above, where the library reads its
     * country list from its own data through the context.
     */
    public static void load(Context context, Language language) throws IOException, JSONException {
        sCountries.clear();
        for (String[] c : COUNTRIES) {
            // one placeholder picture stands for every flag
            sCountries.add(new Country(Integer.parseInt(c[0]), language == Language.ENGLISH ? c[1] : c[2],
                    android.R.drawable.ic_menu_mapmode));
        }
    }

    public static void destroy() {
        sCountries.clear();
    }

    public String toJson() {
        return "{\"name\":" + JSONObject.quote(name) + ", \"code\":" + code + ", \"flag\":" + flag + "}";
    }

    public static Country fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new Country(o.optInt("code"), o.optString("name"), o.optInt("flag"));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
