/*
 * Carries one miniplan as parsed from a network response, filled by Gson through the empty
 * constructor. Only type and file_path can be changed after parsing.
 */
package de.belbefen.minis.miniapp.data.db.dto;

import java.util.Date;

/**
 * One miniplan as the homepage sends it; the field names are the JSON keys.
 */
public class MiniplanDTO {

    private Long id;
    private String type;
    /**
     * Unlike the article's text dates, this one is parsed into a Date by Gson's default date
     * handling.
     */
    private Date updated_date;
    private String file_path;

    public MiniplanDTO() {
    }

    public MiniplanDTO(Long id, String type, Date updated_date, String file_path) {
        this.id = id;
        this.type = type;
        this.updated_date = updated_date;
        this.file_path = file_path;
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getUpdated_date() {
        return updated_date;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
