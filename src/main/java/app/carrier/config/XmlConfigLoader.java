package app.carrier.config;

import android.content.Context;
import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.device.util.LogUtil;

/**
 * 计费点表：每个 item 有 id、价格（分）、名称和描述，读自插件的 XML 资源
 * <item id="1" price="600" name="..." desc="..."/>
 */
public class XmlConfigLoader {
    private static final String TAG = "pay-fee";

    public static class ConfigItem {
        private final int id;
        private final int level;
        private final String name;
        private final String value;

        public ConfigItem(int id, int level, String name, String value) {
            this.id = id;
            this.level = level;
            this.name = name;
            this.value = value;
        }

        public int getId() {
            return id;
        }

        // price in cents
        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
                json.put("price", level);
                json.put("name", name);
                json.put("desc", value);
            } catch (JSONException e) {
                LogUtil.logInfo(TAG, e.toString());
            }
            return json;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    private final Map<Integer, ConfigItem> items = new LinkedHashMap<>();

    public static XmlConfigLoader fromAsset(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return parse(in);
        } catch (Exception e) {
            LogUtil.logInfo(TAG, "no fee table " + assetName + ": " + e);
            return new XmlConfigLoader();
        }
    }

    public static XmlConfigLoader parse(InputStream in) throws Exception {
        XmlConfigLoader loader = new XmlConfigLoader();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                int id = Integer.parseInt(parser.getAttributeValue(null, "id"));
                String price = parser.getAttributeValue(null, "price");
                loader.items.put(id, new ConfigItem(id, price == null ? 0 : Integer.parseInt(price),
                        parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "desc")));
            }
        }
        return loader;
    }

    public ConfigItem findItemById(int id) {
        return items.get(id);
    }

    public List<ConfigItem> getItems() {
        return new ArrayList<>(items.values());
    }

    @Override
    public String toString() {
        JSONArray array = new JSONArray();
        for (ConfigItem item : items.values()) {
            array.put(item.toJson());
        }
        return array.toString();
    }
}
