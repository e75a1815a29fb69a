package de.belbefen.minis.miniapp.data.db.dto;

/**
 * One news as the homepage sends it; the field names are the JSON keys.
 */
public class NewsDTO {

    private Long id;
    private String name;
    private String datum;
    private String expire;

    public NewsDTO() {
    }

    public NewsDTO(Long id, String name, String datum, String expire) {
        this.id = id;
        this.name = name;
        this.datum = datum;
        this.expire = expire;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDatum() {
        return datum;
    }

    public String getExpire() {
        return expire;
    }
}
