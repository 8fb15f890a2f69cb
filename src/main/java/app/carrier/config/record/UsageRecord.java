/*
 * Holds one record's display and page settings and converts them to and from a string map. The map
 * constructor matches each key against keys produced at runtime by the two decoder classes and
 * passes the value to a typed setter, parsing numbers first; any other key goes into extras. toMap
 * goes the other way: it writes every field as a string, then copies the extras over the top, so
 * an extra sharing a field's key wins. setAlignMode also writes justify, and applyRange copies
 * page bounds from a PageRange.
 */
package app.carrier.config.record;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;
import com.reader.layout.PageRange;

import java.util.HashMap;
import java.util.Map;

public class UsageRecord {

    /**
     * Fields are public, so a direct write skips the setters' null handling below.
     */
    public int fontSize = 1;
    public int pageIndex = 0;
    /**
     * endPage has no setter; it changes only through applyRange or a direct field write.
     */
    public int endPage = -1;
    public int startPage = -1;
    public int indent = 0;
    public String suffix = "";
    public String title = "";
    /**
     * The default of -4 is none of the three modes that setAlignMode maps to a justify value.
     */
    public int alignMode = -4;
    public String header = "";
    public String justify = "";
    public String footer = "";
    public int priority = 0;
    public float opacity = 0.0F;
    public float zoom = 1.0F;
    public String tooltip = "";
    public String url = "";
    /**
     * Holds entries whose keys match no known field; a later addExtra with the same key replaces
     * the earlier value.
     */
    public HashMap<String,String> extras = new HashMap<>();

    public UsageRecord() {
    }

