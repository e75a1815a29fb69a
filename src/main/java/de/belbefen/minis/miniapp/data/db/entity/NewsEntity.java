/*
 * Holds one stored news item with its dates as text. It decides whether the item has run out by
 * parsing the expire text on each call.
 */
package de.belbefen.minis.miniapp.data.db.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Row of the NEWS_ENTITY table, as greenDAO stores it.
 */
public class NewsEntity {

    private Long id;
    private String name;
    private String datum;
    private String expire;

    public NewsEntity(Long id, String name, String datum, String expire) {
        this.id = id;
        this.name = name;
        this.datum = datum;
        this.expire = expire;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatum() {
        return datum;
    }

    public void setDatum(String datum) {
        this.datum = datum;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    /**
     * Whether the expire date, in the homepage's news form, has passed. An unreadable date counts
     * as not expired.
     */
    public boolean isExpired() {
        try {
            // A new SimpleDateFormat is made on each call. parse reads from the start of the text
            // and may ignore trailing characters, and text that does not fit the pattern throws
            // ParseException.
            Date expireDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).parse(expire);
            // before is strict, so an expire time equal to the current instant still counts as not
            // expired.
            return expireDate.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "id=" + id + ", name=" + name + ", datum=" + datum + ", expire=" + expire;
    }
}
