/*
 * Plain data holder for one item's details: seven public string fields, each with a getter and
 * setter that read or write it directly with no checks, so any field may be null. Callers can also
 * assign the public fields directly, which reaches the same storage. toString joins all seven
 * values into one text.
 */
package model;

import app.internal.text.codec.strings.StringDecoder;
import app.internal.text.codec.strings.TextDecoder;

public class Details {

    public String year;
    public String publisher;
    public String category;
    public String url;
    public String author;
    public String summary;
    public String title;

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setYear(String year) {
        this.year = year;
    }


    public String getCategory() {
        return category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getYear() {
        return year;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }


    public String getTitle() {
        return title;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }


    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Joins the fields in a fixed order, year first and title last, with each value followed
        // by a single quote. Separators come from decoder calls, and a closing brace ends the
        // text. A null field appears as null.
        return StringDecoder.decode(new byte[]{}, 248) +
                year + '\'' +
                TextDecoder.decode(new byte[]{}, 50) + publisher + '\'' +
                StringDecoder.decode(new byte[]{}, 227) + category + '\'' +
                StringDecoder.decode(new byte[]{}, 234) + url + '\'' +
                StringDecoder.decode(new byte[]{}, 73) + author + '\'' +
                StringDecoder.decode(new byte[]{}, 16) + summary + '\'' +
                TextDecoder.decode(new byte[]{}, 161) + title + '\'' +
                '}';
    }
}