    /**
     * HashMap iteration order is unspecified, so if the map holds both the align-mode key and the
     * justify key, a preset align mode may or may not overwrite the given justify, depending on
     * which entry comes last.
     */
    public UsageRecord(HashMap<String, String> data) {
        for (Map.Entry<String, String> m : data.entrySet()) {
            String key = m.getKey();
            String value = m.getValue();

            // A null key or value is skipped rather than stored, so it never reaches a setter or
            // the extras.
            if (key == null || value == null) {
                continue;
            }

            // Known keys go to their setters; anything else is kept as an extra
            if (key.equals(StringDecoder2.decode(new byte[] {}, 236))) {
                setJustify(value);
            } else if (key.equals(StringDecoder2.decode(new byte[] {}, 241))) {
                // A value such as "1.5" becomes 1.5F, but text that does not parse throws
                // NumberFormatException out of the constructor, leaving no record.
                setZoom(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 99))) {
                setStartPage(Integer.parseInt(value));
            } else if (key.equals(StringDecoder2.decode(new byte[] {}, 248))) {
                setIndent(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 105))) {
                setFontSize(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 86))) {
                setTooltip(value);
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 225))) {
                setOpacity(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 154))) {
                setPageIndex(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 233))) {
                setSuffix(value);
            } else if (key.equals(StringDecoder2.decode(new byte[] {}, 40))) {
                setPriority(Integer.parseInt(value));
            } else if (key.equals(StringDecoder2.decode(new byte[] {}, 144))) {
                setHeader(value);
            } else if (key.equals(StringDecoder2.decode(new byte[] {}, 81))) {
                setUrl(value);
            } else if (key.equals(StringDecoder2.decode(new byte[] {}, 239))) {
                setFooter(value);
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 182))) {
                setTitle(value);
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 130))) {
                setAlignMode(Integer.parseInt(value));
            } else {
                addExtra(key,value);
            }
        }
    }

    /**
     * Every field is written on each call, so a default record still yields one entry per field
     * plus its extras.
     */
    public static HashMap<String,String> toMap(final UsageRecord record) {

        // The instance-initializer block makes the result an anonymous HashMap subclass, which by
        // Java's rules keeps a captured reference to record.
        HashMap<String,String> ret = new HashMap<String, String>() {{

            String value = String.valueOf(record.getFontSize());
            put(StringDecoder.decode(new byte[] {}, 136), value);

            value = String.valueOf(record.getPageIndex());
            put(StringDecoder.decode(new byte[] {}, 154), value);

            value = String.valueOf(record.getEndPage());
            put(StringDecoder.decode(new byte[] {}, 253), value);

            value = String.valueOf(record.getStartPage());
            put(StringDecoder2.decode(new byte[] {}, 84), value);

            value = String.valueOf(record.getIndent());
            put(StringDecoder2.decode(new byte[] {}, 219), value);

            // Suffix and justify pass through String.valueOf, so a null suffix is stored as the
            // text "null", while a null title, header, footer, tooltip or url is stored as a null
            // value.
            value = String.valueOf(record.getSuffix());
            put(StringDecoder.decode(new byte[] {}, 146), value);

            value = record.getTitle();
            put(StringDecoder2.decode(new byte[] {}, 93), value);

            value = String.valueOf(record.getAlignMode());
            put(StringDecoder2.decode(new byte[] {}, 20), value);

            value = record.getHeader();
            put(StringDecoder2.decode(new byte[] {}, 139), value);

            value = String.valueOf(record.getJustify());
            put(StringDecoder.decode(new byte[] {}, 224), value);

            value = record.getFooter();
            put(StringDecoder2.decode(new byte[] {}, 230), value);

            value = String.valueOf(record.getPriority());
            put(StringDecoder2.decode(new byte[] {}, 251), value);

            value = String.valueOf(record.getOpacity());
            put(StringDecoder2.decode(new byte[] {}, 224), value);

            value = String.valueOf(record.getZoom());
            put(StringDecoder.decode(new byte[] {}, 34), value);

            value = record.getTooltip();
            put(StringDecoder2.decode(new byte[] {}, 198), value);

            value = record.getUrl();
            put(StringDecoder.decode(new byte[] {}, 152), value);
        }};

        // Extras are copied last; entries with an empty key or null value are skipped
        for (HashMap.Entry<String,String> m : record.getExtras().entrySet()) {
            String k = m.getKey();
            String v = m.getValue();
            // A null key is skipped here as well, since the check fails before equals is called.
            if (k != null && !k.equals("")) {
                if (v != null) {
                    ret.put(k,v);
                }
            }
        }

        return ret;
    }

    public String getJustify() {
        return justify;
    }

    public void setJustify(String justify) {
        // Header, justify and footer are normalized to "" here, so through these setters they are
        // never null.
        this.justify = (justify == null) ? "" : justify;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = (header == null) ? "" : header;
    }

    public int getAlignMode() {
        return alignMode;
    }

    // The preset modes -1, -2 and -3 also replace the justify value
    public void setAlignMode(int alignMode) {
        // The mode is stored first; a value other than -1, -2 or -3 leaves justify as it was.
        this.alignMode = alignMode;
        if (alignMode == -1) {
            justify = StringDecoder2.decode(new byte[] {}, 201);
        }
        else if (alignMode == -2) {
            justify = StringDecoder.decode(new byte[] {}, 12);
        }
        else if (alignMode == -3) {
            justify = StringDecoder.decode(new byte[] {}, 24);
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Unlike header or footer, a null title is stored as is, and toMap writes it as a null
        // value.
        this.title = title;
    }

    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public int getEndPage() {
        return endPage;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = (footer == null) ? "" : footer;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void applyRange(PageRange range) {
        // The range must be non-null; startPage is not touched, so it keeps its earlier value.
        this.pageIndex = range.getPageIndex();
        this.endPage = range.getEndPage();
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addExtra(String key, String value) {
        // No null check: a null key or value is stored, and toMap later drops it.
        this.extras.put(key,value);
    }

    public HashMap<String,String> getExtras() {
        // Returns the live map, not a copy, so a caller's changes alter this record and later
        // toMap output.
        return extras;
    }
}
